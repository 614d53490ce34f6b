/* Stand-in for the host framework's slot flag bits, written from clCBus's callers (which also use
   the raw ints, e.g. flags 4 = hidden, 6 = hidden|transient, 331 on a status slot). */
package javax.baja.sys;

public final class Flags
{
  private Flags() { }

  public static final int READONLY         = 0x0001;
  public static final int TRANSIENT        = 0x0002;
  public static final int HIDDEN           = 0x0004;
  public static final int SUMMARY          = 0x0008;
  public static final int ASYNC            = 0x0010;
  public static final int OPERATOR         = 0x0100;

  public static boolean isReadonly(BComplex c, Slot s) { return (c.getFlags(s) & READONLY) != 0; }
  public static boolean isHidden(BComplex c, Slot s) { return (c.getFlags(s) & HIDDEN) != 0; }
  public static boolean isOperator(BComplex c, Slot s) { return (c.getFlags(s) & OPERATOR) != 0; }
}
