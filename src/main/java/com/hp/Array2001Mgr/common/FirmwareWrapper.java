package com.hp.Array2001Mgr.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.CRC32;

/**
 * Reads a firmware file. A wrapped file starts with a 64-byte header: the magic "FWIMAGE1", the
 * vendor ID (8 bytes), product ID (16) and firmware revision (4), ASCII and space-padded, then the
 * image length and the CRC32 of the image (4 bytes each, big-endian); the image follows the
 * header. Any other readable, non-empty file is taken whole as a raw image without identity.
 */
public class FirmwareWrapper
{
  private static final String MAGIC = "FWIMAGE1";
  private static final int HEADER_SIZE = 64;

  private boolean validFirmware;
  private boolean validWrappedFile;
  private String vendorID;
  private String productID;
  private String firmwareRevision;
  private byte[] firmware;

  /**
   * Clears the previous file first, so a file that cannot be read or is not valid leaves
   * isValidFirmware false. An unreadable file throws.
   */
  public void setFilename(String filename) throws IOException
  {
    validFirmware = false;
    validWrappedFile = false;
    vendorID = null;
    productID = null;
    firmwareRevision = null;
    firmware = null;

    byte[] data = Files.readAllBytes(new File(filename).toPath());
    if (data.length == 0) return;

    // No magic: the whole file is a raw image
    if (data.length < MAGIC.length() || !MAGIC.equals(new String(data, 0, MAGIC.length(), "US-ASCII")))
    {
      firmware = data;
      validFirmware = true;
      return;
    }

    // A wrapped file must hold its whole image, with a matching checksum
    if (data.length < HEADER_SIZE || readInt(data, 36) != data.length - HEADER_SIZE) return;
    CRC32 crc = new CRC32();
    crc.update(data, HEADER_SIZE, data.length - HEADER_SIZE);
    if ((int)crc.getValue() != readInt(data, 40)) return;

    vendorID = new String(data, 8, 8, "US-ASCII").trim();
    productID = new String(data, 16, 16, "US-ASCII").trim();
    firmwareRevision = new String(data, 32, 4, "US-ASCII").trim();
    firmware = new byte[data.length - HEADER_SIZE];
    System.arraycopy(data, HEADER_SIZE, firmware, 0, firmware.length);
    validWrappedFile = true;
    validFirmware = true;
  }

  private static int readInt(byte[] data, int offset)
  {
    return ((data[offset] & 0xff) << 24) | ((data[offset+1] & 0xff) << 16)
         | ((data[offset+2] & 0xff) << 8) | (data[offset+3] & 0xff);
  }

  public boolean isValidFirmware()
  {
    return validFirmware;
  }

  public boolean isValidWrappedFile()
  {
    return validWrappedFile;
  }

  public String getVendorID()
  {
    return vendorID;
  }

  public String getProductID()
  {
    return productID;
  }

  public String getFirmwareRevision()
  {
    return firmwareRevision;
  }

  public byte[] getFirmware()
  {
    return firmware;
  }
}
