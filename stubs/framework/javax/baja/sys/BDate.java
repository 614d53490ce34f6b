/* Stand-in for the host framework's calendar date, written from clCBus's callers. */
package javax.baja.sys;

import java.util.Calendar;

public final class BDate
  extends BSimple
  implements Comparable<Object>
{
  public static final BDate NULL = new BDate(0, 0, 0);
  public static final Type TYPE = Sys.loadType(BDate.class);
  public Type getType() { return TYPE; }

  private final int year, month, day;  // month 0-11
  private BDate(int year, int month, int day) { this.year = year; this.month = month; this.day = day; }

  public static final BDate DEFAULT = make(1970, BMonth.january, 1);

  public static BDate make(int year, BMonth month, int day)
  {
    Calendar c = Calendar.getInstance();
    c.setLenient(false);
    c.clear();
    c.set(year, month.getOrdinal(), day);
    c.getTimeInMillis();  // throws on an invalid date
    return new BDate(year, month.getOrdinal(), day);
  }

  /** Parses "yyyy-mm-dd". */
  public static BDate make(String s)
  {
    String[] p = s.trim().split("-");
    return make(Integer.parseInt(p[0]), BMonth.make(Integer.parseInt(p[1]) - 1), Integer.parseInt(p[2].substring(0, 2)));
  }

  public static BDate make(BAbsTime t) { return make(t.getYear(), t.getMonth(), t.getDay()); }

  /** Today. */
  public static BDate make() { return today(); }
  public static BDate today() { return make(BAbsTime.now()); }

  public int getYear() { return year; }
  public BMonth getMonth() { return BMonth.make(month); }
  public int getDay() { return day; }
  public boolean isNull() { return this == NULL; }

  private Calendar cal() { Calendar c = Calendar.getInstance(); c.clear(); c.set(year, month, day); return c; }

  /** Day of the year, 1 = January 1st. */
  public int getDayOfYear() { return cal().get(Calendar.DAY_OF_YEAR); }

  public BDate nextDay() { Calendar c = cal(); c.add(Calendar.DAY_OF_MONTH, 1); return new BDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)); }

  public BWeekday getWeekday()
  {
    return BWeekday.make(cal().get(Calendar.DAY_OF_WEEK) - 1);
  }

  private int key() { return year * 10000 + month * 100 + day; }
  public boolean isBefore(BDate d) { return key() < d.key(); }
  public boolean isAfter(BDate d) { return key() > d.key(); }
  public int compareTo(Object o) { return Integer.compare(key(), ((BDate)o).key()); }
  public boolean equals(Object o) { return o instanceof BDate && ((BDate)o).key() == key(); }
  public int hashCode() { return key(); }
  public String toString() { return isNull() ? "null" : String.format("%04d-%02d-%02d", year, month + 1, day); }
}
