package com.honeywell.cbus.schedule;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.protocol.enums.BCBusPointType;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDate;
import javax.baja.sys.BMonth;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;

import org.junit.After;
import org.junit.Test;

import standin.bna.Controller;
import standin.bna.Model;

public class BCBusTimeProgramJobsTest
{
  private BehindLicence s;
  private BCBusDevice d;
  private Controller c;

  @After
  public void tearDown() { if (s != null) s.stop(); }

  /** The device of a controller, up, with its files loaded (the load reads the time programs once). */
  private BCBusScheduleDeviceExt up(int channel, int number, Controller extra) throws Exception
  {
    s = new BehindLicence();
    // The extra controller goes into the model before the device links, so the device finds a
    // controller at its address.
    if (extra != null) s.bna.getModel().addController(extra);
    d = s.linkedDevice("dev", channel, number);
    c = s.bna.getModel().getController(channel, number);
    BehindLicence.loadFiles(d);
    return d.getSchedules();
  }

  private void read(boolean force) throws Exception
  {
    // The force flag makes the job read even a file that has not changed; the wait polls the job's
    // alive flag for up to 20 s.
    d.submitReadTimeProgramsJob(BBoolean.make(force));
    assertTrue(waitFor(() -> !d.isReadTimeProgramsJobAlive().getBoolean(), 20000));
  }

  /** A working copy of a program, as the time program view edits one. */
  private BCBusTimeProgram copy(String name)
  {
    // Works on a copy, so edits reach the extension only through save().
    return (BCBusTimeProgram) d.getSchedules().get(name).newCopy(true);
  }

  /** Saves the edited copy into the schedule extension and writes it, as the view's Save does. */
  private void save(String name, BCBusTimeProgram edited) throws Exception
  {
    // Stores the edited copy under the name, then submits the write job for that name and waits up
    // to 30 s for it to end.
    d.getSchedules().saveTimeProgram(name, edited);
    d.submitWriteTimeProgramsJob(BString.make(name));
    assertTrue(waitFor(() -> !d.isWriteTimeProgramsJobAlive().getBoolean(), 30000));
  }

  /** Reads the program back after a write; the write raised the file sequence, so no force is needed. */
  private BCBusTimeProgram reread(String name) throws Exception
  {
    // Removing the program first means a result can only come from the controller; a non-forced
    // read is enough because the write raised the file sequence.
    d.getSchedules().removeTimeProgram(name);
    read(false);
    return (BCBusTimeProgram) d.getSchedules().get(name);
  }

  @Test
  public void readJobFillsTheExtensionAndSkipsAnUnchangedFile() throws Exception
  {
    // With the program and holidays removed locally, a non-forced read must leave them absent,
    // because the controller's file has not changed since the load.
    BCBusScheduleDeviceExt ext = up(1, 3, null);
    ext.removeTimeProgram("Ventilation");
    ext.getHolidayDateList().removeAll();
    read(false);
    assertNull("unchanged file is skipped", ext.get("Ventilation"));

    // Changing file 21 in the controller makes the next non-forced read load it.
    c.setFile(21, 1, 2);
    read(false);
    BCBusTimeProgram tp = (BCBusTimeProgram) ext.get("Ventilation");
    // Expected lines as describe() builds them; the star marks the optimized switch point.
    assertEquals(Arrays.asList(
        "days [Weekend, Workday]",
        "Weekend 08:00 AnalogOutput3=40.0", "Weekend 08:00 DigitalOutput1=1.0",
        "Weekend 16:00 AnalogOutput3=0.0", "Weekend 16:00 DigitalOutput1=0.0",
        "Workday 06:00 AnalogOutput3=60.0*", "Workday 06:00 DigitalOutput1=1.0",
        "Workday 18:30 AnalogOutput3=0.0", "Workday 18:30 DigitalOutput1=0.0",
        "week [Workday, Workday, Workday, Workday, Workday, Weekend, Weekend]",
        "year 2030-12-24 2030-12-31 Weekend",
        "holidays on NewYearsDay=Weekend ChristmasDay=Weekend",
        "override 12:00-13:00 DigitalOutput1=1.0"), describe(tp));
    BCBusScheduleUsablePoint fan = tp.getUsablePointByTypeAndIndex(BCBusPointType.DigitalOutput, 1);
    BCBusScheduleUsablePoint valve = tp.getUsablePointByTypeAndIndex(BCBusPointType.AnalogOutput, 3);
    assertEquals("SupplyFan", fan.getPointName());
    assertEquals("ValveOutput", valve.getPointName());
    assertEquals("%", valve.getPointUnitAnalog());
    // The holiday list is worked out for the device's current year, so the expected Christmas date
    // uses that year.
    int year = d.getDeviceTime().getYear();
    assertEquals(BDate.make(year, BMonth.december, 25), ext.getHolidayDateList().getDate(BCBusHolidaysEnum.ChristmasDay));

    // firmware 2.6.0 has no time program APPTT update: a forced read loads the unchanged file
    ext.removeTimeProgram("Ventilation");
    read(true);
    // Compared with tp, the program read before, so the forced read must give it back line for
    // line.
    assertEquals(describe(tp), describe((BCBusTimeProgram) ext.get("Ventilation")));
  }

  @Test
  public void writeJobBringsTheControllerToTheEditedProgram() throws Exception
  {
    up(1, 3, null);
    BCBusTimeProgram edited = copy("Ventilation");
    // Covers each kind of edit: a renamed day, a new day with its own switch point, a moved switch
    // time, week and holiday assignments, and a today override.
    edited.updateDailyScheduleName("Weekend", "Rest day");
    BCBusDailySchedule night = new BCBusDailySchedule();
    night.addSwitchPoint(new BCBusSwitchPoint(BTime.make(22, 0, 0), BCBusPointType.AnalogOutput, 3, false, 10f));
    edited.addDailySchedule("Night", night);
    switchPoint(edited, "Workday", 18, 30, BCBusPointType.DigitalOutput).setTime(BTime.make(19, 15, 0));
    edited.getWeeklySchedule().setFridayDailyScheduleName("Night");
    edited.getHolidaySchedule().getHolidayScheduleEntry(BCBusHolidaysEnum.ChristmasEve).setDailyScheduleName("Night");
    edited.addTodayOveride(BAbsTime.now(), BTime.make(14, 0, 0), BTime.make(15, 30, 0), BCBusPointType.AnalogOutput, 3, 25f, false);
    save("Ventilation", edited);

    // The controller lists its day schedules after TZ_0. Rest day takes the slot Weekend had, and
    // Night is added at the end.
    assertEquals(Arrays.asList("TZ_0", "Workday", "Rest day", "Night"), c.getTimePrograms().get(0).getDailyScheduleNames());
    assertEquals("sequence raised at logoff", 2, c.getFile(21)[1]);
    assertEquals(describe(edited), describe(reread("Ventilation")));
  }

  @Test
  public void sameDaySchedulesAreMatchedByNameAndOnlyTheirSwitchPointsRewritten() throws Exception
  {
    up(1, 3, null);
    BCBusTimeProgram edited = copy("Ventilation");
    // Removing and re-adding Workday puts it last locally, so the write must match days by name,
    // not by position.
    BCBusDailySchedule workday = edited.getDailySchedule(BString.make("Workday"));
    edited.getDailySchedules().remove("Workday");
    edited.getDailySchedules().add("Workday", workday);  // local order Weekend, Workday; controller's 1 Workday, 2 Weekend
    switchPoint(edited, "Workday", 18, 30, BCBusPointType.DigitalOutput).setTime(BTime.make(19, 15, 0));
    edited.getWeeklySchedule().setSaturdayDailyScheduleName("Workday");
    save("Ventilation", edited);
    assertEquals(describe(edited), describe(reread("Ventilation")));
  }

  @Test
  public void oldFirmwareWritesSwitchPointsButNoDayScheduleChanges() throws Exception
  {
    // A one-controller model at 1.9 with firmware 2.6.0 and a single day schedule, loaded from
    // text.
    Model m = Model.load(new BufferedReader(new StringReader("controller 1 9 Old program=P fw=2.6.0 sw=4\n"
        + "states Off / On\npoint 3 1 Fan 0 unit=1\ntimeprogram Plant\npoints 3.1=0\nday Day 06:00 3.1=1\nweek Day Day Day Day Day Day Day\n")));
    BCBusScheduleDeviceExt ext = up(1, 9, m.getControllers().get(0));
    BCBusTimeProgram renamed = copy("Plant");
    renamed.updateDailyScheduleName("Day", "Work");
    save("Plant", renamed);
    // The rename fails the job and the controller keeps Day. After a forced read, the extension
    // shows Day again.
    assertTrue("the refused rename fails the write job", d.isWriteTimeProgramsJobFailed());
    assertEquals(Arrays.asList("TZ_0", "Day"), c.getTimePrograms().get(0).getDailyScheduleNames());
    read(true);
    assertEquals("days [Day]", describe((BCBusTimeProgram) ext.get("Plant")).get(0));

    // On the same firmware, a change to a switch point's time alone is written and read back
    // unchanged.
    BCBusTimeProgram moved = copy("Plant");
    switchPoint(moved, "Day", 6, 0, BCBusPointType.DigitalOutput).setTime(BTime.make(7, 0, 0));
    save("Plant", moved);
    assertEquals(describe(moved), describe(reread("Plant")));
  }

  @Test
  public void anXl800BelowFirmware315IsReadAgainWhenForced() throws Exception
  {
    // The same program as the old-firmware test, on firmware 3.0.0.
    Model m = Model.load(new BufferedReader(new StringReader("controller 1 9 New program=P fw=3.0.0 sw=7\n"
        + "states Off / On\npoint 3 1 Fan 0 unit=1\ntimeprogram Plant\npoints 3.1=0\nday Day 06:00 3.1=1\nweek Day Day Day Day Day Day Day\n")));
    BCBusScheduleDeviceExt ext = up(1, 9, m.getControllers().get(0));
    // an Xl800 has time program APPTT updates only from 3.1.5: a forced read loads the unchanged file
    ext.removeTimeProgram("Plant");
    read(true);
    assertNotNull(ext.get("Plant"));
  }

  @Test
  public void aForcedReadKeepsTheUserSettingsOfTheUsablePoints() throws Exception
  {
    BCBusScheduleDeviceExt ext = up(1, 3, null);
    BCBusScheduleUsablePoint valve = ((BCBusTimeProgram) ext.get("Ventilation"))
        .getUsablePointByTypeAndIndex(BCBusPointType.AnalogOutput, 3);
    // Default occupied value and display flag are station settings. After a forced read they must
    // survive while the point name still comes from the controller.
    valve.setDefaultOccupiedValue(55f);
    valve.setIsDisplayed(false);
    read(true);
    // Looked up again, because the forced read may put a new program object in the extension.
    valve = ((BCBusTimeProgram) ext.get("Ventilation")).getUsablePointByTypeAndIndex(BCBusPointType.AnalogOutput, 3);
    assertEquals("ValveOutput", valve.getPointName());
    assertEquals(55f, valve.getDefaultOccupiedValue(), 0f);
    assertFalse(valve.getIsDisplayed());
  }

  /**
   * Matches day, hour, minute and point type but not the index, so the first matching switch point
   * in the day wins.
   */
  private static BCBusSwitchPoint switchPoint(BCBusTimeProgram tp, String day, int hour, int minute, BCBusPointType type)
  {
    for (BCBusSwitchPoint sp : tp.getDailySchedule(BString.make(day)).getSwitchPoints())
      if (sp.getTime().getHour() == hour && sp.getTime().getMinute() == minute && sp.getPointType() == type)
        return sp;
    throw new AssertionError("no switch point " + day + " " + hour + ":" + minute + " " + type);
  }

  /** The parts of a time program the controller holds, one line each, switch points sorted. */
  private static List<String> describe(BCBusTimeProgram tp)
  {
    List<String> l = new ArrayList<String>();
    // Day names are sorted, because the local order can differ from the controller's, as the
    // name-matching test arranges.
    List<String> days = new ArrayList<String>(Arrays.asList(tp.getDailyScheduleNames()));
    Collections.sort(days);
    l.add("days " + days);
    List<String> sps = new ArrayList<String>();
    for (BCBusDailySchedule ds : tp.getCBusDailySchedules())
      for (BCBusSwitchPoint sp : ds.getSwitchPoints())
        sps.add(ds.getDailyScheduleName() + " " + hhmm(sp.getTime()) + " " + sp.getPointType() + sp.getPointIndex()
            + "=" + sp.getValue() + (sp.getOptimized() ? "*" : ""));
    Collections.sort(sps);
    l.addAll(sps);
    String[] week = new String[7];
    // Takes the weekly schedule's days 0 to 6 in its own order.
    for (int i = 0; i < 7; i++)
      week[i] = tp.getWeeklySchedule().getDailyScheduleName(i);
    l.add("week " + Arrays.toString(week));
    for (BCBusYearlyScheduleEntry y : tp.getYearlySchedule().getChildren(BCBusYearlyScheduleEntry.class))
      l.add("year " + y.getFromDate() + " " + y.getToDate() + " " + y.getDailyScheduleName());
    StringBuilder h = new StringBuilder("holidays " + (tp.getHolidaySchedule().getActive() ? "on" : "off"));
    // Holidays without a day schedule are left out, so only assigned holidays take part in the
    // comparison.
    for (BCBusHolidayScheduleEntry e : tp.getHolidaySchedule().getChildren(BCBusHolidayScheduleEntry.class))
      if (!e.getDailyScheduleName().isEmpty())
        h.append(' ').append(e.getHolidayEnum()).append('=').append(e.getDailyScheduleName());
    l.add(h.toString());
    // Today overrides are compared by start, end, point and value; the date is not part of the
    // line.
    for (BCBusTodayOverrideScheduleEntry o : tp.getTodayOverrides().getChildren(BCBusTodayOverrideScheduleEntry.class))
      l.add("override " + hhmm(o.getStartTime()) + "-" + hhmm(o.getEndTime()) + " " + o.getPointType() + o.getPointIndex() + "=" + o.getValue());
    return l;
  }

  private static String hhmm(BTime t)
  {
    // Seconds are dropped, so times that differ only in seconds describe alike.
    return String.format("%02d:%02d", t.getHour(), t.getMinute());
  }
}
