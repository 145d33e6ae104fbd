/*
 * Mutable submenu entry holding a name, id and description as strings, a favourite flag and an int
 * Arabic marker; the one-argument constructor sets only the name, leaving the other fields at
 * their defaults.
 */
package com.garvovel.yamahdi.object;

public class SubMenuScreenInfo {

    private boolean IsFavourites;
    private String name,idSub,description;
    /**
     * Kept as an int rather than a boolean; it is 0 until set, just as the favourite flag starts
     * false.
     */
    private int isArabic;

    public SubMenuScreenInfo(){

    }
    public SubMenuScreenInfo(String name) {

        this.name = name;
    }

    public int getIsArabic() {
        return isArabic;
    }

    public void setIsArabic(int isArabic) {
        this.isArabic = isArabic;
    }

    public boolean isIsFavourites() {
        return IsFavourites;
    }

    public void setIsFavourites(boolean isFavourites) {
        IsFavourites = isFavourites;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdSub() {
        return idSub;
    }

    public void setIdSub(String idSub) {
        this.idSub = idSub;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
