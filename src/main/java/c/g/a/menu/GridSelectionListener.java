/*
 * Receives an int position and a menu title when a MenuGridAdapter cell is tapped.
 */
package c.g.a.menu;

public interface GridSelectionListener {
    void onItemSelected(int position, String message);
}
