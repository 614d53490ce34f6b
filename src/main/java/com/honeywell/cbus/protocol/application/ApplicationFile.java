/*
 * Parses an application file image from a ByteBuffer into header fields plus a map of DataSection
 * objects keyed by section id. read drives everything: readFileType decides between the standard
 * and the extended header, the extended header is decoded field by field with readTimestamp and
 * mergeFileFormatVersion, and the header's compression type and section count then decide how the
 * remaining bytes become sections. storeSection is the only path into m_Sections, and the FT*
 * readers look only at that map afterwards. Set the code page before calling read, because every
 * header string is decoded with m_CodePage as it is read.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.util.CBusUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;

/**
 * This class reads any Application file from the ByteBuffer.
 * Top level data contained in the file is preserved, the filedata section is optionally uncompressed
 *      and data copies to a list of Sections.  The map of sections is keyed by the section id.
 *
 */
public class ApplicationFile
{
    /**
     * read the application file
     * stores file header values and the file data in a map based on the section number
     * section -1 is the default section
     *
     * @param src file data to read
     * @throws Exception in case of file read error
     */
    public void read(ByteBuffer src) throws Exception
    {
        int data_size = 0;
        // sections and uncompressed_paragraphs only get values from an extended header; for a
        // standard header they stay 0, which sends the file data into a single default section.
        int sections = 0;
        int uncompressed_paragraphs = 0;
        try
        {
            // Header fields are read strictly in stream order, so each read depends on the
            // previous one consuming exactly its width: the file type byte, an 18-byte application
            // name, a 15-byte controller name, then three unsigned shorts.
            boolean exhdr = readFileType(src);
            m_ApplicationName = CBusUtil.getStringFromBytes(src, 18, m_CodePage);
            m_ControllerName = CBusUtil.getStringFromBytes(src, 15, m_CodePage);

            // The stored count is in 16-byte paragraphs, e.g. a stored 0x0020 means 512 bytes.
            data_size = src.readUnsignedShort() * 16; //increment of 16 bytes
            m_Version = src.readUnsignedShort();                // file version number
            m_Sequence = src.readUnsignedShort();               // sequence number

            if (exhdr)                      // extended header
            {
                // The length counts its own two bytes plus the 17 fixed bytes up to and including
                // the flags byte, which is why the Ex10 and Ex11 totals below start at 21 and 37.
                int exhdrsize = src.readUnsignedShort();                // extended header length

                // The format id is built high byte first whatever the buffer's endianness, so
                // bytes 0x01 0x01 give 0x0101 (Ex11) and 0x01 0x00 give 0x0100 (Ex10).
                int hdrfmt = src.readUnsignedByte() << 8;
                hdrfmt = hdrfmt | src.readUnsignedByte();
                m_HeaderFormat = BHeaderType.make(hdrfmt);

                readTimestamp(src);

                // Version bytes arrive lowest first; bytes 0x00 0x01 0x01 become 0x010100, the
                // value the FT* readers call 1.1.0.
                int lo = src.readUnsignedByte();
                int mid = src.readUnsignedByte();
                int hi = src.readUnsignedByte();
                m_FileFormat = mergeFileFormatVersion(hi, mid, lo);
                sections = src.readUnsignedByte();                              // number of discrete sections
                uncompressed_paragraphs = src.readUnsignedShort();              // only used with Zero compression to determine length of Zero data
                src.readUnsignedShort();             // reserved (ignore)
                // The low nibble selects the compression type and the high four bits are
                // independent flags; for example 0x42 gives ZeroData with compress-by-section set.
                int compression_flags = src.readUnsignedByte();              // compression type and header flag bits
                m_UseSections = sections > 0;
                m_CompressionType = BCompressionType.make(compression_flags & 0x0f);
                m_ExHdrBit4 = (compression_flags & 0x10) != 0;
                m_ExHdrBit5 = (compression_flags & 0x20) != 0;
                m_CompressBySection = (compression_flags & 0x40) != 0;
                m_UncompressByController = (compression_flags & 0x80) != 0;
                
                //main header read complete without issue at this point

                int used_hdrsize = 0;

                // The tool name (8 bytes) and version (10 bytes) follow the fixed fields, adding
                // 18 to the 19 bytes already consumed.
                if (m_HeaderFormat == BHeaderType.Ex11)
                {
                    // header contains tool name and version
                    m_ToolName = CBusUtil.getStringFromBytes(src, 8, m_CodePage);
                    m_ToolVersion = CBusUtil.getStringFromBytes(src, 10, m_CodePage);
                    used_hdrsize = 37;
                }
                else if (m_HeaderFormat == BHeaderType.Ex10)
                {
                    // Huffman tree length header
                    int huffmantablelength = src.readUnsignedShort();
                    // The table bytes are consumed to keep the stream aligned but are not kept; a
                    // zero length means nothing follows the length field.
                    if ( huffmantablelength > 0)
                    {
                        byte[] huffmantable = new byte[huffmantablelength];
                        src.read(huffmantable, 0, huffmantablelength);
                        CBusConsts.trace("File Contains Huffman Table", 7);
                    }
                    used_hdrsize = 21 + huffmantablelength;
                }
                else
                {
                    CBusConsts.trace("Unknown extended header version", 7);
                    used_hdrsize = 19;
                }

                // Whatever remains of the declared length is fields this code does not decode. A
                // positive remainder is read and discarded so the file data starts at the right
                // offset, while a negative result is only traced and the stream is left where it
                // is.
                exhdrsize -= used_hdrsize;
                if (exhdrsize < 0)
                {
                    CBusConsts.trace("Header length entry invalid", 7);
                }
                else if (exhdrsize > 0)
                {
                    // skip the remaining unknown header bytes
                    byte[] extraHeader = new byte[exhdrsize];
                    src.read(extraHeader, 0, exhdrsize);
                    CBusConsts.trace("Application header size too large", 7);
                }
                else
                {
                    CBusConsts.trace("exhdrsize is zero", 7);
                }
            }
            else                // standard header type
            {
                // Without an extended header there is nowhere to declare sections or compression,
                // so every flag is reset and the file is treated as format 1.0.0 (0x10000) with
                // one uncompressed block.
                m_HeaderFormat = BHeaderType.Standard;
                m_FileFormat = mergeFileFormatVersion(1, 0, 0);
                m_ExHdrBit5 = false;
                m_ExHdrBit4 = false;
                m_UncompressByController = false;
                m_CompressBySection = false;
                m_CompressionType = BCompressionType.None;
                m_UseSections = false;
            }

            //file header read and used to configure what is expected in the file data section
            
            int pos = src.getPosition();
            // File data runs from here to the end of the buffer minus its last two bytes, and
            // those two bytes are excluded from every section.
            int filedatasize = src.getLength() - src.getPosition() - 2;
            int total_size = 0;

            //read raw data from buffer
            byte[] filedata = new byte[filedatasize];
            src.read(filedata, 0, filedatasize);
            // Rewinding to pos after the copy means each branch below starts again at the first
            // file data byte.
            src.seek(pos);

            if (m_CompressionType != BCompressionType.None)
            {
                if (m_CompressionType == BCompressionType.PKWare)
                {
                    // No section is stored for PKWare data, so the FT* readers later fail with
                    // their section-not-found errors.
                    CBusConsts.trace("PKWare compression is not implemented!!!", 7);
                }
                else if (m_CompressionType == BCompressionType.ZeroData)
                {
                    // Zero data compression carries no payload, only the paragraph count from the
                    // header. The section is rebuilt as that many 16-byte paragraphs of zeros,
                    // e.g. 4 paragraphs give a 64-byte section with id -1 (new Java arrays are
                    // already zero-filled), and the stored file data bytes are skipped rather than
                    // decoded.
                    if (sections == 0)      // Zero data compression and no sections
                    {
                        DataSection sec = new DataSection();
                        byte[] data = new byte[uncompressed_paragraphs * 16];
                        for (int k = 0; k < uncompressed_paragraphs; k++)
                        {
                            data[k] = 0;
                        }
                        sec.setData(data);
                        
                        storeSection(sec);
                        
                        // seek past data section
                        src.seek(src.getPosition() + filedatasize);
                        
                        total_size = filedatasize;
                    }
                    else
                    {
                        // Zero data with sections is only traced, and no section is stored for it.
                        CBusConsts.trace("Zero data compression type invalid for sections", 7);
                    }
                }
                else
                {
                    CBusConsts.trace("Unknown compression type used", 7);
                }
            }
            else
            {
                if (sections > 0)           // uncompressed sections
                {
                    // Each section carries its own 7-byte header, which readSections handles.
                    total_size = readSections(src, sections, false);
                }
                else                        // uncompressed data no sections
                {
                    // With neither compression nor sections, all file data bytes become the single
                    // default section with id -1.
                    byte[] data = new byte[filedatasize];
                    src.read(data, 0, filedatasize);
                    
                    DataSection sec = new DataSection();
                    sec.setData(data);

                    storeSection(sec);
                    
                    total_size = filedatasize;
                }
            }
        }
        catch (Exception e)
        {
            // The failure is logged and rethrown unchanged; fields assigned before the failure
            // keep their new values.
            CBusConsts.exception("Application file read error: ", e);
            throw e;
        }
    }
    /**
     * Read some number of sections and store in map
     *
     * @param rd is the buffer to read data from
     * @param sections is the number of sections
     * @param compressed specfies if data is compressed
     * @return number of bytes used in filedata section
     * @throws Exception
     */
    private int readSections(ByteBuffer rd, int sections, boolean compressed) throws Exception
    {
        int total_size = 0;
        int section = sections;

        // The post-decrement runs the body exactly sections times, e.g. 3 gives passes with
        // section at 2, 1, 0; a count of 0 reads nothing.
        while (section-- > 0)
        {
            // Each section header is 7 bytes (id, compressed size, uncompressed size, CRC), which
            // is where the 7 added to total_size comes from.
            int sectionid = rd.readUnsignedByte();
            int compressed_size = rd.readUnsignedShort();
            int uncompressed_size = rd.readUnsignedShort();
            int crc = rd.readUnsignedShort();
            byte[] section_data = new byte[compressed_size];
         
            DataSection sec = new DataSection(sectionid);           

            if (compressed)
            {
                //read raw section data
                rd.read(section_data, 0, compressed_size);
                total_size += 7 + compressed_size;

                if (uncompressed_size > 0)
                {
                    //store compressed data in section
                    sec.setCompressedData(section_data);
                    section_data = sec.getData();
                }
                else
                {
                    section_data = new byte[0];
                    sec.setData(section_data);
                }

                if (section_data == null)
                {
                    throw new Exception("File data decompression failed");
                }

                // A size mismatch is only traced; the section is still stored with the length it
                // has.
                if (section_data.length != uncompressed_size)
                {
                    CBusConsts.trace("Uncompressed section length error", 7);
                }

                // A zero CRC skips the check. Otherwise the bytes are summed as signed values, and
                // the section passes when the sum plus the CRC is 0 modulo 65536: bytes 0x01 0x02
                // sum to 3, so a CRC of 0xFFFD passes, and a byte 0xFF counts as -1. A failure is
                // only traced.
                if (crc != 0)           // include CRC value in checksum
                {
                    int checksum = 0;

                    for (int i = 0; i < section_data.length; i++)
                    {
                        checksum += (int) section_data[i];
                    }

                    if (((checksum + crc) & 65535) != 0)
                    {
                        CBusConsts.trace("Application section checksum error", 7);
                    }
                }
            }
            else                    // uncompressed section data
            {
                // Read the data
                section_data = new byte[uncompressed_size];
                rd.read(section_data, 0, uncompressed_size);
                
                // In this branch the uncompressed size field sets how many bytes are taken from
                // the stream, e.g. a 100-byte section advances 107 bytes including its header.
                sec.setData(section_data);
                total_size += 7 + uncompressed_size;
            }
            // A section whose id repeats replaces the earlier one; see storeSection.
            storeSection(sec);
        }
        return total_size;
    }
    /**
     * Method to add new file data section to global map of sections
     * 
     * @param sec section to store in the global file data
     */
    private void storeSection(DataSection sec)
    {
        // Keying by id means a repeated id overwrites the earlier section, and unsectioned data
        // always lands under -1 from DataSection's no-argument constructor.
        m_Sections.put(new Integer(sec.getSectionId()), sec);
    }
    /**
     * Method to handle reading of the file type portion of the file header
     * 
     * @param rd buffer to read data from
     * @return true if extended header is used otherwise false
     * 
     * @throws IOException
     */
    private boolean readFileType(ByteBuffer rd) throws IOException
    {
        // The top bit flags an extended header and the low seven bits are the file type id, e.g.
        // 0x85 means an extended header with type ordinal 5.
        int filetype = rd.readUnsignedByte();
        boolean exhdr = (filetype & 0x80) == 0x80;
        m_FileType = BFileTypeId.make(filetype & 0x7f);
        return exhdr;
    }
    /**
     * Read file timestamp from byte buffer
     * 
     * @param rd buffer to read timestamp bytes from
     * @throws IOException 
     */
    private void readTimestamp(ByteBuffer rd) throws IOException
    {
        // Six bytes in the order hour, minute, second, month, day, two-digit year.
        int hr = rd.readUnsignedByte();
        int mi = rd.readUnsignedByte();
        int se = rd.readUnsignedByte();
        int mo = rd.readUnsignedByte();
        int dy = rd.readUnsignedByte();
        int yr = rd.readUnsignedByte();

        // Two-digit years above 90 are read as 19xx and the rest as 20xx: 95 becomes 1995, while
        // 90 and 5 become 2090 and 2005.
        yr += (yr > 90 ? 1900 : 2000);

        try
        {
            // Date expects the year as an offset from 1900
            m_TimeStamp = new Date(yr - 1900, mo - 1, dy, hr, mi, se);
        }
        catch (Exception ex)
        {
            // The fallback timestamp is 1 January 1990 at midnight.
            m_TimeStamp = new Date(90, 0, 1, 0, 0, 0);
            CBusConsts.trace("Application timestamp is invalid", 7);
            LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
        }
    }
    /**
     * Method to get integer value from packed 3 byte version number
     * 
     * @param hi msb
     * @param mid second byte
     * @param lo low byte
     * @return integer with three bytes of the file format version packed into the lowest 3 bytes
     * of an integer.
     */
    public static int mergeFileFormatVersion(int hi, int mid, int lo)
    {
        // Packs hi into bits 16-23, mid into bits 8-15 and lo into bits 0-7; (1, 1, 1) gives
        // 0x010101, matching VER_1_1_1 in FTAlarmText. The inputs are not masked, so each must
        // already fit in one byte to keep the fields apart.
        int ver = hi;
        ver = (ver << 8) | mid;
        ver = (ver << 8) | lo;
        return ver;
    }
    /**
     * Get the assigned code page for the data file (default is Cp437 - text strings)
     * 
     * @return integer value of the code page to use for string decoding from byte buffer
     */
    public int getCodePage()
    {
        return m_CodePage;
    }
    /**
     * Set the code page for the application file
     * 
     * @param aCodePage new codepage
     */
    public void setCodePage(int aCodePage)
    {
        m_CodePage = aCodePage;
    }

    /**
     * Returns the live map itself, with Integer section ids as keys and DataSection values, so
     * every caller shares this object's map instance.
     */
    public Map getSections()
    {
        return m_Sections;
    }

    public BFileTypeId getFileType()
    {
        return m_FileType;
    }

    /**
     * The packed three-byte version from mergeFileFormatVersion: 0x10000 (1.0.0) unless an
     * extended header supplied another value.
     */
    public int getFileFormat()
    {
        return m_FileFormat;
    }

    /**
     * The code page used for every string decoded in read; changing it after read does not alter
     * names already decoded.
     */
    private int     m_CodePage = 437;
    private BFileTypeId m_FileType = BFileTypeId.ProjectData;
    private String  m_ApplicationName = "";
    private String  m_ControllerName = "";
    private String  m_ToolName = "";
    private String  m_ToolVersion = "";
    private int     m_Version = 0;
    private int     m_Sequence = 0;

    private boolean m_ExHdrBit4 = false;
    private boolean m_ExHdrBit5 = false;
    private boolean m_UseSections = false;
    private boolean m_CompressBySection = false;
    private boolean m_UncompressByController = false;

    private BCompressionType   m_CompressionType = BCompressionType.None;
    private BHeaderType     m_HeaderFormat = BHeaderType.Standard;
    private int     m_FileFormat = 0x10000;                 // 1.0.0
    private Date    m_TimeStamp = new Date();

    /**
     * Filled only through storeSection; entries from an earlier read call are not removed before a
     * new one.
     */
    private Map     m_Sections = new HashMap();

    private static final Logger LOGGER = Logger.getLogger("ClCbus.ApplicationFile");
}
