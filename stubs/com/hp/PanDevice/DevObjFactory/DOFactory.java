package com.hp.PanDevice.DevObjFactory;

import com.hp.HpPanDev.Array2001Obj.SimArray;
import com.hp.HpPanDev.Array2001Obj.SimModel;
import com.hp.HpPanDev.SanDevice.Device;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the disk array device library (no real array is attached to this machine).
// Device objects on simulated arrays. A target is "host:path" (or just "path", host localhost), path
// naming the array's description file; "host:path#n" addresses LUN n of that array (device-database
// paths). The same target gives the same object, the same path the same array.
public class DOFactory {
    private static final Map<String, SimArray> devices = new HashMap<>();
    private static String statusMessage = "None";
    private static String uidName = null;

    public static synchronized Device getDeviceObject(String n) {
        SimArray dev = devices.get(n);
        if (dev == null) {
            String host = "localhost";
            String path = n;
            int lun = -1;
            int colon = n.indexOf(':');
            if (colon >= 0) {
                host = n.substring(0, colon);
                path = n.substring(colon + 1);
            }
            int hash = path.lastIndexOf('#');
            if (hash >= 0 && path.substring(hash + 1).matches("\\d+")) {
                lun = Integer.parseInt(path.substring(hash + 1));
                path = path.substring(0, hash);
            }
            try {
                dev = new SimArray(SimModel.get(path), host, lun);
            } catch (java.nio.file.NoSuchFileException e) {
                statusMessage = "Array description file not found: " + path;
                return null;
            } catch (Exception e) {
                statusMessage = "Cannot read array description " + path + ": " + e.getMessage();
                return null;
            }
            devices.put(n, dev);
        }
        uidName = dev.getConcatenatedName();
        return dev;
    }

    public static synchronized String getStatusMessage() {
        return statusMessage;
    }

    public static synchronized String getUidName() {
        return uidName;
    }

    // From the sdmsecurity flag of the target's description.
    public static boolean isSDMSecurityOn(String id) {
        Device d = getDeviceObject(id);
        return d != null && ((SimArray) d).sdmSecurity();
    }
}
