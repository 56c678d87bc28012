/*
 * Plain data holder for one activity entry: user, song, sport type, speed, frequency, power status
 * and action type, plus sheetId, smartDeviceId, duration and chCode, which only the setters fill.
 * Every field is public, so callers can use the fields directly or go through the getters and
 * setters, which store and return values as given with no checks. toString renders every field,
 * _id included, as one line of text.
 */
package com.rich.czlylibary.bean;

public class ActData {
    public String actTime;
    public String userId;
    public String songId;
    public int localList;
    public int sportType;
    public double speed;
    public double freq;
    public int powerStatus;
    public int actType;
    /**
     * _id has no getter or setter; it is reached only through the public field, and toString
     * prints it first.
     */
    public int _id;
    public String sheetId;
    public String smartDeviceId;
    public int duration;
    public String chCode;

    /**
     * Leaves every field at its Java default: null for strings, 0 or 0.0 for numbers.
     */
    public ActData() {
    }

    /**
     * Sets only the nine fields it names; _id, sheetId, smartDeviceId, duration and chCode keep
     * their defaults (0 or null) until they are assigned separately.
     */
    public ActData(String actTime, String userId, String songId, int localList, int sportType, double speed, double freq, int powerStatus, int actType) {
        this.actTime = actTime;
        this.userId = userId;
        this.songId = songId;
        this.localList = localList;
        this.sportType = sportType;
        this.speed = speed;
        this.freq = freq;
        this.powerStatus = powerStatus;
        this.actType = actType;
    }

    public String getActTime() {
        return this.actTime;
    }

    public int getActType() {
        return this.actType;
    }

    public String getChCode() {
        return this.chCode;
    }

    public int getDuration() {
        return this.duration;
    }

    public double getFreq() {
        return this.freq;
    }

    public int getLocalList() {
        return this.localList;
    }

    public int getPowerStatus() {
        return this.powerStatus;
    }

    public String getSheetId() {
        return this.sheetId;
    }

    public String getSmartDeviceId() {
        return this.smartDeviceId;
    }

    public String getSongId() {
        return this.songId;
    }

    public double getSpeed() {
        return this.speed;
    }

    public int getSportType() {
        return this.sportType;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setActTime(String actTime) {
        this.actTime = actTime;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public void setChCode(String chCode) {
        this.chCode = chCode;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFreq(double freq) {
        this.freq = freq;
    }

    public void setLocalList(int localList) {
        this.localList = localList;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public void setSmartDeviceId(String smartDeviceId) {
        this.smartDeviceId = smartDeviceId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. A null string still
        // appears inside quotes, as 'null', because StringBuilder.append(String) writes the text
        // null for a null argument.
        StringBuilder sb = new StringBuilder();
        sb.append("ActData{_id=");
        sb.append(this._id);
        sb.append(", actTime='");
        sb.append(this.actTime);
        sb.append('\'');
        sb.append(", userId='");
        sb.append(this.userId);
        sb.append('\'');
        sb.append(", songId='");
        sb.append(this.songId);
        sb.append('\'');
        sb.append(", localList=");
        sb.append(this.localList);
        sb.append(", sportType=");
        sb.append(this.sportType);
        sb.append(", speed=");
        sb.append(this.speed);
        sb.append(", freq=");
        sb.append(this.freq);
        sb.append(", powerStatus=");
        sb.append(this.powerStatus);
        sb.append(", actType=");
        sb.append(this.actType);
        sb.append(", sheetId='");
        sb.append(this.sheetId);
        sb.append('\'');
        sb.append(", smartDeviceId='");
        sb.append(this.smartDeviceId);
        sb.append('\'');
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(", chCode='");
        sb.append(this.chCode);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
