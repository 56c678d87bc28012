/*
 * Carries a serial number, a list of strings, a call code and a time string on top of Result.
 * There is no constructor that takes values, so each field stays null until its setter is called.
 */
package com.rich.czlylibary.bean;

import java.util.List;

public class SDMGatewayRspInfo extends Result{
    private String serialNum;
    /**
     * Declared as the List interface, so any List implementation can be set here, unlike the
     * ArrayList fields of the other list beans.
     */
    private List<String> musicList;
    private String callCode;
    private String recomTime;

    public String getCallCode() {
        return callCode;
    }

    public List<String> getMusicList() {
        return musicList;
    }

    public String getRecomTime() {
        return recomTime;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setCallCode(String callCode) {
        this.callCode = callCode;
    }

    public void setMusicList(List<String> musicList) {
        this.musicList = musicList;
    }

    public void setRecomTime(String recomTime) {
        this.recomTime = recomTime;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * Prints all four own fields and none of the inherited ones. The list uses its own toString
     * without quotes.
     */
    @Override
    public String toString() {
        return "SDMGatewayRspInfo{" +
                "serialNum='" + serialNum + '\'' +
                ", musicList=" + musicList +
                ", callCode='" + callCode + '\'' +
                ", recomTime='" + recomTime + '\'' +
                '}';
    }
}
