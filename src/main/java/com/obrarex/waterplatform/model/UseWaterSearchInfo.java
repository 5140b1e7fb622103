/*
 * Serializable bean for one water-use record in the search list: location, well and farmer
 * details, the amounts of water and electricity used, the remaining electricity balance, start,
 * end and duration times, a record number and an open flag. Every value except the flag is text,
 * null until set. The whole object can be placed in an Intent so the detail screen receives the
 * record.
 */
package com.obrarex.waterplatform.model;

import java.io.Serializable;

/**
 * One water-use record of the search list; handed to the detail screen.
 */
public class UseWaterSearchInfo implements Serializable {
    /**
     * A fixed id keeps records passed through Intents readable even if the field set changes.
     */
    private static final long serialVersionUID = 1L;

    private String regionName;
    private String townName;
    private String villageName;
    /**
     * wellId, wellNum and wellName are three separate strings; no link between them is checked
     * here.
     */
    private String wellId;
    private String wellNum;
    private String wellName;
    private String farmerName;
    private String farmerPhone;
    /**
     * Amounts are text exactly as received; parse them before any arithmetic.
     */
    private String useWater;
    private String useElc;
    private String balanceElec;
    /**
     * The start, end and duration values are independent strings; nothing here works out useTime
     * from the other two.
     */
    private String startUseTime;
    private String endUseTime;
    private String useTime;
    private String useWaterNo;
    /**
     * Defaults to false and is not transient, so its current value travels with the record when
     * the record is serialized into an Intent.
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

    public String getWellId() {
        return wellId;
    }

    public void setWellId(String wellId) {
        this.wellId = wellId;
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

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getFarmerPhone() {
        return farmerPhone;
    }

    public void setFarmerPhone(String farmerPhone) {
        this.farmerPhone = farmerPhone;
    }

    public String getUseWater() {
        return useWater;
    }

    public void setUseWater(String useWater) {
        this.useWater = useWater;
    }

    public String getUseElc() {
        return useElc;
    }

    public void setUseElc(String useElc) {
        this.useElc = useElc;
    }

    public String getBalanceElec() {
        return balanceElec;
    }

    public void setBalanceElec(String balanceElec) {
        this.balanceElec = balanceElec;
    }

    public String getStartUseTime() {
        return startUseTime;
    }

    public void setStartUseTime(String startUseTime) {
        this.startUseTime = startUseTime;
    }

    public String getEndUseTime() {
        return endUseTime;
    }

    public void setEndUseTime(String endUseTime) {
        this.endUseTime = endUseTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getUseWaterNo() {
        return useWaterNo;
    }

    public void setUseWaterNo(String useWaterNo) {
        this.useWaterNo = useWaterNo;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
