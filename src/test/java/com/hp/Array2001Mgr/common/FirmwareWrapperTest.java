/*
 * Builds firmware files in memory, writes them to temporary files and loads each one through
 * FirmwareWrapper.setFilename. It checks which files are accepted, what identity they report, and
 * that a rejected load clears an earlier good one; a last test checks the order that
 * DownloadableFruList.fruCompare gives location strings.
 */
package com.hp.Array2001Mgr.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.Test;

public class FirmwareWrapperTest {

  /** A wrapped firmware file as described in FirmwareWrapper, with space-padded fields. */
  public static byte[] wrapped(String vendor, String product, String rev, byte[] image) {
    CRC32 crc = new CRC32();
    crc.update(image);
    ByteBuffer b = ByteBuffer.allocate(64 + image.length);
    // Fields are right-padded with spaces but never cut, so a value longer than its width would
    // shift the later fields. With the 8-byte marker in front, the length sits at offset 36 and
    // the CRC at offset 40, both big-endian, and offsets 44 to 63 stay zero.
    b.put("FWIMAGE1".getBytes()).put(String.format("%-8s%-16s%-4s", vendor, product, rev).getBytes());
    b.putInt(image.length).putInt((int)crc.getValue()).position(64);
    return b.put(image).array();
  }

  static String file(byte[] data) throws Exception {
    File f = File.createTempFile("fwtest", ".fw");
    f.deleteOnExit();
    Files.write(f.toPath(), data);
    return f.getPath();
  }

  @Test
  public void wrappedAndRawFilesAreAccepted() throws Exception {
    byte[] image = {1, 2, 3, 4, 5};
    FirmwareWrapper fw = new FirmwareWrapper();
    fw.setFilename(file(wrapped("VEND", "PROD 1", "R2", image)));
    assertTrue(fw.isValidFirmware() && fw.isValidWrappedFile());
    assertEquals("VEND/PROD 1/R2", fw.getVendorID() + "/" + fw.getProductID() + "/" + fw.getFirmwareRevision());
    assertArrayEquals(image, fw.getFirmware());

    // Any other non-empty file is a raw image without identity
    fw.setFilename(file("plain text".getBytes()));
    assertTrue(fw.isValidFirmware());
    assertFalse(fw.isValidWrappedFile());
    assertNull(fw.getProductID());
    assertNull(fw.getFirmwareRevision());
    assertEquals("plain text", new String(fw.getFirmware()));
  }

  @Test
  public void badFileNeverKeepsTheEarlierImage() throws Exception {
    byte[] good = wrapped("VEND", "PROD", "R1", new byte[] {9, 9, 9});
    byte[] badCrc = good.clone();
    // Zeroing the first image byte breaks the CRC. The other bad cases are one byte short, cut to
    // 40 bytes so that the header ends right after the length field, and empty.
    badCrc[64] = 0;
    byte[][] bad = {badCrc, Arrays.copyOf(good, good.length - 1), Arrays.copyOf(good, 40), new byte[0]};
    FirmwareWrapper fw = new FirmwareWrapper();
    for (int i = 0; i < bad.length; i++) {
      // A good file is loaded first each time, so the assertions show that the bad load clears it.
      fw.setFilename(file(good));
      fw.setFilename(file(bad[i]));
      assertFalse("case " + i, fw.isValidFirmware() || fw.isValidWrappedFile());
      assertNull(fw.getFirmware());
      assertNull(fw.getProductID());
    }
    fw.setFilename(file(good));
    try {
      fw.setFilename(new File("no-such-dir", "x.fw").getPath());
      fail();
    } catch (Exception e) {
      assertFalse(fw.isValidFirmware());
    }
  }

  @Test
  public void locationsOrderWithNumbersComparedAsNumbers() {
    // Numbers compare by value, so D2 comes before D10, and a location comes before one that
    // extends it, as M/C1 comes before M/C1.B1.
    String[] sorted = {"J1/C1", "J1/D2", "J2/D1", "M/C1", "M/C1.B1", "M/C2", "M/D2", "M/D10"};
    for (int i = 0; i < sorted.length; i++) {
      for (int j = 0; j < sorted.length; j++) {
        int c = DownloadableFruList.fruCompare(sorted[i], sorted[j]);
        assertEquals(sorted[i] + " " + sorted[j], Integer.signum(i - j), Integer.signum(c));
      }
    }
  }
}
