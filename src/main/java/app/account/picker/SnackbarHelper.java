/*
 * Shows a one-line colored banner through ToolbarConfig. Each call builds a fresh ToolbarConfig
 * from the stored context and listener, sets the title and a matching status-bar and background
 * color, and hides the close control. It then either attaches the banner to the activity or binds
 * it to a given view. Only the latest banner is kept in the snackbar field.
 */
package app.account.picker;

import android.view.View;

import com.elrador.onlinebris.R;

import app.toolbar.ToolbarActions;
import app.toolbar.ToolbarConfig;

public class SnackbarHelper {

    private android.content.Context context;
    private ToolbarConfig snackbar = null;
    /**
     * Stays null when the first constructor receives a context that does not implement
     * ToolbarActions.
     */
    private ToolbarActions listener = null;

    /**
     * @param context
     * jika context juga mengimplementasikan ToolbarActions,
     * context tersebut dipakai sebagai listener
     * */
    public SnackbarHelper(android.content.Context context) {
        this.context = context;
        if( context instanceof ToolbarActions )
        {
            listener        = (ToolbarActions) context;
        }
    }

    public SnackbarHelper(android.content.Context context, ToolbarActions listener) {
        this.context    = context;
        this.listener   = listener;
    }


    public void showWarning(String message)
    {
        snackbar    = new ToolbarConfig(context, listener);
        snackbar.setTitle(message);
        // Orange marks a warning; showInfo and showMessageAt use the primary color.
        snackbar.setStatusBarColor(R.color.colorBackgroundOrange);
        snackbar.setBackgroundColor(R.color.colorBackgroundOrange);
        snackbar.setShowClose(false);
        snackbar.attachToActivity();
    }

    public void showMessageAt(String message, View view)
    {
        snackbar    = new ToolbarConfig(context, listener);
        snackbar.setTitle(message);
        snackbar.setStatusBarColor(R.color.colorPrimary);
        snackbar.setBackgroundColor(R.color.colorPrimary);
        snackbar.setShowClose(false);
        // Binds to the caller's view instead of attaching to the activity.
        snackbar.bindViews(view);
    }

    public void showInfo(String message)
    {
        snackbar    = new ToolbarConfig(context, listener);
        snackbar.setTitle(message);
        snackbar.setStatusBarColor(R.color.colorPrimary);
        snackbar.setBackgroundColor(R.color.colorPrimary);
        snackbar.setShowClose(false);
        snackbar.attachToActivity();
    }
}
