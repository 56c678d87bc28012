/*
 * Pairs a MusicInfo list with an int count, plus the resCode and resMsg fields inherited from
 * Result. The count is set independently and is not derived from the list's size.
 */
package com.rich.czlylibary.bean;

import java.util.ArrayList;

public class QueryTagMusicInfo extends Result {
    private ArrayList<MusicInfo> musicInfos;
    private int count;

    public QueryTagMusicInfo() {
    }

    /**
     * Arguments go list first, then count, as in QuerySheetMusicInfo. RecommendMusic and SheetList
     * take count first.
     */
    public QueryTagMusicInfo(ArrayList<MusicInfo> musicInfos, int count) {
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
     * Prints resCode, resMsg and the list but not count; for an empty list the last part reads
     * musicInfos='[]'.
     */
    @Override
    public String toString() {
        return "QueryTagMusicInfo{" +
                "resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                ", musicInfos='" + musicInfos + '\'' +
                '}';
    }
}
