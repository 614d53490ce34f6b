/* Stand-in for the host framework's month enum (ordinal 0 = January), written from clCBus's callers. */
package javax.baja.sys;

/**
 * Twelve shared month instances: make(int) looks the ordinal up in the range, and next and
 * previous wrap around, e.g. december.next() gives (11+1)%12 = 0, which is january.
 */
public final class BMonth
  extends BFrozenEnum
{
  public static final BMonth january = new BMonth(0);
  public static final BMonth february = new BMonth(1);
  public static final BMonth march = new BMonth(2);
  public static final BMonth april = new BMonth(3);
  public static final BMonth may = new BMonth(4);
  public static final BMonth june = new BMonth(5);
  public static final BMonth july = new BMonth(6);
  public static final BMonth august = new BMonth(7);
  public static final BMonth september = new BMonth(8);
  public static final BMonth october = new BMonth(9);
  public static final BMonth november = new BMonth(10);
  public static final BMonth december = new BMonth(11);
  public static final BMonth DEFAULT = january;
  public static final Type TYPE = Sys.loadType(BMonth.class);
  public Type getType() { return TYPE; }

  private BMonth(int ordinal) { super(ordinal); }

  public static BMonth make(int ordinal) { return (BMonth)january.getRange().get(ordinal, false); }
  /** 1 = January ... 12 = December. */
  public int getMonthOfYear() { return getOrdinal() + 1; }
  public BMonth next() { return make((getOrdinal() + 1) % 12); }
  public BMonth previous() { return make((getOrdinal() + 11) % 12); }

  public static BMonth make(String tag) { return (BMonth)january.getRange().get(tag); }
}
