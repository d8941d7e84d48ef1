package com.hp.PanUtils.ConfigParams;

import java.applet.Applet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

// Stand-in for the platform's configuration parameters (not available). Inside an applet a key is
// the applet's parameter; in a standalone run it is the JVM system property of the same name
// (java -DGUI_READ_ONLY=true ...). dumpParams prints every key read so far with its value.
public class PanConfigParams {
  private static Applet applet = null;
  private static Map values = new TreeMap();

  public PanConfigParams() {
  }

  public static void inApplet(Applet a) {
    applet = a;
  }

  public static synchronized String getKeyValue(String key, String def) {
    String value = (applet != null) ? applet.getParameter(key) : System.getProperty(key);
    if (value == null) value = def;
    values.put(key, value);
    return value;
  }

  public static synchronized void dumpParams() {
    for (Iterator i = values.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry e = (Map.Entry)i.next();
      System.out.println(e.getKey() + "=" + e.getValue());
    }
  }
}
