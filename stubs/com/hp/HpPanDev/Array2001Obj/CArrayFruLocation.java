package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;

// Stand-in for the disk array device library (no real array is attached to this machine).
// A part's location name: <encl> | <encl>/<X><n> | <encl>/<X><n>.<Y><m>, e.g. M, M/C1, M/C1.H2, J1/D4.
// The slot is the trailing number of the last element; the type follows from the letters.
public class CArrayFruLocation implements ArrayFruLocation {
    private String name;
    private int type;
    private int slot;

    public CArrayFruLocation(String s) throws java.rmi.RemoteException, DeviceException {
        if (s == null || !s.matches("[A-Z]+\\d*(/[A-Z]+\\d+(\\.[A-Z]+\\d+)?)?")) {
            throw new DeviceException(1, 2, "Invalid location name: " + s);
        }
        name = s;
        slot = Integer.parseInt("0" + s.replaceAll("^.*?(\\d*)$", "$1"));
        int dot = s.indexOf('.');
        int slash = s.indexOf('/');
        if (slash < 0) {
            type = 25;
        } else if (dot >= 0) {
            type = typeOf(s.charAt(dot + 1), "HJB", new int[] {23, 24, 10});
        } else {
            type = typeOf(s.charAt(slash + 1), "CDP", new int[] {s.startsWith("J") ? 21 : 1, 22, 19});
        }
    }

    // Location of a described part, whose type is given by the description.
    CArrayFruLocation(String s, int type) throws java.rmi.RemoteException, DeviceException {
        this(s);
        this.type = type;
    }

    private static int typeOf(char c, String letters, int[] types) {
        int i = letters.indexOf(c);
        return (i < 0) ? 0 : types[i];
    }

    public String getString() { return name; }

    public int getComponentType() { return type; }

    public int getSlotId() { return slot; }
}
