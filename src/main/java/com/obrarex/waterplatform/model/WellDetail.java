/*
 * Carries one well's location, owner contact and state flags as plain bean properties, with no
 * logic or checks. Ten of the eleven fields are Strings kept exactly as set; only the open flag is
 * a primitive boolean.
 */
package com.obrarex.waterplatform.model;

/**
 * Status of one well in the well status list.
 */
public class WellDetail {
    private String regionName;
    private String townName;
    private String villageName;
    private String wellNum;
    private String wellName;
    private String phone;
    private String farmerName;
    /**
     * The update time stays a string, so the caller shows or parses it; this class never
     * interprets it.
     */
    private String updateTime;
    /**
     * Both state values here are strings, not booleans, so each reader must decide which text
     * counts as true.
     */
    private String isUsing;
    private String isOnline;
    /**
     * Unlike the string flags, this primitive starts as false on a new object and can't be null.
     * It isn't derived from isUsing or isOnline, so it changes only through setOpen.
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIsUsing() {
        return isUsing;
    }

    public void setIsUsing(String isUsing) {
        this.isUsing = isUsing;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
