package app.pin;

/**
 * One key of the PIN pad (or one dot): its label and an icon resource, 0 for none.
 */
public class PinItem {
    private final int type;
    private final String label;
    private final int icon;

    public PinItem(int type, String label, int icon) {
        this.type = type;
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }
}
