/*
 * Holds a MusicInfo list and a count on top of Result. Unlike the other list beans here, count is
 * a String, so callers must parse it before doing arithmetic and must allow for null.
 */
package com.rich.czlylibary.bean;

import java.util.ArrayList;

public class SearchMusic extends Result {
    private String count;
    private ArrayList<MusicInfo> musicInfos;

    public SearchMusic() {
    }

    /**
     * Count comes first, as a String. Passing an int will not compile.
     */
    public SearchMusic(String count, ArrayList<MusicInfo> musicInfos) {
        this.count = count;
        this.musicInfos = musicInfos;
    }

    public String getCount() {
        return count;
    }

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    /**
     * Output starts with the RecommendMusic label, so in logs these lines share a prefix with
     * RecommendMusic output; the other fields print as in that class.
     */
    @Override
    public String toString() {
        return "RecommendMusic{" +
                "resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                ", count='" + count + '\'' +
                ", musicInfos='" + musicInfos + '\'' +
                '}';
    }
}
