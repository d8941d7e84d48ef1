/*
 * Tests the hand-written BeanInfo classes of the header and tab controls. The header's BeanInfo
 * lists exactly five properties, and each name also appears among those the Introspector reports
 * for HpHeader. The tab control's list includes six named properties. Both return a non-null icon
 * for all four colour and mono sizes.
 */
package com.hp.PanDevice.HpJCtrls;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class BeanInfoTest {
  /**
   * Collects descriptor names into a sorted set, so lists are compared by name, ignoring order and
   * duplicates.
   */
  private static Set<String> names(PropertyDescriptor[] pds) {
    Set<String> names = new TreeSet<String>();
    for (int i = 0; i < pds.length; i++) names.add(pds[i].getName());
    return names;
  }

  @Test
  public void explicitPropertyListsAndIcons() throws Exception {
    HpHeaderBeanInfo header = new HpHeaderBeanInfo();
    assertEquals(5, header.getPropertyDescriptors().length);
    assertTrue(names(Introspector.getBeanInfo(HpHeader.class).getPropertyDescriptors())
               .containsAll(names(header.getPropertyDescriptors())));
    HpTabCtrlBeanInfo tabs = new HpTabCtrlBeanInfo();
    assertTrue(names(tabs.getPropertyDescriptors()).containsAll(
        java.util.Arrays.asList("tabName", "tabPanel", "tabSelected", "tabCount", "labelsArray", "selectedIndex")));
    int[] kinds = {BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32, BeanInfo.ICON_MONO_16x16, BeanInfo.ICON_MONO_32x32};
    for (int i = 0; i < kinds.length; i++) {
      assertNotNull(header.getIcon(kinds[i]));
      assertNotNull(tabs.getIcon(kinds[i]));
    }
  }
}
