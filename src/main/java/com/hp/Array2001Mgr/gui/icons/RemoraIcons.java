/*
 * Holds the GUI's shared colors and fonts, and lazily loads and caches its image icons. Font
 * family names and icon resource paths are not written here; each is looked up by key through the
 * rb bundle, and each icon path is turned into a URL with the class's getResource. Each of the
 * four public getters takes the class lock and calls a private su method, which fills a cache slot
 * on the first request and returns that same cached object on every later one. Callers pick an
 * image with the int constants, which are also the indices into the key tables and the caches.
 */
package com.hp.Array2001Mgr.gui.icons;

import com.hp.Array2001Mgr.gui.common.Message;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;

public class RemoraIcons {
    
    /**
     * Must stay above the Font fields. Static fields are initialized in order, and every Font
     * below calls getStr, which reads rb, so moving this lower would leave rb null while the fonts
     * are built.
     */
    private static Message rb = new Message("com.hp.Array2001Mgr.gui.icons.icons");
    
    /**
     * Fixed RGB colors; unlike the fonts, they need no bundle lookup.
     */
    public final static Color darkBlue = new Color(0, 41, 102);
    public final static Color mediumBlue = new Color(0, 102, 153);
    public final static Color lightBlue = new Color(0, 128, 255);
    public final static Color veryLightBlue = new Color(220, 255, 255);
    public final static Color veryLightYellow = new Color(255, 255, 220);
    public final static Color veryLightGray = new Color(210, 210, 210);
    
    public final static Color innerBarGraph = Color.magenta.darker();
    public final static Color outerBarGraph = Color.blue.darker();
    public final static Color progressBar = new Color(0, 0, 125);
    
    public final static Color guiBackground = Color.lightGray;
    public final static Color diskTableSelected = Color.red.darker().darker();
    public final static Color lunTableSelected = Color.red.darker().darker();
    public final static Color oddTableColumn = Color.white;
    public final static Color evenTableColumn = Color.white;
    public final static Color textAreaColor = Color.white;
    public final static Color textBorderColor = Color.black;
    public final static Color tableTextNormal = Color.black;
    public final static Color tableTextSelected = Color.white;
    
    /**
     * The family name is the bundle value for the key, so the text passed here (SansSerif) is the
     * key that is looked up, not necessarily the family that is used; style and point size are
     * fixed here.
     */
    public final static Font boldTitle =
        new Font(getStr("SansSerif"), Font.BOLD, 12);
    public final static Font capacityData =
        new Font(getStr("SansSerif"), Font.PLAIN, 12);
    public final static Font dialogWarning =
        new Font(getStr("SansSerif"), Font.PLAIN, 12);
    public final static Font labelFont =
        new Font(getStr("MonoSpaced"), Font.PLAIN, 12);
    public final static Font txtDetailLabel =
        new Font(getStr("SansSerif"), Font.BOLD, 11);
    public final static Font txtDetailData =
        new Font(getStr("SansSerif"), Font.PLAIN, 11);
    public final static Font statusLabel =
        new Font(getStr("labelfontname"), Font.BOLD, 14);
    public final static Font statusData =
        new Font(getStr("datafontname"), Font.PLAIN, 14);
    public final static Font identData =
        new Font(getStr("datafontname"), Font.PLAIN, 12);
    public final static Font tableHeaderFont = new Font(
            getStr("SansSerif"), Font.BOLD, 12);
    public final static Font sanButtonFont =
            new Font(getStr("Helvetica"), Font.BOLD, 12);
    
    // Status light images
    public final static int STAT_RED = 0;
    public final static int STAT_GREEN = 1;
    public final static int STAT_YELLOW = 2;
    public final static int STAT_BLUE = 3;
    /**
     * Indexed by the STAT_ constants. The suffix is appended to a component key to build frame
     * keys, so STAT_YELLOW (2) adds _Y; the button cache keeps four color slots, one per entry.
     */
    public final static String[] colorStr = {"_R","_G","_Y","_B"};
    
    /**
     * Component types index both animateStr and the first level of animateButtons. NUMbuttons
     * sizes that level, so it must equal their count, ten.
     */
    public final static int CASSINIencl = 0;
    public final static int SUNDANCEencl = 1;
    public final static int SUNDANCEdrive = 2;
    public final static int CASSINIctrlr = 3;
    public final static int SUNDANCEctrlr = 4;
    public final static int SUNDANCEport = 5;
    public final static int CASSINIportH = 6;
    public final static int CASSINIportD = 7;
    public final static int SUNDANCEfan = 8;
    public final static int SUNDANCEpwr = 9;
    
    public final static int NUMbuttons = 10;
    public final static String[] animateStr = {"cassiniEncl", "sundanceEncl",
        "sundanceDrive", "cassiniCtrl", "sundanceCtrl", "sundancePort",
        "cassiniPortH", "cassiniPortD", "sundanceFan", "sundancePwr"};
    /**
     * Cache indexed by component type, then color, then frame. Each level is allocated only when
     * first requested, so slots never asked for stay null.
     */
    private static ImageIcon[][][] animateButtons = null;
    
    /**
     * Indices into statusStr that choose an image set. They are not the codes callers pass;
     * suAnimateStatus maps those codes onto these.
     */
    private static final int INFORMATIONAL = 0;     // Informational
    private static final int NORMAL     = 1;        // Ready
    private static final int SHUTDOWN   = 2;	    // Shutdown
    private static final int DOWN_UP    = 3;
    private static final int WARNING    = 4;	    // Warning
    private static final int CRITICAL   = 5;	    // Critical
    
    private static final String[] statusStr = new String[] {
        "sss_informational",
        "sss_ready",
        "sss_shutdown",
        "sss_down_up",
        "sss_warning",
        "sss_critical"
    };
    /**
     * One frame array per header status code. Its size of 21 means codes 0 to 20 are accepted, and
     * any other code throws ArrayIndexOutOfBoundsException.
     */
    private static ImageIcon[][] animateStatus = null;
    
    /**
     * Indices into iconStr and the icon cache. NUM_MISC_ICONS sizes that cache and equals the
     * number of keys, 17.
     */
    public final static int HELPIcon = 0;
    public final static int BLANK = 1;
    public final static int CASSINIPicture = 2;
    public final static int CASSINIfront = 3;
    public final static int CASSINIback = 4;
    public final static int CASSINIpwrmod = 5;
    public final static int CASSINIbccmod = 6;
    public final static int SUNDANCEfront = 7;
    public final static int SUNDANCEback = 8;
    public final static int DISKENCLOSURE = 9;
    public final static int DISK = 10;
    public final static int CHECK = 11;
    public final static int X = 12;
    public final static int STAR = 13;
    public final static int HP_LOGO = 14;
    public final static int SPLASH = 15;
    public final static int HPFRAME = 16;
    public final static int NUM_MISC_ICONS = 17;
    public static final String[] iconStr = new String[] {
        "helpicon",
                "blank",
                "cassiniPicture",
                "cassiniFront",
                "cassiniBack",
                "cassiniPwrMod",
                "cassiniBccMod",
                "sundanceFront",
                "sundanceBack",
                "diskEnclosure",
                "disk",
                "check",
                "x",
                "star",
                "hplogo",
                "splash",
                "hpframe"
    };
    private static ImageIcon[] icon = null;
    
    /**
     * Indexed by the state passed to getStatusIcon. Slots 0 and 5 share a key but are cached as
     * separate ImageIcon objects.
     */
    private static final String[] statIconStr = new String[] {
        "hw_not_impl",
        "hw_good",
        "hw_critical",
        "hw_warning",
        "hw_failed",
        "hw_not_impl",
        "hw_exist",
        "hw_unknown",
        "hw_downed",
        "hw_unsupported",
        "hw_init_failed"
    };
    private static ImageIcon[] statusIcon = null;
    
    // subsystem status icons
    private static final String[] arrayStatIcon = new String[] {
        "ds_ok",
        "ds_warning",
        "ds_critical",
        "ds_inactive",
        "ds_disabled",
        "ds_not_installed",
        "ds_ok_flash",
        "ds_ok_off",
        "ds_info",
        "ds_working"
    };
    /**
     * Sized 10 to match arrayStatIcon, so valid statuses are 0 to 9.
     */
    private static ImageIcon[] arrayStatusIcon = null;
    
    // This code fetches an array (1 or more) of buttons...
    private static ImageIcon[] suAnimateButtons (int compType,
                                                 int color) {
        int i, nc;
        ImageIcon[] frames;
        boolean breakSW;
        URL rname;
        
        // Two means just the _N and _S images, which is the result when no numbered frame is
        // found.
        nc=2;
        if (animateButtons==null) {
            animateButtons = new ImageIcon[NUMbuttons][][];
        }
        if (animateButtons[compType] == null) {
            animateButtons[compType] = new ImageIcon[4][];
        }
        // Built once per component and color pair; later calls return the same array.
        if (animateButtons[compType][color] == null) {
            // Numbered frames go into slots 2 and up, leaving 0 and 1 for the _N and _S images;
            // the highest slot filled is 10.
            frames = new ImageIcon[12];
            // Tries keys ending in the digits 1 to 9 and stops at the first lookup that throws, so
            // frames must be numbered without gaps. Example: if digit 4 throws, frames 2 to 4 are
            // kept, nc is 5, and the result holds _N, _S and three frames; if nothing throws, nc
            // reaches 11.
            for (i=1; i< 10; i++) {
                breakSW = false;
                rname=null;
                try { rname = RemoraIcons.class.getResource(
                    getStr(animateStr[compType] +
                    colorStr[color] +
                    String.valueOf(i)));
                } catch (Exception e) { breakSW=true; }
                if (breakSW) { break; }
                frames[i+1] = new ImageIcon(rname);
                nc = i+2;
            }
            // Sizing to nc drops the unused tail of frames.
            animateButtons[compType][color] = new ImageIcon[nc];
            // Slot 0 uses the _N key and slot 1 the _S key. These lookups are outside any try, so
            // an exception here reaches the caller and nothing is cached for the pair.
            animateButtons[compType][color][0] = new ImageIcon(
                                                 RemoraIcons.class.
                                                 getResource(
                                                 getStr(animateStr[compType] +
                                                 "_N")));
            animateButtons[compType][color][1] = new ImageIcon(
                                                 RemoraIcons.class.
                                                 getResource(
                                                 getStr(animateStr[compType] +
                                                 "_S")));
            for (i=2; i<nc; i++) {
                animateButtons[compType][color][i] = frames[i];
            }
        }
        // Callers receive the cached array itself, so writing into it changes what every later
        // caller gets.
        return animateButtons[compType][color];
    }
    
    public static ImageIcon[] getAnimateButton (int compType,
            int color) {
        // The lock is the RemoraIcons Class object. Every public getter locks the same object, so
        // the caches are filled by one thread at a time.
        synchronized(RemoraIcons.class) {
            return suAnimateButtons(compType, color);
        }
        
    }
    
    private static ImageIcon[] suAnimateStatus(int statusType) {
        int i, numIcons;
        ImageIcon[] frames;
        boolean breakSW, noImage;
        URL rname;
        String status=null;
        
        // Set below for codes that have no image set, so their frames become empty icons.
        noImage = false;
        if (animateStatus==null) {
            animateStatus = new ImageIcon[21][];
        }
        if (animateStatus[statusType] == null) {
            // map the header status code to its image set
            switch(statusType) {
            case 0:
                status=statusStr[NORMAL];
                break;
            case 1:
            // Code 10 shares the sss_warning set with code 1. Each code still gets its own cached
            // array.
            case 10:
                status=statusStr[WARNING];
                break;
            case 2:
                status=statusStr[INFORMATIONAL];
                break;
            case 3:
            case 4:
            case 8:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                status=statusStr[CRITICAL];
                break;
            case 5:
            case 7:
                status=statusStr[DOWN_UP];
                break;
            case 6:
                status=statusStr[SHUTDOWN];
                break;
            // Codes 9 and 11 land here. status stays null, and each frame slot reached below gets
            // an empty ImageIcon instead of a loaded image.
            default:
                noImage = true;
                break;
            }
            
            numIcons = 0;
            frames = new ImageIcon[10];
            // Unlike the button frames, these keys start at digit 0. Loading stops at the first
            // lookup that throws, so if digits 0 to 2 resolve and 3 throws, three frames are kept;
            // at most ten are kept.
            for (i=0; i< 10; i++) {
                breakSW = false;
                rname=null;
                try {
                    rname = RemoraIcons.class.getResource(
                    getStr(status + String.valueOf(i)));
                } catch (Exception e) { breakSW=true; }
                if (breakSW) break;
                if (noImage) {
                    frames[i] = new ImageIcon();
                } else {
                    frames[i] = new ImageIcon(rname);
                }
                numIcons++;
            }
            // Trims frames to the count found. If the first lookup throws, the cached array is
            // empty rather than null, so it is never retried.
            animateStatus[statusType] = new ImageIcon[numIcons];
            for (i=0; i<numIcons; i++) {
                animateStatus[statusType][i] = frames[i];
            }
        }
        return animateStatus[statusType];
    }
    
    public static ImageIcon[] getHeaderStatusIcons(int status) {
        synchronized(RemoraIcons.class) {
            return suAnimateStatus(status);
        }
    }
    
    private static ImageIcon suIcon(int iconNum) {
        
        // Slots start out null, so each icon is loaded only on its first request.
        if (icon == null) {
            icon = new ImageIcon[NUM_MISC_ICONS];
            for (int i = 0; i < NUM_MISC_ICONS; i++)
                icon[i] = null;
        }
        
        // If building the icon throws, the exception reaches the caller and the slot stays null,
        // so a later call tries again.
        if (icon[iconNum] == null) {
            icon[iconNum] = new ImageIcon(
                            RemoraIcons.class.getResource(
                            getStr(iconStr[iconNum])));
        }
        return icon[iconNum];
    }
    
    /**
     * iconNum should be one of the constants from HELPIcon to HPFRAME. The ImageIcon returned is
     * the shared cached instance.
     */
    public static ImageIcon getIcon(int iconNum) {
        synchronized(RemoraIcons.class) {
            return suIcon(iconNum);
        }
    }
    
    /**
     * Valid states are 0 to 10, matching the length of statIconStr; a larger state throws on the
     * cache index.
     */
    private static ImageIcon suStatusIcon(int state) {
        if (statusIcon == null) {
            statusIcon = new ImageIcon[11];
        }
        
        if (statusIcon[state] == null) {
            statusIcon[state] = new ImageIcon(
                                RemoraIcons.class.getResource(
                                getStr(statIconStr[state])));
        }
        return statusIcon[state];
    }
    
    /**
     * Takes the same class lock as the other getters, so this cache is also filled by one thread
     * at a time.
     */
    public static ImageIcon getStatusIcon(int state) {
        synchronized(RemoraIcons.class) {
            return suStatusIcon(state);
        }
    }
    
    /**
     * Works like suStatusIcon, with its own cache and the ds_ key table.
     */
    private static ImageIcon suArrayStatusIcon(int status) {
        if (arrayStatusIcon == null) {
            arrayStatusIcon = new ImageIcon[10];
        }
        if (arrayStatusIcon[status] == null) {
            arrayStatusIcon[status] = new ImageIcon(
                                    RemoraIcons.class.getResource(
                                  getStr(arrayStatIcon[status])));
        }
        return arrayStatusIcon[status];
    }
    
    public static ImageIcon getArrayStatusIcon(int status) {
        synchronized(RemoraIcons.class) {
            return suArrayStatusIcon(status);
        } 
    }
    
    /**
     * Private so that the class is used only through its static members.
     */
    private RemoraIcons() {}
    
    /**
     * Resolves font names and icon resource paths alike. It runs during class initialization for
     * the fonts and again on every icon cache miss.
     */
    private static String getStr(String key) {
        return rb.getStr(key);
    }
    
    /**
     * Prints one line per slot, NULL or OK, so a partly filled cache shows which entries were
     * never requested.
     */
    private static void testArray(String name, ImageIcon[] icons) {
        String aname;
        if (icons == null) {
            System.out.println("Array: "+name+" is NULL");
            return; // Array is null
        }
        for (int i=0; i<icons.length; i++) {
            aname = name+"["+i+"]";
            if (icons[i] == null) {
                System.out.println("Array: "+aname+" is NULL");
            } else {
                System.out.println("Array: "+aname+" OK");
            }
        }
    }
    /**
     * Reports each row of a two-level cache and then hands the row to the one-level overload,
     * which lists its frames.
     */
    private static void testArray(String name, ImageIcon[][] icons) {
        String aname;
        if (icons == null) {
            System.out.println("Array: "+name+" is NULL");
            return; // Array is null
        }
        for (int i=0; i<icons.length; i++) {
            aname = name+"["+i+"]";
            if (icons[i] == null) {
                System.out.println("Array: "+aname+" is NULL");
            }
            testArray(aname, icons[i]);
        }
    }
    
    /**
     * Reads the caches directly and calls no getter, so it reports only what was filled earlier in
     * the same JVM. Run on its own, it finds all three icon arrays null and skips both animation
     * loops.
     */
    public static void main(String[] args) {
        System.out.println("Test Remora Icons....");
        testArray("icon", icon);
        testArray("statusIcon", statusIcon);
        testArray("arrayStatusIcon", arrayStatusIcon);
        // Each animateButtons row is itself two-level (color, then frame), so it goes to the
        // overload taking ImageIcon[][].
        if (animateButtons != null) {
            for (int i=0; i<animateButtons.length; i++) {
                testArray("animateButtons["+i+"]", animateButtons[i]);
            }
        }
        if (animateStatus != null) {
            // Each header status row is a single frame array, so it goes to the one-level
            // overload.
            for (int i=0; i<animateStatus.length; i++) {
                testArray("HeaderStatus["+i+"]", animateStatus[i]);
            }
        }
        System.out.println("... Test Done.");
    }

}
