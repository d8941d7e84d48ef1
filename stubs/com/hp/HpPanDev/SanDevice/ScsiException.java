package com.hp.HpPanDev.SanDevice;

// Stand-in for the disk array device library (no real array is attached to this machine).
// A command refused by the array with SCSI sense data: sense key, additional sense code and qualifier.
public class ScsiException extends DeviceException {
    private int sc, asc, ascq;

    public ScsiException(int sc, int asc, int ascq, String msg) {
        super(4, 0, msg);
        this.sc = sc;
        this.asc = asc;
        this.ascq = ascq;
    }

    public int getSC() { return sc; }

    public int getASC() { return asc; }

    public int getASCQ() { return ascq; }
}
