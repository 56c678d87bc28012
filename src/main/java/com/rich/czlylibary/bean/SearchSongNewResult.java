/*
 * Wraps one SearchSongNewRsp under the Result fields, forming the top of the chain
 * SearchSongNewResult, SearchSongNewRsp, SearchSongNewData, SongNew.
 */
package com.rich.czlylibary.bean;

public class SearchSongNewResult extends Result {
    private SearchSongNewRsp searchSong;

    public SearchSongNewRsp getSearchSong() {
        return searchSong;
    }

    public void setSearchSong(SearchSongNewRsp searchSong) {
        this.searchSong = searchSong;
    }

    @Override
    public String toString() {
        return "SearchSongNewResult{" +
                "searchSong=" + searchSong +
                '}';
    }
}
