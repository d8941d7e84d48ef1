package com.hp.HpPanDev.Array2001Obj;

// Stand-in for the disk array device library (no real array is attached to this machine).
// One LUN security entry: principal type (1 default, 2 WWN, 5 delete), host WWN, LUN and rights bits.
public class CArraySecurity implements ArraySecurity {
    private int principal;
    private String wwn = "";
    private int lun;
    private int rights;

    public CArraySecurity() {}

    public int getPrincipalType() { return principal; }
    public String getNodeWWN() { return wwn; }
    public int getLunID() { return lun; }
    public boolean getRight(int r) { return r >= 0 && r < 32 && (rights & (1 << r)) != 0; }

    public void setPrincipalType(int t) { principal = t; }
    public void setNodeWWN(String w) { wwn = (w == null) ? "" : w; }
    public void setLunID(int l) { lun = l; }
    public void setRight(int r) { if (r >= 0 && r < 32) rights |= 1 << r; }
    public void clrRight(int r) { if (r >= 0 && r < 32) rights &= ~(1 << r); }

    // Copy of any entry, so the array never shares an entry object with the caller.
    static CArraySecurity copy(ArraySecurity s) throws java.rmi.RemoteException, com.hp.HpPanDev.SanDevice.DeviceException {
        CArraySecurity c = new CArraySecurity();
        c.setPrincipalType(s.getPrincipalType());
        c.setNodeWWN(s.getNodeWWN());
        c.setLunID(s.getLunID());
        for (int r = 0; r < 32; r++) {
            if (s.getRight(r)) c.setRight(r);
        }
        return c;
    }

    boolean sameTarget(CArraySecurity o) {
        return wwn.equalsIgnoreCase(o.wwn) && lun == o.lun;
    }
}
