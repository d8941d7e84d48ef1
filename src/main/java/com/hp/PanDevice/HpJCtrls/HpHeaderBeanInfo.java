package com.hp.PanDevice.HpJCtrls;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import javax.swing.ImageIcon;

/***************************************************************************
 ** This class provides design-time information for the HpHeader
 ** class.
 **
 ***************************************************************************/

public class HpHeaderBeanInfo extends SimpleBeanInfo {
    /**
     * Relative names resolve against this class's package when passed to getResource.
     */
    String iconColor16x16Filename = "Res/HpHeaderIconColor16x16.gif";
    String iconColor32x32Filename = "Res/HpHeaderIconColor132x32.gif";
    String iconMono16x16Filename = "Res/HpHeaderIconMono16x16.gif";
    String iconMono32x32Filename = "Res/HpHeaderIconMono32x32.gif";

    private static BeanDescriptor getBdescriptor(){
        BeanDescriptor beanDescriptor = new BeanDescriptor  ( com.hp.PanDevice.HpJCtrls.HpHeader.class );
        
        beanDescriptor.setDisplayName("com.hp.PanDevice.HpJCtrls.HpHeader\u00A9");         
        
        return beanDescriptor;         }
    
    
    private static PropertyDescriptor[] getPdescriptor(){
        try {
            // Each name must match a getter and setter on HpHeader. One mismatch throws, and the
            // whole array becomes null, which JavaBeans treats as "use reflection".
            PropertyDescriptor[] properties = new PropertyDescriptor[5];
            properties[0] = new PropertyDescriptor ( "statusText", com.hp.PanDevice.HpJCtrls.HpHeader.class, "getStatusText", "setStatusText" );
            properties[1] = new PropertyDescriptor ( "statusIndicator", com.hp.PanDevice.HpJCtrls.HpHeader.class, "getStatusIndicator", "setStatusIndicator" );
            properties[2] = new PropertyDescriptor ( "description", com.hp.PanDevice.HpJCtrls.HpHeader.class, "getDescription", "setDescription" );
            properties[3] = new PropertyDescriptor ( "logoImage", com.hp.PanDevice.HpJCtrls.HpHeader.class, "getLogoImage", "setLogoImage" );
            properties[4] = new PropertyDescriptor ( "helpImage", com.hp.PanDevice.HpJCtrls.HpHeader.class, "getHelpImage", "setHelpImage" );
            return properties;
        }                       catch( IntrospectionException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Gets the bean's <code>BeanDescriptor</code>.
     * 
     * @return BeanDescriptor describing the bean
     */
    public BeanDescriptor getBeanDescriptor() {
        return getBdescriptor();
    }
    
    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     * 
     * @return An array of PropertyDescriptors describing the editable
     * properties supported by the target bean, or null if introspection fails.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return getPdescriptor();
    }
    
    /**
     * This method returns an image object that can be used to
     * display the bean for each of the possible BeanInfo.ICON_COLOR_16x16,
     * BeanInfo.ICON_COLOR_32x32, BeanInfo.ICON_MONO_16x16,
     * BeanInfo.ICON_MONO_32x32 icon types.
     * 
     * @param iconKind The kind of icon requested.  This should be 
     *    one of the constant values ICON_COLOR_16x16, ICON_COLOR_32x32, 
     *    ICON_MONO_16x16, or ICON_MONO_32x32.
     * @return An image object representing the requested icon.  May
     *    return null if no suitable icon is available.
     */
    public java.awt.Image getIcon(int iconKind) {
	ImageIcon img = null;
        
        // Kinds other than the four constants leave img null, so null is returned.
        switch (iconKind) {
            case ICON_COLOR_16x16:
                if ( iconColor16x16Filename != null )
                    img = new ImageIcon(HpHeaderBeanInfo.class.getResource(iconColor16x16Filename));
                break;
            case ICON_COLOR_32x32:
                if ( iconColor32x32Filename != null )
                    img = new ImageIcon(HpHeaderBeanInfo.class.getResource(iconColor32x32Filename));
                break;
            case ICON_MONO_16x16:
                if ( iconMono16x16Filename != null )
                    img = new ImageIcon(HpHeaderBeanInfo.class.getResource(iconMono16x16Filename));
                break;
            case ICON_MONO_32x32:
                if ( iconMono32x32Filename != null )
                    img = new ImageIcon(HpHeaderBeanInfo.class.getResource(iconMono32x32Filename));
                break;
        }
        
	if(img == null)
	    return null;
	else
	    return img.getImage();
    }
    
    /**
     * Returns the BeanInfo of HpHeader's superclass as additional BeanInfo.
     *
     * @return  Array of additional <code>BeanInfo</code> objects, or null on failure.
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            // The superclass's BeanInfo is supplied so inherited properties are still described.
            // Null is returned if introspection fails.
            BeanInfo[] bi = { Introspector.getBeanInfo (HpHeader.class.getSuperclass()) };
            return bi;
        }  catch(IntrospectionException e) {
            e.printStackTrace();
            return null;
        }
    }
}
