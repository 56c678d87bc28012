/*
 * Describes one singer entry with id, name, a picture string, highlight strings, five int counters
 * and the string lcsscore. It does not extend Result and appears in SongNew.getSingers(). It has
 * two text forms, toJson and toString, which list the same ten fields in the same order.
 */
package com.rich.czlylibary.bean;

import java.util.Arrays;

public class SingerNew {
    private String id;
    private String name;
    private String artistPicS;
    /**
     * Array field that is stored and returned by reference, so edits to the returned array change
     * this bean.
     */
    private String[] highlightStr;
    private int songNum;
    private int noProductCount;
    private int albumNum;
    private int fullSongTotal;
    /**
     * Held as a String, while the counters around it are ints.
     */
    private String lcsscore;
    private int mvNum;

    public int getAlbumNum() {
        return albumNum;
    }

    public String getArtistPicS() {
        return artistPicS;
    }

    public int getFullSongTotal() {
        return fullSongTotal;
    }

    public String[] getHighlightStr() {
        return highlightStr;
    }

    public String getId() {
        return id;
    }

    public String getLcsscore() {
        return lcsscore;
    }

    public int getMvNum() {
        return mvNum;
    }

    public String getName() {
        return name;
    }

    public int getNoProductCount() {
        return noProductCount;
    }

    public int getSongNum() {
        return songNum;
    }

    public void setAlbumNum(int albumNum) {
        this.albumNum = albumNum;
    }

    public void setArtistPicS(String artistPicS) {
        this.artistPicS = artistPicS;
    }

    public void setFullSongTotal(int fullSongTotal) {
        this.fullSongTotal = fullSongTotal;
    }

    public void setHighlightStr(String[] highlightStr) {
        this.highlightStr = highlightStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLcsscore(String lcsscore) {
        this.lcsscore = lcsscore;
    }

    public void setMvNum(int mvNum) {
        this.mvNum = mvNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoProductCount(int noProductCount) {
        this.noProductCount = noProductCount;
    }

    public void setSongNum(int songNum) {
        this.songNum = songNum;
    }

    /**
     * Keys are written in double quotes, string values in single quotes and numbers bare, and
     * highlightStr comes from Arrays.toString, so its elements carry no quotes. For name A,
     * songNum 3 and a null highlightStr, the relevant parts read "name":'A', "highlightStr":null,
     * "songNum":3. Null strings appear as 'null' inside quotes.
     */
    public String toJson() {
        return "{\"id\":'" + id + '\'' +
                ", \"name\":'" + name + '\'' +
                ", \"artistPicS\":'" + artistPicS + '\'' +
                ", \"highlightStr\":" + Arrays.toString(highlightStr) +
                ", \"songNum\":" + songNum +
                ", \"noProductCount\":" + noProductCount +
                ", \"albumNum\":" + albumNum +
                ", \"fullSongTotal\":" + fullSongTotal +
                ", \"mvNum\":" + mvNum +
                ", \"lcsscore\":'" + lcsscore + '\'' +
                '}';
    }

    /**
     * Uses the same field order as toJson with plain labels, so the two outputs differ only in how
     * the keys and braces are written.
     */
    @Override
    public String toString() {
        return "SingerNew{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", artistPicS='" + artistPicS + '\'' +
                ", highlightStr=" + Arrays.toString(highlightStr) +
                ", songNum=" + songNum +
                ", noProductCount=" + noProductCount +
                ", albumNum=" + albumNum +
                ", fullSongTotal=" + fullSongTotal +
                ", mvNum=" + mvNum +
                ", lcsscore='" + lcsscore + '\'' +
                '}';
    }
}
