/*
 * Frozen Niagara enum naming how an application file's data is compressed, with ordinals 0 None, 1
 * PKWare and 2 ZeroData. ApplicationFile picks a value with make(int) from the low four bits of
 * the extended header's flags byte, and a standard header falls back to None.
 */
package com.honeywell.cbus.protocol.application;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCompressionType
    extends BFrozenEnum
{
    // ------------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------------
    
    public static final int NONE = 0;
    public static final int PKWARE = 1;
    public static final int ZERO_DATA = 2;
    
    public static final BCompressionType None = new BCompressionType(NONE);
    public static final BCompressionType PKWare = new BCompressionType(PKWARE);
    public static final BCompressionType ZeroData = new BCompressionType(ZERO_DATA);
    
    public static BCompressionType make(int ordinal)
    {
      // The ordinal is resolved through the frozen enum's range, reached from the None constant,
      // rather than compared against the constants directly.
      return (BCompressionType)None.getRange().get(ordinal, false);
    }

    public static BCompressionType make(String tag)
    {
      return (BCompressionType)None.getRange().get(tag);
    }
    
    /**
     * Private constructor.
     */
    private BCompressionType(int ordinal)         
    {
      super(ordinal); 
    }
    
//////////////////////////////////////////////////////////////////
// TypeInfo
//////////////////////////////////////////////////////////////////
    public final static BCompressionType DEFAULT = None;
    
    public Type getType() { return TYPE; }
    /**
     * TYPE comes from Sys.loadType and is what getType reports for every instance.
     */
    public final static Type TYPE = Sys.loadType(BCompressionType.class);
}
