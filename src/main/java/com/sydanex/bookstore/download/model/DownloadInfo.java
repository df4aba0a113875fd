/*
 * Mutable record for one download: the app and icon names with their URLs, progress as a
 * downloaded size against a total, a state code, a row id and five extra text columns. Every field
 * has a getter and setter and nothing is checked or derived.
 */
package com.sydanex.bookstore.download.model;

/**
 * 下载信息表(downloadInfo)的一条记录，downState: "0"暂停，"1"下载中，"2"已完成
 */
public class DownloadInfo {
    /**
     * Row id; defaults to 0 until set_id is called.
     */
    private int _id;
    private String appName;
    private String appUrl;
    private String iconName;
    private String iconUrl;
    /**
     * downSize and totalSize have no unit fixed here; a progress figure such as 50 of 200 = 25%
     * must guard against totalSize being 0, the default.
     */
    private int downSize;
    private int totalSize;
    /**
     * Stored as a String, so callers compare it with equals against "0", "1" or "2", not with ==.
     */
    private String downState;
    private String field1;
    private String field2;
    private String field3;
    private String field4;
    private String field5;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDownSize() {
        return downSize;
    }

    public void setDownSize(int downSize) {
        this.downSize = downSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public String getDownState() {
        return downState;
    }

    public void setDownState(String downState) {
        this.downState = downState;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField3() {
        return field3;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public String getField4() {
        return field4;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public String getField5() {
        return field5;
    }

    public void setField5(String field5) {
        this.field5 = field5;
    }
}
