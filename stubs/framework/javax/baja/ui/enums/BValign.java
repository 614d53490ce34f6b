/* Stand-in for the host framework's vertical alignment enum, written from clCBus's callers. */
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BValign
  extends BFrozenEnum
{
  public static final BValign top = new BValign(0);
  public static final BValign center = new BValign(1);
  public static final BValign DEFAULT = top;
  public static final Type TYPE = Sys.loadType(BValign.class);
  public Type getType() { return TYPE; }

  private BValign(int ordinal) { super(ordinal); }
}
