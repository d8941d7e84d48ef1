package com.hp.PanUtils;

// Stand-in for the trace library of the management platform (not available): a trace sink that
// prints the messages whose mask shares a bit with the GTRACE_MASK system property (0, silent, by
// default) to standard error.
public class GTrace {
  private static final int traceMask = Integer.decode(System.getProperty("GTRACE_MASK", "0")).intValue();

  public static void trace(Object source, int mask, String msg) {
    if ((mask & traceMask) != 0) {
      System.err.println(name(source) + ": " + msg);
    }
  }

  public static void trace(Throwable t, Object source, int mask, String msg) {
    if ((mask & traceMask) != 0) {
      System.err.println(name(source) + ": " + msg);
      t.printStackTrace();
    }
  }

  private static String name(Object source) {
    if (source == null) return "";
    return source instanceof Class ? ((Class)source).getName() : source.getClass().getName();
  }
}
