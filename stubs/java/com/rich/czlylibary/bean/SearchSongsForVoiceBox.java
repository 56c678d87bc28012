/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only; the project keeps a
 * partial copy that the app does not use): SearchSongsForVoiceBox, the
 * answer to a song search: one page of songs and the total found.
 */
package com.rich.czlylibary.bean;

import java.util.List;

public class SearchSongsForVoiceBox extends Result {
    private SearchVoiceBox searchVoiceBox;

    public SearchVoiceBox getSearchVoiceBox() {
        return searchVoiceBox;
    }

    public static class SearchVoiceBox {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private int total;
        private List<SongNewVoiceBox> result;

        public int getTotal() {
            return total;
        }

        public List<SongNewVoiceBox> getResult() {
            return result;
        }
    }
}
