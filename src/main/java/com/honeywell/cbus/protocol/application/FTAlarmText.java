/*
 * Loads system and user alarm texts from an ApplicationFile of type AlarmText into two TextArray
 * objects. read checks the type, picks sections -1, 0 and 1 from the file's map, clears both
 * arrays and dispatches on the packed format version. Version 1.0.0 uses one default section of
 * fixed 18-byte records, while 1.1.0, 1.1.1 and 1.1.2 read system alarms from section 0 and user
 * alarms from section 1 through TextArray.read. Callers fetch the results with the getters once
 * read returns.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.util.ApplicationHelper;

import java.io.IOException;
import java.util.Iterator;

import javax.baja.nre.util.ByteBuffer;

/**
 * FT Alarm Text handler class loads an instance of the alarm text object
 *
 */
public class FTAlarmText
{
    /**
     * Read the alarm text file loaded into the ApplicationFile class
     * 
     * @param src data loaded from the application file
     * @throws IOException
     * @throws CBusApplicationException 
     */
    public void read(ApplicationFile src) throws CBusApplicationException, IOException
    {
        // Checked before anything is cleared, so a wrong file type leaves previously loaded texts
        // untouched.
        if (src.getFileType() != BFileTypeId.AlarmText)
        {
            throw new CBusApplicationException("File type is not Alarm text");
        }

        DataSection sec = null, sec0 = null, sec1 = null;

        // Scans every key and keeps the sections for ids -1, 0 and 1; a missing section stays null
        // and is rejected by the version reader that needs it.
        Iterator it = src.getSections().keySet().iterator();

        while (it.hasNext())
        {
            Integer value = (Integer) it.next();
            if (value.intValue() == -1)
            {
                sec = (DataSection) src.getSections().get(value);
            }
            if (value.intValue() == 0)
            {
                sec0 = (DataSection) src.getSections().get(value);
            }
            if (value.intValue() == 1)
            {
                sec1 = (DataSection) src.getSections().get(value);
            }

        }

        // Both arrays are cleared before the format check, so an unknown format or a missing
        // section leaves them without the older texts.
        m_SystemAlarms.m_TextArray.clear();
        m_UserAlarms.m_TextArray.clear();

        switch (src.getFileFormat())
        {
            case VER_1_0_0:
                read100(sec, src.getCodePage());
                break;

            case VER_1_1_0:
                read110(sec0, sec1, src.getCodePage());
                break;

            case VER_1_1_1:
            // VER_1_1_1 + 1 is 0x010102 (version 1.1.2), which is read the same way as 1.1.0 and
            // 1.1.1.
            case (VER_1_1_1 + 1):
                read111(sec0, sec1, src.getCodePage());
                break;
            default:
                throw new CBusApplicationException("Unknown file format");
        }
    }

    /**
     * Read the user alarm and system alarm texts from one file section (not versioned selection)
     * 
     * @param sec data section containing the alarm array entries
     * @param codepage specified codepage to use to load strings
     * @throws CBusApplicationException
     * @throws IOException 
     */
    private void read100(DataSection sec, int codepage) throws CBusApplicationException, IOException
    {
        if (sec == null)
            throw new CBusApplicationException("Default section not found");

        ByteBuffer buf = new ByteBuffer(sec.getData());
        buf.setBigEndian(false);

        // The record count comes from the section length, e.g. 4608 bytes give n = 256: the first
        // 128 records are user alarms and the next 128 system alarms, and a trailing partial
        // record is ignored.
        int n = sec.getData().length / ALARM_TEXT_LENGTH;
        int i;
        for (i = 0; i < 128 && i < n; i++)
        {
            String alarmtext = ApplicationHelper.encGetString(buf, ALARM_TEXT_LENGTH, codepage);
            alarmtext = ApplicationHelper.trimEnd(alarmtext, ApplicationHelper.TRIMCHARS);
            m_UserAlarms.m_TextArray.put(new Integer(i), alarmtext);
        }

        // The buffer continues from where the user loop stopped, so system texts only start at
        // record 128; with n at or below 128 this loop does not run.
        for (i = 0; i < 128 && (i + 128) < n; i++)
        {
            byte[] text = new byte[ALARM_TEXT_LENGTH];
            buf.read(text, 0, ALARM_TEXT_LENGTH);
            // System texts are built with new String, which uses the platform default charset
            // rather than the code page, and are stored without trimming.
            String alarmtext = new String(text);
            m_SystemAlarms.m_TextArray.put(new Integer(i), alarmtext);
        }
    }

    /**
     * Read the alarm texts from two file sections (supports versioned selection for this file)
     * 
     * @param sec0 data section zero (system alarms)
     * @param sec1 data section one (user alarms)
     * @param codepage specified codepage to use to load strings
     */
    private void read110(DataSection sec0, DataSection sec1, int codepage) throws CBusApplicationException
    {
        if (sec0 == null)
        {
            throw new CBusApplicationException("Section 0 not found");
        }
        if (sec1 == null)
        {
            throw new CBusApplicationException("Section 1 not found");
        }

        // Both buffers are little-endian and decoded by TextArray.read with the same code page;
        // section 0 always fills the system alarms and section 1 the user alarms.
        ByteBuffer buf = new ByteBuffer(sec0.getData());
        buf.setBigEndian(false);

        m_SystemAlarms.read(buf, codepage);

        buf = new ByteBuffer(sec1.getData());
        buf.setBigEndian(false);

        m_UserAlarms.read(buf, codepage);
    }
    
    /**
     * Read the alarm texts from two file sections (supports versioned selection for this file)
     * 
     * @param sec0 data section zero (system alarms)
     * @param sec1 data section one (user alarms)
     * @param codepage specified codepage to use to load strings
     */
    private void read111(DataSection sec0, DataSection sec1, int codepage) throws CBusApplicationException
    {
        // Version 1.1.1, and 1.1.2 through read, uses the same two-section layout as 1.1.0.
        read110(sec0, sec1, codepage);
    }
    /**
     * return the populated system alarms array
     * 
     * @return TextArray for system alarms
     */
    public TextArray getSystemAlarms()
    {
        return m_SystemAlarms;
    }
    /**
     * return the populated user alarms array
     * 
     * @return TextArray for user alarms
     */
    public TextArray getUserAlarms()
    {
        return m_UserAlarms;
    }

    /**
     * Not private, so other classes in this package can reach both arrays directly.
     */
    TextArray m_SystemAlarms = new TextArray();
    TextArray m_UserAlarms = new TextArray();
    static final int ALARM_TEXT_LENGTH = 18;
    /**
     * Versions are packed as major, minor and patch bytes, as in mergeFileFormatVersion: 0x010000,
     * 0x010100 and 0x010101.
     */
    static final int VER_1_0_0 = (1 << 16);
    static final int VER_1_1_0 = (1 << 16) + (1 << 8);
    static final int VER_1_1_1 = (1 << 16) + (1 << 8) + 1;
}
