/*
 * Checks Message against a test bundle: an absent key throws MissingResourceException, text
 * fetched without arguments comes back raw, and given arguments fill placeholders in order,
 * leaving unfilled ones literal.
 */
package com.hp.Array2001Mgr.gui.common;

import static org.junit.Assert.*;

import java.util.MissingResourceException;

import org.junit.Test;

public class MessageTest {
  private Message rb = new Message("com.hp.Array2001Mgr.gui.common.testmsg");

  @Test(expected = MissingResourceException.class)
  public void missingKeyThrows() {
    rb.getStr("nosuchkey");
  }

  @Test
  public void plainTextIsRawAndArgumentsFillPlaceholders() {
    assertEquals("It's {0} here", rb.getStr("plain"));
    assertEquals("2 of 5", rb.getStr("two", new Object[] {"2", "5"}));
    assertEquals("x of {1}", rb.getStr("two", "x"));
  }
}
