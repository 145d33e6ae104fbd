/*
 * Gives AllDataInfo's item id and sub menu list second names, getId and getSubMenu, and has no
 * state of its own.
 */
package com.garvovel.yamahdi.object;

import java.util.ArrayList;

/**
 * A main screen entry: the shape of AllDataInfo, read as an id and its sub menu.
 */
public class MainScreenInfo extends AllDataInfo {

    public String getId() {
        return getItemId();
    }

    public ArrayList<SubMenuScreenInfo> getSubMenu() {
        return getListSubMenu();
    }
}
