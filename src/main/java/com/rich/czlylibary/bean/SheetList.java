/*
 * Holds an int count and a list of SheetInfo entries on top of Result. The count is set on its own
 * and is not taken from the list size.
 */
package com.rich.czlylibary.bean;

import java.util.ArrayList;

public class SheetList extends Result {
    private int count;
    private ArrayList<SheetInfo> sheetInfos;

    public SheetList() {
    }

    /**
     * Count comes first, matching RecommendMusic rather than the MusicInfo beans that take the
     * list first.
     */
    public SheetList(int count, ArrayList<SheetInfo> sheetInfos) {
        this.sheetInfos = sheetInfos;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<SheetInfo> getSheetInfos() {
        return sheetInfos;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSheetInfos(ArrayList<SheetInfo> sheetInfos) {
        this.sheetInfos = sheetInfos;
    }

    /**
     * For count 2 and an empty list, this yields SheetList{count='2'sheetInfos='[]'}.
     */
    @Override
    public String toString() {
        return "SheetList{" +
                "count='" + count + '\'' +
                "sheetInfos='" + sheetInfos + '\'' +
                '}';
    }
}
