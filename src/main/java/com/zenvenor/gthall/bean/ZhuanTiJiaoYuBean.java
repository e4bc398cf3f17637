/*
 * Holds four lists of the same element type, DangFengLianZhengEveryBean, in zyls, rmrb, llxx and
 * wxdk; each is null until its setter runs.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class ZhuanTiJiaoYuBean {
    private ArrayList<DangFengLianZhengEveryBean> zyls;
    private ArrayList<DangFengLianZhengEveryBean> rmrb;
    private ArrayList<DangFengLianZhengEveryBean> llxx;
    private ArrayList<DangFengLianZhengEveryBean> wxdk;

    public ArrayList<DangFengLianZhengEveryBean> getZyls() {
        return zyls;
    }

    public void setZyls(ArrayList<DangFengLianZhengEveryBean> zyls) {
        this.zyls = zyls;
    }

    public ArrayList<DangFengLianZhengEveryBean> getRmrb() {
        return rmrb;
    }

    public void setRmrb(ArrayList<DangFengLianZhengEveryBean> rmrb) {
        this.rmrb = rmrb;
    }

    /**
     * The accessors for llxx and wxdk use other names, getZhongxinzuxuexi and getWeishipin, so
     * renaming one side does not rename the other.
     */
    public ArrayList<DangFengLianZhengEveryBean> getZhongxinzuxuexi() {
        return llxx;
    }

    public void setZhongxinzuxuexi(ArrayList<DangFengLianZhengEveryBean> llxx) {
        this.llxx = llxx;
    }

    public ArrayList<DangFengLianZhengEveryBean> getWeishipin() {
        return wxdk;
    }

    public void setWeishipin(ArrayList<DangFengLianZhengEveryBean> wxdk) {
        this.wxdk = wxdk;
    }
}
