package app.shared.model;

/**
 * A checkable filter row: its title and an icon resource (0 for none).
 */
public class TravelItem {

    private final String title;
    private final int icon;

    public TravelItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
