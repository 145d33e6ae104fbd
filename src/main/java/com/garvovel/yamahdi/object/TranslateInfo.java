/*
 * Mutable record for one translation of an HTML item, the element type of HtmlScreenInfo's
 * translate list: a flag icon reference, item type, local and online audio locations, id and file
 * name. Every member is a plain getter or setter, so each value is stored as given and stays null
 * until set.
 */
package com.garvovel.yamahdi.object;

public class TranslateInfo {

    private String iconFlag;
    private String itemType;
    private String localAudio;
    private String onlineAudio;
    private String idHtml;
    private String fileName;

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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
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

    public String getIconFlag() {
        return iconFlag;
    }

    public void setIconFlag(String iconFlag) {
        this.iconFlag = iconFlag;
    }
}
