/*
 * Reads chosen attributes of one data point, fixed by the type and index given at construction.
 * Callers register attribute ids with addQuery and keep the returned objects. create_messages
 * encodes those ids into the request, and dataComplete parses the reply, copying each value into
 * the matching registered object. The reply also gives a sequence number, which getSequence
 * returns. Attribute 24 has a layout of its own: either a float with trailing digits or a list of
 * indexed texts. Parse errors other than IOException are logged and swallowed, so attributes
 * parsed before the failure keep their values and the rest are left unchanged.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BValueType;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.driver.util.DrByteArrayUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;

public class CmdDpPointAttributesRead extends CmdReadOnlineFile
{
    public CmdDpPointAttributesRead(int busNo, int targetdevice, String bnaIpAddress, BCBusPointType pnttype, int pntindex)
    {
        super(busNo, targetdevice, bnaIpAddress, BFileTypeId.DataPointDescription, 88);
        m_Sequence = 0;
        m_Attributes = new HashMap();
        m_PntType = pnttype;
        m_PntIndex = pntindex;
    }

    /**
     * Returns the object that will receive the value of this attribute id. Repeated ids return the
     * object already stored, so the map never holds duplicates.
     */
    public CbusAttribute addQuery(int pntattr)
    {
        CBusConsts.trace("Add query single attr : " + pntattr, 2);
        CbusAttribute attr;
        if(!m_Attributes.containsKey(new Integer(pntattr)))
        {
            attr = new CbusAttribute(pntattr);
            m_Attributes.put(new Integer(pntattr), attr);
        } 
        else
        {
            attr = (CbusAttribute)m_Attributes.get(new Integer(pntattr));
        }
        return attr;
    }

    /**
     * The request is 0xFFFF as a little-endian short, the point type byte, the point index, an
     * attribute count byte and then the ids. The count is cast to a byte, so only its low 8 bits
     * are sent, and an empty map sends 0xFF in place of the count.
     */
    @Override
    protected List create_messages(int maxdatalen)
    {
        CBusConsts.trace("Inside create messages of CmdDpPointAttributesRead...", 2);
        ByteBuffer buf;
        buf = new ByteBuffer();
        buf.setBigEndian(false);
        buf.writeShort(65535);
        buf.writeByte(m_PntType.getOrdinal());
        CBusUtil.writePointIndex(buf, m_PntIndex);
        byte n = (byte)m_Attributes.size();
        if(n == 0)
            n = -1;
        buf.writeByte(n);
        // Each id is truncated to one byte and written in HashMap iteration order.
        for(Iterator it = m_Attributes.keySet().iterator(); it.hasNext(); buf.writeByte((byte)((Integer)it.next()).intValue()));
        m_RequestData = buf.toByteArray();
        return super.create_messages(maxdatalen);
    }

    /**
     * Parses the reply only on success. The header is a skipped short, the sequence short, then a
     * skipped type byte, the point index and one more skipped byte. Records follow until the
     * buffer ends or a record of size 3 appears.
     */
    @Override
    protected void dataComplete(BClientJobError jobError, int errorCode)
        throws IOException
    {
        CBusConsts.trace("CmdDpPointAttributesRead : Datacomplete : " + jobError.getOrdinal(), 2);
        if(jobError == BClientJobError.Success)
        {
            CbusAttribute attr = null;
            try
            {
                ByteBuffer buf = new ByteBuffer(m_FileData);
                buf.setBigEndian(false);
                CBusConsts.trace("Data point attribute read completed :" + DrByteArrayUtil.toString(m_FileData), 2);
                
                buf.readUnsignedShort();
                m_Sequence = buf.readUnsignedShort();
                buf.readUnsignedByte();
                CBusUtil.readPointIndex(buf);
                buf.readUnsignedByte();
                do
                {
                    if(buf.getPosition() >= buf.getLength())
                        break;
                    int size = buf.readUnsignedByte();
                    // A size-3 record ends the list: its two remaining bytes are consumed and
                    // parsing stops, and nothing after it is read.
                    if(size == 3)
                    {
                        buf.readUnsignedByte();
                        buf.readUnsignedByte();
                        break;
                    }
                    attr = new CbusAttribute(buf.readUnsignedByte());
                    if(size != 2)
                    {
                        attr.Valid = true;
                        if(size == 255)
                        {
                            size = buf.readUnsignedShort();
                            size -= 5;
                        } 
                        else
                        {
                            size -= 3;
                        }
                        BValueType t = BValueType.make(buf.readUnsignedByte());
                        // For attribute 24 the value is the low byte of a 4-byte int. With type
                        // Float, one byte of trailing digits and a 3-byte text under key -1
                        // follow. Otherwise a count byte is followed by entries of an index byte
                        // plus an 18-byte text. The size variable is not used here because these
                        // lengths are fixed.
                        if(attr.getAttributeId() == 24)
                        {
                            attr.Value = new Integer(buf.readInt() & 0xff);
                            if(t == BValueType.Float)
                            {
                                attr.TrailingDigits = buf.readUnsignedByte();
                                attr.ValueTextList.put(new Integer(-1), new OEMString(buf, 3));
                            } 
                            else
                            {
                                for(int n = buf.readUnsignedByte(); n-- > 0;)
                                {
                                    int index = buf.readUnsignedByte();
                                    OEMString stateText = new OEMString(buf, 18);
                                    // When an index appears twice, the first text read for it is
                                    // kept.
                                    if(!attr.ValueTextList.containsKey(new Integer(index)))
                                        attr.ValueTextList.put(new Integer(index), stateText);
                                }

                            }
                        } 
                        else
                        {
                            switch(t.getOrdinal())
                            {
                            case 0:
                            case 192: 
                                // Unlike the multi-point reader, types 0 and 192 are read here as
                                // a 4-byte int of which only the low byte is kept, and size drops
                                // by 4.
                                attr.Value = new Integer(buf.readInt() & 0xff);
                                size -= 4;
                                break;

                            case 1:
                                byte value[] = new byte[6];
                                buf.read(value, 0, 6);
                                // Years of 90 and up map to the 1990s and lower years to the
                                // 2000s. If the day, month or year is out of range, the current
                                // time is used instead.
                                int yr = value[2] >= 90 ? 1990 + value[2] : 2000 + value[2];
                                if(value[0] >= 1 && value[0] <= 31 && value[2] >= 0 && value[1] >= 1 && value[1] <= 12)
                                    attr.Value = new Date(yr - 1900, value[1] - 1, value[0], value[5], value[4], value[3]);
                                else
                                    attr.Value = new Date();
                                size -= 6;
                                break;

                            case 32:
                                buf.readInt();
                                size -= 4;
                                if(size > 0)
                                {
                                    // All remaining payload bytes become the value string, so
                                    // there is no trailing text.
                                    attr.Value = new OEMString(buf, size);
                                    size = 0;
                                }
                                break;

                            case 34:
                                int ctlno = buf.readUnsignedByte();
                                int board = buf.readUnsignedByte();
                                int io = buf.readUnsignedByte();
                                buf.readUnsignedByte();
                                attr.Value = Integer.toString(ctlno) + "/" + Integer.toString(board) + "/" + Integer.toString(io);
                                size -= 4;
                                break;

                            case 128: 
                                attr.Value = new Float(buf.readFloat());
                                size -= 4;
                                break;

                            case 224: 
                                attr.Value = new Integer(buf.readUnsignedShort());
                                buf.readUnsignedShort();
                                size -= 4;
                                break;

                            default:
                                attr.Value = new Integer(buf.readInt());
                                size -= 4;
                                break;
                            }
                            if(size > 0)
                                attr.ValueTextList.put(new Integer(-1), new OEMString(buf, size));
                        }
                    }
                    CBusConsts.trace("Attributes count : " + m_Attributes.size(), 2);
                    // The parsed values are copied onto the registered object so callers holding
                    // it see them; ids that were never queried are only traced.
                    if(m_Attributes.containsKey(new Integer(attr.getAttributeId())))
                    {
                        CBusConsts.trace("Got attribute :" + attr.getAttributeId(), 2);
                        CbusAttribute query = (CbusAttribute)m_Attributes.get(new Integer(attr.getAttributeId()));
                        query.TrailingDigits = attr.TrailingDigits;
                        query.Valid = attr.Valid;
                        query.Value = attr.Value;
                        query.ValueTextList = attr.ValueTextList;
                    } 
                    else
                    {
                        CBusConsts.trace("Attribute missing." + attr.getAttributeId(), 2);
                    }
                } while(true);
            }
            catch(IOException IoExp)
            {
                CBusConsts.error("IO Exception on read of attributes.", 2);
                throw IoExp;
            }            
            catch(Exception ex)
            {
                CBusConsts.trace("Failed parsing message :" + DrByteArrayUtil.toString(m_FileData), 2);
                if(attr != null)
                    CBusConsts.exception("Exception reading attribute " + attr.getAttributeId() + "! ", ex);
                else
                    CBusConsts.exception("Exception in attributes read ", ex);
            }
        }
    }

    /**
     * Holds 0 until a successful reply has been parsed, then the sequence number from that reply.
     */
    public int getSequence()
    {
        return m_Sequence;
    }

    /**
     * Returns the internal map itself, so changes made through it affect later requests and
     * updates.
     */
    public HashMap getAttributes()
    {
        return m_Attributes;
    }

    public int getAttributeCount()
    {
        return m_Attributes.size();
    }

    @Override
    public String toString()
    {
        return super.toString() + ": " + m_PntType + " " + m_PntIndex;
    }

    public int getPointIndex()
    {
        return m_PntIndex;
    }

    public int getPointType()
    {
        return m_PntType.getOrdinal();
    }


    private int m_Sequence;
    private BCBusPointType m_PntType;
    private int m_PntIndex;
    private HashMap m_Attributes;
    private static final Logger LOGGER = Logger.getLogger("ClCbus.CmdDpPointAttributesRead");
}
