/*
 * Pairs a list of MusicInfoFromSheet entries with an integer count and the inherited result
 * fields.
 */
package com.rich.czlylibary.bean;

import java.util.ArrayList;

/**
 * 平台歌单中的歌曲
 */
public class PlatformSheetMusicInfo extends Result {

    /**
     * Set on its own; nothing here ties it to the size of musicInfos.
     */
    private int count;

    private ArrayList<MusicInfoFromSheet> musicInfos;

    public PlatformSheetMusicInfo() {
    }

    public int getCount() {
        return count;
    }

    public ArrayList<MusicInfoFromSheet> getMusicInfos() {
        return musicInfos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMusicInfos(ArrayList<MusicInfoFromSheet> musicInfos) {
        this.musicInfos = musicInfos;
    }

    @Override
    public String toString() {
        // Prints only the list, under the label QuerySheetMusicInfo; count is left out.
        return "QuerySheetMusicInfo{" +
                "musicInfos='" + musicInfos + '\'' +
                '}';
    }
}
