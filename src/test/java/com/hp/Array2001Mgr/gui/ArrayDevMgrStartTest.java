/*
 * Runs the real program's main on a side thread, with System.exit turned into an ExitTrapped
 * exception, and checks where each kind of start leads: a usage dialog and exit, a chosen first
 * tab, an init error and exit, a login, or fewer tabs because of system properties. Each test
 * waits for the dialog it expects, reads it, answers it, then joins the main thread and looks at
 * what ended it. After each test the properties are cleared and all windows and the device model
 * are ended, so the next start begins afresh.
 */
package com.hp.Array2001Mgr.gui;

import static com.hp.Array2001Mgr.gui.MainWindowTestSupport.*;
import static org.junit.Assert.*;

import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.Array2001Mgr.gui.diagnostics.ArrayPanel;
import com.hp.PanDevice.HpJCtrls.HpTabCtrl;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** How the program starts: arguments, initial panel, init errors, login and the start settings. */
public class ArrayDevMgrStartTest {
  /**
   * Expected titles and texts come from these bundles by key, so the tests match whatever the
   * program shows for those keys.
   */
  private static Message gui = new Message("com.hp.Array2001Mgr.gui.gui");
  private static Message security = new Message("com.hp.Array2001Mgr.gui.security.security");

  @BeforeClass
  public static void trap() {
    // From here on, a System.exit in the program throws ExitTrapped on the main thread, where
    // startMain stores it in ended instead of the JVM stopping.
    trapExit();
  }

  @AfterClass
  public static void release() {
    releaseExit();
  }

  @After
  public void end() throws Exception {
    // These are cleared whether the test passed or failed, so a later start never reads a value a
    // test left behind.
    System.clearProperty("GUI_READ_ONLY");
    System.clearProperty("USE_SERIAL_PORT");
    stop();
  }

  /** Starts the program, answers the dialog with the title by OK and gives the text it showed. */
  private static String startAndAnswer(String[] args, String title, Throwable[] ended) throws Exception {
    Thread main = startMain(args, ended);
    JDialog d = waitForDialog(title);
    // The text is read before OK is clicked, while the dialog still shows.
    String text = text(d);
    click(d, "OK");
    // Waits at most 30 s for main to return or to end by the trapped exit.
    main.join(30000);
    return text;
  }

  @Test
  public void usageThenExitWithoutATargetOrWithBadArguments() throws Exception {
    // Case by case: no arguments get the usage-error title, while -?, an empty -initialpanel=
    // value with a target, and three arguments all get the plain usage title; every case must then
    // exit.
    String[][] argsList = {{}, {"-?"}, {"-initialpanel=", "x"}, {"a", "b", "c"}};
    String[] titles = {"usageerrheader", "usageheader", "usageheader", "usageheader"};
    for (int i = 0; i < argsList.length; i++) {
      Throwable[] ended = new Throwable[1];
      String text = startAndAnswer(argsList[i], gui.getStr(titles[i]), ended);
      assertTrue(text.contains(gui.getStr("usage")));
      assertTrue(ended[0] instanceof ExitTrapped);
    }
  }

  @Test
  public void initialPanelOpensTheTabOfItsHelpTopic() throws Exception {
    Throwable[] ended = new Throwable[1];
    // The help topic config_rebuild must pick both the major tab and its sub-tab; the join lets
    // main finish building the window first.
    startMain(new String[] {"-initialpanel=config_rebuild", sampleTarget()}, ended).join(60000);
    HpTabCtrl tabs = mainTabs();
    assertEquals("Configuration", tabs.getTabName(tabs.getTabSelected()));
    HpTabCtrl config = (HpTabCtrl)tabs.getTabPanel(tabs.getTabSelected());
    assertEquals("Rebuild", config.getTabName(config.getTabSelected()));
  }

  @Test
  public void missingDescriptionShowsTheInitErrorThenExits() throws Exception {
    Throwable[] ended = new Throwable[1];
    String text = startAndAnswer(new String[] {"localhost:/nonexistent/array.desc"}, gui.getStr("fataltitle"), ended);
    assertTrue(text, text.contains(gui.getStr("initerr1") + "'localhost:/nonexistent/array.desc'"));
    // The second part of the message repeats the model's own init error, which must name the
    // missing path.
    assertTrue(text, text.contains(gui.getStr("initerr2") + ArrayDM.instance().getInitError()));
    assertTrue(text, ArrayDM.instance().getInitError().contains("/nonexistent/array.desc"));
    assertTrue(ended[0] instanceof ExitTrapped);
  }

  private static void fillLogin(final JDialog login, final String name, final String password) throws Exception {
    onEdt(new Callable<Object>() {
      public Object call() {
        all(login, JPasswordField.class).get(0).setText(password);
        // JPasswordField is itself a JTextField, so it is skipped here to keep the password from
        // being overwritten by the name.
        for (JTextField f : all(login, JTextField.class)) {
          if (!(f instanceof JPasswordField)) f.setText(name);
        }
        return null;
      }
    });
  }

  @Test
  public void loginWhenTheArraysSecurityIsOn() throws Exception {
    // sampleTarget fails if the sample lacks the first text, so this also checks that the sample
    // starts with security off.
    String target = sampleTarget("sdmsecurity=off", "sdmsecurity=on");
    Throwable[] ended = new Throwable[1];
    Thread main = startMain(new String[] {target}, ended);
    JDialog login = waitForDialog(security.getStr("logintitle"));
    // An empty name must be refused with the usernameEmpty text, after which the login dialog
    // shows again.
    fillLogin(login, "", "secret");
    click(login, "OK");
    JDialog error = waitForDialog(gui.getStr("loginFailed"));
    assertTrue(text(error).contains(gui.getStr("usernameEmpty")));
    click(error, "OK");
    login = waitForDialog(security.getStr("logintitle"));
    fillLogin(login, "operator", "secret");
    click(login, "OK");
    // A good login lets main return normally, leaving ended null and the frame showing.
    main.join(60000);
    assertNull(ended[0]);
    assertTrue(ArrayDevMgr.frame.isShowing());
    // Ended before the second start so that it gets a new frame and device model.
    stop();

    // Only the exact "true" means the serial port, which needs no login.
    System.setProperty("USE_SERIAL_PORT", "TRUE");
    main = startMain(new String[] {target}, ended);
    // Cancelling the login must end in the unauthorised-access message and an exit.
    click(waitForDialog(security.getStr("logintitle")), "Cancel");
    JDialog refused = waitForDialog(gui.getStr("loginFailed"));
    assertTrue(text(refused).contains(gui.getStr("unauthAccess")));
    click(refused, "OK");
    main.join(30000);
    assertTrue(ended[0] instanceof ExitTrapped);
  }

  @Test
  public void readOnlyLeavesOutChangeButtonsAndSerialPortLeavesOutLoginDownloadAndPerformance() throws Exception {
    // Both are set before the start, which reads them. Read-only takes the change buttons out of
    // Diagnostics. The serial port takes out Download and Performance, and with security on the
    // start still completes without the login dialog being answered.
    System.setProperty("GUI_READ_ONLY", "true");
    System.setProperty("USE_SERIAL_PORT", "true");
    Throwable[] ended = new Throwable[1];
    startMain(new String[] {sampleTarget("sdmsecurity=off", "sdmsecurity=on")}, ended).join(60000);
    assertNull(ended[0]);
    assertEquals(Arrays.asList("Identity", "Status", "LUN Management", "Configuration", "Diagnostics", "License"),
                 tabNames(mainTabs()));
    ArrayPanel diag = all(ArrayDevMgr.frame.getContentPane(), ArrayPanel.class).get(0);
    assertEquals(0, all(diag, SanButton.class).size());
  }
}
