package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.HpPanDev.SanDevice.FruLocation;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the disk array device library (no real array is attached to this machine).
// A part of the simulated array that takes firmware (controller, battery, LCC, disk), with its
// identifier as of the last readDownloadableFrus(). A download runs on its own thread for a couple of
// seconds, then sets the part's revision; status 0 running, 1 done, 2 failed.
public class SimFru implements ArrayDownloadableFru, ArrayFruIdentifier {
    static final long DOWNLOAD_MS = 2000;

    private final SimModel m;
    private final String name;
    private final int type;
    private volatile String vendor = "", product = "", rev = "";
    private final List<String> messages = new ArrayList<>();
    private final List<ArrayDownloadMessageListener> listeners = new ArrayList<>();
    private String newRev;
    private byte[] image;
    private boolean online = true;
    private int copySrc = -1, copyDst = -1;
    private volatile int status = 1;

    SimFru(SimModel m, String name, int type) {
        this.m = m;
        this.name = name;
        this.type = type;
    }

    void identify(String vendor, String product, String rev) {
        this.vendor = vendor;
        this.product = product;
        this.rev = rev;
    }

    public FruLocation getFruLocation() throws java.rmi.RemoteException, DeviceException {
        return new CArrayFruLocation(name, type);
    }

    public ArrayFruIdentifier getFruIdentifier() { return this; }

    public String getVendorId() { return vendor; }
    public String getProductId() { return product; }
    public String getProductRevision() { return rev; }
    public String getFirmwareRevision() { return rev; }

    public synchronized int getListenerMessageCount() { return messages.size(); }
    public synchronized String getListenerMessage(int i) { return messages.get(i); }
    public synchronized void addDownloadMessageListener(ArrayDownloadMessageListener l) { listeners.add(l); }

    public synchronized void setNewFwRev(String r) { newRev = r; }

    public synchronized void transferBuffer(int len, boolean last, byte[] buf) throws DeviceException {
        if (len <= 0 || buf == null || buf.length < len) {
            throw new DeviceException(1, 3, "No firmware image for " + name);
        }
        image = java.util.Arrays.copyOf(buf, len);
        copySrc = -1;
    }

    public synchronized void setDownloadMode(boolean online, byte mode) { this.online = online; }

    public synchronized void setCopyFw(byte src, byte dst) {
        copySrc = src;
        copyDst = dst;
        image = null;
    }

    public int getDownloadStatus() { return status; }

    public void doDownload() throws java.rmi.RemoteException, DeviceException {
        final String from, to, what, revision;
        synchronized (this) {
            revision = newRev;
            if (status == 0) throw new DeviceException(1, 4, "A download to " + name + " is already running");
            if (copySrc >= 0) {
                from = m.main().name + "/C" + copySrc;
                to = m.main().name + "/C" + copyDst;
                synchronized (m) {
                    m.part(from, 1);
                    m.part(to, 1);
                }
                what = "Copying firmware from " + from + " to " + to;
            } else if (image != null && newRev != null) {
                from = null;
                to = name;
                what = "Downloading " + image.length + " bytes (revision " + newRev + ", "
                    + (online ? "online" : "offline") + ") to " + name;
            } else {
                throw new DeviceException(1, 4, "No firmware image transferred to " + name);
            }
            status = 0;
            image = null;
            copySrc = -1;
        }
        boolean ctrl = (type == 1 || from != null);
        synchronized (m) {
            if (ctrl) m.ctrlDownloads++;
        }
        message(what);
        new Thread(() -> finish(from, to, revision, ctrl), "Simulated download " + name).start();
    }

    private void finish(String from, String to, String revision, boolean ctrl) {
        try {
            Thread.sleep(DOWNLOAD_MS);
        } catch (InterruptedException e) {
            // finish now
        }
        String result;
        boolean ok;
        synchronized (m) {
            if (ctrl) m.ctrlDownloads--;
            ok = (m.state != 6);
            if (!ok) {
                result = "Download to " + to + " failed: the array is shut down";
            } else {
                String r = (from != null) ? m.parts.get(from).s("rev") : revision;
                m.parts.get(to).a.put("rev", r);
                result = "Download to " + to + " complete, revision " + r;
            }
        }
        status = ok ? 1 : 2;
        message(result);
    }

    private void message(String text) {
        List<ArrayDownloadMessageListener> l;
        synchronized (this) {
            messages.add(text);
            l = new ArrayList<>(listeners);
        }
        for (ArrayDownloadMessageListener x : l) x.fireDloadEvent();
    }
}
