/*
 * Builds the request that writes attribute values for one data point. The caller sets the point
 * type, index and sequence, and adds attributes, before create_messages runs. Only attributes that
 * CBusUtil.isFourByteField accepts are encoded; the rest are skipped without notice. Access
 * priority is always 255 and override priority always 0 in the shown code.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.util.CBusUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;

public class CmdDpPointAttributesWrite extends CmdWriteOnlineFile
{
    public CmdDpPointAttributesWrite(int busNo, int targetDevice, String bnaIpAddress)
    {
        super(busNo, targetDevice, bnaIpAddress, BFileTypeId.DataPointDescription, 50, null);
        m_Sequence = 0;
        m_PntType = BCBusPointType.Invalid;
        m_PntIndex = 0;
        m_AccessPriority = 255;
        m_OverridePriority = 0;
        m_Attributes = new ArrayList();
    }

    /**
     * Same as the first constructor, but the file type is chosen by the caller and the sequence is
     * preset.
     */
    public CmdDpPointAttributesWrite(int busNo, int targetDevice, String bnaIpAddress, BFileTypeId fileTypeId, int sequence)
    {
        super(busNo, targetDevice, bnaIpAddress, fileTypeId, 50, null);
        m_Sequence = 0;
        m_PntType = BCBusPointType.Invalid;
        m_PntIndex = 0;
        m_AccessPriority = 255;
        m_OverridePriority = 0;
        m_Attributes = new ArrayList();
        m_Sequence = sequence;
    }

    /**
     * The payload is the sequence as a short, the point type byte, the point index, the access and
     * override priorities, a count byte, and then for each accepted attribute its id byte followed
     * by the type and four-byte field. Any exception is logged, and the base class is still called
     * with whatever m_FileData holds.
     */
    @Override
    protected List create_messages(int maxdatalen)
    {
        CBusConsts.trace("Create messages of : CmdDpPointAttributesWrite.", 2);
        try
        {
            ByteBuffer wr = new ByteBuffer();
            wr.setBigEndian(false);
            wr.writeShort(m_Sequence);
            wr.writeByte((byte)m_PntType.getOrdinal());
            CBusUtil.writePointIndex(wr, m_PntIndex);
            wr.writeByte(m_AccessPriority);
            wr.writeByte(m_OverridePriority);
            // The count is known only after filtering, so a zero placeholder is written here and
            // its position is kept for backfilling.
            int pos = wr.getLength();
            wr.writeByte(0);
            int n = 0;
            for(Iterator attributesIterator = m_Attributes.iterator(); attributesIterator.hasNext();)
            {
                CbusAttribute attr = (CbusAttribute)attributesIterator.next();
                if(CBusUtil.isFourByteField(attr))
                {
                    wr.writeByte((byte)attr.getAttributeId());
                    CBusUtil.writeTypeAndFourByteField(wr, attr);
                    // n counts only the attributes that were actually written, and its value goes
                    // into the placeholder byte.
                    if(++n == 255)
                        break;
                }
            }

            m_FileData = wr.toByteArray();
            // The placeholder byte is overwritten in the finished array with the number of
            // attributes written.
            m_FileData[pos] = (byte)n;
            CBusConsts.trace("CmdDpPointAttributesWrite : Create Message :" + n + " Pos : " + pos + " Filedate Sise :" + m_FileData.length, 2);
        }
        catch(Exception err)
        {
            LOGGER.log(Level.SEVERE,err.getMessage() + err );
        }
        return super.create_messages(maxdatalen);
    }

    public void addAttribute(CbusAttribute attribute)
    {
        m_Attributes.add(attribute);
    }

    public int getAttributesCount()
    {
        return m_Attributes.size();
    }

    public void setPointType(BCBusPointType ptType)
    {
        m_PntType = ptType;
    }

    public BCBusPointType getPointType()
    {
        return m_PntType;
    }

    public void setPointIndex(int ptIndex)
    {
        m_PntIndex = ptIndex;
    }

    public int getPointIndex()
    {
        return m_PntIndex;
    }

    public void setSequence(int sequence)
    {
        m_Sequence = sequence;
    }

    private int m_Sequence;
    private BCBusPointType m_PntType;
    private int m_PntIndex;
    private int m_AccessPriority;
    private int m_OverridePriority;
    private List m_Attributes;
    private static final Logger LOGGER = Logger.getLogger("ClCbus.CmdDpPointAttributesWrite");
}
