package com.honeywell.cbus.schedule.ui;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.assertTrue;

import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.shell.BNiagaraWbFrame;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDate;
import javax.baja.sys.BWeekday;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;

import standin.bna.Controller;

/**
 * Test fixture: controller 1.3 of the BNA stand-in (time program "Ventilation"), linked behind the
 * licence with its files loaded, and a workstation frame that opens BCBusTimeProgramView on the
 * device's schedule extension or on a time program, as a hyperlink from the workstation does.
 */
class ViewFixture
{
  final BehindLicence s;
  final BCBusDevice d;
  final Controller c;
  final BNiagaraWbFrame frame = new BNiagaraWbFrame();
  BCBusTimeProgramView view;

  ViewFixture() throws Exception
  {
    s = new BehindLicence();
    d = s.linkedDevice("dev", 1, 3);
    c = s.bna.getModel().getController(1, 3);
    BehindLicence.loadFiles(d);
    BDialog.takeShown();
    frame.open();
  }

  /** Opens the view on the schedule extension (null) or on one of its time programs. */
  BCBusTimeProgramView open(String timeProgram)
  {
    BComponent target = timeProgram == null ? d.getSchedules() : (BComponent) d.getSchedules().get(timeProgram);
    frame.hyperlink(target.getSlotPathOrd());
    return view = (BCBusTimeProgramView) frame.getActiveView();
  }

  /** The view's working copy of the selected time program. */
  BCBusTimeProgram tp()
  {
    return view.getTimeProgram();
  }

  /** Clicks the button with this text, or with a command of this label. */
  void press(BWidget root, String text)
  {
    for (BAbstractButton b : all(root, BAbstractButton.class))
      if (text.equals(b.getText()) || b.getCommand() != null && text.equals(b.getCommand().getLabel()))
      {
        b.click();
        return;
      }
    throw new AssertionError("no button " + text);
  }

  /** Saves through the view's Save button and waits for the write job. */
  void save() throws Exception
  {
    press(view, BCBusLexicon.SAVE);
    assertTrue(waitFor(() -> !d.isWriteTimeProgramsJobAlive().getBoolean(), 30000));
  }

  /** The sliders under a widget, laid out 480 px high: 10 px per half hour. */
  static List<BCBusDaySlider> sliders(BWidget root)
  {
    List<BCBusDaySlider> l = all(root, BCBusDaySlider.class);
    for (BCBusDaySlider sl : l)
    {
      sl.setBounds(0, 0, 80, 480);
      sl.layout();
    }
    return l;
  }

  /** Right-clicks the slider at the time hh:mm, picks the menu item with this label and answers what it opens. */
  static void popup(BCBusDaySlider slider, int hour, int minute, String pick, Object... answers)
  {
    BDialog.queueAnswer(pick);
    for (Object a : answers) BDialog.queueAnswer(a);
    slider.mousePressed(new BMouseEvent(501, slider, 5, y(hour, minute), 1, false, true));
  }

  /** Answers the next calendar: steps to the date's year and month, then clicks its day (calendar laid out 210 x 190). */
  static void pickDate(BDate date)
  {
    BDialog.queueAnswer((BDialog.Answer) d -> {
      BCBusDatePickerCalendar p = all(d, BCBusDatePickerCalendar.class).get(0);
      p.setBounds(0, 0, 210, 190);
      p.layout();
      while (p.year < date.getYear())
        p.mousePressed(new BMouseEvent(501, p, 205, 1, 1, true, false));
      while (p.month != date.getMonth())
        p.mousePressed(new BMouseEvent(501, p, 190, 1, 1, true, false));
      int day = date.getDay();
      // the day's cell: columns from the first day of the week, rows below the two-line head
      int col0 = (BAbsTime.getWeekday(p.year, p.month, 1).getOrdinal() - BWeekday.getFirstDayOfWeek(null).getOrdinal() + 7) % 7;
      int cell = col0 + day - 1, rows = (col0 + BAbsTime.getDaysInMonth(p.year, p.month) + 6) / 7;
      double head = 2 * Theme.widget().getBoldText().getHeight();
      double x = (cell % 7 + 0.5) * 30, y = head + (cell / 7 + 0.5) * (190 - head) / rows;
      p.mouseMoved(new BMouseEvent(503, p, x, y, 0, false, false));
      p.mousePressed(new BMouseEvent(501, p, x, y, 1, true, false));
      return null;
    });
  }

  static double y(int hour, int minute)
  {
    return (hour * 60 + minute) / 3.0;
  }

  /** The widgets of a class under root, depth first in child order. */
  static <T> List<T> all(BWidget root, Class<T> c)
  {
    List<T> l = new ArrayList<T>();
    collect(root, c, l);
    return l;
  }

  private static <T> void collect(BWidget w, Class<T> c, List<T> l)
  {
    if (c.isInstance(w)) l.add(c.cast(w));
    for (BWidget k : w.getChildWidgets()) collect(k, c, l);
  }

  void stop()
  {
    frame.close();
    s.stop();
  }
}
