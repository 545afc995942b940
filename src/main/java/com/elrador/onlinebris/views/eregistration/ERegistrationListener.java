package com.elrador.onlinebris.views.eregistration;

import c.e.b.i;

/**
 * Row actions for the registration list, implemented by ERegistrationShow.
 */
public interface ERegistrationListener {
  void openRegistrationForm(String account, String phone, String limitTrx, String typeTrx, String email, String reffno);
  void openRegistrationWithEmail(String account, String email);
  void confirmDeleteEStatement(String email,  i l,   int pos);
  void confirmDeleteNotifTrx(String email,String pos,  i l,   int idx);
}
