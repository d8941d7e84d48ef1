/*
 * Supplies JavaBeans metadata for HpTabCtrl so that introspection uses a fixed set of properties
 * instead of discovering them by naming patterns. Each call builds the property descriptors afresh
 * from method names on the bean class, picks an icon file by the requested size and color kind,
 * and adds the superclass's bean info so inherited properties are still reported. Failures are
 * printed and turned into null returns, which the BeanInfo contract treats as "no explicit
 * information" for that part.
 */
package com.hp.PanDevice.HpJCtrls;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** This HpTabCtrlBeanInfo provides explicit information about a tab control bean
  */

public class HpTabCtrlBeanInfo extends SimpleBeanInfo
{

  /**
   * Used both to resolve every accessor named below and to find the superclass for
   * getAdditionalBeanInfo.
   */
  Class beanClass = HpTabCtrl.class;
  
  /** The location of a 16 x 16 color image icon for this bean */
  String iconColor16x16Filename = "Res/HpTabCtrlIconColor16x16.gif";
  /** The location of a 32 x 32 color image icon for this bean */
  String iconColor32x32Filename = "Res/HpTabCtrlIconColor32x32.gif";
  /** The location of a 16 x 16 monochrome image icon for this bean */
  String iconMono16x16Filename = "Res/HpTabCtrlIconMono16x16.gif";
  /** The location of a 32 x 32 monochrome image icon for this bean */
  String iconMono32x32Filename = "Res/HpTabCtrlIconMono32x32.gif";

  /** Return explicit information about this bean
    */

	//-------------------------------------------------------------------------
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Each constructor looks up the named methods on beanClass; if any one is missing or has the
      // wrong signature it throws IntrospectionException, and the whole array is lost, not just
      // that property.
      PropertyDescriptor _backgroundColor = new PropertyDescriptor ("backgroundColor", beanClass, "getBackgroundColor", "setBackgroundColor");
      PropertyDescriptor _foregroundColor = new PropertyDescriptor ("foregroundColor", beanClass, "getForegroundColor", "setForegroundColor");
      PropertyDescriptor _labels = new PropertyDescriptor ("labels", beanClass, "getLabels", "setLabels");
      PropertyDescriptor _labelsArray = new PropertyDescriptor ("labelsArray", beanClass, "getLabelsArray", "setLabelsArray");
      PropertyDescriptor _selectedColor = new PropertyDescriptor ("selectedColor", beanClass, "getSelectedColor", "setSelectedColor");
      // A null read method makes selectedIndex write-only for builder tools.
      PropertyDescriptor _selectedIndex = new PropertyDescriptor ("selectedIndex", beanClass, null, "setSelectedIndex");
      PropertyDescriptor _shadowColor = new PropertyDescriptor ("shadowColor", beanClass, "getShadowColor", "setShadowColor");
      // A null write method makes tabCount read-only.
      PropertyDescriptor _tabCount = new PropertyDescriptor ("tabCount", beanClass, "getTabCount", null);
      // Boolean properties name "is" getters explicitly rather than "get".
      PropertyDescriptor _tabEnabled = new PropertyDescriptor ("tabEnabled", beanClass, "isTabEnabled", "setTabEnabled");
      PropertyDescriptor _tabName = new PropertyDescriptor ("tabName", beanClass, "getTabName", "setTabName");
      PropertyDescriptor _tabPanel = new PropertyDescriptor ("tabPanel", beanClass, "getTabPanel", "setTabPanel");
      PropertyDescriptor _tabSelected = new PropertyDescriptor ("tabSelected", beanClass, "getTabSelected", "setTabSelected");
      PropertyDescriptor _tabVisible = new PropertyDescriptor ("tabVisible", beanClass, "isTabVisible", "setTabVisible");
      PropertyDescriptor _unselectedColor = new PropertyDescriptor ("unselectedColor", beanClass, "getUnselectedColor", "setUnselectedColor");
      
      PropertyDescriptor[] pds = new PropertyDescriptor[] {
    	_backgroundColor, _foregroundColor, _labels, _labelsArray, _selectedColor, _selectedIndex, _shadowColor, _tabCount, _tabEnabled, 
    	_tabName, _tabPanel, _tabSelected, _tabVisible, _unselectedColor
      };

      return pds;
    }
    catch (IntrospectionException ex) {
      ex.printStackTrace();
      // Returning null makes the Introspector fall back to automatic analysis of the bean's
      // methods.
      return null;
    }
  }

	//-------------------------------------------------------------------------
  /** Return an icon for this bean 
    * @param iconKind one of ICON_COLOR_16x16*, ICON_COLOR_32x32*, etc.
    */
  public java.awt.Image getIcon(int iconKind) {
    switch (iconKind) {
      case ICON_COLOR_16x16:
	// loadImage resolves the path as a resource relative to this class, so the icon file must sit
	// on the classpath beside it.
	return iconColor16x16Filename != null ? loadImage (iconColor16x16Filename) : null;
      case ICON_COLOR_32x32:
	return iconColor32x32Filename != null ? loadImage (iconColor32x32Filename) : null;
      case ICON_MONO_16x16:
	return iconMono16x16Filename != null ? loadImage (iconMono16x16Filename) : null;
      case ICON_MONO_32x32:
	return iconMono32x32Filename != null ? loadImage (iconMono32x32Filename) : null;
    }
    // Any other iconKind value yields no icon.
    return null;
  }
  
	//-------------------------------------------------------------------------
  /** Return explicit information about this bean's superclass
    */
  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      Class superclass = beanClass.getSuperclass();
      // The superclass's own metadata, explicit or inferred, is returned alongside ours so its
      // properties are merged in.
      BeanInfo superBeanInfo = Introspector.getBeanInfo (superclass);
      return new BeanInfo[] { superBeanInfo };
    }
    catch (IntrospectionException ex) {
      ex.printStackTrace();
      return null;
    }
  }

}
