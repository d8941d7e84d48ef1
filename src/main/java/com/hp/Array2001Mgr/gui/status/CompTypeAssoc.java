package com.hp.Array2001Mgr.gui.status;

import com.hp.HpPanDev.Array2001Obj.ArrayComponent;

/**
 * This is the type that is associated to components in the status view.
 */
class CompTypeAssoc
{
   public CompTypeAssoc( ArrayComponent comp, int type, int status)
   {
      this.comp   = comp;
      this.type   = type;
      this.status = status;
      // encl is not a constructor argument; it stays 0 until a caller assigns it.
      this.encl   = 0;
      
   }
   public ArrayComponent comp;
   public int type;
   public int encl;
   public int status;
}
