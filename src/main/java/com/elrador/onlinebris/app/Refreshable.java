/*
 * Single-method callback; implementers decide what refresh() does when a caller triggers it.
 */
package com.elrador.onlinebris.app;

public interface Refreshable {
  void refresh();
}
