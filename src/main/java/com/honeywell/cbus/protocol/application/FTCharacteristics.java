/*
 * Reads characteristic records from an ApplicationFile of type Characteristics into a list of
 * Characteristic objects. read checks the type, takes the default section (id -1), clears the list
 * and dispatches on the packed format version, of which only 1.0.0 is handled. read100 then
 * decodes fixed 50-byte little-endian records. getCharacteristics returns the list filled by the
 * last read.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.util.ApplicationHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.nre.util.ByteBuffer;

/**
 * Class loads the characteristics information from the ApplicationFile with the layout
 * of characteristics section defined in this class.
 *
 */
public class FTCharacteristics
{
    /**
     * Read the characteristic entries from the application file object
     * 
     * @param src data file
     * @throws CBusApplicationException
     * @throws IOException 
     */
    public void read(ApplicationFile src)
            throws CBusApplicationException, IOException
    {
        // A wrong file type throws before the list is cleared, so earlier results are kept.
        if (src.getFileType() != BFileTypeId.Characteristics)
        {
            throw new CBusApplicationException("File type is not characteristics");
        }

        DataSection sec = null;

        Iterator it = src.getSections().keySet().iterator();

        while (it.hasNext())
        {
            Integer value = (Integer) it.next();
            // Only the default section is used; any other section id is ignored.
            if (value.intValue() == -1)
            {
                sec = (DataSection) src.getSections().get(value);
            }
        }

        // Cleared before the version check, so an unknown format or a missing section leaves an
        // empty list.
        _characteristics.clear();

        switch (src.getFileFormat())
        {
            default:
                throw new CBusApplicationException("Unknown file format");
            case VER_1_0_0:
                read100(sec, src.getCodePage());
                break;
        }
    }

    /**
     * Read characteristics entries from a data section
     * 
     * @param sec data section defining the characteristics entries
     * @param codePage code page to use for string loading
     * @throws CBusApplicationException
     * @throws IOException 
     */
    private void read100(DataSection sec, int codePage) throws CBusApplicationException, IOException
    {
        if (sec == null)
        {
            throw new CBusApplicationException("Default section not found");
        }
        ByteBuffer buf = new ByteBuffer(sec.getData());
        buf.setBigEndian(false);

        // Each record is an 18-byte name plus four pairs of 4-byte floats, 18 + 32 = 50 bytes; a
        // 100-byte section gives 2 records, and leftover bytes are ignored.
        int n = sec.getData().length / (NAME_TEXT_LENGTH + (4 * 4)*2);
        for (int i = 0; i < n; i++)
        {
            Characteristic c = new Characteristic();
            c._name = ApplicationHelper.encGetString(buf, NAME_TEXT_LENGTH, codePage);
            c._name = ApplicationHelper.trimEnd(c._name, ApplicationHelper.TRIMCHARS);

            // Each mapping is read as the raw float then the custom float, in the little-endian
            // order set above; there are four mappings per record because Characteristic allocates
            // four slots.
            for (int k = 0; k < c._mappings.length; k++)
            {
                c._mappings[k] = new ValueMapping();
                c._mappings[k]._raw = buf.readFloat();
                c._mappings[k]._custom = buf.readFloat();
            }
            _characteristics.add(c);
        }
    }
    /**
     * Get a List of characteristics records after the application file has been loaded
     * 
     * @return ArrayList of records from the file
     */
    public List getCharacteristics()
    {
        // Returns the list itself, so a later read clears and refills the list callers already
        // hold.
        return _characteristics;
    }
    
    private static final int NAME_TEXT_LENGTH = 18;
    private static final int VER_1_0_0 = (1 << 16);
    private List _characteristics = new ArrayList();
}
