/*
 * Immutable value holder: number, label and level are set once by the constructor and only read
 * back through getters, without validation.
 */
package app.download.model;

public class ItemDetail {

    private int number;
    private String label;
    private int level;

    public ItemDetail(int number, String label, int level) {
        this.number = number;
        this.label = label;
        this.level = level;
    }

    public int getNumber() {
        return number;
    }

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }
}
