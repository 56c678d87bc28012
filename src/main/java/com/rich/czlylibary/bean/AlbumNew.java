/*
 * Holds one album's details, including its names, ids, picture, counts, alias, highlight and movie
 * name arrays, and an array of SingerNew entries. The getters and setters store and return each
 * value unchanged, with no checks. toJson and toString both turn the whole object into text,
 * listing the fields in the same order but quoting them differently.
 */
package com.rich.czlylibary.bean;

import java.util.Arrays;

public class AlbumNew {

    private String id;
    private String name;
    private int type;
    private String dalbumID;
    private String copyrightID;
    private String matchSongName;
    private String publishDate;
    private String albumPic;
    private int songNum;
    private int noProductCount;
    private int fullSongTotal;
    private String programName;
    private String singerName;
    private String lcsscore;
    /**
     * The three String arrays and singers are held by reference: a setter stores the caller's
     * array and a getter returns that same array, so changing an element outside the object also
     * changes what this object holds.
     */
    private String[] aliasNames;
    private String[] highlightStr;
    private String[] movieNames;
    private SingerNew[] singers;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public String getDalbumID() {
        return this.dalbumID;
    }

    public String getCopyrightID() {
        return this.copyrightID;
    }

    public String getMatchSongName() {
        return this.matchSongName;
    }

    public String getPublishDate() {
        return this.publishDate;
    }

    public String getAlbumPic() {
        return this.albumPic;
    }

    public int getSongNum() {
        return this.songNum;
    }

    public int getNoProductCount() {
        return this.noProductCount;
    }

    public int getFullSongTotal() {
        return this.fullSongTotal;
    }

    public String getProgramName() {
        return this.programName;
    }

    public String getSingerName() {
        return this.singerName;
    }

    public String getLcsscore() {
        return this.lcsscore;
    }

    public String[] getAliasNames() {
        return this.aliasNames;
    }

    public String[] getHighlightStr() {
        return this.highlightStr;
    }

    public String[] getMovieNames() {
        return this.movieNames;
    }

    public SingerNew[] getSingers() {
        return this.singers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDalbumID(String dalbumID) {
        this.dalbumID = dalbumID;
    }

    public void setCopyrightID(String copyrightID) {
        this.copyrightID = copyrightID;
    }

    public void setMatchSongName(String matchSongName) {
        this.matchSongName = matchSongName;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public void setSongNum(int songNum) {
        this.songNum = songNum;
    }

    public void setNoProductCount(int noProductCount) {
        this.noProductCount = noProductCount;
    }

    public void setFullSongTotal(int fullSongTotal) {
        this.fullSongTotal = fullSongTotal;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setLcsscore(String lcsscore) {
        this.lcsscore = lcsscore;
    }

    public void setAliasNames(String[] aliasNames) {
        this.aliasNames = aliasNames;
    }

    public void setHighlightStr(String[] highlightStr) {
        this.highlightStr = highlightStr;
    }

    public void setMovieNames(String[] movieNames) {
        this.movieNames = movieNames;
    }

    public void setSingers(SingerNew[] singers) {
        this.singers = singers;
    }

    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"id\":'");
        sb.append(this.id);
        sb.append("', \"name\":'");
        sb.append(this.name);
        sb.append("', \"type\":");
        sb.append(this.type);
        sb.append(", \"dalbumID\":'");
        sb.append(this.dalbumID);
        sb.append("', \"copyrightID\":'");
        sb.append(this.copyrightID);
        sb.append("', \"aliasNames\":");
        // Arrays.toString gives the text null for a null array and [] for an empty one, so either
        // case still yields a value after the key.
        sb.append(Arrays.toString(this.aliasNames));
        sb.append(", \"matchSongName\":'");
        sb.append(this.matchSongName);
        sb.append("', \"highlightStr\":");
        sb.append(Arrays.toString(this.highlightStr));
        sb.append(", \"publishDate\":'");
        sb.append(this.publishDate);
        sb.append("', \"singers\":");
        // Each SingerNew element is written through its own toString, via String.valueOf, so its
        // shape depends on that class.
        sb.append(Arrays.toString(this.singers));
        sb.append(", \"albumPic\":'");
        sb.append(this.albumPic);
        sb.append("', \"songNum\":");
        sb.append(this.songNum);
        sb.append(", \"noProductCount\":");
        sb.append(this.noProductCount);
        sb.append(", \"fullSongTotal\":");
        sb.append(this.fullSongTotal);
        sb.append(", \"movieNames\":");
        sb.append(Arrays.toString(this.movieNames));
        sb.append(", \"programName\":'");
        sb.append(this.programName);
        sb.append("', \"singerName\":'");
        sb.append(this.singerName);
        sb.append("', \"lcsscore\":'");
        sb.append(this.lcsscore);
        // Closes the single quote opened before lcsscore; it is the only string value without a
        // following key.
        sb.append("'");
        sb.append('}');
        return sb.toString();
    }

    /**
     * Same field order as toJson, but with bare field names, strings in single quotes and a
     * leading AlbumNew prefix.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AlbumNew{id='");
        sb.append(this.id);
        sb.append('\'');
        sb.append(", name='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", dalbumID='");
        sb.append(this.dalbumID);
        sb.append('\'');
        sb.append(", copyrightID='");
        sb.append(this.copyrightID);
        sb.append('\'');
        sb.append(", aliasNames=");
        sb.append(Arrays.toString(this.aliasNames));
        sb.append(", matchSongName='");
        sb.append(this.matchSongName);
        sb.append('\'');
        sb.append(", highlightStr=");
        sb.append(Arrays.toString(this.highlightStr));
        sb.append(", publishDate='");
        sb.append(this.publishDate);
        sb.append('\'');
        sb.append(", singers=");
        sb.append(Arrays.toString(this.singers));
        sb.append(", albumPic='");
        sb.append(this.albumPic);
        sb.append('\'');
        sb.append(", songNum=");
        sb.append(this.songNum);
        sb.append(", noProductCount=");
        sb.append(this.noProductCount);
        sb.append(", fullSongTotal=");
        sb.append(this.fullSongTotal);
        sb.append(", movieNames=");
        sb.append(Arrays.toString(this.movieNames));
        sb.append(", programName='");
        sb.append(this.programName);
        sb.append('\'');
        sb.append(", singerName='");
        sb.append(this.singerName);
        sb.append('\'');
        sb.append(", lcsscore='");
        sb.append(this.lcsscore);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
