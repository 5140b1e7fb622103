/*
 * One well reading for a detail list: location names, the well's number and name, water,
 * electricity and flow values, two times, a water type and an open flag. Every value is text
 * except the flag. Unlike the search and statistics beans, it does not implement Serializable, so
 * it cannot be placed in an Intent as a Serializable extra.
 */
package com.obrarex.waterplatform.model;

/**
 * One reading of a well in the record detail list.
 */
public class UseWaterSearchDetailInfo {
    private String regionName;
    private String townName;
    private String villageName;
    /**
     * Both the well number and the well name are kept, as separate strings.
     */
    private String wellNum;
    private String wellName;
    /**
     * The values from here to flow are strings; a caller must parse them before any arithmetic.
     */
    private String totalWater;
    private String elec;
    private String flow;
    /**
     * Both times are kept as received text; no date parsing or ordering happens here.
     */
    private String reportTime;
    private String addTime;
    private String waterType;
    /**
     * A state flag that defaults to false and is not part of any value from the data source; it
     * changes only when setOpen is called.
     */
    private boolean open;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getWellNum() {
        return wellNum;
    }

    public void setWellNum(String wellNum) {
        this.wellNum = wellNum;
    }

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public String getTotalWater() {
        return totalWater;
    }

    public void setTotalWater(String totalWater) {
        this.totalWater = totalWater;
    }

    public String getElec() {
        return elec;
    }

    public void setElec(String elec) {
        this.elec = elec;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getWaterType() {
        return waterType;
    }

    public void setWaterType(String waterType) {
        this.waterType = waterType;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
