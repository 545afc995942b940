/*
 * Receives taps on a favorite row and on its delete button, with the position and the item.
 */
package c.g.a.favorite;

public interface FavoriteListener {
    void onFavoriteItemSelected(int position, FavoriteItem item);
    void onDelete(int position, FavoriteItem item);
}
