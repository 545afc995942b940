/*
 * Actions that ERegistrationShow implements and hands to ERegistrationAdapter as itself, for
 * opening the registration form or confirming a delete.
 */
package com.elrador.onlinebris.views.eregistration;

import com.google.gson.JsonArray;

public interface ERegistrationListener {
  void openRegistrationForm(String account, String phone, String limitTrx, String typeTrx, String email, String reffno);
  void openRegistrationWithEmail(String account, String email);
  void confirmDeleteEStatement(String email,  JsonArray l,   int pos);
  /**
   * pos is sent to the server, while idx is the row index in l.
   */
  void confirmDeleteNotifTrx(String email,String pos,  JsonArray l,   int idx);
}
