/*
 * Keeps one shared connection to a single array device object, taken from DOFactory by the name
 * set with setTargetName, and opens it and reads its status the first time instance() is called.
 * startThreads runs three background threads. The polling thread asks for a refresh every
 * REFRESH_MINUTES. The command thread runs queued DeviceCommands under a wait cursor, then once
 * the queue drains it re-reads the device if a refresh is pending and tells ArrayModelListeners on
 * the Swing event thread. The animation thread ticks AnimationModelListeners every half second.
 * Call setTargetName and setParent before instance() and startThreads; delete stops the threads
 * and drops the instance.
 */
package com.hp.Array2001Mgr.gui;

import com.hp.Array2001Mgr.gui.common.AnimationModelListener;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.HpPanDev.SanDevice.Device;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanDevice.DevObjFactory.DOFactory;
import com.hp.PanDevice.PerfDB.PerfMetricServerFactory;
import com.hp.PanDevice.PerfDB.PerfMetric_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

public class ArrayDM {

    /* This is a singleton class */
    private static ArrayDM arrayDM = null;
    /**
     * Device name handed to DOFactory; getPerfHost also uses the text before its first colon as
     * the performance host.
     */
    private static String doName = "<none>";
    private static JApplet parent = null;

    /**
     * Message bundle behind getStr, used for the error texts stored in gdoError.
     */
    private static Message rb = new Message("com.hp.Array2001Mgr.gui.gui");

    private Array gdo;
    private PerfMetric_IF gpm;
    private String gdoError;

    private long configurationCode;
    private Vector arrayListeners;
    private Vector animationListeners;
    private Thread pollingThread;
    private Thread commandThread;
    private Thread animationThread;

    /**
     * Set only by delete; all three worker loops check it and return.
     */
    private boolean shouldExit;
    private DCQueue commandQueue;
    /**
     * Static and reset by each constructor run; zero or less means polling refreshes once and then
     * stops.
     */
    private static int REFRESH_MINUTES;
    /**
     * Set by the polling thread and refreshNow, and cleared by the command thread just before
     * refreshDC, so several requests made before the queue drains give one refresh.
     */
    private boolean refreshQueued = false;
    private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    /**
     * These two flags are passed to every listener's dataChanged: status was read, and every read
     * in refreshDC finished.
     */
    private static boolean readStatusComplete;
    private static boolean allReadsComplete;
    /**
     * Counts nested wait-cursor requests by its size; the elements are placeholder empty strings.
     */
    private static Vector cursorUsers = new Vector(2,2);
    private static boolean typeDetermined = false;
    private static boolean isCronus;
    /**
     * Static, so it outlives one instance; open is called only while it is false, and closeChannel
     * closes only while it is true.
     */
    private static boolean SGopen = false;

    /**
     * Lets the polling thread fire one refresh even when REFRESH_MINUTES is zero or less.
     */
    private boolean firstRefresh = true;

    /**
     * Private, so only instance() builds the object; for example a config value of "abc" fails to
     * parse and the interval falls back to 5 minutes.
     */
    private ArrayDM( ) {
        GTrace.trace(this, 1, "Construct: ArrayDM");

        // read refresh interval
        String refreshInterval = PanConfigParams.getKeyValue("GUI_REFRESH_MINUTES", "5");
        try {
            REFRESH_MINUTES = Integer.parseInt(refreshInterval);
        } catch (Exception e) {
            REFRESH_MINUTES = 5;
            GTrace.trace(this, 805306369, "Exception in extracting REFRESH_MINUTES");
        }

        gdo = null;  // not in success code path
        gpm = null;  // gets constructed on demand
        gdoError = "None";

        configurationCode = 0;

        arrayListeners = new Vector();
        animationListeners = new Vector();
        animationThread = null;
        pollingThread = null;
        commandThread = null;
        shouldExit = false;
        typeDetermined = false;
        commandQueue = new DCQueue();
    } 

    public static void setTargetName(String tname) {
        doName = tname;
    }

    public static String getTargetName() {
        return doName;
    }


    /**
     * Needs instance() to have run first, since it reads arrayDM; returns null when there is no
     * device object or any exception comes from the target lookup.
     */
    public static String getHostName() {
        if (arrayDM.gdo != null) {
            Device dev = arrayDM.gdo;
            try {
                CTarget target = dev.getTarget();
                return target.getHostname(0);
            } catch (Exception e) {
                // fall through and return null
            }
        }
        return null;
    }

    public static boolean typeDetermined() {
        return typeDetermined;
    }

    public static boolean isCronus() {
        return isCronus;
    }

    /**
     * Builds the singleton lazily. If the factory gives no device, or the first open or read
     * fails, getArray() returns null and getInitError() carries the reason, taken from the factory
     * status or the message bundle plus the exception text.
     */
    public static ArrayDM instance( ) {
        if (arrayDM == null) {
            arrayDM = new ArrayDM();

            arrayDM.gdo = (Array)DOFactory.getDeviceObject(doName);
            if (arrayDM.gdo == null) {
                arrayDM.gdoError = DOFactory.getStatusMessage();
                GTrace.trace(arrayDM, 805306369, "NULL from DO Factory for device '"+doName+"'");
                GTrace.trace(arrayDM, 805306369, "DOFactory error: "+arrayDM.gdoError);
            } else {
                String uidName = DOFactory.getUidName();
                GTrace.trace(arrayDM, 1, "Connected to: "+doName+", uid: "+uidName);
                try {
                    // A channel still marked open by an earlier instance is reused rather than
                    // opened again.
                    if( !SGopen) {
                        arrayDM.gdo.open();
                        SGopen = true;
                    }
                    arrayDM.gdo.readStatus();

                    // determine the array type
                    isCronus = arrayDM.gdo.isSupported(3);
                    typeDetermined = true; // we got it
                    // So that the first listener notification reports the status as already read.
                    readStatusComplete=true;
                } catch (RemoteException re) {
                    // Close comes before gdo is nulled because closeChannel calls gdo.close().
                    arrayDM.closeChannel();
                    arrayDM.gdo = null;
                    arrayDM.gdoError = getStr("admirex")+"\n " + re.getMessage();
                    GTrace.trace(arrayDM, 805306369, "Initial Open/Read RemoteException: "+re);
                } catch (DeviceException de) {
                    arrayDM.closeChannel();
                    arrayDM.gdo = null;
                    arrayDM.gdoError = getStr("admidex")+"\n " + de.getMessage();
                    GTrace.trace(arrayDM, 805306369, "Initial Open/Read DeviceException: "+de);
                } catch (Exception e) {
                    arrayDM.closeChannel();
                    arrayDM.gdo = null;
                    arrayDM.gdoError = getStr("admioex");
                    GTrace.trace(arrayDM, 805306369, "Initial Open/Read DeviceException: "+e);
                }
            }
        }
        return arrayDM;
    }

    // An open channel whose device object is dropped after a failed first read is closed.
    private void closeChannel() {
        if (!SGopen) return;
        try {
            gdo.close();
            SGopen = false;
        } catch (Exception e) {
            GTrace.trace(arrayDM, 1, "Exception during SCSI Gateway channel close(): " + e);
        }
    }

    
    /**
     * Each thread is created only while its field is null, so calling this again starts nothing
     * new.
     */
    public void startThreads() {
        if (commandThread == null ) {
            commandThread = new Thread( new DOCommand() );
            commandThread.start();
            commandThread.setName("Device Command Thread");
        }
        if (pollingThread == null ) {
            pollingThread = new Thread( new Polling() );
            pollingThread.start();
            pollingThread.setName("Device Polling Thread");
        }
        if (animationThread == null ) {
            animationThread = new Thread( new Animation() );
            animationThread.start();
            animationThread.setName("Animation Thread");
        }
    }

    public Array getArray() { return gdo; }

    // returns just the host part of the doName
    private String getPerfHost() {
        int pos = doName.indexOf( ":" );
        if (pos == -1) {
            return "localhost";
        } else {
            return doName.substring(0, pos);
        }
    }

    public boolean isSDMSecurityOn(String arrayId){
        return DOFactory.isSDMSecurityOn(arrayId);
    }

    /**
     * Returns null when there is no device. Otherwise the metric server is built on the first call
     * and cached; if the factory returns null, gdoError records it and gpm stays null, so the next
     * call tries again.
     */
    public PerfMetric_IF getPerfDB() {
            if( gdo == null ){
                return null;
            }else {
                if( gpm == null) {
                    String uidName = DOFactory.getUidName();
                    String hostName = getPerfHost();

                    GTrace.trace(arrayDM, 1, "Get PerfDB for host: "+hostName+", uid: "+uidName);
                    gpm = PerfMetricServerFactory.getPerfMetricServer(uidName,hostName);
                    if (gpm == null) {
                        arrayDM.gdoError = getStr("errconnect")+uidName;
                        GTrace.trace(arrayDM, 1, "Get PerfDB returned NULL");
                    }
                }
            }    
        return gpm;
    } 
    

    public String getInitError() {
        return gdoError;
    }


    /**
     * The flag is set before the empty command is queued, so when the command thread finds the
     * queue empty it runs refreshDC.
     */
    public void refreshNow() {
        refreshQueued = true;
        fireChangeEvents();
    }
             
           
    /**
     * Closes the device channel and interrupts the animation thread. If a worker thread exists, it
     * stops and joins the polling and command threads, then clears the singleton so the next
     * instance() builds and opens a new one.
     */
    public void delete() {
        // notify all of the guys to quit
        try {
            gdo.close();
            SGopen = false;
        } catch (Exception e) {
            GTrace.trace(arrayDM, 1, "Exception during SCSI Gateway channel close(): " + e);
            arrayDM = null;
        }
        if (animationThread != null) animationThread.interrupt();
        // If polling had not started then no commands for this obj. So return
        if (pollingThread == null && commandThread == null) {
            arrayDM = null;
            return;
        }
        // Must be set before the interrupts: an interrupted dequeue returns null, and an
        // interrupted sleep ends early, and both threads then see the flag and return.
        shouldExit = true;
        if (commandThread != null) commandThread.interrupt();
        if (pollingThread != null) pollingThread.interrupt();
       
        // wait for them to terminate
        try {
            if (pollingThread!= null) pollingThread.join();
            if (commandThread!= null) commandThread.join(); 
        } catch (InterruptedException ie) {
            // we're outta here anyway.
        }

        arrayDM = null;
    }

    public void addAnimationModelListener(AnimationModelListener l) {
        animationListeners.addElement(l);
    }

    public void removeAnimationModelListener(AnimationModelListener l) {
        animationListeners.removeElement(l);
    }

    public void addArrayModelListener(ArrayModelListener l) {
        arrayListeners.addElement(l);
    }
    

    /**
     * Synchronizes on this object, and DCQueue also locks its own methods, so the polling, GUI and
     * command threads can all enqueue.
     */
    public synchronized void queueDeviceCommand(DeviceCommand dc) {
        commandQueue.enqueue(dc);
    }


    //-------------- some instance methods below -----------------//
    
    private class DOCommand implements Runnable {
        /**
         * dequeue returns null when interrupted, hence the shouldExit check before running
         * anything. A refresh runs only once the queue is empty, so a burst of commands gives one
         * refresh. refreshQueued is cleared as it starts.
         */
        public void run() {
            while ( !shouldExit) {
                DeviceCommand nextCommand = (DeviceCommand)commandQueue.dequeue();
                if (shouldExit) return;

                if (nextCommand != null) {  // just in case..
                    // The cursor calls come in pairs around each command, keeping the cursorUsers
                    // count balanced.
                    setWaitCursor(true);
                    GTrace.trace(this, 2, ">>> "+nextCommand);
                    nextCommand.doCommand();
                    GTrace.trace(this, 2, "<<< "+nextCommand); 
                    setWaitCursor(false);
                }

                if (commandQueue.isEmpty()) { // refresh when done.
                    setWaitCursor(true);
                    if (refreshQueued ) {
                        // Cleared first, so a refresh asked for while this one runs is kept.
                        refreshQueued = false;
                        GTrace.trace(this, 2, ">>> refreshDC");
                        refreshDC();
                    }
                    GTrace.trace(this, 2, ">>> dcqChangeEvents");
                    // Runs every time the queue drains, even when no refresh was pending, so
                    // listeners hear about the result of each batch of commands.
                    dcqChangeEvents();
                    GTrace.trace(this, 2, "<<< dcqChangeEvents");
                    setWaitCursor(false);
                    System.gc();
                }
            }
        }
    }

     /**
      * Returns at once when there is no device object, so no automatic refresh is ever queued in
      * that case.
      */
     private class Polling implements Runnable {
         public void run() {

	     if (gdo == null )
		 return;

	     GTrace.trace(this, 1, "Polling.run called");
             while (true) {
                 GTrace.trace(this, 1, "Polling.run looped");
                 if (shouldExit) return;

                 // REFRESH_MINUTES of zero in properties file means don't auto refresh:
                 // polling ends after the first refresh.
                 if (!firstRefresh && REFRESH_MINUTES <= 0) {
                     return;
                 }
                 firstRefresh = false;
                 refreshQueued = true;
                 fireChangeEvents();

                 try {
                     // With the default of 5 this is 1000*5*60 = 300000 ms; an interrupt only
                     // shortens the wait, and the loop then checks shouldExit.
                     Thread.sleep( 1000 * REFRESH_MINUTES * 60); // minutes to millis
                 } catch (InterruptedException ie) {
                     // no problem -- works fine
                 }
             }
         }
     }

    // Queue class method to refresh all data objects
    private void refreshDC() {

        readStatusComplete=false;
        allReadsComplete=false;

        try {
            // go get fresh stuff.
            gdo.readStatus();
            readStatusComplete=true;
            gdo.readSettings();
            gdo.readFeatures();
            gdo.readEnclosureInfo();
            gdo.readLUNinfo(false);
            gdo.readDownloadableFrus();
            allReadsComplete=true;
            
        } catch( Exception e ) {
            ExceptionHandler.showMessage( this, e );
        }
    }

    // Notify all GUI constructs that the Queue has changed.
    // To avoid redundant refreshes. In one go
    private void dcqChangeEvents() {   
      // The flags are read when the event thread runs this, not when it is queued.
      Runnable event = new Runnable() {
          public void run() {
              Enumeration listeners = arrayListeners.elements();
              while (listeners.hasMoreElements()) {
                  ArrayModelListener aml = (ArrayModelListener)listeners.nextElement();
                  GTrace.trace(this, 2, ">>  dcqChangeEvents: "+aml);
                  aml.dataChanged(readStatusComplete, allReadsComplete);
              }
          }
      };
      try {
          SwingUtilities.invokeLater( event );
      } catch (Exception e) {
          GTrace.trace(this, 805306369, "Exception in dcqChangeEvents: "+e.getMessage());
      }
    }

     /**
      * Fires an animation tick about every 500 ms until shouldExit is set.
      */
     private class Animation implements Runnable {
         public void run() {
           while (true) {

             if (shouldExit) return;

             fireAnimationEvents();
             
             try {
                 Thread.sleep( 500 ); // 1/2 second
             } catch (InterruptedException ie) {
                 // no a real problem.  Works anyway.
             }
           }
         }

          // Tell all animation listeners to advance one step.
          public void fireAnimationEvents() {
              // Vector methods lock the vector itself, so copying under that lock keeps add and
              // remove calls from changing the list while animate() runs on the event thread.
              Runnable animationEvent = new Runnable() {
                  public void run() {
                      Vector copy;
                      synchronized(animationListeners) {
                          copy = (Vector)animationListeners.clone();
                      }
                      for (int i=0; i<copy.size(); i++) { 
                          ((AnimationModelListener)copy.elementAt(i)).animate();
                      }
                      copy = null;
                  }
              };
              try {
                  SwingUtilities.invokeLater( animationEvent );
              } catch (Exception e) {
                  GTrace.trace(this, 805306369, "Exception in fireAnimationEvents: "+e.getMessage());
              }

          }
     }

    // A utility method used to force a change event when nothing else is happening.
    public void fireChangeEvents() {
        queueDeviceCommand(new DeviceCommand() {
         public void doCommand() {
         }
        });
    }


    /*** show spinning cursor ***/
    public void setWaitCursor(boolean wait) {
        synchronized(cursorUsers) {
            if ( cursorUsers.size() == 0 && wait) { 
                parent.getGlassPane().setVisible(wait);
                parent.setCursor(waitCursor);
                cursorUsers.add("");
            } else if (cursorUsers.size() == 1 && ! wait) {
                parent.setCursor(null);
                parent.getGlassPane().setVisible(wait);
                cursorUsers.removeElementAt(0);
            } else if (wait) {
                cursorUsers.add("");
            } else if (cursorUsers.size() > 0) {
                cursorUsers.removeElementAt(cursorUsers.size() - 1);
            }
        }
    }

    /**
     * Must be called before any command runs, because setWaitCursor uses this applet's glass pane
     * and cursor.
     */
    public static void setParent(JApplet mainApplet) {
        parent = mainApplet;
    }

    private static String getStr(String key) {
        return rb.getStr(key);
    }
}
