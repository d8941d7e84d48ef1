package com.hp.Array2001Mgr.gui.common;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads the texts of one resource bundle. A missing key throws MissingResourceException, which
 * several callers rely on to find the end of a list or to fall back to a default.
 */
public class Message {
  private ResourceBundle rb;

  public Message(String baseName) {
    rb = ResourceBundle.getBundle(baseName);
  }

  public String getStr(String key) {
    return rb.getString(key);
  }

  public String getStr(String key, String arg) {
    return getStr(key, new Object[] {arg});
  }

  public String getStr(String key, Object[] args) {
    return MessageFormat.format(getStr(key), args);
  }
}
