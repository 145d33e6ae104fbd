/*
 * Mutable holder pairing an item identifier with a list of SubMenuScreenInfo entries; the getter
 * returns the same list reference the setter stored, so changes through either are shared.
 */
package com.garvovel.yamahdi.object;

import java.util.ArrayList;

public class AllDataInfo {
    private String itemId;
    private ArrayList<SubMenuScreenInfo> listSubMenu;


    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public ArrayList<SubMenuScreenInfo> getListSubMenu() {
        return listSubMenu;
    }

    public void setListSubMenu(ArrayList<SubMenuScreenInfo> listSubMenu) {
        this.listSubMenu = listSubMenu;
    }
}
