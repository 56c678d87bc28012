/*
 * Carries one song as listed in a sheet: the same ids, names, album data, lyric and cover URLs and
 * local-file flag as MusicInfo, but no listen URLs, plus the inherited result code and message. It
 * is not a subclass of MusicInfo. Equality rests on musicId and singerId alone, and hashCode is
 * built from the same pair. toJson renders a subset of the fields, and toString renders all of
 * them.
 */
package com.rich.czlylibary.bean;

import java.util.Arrays;

/**
 * 歌单中的音乐信息
 */
public class MusicInfoFromSheet extends Result {

    /**
     * False until setLocal is called; the constructors leave it alone.
     */
    private boolean isLocal = false;//是否本地歌曲

    /**
     * Stored and printed independently of isLocal; nothing here checks that the two agree.
     */
    private String localPath;

    private String albumNames[];//所属专辑名称

    private String albumsId;//所属专辑ID

    private String singerId;//音乐信息中歌手ID号

    private String length;//歌曲时长

    private String musicId;//音乐Id号

    private String musicName;//音乐名称

    private String singerName;//歌手名称

    private String picUrl;//音乐专辑封面图片url

    private String lrcUrl;//歌词信息url

    private String bmp;//歌曲bmp

    private String isCollection;//是否收藏

    private String isCpAuth;//音乐CP是否已经授权

    private String songAuthorName;//作曲

    private String lyricAuthorName;//作词

    private String musicSource;//音乐来源

    private String language;//音乐语言

    public MusicInfoFromSheet() {
    }

    /**
     * Sets eight fields only and leaves singerId null. So two instances built here with the same
     * musicId are equal until one of them gets a singerId through setSingerId.
     */
    public MusicInfoFromSheet(String musicId, String musicName, String singerName,
                              String picUrl, String lrcUrl, String bmp, String isCollection, String isCpAuth) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.singerName = singerName;
        this.picUrl = picUrl;
        this.lrcUrl = lrcUrl;
        this.bmp = bmp;
        this.isCollection = isCollection;
        this.isCpAuth = isCpAuth;
    }

    /**
     * 音乐Id号与歌手ID号都相同时视为同一首歌
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass keeps a subclass instance, and a MusicInfo holding the same ids, from
        // ever being equal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MusicInfoFromSheet musicInfo = (MusicInfoFromSheet) o;
        // Example: musicId "7" and singerId "3" on both sides gives true. If one side has singerId
        // null and the other "3", the helper returns false.
        return equals(musicId, musicInfo.musicId) && equals(singerId, musicInfo.singerId);
    }

    /**
     * 判断两个对象是否相等
     *
     * @param o1 对象一
     * @param o2 对象二
     * @return true，相等；false，不相等
     */
    public boolean equals(Object o1, Object o2) {
        // Reference equality comes first, so two nulls match. A null o1 with a non-null o2 falls
        // to the second branch and gives false without calling equals.
        return o1 == o2
                || (o1 != null && o1.equals(o2));
    }

    /**
     * Hands out the stored array, so edits to its elements change this object; the setter likewise
     * stores the caller's array unchanged.
     */
    public String[] getAlbumNames() {
        return albumNames;
    }

    public String getAlbumsId() {
        return albumsId;
    }

    public String getBmp() {
        return bmp;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public String getIsCpAuth() {
        return isCpAuth;
    }

    public String getLanguage() {
        return language;
    }

    public String getLength() {
        return length;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public String getLyricAuthorName() {
        return lyricAuthorName;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicSource() {
        return musicSource;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSingerId() {
        return singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongAuthorName() {
        return songAuthorName;
    }

    public int hash(Object... objects) {
        // Wraps the arguments in an array and returns Arrays.hashCode of it. That starts at 1,
        // then for each element multiplies by 31 and adds its hash, 0 for null, so two null ids
        // hash to 961.
        return Arrays.hashCode(objects);
    }

    @Override
    public int hashCode() {
        // The two ids that equals compares, in this order. Reordering them changes every hash value.
        return hash(musicId, singerId);
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setAlbumNames(String[] albumNames) {
        this.albumNames = albumNames;
    }

    public void setAlbumsId(String albumsId) {
        this.albumsId = albumsId;
    }

    public void setBmp(String bmp) {
        this.bmp = bmp;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setIsCpAuth(String isCpAuth) {
        this.isCpAuth = isCpAuth;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public void setLyricAuthorName(String lyricAuthorName) {
        this.lyricAuthorName = lyricAuthorName;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicSource(String musicSource) {
        this.musicSource = musicSource;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongAuthorName(String songAuthorName) {
        this.songAuthorName = songAuthorName;
    }

    public String toJson() {
        // Joins the fields by concatenation. isLocal goes in bare, every other value is wrapped in
        // single quotes with no escaping, and null fields print as null. songAuthorName,
        // lyricAuthorName, musicSource and language do not appear.
        return "{\"isLocal\":" + isLocal + ", " +
                "\"localPath\":'" + localPath + "', " +
                "\"albumNames\":'" + Arrays.toString(albumNames) + "', " +
                "\"albumsId\":'" + albumsId + "', " +
                "\"singerId\":'" + singerId + "', " +
                "\"length\":'" + length + "', " +
                "\"musicId\":'" + musicId + "', " +
                "\"musicName\":'" + musicName + "', " +
                "\"singerName\":'" + singerName + "', " +
                "\"picUrl\":'" + picUrl + "', " +
                "\"lrcUrl\":'" + lrcUrl + "', " +
                "\"bmp\":'" + bmp + "', " +
                "\"isCollection\":'" + isCollection + "', " +
                "\"isCpAuth\":'" + isCpAuth + "', " +
                "\"resCode\":'" + resCode + "', " +
                "\"resMsg\":'" + resMsg + "'" +
                '}';
    }

    @Override
    public String toString() {
        // Covers every field of this class plus the inherited resCode and resMsg. The label
        // printed is MusicInfo, the same one the MusicInfo class prints, so log lines from the two
        // read alike.
        return "MusicInfo{" +
                "isLocal=" + isLocal +
                ", localPath='" + localPath + '\'' +
                ", singerId='" + singerId + '\'' +
                ", musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", lrcUrl='" + lrcUrl + '\'' +
                ", bmp='" + bmp + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", isCpAuth='" + isCpAuth + '\'' +
                ", songAuthorName='" + songAuthorName + '\'' +
                ", lyricAuthorName='" + lyricAuthorName + '\'' +
                ", albumNames=" + Arrays.toString(albumNames) +
                ", length='" + length + '\'' +
                ", language='" + language + '\'' +
                ", albumsId='" + albumsId + '\'' +
                ", musicSource='" + musicSource + '\'' +
                ", resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                '}';
    }
}
