/*
 * Carries one favourite between list rows and FavouritesManager, one field per table column.
 * isArabic is an int, as it is in the database and in the parsed data.
 */
package com.garvovel.yamahdi.object;

public class FavouritesInfo {

    private String id, name, description;
    private int isArabic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsArabic() {
        return isArabic;
    }

    public void setIsArabic(int isArabic) {
        this.isArabic = isArabic;
    }
}
