/*
 * Describes one music sheet: ids, type, title, description, image URLs, listen count, bpm range,
 * collection flag, song count, category and length, plus the inherited result code and message.
 * Every value is kept as a String, so counts and bpm values are stored and returned as received,
 * with no parsing or range check. The class has no equals or hashCode, so instances compare by
 * identity.
 */
package com.rich.czlylibary.bean;

/**
 * 音乐歌单实体
 */
public class MusicSheetInfo extends Result {

    private String playListSheetId;//音乐歌单列表id号

    private String musicSheetId;//音乐歌单id号

    private String typeId;//歌单类型

    private String title;//歌单主题

    private String description;//歌单描述

    private String imgUrl;//音乐歌单图片url

    private String smallImgUrl;//音乐歌单小图片url

    private String auditionCount;//音乐在线试听次数

    /**
     * minBpm and maxBpm are separate strings; nothing here checks that the minimum is not above
     * the maximum.
     */
    private String minBpm;//最小bpm值

    private String maxBpm;//最大bpm值

    /**
     * A String rather than a boolean, so its values are whatever the caller passed in, unchecked.
     */
    private String isCollection;//是否收藏

    /**
     * Stored as given; this object holds no list of songs that it could be checked against.
     */
    private String musicCount;//歌单歌曲数量

    private String musicSheetType;//歌单分类

    private String length;

    /**
     * Leaves every field null; the setters fill them one by one.
     */
    public MusicSheetInfo() {
    }

    /**
     * Takes playListSheetId last even though it is the first field. smallImgUrl, musicSheetType
     * and length are not among the parameters and stay null until their setters run.
     */
    public MusicSheetInfo(String musicSheetId, String typeId, String title, String description,
                          String imgUrl, String auditionCount, String minBpm, String maxBpm,
                          String isCollection, String musicCount, String playListSheetId) {
        this.musicSheetId = musicSheetId;
        this.typeId = typeId;
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.auditionCount = auditionCount;
        this.minBpm = minBpm;
        this.maxBpm = maxBpm;
        this.isCollection = isCollection;
        this.musicCount = musicCount;
        this.playListSheetId = playListSheetId;
    }

    public String getAuditionCount() {
        return auditionCount;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public String getLength() {
        return length;
    }

    public String getMaxBpm() {
        return maxBpm;
    }

    public String getMinBpm() {
        return minBpm;
    }

    public String getMusicCount() {
        return musicCount;
    }

    public String getMusicSheetId() {
        return musicSheetId;
    }

    public String getMusicSheetType() {
        return musicSheetType;
    }

    public String getPlayListSheetId() {
        return playListSheetId;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setAuditionCount(String auditionCount) {
        this.auditionCount = auditionCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setMaxBpm(String maxBpm) {
        this.maxBpm = maxBpm;
    }

    public void setMinBpm(String minBpm) {
        this.minBpm = minBpm;
    }

    public void setMusicCount(String musicCount) {
        this.musicCount = musicCount;
    }

    /**
     * Whatever the parameter is called, the value lands in musicSheetId. playListSheetId changes
     * only through setPlayListSheetId.
     */
    public void setMusicSheetId(String playListSheetId) {
        this.musicSheetId = playListSheetId;
    }

    public void setMusicSheetType(String musicSheetType) {
        this.musicSheetType = musicSheetType;
    }

    public void setPlayListSheetId(String playListSheetId) {
        this.playListSheetId = playListSheetId;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        // Prints every field of this class, with playListSheetId last, but not the inherited
        // resCode and resMsg, so the result code and message never show in this text.
        return "MusicSheetInfo{" +
                "musicSheetId='" + musicSheetId + '\'' +
                ", typeId='" + typeId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", smallImgUrl='" + smallImgUrl + '\'' +
                ", auditionCount='" + auditionCount + '\'' +
                ", minBpm='" + minBpm + '\'' +
                ", maxBpm='" + maxBpm + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", musicCount='" + musicCount + '\'' +
                ", musicSheetType='" + musicSheetType + '\'' +
                ", length='" + length + '\'' +
                ", playListSheetId='" + playListSheetId + '\'' +
                '}';
    }
}
