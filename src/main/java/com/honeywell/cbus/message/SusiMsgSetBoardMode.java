/*
 * Sends and decodes the set_board_mode message. The three-argument constructor stores the mode,
 * and create() appends it after the base header as one ordinal byte plus a zero byte, matching the
 * 2-byte payload length. The ByteBuffer constructor reads the mode back as a 2-byte unsigned
 * value, only when the base reports a valid response. An IOException during that read is logged
 * and leaves _mode null.
 */
package com.honeywell.cbus.message;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BSusiBoardModeEnum;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BAddress;

import java.io.IOException;

import javax.baja.nre.util.ByteBuffer;

public class SusiMsgSetBoardMode extends CBusMessage
{

    ////////////////////////////////////////////////////////////////
    // Class
    ////////////////////////////////////////////////////////////////

    public SusiMsgSetBoardMode(BAddress psa)
    {
        // This constructor leaves _mode null, so create() is only usable on messages built with a
        // mode.
        super(psa);
    }

    public SusiMsgSetBoardMode(BAddress hostaddr, SusiAddress addr, BSusiBoardModeEnum mode)
    {
        super(hostaddr, addr, BSusiMsgClassEnum.reqCentral, BSusiMsgType.set_board_mode);
        _mode = mode;
    }


    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////
    public SusiMsgSetBoardMode(ByteBuffer b) throws Exception
    {
        super(b);
        if(isValidResponse())
        {
            try
            {
                // Two bytes are consumed here, the same count that create() writes.
                _mode = BSusiBoardModeEnum.make(b.readUnsignedShort());
                CBusConsts.trace("SBM value is "+_mode, 4);
            }
            catch(IOException e)
            {
                // The constructor still completes normally, leaving _mode null for callers to
                // handle.
                CBusConsts.exception("SusiMsgSetBoardMode: ",e);
            }
        }
    }



    ////////////////////////////////////////////////////////////////
    // create
    ////////////////////////////////////////////////////////////////

    public void create()
    {
        super.create();
        // The ordinal is written as a single byte, so it must fit in 8 bits.
        buf.writeByte (_mode.getOrdinal());
        // This zero pad keeps the payload at the 2 bytes that getPayLoadLength reports.
        buf.writeByte (0);
    }

    ////////////////////////////////////////////////////////////////
    // getPayLoadLength
    ////////////////////////////////////////////////////////////////
    public int getPayLoadLength() {return 2;}

    ////////////////////////////////////////////////////////////////
    // hasAddress
    ////////////////////////////////////////////////////////////////
    public boolean hasAddress() { return true; }

    BSusiBoardModeEnum _mode;
}
