/*
 * Immutable holder for one cellular product row, filled once through the seven-argument
 * constructor and read only through getters. CellularAdapter reads the title, subtitle, price and
 * amount. In mode 1 the amount is split across two views, and the price is always shown with a
 * label.
 */
package app.cellular;

public class CellularItem {

    private String title;
    private String message;
    private String subtitle;
    private int amount;
    private int price;
    private String label;
    private String note;

    public CellularItem(String title, String message, String subtitle, int amount, int price, String label, String note) {
        this.title = title;
        this.message = message;
        this.subtitle = subtitle;
        this.amount = amount;
        this.price = price;
        this.label = label;
        this.note = note;
    }

    /** The second constructor argument: the code the purchase command is built with. */
    public String getBillingCode() {
        return message;
    }

    public String getNote() {
        return note;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }


    public String getLabel() {
        return label;
    }
}
