/*
 * Plain bean with one text field per score item plus the county code, county name and total. It
 * carries no logic: each getter returns exactly what its setter stored, and every field is null
 * until set. Because it is Serializable, a whole instance can be placed in an Intent extra and
 * read back on the receiving screen.
 */
package com.obrarex.waterplatform.model;

import java.io.Serializable;

/**
 * Evaluation scores of one county, handed to the detail screen in an Intent.
 */
public class EvaluateScore implements Serializable {
    /**
     * A fixed id stops Java serialization from deriving one from the class's shape, so an instance
     * written into an Intent still reads back after fields are added to or removed from the class.
     */
    private static final long serialVersionUID = 1L;

    private String countyCode;
    private String countyName;
    /**
     * Held as text like every other field; nothing here checks that it matches the item scores, so
     * a caller must parse it before doing arithmetic.
     */
    private String totalScore;
    /**
     * Each item score from here to association is a separate string with no range check; a caller
     * that needs a number must parse it and deal with null or text that is not numeric.
     */
    private String baseinfo;
    private String usageSituation;
    private String waterRight;
    private String reward;
    private String pub;
    private String leaderGroup;
    private String association;

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getBaseinfo() {
        return baseinfo;
    }

    public void setBaseinfo(String baseinfo) {
        this.baseinfo = baseinfo;
    }

    public String getUsageSituation() {
        return usageSituation;
    }

    public void setUsageSituation(String usageSituation) {
        this.usageSituation = usageSituation;
    }

    public String getWaterRight() {
        return waterRight;
    }

    public void setWaterRight(String waterRight) {
        this.waterRight = waterRight;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getPub() {
        return pub;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public String getLeaderGroup() {
        return leaderGroup;
    }

    public void setLeaderGroup(String leaderGroup) {
        this.leaderGroup = leaderGroup;
    }

    public String getAssociation() {
        return association;
    }

    public void setAssociation(String association) {
        this.association = association;
    }
}
