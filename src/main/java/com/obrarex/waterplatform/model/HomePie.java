/*
 * Data for one pie card: a title, a total and a list of slices. The class stores what it is given
 * and computes nothing.
 */
package com.obrarex.waterplatform.model;

import java.util.ArrayList;

/**
 * One pie card of the home screen: title, total and slices.
 */
public class HomePie {
    private String title;
    /**
     * The getter returns the stored list itself, so a caller that changes it changes this card;
     * the field is null until set.
     */
    private ArrayList<PieData> pieDataList;
    /**
     * Text kept apart from the slices; nothing here checks that it equals their sum.
     */
    private String total;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PieData> getPieDataList() {
        return pieDataList;
    }

    public void setPieDataList(ArrayList<PieData> pieDataList) {
        this.pieDataList = pieDataList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
