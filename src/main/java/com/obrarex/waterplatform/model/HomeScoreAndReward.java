/*
 * One county's reward amount and score for a home chart, all held as text exactly as set.
 */
package com.obrarex.waterplatform.model;

/**
 * Score and reward amount of one county for the home chart.
 */
public class HomeScoreAndReward {
    private String countyName;
    /**
     * Strings only; a caller must parse them before using them as bar heights and handle null or
     * text that is not numeric.
     */
    private String rewardAmount;
    private String score;

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
