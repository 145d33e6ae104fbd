/*
 * Adds only getId, which returns the inherited item id.
 */
package com.garvovel.yamahdi.object;

/**
 * A menu node that has children: the shape of AllDataInfo, read by its id.
 */
public class AllDataWithChildScreenInfo extends AllDataInfo {

    public String getId() {
        return getItemId();
    }
}
