package com.hp.Array2001Mgr.gui.common;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.ScsiException;
import com.hp.PanUtils.GTrace;

import java.awt.Component;
import java.awt.Dialog;
import java.rmi.RemoteException;

/**
 *
 *
 * <p>
 * ExceptionHandler is a static class that uses a cohesive decomposition
 * of Exceptions to determine appropriate error messages for display in
 * a gui.  This class decomposes exceptions to their string elements
 * for display in a gui.
 * </p>
 */
public class ExceptionHandler {

  /**
   * Parent Component for this exception handler
   */
  private static Component defaultParent;

  /**
   * Types of the supported exceptions
   */
  private static final int REMOTE_TYPE = 0;
  private static final int DEVICE_TYPE = 1;
  private static final int SCSI_TYPE = 2;
  private static final int UNKNOWN_TYPE = 100;

  /**
   * Type of information to get from getInformation
   */
  private static final int INFO_MESSAGE = 0;
  private static final int INFO_CAPTION = 1;
  private static final int INFO_KEY = 2;

  /**
   * One resource bundle, loaded once, serves every caption, body and label lookup in this class.
   */
  private static Message rb = new Message("com.hp.Array2001Mgr.gui.common.common");

  /**
   * Set the default parent component
   * @param parent the parent component
   */
  public static void setParent(Component parent) {
    // Used whenever a caller passes null or a non-component owner.
    ExceptionHandler.defaultParent = parent;
  }

  /**
   * Show an error dialog box for the given exception of this component
   *
   * @param o - The component to parent the error dialog off.
   * @param e - The exception that caused the error
   */
  public static void showMessage(Object o, Exception e) {
    // The key names the exception, e.g. "device_3_17", and resource entries "<key>_caption" and
    // "<key>_body" are looked up from it. A missing entry yields "", which the four-argument
    // overload replaces with the default text.
    String key = getInformation(o, e, INFO_KEY);
    // Get the associated caption
    String caption = getKeyData(key + "_caption");
    // Get the associated body
    String text = getKeyData(key + "_body");
    showMessage(o, e, text, caption);
  }

  /**
   * Show an error dialog box with the text for the given exception of this
   * component
   *
   * @param o The component to parent the error dialog off.
   * @param caption The text for the caption.
   * @param e The exception that caused the error
   */
  public static void showMessage(Object o, String caption, Exception e) {
    // A null caption means the caption is also taken from the key, exactly as in the two-argument
    // form.
    if (caption == null) {
      showMessage(o, e);
      // method already called - return
      return;
    }
    String key = getInformation(o, e, INFO_KEY);
    // Get the associated body
    String text = getKeyData(key + "_body");
    showMessage(o, e, text, caption);
  }

  /**
   * Show an error dialog box with the text for the given exception of this
   * component
   *
   * @param o The component to parent the error dialog off.
   * @param text The text for the body
   * @param e The exception that caused the error
   */
  public static void showMessage(Object o, Exception e, String text) {
    if (text == null) {
      showMessage(o, e);
      // method already called - return
      return;
    }
    String key = getInformation(o, e, INFO_KEY);
    // Get the associated caption
    String caption = getKeyData(key + "_caption");
    showMessage(o, e, text, caption);
  }

  /**
   * Show an error dialog box with the given text for the given exception of
   * this component
   *
   * @param o The component to parent the error dialog off.
   * @param text The text for the body
   * @param caption The text for the caption.
   * @param e The exception that caused the error
   */
  public static void showMessage(Object o, Exception e, String text, String caption) {

    // if the text resolve to null or empty string, then use default string
    String defaultText = getInformation(o, e, INFO_MESSAGE);
    // The default is computed even when text is supplied, because an INFO_MESSAGE request also
    // writes the exception to the trace. Every error shown is therefore traced once.
    if ((text == null) || (text.length() == 0)) {
      text = defaultText;
    }
    // if the caption resolve to null or empty string, then use default
    // string
    if ((caption == null) || (caption.length() == 0)) {
      caption = getInformation(o, e, INFO_CAPTION);
    }
    // actually call the command
    showErrorMessage(o, text, caption);
  }

  /**
   * Show an error dialog box with the given text
   *
   * @param o The component to parent the error dialog off.
   * @param text The text for the body
   * @param caption The text for the caption.
   */
  public static void showErrorMessage(Object o, String text, String caption) {
    // Owners that are not components fall back to the default parent.
    if ((o instanceof Component) || (o instanceof Dialog)) {
      showErrorDialog(o, text, caption);
    } else {
      showErrorDialog(defaultParent, text, caption);
    }
  }

  /**
   * Show an information dialog box with the given text
   *
   * @param text The text for the body
   * @param caption The text for the caption.
   */
  public static void showMessage(String text, String caption) {
    showDialog(defaultParent, text, caption);
  }

  /**
   * Show an information dialog box with the given text
   *
   * @param o The component to parent the information dialog off.
   * @param text The text for the body
   * @param caption The text for the caption.
   */
  public static void showMessage(Object o, String text, String caption) {
    // Owners that are not components are shown against the default parent.
    if ((o instanceof Component) || (o instanceof Dialog)) {
      showDialog(o, text, caption);
    } else {
      showMessage(text, caption);
    }
  }

  /**
   * Get the error information for requested type
   *
   * @param o The object the exception was viewed through
   * @param typeOfInformation The type of information that is requested
   * @return the fetched information
   */
  private static String getInformation(Object o, Exception e, int typeOfInformation) {
    // calculate the type of the exception
    int type = UNKNOWN_TYPE;
    // The tests run in order and a later match overrides an earlier one. An exception matching
    // several types is treated as SCSI first, then device, then remote.
    if (e instanceof RemoteException) {
      type = REMOTE_TYPE;
    }
    if (e instanceof DeviceException) {
      type = DEVICE_TYPE;
    }
    if (e instanceof ScsiException) {
      type = SCSI_TYPE;
    }
    // e must not be null, because toString is called on every path.
    String text = e.toString();
    switch (type) {
      case REMOTE_TYPE:
        if (typeOfInformation == INFO_CAPTION) {
          return  ExceptionHandler.getStr("remotecaption");
        }
        if (typeOfInformation == INFO_KEY) {
          return  "remote";
        }
        if (typeOfInformation == INFO_MESSAGE) {
          GTrace.trace(o, 2, "Remote Exception: " + text);
          return  ExceptionHandler.getStr("remote_body");
        }
        // A remote exception asked for any other information type falls through to the
        // unknown-type handling below.
        break;
      case DEVICE_TYPE:
        return ExceptionHandler.devInfo(o, (DeviceException) e, typeOfInformation);
      case SCSI_TYPE:
        return ExceptionHandler.scsiInfo(o, (ScsiException) e, typeOfInformation);

      default:
        // Type Unknown
	}
    // For unknown exceptions the body is the exception's own toString, traced along with the
    // exception itself.
    if (typeOfInformation == INFO_CAPTION) {
      return  ExceptionHandler.getStr("unknowncaption");
    }
    if (typeOfInformation == INFO_KEY) {
      return  "unknown";
    }
    if (typeOfInformation == INFO_MESSAGE) {
      GTrace.trace(e, o, 2, "Exception: " + text);
    }
    return  text;
  }

/**
   * Convert a SCSI error into chunks of strings that would be useful
   * to display in the GUI.
   *
   * @param o The component to mark as recipient
   * @param e The exception to decompose
   * @return The cohesivily decomposed string
   */
  private static String scsiInfo(Object o, ScsiException e, int typeOfInformation) {

    // Caption has no additional information beyond default
    if (typeOfInformation == INFO_CAPTION) {
      return  ExceptionHandler.getStr("scsicaption");
    }

    // The key uses the raw sense values. For example, SC 2, ASC 4 and ASCQ 1 give "scsi_2_4_1".
    String sc = String.valueOf(e.getSC());
    String asc = String.valueOf(e.getASC());
    String ascq = String.valueOf(e.getASCQ());

    if (typeOfInformation == INFO_KEY) {
      return  "scsi_" + sc + "_" + asc + "_" + ascq;
    }

    // Get the message
    String message = e.getMessage();
    // The body is the exception message followed by one labelled line each for SC, ASC and ASCQ.
    String text = message + "\n" +
      rb.getStr("sc") + ": " + sc + "\n" +
      rb.getStr("asc") + ": " + asc + "\n" +
      rb.getStr("ascq") + ": " + ascq;

    if (typeOfInformation == INFO_MESSAGE) {
      GTrace.trace(o, 2, "Scsi Exception: " + text);
      return  text;
    } else {
      // Any type other than key, caption or message yields a single space, not an empty string.
      return " ";
    }
  }

  /**
   * Convert a device error into chunks of strings that would be useful
   * to display in the GUI.
   *
   * @param o The component to mark as recipient
   * @param e The exception to decompose
   * @return The cohesivily decomposed string
   */
  private static String devInfo(Object o, DeviceException e, int typeOfInformation) {
    // Caption has no additional information beyond default
    if (typeOfInformation == INFO_CAPTION) {
      return  ExceptionHandler.getStr("devicecaption");
    }
    // For example, type 3 and code 17 give the key "device_3_17".
    String type = String.valueOf(e.getType());
    String code = String.valueOf(e.getErrCode());

    if (typeOfInformation == INFO_KEY) {
      return  "device_" + type + "_" + code;
    }

    // Get message
    String message = e.getMessage();
    // The body is the exception message followed by labelled type and error-code lines.
    String text = message + "\n" +
      ExceptionHandler.getStr("type") + ": " + type + "\n" +
      ExceptionHandler.getStr("errorcode") + ": " + code;
    if (typeOfInformation == INFO_MESSAGE) {
      GTrace.trace(o, 2, "Device Exception: " + text);
      return  text;
    } else {
      return " ";
    }
  }

  /**
   * This is just a front-end for a one line method, but is more
   * concise than writing out that whole expression
   * @param key returns the GUI string specified by the key.
   */
  private static String getStr(String key) {
    return  rb.getStr(key);
  }
  /**
   * Any failure during lookup becomes "", which showMessage treats as absent and replaces with the
   * default.
   */
  private static String getKeyData (String keyName) {
      String data;
      try {
        data = rb.getStr(keyName);
      } catch (Exception ex) {
	data = "";
      }
      return data;
  }
  /**
   * Exception Handler is a static class which should never be instantiated
   */
  private ExceptionHandler() {
  }

  /**
   * Create a error dialog that take the dialog to be parent to
   *
   * @param o The component to be parent to
   * @param text The text of the dialog
   * @param header The text for the title of the dialog
   */
  private static void showErrorDialog(Object 	o, 	String  	text, 	String  	header){
    // If the default parent is also null, the dialog is created with a null owner. Any non-null
    // owner must be a Component for the cast below.
    if (o == null) o = ExceptionHandler.defaultParent;
    // Null text or header becomes a single space, so the dialog always receives strings.
    text = (text==null) ? " ":text;
    header = (header==null) ? " ":header;
    // Differs from showDialog only in the fourth argument: 2 here, -1 there.
    HpOptionPane.createHpDialog (
	(Component)o, text, header,
	3,
	2,
	null, true);
  }
  /**
   * Create a information dialog that take the dialog to be parent to
   *
   * @param o The component to be parent to
   * @param text The text of the dialog
   * @param header The text for the title of the dialog
   */
  private static void showDialog(Object 	o, 	String  	text, 	String  	header){
    if (o == null) o = ExceptionHandler.defaultParent;
    text = (text==null) ? " ":text;
    header = (header==null) ? " ":header;
    HpOptionPane.createHpDialog (
	(Component)o, text, header,
	3,
	-1,
	null, true);
  }
}
