package com.hp.Array2001Mgr.common;

import java.awt.Component;

import javax.swing.event.ChangeListener;

/**
 * Reads or writes a table staged on the array from or to a file. Each operation ends with a
 * ChangeEvent whose source is a CCommonFileIO.ProgressInfo.
 */
public interface CommonFileIO {
  void addChangeListener(ChangeListener l);

  void removeChangeListener();

  /** With wait true the file is read before this returns; owner may be null. */
  void readFile(String fileName, Component owner, boolean wait);

  void writeFile(String fileName, Component owner, boolean wait);
}
