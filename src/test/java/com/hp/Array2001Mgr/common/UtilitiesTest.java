/*
 * Checks capacity formatting, file-name validation and the text given for state and status codes.
 */
package com.hp.Array2001Mgr.common;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class UtilitiesTest {
  @Test
  public void capacityTakesTheLargestFittingUnit() {
    // The default locale is fixed so that the grouping comma in 1,023 and the decimal point are
    // predictable.
    Locale.setDefault(Locale.US);
    assertEquals("0 bytes", Utilities.longToCapacityUnitString(0));
    assertEquals("1,023 bytes", Utilities.longToCapacityUnitString(1023));
    assertEquals("1 KB", Utilities.longToCapacityUnitString(1024));
    // Units step by 1024: 36418595840 / 2^30 is about 33.9175, shown with three decimals.
    // Likewise, 2L << 40 is 2^41, which is exactly 2 TB.
    assertEquals("33.917 GB", Utilities.longToCapacityUnitString(36418595840L));
    assertEquals("2 TB", Utilities.longToCapacityUnitString(2L << 40));
  }

  @Test
  public void fileNamesHoldOnlyLettersDigitsDashUnderscoreAndDot() {
    assertTrue(Utilities.isFileNameValid("table.sec"));
    assertTrue(Utilities.isFileNameValid("my-run_2.perf"));
    assertFalse(Utilities.isFileNameValid(null));
    assertFalse(Utilities.isFileNameValid(""));
    assertFalse(Utilities.isFileNameValid("bad name!"));
    assertFalse(Utilities.isFileNameValid("a:b"));
    assertFalse(Utilities.isFileNameValid("a\tb"));
  }

  @Test
  public void unknownCodesGiveTheUnknownText() {
    assertEquals("Ready", Utilities.getArraySubsysStateString(0));
    // Codes outside the known set give Unknown rather than failing.
    assertEquals("Unknown", Utilities.getArraySubsysStateString(99));
    assertEquals("Unknown", Utilities.getArrayComponentStatusString(5));
  }
}
