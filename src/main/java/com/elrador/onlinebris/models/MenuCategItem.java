package com.elrador.onlinebris.models;

import c.g.a.menu.MenuItem2;

import java.util.List;

/**
 * One section of the all-menu screen: its title and its menus.
 */
public class MenuCategItem {
    private final String title;
    private final List<MenuItem2> menus;

    public MenuCategItem(String title, List<MenuItem2> menus) {
        this.title = title;
        this.menus = menus;
    }

    public String getTitle() {
        return title;
    }

    public List<MenuItem2> getMenus() {
        return menus;
    }
}
