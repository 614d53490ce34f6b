/*
 * Holds one section of an application file: its id, a byte array of data and a separate compressed
 * byte array. ApplicationFile builds unsectioned data with the no-argument constructor, which
 * gives id -1, and sectioned data with the file's own id. It then stores each section in its map
 * under that id, where the FT* readers look it up.
 */
package com.honeywell.cbus.protocol.application;

/**
 * Data section contains the data from the application file.  This class is used
 * within the contained global map based on where the data section was found in the file.
 *
 */
public class DataSection
{
    public DataSection()
    {
        m_SectionId = -1;
        m_Data = null;
        m_CompressedData = null;
    }

    public DataSection(int sectionid)
    {
        m_SectionId = sectionid;
        m_Data = null;
        m_CompressedData = null;
    }

    public int getSectionId()
    {
        return m_SectionId;
    }

    public void setSectionId(int m_SectionId)
    {
        this.m_SectionId = m_SectionId;
    }

    /**
     * Returns the stored array itself rather than a copy, and null until setData has been called.
     */
    public byte[] getData()
    {
        return m_Data;
    }
    /**
     * Methods to set the data to internal reference within this DataSection class
     *
     * @param m_Data byte array of data
     */
    public void setData(byte[] m_Data)
    {
        this.m_Data = m_Data;
    }

    public byte[] getCompressedData()
    {
        return m_CompressedData;
    }
    /**
     * Used to set data from a compressed source
     *
     * @param m_CompressedData byte array source for section data read
     */
    public void setCompressedData(byte[] m_CompressedData)
    {
        this.m_CompressedData = m_CompressedData;
    }

    private int m_SectionId;
    private byte[] m_Data;
    private byte[] m_CompressedData;
}
