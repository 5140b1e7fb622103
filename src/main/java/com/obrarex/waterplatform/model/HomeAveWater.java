package com.obrarex.waterplatform.model;

/**
 * Average water use of one county for the home chart.
 */
public class HomeAveWater {
    private String countyName;
    private String aveWater;

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getAveWater() {
        return aveWater;
    }

    public void setAveWater(String aveWater) {
        this.aveWater = aveWater;
    }
}
