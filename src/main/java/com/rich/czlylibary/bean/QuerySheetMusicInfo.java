/*
 * Holds a list of MusicInfo entries together with an int count, on top of the response fields
 * inherited from Result. The count is stored separately from the list, so it does not have to
 * match musicInfos.size().
 */
package com.rich.czlylibary.bean;

import java.util.ArrayList;

public class QuerySheetMusicInfo extends Result {
    private ArrayList<MusicInfo> musicInfos;
    private int count;

    public QuerySheetMusicInfo() {
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here.
     */
    public QuerySheetMusicInfo(ArrayList<MusicInfo> musicInfos, int count) {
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
     * Only the music list is printed. The count and the inherited fields are left out, and a null
     * list prints as 'null'.
     */
    @Override
    public String toString() {
        return "QuerySheetMusicInfo{" +
                "musicInfos='" + musicInfos + '\'' +
                '}';
    }
}
