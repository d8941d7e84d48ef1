package com.hp.PanUtils;

// Stand-in for the platform's applet logon hook (not available). The program only announces that
// it runs as an applet; nothing is asked of the hook.
public class JCoreLogon {
  public static void inApplet() {
  }
}
