/*
 * Holds an array of SongNew results plus four int values: a total, a result type, a cache
 * indicator and a full-song total. It does not extend Result and is reached through
 * SearchSongNewRsp.getData().
 */
package com.rich.czlylibary.bean;

import java.util.Arrays;

public class SearchSongNewData {
    private SongNew[] result;
    private int total;
    private int resultType;
    /**
     * Kept as an int rather than a boolean, so its meaning depends on whatever value the producer
     * sets.
     */
    private int isFromCache;
    private int fullSongTotal;

    public int getFullSongTotal() {
        return fullSongTotal;
    }

    public int getIsFromCache() {
        return isFromCache;
    }

    public SongNew[] getResult() {
        return result;
    }

    public int getResultType() {
        return resultType;
    }

    public int getTotal() {
        return total;
    }


    public void setFullSongTotal(int fullSongTotal) {
        this.fullSongTotal = fullSongTotal;
    }

    public void setIsFromCache(int isFromCache) {
        this.isFromCache = isFromCache;
    }

    /**
     * Stores the array itself, not a copy; getResult hands back the same array.
     */
    public void setResult(SongNew[] result) {
        this.result = result;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Prints only the result array, with each SongNew shown through its own toString, which
     * carries just the name; a null array prints as result=null.
     */
    @Override
    public String toString() {
        return "SearchSongNewData{" +
                "result=" + Arrays.toString(result) +
                '}';
    }
}
