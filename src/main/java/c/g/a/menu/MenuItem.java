/*
 * Immutable menu entry holding an icon drawable resource id, a title, a new flag and a tag. Both
 * menu adapters bind the title, and the grid also shows the icon and shows its new-badge when
 * isNew is true.
 */
package c.g.a.menu;

public class MenuItem {

    private int iconRes;
    private String title;
    private boolean isNew;
    private String tag;

    public MenuItem(int iconRes, String title, boolean isNew, String tag) {
        this.iconRes = iconRes;
        this.title = title;
        this.tag = tag;
        this.isNew = isNew;
    }

    public String getTag() {
        return tag;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNew() {
        return isNew;
    }

}
