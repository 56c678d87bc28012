/*
 * Holds a MusicInfo list and an int count on top of Result's resCode and resMsg. The count is kept
 * apart from the list and is never computed from it.
 */
package com.rich.czlylibary.bean;

import java.util.ArrayList;

public class RecommendMusic extends Result {

    private ArrayList<MusicInfo> musicInfos;
    private int count;

    public RecommendMusic() {
    }

    /**
     * Count comes first here, while QuerySheetMusicInfo and QueryTagMusicInfo take the list first.
     * Swapping the two arguments does not compile, because the types differ.
     */
    public RecommendMusic(int count, ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    /**
     * For count 3 and an empty list, the output ends with count='3', musicInfo='[]'. The int is
     * wrapped in quotes just like the strings.
     */
    @Override
    public String toString() {
        return "RecommendMusic{" +
                "resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                ", count='" + count + '\'' +
                ", musicInfo='" + musicInfos + '\'' +
                '}';
    }
}
