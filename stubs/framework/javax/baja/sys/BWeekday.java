/* Stand-in for the host framework's weekday enum (ordinal 0 = Sunday), written from clCBus's callers. */
package javax.baja.sys;

import java.util.Calendar;

public final class BWeekday
  extends BFrozenEnum
{
  public static final BWeekday sunday = new BWeekday(0);
  public static final BWeekday monday = new BWeekday(1);
  public static final BWeekday tuesday = new BWeekday(2);
  public static final BWeekday wednesday = new BWeekday(3);
  public static final BWeekday thursday = new BWeekday(4);
  public static final BWeekday friday = new BWeekday(5);
  public static final BWeekday saturday = new BWeekday(6);
  public static final BWeekday DEFAULT = sunday;
  public static final Type TYPE = Sys.loadType(BWeekday.class);
  public Type getType() { return TYPE; }

  private BWeekday(int ordinal) { super(ordinal); }

  public static BWeekday make(int ordinal) { return (BWeekday)sunday.getRange().get(ordinal, false); }
  public static BWeekday make(String tag) { return (BWeekday)sunday.getRange().get(tag); }

  public BWeekday next() { return make((getOrdinal() + 1) % 7); }
  public BWeekday previous() { return make((getOrdinal() + 6) % 7); }

  /** The display tag's first three letters, e.g. "Mon". */
  public String getShortDisplayTag(Context cx) { String t = getDisplayTag(cx); t = t.substring(0, Math.min(3, t.length())); return Character.toUpperCase(t.charAt(0)) + t.substring(1); }

  /** First day of the week in the default locale. */
  public static BWeekday getFirstDayOfWeek(Context cx) { return make(Calendar.getInstance().getFirstDayOfWeek() - 1); }
}
