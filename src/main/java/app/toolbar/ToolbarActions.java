/*
 * Callbacks that ToolbarConfig fires for its back and more buttons.
 */
package app.toolbar;

public interface ToolbarActions {
    void onBack();
    void onMore();
}
