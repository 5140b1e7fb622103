/*
 * One county's water right and water used, each held as text for a home chart.
 */
package com.obrarex.waterplatform.model;

/**
 * Water right and water used of one county for the home chart.
 */
public class HomeWaterRight {
    private String countyName;
    /**
     * Both quantities are strings; nothing here compares them or checks that they are numeric.
     */
    private String waterRight;
    private String useWater;

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getWaterRight() {
        return waterRight;
    }

    public void setWaterRight(String waterRight) {
        this.waterRight = waterRight;
    }

    public String getUseWater() {
        return useWater;
    }

    public void setUseWater(String useWater) {
        this.useWater = useWater;
    }
}
