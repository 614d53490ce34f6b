/*
 * Shows a modal or modeless dialog holding a date-picker calendar opened at a given date, plus a
 * button that jumps the calendar to the current clock date. open builds the dialog, centres it on
 * its owner and returns the calendar widget, which is kept in a static field so callers can read
 * the chosen date from it. goToToday is bound to the button by reflection.
 */
package com.honeywell.cbus.schedule.ui;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BGridPane;

/*******************************************************************************
 * Date picker dialog with a calendar and a today button.
 ******************************************************************************/
public class BCBusCalender extends BDialog
{
    public Type getType()
    {
        return TYPE;
    }

    /**
     * Type of this class.
     */
    public static final Type TYPE = Sys.loadType(BCBusCalender.class);

    /**
     * Constructor
     */
    BCBusCalender(BWidget parent, String title, BAbsTime dateTime, boolean modal)
    {
        super(parent, title, modal);
        int year = dateTime.getYear();
        BMonth month = dateTime.getMonth();
        int day = dateTime.getDay();

        // A single-column grid stacks the calendar above the Today button, both centred.
        BGridPane pane = new BGridPane(1);
        pane.setHalign(BHalign.center);
        pane.setValign(BValign.center);

        // Calender widget
        datePickerCalendar = new BCBusDatePickerCalendar(this, year, month, day);

        // Today button
        todayBtn = new BButton(BCBusLexicon.TODAY);
        // ReflectCommand calls the public goToToday method by name, so renaming that method breaks
        // the button.
        todayBtn.setCommand(new ReflectCommand(this, BCBusLexicon.TODAY, "goToToday"), false, false);

        pane.add(null, datePickerCalendar);
        pane.add(null, todayBtn);
        setContent(pane);
    }

    public static BCBusDatePickerCalendar open(BWidget parent, String title, BAbsTime dateTime, boolean modal)
    {
        BCBusCalender calenderBox = new BCBusCalender(parent, title, dateTime, modal);
        calenderBox.setBoundsCenteredOnOwner();
        calenderBox.open();

        // Returns the static calendar, which holds the widget built by the most recent dialog.
        return datePickerCalendar;
    }

    /**
     * Set the calender to today's date and close it.
     */
    public void goToToday()
    {
        // Takes today's date from the system clock, writes it into the calendar's fields, lays the
        // calendar out again and then calls its close.
        BAbsTime dateTime = Clock.time();
        int year = dateTime.getYear();
        BMonth month = dateTime.getMonth();
        int day = dateTime.getDay();
        datePickerCalendar.day = dateTime.getDay();
        datePickerCalendar.month = month;
        datePickerCalendar.year = year;
        datePickerCalendar.day = day;
        datePickerCalendar.relayout();
        datePickerCalendar.close();
    }

    /**
     * Static, so every dialog instance shares one calendar reference and each construction
     * replaces it.
     */
    private static BCBusDatePickerCalendar datePickerCalendar = null;
    private static BButton todayBtn = null;
}
