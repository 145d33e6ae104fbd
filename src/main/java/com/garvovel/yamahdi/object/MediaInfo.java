/*
 * A plain holder for one audio name that is set and read with no other logic.
 */
package com.garvovel.yamahdi.object;

public class MediaInfo {

    private String nameMusic;

    public String getNameMusic() {
        return nameMusic;
    }

    public void setNameMusic(String nameMusic) {
        this.nameMusic = nameMusic;
    }
}
