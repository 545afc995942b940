/*
 * Callback that FAQ rows use to ask the host activity to open a question's detail view.
 */
package com.elrador.onlinebris.views.help;

public interface HelpDetailListener {
    void showDetail(String title, String answer);
}
