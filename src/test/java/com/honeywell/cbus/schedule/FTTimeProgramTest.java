/*
 * Builds little-endian byte images of a time program file by hand and reads them back through
 * ApplicationFile and FTTimeProgram.read. zpg writes one module body and file wraps it in a header
 * of a given type. The tests check three things: a file of another type is refused, a cut-off body
 * throws instead of yielding part modules, and entries whose daily schedule index the module lacks
 * are dropped, both in the parsed module and in the time program that
 * BCBusScheduleDeviceExt.fillTimePrograms builds.
 */
package com.honeywell.cbus.schedule;

import static org.junit.Assert.*;

import com.honeywell.cbus.protocol.application.ApplicationFile;
import com.honeywell.cbus.protocol.application.CBusApplicationException;
import com.honeywell.cbus.protocol.application.FTTimeProgram;

import java.io.IOException;
import java.util.Arrays;

import javax.baja.nre.util.ByteBuffer;

import org.junit.Test;

public class FTTimeProgramTest
{
  private static ByteBuffer le()
  {
    ByteBuffer b = new ByteBuffer();
    b.setBigEndian(false);
    return b;
  }

  private static byte[] name(String n, int len) throws Exception
  {
    // Arrays.copyOf pads with zero bytes or cuts to len, so "Plant" (5 bytes) becomes 18 bytes
    // ending in 13 zeros.
    return Arrays.copyOf(n.getBytes("US-ASCII"), len);
  }

  /** One module "Plant": day schedules TZ_0 and Day (no switch points), one yearly entry, one
      holiday and the weekdays, each naming a daily schedule by index. */
  private static byte[] zpg(int yearlyDay, int holidayDay, int mondayDay) throws Exception
  {
    ByteBuffer m = le();
    m.write(name("Plant", 18));
    // Each daily schedule takes 21 bytes: a 2-byte length, an 18-byte name and one zero byte, so
    // two take 42.
    m.writeShort(2 * 21);
    for (String day : new String[] { "TZ_0", "Day" })
    {
      m.writeShort(19);
      m.write(name(day, 18));
      m.write(0);
    }
    m.writeShort(0);                                   // no one-time programs
    // 9 bytes follow: four shorts and the one-byte day index on the next line.
    m.writeShort(9);
    m.writeShort(1); m.writeShort(2030); m.writeShort(10); m.writeShort(2030); m.write(yearlyDay);
    m.writeShort(3);
    m.write(1); m.write(0); m.write(holidayDay);       // holidays on, New Year
    // Only Monday takes mondayDay; the six bytes below give Tuesday to Sunday index 1, "Day".
    m.write(mondayDay);
    for (int i = 0; i < 6; i++) m.write(1);
    ByteBuffer z = le();
    // The first short counts the body plus the 2-byte short after it.
    z.writeShort(m.getLength() + 2);
    z.writeShort(m.getLength());
    z.write(m.toByteArray());
    return z.toByteArray();
  }

  /** A standard-header application file of the given type holding the data. */
  private static ApplicationFile file(int type, byte[] data) throws Exception
  {
    ByteBuffer b = le();
    b.write(type);
    b.write(name("App", 18));
    b.write(name("Ctrl", 15));
    b.writeShort(data.length / 16 + 1);
    b.writeShort(1);
    b.writeShort(1);
    b.write(data);
    b.writeShort(0);
    ApplicationFile f = new ApplicationFile();
    f.read(new ByteBuffer(b.toByteArray()));
    return f;
  }

  @Test(expected = CBusApplicationException.class)
  public void rejectsAFileOfAnotherType() throws Exception
  {
    new FTTimeProgram().read(file(26, zpg(1, 1, 1)));
  }

  @Test(expected = IOException.class)
  public void truncatedFileFailsInsteadOfGivingPartModules() throws Exception
  {
    // 40 bytes end inside the first daily schedule: 4 wrapper bytes, 18 name bytes, 2 count bytes,
    // then 16 of its 21.
    new FTTimeProgram().read(file(21, Arrays.copyOf(zpg(1, 1, 1), 40)));
  }

  @Test
  public void entriesNamingAMissingDayScheduleAreDropped() throws Exception
  {
    FTTimeProgram ft = new FTTimeProgram();
    // With only indices 0 and 1 present, 5, 9 and 7 all miss, so the yearly, holiday and Monday
    // entries go.
    ft.read(file(21, zpg(5, 9, 7)));
    FTTimeProgram.TpModule mod = (FTTimeProgram.TpModule) ft.getModules().get(0);
    assertEquals(0, mod._yearSchedules.size());
    assertTrue(mod._holidaySchedules.isEmpty());
    assertNull(mod._monday);

    BCBusScheduleDeviceExt ext = new BCBusScheduleDeviceExt();
    ext.fillTimePrograms(ft);
    BCBusTimeProgram tp = (BCBusTimeProgram) ext.get("Plant");
    // The dropped Monday entry leaves an empty name, while Tuesday's index 1 still resolves.
    assertEquals("", tp.getWeeklySchedule().getMondayDailyScheduleName());
    assertEquals("Day", tp.getWeeklySchedule().getTuesdayDailyScheduleName());
    assertEquals(0, tp.getYearlySchedule().getChildren(BCBusYearlyScheduleEntry.class).length);
  }
}
