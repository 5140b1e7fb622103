package com.obrarex.waterplatform.model;

/**
 * Total water use of one month for the water-use bar chart.
 */
public class WaterBarChartData {
    private String month;
    private String totalWater;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTotalWater() {
        return totalWater;
    }

    public void setTotalWater(String totalWater) {
        this.totalWater = totalWater;
    }
}
