package com.hp.HpPanDev.SanDevice;

// Stand-in for the disk array device library (no real array is attached to this machine).
// An error reported by the device object: a type (4 = SCSI) and an error code.
public class DeviceException extends Exception {
    private int type;
    private int errCode;

    public DeviceException(int type, int errCode, String msg) {
        super(msg);
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() { return type; }

    public int getErrCode() { return errCode; }
}
