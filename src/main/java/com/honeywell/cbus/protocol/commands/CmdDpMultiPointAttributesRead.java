/*
 * Reads chosen attributes for several data points in one request and fills in the attribute
 * objects that callers were given earlier. addQuery groups the requests by point in m_Queries,
 * using the key "index_typeOrdinal". create_messages turns that map into the request bytes.
 * dataComplete parses the reply and matches each record back through the same key. All queries
 * must be added before create_messages runs, because the request is built from m_Queries at that
 * moment. Callers keep the CbusAttribute objects that addQuery returned and read Valid and Value
 * from them once the job has completed.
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

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.baja.nre.util.ByteBuffer;

public class CmdDpMultiPointAttributesRead extends CmdReadOnlineFile
{
    /**
     * One pending point in the request: its type, its index, and the attributes asked for it.
     * m_Attributes maps an Integer attribute id to the CbusAttribute that addQuery handed out, and
     * dataComplete updates that same object in place.
     */
    public class AttributeQuery
    {
        public AttributeQuery(BCBusPointType pnttype, int pntindex) {
            this.pnttype = pnttype;
            this.pntindex = pntindex;
        }

        /**
         * Two queries match when they hold the same point type instance and the same index; their
         * attribute maps are not compared.
         */
        public boolean match(AttributeQuery p)
        {
            return pnttype == p.pnttype && pntindex == p.pntindex;
        }

        public int getPointType()
        {
            // Returns the ordinal, which is the same number used in the m_Queries key and written
            // as the point-type byte.
            return pnttype.getOrdinal();
        }

        public int getPointIndex()
        {
            return pntindex;
        }

        private BCBusPointType pnttype;
        private int pntindex;
        public HashMap m_Attributes = new HashMap();


    }

    public CmdDpMultiPointAttributesRead(int channelNumber, int targetdevice, String bnaIpAddress)
    {
        super(channelNumber, targetdevice, bnaIpAddress, BFileTypeId.DataPointDescription, 81);
    }

    /**
     * Registers one attribute of one point and returns the object that will receive its value.
     * Only the id of pntattr is used: a new CbusAttribute with that id is created and stored, and
     * pntattr itself is never stored. Adding the same point and attribute again returns the object
     * already stored and does not raise the count.
     */
    public CbusAttribute addQuery(BCBusPointType pnttype, int pntindex, CbusAttribute pntattr)
    {
        CBusConsts.trace("Add query multicmd : " + pntattr.getAttributeId() + " --> PtType :"+ pnttype + " --> ptIndex :"+pntindex, 2);

        AttributeQuery aq;
        // newQuery is built on every call but is only kept when no query exists yet for this
        // point.
        AttributeQuery newQuery = new AttributeQuery(pnttype, pntindex);
        // The key puts the index first and the type ordinal second, so index 5 with type ordinal 3
        // gives "5_3". dataComplete builds the same string to find the query again.
        String key = pntindex + "_" + pnttype.getOrdinal();
        if(m_Queries.containsKey(key))
        {
            aq = (AttributeQuery)m_Queries.get(key);
        } 
        else
        {
            m_Queries.put(key, newQuery);
            aq = newQuery;
        }

        CbusAttribute attr;
        if(!aq.m_Attributes.containsKey(new Integer(pntattr.getAttributeId())))
        {
            attr = new CbusAttribute(pntattr.getAttributeId());
            aq.m_Attributes.put(new Integer(pntattr.getAttributeId()), attr);
            // m_attrCount counts distinct point-and-attribute pairs, not points.
            m_attrCount++;
        } 
        else
        {
            attr = (CbusAttribute)aq.m_Attributes.get(new Integer(pntattr.getAttributeId()));
        }
        return attr;
    }

    /**
     * The request is a constant byte 1, then a one-byte point count, then for each point its type
     * byte, its index as written by CBusUtil.writePointIndex, and its attributes. HashMap
     * iteration means points and attributes go out in hash order, not in the order they were
     * added.
     */
    @Override
    protected List create_messages(int maxdatalen)
    {
        ByteBuffer buf;
        buf = new ByteBuffer();
        buf.setBigEndian(false);
        int dp = m_Queries.size();
        // The point count field is a single byte, so the value is capped at 255.
        if(dp > 255)
            dp = 255;
        buf.writeByte(1);
        buf.writeByte((byte)dp);
        for(Iterator aqIterator = m_Queries.keySet().iterator(); aqIterator.hasNext() && dp-- > 0;)
        {
            String key = (String)aqIterator.next();
            AttributeQuery query = (AttributeQuery)m_Queries.get(key);
            buf.writeByte(query.pnttype.getOrdinal());
            CBusUtil.writePointIndex(buf, query.pntindex);
            int attr = query.m_Attributes.keySet().size();
            // The attribute count is also one byte, so it is capped at 255, and the do-loop below
            // writes at most that many ids.
            if(attr > 255)
                attr = 255;
            if(attr != 0)
            {
                buf.writeByte((byte)attr);
                Iterator attributesIterator = query.m_Attributes.keySet().iterator();
                do
                {
                    if(!attributesIterator.hasNext())
                        break;
                    Integer attributeKey = (Integer)attributesIterator.next();
                    // byteValue keeps only the low 8 bits of the id, so an id of 300 would be sent
                    // as 44.
                    buf.writeByte(attributeKey.byteValue());
                    if(--attr <= 0)
                        break;
                } while(true);
            } 
            else
            {
                // A point with no attributes is written with the byte 0xFF in place of a count and
                // id list.
                buf.writeByte(-1);
            }
        }

        // The request bytes are stored in m_RequestData before the base class builds the messages.
        m_RequestData = buf.toByteArray();
        return super.create_messages(maxdatalen);
    }

    /**
     * Parses the reply only when the job succeeded. The reply is read little-endian as repeated
     * blocks: a skipped 2-byte field, a flag byte, and a point count. Each point then has a type
     * byte, a point index and an attribute count, followed by attribute records. Each record has a
     * size byte and an attribute id, then a value when the size is not 2. Any parse exception is
     * printed and rethrown.
     */
    @Override
    protected void dataComplete(BClientJobError jobError, int errorCode)
        throws Exception
    {
        CBusConsts.trace("cmdDpMultiPointattributeRead datacomplete" + jobError.getOrdinal() + " data :" + DrByteArrayUtil.toString(m_FileData), 2);

        if(jobError.getOrdinal() == BClientJobError.Success.getOrdinal())
        {
            try
            {
                ByteBuffer buf = new ByteBuffer(m_FileData);
                buf.setBigEndian(false);
                // Blocks are read one after another until the whole buffer has been consumed.
                while(buf.getPosition() < buf.getLength())
                {
                    buf.readUnsignedShort();
                    // When this flag is nonzero, each FlexiblePoint entry carries three extra
                    // bytes after its attributes, and those bytes are skipped further down.
                    boolean fpext = 0 != buf.readUnsignedByte();
                    for(int dpcount = buf.readUnsignedByte(); dpcount-- > 0;)
                    {
                        BCBusPointType pnttype = BCBusPointType.make(buf.readUnsignedByte());
                        // The label lets the attribute loop jump straight to the FlexiblePoint
                        // trailer check when the records run out.
                        label0:
                        {
                            int pntindex = CBusUtil.readPointIndex(buf);
                            // If no query exists for this point, this throwaway object is used
                            // instead. Its records are still parsed so the buffer stays aligned,
                            // but with an empty map nothing gets updated.
                            AttributeQuery dp = new AttributeQuery(pnttype, pntindex);
                            String key = pntindex + "_" + pnttype.getOrdinal();
                            CBusConsts.trace("cmdDpMultiPointattributeRead : Data complete : " + key, 2);
                            if(m_Queries.containsKey(key))
                            {
                                dp = (AttributeQuery)m_Queries.get(key);
                                CBusConsts.trace("cmdDpMultiPointattributeRead : Data complete : attribute query found", 2);
                            } 
                            else
                            {
                                CBusConsts.trace("cmdDpMultiPointattributeRead : Data complete : attribute query not found", 2);
                            }
                            int count = buf.readUnsignedByte();
                            CBusConsts.trace("Attributes count :" + count + " --> In Aq:" + dp.m_Attributes.keySet().size(), 2);
                            do
                            {
                                // The record loop ends when the buffer is exhausted or when count
                                // records have been read, whichever comes first.
                                if(buf.getPosition() >= buf.getLength() || count-- <= 0)
                                    break label0;
                                int size = buf.readUnsignedByte();
                                CbusAttribute attr = new CbusAttribute(buf.readUnsignedByte());
                                CBusConsts.trace("Size :" + size + " Attr :" + attr.getAttributeId(), 2);
                                // A size of 2 covers only the size byte and the id, so there is no
                                // value to read and Valid is not set to true.
                                if(size != 2)
                                {
                                    attr.Valid = true;
                                    if(size == 255)
                                    {
                                        // A size byte of 255 means a 2-byte length follows. The
                                        // header is then 5 bytes (size, id, 2-byte length, type)
                                        // rather than 3, and what remains after the subtraction is
                                        // the number of payload bytes.
                                        size = buf.readUnsignedShort();
                                        size -= 5;
                                    } 
                                    else
                                    {
                                        size -= 3;
                                    }
                                    BValueType t = BValueType.make(buf.readUnsignedByte());
                                    switch(t.getOrdinal())
                                    {
                                    // Types 0 and 192 carry a single unsigned byte. Each case
                                    // subtracts the bytes it consumed from size, so leftover bytes
                                    // can be taken as text afterwards.
                                    case 0:
                                    case 192: 
                                        attr.Value = new Integer(buf.readUnsignedByte());
                                        size--;
                                        break;

                                    case 1:
                                        // The six bytes are day, month and a two-digit year, then
                                        // the three values passed as the last Date arguments.
                                        // Years of 90 and up map to the 1990s and lower years to
                                        // the 2000s, so 95 gives 1995 and 5 gives 2005. If the
                                        // day, month or year is out of range, the current time is
                                        // used.
                                        byte value[] = new byte[6];
                                        buf.read(value, 0, 6);
                                        int yr = value[2] >= 90 ? 1990 + value[2] : 2000 + value[2];
                                        if(value[0] >= 1 && value[0] <= 31 && value[2] >= 0 && value[1] >= 1 && value[1] <= 12)
                                            attr.Value = new Date(yr - 1900, value[1] - 1, value[0], value[5], value[4], value[3]);
                                        else
                                            attr.Value = new Date();
                                        size -= 6;
                                        break;

                                    // The 4-byte int is skipped and all remaining payload bytes
                                    // become the value string. size is then zeroed, so no trailing
                                    // text is stored.
                                    case 32:
                                        buf.readInt();
                                        size -= 4;
                                        if(size > 0)
                                        {
                                            attr.Value = new OEMString(buf, size);
                                            size = 0;
                                        }
                                        break;

                                    // Three bytes are joined with slashes and the fourth is
                                    // skipped; bytes 1, 2, 3 give "1/2/3".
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

                                    // Only the first unsigned short is kept as the value; the
                                    // second is read just to advance past it.
                                    case 224: 
                                        attr.Value = new Integer(buf.readUnsignedShort());
                                        buf.readUnsignedShort();
                                        size -= 4;
                                        break;

                                    // Any other type is taken as a 4-byte signed int.
                                    default:
                                        attr.Value = new Integer(buf.readInt());
                                        size -= 4;
                                        break;
                                    }
                                    // Payload bytes left over after the value are stored as text
                                    // under key -1. For example, size 9 leaves 6 bytes after the
                                    // header, a float uses 4, and the last 2 bytes become this
                                    // text.
                                    if(size > 0)
                                        attr.ValueTextList.put(new Integer(-1), new OEMString(buf, size));
                                }
                                // The fields are copied onto the stored object instead of
                                // replacing the map entry, so references returned by addQuery see
                                // the result.
                                if(dp != null && dp.m_Attributes.get(new Integer(attr.getAttributeId())) != null)
                                {
                                    CBusConsts.trace("Update attribute :" + attr.getAttributeId(), 2);
                                    CbusAttribute query = (CbusAttribute)dp.m_Attributes.get(new Integer(attr.getAttributeId()));
                                    query.TrailingDigits = attr.TrailingDigits;
                                    query.Valid = attr.Valid;
                                    query.Value = attr.Value;
                                    query.ValueTextList = attr.ValueTextList;
                                } 
                                else
                                {
                                    CBusConsts.trace("Attribute not found :" + attr.getAttributeId(), 2);
                                }
                            } while(true);
                        }
                        // This reads the three trailer bytes announced by the block flag, only for
                        // FlexiblePoint entries.
                        if(pnttype == BCBusPointType.FlexiblePoint && fpext)
                        {
                            buf.readUnsignedByte();
                            buf.readUnsignedByte();
                            buf.readUnsignedByte();
                        }
                    }

                }

            }
            catch(Exception exp)
            {
                // The exception is printed and rethrown to the caller after the error values are
                // set.
                jobError = BClientJobError.ErrorInvalidResponseData;
                errorCode = 0;
                exp.printStackTrace();
                throw exp;
            }
        }
    }
    /**
     * Returns the number of distinct point-and-attribute pairs added through addQuery.
     */
    public int getAttributesCount()
    {
        return m_attrCount;
    }

    /**
     * Maps the key "index_typeOrdinal" to its AttributeQuery. The same map drives both building
     * the request and matching the reply.
     */
    public Map m_Queries = new HashMap();
    private int m_attrCount;
}
