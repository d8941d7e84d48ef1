package com.hp.PanDevice.HpJCtrls;

/**
 * The thread a control animates with. safeStop interrupts it, which ends a target that exits on
 * InterruptedException.
 */
public class WorkerThread extends Thread {

    public WorkerThread(Runnable target) {
        super(target);
        setDaemon(true);
    }

    public void safeStop() {
        interrupt();
    }
}
