/*
 * Drives BCBusTimeProgramView through ViewFixture on the "Ventilation" program, or on the schedule
 * extension, in a workstation frame. Dialog answers are queued with BDialog.queueAnswer before the
 * action that opens the dialog, and BDialog.takeShown then lists the titles and messages shown.
 * Most tests edit through widgets, sliders and popup menus, save through the write job, press
 * Refresh to reread, and compare the view and the stored program as strings made by the helpers at
 * the end. tearDown stops each test's fixture.
 */
package com.honeywell.cbus.schedule.ui;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static com.honeywell.cbus.schedule.ui.ViewFixture.all;
import static com.honeywell.cbus.schedule.ui.ViewFixture.popup;
import static com.honeywell.cbus.schedule.ui.ViewFixture.sliders;
import static org.junit.Assert.*;

import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusHolidaysEnum;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTodayOverrideScheduleEntry;
import com.tridium.schedule.ui.BLatticeCell;
import com.tridium.schedule.ui.BTimeWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.baja.sys.BDate;
import javax.baja.sys.BMonth;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;

import org.junit.After;
import org.junit.Test;

public class BCBusTimeProgramViewTest
{
  /**
   * A fresh fixture per test; it stays null if a test fails before creating it, which tearDown
   * allows for.
   */
  private ViewFixture f;

  @After
  public void tearDown() { if (f != null) f.stop(); }

  @Test
  public void loadShowsTheProgramsAndRefreshRereadsTheController() throws Exception
  {
    f = new ViewFixture();
    // the station has lost the program; the controller's time program file has changed
    f.d.getSchedules().removeTimeProgram("Ventilation");
    f.c.setFile(21, 1, 2);
    // Opening on null targets the schedule extension, whose list starts with "<All>".
    BCBusTimeProgramView v = f.open(null);
    assertEquals(Arrays.asList("<All>", "Ventilation"), items(v.lstTimeProgram));
    assertEquals(Arrays.asList("SupplyFan", "ValveOutput"), headers(v.tPageOverview));

    v = f.open("Ventilation");
    assertEquals("Ventilation", v.lstTimeProgram.getSelectedItem());
    assertEquals(Arrays.asList("Workday", "Weekend"), items(v.lstDailyScheduleDS));

    // another workstation renames a daily schedule on the controller
    BCBusTimeProgram other = (BCBusTimeProgram) f.d.getSchedules().get("Ventilation").newCopy(true);
    other.updateDailyScheduleName("Weekend", "Rest");
    f.d.getSchedules().saveTimeProgram("Ventilation", other);
    f.d.submitWriteTimeProgramsJob(BString.make("Ventilation"));
    assertTrue(waitFor(() -> !f.d.isWriteTimeProgramsJobAlive().getBoolean(), 30000));
    // with an unsaved edit Refresh asks first
    all(v.tPageWeekly, BListDropDown.class).get(4).setSelectedItem("Weekend");
    // Answer 8 turns Refresh down, so the old names stay; answer 4 below lets it reread and "Rest"
    // appears.
    BDialog.queueAnswer(8);
    f.press(v, BCBusLexicon.REFRESH);
    assertEquals(Arrays.asList("Workday", "Weekend"), items(v.lstDailyScheduleDS));
    BDialog.queueAnswer(4);
    f.press(v, BCBusLexicon.REFRESH);
    assertEquals(Arrays.asList("Workday", "Rest"), items(v.lstDailyScheduleDS));
    // One question was shown for each Refresh press.
    assertEquals(2, BDialog.takeShown().size());
  }

  @Test
  public void pagesShowTheControllersProgram() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    // The first hyperlink label on the overview page names the weekly program, and pressing it
    // selects the weekly tab.
    BCBusHyperlinkLabel source = all(v.tPageOverview, BCBusHyperlinkLabel.class).get(0);
    assertEquals(BCBusLexicon.WEEKLY_PROG, source.getText());
    source.mousePressed(null);
    assertSame(v.tPageWeekly, v.tabbedPane.getSelectedLabelPane());

    // Slider 1 is the valve, the second data point in the headers: 60 from 06:00 to 18:30, then 0
    // until 23:59.
    assertEquals("[06:00-18:30 60.0, 18:30-23:59 0.0]", ranges(sliders(v.tPageDaily).get(1)));
    List<Object> week = new ArrayList<Object>();
    for (BListDropDown l : all(v.tPageWeekly, BListDropDown.class)) week.add(l.getSelectedItem());
    assertEquals(Arrays.asList("Workday", "Workday", "Workday", "Workday", "Workday", "Weekend", "Weekend"), week);

    // pickDate queues the answer for the calendar that showCalendarYearly opens, so the date must
    // be picked before the call.
    ViewFixture.pickDate(BDate.make(2030, BMonth.december, 24));
    v.showCalendarYearly();
    assertEquals("24.12.2030", v.txtDateYearly.getText());
    assertEquals(Arrays.asList("24.12.2030", "Weekend", BCBusLexicon.YEARLY_SCHEDULE), row(v, 0));

    List<String> holidays = new ArrayList<String>();
    // Only holidays whose drop-down has moved past its first item are collected.
    for (int i = 0; i < v.holidayScheduleArray.length; i++)
      if (v.lstDsNameHs[i].getSelectedIndex() > 0)
        holidays.add(v.holidayScheduleArray[i].getHolidayEnum() + "=" + v.lstDsNameHs[i].getSelectedItem());
    assertEquals(Arrays.asList("NewYearsDay=Weekend", "ChristmasDay=Weekend"), holidays);
    // The yearly calendar is the only dialog this test shows.
    assertEquals(Arrays.asList("Yearly cal.: "), BDialog.takeShown());
  }

  @Test
  public void newRenameAndDeleteDailySchedulesAreSaved() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    // The second radio button with "Weekend" from the drop-down is chosen; the new schedule
    // "Night" then holds 4 switch points in the view's working copy.
    BDialog.queueAnswer((BDialog.Answer) d -> {
      all(d, BTextField.class).get(0).setText("Night");
      all(d, BRadioButton.class).get(1).click();
      all(d, BListDropDown.class).get(0).setSelectedItem("Weekend");
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    f.press(v, BCBusLexicon.NEW_DAILY_SCHEDULE);
    assertEquals(Arrays.asList("Workday", "Weekend", "Night"), items(v.lstDailyScheduleDS));
    assertEquals(4, f.tp().getDailySchedule(BString.make("Night")).getSwitchPoints().length);

    v.lstDailyScheduleDS.setSelectedItem("Night");
    BDialog.queueAnswer((BDialog.Answer) d -> {
      all(d, BTextField.class).get(0).setText("Evening");
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    f.press(v, BCBusLexicon.EDIT_DAILY_SCHEDULE);
    assertEquals(Arrays.asList("Workday", "Weekend", "Evening"), items(v.lstDailyScheduleDS));

    v.lstDailyScheduleDS.setSelectedItem("Weekend");
    f.press(v, BCBusLexicon.DELETE_DAILY_SCHEDULE);
    // With no answer queued, deleting "Weekend" is refused with MESSAGE_CANNOT_DELETE_DS, and the
    // list keeps it.
    assertTrue(BDialog.takeShown().contains(BCBusLexicon.MESSAGE_CANNOT_DELETE_DS + ": "));
    f.save();
    // The controller's list also holds "TZ_0", which the view's drop-down leaves out, and shows
    // the rename as saved.
    assertEquals(Arrays.asList("TZ_0", "Workday", "Weekend", "Evening"), f.c.getTimePrograms().get(0).getDailyScheduleNames());

    v.lstDailyScheduleDS.setSelectedItem("Evening");
    // Answer 4 confirms this delete.
    BDialog.queueAnswer(4);
    f.press(v, BCBusLexicon.DELETE_DAILY_SCHEDULE);
    f.save();
    assertEquals(Arrays.asList("TZ_0", "Workday", "Weekend"), f.c.getTimePrograms().get(0).getDailyScheduleNames());
  }

  @Test
  public void switchPointsAreLoadedAndCopiedBetweenDailySchedules() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    v.lstDailyScheduleDS.setSelectedItem("Weekend");
    // The first radio button with the first drop-down copies Workday into the selected Weekend,
    // which then holds 8 switch points.
    BDialog.queueAnswer((BDialog.Answer) d -> {
      all(d, BRadioButton.class).get(0).click();
      all(d, BListDropDown.class).get(0).setSelectedItem("Workday");
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    f.press(v, BCBusLexicon.COPY_SWITCH_POINTS_TITLE);
    assertEquals(8, f.tp().getDailySchedule(BString.make("Weekend")).getSwitchPoints().length);

    // The second radio button with the second drop-down copies the selected Weekend into Workday.
    BDialog.queueAnswer((BDialog.Answer) d -> {
      all(d, BRadioButton.class).get(1).click();
      all(d, BListDropDown.class).get(1).setSelectedItem("Workday");
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    f.press(v, BCBusLexicon.COPY_SWITCH_POINTS_TITLE);
    f.save();
    // Refresh after saving rereads the controller, so both counts check what was written.
    f.press(v, BCBusLexicon.REFRESH);
    assertEquals(8, f.tp().getDailySchedule(BString.make("Workday")).getSwitchPoints().length);
    assertEquals(8, f.tp().getDailySchedule(BString.make("Weekend")).getSwitchPoints().length);
  }

  @Test
  public void dataPointDefaultsAreEdited() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    BDialog.queueAnswer((BDialog.Answer) d -> {
      // Index 1 of each array is the valve, the second data point, stored as AnalogOutput 3.
      BCBusEditDataPointsDialogue e = (BCBusEditDataPointsDialogue) d;
      ((BTextField) e.occWidgetArray[1]).setText("55");
      e.optimizationCheckBoxArray[1].click();
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    f.press(v, BCBusLexicon.EDIT_DATA_POINTS);
    f.save();
    // The saved defaults are read from the station's program, not from the view's working copy.
    BCBusScheduleUsablePoint valve = ((BCBusTimeProgram) f.d.getSchedules().get("Ventilation"))
        .getUsablePointByTypeAndIndex(BCBusPointType.AnalogOutput, 3);
    assertEquals(55f, valve.getDefaultOccupiedValue(), 0f);
    assertTrue(valve.getDefaultOptimizationValue());
  }

  @Test
  public void switchPointsAreEditedAndDeletedInTheDayEditor() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    // double-click the valve's 06:00 range: 07:00, 45 %
    BCBusDaySlider valve = sliders(v.tPageDaily).get(1);
    // y(12, 0) = 720 / 3 = 240 px, inside the 06:00-18:30 range; a single click selects it, and
    // the double click below opens the editor the queued answer fills in.
    click(valve, 12, 0, 1);
    BDialog.queueAnswer((BDialog.Answer) d -> {
      all(d, BTextField.class).get(0).setText("45");
      all(d, BTimeWidget.class).get(0).loadValue(BTime.make(7, 0, 0));
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    click(valve, 12, 0, 2);
    // The slider is fetched again after the edit before its ranges are read.
    assertEquals("[07:00-18:30 45.0, 18:30-23:59 0.0]", ranges(valve = sliders(v.tPageDaily).get(1)));
    // the fan's switch points: delete the second
    popup(sliders(v.tPageDaily).get(0), 12, 0, BCBusLexicon.EDIT_SWITCH_POINTS, (BDialog.Answer) d -> {
      all(d, BCheckBox.class).get(3).click();
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    BCBusDaySlider fan = sliders(v.tPageDaily).get(0);
    // After the edit the fan shows only its 06:00-18:30 range.
    assertEquals("[06:00-18:30 Off]", ranges(fan));
    // the fan's last range by the Delete key, the valve's evening range from the menu
    click(fan, 12, 0, 1);
    BDialog.queueAnswer(4);
    // A key-pressed event (id 401) with key code 127, the Delete key, deletes the selected fan
    // range once the queued 4 confirms.
    fan.keyPressed(new BKeyEvent(401, fan, 127));
    // y(20, 0) = 400 px falls in the valve's evening range, which starts at 18:30 = 1110 / 3 = 370
    // px.
    popup(valve, 20, 0, BCBusLexicon.DELETE_SWITCH_POINT, 4);
    assertEquals("[]", ranges(sliders(v.tPageDaily).get(0)));
    assertEquals("[07:00-18:30 45.0]", ranges(sliders(v.tPageDaily).get(1)));

    f.save();
    f.press(v, BCBusLexicon.REFRESH);
    // After save and Refresh, Workday keeps only the valve's edited point; the fan points and the
    // valve's evening point are gone.
    assertEquals(Arrays.asList("07:00 AnalogOutput3=45.0"), points(f.tp().getDailySchedule(BString.make("Workday"))));
  }

  @Test
  public void aRowEditedOverTheNextRowIsKeptInTheSwitchPointsDialogue() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    // the valve's 06:00 range ends at 20:00 instead of 18:30; the untouched 18:30 row is cut to start there
    popup(sliders(v.tPageDaily).get(1), 12, 0, BCBusLexicon.EDIT_SWITCH_POINTS, (BDialog.Answer) d -> {
      // Time widget 1 is the first row's end time.
      all(d, BTimeWidget.class).get(1).loadValue(BTime.make(20, 0, 0));
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    assertEquals("[06:00-20:00 60.0, 20:00-23:59 0.0]", ranges(sliders(v.tPageDaily).get(1)));
    // The fan's points are unchanged, and the valve's 0 point has moved from 18:30 to 20:00.
    assertEquals(Arrays.asList("06:00 AnalogOutput3=60.0", "06:00 DigitalOutput1=1.0", "18:30 DigitalOutput1=0.0",
        "20:00 AnalogOutput3=0.0"), points(f.tp().getDailySchedule(BString.make("Workday"))));
  }

  @Test
  public void aRangeStretchedToTheEndOfTheNextReplacesIt() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    // the valve's 06:00-18:30 range stretched to 23:59 covers the 18:30-23:59 range, which goes
    BCBusDaySlider valve = sliders(v.tPageDaily).get(1);
    click(valve, 12, 0, 1);
    BDialog.queueAnswer((BDialog.Answer) d -> {
      // Moving the end to 23:59 covers the whole evening range.
      all(d, BTimeWidget.class).get(1).loadValue(BTime.make(23, 59, 0));
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    click(valve, 12, 0, 2);
    // No valve point is left at 18:30, so the covered range is gone rather than cut to zero
    // length.
    assertEquals(Arrays.asList("06:00 AnalogOutput3=60.0", "06:00 DigitalOutput1=1.0", "18:30 DigitalOutput1=0.0"),
        points(f.tp().getDailySchedule(BString.make("Workday"))));
  }

  @Test
  public void aRowStretchedToTheEndOfTheNextRowReplacesIt() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    popup(sliders(v.tPageDaily).get(1), 12, 0, BCBusLexicon.EDIT_SWITCH_POINTS, (BDialog.Answer) d -> {
      all(d, BTimeWidget.class).get(1).loadValue(BTime.make(23, 59, 0));
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    assertEquals(Arrays.asList("06:00 AnalogOutput3=60.0", "06:00 DigitalOutput1=1.0", "18:30 DigitalOutput1=0.0"),
        points(f.tp().getDailySchedule(BString.make("Workday"))));
  }

  @Test
  public void dailySchedulesAreSetForAWeekdayAndForYearlyAndHolidayEntries() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    // The weekly change is saved along with the yearly and holiday edits and checked after
    // Refresh.
    all(v.tPageWeekly, BListDropDown.class).get(4).setSelectedItem("Weekend");
    // select tomorrow and the day after in the yearly table, assign them Weekend from its menu
    v.yearlyRowsTable.mousePressed(new BMouseEvent(501, v.yearlyRowsTable, 5, 30, 1, true, false));
    v.yearlyRowsTable.mouseDragged(new BMouseEvent(506, v.yearlyRowsTable, 5, 50, 1, true, false));
    v.yearlyRowsTable.mouseReleased(new BMouseEvent(502, v.yearlyRowsTable, 5, 50, 1, true, false));
    // Both answers are queued before the right-click below: first the menu item, then the dialog
    // it opens.
    BDialog.queueAnswer(BCBusLexicon.ASSIGN_DAILY_SCHEDULE);
    BDialog.queueAnswer((BDialog.Answer) d -> {
      all(d, BListDropDown.class).get(0).setSelectedItem("Weekend");
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    // The last two flags mark a right-button press, unlike the left-button events above.
    v.yearlyRowsTable.mousePressed(new BMouseEvent(501, v.yearlyRowsTable, 5, 30, 1, false, true));
    for (int i = 0; i < v.holidayScheduleArray.length; i++)
      if (v.holidayScheduleArray[i].getHolidayEnum() == BCBusHolidaysEnum.ChristmasEve)
        v.lstDsNameHs[i].setSelectedItem("Workday");
    f.save();

    f.press(v, BCBusLexicon.REFRESH);
    BCBusTimeProgram tp = f.tp();
    assertEquals("Weekend", tp.getWeeklySchedule().getDailyScheduleName(4));
    assertEquals(Arrays.asList("Weekend", BCBusLexicon.YEARLY_SCHEDULE), row(v, 1).subList(1, 3));
    assertEquals(Arrays.asList("Weekend", BCBusLexicon.YEARLY_SCHEDULE), row(v, 2).subList(1, 3));
    // Row 3 was outside the selection and keeps a source other than the yearly schedule.
    assertNotEquals(BCBusLexicon.YEARLY_SCHEDULE, row(v, 3).get(2));
    assertEquals("Workday", tp.getHolidaySchedule().getHolidayScheduleEntry(BCBusHolidaysEnum.ChristmasEve).getDailyScheduleName());
  }

  @Test
  public void todayOverridesAreCreatedEditedAndDeleted() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    // a deleted override ends when it starts (the write makes it a minute long, from the controller's time)
    popup(sliders(v.tPageOverview).get(0), 12, 30, BCBusLexicon.DELETE_TODAY_OVERRIDE, 4);
    // The deleted override, at y(12, 30) = 250 px on the fan, stays listed with its end set to its
    // start.
    assertEquals(Arrays.asList("DigitalOutput1 12:00-12:00=1.0"), overrides(f.tp()));
    // 00:00 has passed today: the override is for tomorrow
    popup(sliders(v.tPageOverview).get(1), 10, 0, BCBusLexicon.CREATE_TODAY_OVERRIDE, (BDialog.Answer) d -> {
      // Fields 1 and 2 set the start hour and minute, 4 and 5 the end, and 6 the value, giving
      // 00:00-05:00 = 30.0.
      List<BTextField> t = all(d, BTextField.class);
      t.get(1).setText("00");
      t.get(2).setText("00");
      t.get(4).setText("05");
      t.get(5).setText("00");
      t.get(6).setText("30");
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    assertEquals("AnalogOutput3 00:00-05:00=30.0", overrides(f.tp()).get(1));
    // Tomorrow must be picked on the overview for the new override to be under the 02:00 click
    // below.
    ViewFixture.pickDate(BDate.today().nextDay());
    v.showCalendarOverview();
    popup(sliders(v.tPageOverview).get(1), 2, 0, BCBusLexicon.EDIT_TODAY_OVERRIDE, (BDialog.Answer) d -> {
      all(d, BTextField.class).get(4).setText("06");
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    assertEquals("AnalogOutput3 00:00-06:00=30.0", overrides(f.tp()).get(1));
    f.save();
    f.press(v, BCBusLexicon.REFRESH);
    List<String> saved = overrides(f.tp());
    assertTrue(saved.contains("AnalogOutput3 00:00-06:00=30.0"));
    // The fan override is no longer stored in its 12:00-13:00 form after the reread.
    assertFalse(saved.contains("DigitalOutput1 12:00-13:00=1.0"));
  }

  @Test
  public void theDisplayIsConfigured() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    v.tabbedPane.selectLabelPane(v.tPageDaily);
    // The dialogue's first check box is the fan, DigitalOutput 1; clicking it hides the fan's
    // slider and header.
    popup(sliders(v.tPageDaily).get(1), 12, 0, BCBusLexicon.CONFIGURE_DISPLAY, (BDialog.Answer) d -> {
      ((BCBusConfigureDisplayDialogue) d).checkBoxArray[0].click();
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    assertEquals(Arrays.asList("ValveOutput"), headers(v.tPageDaily));
    assertFalse(f.tp().getUsablePointByTypeAndIndex(BCBusPointType.DigitalOutput, 1).getIsDisplayed());
  }

  @Test
  public void badInputIsRefusedWithItsMessage() throws Exception
  {
    f = new ViewFixture();
    BCBusTimeProgramView v = f.open("Ventilation");
    // A blank name is refused as empty, and "workday" is refused as an existing name because it
    // differs from "Workday" only in case.
    for (String name : new String[] { " ", "workday" })
    {
      BDialog.queueAnswer((BDialog.Answer) d -> {
        all(d, BTextField.class).get(0).setText(name);
        all(d, BRadioButton.class).get(0).click();
        f.press(d, BCBusLexicon.BTN_OK);
        return null;
      });
      f.press(v, BCBusLexicon.NEW_DAILY_SCHEDULE);
    }
    // the valve's 06:00 range set to start after it ends
    BCBusDaySlider valve = sliders(v.tPageDaily).get(1);
    click(valve, 12, 0, 1);
    BDialog.queueAnswer((BDialog.Answer) d -> {
      // A 19:00 start comes after the range's 18:30 end.
      all(d, BTimeWidget.class).get(0).loadValue(BTime.make(19, 0, 0));
      f.press(d, BCBusLexicon.BTN_OK);
      return null;
    });
    click(valve, 12, 0, 2);
    // Each refusal shows the dialog's title and then an "error: " message, in this order.
    assertEquals(Arrays.asList(BCBusLexicon.NEW_DAILY_SCHEDULE + ": ", "error: " + BCBusLexicon.ERROR_DS_EMPTY,
        BCBusLexicon.NEW_DAILY_SCHEDULE + ": ", "error: " + BCBusLexicon.ERROR_DS_EXISTS,
        BCBusLexicon.EDIT_SWITCH_POINT + ": ", "error: " + BCBusLexicon.ERROR_INVALID_INPUT), BDialog.takeShown());
    assertEquals(Arrays.asList("Workday", "Weekend"), items(v.lstDailyScheduleDS));
    assertEquals("[06:00-18:30 60.0, 18:30-23:59 0.0]", ranges(sliders(v.tPageDaily).get(1)));
    // None of the refused inputs changed the lists, the slider or the modified flag.
    assertFalse(f.tp().getIsModified());
  }

  /**
   * Formats each today override as type and index run together, then "hh:mm-hh:mm=value", e.g.
   * "DigitalOutput1 12:00-12:00=1.0".
   */
  static List<String> overrides(BCBusTimeProgram tp)
  {
    List<String> r = new ArrayList<String>();
    for (BCBusTodayOverrideScheduleEntry o : tp.getTodayOverrides().getChildren(BCBusTodayOverrideScheduleEntry.class))
      r.add("" + o.getPointType() + o.getPointIndex() + " " + hhmm(o.getStartTime()) + "-" + hhmm(o.getEndTime()) + "=" + o.getValue());
    return r;
  }

  /**
   * Sorting makes the list independent of stored order; at equal times AnalogOutput comes before
   * DigitalOutput.
   */
  static List<String> points(BCBusDailySchedule ds)
  {
    List<String> r = new ArrayList<String>();
    for (BCBusSwitchPoint sp : ds.getSwitchPoints())
      r.add(hhmm(sp.getTime()) + " " + sp.getPointType() + sp.getPointIndex() + "=" + sp.getValue());
    Collections.sort(r);
    return r;
  }

  static void click(BCBusDaySlider s, int hour, int minute, int count)
  {
    // Events 501 and 502 are press and release at x 5; count 2 makes a double click; the flags
    // mark the left button.
    s.mousePressed(new BMouseEvent(501, s, 5, ViewFixture.y(hour, minute), count, true, false));
    s.mouseReleased(new BMouseEvent(502, s, 5, ViewFixture.y(hour, minute), count, true, false));
  }

  /** Date, assigned schedule and source of a row of the yearly table. */
  static List<Object> row(BCBusTimeProgramView v, int row)
  {
    // Columns 1 to 3 of the table model are read; column 0 is skipped.
    return Arrays.asList(v.yearlyRowsTable.getModel().getValueAt(row, 1), v.yearlyRowsTable.getModel().getValueAt(row, 2),
        v.yearlyRowsTable.getModel().getValueAt(row, 3));
  }

  /** The ranges a slider shows: "hh:mm-hh:mm value". */
  static String ranges(BCBusDaySlider s)
  {
    List<String> r = new ArrayList<String>();
    BCBusDaySlider.Range last = null;
    // Every pixel from 0 to 480 is scanned, so each range is listed once where it first appears,
    // gaps (null) are skipped, and a range seen again after a gap would be listed twice.
    for (int y = 0; y <= 480; y++)
    {
      BCBusDaySlider.Range x = s.yToRange(y);
      if (x != null && x != last)
        r.add(hhmm(x.timeSchedule.getStart()) + "-" + hhmm(x.timeSchedule.getFinish()) + " " + x.timeSchedule.getEffectiveValue().getValueValue());
      last = x;
    }
    return r.toString();
  }

  static String hhmm(BTime t)
  {
    // Two-digit hour and minute, e.g. 6:00 gives "06:00".
    return String.format("%02d:%02d", t.getHour(), t.getMinute());
  }

  static List<Object> items(BListDropDown l)
  {
    List<Object> r = new ArrayList<Object>();
    for (int i = 0; i < l.getList().getItemCount(); i++) r.add(l.getList().getItem(i));
    return r;
  }

  /** The data point names above the sliders of a page. */
  static List<String> headers(BWidget page)
  {
    // Each lattice cell holds one data point's header; its first label gives the name.
    List<String> r = new ArrayList<String>();
    for (BLatticeCell c : all(page, BLatticeCell.class))
      r.add(all(c, BLabel.class).get(0).getText());
    return r;
  }
}
