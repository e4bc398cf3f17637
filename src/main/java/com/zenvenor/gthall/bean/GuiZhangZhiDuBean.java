/*
 * Wraps one list of DangFengLianZhengEveryBean; the accessors say Dangfengdanggui while the field
 * itself is dzdg.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class GuiZhangZhiDuBean {
    private ArrayList<DangFengLianZhengEveryBean> dzdg;

    public ArrayList<DangFengLianZhengEveryBean> getDangfengdanggui() {
        return dzdg;
    }

    public void setDangfengdanggui(ArrayList<DangFengLianZhengEveryBean> dzdg) {
        this.dzdg = dzdg;
    }
}
