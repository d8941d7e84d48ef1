package com.hp.cssi.security.client;

import com.hp.cssi.security.SessionToken;

// Stand-in for the sign-in service's client library (no sign-in server is available here). login
// asks the registered ClientLoginUI for the credentials and gives a token for a non-empty account
// and password; a cancelled prompt or an empty account or password is refused by throwing.
public class SecurityClient {
  private static ClientLoginUI ui;

  public static void setUICallback(ClientLoginUI callback) {
    ui = callback;
  }

  public static SessionToken login(String host) throws Exception {
    String realm = String.valueOf(host);
    if (ui == null || !ui.doUserLogin(realm)) {
      throw new Exception("login cancelled");
    }
    String account = ui.getUserAccount(realm);
    String password = ui.getUserPassword(realm, account);
    if (account == null || account.length() == 0 || password == null || password.length() == 0) {
      throw new Exception("login refused");
    }
    return new SessionToken();
  }
}
