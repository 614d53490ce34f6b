/*
 * Parses the controller-info file returned by a file read into typed fields that the getters
 * expose. The constructor asks the base read command for the ControllerInfo file type with section
 * mask 0xff. When the read succeeds, CmdReadFile joins the reply payloads into m_FileData,
 * replaces m_Section with the mask the controller sent and then calls dataComplete. dataComplete
 * walks the payload little-endian and reads one block for each set bit of the mask, in ascending
 * bit order, so a missing bit moves every later block forward. Until a section that supplies a
 * value has been parsed, the getters return the field defaults, such as code page 437 or a
 * download time equal to the moment the object was created.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.enums.BApplBoardType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BControllerState;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BMainboardType;
import com.honeywell.cbus.protocol.enums.BProductLineType;
import com.honeywell.cbus.protocol.enums.BSoftwareType;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.nre.util.Version;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;

public class CmdReadControllerInfo extends CmdReadFile
{
    public CmdReadControllerInfo(int busNo, int targetdevice, String bnaIpAddress, boolean bUseExtendedAddress)
    {
        // Requests every section with mask 0xff; the mask carried in the reply replaces this one
        // before parsing, so only the sections the controller actually sent are read.
        super(busNo, targetdevice, bnaIpAddress, bUseExtendedAddress, BFileTypeId.ControllerInfo, 0xff);
    }


    //////////////////////////////////////////////////////////////////////////
    // CmdReadFile ovverides
    //////////////////////////////////////////////////////////////////////////

    protected void dataComplete(BClientJobError result, int error_code)
            throws Exception
    {
        // On any result other than Success nothing is parsed, and every field keeps its default.
        if(result == BClientJobError.Success)
        {
            CBusConsts.trace("In datacomplete of Controller info Command with fileType: "+m_FileType+" and section: "+m_Section, 7);
            ByteBuffer r = new ByteBuffer(m_FileData);
            // Multi-byte values in this file (country code, language code, product line) are
            // little-endian, unlike the big-endian default of ByteBuffer.
            r.setBigEndian(false);
            try
            {
                // Bit 0x01 holds the controller name, read through OEMString with length argument
                // 15; bit 0x02 holds the program name, read with length argument 18.
                if((m_Section & 0x01) != 0)
                    m_CtrlName = new OEMString(r, 15);
                if((m_Section & 0x02) != 0)
                    m_ProgramName = new OEMString(r, 18);
                if((m_Section & 0x04) != 0)
                    m_State = BControllerState.make(r.readUnsignedByte());
                if((m_Section & 0x08) != 0)
                    m_CtrlNo = r.readUnsignedByte();
                if((m_Section & 0x10) != 0)
                {
                    // Section 0x10 is a software-type byte followed by three version bytes; for
                    // example, the bytes 2, 1, 7 give the version "2.1.7".
                    m_SwType = BSoftwareType.make(r.readUnsignedByte());
                    int major = r.readUnsignedByte();
                    int minor = r.readUnsignedByte();
                    int revision = r.readUnsignedByte();
                    CBusConsts.trace("CmdReadControllerInfo :"+major+"."+minor+"."+revision, 7);
                    m_FirmwareVersion = new Version(Integer.toString(major) 
                                                    + "." + Integer.toString(minor)
                                                    + "." + Integer.toString(revision));
                    // Multi-datapoint attribute reads are enabled for major version 2 or above, or
                    // for software-type ordinal 1, but never for ordinal 4; for example, major 1
                    // with ordinal 1 gives true, and major 3 with ordinal 4 gives false.
                    m_SupportsMultiDPAttrRead = ((major >= 2) || (m_SwType.getOrdinal() == 1)) 
                                                && (m_SwType.getOrdinal() != 4);
                    // Day-schedule read/write is turned off only for software-type ordinal 4; if
                    // section 0x10 is absent it stays at its default of true.
                    m_SupportsTpDayScheduleRW = m_SwType.getOrdinal() != 4;
                }
                if((m_Section & 0x20) != 0)
                {
                    // Section 0x20 is six bytes in this order: hour, minute, second, month, day
                    // and a two-digit year.
                    int hour = r.readUnsignedByte();
                    int min = r.readUnsignedByte();
                    int sec = r.readUnsignedByte();
                    int month = r.readUnsignedByte();
                    int day = r.readUnsignedByte();
                    int year = r.readUnsignedByte();
                    // All six values are unsigned, so the sum is zero only when every byte is
                    // zero; an all-zero stamp leaves m_DownloadTime at its construction-time
                    // default.
                    if(hour + min + sec + month + day + year > 0)
                    {
                        // The two-digit year is mapped by a pivot: 0–89 become 2000–2089, and
                        // 90–255 become 1990–2155; for example, 24 gives 2024 and 95 gives 1995.
                        year += ((year >= 0) && (year < 90)) ? 2000 : 1900;
                        try
                        {
                            // The month byte is 1-based while BMonth.make is 0-based, so 1 gives
                            // January. If building the time throws, the exception is logged and
                            // parsing carries on with the later sections.
                            m_DownloadTime = BAbsTime.make(year, BMonth.make(month-1), day, 
                                                                hour, min, sec, 0);
                        }
                        catch (Exception e)
                        {
                            CBusConsts.trace("controller download time stamp corrupt - " + m_CtrlNo, 7);
                            LOGGER.log(Level.SEVERE,e.getMessage()+e);
                        }
                    }
                }
                if((m_Section & 0x40) != 0)
                {
                    // The country code also sets the code page through CBusUtil, which replaces
                    // the default of 437.
                    m_CountryCode = r.readUnsignedShort();
                    m_Codepage = CBusUtil.countryCodeToCodePage(m_CountryCode);
                    m_LanguageCode = r.readUnsignedShort();
                }
                if((m_Section & 0x80) != 0)
                    try
                    {
                        // The flags byte gates optional sub-blocks that are read in this order:
                        // bit 1 the BSL version and board types, bit 2 trend-upload support, bit 4
                        // six neuron ID bytes, and bit 8 the product line.
                        int flags = r.readUnsignedByte();
                        if((flags & 1) != 0)
                        {
                            int bslMajor = r.readUnsignedByte();
                            int bslMinor = r.readUnsignedByte();
                            int bslBuild = r.readUnsignedByte();
                            m_BslVersion = new Version(Integer.toString(bslMajor) 
                                                       + "." + Integer.toString(bslMinor)
                                                       + "." + Integer.toString(bslBuild));
                            int mainboard = r.readUnsignedByte();
                            m_MainboardType = BMainboardType.make(mainboard);
                            // An IOException, meaning the data ran out, is rethrown to the outer
                            // handler. Any other failure to map the application-board byte is only
                            // logged, and m_ApplBoardType keeps its default.
                            try
                            {
                                int applBoard = r.readUnsignedByte();
                                m_ApplBoardType = BApplBoardType.make(applBoard);
                            }
                            catch(IOException ioerror)
                            {
                                throw ioerror;
                            }
                            catch(Exception e)
                            {
                                CBusConsts.trace("controller application board type incorrect - " + m_CtrlNo, 0);
                                LOGGER.log(Level.SEVERE,e.getMessage()+e);
                            }
                        }
                        // Trend-upload support is carried by the flag alone and uses no payload
                        // bytes.
                        m_SupportsTrendUpload = (flags & 2) != 0;
                        if((flags & 4) != 0)
                        {
                            // Fills the existing six-element array in place; getNeuronId hands out
                            // this same array.
                            for(int k = 0; k < 6; k++)
                                m_NeuronId[k] = r.readUnsignedByte();
                        }
                        if((flags & 8) != 0)
                        {
                            int productLine = r.readUnsignedShort();
                            m_ProductLine = BProductLineType.make(productLine);
                        }
                    }
                    catch(IOException ioerror)
                    {
                         // An IOException inside section 0x80 propagates; any other exception is
                         // only traced, and the sub-blocks after the failing one are left unread.
                         throw ioerror;
                    }
                    catch(Exception e)
                    {
                        CBusConsts.trace("controller info read error - " + m_CtrlNo, 7);
                    }
            }
            catch(IOException ioc)
            {
                // Running out of data is logged and then rethrown, so CmdReadFile.commandFinished
                // turns the job result into ErrorInvalidResponseData.
                CBusConsts.error("CmdReadControllerInfo-DataComplete: " 
                                + ioc.getMessage(), 7);
                LOGGER.log(Level.SEVERE,ioc.getMessage()+ioc);
                throw ioc;
            }
        }
    }
    
    ///////////////////////////////////
    // Private data
    ///////////////////////////////////
    
    private OEMString               m_CtrlName           = OEMString.getEmpty();
    private OEMString               m_ProgramName        = OEMString.getEmpty();
    private BControllerState        m_State              = BControllerState.ApplicationNotValid;
    private int                     m_CtrlNo             = 0;
    private BSoftwareType           m_SwType             = BSoftwareType.Unknown;
    /**
     * Stays null unless section 0x10 was parsed.
     */
    private Version                 m_FirmwareVersion    = null;    
    private BAbsTime                m_DownloadTime       = BAbsTime.now();
    private int                     m_LanguageCode       = 0;
    /**
     * Stays null unless section 0x80 arrived with flag bit 1 set.
     */
    private Version                 m_BslVersion         = null;
    private BMainboardType          m_MainboardType      = BMainboardType.Xl500;
    private BApplBoardType          m_ApplBoardType      = BApplBoardType.FlashCBusLon;
    private boolean                 m_SupportsTrendUpload    = false;
    private boolean                 m_SupportsMultiDPAttrRead= false;
    private boolean                 m_SupportsTpDayScheduleRW= true;
    private int[]                   m_NeuronId           = new int[6];
    /**
     * Stays null unless section 0x80 arrived with flag bit 8 set.
     */
    private BProductLineType        m_ProductLine;
    private int                     m_Codepage           = 437;
    /**
     * Stays zero unless section 0x40 was parsed.
     */
    private int                     m_CountryCode;
    
    private static final Logger LOGGER = Logger.getLogger("ClCbus.CmdReadControllerInfo");

    public BControllerState getState()
    {
        return m_State;
    }

    public int getCtrlNo()
    {
        return m_CtrlNo;
    }

    public BSoftwareType getSwType()
    {
        return m_SwType;
    }

    public Version getFirmwareVersion()
    {
        return m_FirmwareVersion;
    }

    public BAbsTime getDownloadTime()
    {
        return m_DownloadTime;
    }

    public int getLanguageCode()
    {
        return m_LanguageCode;
    }

    public Version getBslVersion()
    {
        return m_BslVersion;
    }

    public BMainboardType getMainboardType()
    {
        return m_MainboardType;
    }

    public BApplBoardType getApplBoardType()
    {
        return m_ApplBoardType;
    }

    public boolean isSupportsTrendUpload()
    {
        return m_SupportsTrendUpload;
    }

    public boolean isSupportsMultiDPAttrRead()
    {
        return m_SupportsMultiDPAttrRead;
    }

    public boolean isSupportsTpDayScheduleRW()
    {
        return m_SupportsTpDayScheduleRW;
    }

    /**
     * Returns the internal array itself, so a caller that changes it changes this command's state.
     */
    public int[] getNeuronId()
    {
        return m_NeuronId;
    }

    public BProductLineType getProductLine()
    {
        return m_ProductLine;
    }

    public int getCodepage()
    {
        return m_Codepage;
    }

    public OEMString getCtrlName()
    {
        return m_CtrlName;
    }

    public OEMString getProgramName()
    {
        return m_ProgramName;
    }

    public int getCountryCode()
    {
        return m_CountryCode;
    }
}
