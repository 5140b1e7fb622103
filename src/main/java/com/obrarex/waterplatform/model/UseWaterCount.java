/*
 * Serializable bean for one row of water-use statistics, naming a region, town, village, farmer or
 * well together with its area, water and electricity totals and averages. Every field is a string
 * that stays null until set, and each getter returns exactly what was stored. Serializable lets a
 * whole row or list travel to the bar chart screen inside an Intent.
 */
package com.obrarex.waterplatform.model;

import java.io.Serializable;

/**
 * Water-use statistics row of one region, town, village, farmer or well; handed to the bar chart screen.
 */
public class UseWaterCount implements Serializable {
    /**
     * A fixed id keeps rows written into an Intent readable even if the field set of this class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each level has its own id and name pair; nothing here requires more than one level to be
     * filled, so a reader must check which one is non-null.
     */
    private String regionCode;
    private String regionName;
    private String townId;
    private String townName;
    private String villageId;
    private String villageName;
    private String farmerId;
    private String farmerName;
    private String wellId;
    private String wellName;
    /**
     * Numeric values from here on are strings; chart code must parse them and handle null or text
     * that is not numeric.
     */
    private String area;
    private String totalWater;
    /**
     * Field and accessor names are used exactly as written: totalELc and aveElc differ in case, so
     * callers must match each spelling.
     */
    private String totalELc;
    private String aveElc;
    /**
     * Stored next to the totals rather than derived from them; nothing here divides totalWater by
     * area.
     */
    private String aveWater;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(String farmerId) {
        this.farmerId = farmerId;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getWellId() {
        return wellId;
    }

    public void setWellId(String wellId) {
        this.wellId = wellId;
    }

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTotalWater() {
        return totalWater;
    }

    public void setTotalWater(String totalWater) {
        this.totalWater = totalWater;
    }

    public String getTotalELc() {
        return totalELc;
    }

    public void setTotalELc(String totalELc) {
        this.totalELc = totalELc;
    }

    public String getAveElc() {
        return aveElc;
    }

    public void setAveElc(String aveElc) {
        this.aveElc = aveElc;
    }

    public String getAveWater() {
        return aveWater;
    }

    public void setAveWater(String aveWater) {
        this.aveWater = aveWater;
    }
}
