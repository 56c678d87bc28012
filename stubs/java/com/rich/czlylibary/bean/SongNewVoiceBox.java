/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only; the project keeps a
 * partial copy that the app does not use): SongNewVoiceBox, one song found
 * for a voice box: its name, singers and full-song files (by copyright id).
 */
package com.rich.czlylibary.bean;

import java.util.List;

public class SongNewVoiceBox {
    private String name;
    private List<Singer> singers;
    private List<FullSong> fullSongs;

    public String getName() {
        return name;
    }

    public List<Singer> getSingers() {
        return singers;
    }

    public List<FullSong> getFullSongs() {
        return fullSongs;
    }

    public static class Singer {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class FullSong {
        private String copyrightId;

        public String getCopyrightId() {
            return copyrightId;
        }
    }
}
