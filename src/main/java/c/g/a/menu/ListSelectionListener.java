/*
 * Receives the tapped row's position and its menu title from MenuListAdapter.
 */
package c.g.a.menu;

public interface ListSelectionListener {
    void onItemSelected(int position, String message);
}
