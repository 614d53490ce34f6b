/* Stand-in for the host framework's time of day, written from clCBus's callers. */
package javax.baja.sys;

public final class BTime
  extends BSimple
  implements Comparable<Object>
{
  public static final BTime DEFAULT = new BTime(0);  // midnight
  public static final Type TYPE = Sys.loadType(BTime.class);
  public Type getType() { return TYPE; }

  private static final long DAY = 86400000L;
  private final int ms;  // millis since midnight
  private BTime(long ms) { this.ms = (int)(((ms % DAY) + DAY) % DAY); }

  public static BTime make(int hour, int min, int sec) { return make(hour, min, sec, 0); }
  public static BTime make(int hour, int min, int sec, int millis)
  {
    if (hour < 0 || hour > 23 || min < 0 || min > 59 || sec < 0 || sec > 59 || millis < 0 || millis > 999)
      throw new IllegalArgumentException("invalid time " + hour + ":" + min + ":" + sec + "." + millis);
    return new BTime(hour * 3600000L + min * 60000L + sec * 1000L + millis);
  }
  /** The time of day of the absolute time, in its zone. */
  public static BTime make(BAbsTime t) { return make(t.getHour(), t.getMinute(), t.getSecond(), t.getMillisecond()); }
  /** Time of day the duration after midnight (wrapping at 24h). */
  public static BTime make(BRelTime t) { return new BTime(t.getMillis()); }

  public int getHour() { return ms / 3600000; }
  public int getMinute() { return ms / 60000 % 60; }
  public int getSecond() { return ms / 1000 % 60; }
  public int getMillisecond() { return ms % 1000; }
  public long getTimeOfDayMillis() { return ms; }

  /** Adds the duration, wrapping at midnight. */
  public BTime add(BRelTime t) { return new BTime(ms + t.getMillis()); }

  public boolean isBefore(BTime t) { return ms < t.ms; }
  public boolean isAfter(BTime t) { return ms > t.ms; }
  public int compareTo(Object o) { return Integer.compare(ms, ((BTime)o).ms); }
  public boolean equals(Object o) { return o instanceof BTime && ((BTime)o).ms == ms; }
  public int hashCode() { return ms; }
  public String toString() { return String.format("%02d:%02d:%02d.%03d", getHour(), getMinute(), getSecond(), getMillisecond()); }
}
