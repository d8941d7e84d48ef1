package com.hp.Array2001Mgr.common;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The file handling shared by the table readers and writers. A subclass reads or writes the lines
 * and reports its result through fireProgress; an exception ends the operation as failed with its
 * message.
 */
public abstract class CCommonFileIO
    implements CommonFileIO {
  private ChangeListener listener;

  /**
   * The state of the last operation, handed to the listener as the event source.
   */
  public static class ProgressInfo {
    private int percent;
    private boolean failed;
    private String status;
    private boolean statusChanged;

    ProgressInfo(int percent, boolean failed, String status, boolean statusChanged) {
      this.percent = percent;
      this.failed = failed;
      this.status = status;
      this.statusChanged = statusChanged;
    }

    public int getPercent() {
      return percent;
    }

    public boolean isFailed() {
      return failed;
    }

    public String getStatus() {
      return status;
    }

    public boolean isStatusChanged() {
      return statusChanged;
    }
  }

  public void addChangeListener(ChangeListener l) {
    listener = l;
  }

  public void removeChangeListener() {
    listener = null;
  }

  public void readFile(final String fileName, Component owner, boolean wait) {
    run(new Runnable() {
      public void run() {
        try {
          BufferedReader in = new BufferedReader(new FileReader(fileName));
          try {
            read(in);
          } finally {
            in.close();
          }
        } catch (Exception e) {
          fireProgress(0, true, e.getMessage());
        }
      }
    }, wait);
  }

  public void writeFile(final String fileName, Component owner, boolean wait) {
    run(new Runnable() {
      public void run() {
        try {
          PrintWriter out = new PrintWriter(new FileWriter(fileName));
          try {
            write(out);
          } finally {
            out.close();
          }
        } catch (Exception e) {
          fireProgress(0, true, e.getMessage());
        }
      }
    }, wait);
  }

  private void run(Runnable r, boolean wait) {
    if (wait) r.run();
    else new Thread(r).start();
  }

  /** Reads the entries and stages them on the array, ending with fireProgress. */
  protected abstract void read(BufferedReader in) throws Exception;

  /** Writes the entries staged on the array, ending with fireProgress. */
  protected abstract void write(PrintWriter out) throws Exception;

  protected void fireProgress(int percent, boolean failed, String status) {
    if (listener != null) {
      listener.stateChanged(new ChangeEvent(new ProgressInfo(percent, failed, status, true)));
    }
  }
}
