package app.pin;

/**
 * One key of the PIN pad, or one PIN dot: its label and the drawable shown in place of the label
 * (0 for none).
 */
public class PinItem {
    /** 0 at every call. */
    private final int id;
    private final String label;
    private final int icon;

    public PinItem(int id, String label, int icon) {
        this.id = id;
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
