/*
 * Describes one song in the newer search results. It holds an id and name, a flat singerName
 * string beside an array of SingerNew, and arrays of AlbumNew, MvPicture and several ToneNew
 * groups. It also holds string arrays of tags and related titles, and several lyric and URL
 * strings. Every field has a plain getter and setter with no checks, and arrays are stored and
 * returned by reference, so editing a returned array changes the bean.
 */
package com.rich.czlylibary.bean;

public class SongNew {

    private String id;
    private String name;
    /**
     * Kept as a single string beside the singers array; nothing in this class ties the two
     * together, so they can disagree.
     */
    private String singerName;
    private AlbumNew[] albums;
    private SingerNew[] singers;
    /**
     * Six fields share the ToneNew[] type: tones, mvList, hdList, playList, fullSongs and rings.
     * Only the field names tell them apart, so passing one group to the wrong setter compiles
     * without complaint.
     */
    private ToneNew[] tones;
    private String[] tags;
    private String[] televisionNames;
    private String[] movieNames;
    private ToneNew[] mvList;
    /**
     * Lyric data can sit in strlyric, multiLyricStr, highlightLyricStr or lyricUrl, each set on
     * its own; nothing here chooses between them or fills one from another.
     */
    private String strlyric;
    private ToneNew[] hdList;
    /**
     * A String here, as in SingerNew.
     */
    private String lcsscore;
    private MvPicture[] mvPic;
    private String[] highlightStr;
    private ToneNew[] playList;
    private ToneNew[] fullSongs;
    private ToneNew[] rings;
    private String copyright;
    private String multiLyricStr;
    private String lyricUrl;
    private String highlightLyricStr;
    /**
     * Set and read like any other string, with no check that it is non-null or matches one of the
     * ToneNew groups.
     */
    private String suggestPlayUrl;

    public AlbumNew[] getAlbums() {
        return albums;
    }

    public String getCopyright() {
        return copyright;
    }

    public ToneNew[] getFullSongs() {
        return fullSongs;
    }

    public ToneNew[] getHdList() {
        return hdList;
    }

    public String getHighlightLyricStr() {
        return highlightLyricStr;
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

    public String getLyricUrl() {
        return lyricUrl;
    }

    public String[] getMovieNames() {
        return movieNames;
    }

    public String getMultiLyricStr() {
        return multiLyricStr;
    }

    public ToneNew[] getMvList() {
        return mvList;
    }

    public MvPicture[] getMvPic() {
        return mvPic;
    }

    public String getName() {
        return name;
    }

    public ToneNew[] getPlayList() {
        return playList;
    }

    public ToneNew[] getRings() {
        return rings;
    }

    public String getSingerName() {
        return singerName;
    }

    public SingerNew[] getSingers() {
        return singers;
    }

    public String getStrlyric() {
        return strlyric;
    }

    public String getSuggestPlayUrl() {
        return suggestPlayUrl;
    }

    public String[] getTags() {
        return tags;
    }

    public String[] getTelevisionNames() {
        return televisionNames;
    }

    public ToneNew[] getTones() {
        return tones;
    }

    public void setAlbums(AlbumNew[] albums) {
        this.albums = albums;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setFullSongs(ToneNew[] fullSongs) {
        this.fullSongs = fullSongs;
    }

    public void setHdList(ToneNew[] hdList) {
        this.hdList = hdList;
    }

    public void setHighlightLyricStr(String highlightLyricStr) {
        this.highlightLyricStr = highlightLyricStr;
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

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public void setMovieNames(String[] movieNames) {
        this.movieNames = movieNames;
    }

    public void setMultiLyricStr(String multiLyricStr) {
        this.multiLyricStr = multiLyricStr;
    }

    public void setMvList(ToneNew[] mvList) {
        this.mvList = mvList;
    }

    public void setMvPic(MvPicture[] mvPic) {
        this.mvPic = mvPic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayList(ToneNew[] playList) {
        this.playList = playList;
    }

    public void setRings(ToneNew[] rings) {
        this.rings = rings;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSingers(SingerNew[] singers) {
        this.singers = singers;
    }

    public void setStrlyric(String strlyric) {
        this.strlyric = strlyric;
    }

    public void setSuggestPlayUrl(String suggestPlayUrl) {
        this.suggestPlayUrl = suggestPlayUrl;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setTelevisionNames(String[] televisionNames) {
        this.televisionNames = televisionNames;
    }

    public void setTones(ToneNew[] tones) {
        this.tones = tones;
    }

    /**
     * Prints only the name, for example SongNew{name='X'}; this is also what
     * SearchSongNewData.toString shows for each result.
     */
    @Override
    public String toString() {
        return "SongNew{" +
                "name='" + name + '\'' +
                '}';
    }
}
