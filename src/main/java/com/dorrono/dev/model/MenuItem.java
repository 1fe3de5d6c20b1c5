package com.dorrono.dev.model;

/**
 * One entry of the main screen: its title, icon and the type code that MenuItems.handleMenuItem
 * runs.
 */
public class MenuItem {
    public final String title;
    /**
     * A drawable resource id. 0 draws no icon above the title.
     */
    public final int icon;
    public final int type;

    public MenuItem(String title, int icon, int type) {
        this.title = title;
        this.icon = icon;
        this.type = type;
    }
}
