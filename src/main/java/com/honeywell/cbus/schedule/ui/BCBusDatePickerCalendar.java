/*
 * Shows a modal month grid in which the user picks a day, starting from the year, month and day
 * passed in. The static dialog method builds the calendar, centers it on its owner and opens it.
 * It returns the calendar only if a day cell was clicked, and the caller then reads the public
 * year, month and day fields. doLayout derives the grid geometry from year and month, paint draws
 * from that geometry, and the mouse handlers hit-test against the same rectangles and cell sizes.
 * A year or month change therefore goes through relayout before painting. Hover state lives in
 * overButton and overDay, and setting one clears the other.
 */
package com.honeywell.cbus.schedule.ui;

import com.tridium.ui.PaintUtil;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.fieldeditors.BDateFE;

import java.text.DateFormatSymbols;

import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;
import javax.baja.gx.RectGeom;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BFrame;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;

/**
 * Modal month calendar dialog for picking a date.
 */
public class BCBusDatePickerCalendar
  extends BDialog
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BCBusDatePickerCalendar.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BCBusDatePickerCalendar()
  {
    // The no-argument constructor always throws, so instances come only from the constructors that
    // take an owner.
    overDay = -1;
    throw new IllegalStateException();
  }

  public static BCBusDatePickerCalendar dialog(BWidget owner, int year, BMonth month, int day)
  {
    BCBusDatePickerCalendar cal = new BCBusDatePickerCalendar(owner, year, month, day);
    cal.setBoundsCenteredOnOwner();
    cal.open();
    // The dialog is built modal, so open returns only after it closes. selectionMade is set only
    // by a click on a day cell, so closing through the window yields null.
    if (!cal.selectionMade)
    {
      return null;
    }
    return cal;
  }
  
    public BCBusDatePickerCalendar(BWidget owner)
    {
        // Defaults to the current clock date.
        this(owner,
  
        Clock.time().getYear(), 
        Clock.time().getMonth(), 
        Clock.time().getDay());
      
    }

    public BCBusDatePickerCalendar(BWidget owner, int year, BMonth month, int day)
    {
        super(owner, "", true);
        this.month = month;
        this.year = year;
        this.day = day;
        // Starting the hover on the input day highlights that day before the mouse moves.
        this.overDay = day;
        this.today = BAbsTime.now();
        this.inputDate = BAbsTime.make(year, month, day);
        
        DateFormatSymbols symbols = new DateFormatSymbols();
        months = symbols.getShortMonths();
      
        weekdays = new String[7];
        // Weekday headers start at the first day of the week. firstWeekday and weekdays are
        // static, so every construction overwrites them for all instances, and rows() reads
        // firstWeekday.
        firstWeekday = BWeekday.getFirstDayOfWeek(null);
        BWeekday weekday = firstWeekday;
        for (int i=0; i<7; ++i)
        {
          BWeekday wday = weekday;
          // Each header is the first character of the short weekday name.
          weekdays[i] = wday.getShortDisplayTag(null).substring(0, 1);      
          weekday = wday.next();
        }
    }

    public void computePreferredSize()
  {
      // this is a fixed sized widget
      // 7 days per week, using '000' as a somewhat typical day
      double w = 7 * font.width("000") + 7;
      
      // 6 weeks typical max per month, plus widget title
      double h = 6 * (font.getAscent() + 4) + 6 + 2 * bold.getHeight();
      // If "000" is 21 wide, for example, the preferred width is 7 * 21 + 7 = 154.
      setPreferredSize(w, h);
  }

    public void doLayout(BWidget[]kids)
    {
      double w = getWidth();
      double h = getHeight();
  
      daysInMonth = BAbsTime.getDaysInMonth(year, month);
      // first is the weekday ordinal of day 1 of the shown month.
      first = BAbsTime.getWeekday(year, month, 1).getOrdinal();
      rowCount = rows(daysInMonth, first);
  
      startColumn = 0;
      // startColumn counts steps from the first day of the week to the weekday of day 1. With
      // Monday first and a month starting on Thursday it is 3, so day 1 lands in the fourth
      // column.
      BWeekday day = firstWeekday;
      while (day.getOrdinal() != first)
      {
        day = day.next();
        startColumn++;
      }
  
      // The header holds two bold lines: the title row above halfHead and the weekday initials
      // below it.
      headHeight = 2 * bold.getHeight();
      halfHead = headHeight / 2;
  
      // Rows share the height left under the header evenly, so a five-row month gets taller cells
      // than a six-row one.
      rowHeight = (h - headHeight) / rowCount;
      colWidth = w / 7.0;
  
      // months holds short month names indexed by month ordinal.
      text = months[month.getOrdinal()] + " " + year;
  
      // The four button rectangles are allocated once and reused, because hover tracking compares
      // them by identity.
      if (incYear == null)
      {
        incYear = new RectGeom();
        decYear = new RectGeom();
        incMonth = new RectGeom();
        decMonth = new RectGeom();
      }
  
      // The year and month decrement buttons sit at the left of the title row and the increments
      // at the right, each 16 wide. incMonth is placed from incYear.x, so incYear must be set
      // first.
      decYear.set(0, 0, 16, halfHead);
      decMonth.set(16, 0, 16, halfHead);
      incYear.set(w - 16, 0, 16, halfHead);
      incMonth.set(incYear.x - 16, 0, 16, halfHead);
      
    }

    /**
     * Counts the week rows a month needs: first the days from day 1 through the last day of the
     * week, then the full and partial weeks after that. For a 31-day month starting on Wednesday
     * with Sunday first, the first row holds 4 days, (31 - 4) / 7 = 3 full weeks, and the
     * remainder of 6 adds one more, giving 5 rows.
     */
    private static int rows(int days, int firstDay)    
    {
      BWeekday first = BWeekday.make(firstDay);
      int row = 1;
      BWeekday last = firstWeekday.previous(); // last day of the week
      while (first.getOrdinal() != last.getOrdinal())
      {
        row++;
        first = first.next();
      }
      // row now holds the number of days in the first week
      int weeks = (days - row) / 7;
      weeks += (days - row) % 7 == 0 ? 0 : 1;
      return weeks + 1;
    }

    public void paint(Graphics g)
    {
      double w = getWidth();
      double h = getHeight();
  
      // background head rectangle
      g.setBrush(bg);
      g.fillRect(0, 0, w, halfHead);
  
      // top buttons
      g.setBrush(fg);
      // Under the hovered button the rectangle is filled in fg and the arrow is drawn in bg, which
      // inverts it.
      if (overButton == decMonth)
      {
        g.fill(decMonth);
        g.setBrush(bg);
      }
      PaintUtil.drawArrow(g, decMonth.x, decMonth.y + 1, decMonth.width, decMonth.height, BAlign.left);

      g.setBrush(fg);
      if (overButton == decYear)
      {
        g.fill(decYear);
        g.setBrush(bg);
      }
      // Two offset arrows form the double arrow that marks the year buttons.
      PaintUtil.drawArrow(g, decYear.x + 2, decYear.y + 1, decYear.width, decYear.height, BAlign.left);
      PaintUtil.drawArrow(g, decYear.x - 3, decYear.y + 1, decYear.width, decYear.height, BAlign.left);

      g.setBrush(fg);
      if (overButton == incMonth)
      {
        g.fill(incMonth);
        g.setBrush(bg);
      }
      PaintUtil.drawArrow(g, incMonth.x, incMonth.y + 1, incMonth.width, incMonth.height, BAlign.right);
      
      g.setBrush(fg);
      if (overButton == incYear)
      {
        g.fill(incYear);
        g.setBrush(bg);
      }
      PaintUtil.drawArrow(g, incYear.x + 2, incYear.y + 1, incYear.width, incYear.height, BAlign.right);
      PaintUtil.drawArrow(g, incYear.x - 3, incYear.y + 1, incYear.width, incYear.height, BAlign.right);
  
      // bottom white area
      g.setBrush(BColor.white);
      g.fillRect(0, headHeight, w, h - headHeight);
  
      // lines around white areas
      g.setBrush(BColor.black);
      g.strokeLine(0, headHeight, w, headHeight);
      double y = headHeight - 1.0;
      
      g.strokeLine(0,  y, w, y);
      g.strokeLine(0, halfHead, w, halfHead);
      // vertical lines
      double x = colWidth;
      // Six inner vertical lines split the seven columns. They run from halfHead down, so the
      // title row stays unbroken.
      for (int i = 0; i < 6; ++i)
      {
        g.strokeLine(x, halfHead, x, h);
        x += colWidth;
      }
      y = headHeight + rowHeight;
      for (int j = 0; j < rowCount - 1; ++j)
      {
        g.strokeLine(0, y, w, y);
        y = y + rowHeight;
      }
      g.strokeRect(0, 0, w - 1, h - 1);
  
      y = halfHead - 3; // title baseline just above the middle line
      
      g.setFont(bold);
      g.drawString(text, (w - bold.width(text)) / 2, y);
      
      y = headHeight - 3;
      x = 0;
      for (int i = 0; i < 7; ++i)
      {
        double width = font.width(weekdays[i]);
        double cx = x + (colWidth - width) / 2;
        g.drawString(weekdays[i], cx, y);
        x += colWidth;
      }
      int col = startColumn;
      int row = 0;
      
      g.setFont(font);
      
      // Centers the digits vertically in the first row; later rows add rowHeight to this baseline.
      y = headHeight + (rowHeight - font.getAscent()) / 2 + font.getAscent() - 1;
  
      for (int i = 1; i <= daysInMonth; ++i)
      {
        String s = Integer.toString(i);
        double wdth = font.width(s);
  
        double cx = col * colWidth + (colWidth - wdth) / 2 + 1;
        g.setBrush(fg);
        // Highlight priority is today, then the input date, then the hovered day. Today's number
        // is red on a filled cell, and the others are bg on fg.
        if (i == this.today.getDay() &&
            this.month == this.today.getMonth() &&
            this.year == this.today.getYear())
        {
          g.fillRect(col * colWidth, headHeight + row * rowHeight, colWidth, rowHeight);
          g.setBrush(todayg);
        }
        else 
        if (i == this.inputDate.getDay() &&
            this.month == this.inputDate.getMonth() &&
            this.year == this.inputDate.getYear())
        {
          g.fillRect(col * colWidth, headHeight + row * rowHeight, colWidth, rowHeight);
          g.setBrush(bg);
        }
        else if (i == overDay)
        {
          g.fillRect(col * colWidth, headHeight + row * rowHeight, colWidth, rowHeight);
          g.setBrush(bg);
        }

        g.drawString(s, cx, y);
        // Advancing col modulo 7 wraps to the next row after the last column.
        col = (col + 1) % 7;
        if (col == 0)
        {
          y = y + rowHeight;
          row = row + 1;
        }
      }
    }

    /****************************************************************
     * Hotspot
     ****************************************************************/

    public void mousePressed(BMouseEvent event)
    {
      double x = event.getX();
      double y = event.getY();
  
      // Only the top half of the header holds buttons; clicks on the weekday initials row are
      // ignored.
      if (y < halfHead)
      {
        if (decYear.contains(x, y))
        {
          year = year - 1;
          // The year wraps within 1970 to 9999: stepping down from 1970 gives 9999, and stepping
          // up from 9999 gives 1970.
          year = (year == 1969 ? 9999 : year);
        }
        else 
        if (decMonth.contains(x, y))
        {
          // Month steps leave the year unchanged.
          month = month.previous();
        }
        else
        if (incMonth.contains(x, y))
        {
          month = month.next();
        }  
        else 
        if (incYear.contains(x, y))
        {
          year = year + 1;
          year = (year > 9999 ? 1970 : year);
        }
        // relayout recomputes the grid for the new month and runs after any title-row click, even
        // when no button was hit.
        relayout();
      }
      else 
      if (y <= headHeight)
      {
        return;
      }
      else
      {
          // The chosen day is whatever mouseMoved last stored in overDay.
          day = overDay;
          
          this.selectionMade = true;
          close();
      }
    }

    public void mouseMoved(BMouseEvent event)
    {
      double x = event.getX();
      double y = event.getY();
  
      // Guards against cell sizes computed before a usable layout.
      if (rowHeight < 0 || colWidth < 0)
      {
        return;
      }
  
      // The hover test covers the whole header height, although the buttons occupy only its top
      // half.
      if (y < headHeight)
      {
        RectGeom r = null;
        if (decYear.contains(x, y))
        {
          r = decYear;
        }
        else if (decMonth.contains(x, y))
        {
          r = decMonth;
        }
        else if (incMonth.contains(x, y))
        {
          r = incMonth;
        }  
        else if (incYear.contains(x, y))
        {
          r = incYear;
        }
        // Skips the repaint when neither hover state changed.
        if (r == overButton && overDay == -1)
        {
          return;
        }
        overButton = r;
        overDay = -1;
        repaint();
      }
      else
      {
        int row = (int)((y - headHeight) / rowHeight);
        int col = (int)(x / colWidth);
  
        // Maps a cell to a day number: with startColumn 3, row 1 and column 2 give 7 + 2 + 1 - 3 =
        // 7.
        int day = 7 * row + col + 1 - startColumn;
        if (overDay == day && overButton == null)
        {
          return;
        }
        overDay = day;
        // Cells before day 1 or after the last day clear the day hover.
        if (overDay > daysInMonth || overDay < 1)
        {
          overDay = -1;
        }
        overButton = null;
        repaint();
      }
    }

    /**
     * Leaving the widget clears both hover states.
     */
    public void mouseExited(BMouseEvent event)
    {
      overButton = null;
      overDay = -1;
      repaint();
    }

    /****************************************************************
     * Window handling
     ****************************************************************/

    public void windowClosing(BWindowEvent event)
    {
      // Closing here leaves selectionMade false, so dialog returns null.
      close();
    }

    /****************************************************************
     * Testing...
     ****************************************************************/

    public static void main(String[] argv)
    {
      // Standalone harness that opens a frame holding a BDateFE loaded with a default time; it
      // does not build this dialog itself.
      BFrame f = new BFrame();
      BDateFE fe = new BDateFE();
      BGridPane g = new BGridPane();
      g.add(null, new BBorderPane(fe));
      fe.loadValue(BAbsTime.make());
      
      f.setContent(g);
      f.setScreenBounds(100, 10, 200, 200);
      f.open();
    }

  private double headHeight, halfHead, rowHeight, colWidth;
  public int day;
  /**
   * Hovered day number, or -1 when no day cell is hovered.
   */
  private int overDay;

  private BAbsTime today;

  /**
   * Date passed in, highlighted whenever its month and year are shown.
   */
  private BAbsTime inputDate;

  
  private RectGeom incYear;
  private RectGeom incMonth;
  private RectGeom decYear;
  private RectGeom decMonth;
  /**
   * The button under the mouse, which is one of the four rectangles above, or null.
   */
  private RectGeom overButton;

  private static BColor bg = BColor.white;
  
  private static BColor fg= BColor.black;
  
  
  /**
   * Number color for today's cell.
   */
  private static BColor todayg= BColor.red;

  
  private static String [] weekdays;


  private static String [] months;


  /** General small font for internal days */
  static final BFont font = Theme.widget().getTextFont();
  
  /** The bold font is for the month/year title and the weekday headings */
  static final BFont bold = Theme.widget().getBoldText();

  private String text;
  private static BWeekday firstWeekday;
  
  BColor textColor = BColor.black;
  BColor overColor = BColor.green;

  private int daysInMonth, first, startColumn, rowCount;
  public BMonth month;
  public int year;
  /**
   * Set only by a click on a day cell; dialog reads it to decide what to return.
   */
  boolean selectionMade;
}
