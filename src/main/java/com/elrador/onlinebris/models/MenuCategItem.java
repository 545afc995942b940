package com.elrador.onlinebris.models;

import c.g.a.menu.MenuItem;

import java.util.List;

/**
 * One section of the all-menu screen: its title and its menus.
 */
public class MenuCategItem {
    private final String title;
    private final List<MenuItem> menus;

    public MenuCategItem(String title, List<MenuItem> menus) {
        this.title = title;
        this.menus = menus;
    }

    public String getTitle() {
        return title;
    }

    public List<MenuItem> getMenus() {
        return menus;
    }
}
