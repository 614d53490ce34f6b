/* Stand-in for the host framework's enum value base, written from clCBus's callers. */
package javax.baja.sys;

public abstract class BEnum
  extends BSimple
{
  public static final Type TYPE = Sys.loadType(BEnum.class);

  public abstract int getOrdinal();

  public abstract BEnumRange getRange();

  public String getTag() { return getRange().getTag(getOrdinal()); }

  public String getDisplayTag(Context cx) { return getRange().getDisplayTag(getOrdinal(), cx); }

  public String toString() { return getTag(); }
}
