/*
 * Describes one sheet by id, name, creation time and count, all stored as strings. The class
 * implements Serializable, so it can be written with Java object serialization and is held in the
 * SheetList returned from the list response.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

public class SheetInfo implements Serializable {
    private String sheetId;
    private String createTime;
    private String sheetName;
    /**
     * Kept as a String even though SheetList's own count is an int, so callers must parse it
     * before comparing.
     */
    private String count;

    public SheetInfo() {
    }

    /**
     * Parameters run id, name, time, count, which differs from the field order. Swapping name and
     * createTime at a call site still compiles, because both are Strings.
     */
    public SheetInfo(String sheetId, String sheetName, String createTime, String count) {
        this.sheetId = sheetId;
        this.sheetName = sheetName;
        this.createTime = createTime;
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSheetId() {
        return sheetId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    /**
     * For id 7, time t, name n and count 2, this yields
     * SheetInfo{sheetId='7'createTime='t'sheetName='n'count='2'}.
     */
    @Override
    public String toString() {
        return "SheetInfo{" +
                "sheetId='" + sheetId + '\'' +
                "createTime='" + createTime + '\'' +
                "sheetName='" + sheetName + '\'' +
                "count='" + count + '\'' +
                '}';
    }

}
