/*
 * Mutable pairing of an HTML item id with a position, both kept as strings; it is either built
 * empty and filled by setters or filled at once by the two-argument constructor.
 */
package com.garvovel.yamahdi.object;

public class PositionHtmlInfo {
    private String idHtml,position;

   public PositionHtmlInfo(){

   }
    public PositionHtmlInfo(String idHtml, String position) {
        this.idHtml = idHtml;
        this.position = position;
    }

    public String getIdHtml() {
        return idHtml;
    }

    public void setIdHtml(String idHtml) {
        this.idHtml = idHtml;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
