/*
 * Frozen Niagara enum for the extended header layout of an application file. Its ordinals are the
 * two-byte format ids read from the file, 0x0100 for Ex10 and 0x0101 for Ex11; ApplicationFile
 * builds the id high byte first and passes it to make(int). Standard (0) is assigned rather than
 * read, when the file type byte lacks the extended header flag.
 */
package com.honeywell.cbus.protocol.application;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHeaderType
    extends BFrozenEnum
{
    // ------------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------------
    
    public static final int STANDARD = 0x0000;
    /**
     * Ex10 carries a Huffman table length and table, while Ex11 carries a tool name and version
     * instead.
     */
    public static final int EX_10 = 0x0100;
    public static final int EX_11 = 0x0101;
    public static final BHeaderType Standard = new BHeaderType(STANDARD);
    public static final BHeaderType Ex10     = new BHeaderType(EX_10);
    public static final BHeaderType Ex11     = new BHeaderType(EX_11);
    
    public static BHeaderType make(int ordinal)
    {
      return (BHeaderType)Standard.getRange().get(ordinal, false);
    }

    public static BHeaderType make(String tag)
    {
      return (BHeaderType)Standard.getRange().get(tag);
    }
    
    /**
     * Private constructor.
     */
    private BHeaderType(int ordinal)         
    {
      super(ordinal); 
    }
    
//////////////////////////////////////////////////////////////////
// TypeInfo
//////////////////////////////////////////////////////////////////
    public final static BHeaderType DEFAULT = Standard;
    
    public Type getType() { return TYPE; }
    public final static Type TYPE = Sys.loadType(BHeaderType.class);
}
