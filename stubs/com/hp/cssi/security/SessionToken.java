package com.hp.cssi.security;

// Stand-in for the sign-in service's session token (the sign-in service is not available here):
// proof that an account signed in on a host.
public class SessionToken {
  private String host;
  private String account;

  public SessionToken(String host, String account) {
    this.host = host;
    this.account = account;
  }

  public String getHost() {
    return host;
  }

  public String getAccount() {
    return account;
  }
}
