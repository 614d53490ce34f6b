/*
 * Loads descriptor texts from an ApplicationFile of type DescriptionText into a single TextArray.
 * read checks the type, takes the section stored under id -1 or 0, clears the array and dispatches
 * on the packed version. Version 1.0.0 slices the section into 32-byte strings here, while 1.1.0
 * hands a little-endian buffer to TextArray.read. getDescriptorText exposes the array that was
 * filled.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.util.ApplicationHelper;

import java.io.IOException;
import java.util.Iterator;

import javax.baja.nre.util.ByteBuffer;

/**
 * Loads descriptor text content from the ApplicationFile class.
 * The file layout is define in this class as constants
 *
 */
public class FTDescriptorText
{
    /**
     * Read the Descriptor text from the application file
     * @param src
     * 
     * @throws CBusApplicationException
     * @throws IOException 
     */
    public void read(ApplicationFile src)
            throws CBusApplicationException, IOException
    {
        if (src.getFileType() != BFileTypeId.DescriptionText)
        {
            throw new CBusApplicationException("File type is not descriptor text");
        }

        DataSection sec = null;

        Iterator it = src.getSections().keySet().iterator();

        while (it.hasNext())
        {
            Integer value = (Integer) it.next();
            // Either the default id -1 or section 0 is accepted, so sectioned and unsectioned
            // files both work; if both exist, whichever the map's iterator returns last is kept.
            if (value.intValue() == -1 || value.intValue() == 0)
            {
                sec = (DataSection) src.getSections().get(value);
            }
        }

        // A missing section is rejected here, before the array is cleared, so the previous texts
        // survive this error.
        if (sec == null)
        {
            throw new CBusApplicationException("Data Section not found");
        }

        // Cleared before the version switch, so an unknown format leaves the array empty.
        m_DescriptorText.m_TextArray.clear();

        switch (src.getFileFormat())
        {
            case VER_1_0_0:
                read100(sec, src.getCodePage());
                break;
            case VER_1_1_0:
                read110(sec, src.getCodePage());
                break;
            default:
                throw new CBusApplicationException("Unknown file format");
        }
    }
    /**
     * Method loads array item list using the selected data section
     * 
     * @param sec0 data section to read for descriptor text items
     * @param codePage code page to use for strings loading
     */
    private void read110(DataSection sec0, int codePage)
    {
        // Decoding of the section is left entirely to TextArray.read, with little-endian order set
        // first.
        ByteBuffer buf = new ByteBuffer(sec0.getData());
        buf.setBigEndian(false);

        m_DescriptorText.read(buf, codePage);
    }
    /**
     * Method loads array item list using the selected data section
     * 
     * @param sec data section to read for descriptor text items
     * @param codePage code page to use for strings loading
     */
    private void read100(DataSection sec, int codePage) throws IOException
    {
        ByteBuffer buf = new ByteBuffer(sec.getData());
        buf.setBigEndian(false);

        // The entry count is the section length divided by 32, e.g. 320 bytes give entries 0 to 9,
        // and a partial record at the end is skipped. Each string is decoded with the code page
        // and has trailing TRIMCHARS removed.
        int n = sec.getData().length / DESCRIPTOR_TEXT_LENGTH;
        for (int i = 0; i < n; i++)
        {
            String descText = ApplicationHelper.encGetString(buf, DESCRIPTOR_TEXT_LENGTH, codePage);
            descText = ApplicationHelper.trimEnd(descText, ApplicationHelper.TRIMCHARS);
            m_DescriptorText.m_TextArray.put(new Integer(i), descText);
        }

    }
    /**
     * return the populated array
     * 
     * @return TextArray for descriptor text entries
     */
    public TextArray getDescriptorText()
    {
        return m_DescriptorText;
    }

    private static final int DESCRIPTOR_TEXT_LENGTH = 32;
    private static final int VER_1_0_0 = (1 << 16);
    private static final int VER_1_1_0 = (1 << 16) + (1 << 8);
    private TextArray m_DescriptorText = new TextArray();
}
