/*
 * Callbacks a favorites list raises when a row is tapped, picked, or has its delete icon pressed.
 */
package app.favorite;

public interface FavActionListener {
    void onFavoriteSelected(String fav_id, String fav_detail);
    void openFavoriteTransaction(String id, String fav_label, String fav_category, String fav_number, String fav_detail);
    void onFavoriteClicked(String fav_number, String fav_product_name);
    void onDeleteFavorite(String fav_name, String category);
}
