/*
 * Drives the schedule extension's server-side calls as the web time program view does, against
 * controller 1.3. readTimeProgram makes a working copy of the device's time programs and answers a
 * handle. Later calls name that handle and time program "Ventilation" inside typed argument
 * structs, edit calls change only the copy, and saveTimeProgram writes the copy to the controller.
 * Field h carries the handle between read(), args() and copy(), and tearDown removes the copy
 * before stopping the station. up() links the device without reading its files, so a test can
 * check the state before load(); the JSON helpers at the end turn results into ordered strings.
 */
package com.honeywell.cbus.ux.serversidecall;

import static org.junit.Assert.*;

import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusHolidaysEnum;
import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTodayOverrideScheduleEntry;
import com.honeywell.cbus.schedule.BCBusYearlyScheduleEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.baja.box.ServerSideCall;
import javax.baja.security.BPermissions;
import javax.baja.sys.BDate;
import javax.baja.sys.BString;
import javax.baja.user.BUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import standin.bna.Controller;

/** The web time program view's server-side calls, sent as its JavaScript sends them, to controller 1.3 of the BNA stand-in. */
public class BClServerSideCallHandlerTest
{
  private final BUser admin = new BUser("admin", BPermissions.all);
  private BehindLicence s;
  private BCBusDevice d;
  /**
   * The controller model behind the device, used to change its files and to read what a save
   * wrote.
   */
  private Controller c;
  private String h;   // handle of the working copy
  /**
   * Taken once, when the test instance is made, and used as the date in every call about today.
   */
  private final String today = BDate.today().toString();

  @After
  public void tearDown() throws Exception
  {
    // Removes a working copy the test left open; tests that remove it themselves set h to null
    // first.
    if (h != null) call(admin, "removeSchedulesDeviceWorkingCopy", q(h));
    if (s != null) s.stop();
  }

  /** The device of controller 1.3, linked behind the licence; load() reads its files. */
  private void up() throws Exception
  {
    s = new BehindLicence();
    d = s.linkedDevice("AHU", 1, 3);
    c = s.bna.getModel().getController(1, 3);
  }

  private void load() throws Exception
  {
    BehindLicence.loadFiles(d);
  }

  /** The view's load: readTimeProgram gives the working copy's handle. */
  private void read() throws Exception
  {
    // The current handle, quoted, goes along once there is one; on the first read the argument is
    // null.
    JSONObject r = new JSONObject(call(admin, "readTimeProgram", h == null ? null : q(h)));
    assertEquals("Ok", r.getString("status"));
    // Every later call that names the copy uses this handle.
    h = r.getString("handle");
  }

  /** A call on the schedule extension with a JSON argument, as the page makes it; the JSON result. */
  private String call(BUser user, String method, String arg) throws Exception
  {
    // JSON call on this device's schedule extension with no context; the answer is the JSON text.
    return ServerSideCall.callJson(user, d.getSchedules(), method, arg, null);
  }

  /** An argument struct as the view builds it: its type, the handle, the time program, then the fields. */
  private String args(String kind, String fields)
  {
    // For example args("GetTimeProgram", "") gives
    // {"type":"clCBus:ClCBusGetTimeProgramArgs","handle":h,"timeProgram":"Ventilation"}; non-empty
    // fields follow after a comma.
    return "{\"type\":\"clCBus:ClCBus" + kind + "Args\",\"handle\":\"" + h + "\",\"timeProgram\":\"Ventilation\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
  }

  /**
   * JSONObject.quote escapes and wraps the text, both for a bare handle and for JSON sent as a
   * string inside another struct.
   */
  private static String q(String text) { return JSONObject.quote(text); }

  /** The working copy's time program. */
  private BCBusTimeProgram copy() throws Exception
  {
    // The non-JSON call with the handle as a BString answers the working copy's schedule
    // extension, and its "Ventilation" child is the copied time program.
    BCBusScheduleDeviceExt ext = (BCBusScheduleDeviceExt) ServerSideCall.call(admin, d.getSchedules(), "getScheduleDevice", BString.make(h), null);
    return (BCBusTimeProgram) ext.get("Ventilation");
  }

  @Test
  public void readMakesAWorkingCopyOfTheControllersTimePrograms() throws Exception
  {
    up();
    // Before the files are loaded there is nothing to copy, so no handle is given.
    assertEquals("DataNotAvailable", new JSONObject(call(admin, "readTimeProgram", null)).getString("status"));
    load();
    // "rwi" without "R" is refused, while an "R" reader gets a copy but no write grant.
    JSONObject denied = new JSONObject(call(new BUser("op", BPermissions.make("rwi")), "readTimeProgram", null));
    assertEquals("AccessDenied", denied.getString("status"));
    JSONObject reader = new JSONObject(call(new BUser("reader", BPermissions.make("R")), "readTimeProgram", null));
    assertEquals("Ok", reader.getString("status"));
    assertFalse(reader.getBoolean("writeGranted"));
    // The reader's copy is removed at once, so only the copy read below is left for tearDown.
    call(admin, "removeSchedulesDeviceWorkingCopy", q(reader.getString("handle")));

    read();
    assertEquals("{\"Ventilation\":true}", call(admin, "getTimeProgramsWithDailySchedules", q(h)));
    JSONObject tp = new JSONObject(call(admin, "getTimeProgram", args("GetTimeProgram", "")));
    assertTrue(tp.getJSONObject("dailySchedules").has("Workday"));
    assertEquals("Workday", tp.getJSONObject("weeklySchedule").getString("mondayDailyScheduleName"));
    // The copy is a separate object, not the device's own time program.
    assertNotSame(d.getSchedules().get("Ventilation"), copy());
    // With no changes made since the read, the controller's time programs are reported unmodified.
    assertEquals("false", call(admin, "isTimeProgramModified", null));

    c.setFile(21, 1, 5);   // another tool wrote the controller's time programs
    // Lets the device take in the controller's changed file, after which the read copy counts as
    // modified.
    assertTrue(d.updateAPPTT(true));
    assertEquals("true", call(admin, "isTimeProgramModified", null));

    // Removal answers true; afterwards the handle finds no copy, and h is cleared so tearDown does
    // not remove it again.
    assertEquals("true", call(admin, "removeSchedulesDeviceWorkingCopy", q(h)));
    assertEquals("null", call(admin, "getScheduleDevice", q(h)));
    h = null;
  }

  @Test
  public void viewCallsShowTheWorkingCopy() throws Exception
  {
    up();
    load();
    read();
    // The 23rd takes its schedule from the weekly schedule, while the 24th has a yearly entry (see
    // the yearly table below).
    assertEquals("\"Weekly\"", call(admin, "examineSourceFrom", args("ExamineSourceFrom", "\"date\":\"2030-12-23\"")));
    assertEquals("\"Yearly\"", call(admin, "examineSourceFrom", args("ExamineSourceFrom", "\"date\":\"2030-12-24\"")));
    assertEquals("[Weekend DP_DigitalOutput1 SupplyFan, Weekend DP_AnalogOutput3 ValveOutput]", points(call(admin,
      "getPointDaySchedulesOverview", args("GetPointDaySchedules", "\"date\":\"2030-12-24\",\"idTab\":\"overview\""))));
    // The daily tab picks by schedule name and the weekly tab by dayOfWeek; here 6 resolves to
    // Weekend.
    assertEquals("[Workday DP_DigitalOutput1 SupplyFan, Workday DP_AnalogOutput3 ValveOutput]", points(call(admin,
      "getPointDaySchedulesDaily", args("GetPointDaySchedules", "\"date\":\"" + today + "\",\"scheduleName\":\"Workday\",\"idTab\":\"daily\""))));
    assertEquals("[Weekend DP_DigitalOutput1 SupplyFan, Weekend DP_AnalogOutput3 ValveOutput]", points(call(admin,
      "getPointDaySchedulesWeekly", args("GetPointDaySchedules", "\"date\":\"" + today + "\",\"dayOfWeek\":6,\"idTab\":\"weekly\""))));

    String point = "\"dayScheduleName\":\"Workday\",\"pointName\":\"DP_AnalogOutput3\",\"pointType\":\"AnalogOutput\",\"pointIndex\":3";
    // The point's day schedule is keyed by switch point, here the 06:00 one of analog output 3.
    assertTrue(new JSONObject(call(admin, "getPointDaySchedule", args("GetPointDaySchedule", point))).has("TS_sp_060000_AnalogOutput_3"));
    JSONObject usable = new JSONObject(call(admin, "getUsablePoint", args("GetPointDaySchedule", point)));
    // The usable point reports its display name and its analog unit.
    assertEquals("ValveOutput %", usable.getString("pointName") + " " + usable.getString("pointUnitAnalog"));
    // On the daily tab the Workday schedule of analog output 3 holds two time schedules, sorted by
    // times().
    assertEquals("[06:00-18:30=60, 18:30-23:59=0]", times(call(admin, "getTimeSchedules", args("GetTimeSchedules",
      "\"dayScheduleName\":\"Workday\",\"pointName\":\"DP_AnalogOutput3\",\"date\":\"" + today + "\",\"isOverviewTab\":false"))));
    // With isOverviewTab true, today's override of digital output 1 appears and is marked as one.
    assertEquals("[12:00-13:00=1 override]", times(call(admin, "getTimeSchedules", args("GetTimeSchedules",
      "\"dayScheduleName\":\"Workday\",\"pointName\":\"DP_DigitalOutput1\",\"date\":\"" + today + "\",\"isOverviewTab\":true"))));

    // A weekRange of 1 from the 23rd gives seven days, each with its weekday, assigned schedule
    // and source.
    JSONObject year = new JSONObject(call(admin, "getYearlyScheduleTable", args("GetYearlySchedulesTable", "\"startDate\":\"2030-12-23\",\"weekRange\":1")));
    List<String> days = new ArrayList<String>();
    // Three of the seven day keys, which the result gives as escaped names.
    for (String k : new String[] { "$32030$2d12$2d23", "$32030$2d12$2d24", "$32030$2d12$2d29" })
      days.add(year.getJSONObject(k).getString("weekDay") + " " + year.getJSONObject(k).getString("assignedSchedule") + " " + year.getJSONObject(k).getString("source"));
    assertEquals("[monday Workday WeeklySchedule, tuesday Weekend YearlySchedule, sunday Weekend YearlySchedule]", days.toString());
    assertEquals(7, year.length());
    JSONObject christmas = new JSONObject(call(admin, "getHolidayScheduleEntries", args("GetHolidayScheduleEntry", "\"entryName\":\"hse23\"")));
    // The holiday date uses the device clock's current year.
    assertEquals("ChristmasDay Weekend 25.12." + d.getDeviceTime().getYear(),
      christmas.getString("holidayName") + " " + christmas.getString("dailyOverride") + " " + christmas.getString("holidayDate"));
    // The hidden-object list comes back as JSON text inside a JSON string, so it is compared with
    // a quoted string.
    assertEquals(q("[{\"hide\":false,\"dispName\":\"SupplyFan\"},{\"hide\":false,\"dispName\":\"ValveOutput\"}]"),
      call(admin, "getListOfHiddenObjects", args("GetListOfHiddenObjects", "\"globalOverview\":false")));
    assertEquals(q("[{\"hide\":false,\"dispName\":\"Ventilation\"}]"),
      call(admin, "getListOfHiddenObjects", args("GetListOfHiddenObjects", "\"globalOverview\":true")));
  }

  @Test
  public void editCallsChangeTheWorkingCopyOnly() throws Exception
  {
    up();
    load();
    read();
    // Today's override of analog output 3 from 14:00 to 15:30 at 25; it is checked in the copy
    // below.
    edit("addTodayOverride", args("CreateTodayOverride", "\"startDate\":\"" + today + "\",\"startTime\":\"14:00\",\"endTime\":\"15:30\","
      + "\"pointType\":\"AnalogOutput\",\"pointIndex\":3,\"value\":25,\"optimization\":false"));
    edit("deleteTodayOverride", args("DeleteTodayOverride", "\"overviewDate\":\"" + today + "\",\"pointType\":\"DigitalOutput\",\"pointIndex\":1"));
    // With DO1's override deleted, only its plain Workday schedule remains on the overview tab.
    assertEquals("[06:00-18:30=1, 18:30-23:59=0]", times(call(admin, "getTimeSchedules", args("GetTimeSchedules",
      "\"dayScheduleName\":\"Workday\",\"pointName\":\"DP_DigitalOutput1\",\"date\":\"" + today + "\",\"isOverviewTab\":true"))));
    // Weekend's analog output 3 is cleared before a single 09:00-15:00 slot at 35 is added.
    edit("removeAllTimeSchedules", args("RemoveAllTimeSchedules", "\"dayScheduleName\":\"Weekend\",\"pointName\":\"DP_AnalogOutput3\""));
    edit("addTimeSchedule", args("AddTimeSchedule", "\"dayScheduleName\":\"Weekend\",\"pointName\":\"DP_AnalogOutput3\","
      + "\"start\":\"09:00\",\"finish\":\"15:00\",\"value\":35,\"optimization\":false"));
    // Sets the defaults that the asserts below read back as occupied 21, unoccupied 5 and
    // optimization true.
    edit("setUsablePointDefaults", args("SetUsablePointDefaults", "\"pointName\":\"AnalogOutput3\",\"occValue\":21,\"unoccValue\":5,\"optimizationValue\":true"));
    // "Late shift" copies Workday's switch points, while "Spare" starts empty.
    edit("createDailySchedule", args("CreateDailySchedule", "\"newName\":\"Late shift\",\"switchPointSource\":\"Workday\""));
    edit("createDailySchedule", args("CreateDailySchedule", "\"newName\":\"Spare\",\"switchPointSource\":\"\""));
    // With copyToOther false, Weekend's switch points are copied into Spare, which is then renamed
    // Holiday, so Holiday ends equal to Weekend.
    edit("copySwitchPoints", args("CopySwitchPoints", "\"dsName\":\"Spare\",\"copyToOther\":false,\"dsOther\":\"Weekend\""));
    edit("renameDailySchedule", args("RenameDailySchedule", "\"dsOldName\":\"Spare\",\"dsNewName\":\"Holiday\""));
    // The schedule name goes in escaped, with $20 for the space; weekdayIndex 4 lands on Friday,
    // as the weekly assert below shows.
    edit("storeDailySchedulesForWeekday", args("SetDailySchedulesForWeekday", "\"dsName\":\"Late$20shift\",\"weekdayIndex\":4"));
    edit("setYearlyScheduleEntryByDate", args("SetYearlyAssignSchedule", "\"list\":" + q("{\"list\":[{\"date\":\"2030-06-01\",\"schedule\":\"Holiday\"}]}")));
    // These two calls take their whole struct as a quoted string instead of the args() form.
    edit("changeAssignedHolidaySchedule", q("{\"handle\":\"" + h + "\",\"timeProgram\":\"Ventilation\",\"entry\":\"ChristmasEve\",\"toAssign\":\"Holiday\"}"));
    edit("toggleHolidayScheduleActive", q("{\"handle\":\"" + h + "\",\"timeProgram\":\"Ventilation\",\"value\":false}"));
    edit("setListOfHiddenObjects", args("SetListOfHiddenObjects", "\"globalOverview\":false,\"jsonString\":" + q("[{\"hide\":true,\"dispName\":\"SupplyFan\"}]")));
    // Holiday is in use after the assignments above, so the check is true; the new "Unused" is
    // not, and it is deleted again.
    assertEquals("true", call(admin, "checkReferencesSchedules", args("CheckReferencesSchedules", "\"dailyScheduleName\":\"Holiday\"")));
    edit("createDailySchedule", args("CreateDailySchedule", "\"newName\":\"Unused\",\"switchPointSource\":\"\""));
    assertEquals("false", call(admin, "checkReferencesSchedules", args("CheckReferencesSchedules", "\"dailyScheduleName\":\"Unused\"")));
    edit("deleteDailySchedule", args("DeleteDailySchedule", "\"dsName\":\"Unused\""));

    BCBusTimeProgram tp = copy();
    assertEquals(Arrays.asList("Workday", "Weekend", "Late shift", "Holiday"), Arrays.asList(tp.getDailyScheduleNames()));
    // Only start times are listed: digital output 1 keeps 08:00 and 16:00, and analog output 3 has
    // just the new 09:00 slot.
    assertEquals("[08:00 DigitalOutput1=1.0, 09:00 AnalogOutput3=35.0, 16:00 DigitalOutput1=0.0]", switchPoints(tp, "Weekend"));
    assertEquals(switchPoints(tp, "Weekend"), switchPoints(tp, "Holiday"));
    assertEquals(switchPoints(tp, "Workday"), switchPoints(tp, "Late shift"));
    assertEquals("Late shift", tp.getWeeklySchedule().getFridayDailyScheduleName());
    // overrides() keeps hours only, so 14:00-15:30 shows as 14-15.
    assertTrue(overrides(tp).toString(), overrides(tp).contains("AnalogOutput3 14-15=25.0"));
    List<String> year = new ArrayList<String>();
    for (BCBusYearlyScheduleEntry y : tp.getYearlySchedule().getChildren(BCBusYearlyScheduleEntry.class))
      year.add(y.getFromDate() + " " + y.getDailyScheduleName());
    // The yearly schedule keeps its entry on the 24th and gains the new 1 June entry.
    assertEquals("[2030-12-24 Weekend, 2030-06-01 Holiday]", year.toString());
    assertFalse(tp.getHolidaySchedule().getActive());
    assertEquals("Holiday", tp.getHolidaySchedule().getHolidayScheduleEntry(BCBusHolidaysEnum.ChristmasEve).getDailyScheduleName());
    BCBusScheduleUsablePoint valve = tp.getUsablePointByTypeAndIndex(BCBusPointType.AnalogOutput, 3);
    assertEquals("21.0 5.0 true", valve.getDefaultOccupiedValue() + " " + valve.getDefaultUnoccupiedValue() + " " + valve.getDefaultOptimizationValue());
    assertFalse(tp.getUsablePointByTypeAndIndex(BCBusPointType.DigitalOutput, 1).getIsDisplayed());

    // The device's own time program is untouched by all the edits above.
    BCBusTimeProgram original = (BCBusTimeProgram) d.getSchedules().get("Ventilation");
    assertEquals(Arrays.asList("Workday", "Weekend"), Arrays.asList(original.getDailyScheduleNames()));
    assertTrue(original.getHolidaySchedule().getActive());
  }

  @Test
  public void saveWritesTheWorkingCopyToTheController() throws Exception
  {
    up();
    load();
    read();
    edit("createDailySchedule", args("CreateDailySchedule", "\"newName\":\"Night\",\"switchPointSource\":\"\""));
    edit("addTimeSchedule", args("AddTimeSchedule", "\"dayScheduleName\":\"Night\",\"pointName\":\"DP_AnalogOutput3\","
      + "\"start\":\"22:00\",\"finish\":\"23:00\",\"value\":10,\"optimization\":false"));
    edit("storeDailySchedulesForWeekday", args("SetDailySchedulesForWeekday", "\"dsName\":\"Night\",\"weekdayIndex\":4"));
    edit("toggleHolidayScheduleActive", q("{\"handle\":\"" + h + "\",\"timeProgram\":\"Ventilation\",\"value\":false}"));
    edit("addTodayOverride", args("CreateTodayOverride", "\"startDate\":\"" + today + "\",\"startTime\":\"14:00\",\"endTime\":\"15:30\","
      + "\"pointType\":\"AnalogOutput\",\"pointIndex\":3,\"value\":42.5,\"optimization\":false"));
    // Save with the version sequence check on; other save calls below turn it off.
    String save = args("SaveTimeProgram", "\"checkModified\":false,\"checkVersionSequence\":true");

    // An "R" reader cannot save, and the controller still holds its first daily schedule names.
    assertEquals("\"Error\"", ServerSideCall.callJson(new BUser("reader", BPermissions.make("R")), d.getSchedules(), "saveTimeProgram", save, null));
    assertEquals(Arrays.asList("TZ_0", "Workday", "Weekend"), c.getTimePrograms().get(0).getDailyScheduleNames());
    c.setLogOnError(0x82);   // the controller refuses the write job's log-on
    // With the log-on refused, the save answers Error.
    assertEquals("\"Error\"", call(admin, "saveTimeProgram", args("SaveTimeProgram", "\"checkModified\":false,\"checkVersionSequence\":false")));
    c.setLogOnError(0);

    c.setFile(21, 1, 5);   // another tool wrote the controller's time programs since the read
    assertTrue(d.updateAPPTT(true));
    // Once the controller changed after the read, a save that checks the version sequence is
    // refused; the same save without the check goes through.
    assertEquals("\"VersionSequenceMismatch\"", call(admin, "saveTimeProgram", save));
    assertEquals("\"Ok\"", call(admin, "saveTimeProgram", args("SaveTimeProgram", "\"checkModified\":false,\"checkVersionSequence\":false")));
    assertEquals(Arrays.asList("TZ_0", "Workday", "Weekend", "Night"), c.getTimePrograms().get(0).getDailyScheduleNames());
    assertFalse(c.getTimePrograms().get(0).isHolidaysActive());
    // The save moved the value that setFile left at 5 on to 6.
    assertEquals(6, c.getFile(21)[1]);
    // Right after its own save, the copy counts as unmodified.
    assertEquals("false", call(admin, "isTimeProgramModified", null));

    read();   // the view reads again after a save: the copy now comes from the controller
    // The reread copy shows that the new schedule, its slot, its Friday assignment and the
    // override reached the controller.
    assertEquals("[22:00 AnalogOutput3=10.0]", switchPoints(copy(), "Night"));
    assertEquals("Night", copy().getWeeklySchedule().getFridayDailyScheduleName());
    assertTrue(overrides(copy()).toString(), overrides(copy()).contains("AnalogOutput3 14-15=42.5"));
  }

  @Test
  public void aHandleServesOnlyTheScheduleExtensionItWasReadFrom() throws Exception
  {
    up();
    load();
    read();
    // A second device with its own schedule extension, which never read the handle h.
    BCBusDevice boiler = new BCBusDevice();
    s.network.add("Boiler", boiler);
    BCBusScheduleDeviceExt other = boiler.getSchedules();
    // The handle is unknown to the other extension, so lookups answer null and removal answers
    // false.
    assertEquals("null", ServerSideCall.callJson(admin, other, "getTimeProgram", args("GetTimeProgram", ""), null));
    assertEquals("false", ServerSideCall.callJson(admin, other, "removeSchedulesDeviceWorkingCopy", q(h), null));
    // A read through the other extension with h must not remove or replace the copy behind h; its
    // answer is ignored.
    ServerSideCall.callJson(new BUser("op", BPermissions.make("rwi")), other, "readTimeProgram", q(h), null);
    assertTrue("the copy stays", new JSONObject(call(admin, "getTimeProgram", args("GetTimeProgram", ""))).has("dailySchedules"));
  }

  /** An edit call as the view makes it: true, or null for the void ones. */
  private void edit(String method, String arg) throws Exception
  {
    String r = call(admin, method, arg);
    // Edit calls answer "true", or "null" for the void ones; anything else fails with the method
    // and its answer.
    assertTrue(method + " -> " + r, r.equals("true") || r.equals("null"));
  }

  /** Day schedule, point name and usable point of each entry of a point day schedules result. */
  private static String points(String json)
  {
    JSONObject o = new JSONObject(json);
    List<String> l = new ArrayList<String>();
    // Entries are numbered pointDS_0 onward, and reading stops at the first missing number.
    for (int i = 0; o.has("pointDS_" + i); i++)
    {
      JSONObject e = o.getJSONObject("pointDS_" + i);
      l.add(e.getString("dayScheduleName") + " " + e.getString("dataPointName") + " " + e.getString("usablePointName"));
    }
    return l.toString();
  }

  /** Start-finish=value of each entry of a getTimeSchedules result, in order. */
  private static String times(String json)
  {
    JSONObject o = new JSONObject(json);
    List<String> l = new ArrayList<String>();
    // Key order of a JSONObject is not fixed, hence the sort below.
    for (String k : o.keySet())
    {
      JSONObject e = o.getJSONObject(k);
      JSONObject ts = e.getJSONObject("timeSchedule");
      // substring(0, 5) keeps hh:mm, for example "06:00-18:30=60", with " override" added for
      // override entries.
      l.add(ts.getString("start").substring(0, 5) + "-" + ts.getString("finish").substring(0, 5) + "=" + e.get("value")
        + (e.getBoolean("isOverride") ? " override" : ""));
    }
    Collections.sort(l);
    return l.toString();
  }

  /** The today overrides of a time program, "TypeIndex start-end=value". */
  private static List<String> overrides(BCBusTimeProgram tp)
  {
    List<String> l = new ArrayList<String>();
    for (BCBusTodayOverrideScheduleEntry o : tp.getTodayOverrides().getChildren(BCBusTodayOverrideScheduleEntry.class))
      l.add(o.getPointType() + "" + o.getPointIndex() + " " + o.getStartTime().getHour() + "-" + o.getEndTime().getHour() + "=" + o.getValue());
    return l;
  }

  /** The switch points of a daily schedule, "hh:mm TypeIndex=value", sorted. */
  private static String switchPoints(BCBusTimeProgram tp, String day)
  {
    List<String> l = new ArrayList<String>();
    BCBusDailySchedule ds = tp.getDailySchedule(BString.make(day));
    for (BCBusSwitchPoint sp : ds.getSwitchPoints())
      l.add(String.format("%02d:%02d %s%d=%s", sp.getTime().getHour(), sp.getTime().getMinute(), sp.getPointType(), sp.getPointIndex(), sp.getValue()));
    Collections.sort(l);
    return l.toString();
  }
}
