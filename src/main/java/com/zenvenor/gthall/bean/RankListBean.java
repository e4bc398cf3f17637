/*
 * Holds a list of RankItem with two strings, grade and places; all three stay null until set, and
 * places is kept as text rather than as a number.
 */
package com.zenvenor.gthall.bean;

import java.util.ArrayList;

public class RankListBean {
    private String grade;//组别
    private String places;
    private ArrayList<RankItem> list;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPlaces() {
        return places;
    }

    public void setPlaces(String places) {
        this.places = places;
    }

    public ArrayList<RankItem> getList() {
        return list;
    }

    public void setList(ArrayList<RankItem> list) {
        this.list = list;
    }
}
