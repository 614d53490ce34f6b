/* Stand-in for the host framework's absolute time (millis since 1970 plus a time zone for the
   calendar fields), written from clCBus's callers. */
package javax.baja.sys;

import java.util.Calendar;

import javax.baja.timezone.BTimeZone;

/**
 * Immutable instant held as epoch millis plus a zone. Calendar fields are read through a
 * java.util.Calendar set to that zone, so one instant can give different fields in different
 * zones. Equality, ordering and hashing compare the millis alone, and add and subtract keep the
 * zone.
 */
public final class BAbsTime
  extends BSimple
  implements Comparable<Object>
{
  public static final BAbsTime NULL = new BAbsTime(0, BTimeZone.UTC);
  public static final BAbsTime DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
  public Type getType() { return TYPE; }

  private final long ms;
  private final BTimeZone tz;
  private BAbsTime(long ms, BTimeZone tz) { this.ms = ms; this.tz = tz; }

  public static BAbsTime now() { return make(Clock.millis()); }
  public static BAbsTime make() { return now(); }
  public static BAbsTime make(long millis) { return new BAbsTime(millis, BTimeZone.DEFAULT); }
  public static BAbsTime make(long millis, BTimeZone tz) { return new BAbsTime(millis, tz); }

  public static BAbsTime make(int year, BMonth month, int day) { return make(year, month, day, 0, 0, 0, 0, BTimeZone.DEFAULT); }
  public static BAbsTime make(int year, BMonth month, int day, int hour, int min) { return make(year, month, day, hour, min, 0, 0, BTimeZone.DEFAULT); }
  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis) { return make(year, month, day, hour, min, sec, millis, BTimeZone.DEFAULT); }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis, BTimeZone tz)
  {
    Calendar c = Calendar.getInstance(tz.getJavaTimeZone());
    c.clear();
    c.set(year, month.getOrdinal(), day, hour, min, sec);
    c.set(Calendar.MILLISECOND, millis);
    return new BAbsTime(c.getTimeInMillis(), tz);
  }

  public static BAbsTime make(BDate date, BTime time, BTimeZone tz)
  {
    return make(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute(), time.getSecond(), time.getMillisecond(), tz);
  }

  private Calendar cal() { Calendar c = Calendar.getInstance(tz.getJavaTimeZone()); c.setTimeInMillis(ms); return c; }

  public long getMillis() { return ms; }
  public BTimeZone getTimeZone() { return tz; }
  public int getYear() { return cal().get(Calendar.YEAR); }
  public BMonth getMonth() { return BMonth.make(cal().get(Calendar.MONTH)); }
  public int getDay() { return cal().get(Calendar.DAY_OF_MONTH); }
  public int getHour() { return cal().get(Calendar.HOUR_OF_DAY); }
  public int getMinute() { return cal().get(Calendar.MINUTE); }
  public int getSecond() { return cal().get(Calendar.SECOND); }
  public int getMillisecond() { return cal().get(Calendar.MILLISECOND); }
  public BWeekday getWeekday() { return BWeekday.make(cal().get(Calendar.DAY_OF_WEEK) - 1); }
  public int getDaysInMonth() { return cal().getActualMaximum(Calendar.DAY_OF_MONTH); }
  public boolean isNull() { return this == NULL; }
  public BDate getDate() { return BDate.make(this); }
  /** Day of the year, 1 = January 1st. */
  public int getDayOfYear() { return cal().get(Calendar.DAY_OF_YEAR); }
  public long getTimeOfDayMillis() { return ((getHour() * 60L + getMinute()) * 60L + getSecond()) * 1000L + getMillisecond(); }
  /** Same calendar day (year, month, day) in this time's zone. */
  public boolean dateEquals(BAbsTime t) { return getDate().equals(t.getDate()); }

  public static int getDaysInMonth(int year, BMonth month) { return make(year, month, 1).getDaysInMonth(); }
  public static BWeekday getWeekday(int year, BMonth month, int day) { return make(year, month, day).getWeekday(); }

  /** The same instant in UTC. */
  public BAbsTime toUtcTime() { return new BAbsTime(ms, BTimeZone.UTC); }

  /** Offset of this time's zone from UTC at this instant, in millis (daylight saving included). */
  public int getTimeZoneOffset() { return tz.getJavaTimeZone().getOffset(ms); }

  public BAbsTime add(BRelTime t) { return new BAbsTime(ms + t.getMillis(), tz); }
  public BAbsTime subtract(BRelTime t) { return new BAbsTime(ms - t.getMillis(), tz); }
  /** The time from this to the other. */
  public BRelTime delta(BAbsTime t) { return BRelTime.make(t.ms - ms); }

  public boolean isBefore(BAbsTime t) { return ms < t.ms; }
  public boolean isAfter(BAbsTime t) { return ms > t.ms; }
  public int compareTo(Object o) { return Long.compare(ms, ((BAbsTime)o).ms); }
  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).ms == ms; }
  public int hashCode() { return (int)(ms ^ (ms >>> 32)); }

  public String toString()
  {
    if (isNull()) return "null";
    return String.format("%1$tY-%1$tm-%1$tdT%1$tH:%1$tM:%1$tS.%1$tL", cal());
  }
}
