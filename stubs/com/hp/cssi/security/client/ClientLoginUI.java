package com.hp.cssi.security.client;

// Stand-in for the sign-in service's client library (not available here): the callback through
// which the client asks the user for an account and password.
public interface ClientLoginUI {
  boolean doUserLogin(String realm);

  String getUserAccount(String realm);

  String getUserPassword(String realm, String account);
}
