/*
 * Immutable holder for a favorite's code, description and note. FavoriteAdapter builds its badge
 * from the code and joins the note and description into the detail line.
 */
package c.g.a.favorite;

public class FavoriteItem {

    private String code;
    private String description;
    private String note;

    public FavoriteItem(String code, String description, String price, String note) {
        this.code = code;
        this.description = description;
        this.note = note;
        // price is not used
    }

    public String getNote() {
        return note;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

}
