package com.hp.Array2001Mgr.gui;

import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.capacity.CapacityPanel;
import com.hp.Array2001Mgr.gui.common.AnimationModelListener;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.Array2001Mgr.gui.configuration.GeneralSettingsPanel;
import com.hp.Array2001Mgr.gui.configuration.HostPortBehaviorPanel;
import com.hp.Array2001Mgr.gui.configuration.RebuildPanel;
import com.hp.Array2001Mgr.gui.diagnostics.ArrayPanel;
import com.hp.Array2001Mgr.gui.diagnostics.DiskPanel;
import com.hp.Array2001Mgr.gui.download.DloadDevicePanel;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.Array2001Mgr.gui.identity.IdentityScrollPane;
import com.hp.Array2001Mgr.gui.license.ArrayLicensePanel;
import com.hp.Array2001Mgr.gui.license.SoftwareLicensePanel;
import com.hp.Array2001Mgr.gui.lunmgmt.LogicalMgmtPanel;
import com.hp.Array2001Mgr.gui.lunmgmt.SecureManagerPanel;
import com.hp.Array2001Mgr.gui.lunmgmt.SnapshotMgmtPanel;
import com.hp.Array2001Mgr.gui.performance.PerformancePanel;
import com.hp.Array2001Mgr.gui.security.UserLoginPanel;
import com.hp.Array2001Mgr.gui.status.ArrayStatusPane;
import com.hp.Array2001Mgr.gui.status.ComponentStatusPane;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.PanDevice.HpJCtrls.CassiniHeader;
import com.hp.PanDevice.HpJCtrls.HpButton;
import com.hp.PanDevice.HpJCtrls.HpHeaderEvent;
import com.hp.PanDevice.HpJCtrls.HpHeaderListener;
import com.hp.PanDevice.HpJCtrls.HpTabCtrl;
import com.hp.PanDevice.PerfDB.PerfMetric_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.JCoreLogon;
import com.hp.cssi.security.SessionToken;
import com.hp.cssi.security.client.ClientLoginUI;
import com.hp.cssi.security.client.SecurityClient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 *
 * <code>ArrayDevMgr</code> is the Array management GUI.
 *
 *
 *
 */

public class ArrayDevMgr extends JApplet implements HpHeaderListener, ClientLoginUI {
    /**
     * Resource bundle for internationalization:
     */
    private static Message rb = new Message("com.hp.Array2001Mgr.gui.gui");
    private static Message lunrb = new Message("com.hp.Array2001Mgr.gui.lunmgmt.lunmgmt");
    private static Message configrb = new Message(
            "com.hp.Array2001Mgr.gui.configuration.configuration");
    private static Message loginrb = new Message("com.hp.Array2001Mgr.gui.security.security");
    /**
     * Variables and data for implementing the animation
     */
    static int framenum = 0; // FRAMENUM is current icon being shown
    static int delay = 0;
    private final int DELAY_MAX = 1; // select your animation speed with this
    /**
     * Constants
     */
    // Default Device File Name
    public static final String DEFAULT_DEVICE_FILE = "/dev/Array_test";
    // Help System File Name. (there is a copy for each help system)
    private static final String CASSINI_HELP_SYS_NAME = "Cassini_Help_System.hs";
    private static final String CRONUS_HELP_SYS_NAME = "Cronus_Help_System.hs";
    // HELP_TOPIC_NAME is the Help System's Intro topic.
    private static final String HELP_TOPIC_NAME = "Intro";
    // Variables for viewing overviews and conducting save operations.
    private static boolean smNeedSave = false;
    private static boolean hpbNeedSave = false;
    /**
     * Variables
     */
    // Flag for running as standalone or in a Webpage via Applet
    boolean isStandalone = false;
    // Flag for indicating if Array device initialization is OK.
    boolean isDevInitOK = false;
    // Flags for indicating if user has been granted access to GUI
    boolean loginSuccess = false;
    private static final int CREDENTIALS_VALID = 0;
    private static final int LOGIN_CANCELED = 1;
    private static final int USERNAME_INVALID = 2;
    private static final int PASSWORD_INVALID = 3;
    // Host Process Top Header window
    private MyHpHeader topBanner;
    // Refresh Button - located within topBanner
    private SanButton refreshBtn;
    // Main Tab Control Set
    private HpTabCtrl mainTabbedPane;
    private HpTabCtrl statusPane;
    // help:
    GuiHelpFrame helpFrame; // foreign frame containing help-system objects
    boolean helpInit; // whether the help frame has been set up
    String helpTopic; // the topic that will be displayed on the help frame
    // command-line startup options:
    boolean initialPanelReq;
    String initialPanelCode;
    String targetDeviceName;
    PerfMetric_IF lArrayPM;
    
    // Splash screen:
    private JWindow splash;
    // Read only mode flag - disables any options that may change configuration
    // (set using PanConfigParams and GUI_READ_ONLY keyword)
    private boolean readOnly;
    private String readOnlyStr;
    // Serial Port mode flag - disables any options that are not available
    // when using the serial port (set using PanConfigParams and USE_SERIAL_PORT keyword)
    private boolean serialPortActive;
    private String serialStr;

    // User Security mode flag
    private boolean userSecurityEnabled;

    // User Name and Password fields
    private String userName;
    private String userPassword;
    private int userLoginStatus;

    // for saving the overviews:
    private static SecureManagerPanel smp;
    private static HostPortBehaviorPanel hpbPanel;

    /**
     * Constructor for ArrayDevMgr
     */
    public ArrayDevMgr() {

	try {
	    // On failure the default look and feel stays in effect.
	    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
	} catch (Exception e) {
	    // Is ignored.
	}
    }

    public String getUserAccount(String realm) {
	GTrace.trace(this, 1, "GetUserAccount called");
	return userName;
    }

    public String getUserPassword(String realm, String account) {
	GTrace.trace(this, 1, "GetUserPassword called ");
	return userPassword;
    }

    public boolean doUserLogin(String realm) {
	GTrace.trace(this, 1, "doUserlogin called ");

	// Allows up to three login dialogs. The loop stops early on a cancel or on accepted
	// credentials. The result is true whenever the dialogs ran, even after three rejected entries;
	// only an exception from invokeAndWait gives false.
	for (int i = 0; i < 3; i++) {
	    // Clearing the stored name makes displayUserLogin prompt again, because it prompts only
	    // while userName is empty.
	    userName = new String();
	    userPassword = new String();
	    Runnable dispLogin = new Runnable() {
		    public void run() {
			userLoginStatus = displayUserLogin();
		    }
		};

	    try {
		// Blocks until the dialog has been answered, so userLoginStatus holds this attempt's
		// result before it is tested below.
		SwingUtilities.invokeAndWait(dispLogin);
	    } catch (Exception e) {
		GTrace.trace(this, 805306369, e.getMessage());
		return false;
	    }

	    // This is cleared on every attempt. Only getST sets it to true, and only after
	    // SecurityClient.login returns normally.
	    loginSuccess = false;

	    if (userLoginStatus == LOGIN_CANCELED
		|| userLoginStatus == CREDENTIALS_VALID)
		break;
	}
	return true;
    }

    private SessionToken getST(String hostName) {
	SessionToken st = null;

	GTrace.trace(this, 1,
		     "GetST called  - Calling setUICallBack ");
	// Registers this object before login so SecurityClient can call back into getUserAccount,
	// getUserPassword and doUserLogin.
	SecurityClient.setUICallback(this);
	GTrace.trace(this, 1, "Called setUICallBack ");

	try {
	    GTrace.trace(this, 1,
			 "Logging into CSSI security server on " + hostName);
	    st = SecurityClient.login(hostName);
	    loginSuccess = true;
	    GTrace.trace(this, 1073741823,
			 "Login successfully Completed !");
	    return st;
	} catch (Exception ex) {
	    GTrace.trace(this, 1073741823, ex.getMessage());
	    loginSuccess = false;
	    return st;
	}
    }



    /**
     * Initialize the Swing applet.
     */
    public void init() {
	jbInit();
    }

    /**
     * Component initialization.
     */
    private void jbInit() {

	// Parse the configuration parameters if we're an applet.
	if (!isStandalone) {
	    PanConfigParams.inApplet(this);
	    JCoreLogon.inApplet();
	}

	// Display the splash screen.
	displaySplash();

	/* Set it to be enabled when the property is read and false when the property is missing
	   or if it is set to false. */
	readOnlyStr = PanConfigParams.getKeyValue("GUI_READ_ONLY", "false");
	// Case-sensitive exact match, so "TRUE" or "yes" leaves read-only mode off.
	readOnly = readOnlyStr.equals(String.valueOf(true)); 

	/* Set it to be enabled when the property is read and false when the property is missing
	   or if it is set to false. */
	serialStr = PanConfigParams.getKeyValue("USE_SERIAL_PORT", "false");
	serialPortActive = serialStr.equals(String.valueOf(true)); 
	
	// Startup trace message:
	GTrace.trace(this, 1073741823, "GUI: Starting ...");

	// Initialize the startup parameters:
	if (!isStandalone) {
	    // TARGET=targetName
	    targetDeviceName = PanConfigParams.getKeyValue("TARGET", "<none>");
	    // INITIAL_SCREEN=fileName
	    initialPanelCode = PanConfigParams.getKeyValue("INITIAL_SCREEN",
		                                           "<none>");
	    if (!initialPanelCode.equals("<none>")) {
		initialPanelReq = true;
	    }
	}

	GTrace.trace(this, 1,
		     "targetDeviceName = " + targetDeviceName);
	if (initialPanelReq) {
	    GTrace.trace(this, 1,
		         "initialPanelCode = " + initialPanelCode);
	} else {
	    GTrace.trace(this, 1, "No initialPanelCode");
	}

	// Create the device handling object:
	ArrayDM.setTargetName(targetDeviceName);
	lArrayPM = null;
	Array gdo = ArrayDM.instance().getArray();

	// Store the parent for message dialogs:
	ArrayDM.setParent(this);

	// Make sure we found the device. If not, leave ...
	if (gdo == null) {
	    // Leaves isDevInitOK false and builds no tabs. start() then shows the init error instead
	    // of starting threads, and main exits.
	    return;
	}

	// Ok so far:
	isDevInitOK = true;

	String hostname = null;

	try {
	    hostname = InetAddress.getLocalHost().getHostName();
	} catch (Exception e) {
	    hostname = null;
	}

	// Checks if SecurityDataModule is installed or not on the box
	userSecurityEnabled = ArrayDM.instance().isSDMSecurityOn(targetDeviceName);

	if (userSecurityEnabled) {
	    GTrace.trace(this, 1073741823, "Security is turned on!");
	} else {
	    GTrace.trace(this, 1073741823, "Security is not on!");
	}

	// The login check runs whenever serialPortActive is off, as the download and performance
	// tabs are shown.
	if (!serialPortActive) {
	    if (userSecurityEnabled) {

		// check access only if both security flag is true and
		// using tcp/ip connection
		// i.e not using serial port

		GTrace.trace(this, 1073741823, 
			     "Checking for Security ...");
		SessionToken st = getST(ArrayDM.getHostName());

		if (st == null) {
		    // Login failed. Now exit the application.
		    ExceptionHandler
			.showErrorMessage(frame, getStr("unauthAccess"),
					  getStr("loginFailed"));
		    GTrace.trace(this, 1073741823,
				 "Login failed. You are not allowed to access this system");
		    // Ends the whole JVM, so nothing after this runs whether the program is an applet or
		    // standalone.
		    System.exit(0);
		}
	    }
	}

	lArrayPM = ArrayDM.instance().getPerfDB();

	// Set up parent for the exception handler:
	ExceptionHandler.setParent(getContentPane());

	// Initialize refresh button.
	refreshBtn = new SanButton(rb, "refresh");
	refreshBtn.sizeToFit("Refresh", new Insets(0, 0, 0, 0));

	// Prepare the help system:
	helpFrame = null;
	helpInit = false;
	helpTopic = HELP_TOPIC_NAME;

	// Initialize main tab control set, ...and then from left-to-right...

	mainTabbedPane = new HpTabCtrl(HpButton.TAB_TYPE_TABS, HpButton.TAB_ORIENTATION_NORTH);

	// Initialize Host Process Header
	topBanner = new MyHpHeader(this);
	topBanner.addHpHeaderListener(this);
	refreshBtn.addActionListener(new RefreshAL()); // listen for event
	topBanner.add(refreshBtn);
	refreshBtn.getParent().setBackground(RemoraIcons.darkBlue);

	// Initialize Identity Tab
	mainTabbedPane.addTab(getStr("identity"), new IdentityScrollPane());

	// Initialize Status Tab Set
	statusPane = new HpTabCtrl(HpButton.TAB_TYPE_BUTTONS, HpButton.TAB_ORIENTATION_NORTH);
	statusPane.addTab(getStr("arraystatus"), new ArrayStatusPane());
	statusPane.addTab(getStr("compstatus"), new ComponentStatusPane());
	statusPane.addTab(getStr("capacity"), new CapacityPanel());
	mainTabbedPane.addTab(getStr("status"), statusPane);

	// Initialize LUN Management Tab
	HpTabCtrl lunPane = new HpTabCtrl(HpButton.TAB_TYPE_BUTTONS, HpButton.TAB_ORIENTATION_NORTH);
	lunPane.addTab(getStr("logicallun"), new LogicalMgmtPanel(isStandalone));
	lunPane.addTab(getStr("snapshotlun"), new SnapshotMgmtPanel());
	smp = new SecureManagerPanel();
	lunPane.addTab(getStr("securemanager"), smp);
	mainTabbedPane.addTab(getStr("lunmgmttitle"), lunPane);

	// Initialize Configuration Tab
	HpTabCtrl configPane = new HpTabCtrl(HpButton.TAB_TYPE_BUTTONS, HpButton.TAB_ORIENTATION_NORTH);
	configPane.addTab(getStr("gensettings"), new GeneralSettingsPanel());
	configPane.addTab(getStr("rebuild"), new RebuildPanel());
	hpbPanel = new HostPortBehaviorPanel();
	configPane.addTab(getStr("hostport"), hpbPanel);
	mainTabbedPane.addTab(getStr("config"), configPane);

	// Initialize Diagnostics Tab
	HpTabCtrl diagPane = new HpTabCtrl(HpButton.TAB_TYPE_BUTTONS, HpButton.TAB_ORIENTATION_NORTH);
	diagPane.addTab(getStr("diagarray"), new ArrayPanel());
	diagPane.addTab(getStr("diagdisk"), new DiskPanel());
	mainTabbedPane.addTab(getStr("diagnostics"), diagPane);

	// Insert Download Tab only if serialPortActive flag is false (code download
	//   is not offered over the serial port)
	if (!serialPortActive) {
	    // Initialize Download Tab
	    HpTabCtrl dloadPane = new HpTabCtrl(HpButton.TAB_TYPE_BUTTONS, HpButton.TAB_ORIENTATION_NORTH);
	    dloadPane.addTab(getStr("cdownload"), new DloadDevicePanel('C'));
	    dloadPane.addTab(getStr("edownload"), new DloadDevicePanel('L'));
	    dloadPane.addTab(getStr("ddownload"), new DloadDevicePanel('D'));
	    mainTabbedPane.addTab(getStr("download"), dloadPane);
	}

	// Initialize Performance Tab if we have access to the Performance DB and serialPortActive flag
	//   is false
	if (lArrayPM != null && !serialPortActive) {
	    mainTabbedPane.addTab(getStr("performance"), new PerformancePanel(lArrayPM));
	}

	// Initialize License Tab
	HpTabCtrl licensePane = new HpTabCtrl(HpButton.TAB_TYPE_BUTTONS, HpButton.TAB_ORIENTATION_NORTH);
	licensePane.addTab(getStr("arraylicense"), new ArrayLicensePanel());
	licensePane.addTab(getStr("softwarelicense"), new SoftwareLicensePanel());
	mainTabbedPane.addTab(getStr("license"), licensePane);

	// Get this mess into the frame...

	Container pane = getContentPane();
	pane.add(topBanner, BorderLayout.NORTH);
	pane.add(mainTabbedPane, BorderLayout.CENTER);

	// Must follow every addTab call, because it finds the target by walking the tab names added
	// above.
	setInitialPanel();

	// Add a Help Keyboard Listener. It gets every key press of the window through the focus
	// manager, since key events go to the focus owner and a child mostly holds the focus.

	final KeyAdapter helpKeyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
		    if ((e.getKeyCode() == KeyEvent.VK_F1) || // Windows-platform help
			(e.getKeyCode() == KeyEvent.VK_HELP)	// Solaris-platform help
			) {
			// F1 and Help take the same path as a header event with ID 2203, which opens context
			// help.
			hpheaderEventReceiver(new HpHeaderEvent(this, HpHeaderEvent.HELP_REQUESTED));
		    }
		}
	    };
	KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
		public boolean dispatchKeyEvent(KeyEvent e) {
		    if (e.getID() == KeyEvent.KEY_PRESSED) helpKeyListener.keyPressed(e);
		    return false;
		}
	    });
    }

    /**
     * Start the applet.
     */
    public void start() {

	// Display the applet parameters if required.
	if (PanConfigParams.getKeyValue("DUMP_CONFIG_PARAMS", "false")
	    .equals("true")) {
	    PanConfigParams.dumpParams();
	}

	if (isDevInitOK) {
	    GTrace.trace(this, 1, "start applet");
	    // Background threads start only after a successful init, and destroy() deletes the same
	    // singleton.
	    ArrayDM.instance().startThreads();
	} else {
	    String errorMsg = (new StringBuffer())
		.append(getStr("initerr1"))
		.append("'")
		.append(ArrayDM.getTargetName())
		.append("'\n")
		.append(getStr("initerr2"))
		.append(ArrayDM.instance().getInitError())
		.toString();
	    JOptionPane.showMessageDialog(getContentPane(), errorMsg,
					  getStr("fataltitle"),
					  JOptionPane.ERROR_MESSAGE, null);

	}

	// Take down the splash screen.
	hideSplash(1);
    }

    /**
     * Stop the applet.
     */
    public void stop() {
	GTrace.trace(this, 1, "stop applet");
    }

    /**
     * Destroy the applet.
     */
    public void destroy() {
	GTrace.trace(this, 1, "destroy applet");
	ArrayDM.instance().delete();
    }

    /**
     * Get Applet information.
     *
     * @return a String describing the applet.
     */
    public String getAppletInfo() {
	GTrace.trace(this, 1, "getApletInfo");
	return "Applet Information";
    }

    /**
     * Get parameter info.
     *
     * @return a ParameterInfo array.
     */
    public String[][] getParameterInfo() {
	return null;
    }

    /**
     * Get named parameter [applet / standalone].
     *
     * @param key (param name)
     * @param def (default param value)
     *
     * @return a String.
     */
    public String getParameter(String key, String def)
    {
	// Standalone runs read JVM system properties; applets read tag parameters. Both fall back to
	// def.
	return isStandalone ? System.getProperty(key, def) :
	    (getParameter(key) != null ? getParameter(key) : def);
    }

    /**
     * Process events sent by the HP Header.
     *
     * @param evt - the event.
     */
    public void hpheaderEventReceiver(HpHeaderEvent evt) {
	int type = evt.getEventID();
	if (type == HpHeaderEvent.HELP_REQUESTED) {
	    Runnable aRunnable = new Runnable() {
		    public void run() {
			ArrayDM.instance().setWaitCursor(true);

			int majorTab = mainTabbedPane.getTabSelected();
			JComponent c = mainTabbedPane.getTabPanel(majorTab);
			String majorTabName = mainTabbedPane.getTabName(majorTab);

			// A major tab without sub-tabs yields the context "<major> none". getHelpTopic turns
			// that into the key "<major>_none".
			int minorTab = -1;
			String minorTabName = "none";
			if ((c != null) && (c instanceof HpTabCtrl)) {
			    HpTabCtrl t = (HpTabCtrl) c;
			    minorTab = t.getTabSelected();
			    minorTabName = t.getTabName(minorTab);
			}

			String context = majorTabName + " " + minorTabName;
			// The topic is recomputed from the current selection on every request, so the help
			// frame follows the visible tab.
			helpTopic = getHelpTopic(context);

			GTrace
			    .trace(ArrayDevMgr.this, 1,
				   "Tab Selected: " + context);
			GTrace
			    .trace(ArrayDevMgr.this, 1,
				   "  Help Topic: " + helpTopic);

			if (setupHelpSystem()) {
			    helpFrame.show();
			    helpFrame.ShowHelp(helpTopic);
			} else {
			    JOptionPane
				.showMessageDialog(ArrayDevMgr.this,
						   getStr("helpna"),
						   getStr("hpwindow"),
						   JOptionPane.INFORMATION_MESSAGE);
			}
			ArrayDM.instance().setWaitCursor(false);
		    }
		};

	    Thread aThread = new Thread(aRunnable);
	    // run() executes the runnable on the calling thread and starts no new thread. The help
	    // frame and the wait cursor are therefore settled before this method returns.
	    aThread.run();
	} else if (type == HpHeaderEvent.STATUS_CLICKED) {
	    // Show the Status tab / Array Status sub-tab
	    mainTabbedPane.setSelectedIndex(mainTabbedPane
					    .getTabIndex(getStr("status")));
	    // Tabs are found by their localized labels, so these keys must match the ones used when
	    // the tabs were added.
	    statusPane.setSelectedIndex(statusPane
					.getTabIndex(getStr("arraystatus")));
	}
    }

    /**
     * sets the initial panel (which panel is visible)
     */
    private void setInitialPanel() {
	if (!initialPanelReq) {
	    return; // no initial panel to set
	}

	int majorTab = -1;
	int minorTab = -1;
	boolean found = false;
	HpTabCtrl subPane = null;
	String mjName = null;
	String mnName = null;

	// this only handles major and minor tabs
	// (so there is no provision for matching triple-tabbed panels)
	while (!found) {
	    majorTab += 1;
	    mjName = mainTabbedPane.getTabName(majorTab);
	    if (mjName == null) {
		break;
	    } else {
		mnName = "none"; // so we can test minor tabs if present
		found = checkInitPanel(mjName, mnName);
		if (found) {
		    // A match on the major tab alone selects only that tab and leaves its sub-tab
		    // selection as it was.
		    subPane = null; // so only the major tab is selected
		    break;
		} else { // compare the minor tabs
		    JComponent c = mainTabbedPane.getTabPanel(majorTab);
		    if ((c != null) && (c instanceof HpTabCtrl)) { // the major
								   // tab has
								   // minor tabs
			subPane = (HpTabCtrl) c;
			minorTab = -1;
			while (!found) {
			    minorTab += 1;
			    mnName = subPane.getTabName(minorTab);
			    if (mnName == null) { // no more minor tabs
				break;
			    } else {
				found = checkInitPanel(mjName, mnName);
			    }
			}
		    }
		}
	    }
	}

	if (!found) {
	    return; // didn't find the desired tab so bail out
	} else {
	    GTrace.trace(this, 2, "checkInitPanel(" + mjName
			 + "," + mnName + ") returns TRUE");
	    mainTabbedPane.setSelectedIndex(majorTab); // make the initial major
						       // tab visible
	    if (subPane != null) {
		subPane.setSelectedIndex(minorTab); // make the initial minor tab
						    // visible
	    }
	}
    }

    /**
     * checks whether the supplied major tab and minor tab represent the
     * requested initial tab
     */
    private boolean checkInitPanel(String majorTabName, String minorTabName) {
	String context = majorTabName + " " + minorTabName;
	// Side effect: helpTopic is overwritten with each candidate, so after the search it holds the
	// last topic checked. INITIAL_SCREEN and -initialpanel= values are compared against help topic
	// strings, not against tab labels.
	helpTopic = getHelpTopic(context);
	if (helpTopic == null) {
	    return false;
	} else {
	    if (helpTopic.equals(initialPanelCode)) {
		return true;
	    } else {
		return false;
	    }
	}
    }

    /**
     * setup the help system if it hasn't been setup yet and if the system can
     * handle it
     */
    private boolean setupHelpSystem() {
	if (helpFrame != null) {
	    return true;
	}

	// Returns false for good after one real setup attempt. A postponed attempt below does not set
	// helpInit, so it can be retried later.
	if (helpInit) {
	    return false; // only one attempt at setting up the help system
	}

	// till the array type is known,
	// don't try to show the GUI help frame:
	if (!ArrayDM.typeDetermined()) {
	    // postpone help system setup
	    return false;
	}

	helpInit = true;

	// setup the foreign frame:
	HelpSet helpset;
	JHelp browser;
	String urlName = "<none>";
	URL url = null;
	String helpSysName;
	helpSysName = CRONUS_HELP_SYS_NAME;

	GTrace.trace(this, 1, "findHelpSet(" + helpSysName
		     + ")");

	try {
	    // HelpSet.findHelpSet returns null when the file is not found. url.toString() then throws,
	    // and the Exception branch below handles it.
	    url = HelpSet.findHelpSet(getClass().getClassLoader(), helpSysName);
	    urlName = url.toString();
	    GTrace.trace(this, 1, "Help URL: " + urlName);
	    helpset = new HelpSet(getClass().getClassLoader(), url);
	    // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch when the
	    // JavaHelp classes are absent at run time.
	    browser = new JHelp(helpset);
	} catch (java.lang.NoClassDefFoundError e) {
	    // ignore and leave helpset and browser null
	    GTrace
		.trace(this, 1,
		       "setupHelpSystem exception: " + e);
	    GTrace.trace(this, 1, "URL: " + urlName);
	    helpset = null;
	    browser = null;
	} catch (Exception e) {
	    // ignore and leave helpset and browser null
	    GTrace
		.trace(this, 1,
		       "setupHelpSystem exception: " + e);
	    GTrace.trace(this, 1, "URL: " + urlName);
	    helpset = null;
	    browser = null;
	}

	GTrace.trace(this, 1, "OK for Help URL: " + urlName);
	url = null;

	if (browser == null) {
	    return false;
	}

	// helpFrame provides a runnable frame that serves as a wrapper around
	// the foreign help browser code.
	helpFrame = new GuiHelpFrame(browser, helpset);

	// If the initial topic cannot be shown, the frame is dropped. helpInit stays true, so setup is
	// not tried again.
	if (!helpFrame.showHelp(helpTopic)) { // do initial display of the
					      // help-system topic
	    helpFrame = null;
	    return false;
	}

	helpFrame.pack(); // adjust the frame so it can be seen on the screen
	helpFrame.show();

	return true;
    }

    /**
     * This class describes what happens when the Refresh button is pressed.
     *
     */

    private class RefreshAL implements ActionListener {
	/**
	 * Requests an immediate refresh of the array data.
	 */
	public void actionPerformed(ActionEvent e) {
	    ArrayDM.instance().refreshNow();
	}
    }

    /**
     * Header for main window.
     * 
     *  
     */
    static class MyHpHeader extends CassiniHeader {
	ImageIcon[] statusIcons;
	private final ArrayDevMgr owner;

	public MyHpHeader(ArrayDevMgr owner) {
	    super();
	    this.owner = owner;

	    // Initialize the header:
	    setStatusToolTip(getStr("statustooltip"));
	    setHelpToolTip(getStr("helptooltip"));
	    setStatusText(getStr("exceptionstring"));
	    setDescription(getStr("exceptionstring"));
	    setLogoImage(RemoraIcons.getIcon(RemoraIcons.HP_LOGO).getImage());

	    ArrayDM.instance().addArrayModelListener(new GML());

	    // Empty until GML loads a set, so animate does nothing before the first status arrives.
	    statusIcons = new ImageIcon[0];
	    framenum = 0;
	    ArrayDM.instance().addAnimationModelListener(
							 new AnimationModelListener() {
							     // framenum and delay are static, so every header shares one
							     // animation position.
							     public void animate() {
								 // framenum is incremented and the
								 // ImageIcon
								 // shown is updated
								 if (statusIcons.length > 1) {
								     delay++;
								     // With DELAY_MAX at 1 the icon advances on every second
								     // animate call: delay counts 1, then 2, which is above 1, and
								     // resets to 0.
								     if (delay > MyHpHeader.this.owner.DELAY_MAX) {
									 delay = 0;
									 framenum++;
									 if (framenum >= statusIcons.length) {
									     framenum = 0;
									 }
									 setStatusIndicator(statusIcons[framenum]);
								     }
								 }
							     }
							 });
	}

	private class GML implements ArrayModelListener {
	    public void dataChanged(boolean statusReady, boolean dataReady) {
		// If the array status is not ready, leave.
		if (!statusReady) {
		    return;
		}

		Array gdo = ArrayDM.instance().getArray();

		try {
		    statusIcons = RemoraIcons
			.getHeaderStatusIcons(gdo.getArrayStatus()
					      .getSubsysState());
		    // Resets the index for the new icon set so it is within that set's bounds.
		    framenum = 0;
		    setStatusIndicator(statusIcons[framenum]);

		    int subsysState = gdo.getArrayStatus().getSubsysState();

		    setStatusText(getStr("headerstatus") + "   "
				  + Utilities.getArraySubsysStateString(subsysState));

		    // Set the description.
		    if (dataReady) {
			setDescription(gdo.getName() + " - "
				       + gdo.getArraySettings().getAliasName());
		    }

		} catch (Exception e) {
		    GTrace.trace(this, 1,
				 "Set Header Data error: " + e.getMessage());
		}

		repaint();
	    }
	}
    }

    /**
     * get the topic associated with the given tab name
     */
    private String getHelpTopic(String tabName) {
	// Spaces and dots become underscores to form the bundle key, e.g. "Status Array Status" gives
	// "Status_Array_Status". If the lookup throws, the "intro" topic is used.
	String tgt = tabName.replace(' ', '_');
	tgt = tgt.replace('.', '_');
	String rslt = null;
	try {
	    rslt = getStr(tgt);
	} catch (Exception e) {
	    rslt = getStr("intro");
	}
	return rslt;
    }

    private void displaySplash() {
	splash = new JWindow();
	JPanel content = (JPanel) splash.getContentPane();
	ImageIcon splashImage = RemoraIcons.getIcon(RemoraIcons.SPLASH);
	Dimension splashSize = new Dimension(splashImage.getIconWidth(),
					     splashImage.getIconHeight());
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

	// Center the window.
	int x = (screen.width - splashSize.width) / 2;
	// Centers the splash, e.g. a 400x300 image on a 1024x768 screen goes at 312,234. An image
	// larger than the screen gives negative coordinates.
	int y = (screen.height - splashSize.height) / 2;
	splash.setBounds(x, y, splashSize.width, splashSize.height);
	JLabel l = new JLabel(splashImage);
	content.add(l, BorderLayout.CENTER);

	// Make it visible.
	Runnable dispSplash = new Runnable() {
		public void run() {
		    splash.setVisible(true);
		}
	    };

	SwingUtilities.invokeLater(dispSplash);
    }

    private void hideSplash(int seconds) {
	if (splash == null) {
	    return;
	}

	// Wait the requested number of seconds first.
	if (seconds > 0) {
	    try {
		// Sleeps on the calling thread. From start() this keeps the splash up one second after
		// initialization.
		Thread.sleep(seconds * 1000);
	    } catch (Exception e) {
	    }
	}

	// Hiding and disposing are queued on the event thread. The splash field is cleared there,
	// after the null check above has passed.
	Runnable hideSplash = new Runnable() {
		public void run() {
		    splash.setVisible(false);
		    splash.dispose();
		    splash = null;
		}
	    };

	SwingUtilities.invokeLater(hideSplash);
    }

    private static SecureManagerPanel getSecureManagerPanel() {
	return smp;
    }

    private static HostPortBehaviorPanel getHostPortBehaviorPanel() {
	return hpbPanel;
    }

    /**
     * provides the localized string for the given key
     */
    private static String getStr(String key) {
	return rb.getStr(key);
    }

    /**
     * test whether any unsaved overview modifications exist, then do the close
     */
    private static void testClose() {
	// 1 means go ahead with the close. The second dialog appears only if the first one, when
	// shown, also returned 1.
	int closeGUI = 1;

	if (smNeedSave) {
	    closeGUI = HpOptionPane.createHpDialog(frame,
						   lunrb.getStr("notsaved"),
						   lunrb
						       .getStr("securemgrtitle"),
						   1,
						   1,
						   null, false);
	}

	if (hpbNeedSave && (closeGUI == 1)) {
	    closeGUI = HpOptionPane.createHpDialog(frame,
						   configrb.getStr("notsaved"),
						   configrb.getStr("hpbtitle"),
						   1,
						   1,
						   null, false);
	}

	if (closeGUI == 1) {
	    ArrayDM.instance().delete();
	    applet = null;
	    System.exit(0);
	}
    }



    private int displayUserLogin()
    {
	String tempUserName = "";
        String tempPassword = "";

	int passReturn = PASSWORD_INVALID;

        // ask for username and password unless we already have them stored

 	if (userName.length() == 0) 
        {
	    // entering username and password
	    UserLoginPanel loginPanel = new UserLoginPanel();
	    passReturn = HpOptionPane.createHpDialog(frame, loginPanel,
	        loginrb.getStr("logintitle"),
	        JOptionPane.OK_CANCEL_OPTION, JOptionPane.OK_OPTION,
	        null, false);

	    if (passReturn != 3)
		return LOGIN_CANCELED;

	    tempUserName = loginPanel.getUserName();
	    if (tempUserName.length() == 0) 
	    {
	        ExceptionHandler.showErrorMessage(frame, getStr("usernameEmpty"), getStr("loginFailed"));
		return USERNAME_INVALID; 
	    }
        
	    tempPassword = loginPanel.getPassword();
    	    if (tempPassword.length() == 0) 
	    {
	        ExceptionHandler.showErrorMessage(frame, getStr("passwordEmpty"), getStr("loginFailed"));
		return PASSWORD_INVALID; 
	    }
 
	    // Both fields are set only after name and password are non-empty, so a rejected entry
	    // leaves them empty for the next attempt.
	    userName = loginPanel.getUserName();
	    userPassword = loginPanel.getPassword();
        }
        return CREDENTIALS_VALID;
    }


    // ///////	Standalone /////////////////

    // staticly define the frame and the applet so they're visible to inner
    // functions:
    static JFrame frame = null;

    static ArrayDevMgr applet = null;

    /**
     * Main method - used to run as a standalone application.
     *
     * @param String [] args.
     */
    public static void main(String[] args) {
	try {
	    applet = new ArrayDevMgr();

	    // Standalone:
	    applet.isStandalone = true;

	    // Construct the frame:
	    frame = new JFrame();

	} catch (Error e) {
	    // Leave now:
	    System.out.println(getStr("appiniterr"));
	    System.exit(0);
	} catch (Exception e) {
	    // Leave now:
	    System.out.println(getStr("appiniterr"));
	    System.exit(0);
	}

	// Parse the command line arguments:
	parseArgs(applet, args); // note - could exit with help

	// Fix up the frame:
	frame.setTitle(getStr("arraydevmgr"));
	frame.getContentPane().add(applet, BorderLayout.CENTER);

	// The window listener alone decides whether the close goes ahead, so unsaved overview edits
	// can stop it.
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	frame.setIconImage(RemoraIcons.getIcon(RemoraIcons.HPFRAME)
			   .getImage());
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    // check all overviews and conduct save operations
		    SecureManagerPanel secMgrP = getSecureManagerPanel();
		    HostPortBehaviorPanel hpbP = getHostPortBehaviorPanel();
		    // The save flags are only ever set, never cleared. needSave() is asked again below to
		    // choose between closing at once and prompting.
		    if (secMgrP.needSave()) {
			smNeedSave = true;
		    }

		    if (hpbP.needSave()) {
			hpbNeedSave = true;
		    }

		    if (!secMgrP.needSave() && !hpbP.needSave()) {
			// if neither overview has changed, just do the close
			ArrayDM.instance().delete();
			applet = null;
			System.exit(0);
		    } else {
			// otherwise, ask about the unsaved changes first
			testClose();
		    }
		}
	    });

	// Get it going already...
	applet.init();
	// The frame drives the applet life cycle by hand. isStandalone and the parseArgs results must
	// be set before init() reads them.
	applet.start();

	// Leave if device initialization or the required login failed. Over the serial port no
	// login is required.
	if (!applet.isDevInitOK ||
	    (!applet.loginSuccess && applet.userSecurityEnabled && !applet.serialPortActive)) {
	    System.exit(0);
	}

	// Resize the frame:
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// limit the frame size to the screen size:
	int width = Integer.parseInt(getStr("appWidth"));
	int height = Integer.parseInt(getStr("appHeight"));

	// The bundle size is capped by the screen. For example, 1200x900 on a 1024x768 screen gives
	// 1024x768 placed at 0,0.
	width = (d.width > width) ? width : d.width;
	height = (d.height > height) ? height : d.height;

	frame.setSize(width, height);

	// Center the frame on the screen:
	frame.setLocation((d.width - frame.getSize().width) / 2,
			  (d.height - frame.getSize().height) / 2);

	// All set - bring up the window.
	Runnable sv = new Runnable() {
		public void run() {
		    frame.setVisible(true);

		}
	    };

	try {
	    SwingUtilities.invokeAndWait(sv);
	} catch (Exception e) {
	}

    }

    private static void parseArgs(ArrayDevMgr applet, String[] args) {
	String errorMsg = new String();

	if (args.length < 1) {
	    // Display the splash screen.
	    applet.displaySplash();
	    errorMsg = rb.getStr("usage");
	    JOptionPane.showMessageDialog(applet.getContentPane(), errorMsg,
					  rb.getStr("usageerrheader"),
					  JOptionPane.ERROR_MESSAGE, null);
	    applet.hideSplash(0);
	    System.exit(0);
	}

	if (args[0].equals("-?")) {
	    // Display the splash screen.
	    applet.displaySplash();
	    errorMsg = rb.getStr("usage");
	    JOptionPane.showMessageDialog(applet.getContentPane(), errorMsg,
					  rb.getStr("usageheader"),
					  JOptionPane.PLAIN_MESSAGE,// no icon
					  null);
	    applet.hideSplash(0);
	    System.exit(0);
	}

	// Accepted forms are "<target>" and "-initialpanel=<code> <target>". Anything else shows usage
	// and exits.
	if (args.length == 1) {
	    applet.targetDeviceName = args[0];
	    return;
	}

	if (args.length == 2) {
	    if (args[0].startsWith("-initialpanel=")) {
		// "-initialpanel=" is 14 characters, so "-initialpanel=Intro" gives "Intro". An empty
		// value falls through to the usage dialog and exit.
		if (args[0].length() > 14) {
		    applet.initialPanelCode = args[0].substring(14);
		    applet.initialPanelReq = true;
		    applet.targetDeviceName = args[1];
		    return;
		}
	    }
	}

	// Display the splash screen.
	applet.displaySplash();
	errorMsg = rb.getStr("usage");
	JOptionPane.showMessageDialog(applet.getContentPane(), errorMsg,
				      rb.getStr("usageheader"),
				      JOptionPane.ERROR_MESSAGE, null);
	applet.hideSplash(0);
	System.exit(0);
    }
}
