/* Stand-in for one time program of a controller behind the BNA gateway: its daily schedules with
   switch points (index 0 is the controller's own "TZ_0", whose switch points name the points the
   program drives), weekly, yearly and holiday schedules and today overrides. It answers, in the
   layouts of clCBus's protocol/commands/schedule, the online reads (file 21: names 0x30, switch
   points 0x40, holidays 0x78) and writes (name 0x11, override 0x21, day create 0x32 / delete 0x33,
   switch point create 0x42 / delete 0x43, weekly 0x51, yearly write 0x61 / delete 0x62, holiday
   0x71, holiday status 0x72), and builds the time program file as protocol/application/
   FTTimeProgram reads it. All values little-endian. */
package standin.bna;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class TimeProgram
{
  /** Online status codes clCBus's BCBusDevice.writeTimeProgram reacts to: no such entry (ends
      its daily schedule delete loop), not changed / already there, no such holiday. */
  static final int NOT_FOUND = 2, UNCHANGED = 8, NO_SUCH_HOLIDAY = 18;
  static final String[] HOLIDAYS = { "New Year", "Epiphany", "Rose Monday", "Shrove Tuesday",
      "Ash Wednesday", "Good Friday", "Easter Sunday", "Easter Monday", "May Day", "Ascension Day",
      "Whit Sunday", "Whit Monday", "Corpus Christi", "German Unity", "Assumption Day",
      "Reformation Day", "All Saints Day", "Day of Prayer", "1st Advent", "2nd Advent", "3rd Advent",
      "4th Advent", "Christmas Eve", "Christmas Day", "Boxing Day", "New Years Eve", "Long Saturday" };
  /** Date of each holiday: "m/d", "E+n" days after Easter Sunday, "m/d<w" the last weekday w
      (Calendar numbering) on or before m/d, "" none. */
  private static final String[] RULES = { "1/1", "1/6", "E-48", "E-47", "E-46", "E-2", "E+0", "E+1",
      "5/1", "E+39", "E+49", "E+50", "E+60", "10/3", "8/15", "10/31", "11/1", "11/22<4", "12/3<1",
      "12/10<1", "12/17<1", "12/24<1", "12/24", "12/25", "12/26", "12/31", "" };

  /** A switch point of one point (or a today override, with its end and date). */
  static final class Switch
  {
    int hour, minute, type, index, endHour, endMinute, year, dayOfYear;
    float value;
    boolean optimized;

    boolean same(Switch s)
    {
      return s.hour == hour && s.minute == minute && s.type == type && s.index == index;
    }
  }

  static final class Day
  {
    String name;
    final List<Switch> points = new ArrayList<Switch>();

    Day(String name)
    {
      this.name = name;
    }
  }

  String name;
  final List<Day> days = new ArrayList<Day>();
  /** daily schedule index of Monday .. Sunday */
  final int[] week = new int[7];
  /** {from year, month, day, to year, month, day, daily schedule index} */
  final List<int[]> years = new ArrayList<int[]>();
  /** holiday (as BCBusHolidaysEnum) -> daily schedule index */
  final TreeMap<Integer, Integer> holidays = new TreeMap<Integer, Integer>();
  boolean holidaysActive = true;
  final List<Switch> overrides = new ArrayList<Switch>();

  TimeProgram(String name)
  {
    this.name = name;
    days.add(new Day("TZ_0"));
  }

  public String getName() { return name; }
  public boolean isHolidaysActive() { return holidaysActive; }

  /** Daily schedule names, TZ_0 first. */
  public List<String> getDailyScheduleNames()
  {
    List<String> l = new ArrayList<String>();
    for (Day d : days)
      l.add(d.name);
    return l;
  }

  /** Reads a data file item of the time program last started by "timeprogram". */
  static void load(Controller c, String[] t)
  {
    if (t[0].equals("timeprogram"))
    {
      c.timePrograms.add(new TimeProgram(t[1]));
      if (c.files.get(AppFiles.TIME_PROGRAM)[0] == 0)
        c.files.put(AppFiles.TIME_PROGRAM, new int[] { 1, 1 });
      return;
    }
    TimeProgram tp = c.timePrograms.get(c.timePrograms.size() - 1);
    if (t[0].equals("points") || t[0].equals("day"))
    {
      // points <type>.<index>=<value>... (TZ_0 at 00:00) | day <name> (<hh:mm> <type>.<index>=<value>[*]...)...
      Day d = t[0].equals("points") ? tp.days.get(0) : new Day(t[1]);
      if (d != tp.days.get(0))
        tp.days.add(d);
      int hour = 0, minute = 0;
      for (int i = t[0].equals("points") ? 1 : 2; i < t.length; i++)
        if (t[i].contains(":"))
        {
          hour = Integer.parseInt(t[i].split(":")[0]);
          minute = Integer.parseInt(t[i].split(":")[1]);
        }
        else
        {
          Switch s = point(t[i]);
          s.hour = hour;
          s.minute = minute;
          d.points.add(s);
        }
    }
    else if (t[0].equals("week"))
      for (int i = 0; i < 7; i++)
        tp.week[i] = tp.getDailyScheduleNames().indexOf(t[1 + i]);
    else if (t[0].equals("year"))
    {
      String[] f = t[1].split("-"), e = t[2].split("-");
      tp.years.add(new int[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
          Integer.parseInt(e[0]), Integer.parseInt(e[1]), Integer.parseInt(e[2]), tp.getDailyScheduleNames().indexOf(t[3]) });
    }
    else if (t[0].equals("holiday"))
      tp.holidays.put(Integer.valueOf(t[1]), tp.getDailyScheduleNames().indexOf(t[2]));
    else if (t[0].equals("holidays"))
      tp.holidaysActive = t[1].equals("on");
    else
    {
      // override <hh:mm> <hh:mm> <type>.<index>=<value>: a today override
      Switch s = point(t[3]);
      s.hour = Integer.parseInt(t[1].split(":")[0]);
      s.minute = Integer.parseInt(t[1].split(":")[1]);
      s.endHour = Integer.parseInt(t[2].split(":")[0]);
      s.endMinute = Integer.parseInt(t[2].split(":")[1]);
      today(c, s);
      tp.overrides.add(s);
    }
  }

  /** <type>.<index>=<value>, a trailing '*' for optimized. */
  private static Switch point(String p)
  {
    Switch s = new Switch();
    s.optimized = p.endsWith("*");
    String[] a = p.replace("*", "").split("[.=]");
    s.type = Integer.parseInt(a[0]);
    s.index = Integer.parseInt(a[1]);
    s.value = Float.parseFloat(a[2]);
    return s;
  }

  private static void today(Controller c, Switch s)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(c.getClockMillis());
    s.year = cal.get(Calendar.YEAR);
    s.dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
  }

  /** Time program file data: length, then per program its module. */
  static byte[] zpg(Controller c)
  {
    SusiFrame.Out all = new SusiFrame.Out(false);
    for (TimeProgram tp : c.timePrograms)
      all.raw(tp.module(c));
    byte[] m = all.toBytes();
    return new SusiFrame.Out(false).u16(m.length).raw(m).toBytes();
  }

  /** Length, name, then daily, one-time (today), yearly, holiday and weekly programs. */
  private byte[] module(Controller c)
  {
    SusiFrame.Out dayProgram = new SusiFrame.Out(false);
    for (Day d : days)
    {
      // per switch time: length (4 + points), flags (hour << 8, active 0x40, minute), the points
      // (index, flags active 0x20 / optimized 0x10 / type, 4 value bytes), the length again
      SusiFrame.Out sw = new SusiFrame.Out(false);
      List<Switch> sorted = sorted(d.points);
      for (int i = 0; i < sorted.size(); )
      {
        Switch first = sorted.get(i);
        SusiFrame.Out pts = new SusiFrame.Out(false);
        for (; i < sorted.size() && sorted.get(i).hour == first.hour && sorted.get(i).minute == first.minute; i++)
        {
          Switch s = sorted.get(i);
          PointCommands.index(pts, s.index).u8(0x20 | (s.optimized ? 0x10 : 0) | (s.type & 0x0F));
          fileValue(pts, s);
        }
        int len = 4 + pts.size();
        sw.u16(len).u16((first.hour << 8) | 0x40 | first.minute).raw(pts.toBytes()).u16(len);
      }
      byte[] swb = sw.toBytes();
      dayProgram.u16(19 + swb.length).text(c.encode(d.name), 18, ' ').u8(0).raw(swb);
    }
    SusiFrame.Out oneTime = new SusiFrame.Out(false);
    Switch now = new Switch();
    today(c, now);
    for (Switch s : overrides)
      if (s.year == now.year && s.dayOfYear == now.dayOfYear)
      {
        oneTime.u16(s.dayOfYear).u16(s.year).u8(s.hour).u8(s.minute).u8(s.hour).u8(s.minute).u8(s.endHour)
            .u8(s.endMinute).u8(s.type);
        fileValue(PointCommands.index(oneTime, s.index), s);
        oneTime.u8(s.optimized ? 1 : 0);
      }
    SusiFrame.Out yearly = new SusiFrame.Out(false);
    for (int[] y : years)
      yearly.u16(dayOfYear(y[0], y[1], y[2])).u16(y[0]).u16(dayOfYear(y[3], y[4], y[5])).u16(y[3]).u8(y[6]);
    SusiFrame.Out holiday = new SusiFrame.Out(false).u8(holidaysActive ? 1 : 0);
    for (Map.Entry<Integer, Integer> e : holidays.entrySet())
      holiday.u8(e.getKey()).u8(e.getValue());
    SusiFrame.Out body = new SusiFrame.Out(false).text(c.encode(name), 18, ' ');
    for (SusiFrame.Out part : new SusiFrame.Out[] { dayProgram, oneTime, yearly, holiday })
      body.u16(part.size()).raw(part.toBytes());
    for (int w : week)
      body.u8(w);
    byte[] b = body.toBytes();
    return new SusiFrame.Out(false).u16(b.length).raw(b).toBytes();
  }

  /** 4 value bytes in the file: a state byte for the types FTTimeProgram reads so, else a float. */
  private static void fileValue(SusiFrame.Out o, Switch s)
  {
    if (s.type == 2 || s.type == 3 || s.type == 6 || s.type == 8 || s.type == 10)
      o.u8((int) s.value).u8(0).u16(0);
    else
      o.f32(s.value);
  }

  private static List<Switch> sorted(List<Switch> points)
  {
    List<Switch> l = new ArrayList<Switch>(points);
    Collections.sort(l, new Comparator<Switch>()
    {
      @Override
      public int compare(Switch a, Switch b)
      {
        return (a.hour * 60 + a.minute) - (b.hour * 60 + b.minute);
      }
    });
    return l;
  }

  private static int dayOfYear(int year, int month, int day)
  {
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(year, month - 1, day);
    return cal.get(Calendar.DAY_OF_YEAR);
  }

  private static ByteBuffer in(byte[] b)
  {
    return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
  }

  private static PointCommands.Refused status(int code)
  {
    return new PointCommands.Refused(code, true);
  }

  /** Sequence check, then the time program of the request's index. */
  private static TimeProgram program(Controller c, ByteBuffer b) throws PointCommands.Refused
  {
    PointCommands.checkSequence(c, AppFiles.TIME_PROGRAM, b.getShort() & 0xFFFF);
    int i = b.get() & 0xFF;
    if (i >= c.timePrograms.size())
      throw status(NOT_FOUND);
    return c.timePrograms.get(i);
  }

  private Day day(int i) throws PointCommands.Refused
  {
    if (i >= days.size())
      throw status(NOT_FOUND);
    return days.get(i);
  }

  /** Online read of the time program file: the payload after the 7 header bytes. */
  static byte[] read(Controller c, int section, byte[] req) throws PointCommands.Refused
  {
    ByteBuffer b = in(req);
    TimeProgram tp = program(c, b);
    int tpIndex = c.timePrograms.indexOf(tp);
    SusiFrame.Out o = new SusiFrame.Out(false);
    if (section == 0x30)
    {
      // time program, first daily index, count, 18-byte names; day 255 = all
      int day = b.get() & 0xFF, from = day == 255 ? 0 : day, to = day == 255 ? tp.days.size() : day + 1;
      tp.day(from);
      o.u8(tpIndex).u8(from).u8(to - from);
      for (int i = from; i < to; i++)
        o.text(c.encode(tp.days.get(i).name), 18, ' ');
    }
    else if (section == 0x40)
    {
      // time program, day, first switch point index, count, then per switch point: hour, minute,
      // type, index, value type and 4 value bytes, unit (or state text) number, optimized
      int day = b.get() & 0xFF;
      List<Switch> l = sorted(tp.day(day).points);
      o.u8(tpIndex).u8(day).u16(0).u16(l.size());
      for (Switch s : l)
      {
        PointCommands.index(o.u8(s.hour).u8(s.minute).u8(s.type), s.index);
        Point p = c.point(s.type, s.index);
        if (p != null && p.isDigital())
          o.u8(0).u32((int) s.value);
        else
          o.u8(0x80).f32(s.value);
        o.u8(p == null ? 0 : PointCommands.unitOrStateNo(c, p)).u8(s.optimized ? 1 : 0);
      }
    }
    else if (section == 0x78)
    {
      // time program, count, then per holiday: number, name, daily index (0xFF none), its name,
      // this year's date (day, month, year; 0 when it has none)
      Calendar now = Calendar.getInstance();
      now.setTimeInMillis(c.getClockMillis());
      o.u8(tpIndex).u8(HOLIDAYS.length);
      for (int h = 0; h < HOLIDAYS.length; h++)
      {
        Integer d = tp.holidays.get(h);
        o.u8(h).text(c.encode(HOLIDAYS[h]), 18, ' ').u8(d == null ? 0xFF : d)
            .text(c.encode(d == null ? "" : tp.days.get(d).name), 18, ' ');
        Calendar date = holidayDate(h, now.get(Calendar.YEAR));
        if (date == null)
          o.u8(0).u8(0).u16(0);
        else
          o.u8(date.get(Calendar.DAY_OF_MONTH)).u8(date.get(Calendar.MONTH) + 1).u16(date.get(Calendar.YEAR));
      }
    }
    else
      throw new PointCommands.Refused(PointCommands.INVALID_SECTION);
    return o.toBytes();
  }

  static Calendar holidayDate(int holiday, int y)
  {
    String r = RULES[holiday];
    if (r.isEmpty())
      return null;
    Calendar cal = Calendar.getInstance();
    cal.clear();
    if (r.startsWith("E"))
    {
      // Easter Sunday (Gregorian computus)
      int a = y % 19, b = y / 100, k = y % 100, d = b / 4, e = b % 4, f = (b + 8) / 25, g = (b - f + 1) / 3;
      int h = (19 * a + b - d - g + 15) % 30, l = (32 + 2 * e + 2 * (k / 4) - h - k % 4) % 7, m = (a + 11 * h + 22 * l) / 451;
      cal.set(y, (h + l - 7 * m + 114) / 31 - 1, (h + l - 7 * m + 114) % 31 + 1);
      cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(r.substring(r.charAt(1) == '+' ? 2 : 1)));
      return cal;
    }
    String[] p = r.split("[/<]");
    cal.set(y, Integer.parseInt(p[0]) - 1, Integer.parseInt(p[1]));
    while (p.length > 2 && cal.get(Calendar.DAY_OF_WEEK) != Integer.parseInt(p[2]))
      cal.add(Calendar.DAY_OF_MONTH, -1);
    return cal;
  }

  /** Online write of the time program file; returns bytes to append to the answer, or null. */
  static byte[] write(Controller c, int section, byte[] file) throws PointCommands.Refused
  {
    ByteBuffer b = in(file);
    TimeProgram tp = program(c, b);
    byte[] extra = null;
    switch (section)
    {
      case 0x11: // name (18)
        String name = c.decode(file, 3, 18);
        if (name.equals(tp.name))
          throw status(UNCHANGED);
        tp.name = name;
        break;
      case 0x32: // daily schedule create: name (18); answers time program and new daily index
        tp.days.add(new Day(c.decode(file, 3, 18)));
        extra = new byte[] { (byte) c.timePrograms.indexOf(tp), (byte) (tp.days.size() - 1) };
        break;
      case 0x33: // daily schedule delete: daily index (not TZ_0)
        int del = b.get() & 0xFF;
        if (del == 0)
          throw status(NOT_FOUND);
        tp.day(del);
        tp.deleteDay(del);
        break;
      case 0x42: // switch point create: day, hour, minute, type, index, value type, value, optimized
      case 0x43: // switch point delete: day, hour, minute, type, index
        Day d = tp.day(b.get() & 0xFF);
        Switch s = new Switch();
        s.hour = b.get();
        s.minute = b.get();
        s.type = b.get() & 0xFF;
        s.index = PointCommands.readIndex(b);
        Switch old = null;
        for (Switch x : d.points)
          if (x.same(s))
            old = x;
        if (section == 0x43 && old == null)
          throw status(NOT_FOUND);
        if (section == 0x42 && old != null)
          throw status(UNCHANGED);
        if (section == 0x43)
          d.points.remove(old);
        else
        {
          s.value = (b.get() & 0xFF) == 0x80 ? b.getFloat() : b.getInt();
          s.optimized = b.get() != 0;
          d.points.add(s);
        }
        break;
      case 0x51: // weekly: weekday (0 Monday), daily index
        int weekday = b.get() & 0xFF, di = b.get() & 0xFF;
        if (weekday > 6)
          throw status(NOT_FOUND);
        tp.day(di);
        tp.week[weekday] = di;
        break;
      case 0x61: // yearly write: from day, month, year, to day, month, year, daily index
      case 0x62: // yearly delete: from, to (entries overlapping it)
        int[] y = new int[7];
        for (int k = 0; k < 6; k += 3)
        {
          y[k + 2] = b.get() & 0xFF;
          y[k + 1] = b.get() & 0xFF;
          y[k] = b.getShort() & 0xFFFF;
        }
        if (section == 0x62)
        {
          for (Iterator<int[]> it = tp.years.iterator(); it.hasNext(); )
          {
            int[] e = it.next();
            if (key(e, 0) <= key(y, 3) && key(e, 3) >= key(y, 0))
              it.remove();
          }
          break;
        }
        y[6] = b.get() & 0xFF;
        tp.day(y[6]);
        tp.years.add(y);
        break;
      case 0x71: // holiday: holiday number, daily index (0xFF none)
        int holiday = b.get() & 0xFF, hd = b.get() & 0xFF;
        if (holiday >= HOLIDAYS.length)
          throw status(NO_SUCH_HOLIDAY);
        if (hd == 0xFF)
          tp.holidays.remove(holiday);
        else
        {
          tp.day(hd);
          tp.holidays.put(holiday, hd);
        }
        break;
      case 0x72: // holiday status: enabled
        tp.holidaysActive = b.get() != 0;
        break;
      case 0x21: // today override: 0xFFFF, start, end, type, index, value type, value, optimized
        b.getShort();
        Switch o = new Switch();
        o.hour = b.get();
        o.minute = b.get();
        o.endHour = b.get();
        o.endMinute = b.get();
        o.type = b.get() & 0xFF;
        o.index = PointCommands.readIndex(b);
        o.value = (b.get() & 0xFF) == 0x80 ? b.getFloat() : b.getInt();
        o.optimized = b.get() != 0;
        today(c, o);
        // a new override of a point replaces its earlier one
        for (Iterator<Switch> it = tp.overrides.iterator(); it.hasNext(); )
        {
          Switch e = it.next();
          if (e.type == o.type && e.index == o.index)
            it.remove();
        }
        tp.overrides.add(o);
        break;
      default:
        throw new PointCommands.Refused(PointCommands.INVALID_SECTION);
    }
    c.timeProgramWritten = true;
    return extra;
  }

  private static int key(int[] y, int at)
  {
    return y[at] * 10000 + y[at + 1] * 100 + y[at + 2];
  }

  /** Removes a daily schedule; what used it falls back to TZ_0 (weekdays) or goes, later indexes move down. */
  private void deleteDay(int i)
  {
    days.remove(i);
    for (int w = 0; w < 7; w++)
      week[w] = week[w] == i ? 0 : week[w] > i ? week[w] - 1 : week[w];
    for (Iterator<int[]> it = years.iterator(); it.hasNext(); )
    {
      int[] y = it.next();
      if (y[6] == i)
        it.remove();
      else if (y[6] > i)
        y[6]--;
    }
    for (Iterator<Map.Entry<Integer, Integer>> it = holidays.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry<Integer, Integer> e = it.next();
      if (e.getValue() == i)
        it.remove();
      else if (e.getValue() > i)
        e.setValue(e.getValue() - 1);
    }
  }
}
