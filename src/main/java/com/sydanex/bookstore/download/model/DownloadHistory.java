/*
 * Holds one row of download history: an app's name and path, its icon's name and path, an app type
 * and five extra text columns, all readable only through getters.
 */
package com.sydanex.bookstore.download.model;

/**
 * 下载历史表(downloadHistory)的一条记录
 */
public class DownloadHistory {
    private String appName;
    private String iconName;
    private String appPath;
    private String iconPath;
    private String appType;
    /**
     * field1 to field5 have no meaning in this class; each getter returns whatever was stored, or
     * null if nothing was.
     */
    private String field1;
    private String field2;
    private String field3;
    private String field4;
    private String field5;

    public String getAppName() {
        return appName;
    }

    public String getIconName() {
        return iconName;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getAppType() {
        return appType;
    }

    public String getField1() {
        return field1;
    }

    public String getField2() {
        return field2;
    }

    public String getField3() {
        return field3;
    }

    public String getField4() {
        return field4;
    }

    public String getField5() {
        return field5;
    }
}
