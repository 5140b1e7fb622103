/*
 * Holds the fields of a version check as plain text; the class only stores them and makes no
 * comparison or download itself.
 */
package com.obrarex.waterplatform.model;

/**
 * Latest app version as the version check returns it.
 */
public class Update {
    /**
     * Version number stored as text, so a numeric comparison against the installed version needs
     * parsing.
     */
    private String versionNo;
    private String versionName;
    private String downloadURL;
    /**
     * Digest text as received; nothing here checks the downloaded file against it.
     */
    private String appMD5;
    /**
     * A string rather than a boolean; the caller decides what text means a forced update.
     */
    private String isMust;
    private String content;
    /**
     * This field has a setter but no getter.
     */
    private String updateTime;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getAppMD5() {
        return appMD5;
    }

    public void setAppMD5(String appMD5) {
        this.appMD5 = appMD5;
    }

    public String getIsMust() {
        return isMust;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
