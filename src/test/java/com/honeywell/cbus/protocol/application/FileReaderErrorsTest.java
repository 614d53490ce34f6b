package com.honeywell.cbus.protocol.application;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.baja.nre.util.ByteBuffer;

import org.junit.Test;

/** The controller file readers refuse a file of a format they do not know or without the section they need. */
public class FileReaderErrorsTest
{
  interface Reader { void read(ApplicationFile f) throws Exception; }

  static final int DESCRIPTORS = 23, ALARMS = 24, STATES = 25, UNITS = 26, CHARACTERISTICS = 27;

  /** An extended-header (1.1) file of the given type and format version (hi.mid.lo), with these
      uncompressed sections, each holding an empty text array. */
  static ApplicationFile file(int type, int hi, int mid, int lo, int... sections) throws Exception
  {
    ByteBuffer b = new ByteBuffer();
    b.write(type | 0x80);
    b.write(new byte[18 + 15]);                 // application and controller name
    b.writeShort(0);                            // data size
    b.writeShort(1);                            // version
    b.writeShort(1);                            // sequence
    b.writeShort(37);                           // extended header length
    b.write(1); b.write(1);                     // header format 1.1
    b.write(new byte[] { 12, 0, 0, 1, 1, 24 }); // time stamp
    b.write(lo); b.write(mid); b.write(hi);
    b.write(sections.length);
    b.writeShort(0);                            // uncompressed paragraphs
    b.writeShort(0);                            // reserved
    b.write(0);                                 // no compression
    b.write(new byte[8 + 10]);                  // tool name and version
    for (int id : sections)
    {
      b.write(id);
      b.writeShort(4);
      b.writeShort(4);
      b.writeShort(0);                          // no checksum
      b.write(new byte[4]);                     // text array: first 0, last 0
    }
    b.writeShort(0);
    ApplicationFile f = new ApplicationFile();
    f.read(new ByteBuffer(b.toByteArray()));
    return f;
  }

  static void refused(String message, Reader r, ApplicationFile f)
  {
    try
    {
      r.read(f);
      fail("read a file it should refuse: " + message);
    }
    catch (Exception e)
    {
      assertTrue(e instanceof CBusApplicationException);
      assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void unknownFormatVersionsAreRefused() throws Exception
  {
    refused("Unknown file format", f -> new FTDescriptorText().read(f), file(DESCRIPTORS, 2, 0, 0, 0));
    refused("Unknown file format", f -> new FTEngineeringUnits().read(f), file(UNITS, 2, 0, 0, 0));
    refused("Unknown file format", f -> new FTCharacteristics().read(f), file(CHARACTERISTICS, 1, 1, 0, 0));
    refused("Unknown file format", f -> new FTStateText().read(f), file(STATES, 1, 2, 0, 0, 1));
    refused("Unknown file format", f -> new FTAlarmText().read(f), file(ALARMS, 1, 2, 0, 0, 1));
  }

  @Test
  public void aMissingSectionIsRefused() throws Exception
  {
    refused("Data Section not found", f -> new FTDescriptorText().read(f), file(DESCRIPTORS, 1, 1, 0, 1));
    refused("Data Section not found", f -> new FTEngineeringUnits().read(f), file(UNITS, 1, 1, 0, 1));
    refused("Default section not found", f -> new FTCharacteristics().read(f), file(CHARACTERISTICS, 1, 0, 0, 0));
    refused("Section 1 not found", f -> new FTStateText().read(f), file(STATES, 1, 1, 1, 0));
    refused("Section 0 not found", f -> new FTAlarmText().read(f), file(ALARMS, 1, 1, 0, 1));
  }
}
