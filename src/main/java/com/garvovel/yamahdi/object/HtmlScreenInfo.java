/*
 * Mutable record of one HTML content item: its identifiers and file names, local and online audio
 * locations, a visibility value, a translation flag, and a list of TranslateInfo entries that each
 * carry the same kind of id, file and audio fields. Every member only stores or returns a value;
 * nothing is checked or derived.
 */
package com.garvovel.yamahdi.object;

import java.util.ArrayList;

public class HtmlScreenInfo {

    private ArrayList<TranslateInfo> listTranslate;
    /**
     * Visibility is held as a String rather than a boolean, so callers compare its text; it stays
     * null until set.
     */
    private String isVisible;
    private boolean isTranslate;
    private String localAudio;
    private String onlineAudio;
    private String idHtml;
    private String fileName;
    private String itemType;
    private String arabicFileName;

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    /**
     * The parameter name differs from the field, so this assignment writes the isTranslate field
     * without needing a this qualifier.
     */
    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public String getArabicFileName() {
        return arabicFileName;
    }

    public void setArabicFileName(String arabicFileName) {
        this.arabicFileName = arabicFileName;
    }

    public ArrayList<TranslateInfo> getListTranslate() {
        return listTranslate;
    }

    public void setListTranslate(ArrayList<TranslateInfo> listTranslate) {
        this.listTranslate = listTranslate;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getIdHtml() {
        return idHtml;
    }

    public void setIdHtml(String idHtml) {
        this.idHtml = idHtml;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }



    public String getLocalAudio() {
        return localAudio;
    }

    public void setLocalAudio(String localAudio) {
        this.localAudio = localAudio;
    }

    public String getOnlineAudio() {
        return onlineAudio;
    }

    public void setOnlineAudio(String onlineAudio) {
        this.onlineAudio = onlineAudio;
    }
}
