/* Stand-in for the host framework's fixed enum base, written from clCBus's callers. Each subclass
   makes its instances as public static final fields; the range (tag = name of the first field that
   holds an instance) is collected from them on first use, since the instances exist before the
   class finishes initializing. */
package javax.baja.sys;

public abstract class BFrozenEnum
  extends BEnum
{
  public static final Type TYPE = Sys.loadType(BFrozenEnum.class);

  private final int ordinal;

  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange() { return BEnumRange.frozen(getClass()); }

  public String getDisplayTag(Context cx)
  {
    String tag = getTag();
    return javax.baja.util.Lexicon.make(getType().getModuleName()).get(tag, tag);
  }

  /** Frozen enum instances are shared: equal only to themselves. */
  public boolean equals(Object o) { return o == this; }
  public int hashCode() { return ordinal; }
}
