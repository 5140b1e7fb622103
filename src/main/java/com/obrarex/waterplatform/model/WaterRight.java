/*
 * Holds one water-right record as eleven plain String fields with bean-style getters and setters.
 * Nothing is validated or converted: each setter stores exactly what it is given, including null
 * or an empty string, and each getter hands it back unchanged.
 */
package com.obrarex.waterplatform.model;

/**
 * Water-right row of one county, town, village or farmer for a year.
 */
public class WaterRight {
    /**
     * Each level of place is kept as an id or code next to its name. The class never checks that
     * the two agree, so callers must set both.
     */
    private String regionCode;
    private String regionName;
    private String townId;
    private String townName;
    private String villageId;
    private String villageName;
    private String farmerName;
    private String year;
    /**
     * The three water figures are text, not numbers. Any sum or comparison must parse them first,
     * and a non-numeric value fails at that point, not here.
     */
    private String waterRight;
    private String quotaWater;
    private String totalWater;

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

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWaterRight() {
        return waterRight;
    }

    public void setWaterRight(String waterRight) {
        this.waterRight = waterRight;
    }

    public String getQuotaWater() {
        return quotaWater;
    }

    public void setQuotaWater(String quotaWater) {
        this.quotaWater = quotaWater;
    }

    public String getTotalWater() {
        return totalWater;
    }

    public void setTotalWater(String totalWater) {
        this.totalWater = totalWater;
    }
}
