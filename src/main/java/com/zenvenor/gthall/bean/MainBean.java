/*
 * Carries an unread count and four lists, of NoticeItem, NewsListItem, PartyBuildingBean and
 * PartyBuildingPdfBean, in one Serializable object; each list is null until its setter runs.
 */
package com.zenvenor.gthall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页内容数据集合封装
 */
public class MainBean implements Serializable {

    private int unRead; //未读消息数量

    /**
     * Accessor names differ from these fields: getNotices returns tzgg, getTrends returns zxdt,
     * getParty_builds_video returns wxdk and getParty_builds_pdf returns djzc.
     */
    private ArrayList<NoticeItem> tzgg;
    private ArrayList<NewsListItem> zxdt;
    private ArrayList<PartyBuildingBean> wxdk;
    private ArrayList<PartyBuildingPdfBean> djzc;

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public ArrayList<NoticeItem> getNotices() {
        return tzgg;
    }

    public void setNotices(ArrayList<NoticeItem> tzgg) {
        this.tzgg = tzgg;
    }

    public ArrayList<NewsListItem> getTrends() {
        return zxdt;
    }

    public void setTrends(ArrayList<NewsListItem> zxdt) {
        this.zxdt = zxdt;
    }

    public ArrayList<PartyBuildingBean> getParty_builds_video() {
        return wxdk;
    }

    public void setParty_builds_video(ArrayList<PartyBuildingBean> wxdk) {
        this.wxdk = wxdk;
    }

    public ArrayList<PartyBuildingPdfBean> getParty_builds_pdf() {
        return djzc;
    }

    public void setParty_builds_pdf(ArrayList<PartyBuildingPdfBean> djzc) {
        this.djzc = djzc;
    }
}
