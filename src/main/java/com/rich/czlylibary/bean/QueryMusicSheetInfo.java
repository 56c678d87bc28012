/*
 * Pairs a list of MusicSheetInfo entries with an integer count and the inherited result fields.
 */
package com.rich.czlylibary.bean;

import java.util.ArrayList;

/**
 * 平台歌单
 */
public class QueryMusicSheetInfo extends Result {

    private int count;

    private ArrayList<MusicSheetInfo> musicSheetInfos;

    public QueryMusicSheetInfo() {
    }

    /**
     * The list comes first and the count second. The count is stored as given, not taken from the
     * list's size.
     */
    public QueryMusicSheetInfo(ArrayList<MusicSheetInfo> musicSheetInfos, int count) {
        this.musicSheetInfos = musicSheetInfos;
        this.count = count;
    }


    public int getCount() {
        return count;
    }

    public ArrayList<MusicSheetInfo> getMusicSheetInfos() {
        return musicSheetInfos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMusicSheetInfos(ArrayList<MusicSheetInfo> musicSheetInfos) {
        this.musicSheetInfos = musicSheetInfos;
    }

    @Override
    public String toString() {
        // The count follows the list's closing quote with no comma between. resCode and resMsg
        // come after the closing brace, so the whole is not one braced block.
        return "QueryMusicSheetInfo{" +
                "musicSheetInfos='" + musicSheetInfos + '\'' +
                "count='" + count + '\'' +
                '}'
                + "resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'';
    }
}
