package com.hp.cssi.Licensing;

// Stand-in for the licence server library of the management platform (not available): the
// failure a licence-server client reports when it cannot get an answer from the server.
public class LicenseServerException extends Exception {

  public LicenseServerException(String msg) {
    super(msg);
  }
}
