/* Stand-in for the host framework's permission set, written from clCBus's callers
   (ClCBusPointUpdate: hasOperatorInvoke/hasAdminInvoke; BClCBusPointRpc: hasOperatorRead; BClServerSideCallHandler: operatorRead, adminRead,
   operatorWrite, adminWrite, toString). Text form "rwiRWI": r/w/i operator read/write/invoke, R/W/I admin;
   an admin permission includes the operator one (make("R") reads as "rR"). */
package javax.baja.security;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPermissions
  extends BSimple
{
  public static final Type TYPE = Sys.loadType(BPermissions.class);
  public Type getType() { return TYPE; }

  private static final String CODES = "rwiRWI";

  public static final BPermissions operatorRead = make("r");
  public static final BPermissions operatorWrite = make("w");
  public static final BPermissions adminRead = make("R");
  public static final BPermissions adminWrite = make("W");
  public static final BPermissions all = make(CODES);

  private final int bits;

  private BPermissions(int bits) { this.bits = bits; }

  public static BPermissions make(String text)
  {
    int b = 0;
    for (char c : text.toCharArray())
    {
      int i = CODES.indexOf(c);
      if (i < 0) throw new IllegalArgumentException("permission " + c);
      b |= (1 << i) | (i >= 3 ? 1 << (i - 3) : 0);
    }
    return new BPermissions(b);
  }

  public boolean includes(BPermissions p) { return (bits & p.bits) == p.bits; }

  public boolean hasOperatorRead() { return (bits & 1) != 0; }

  public boolean hasOperatorInvoke() { return (bits & 4) != 0; }

  public boolean hasAdminInvoke() { return (bits & 32) != 0; }

  public boolean equals(Object o) { return o instanceof BPermissions && ((BPermissions)o).bits == bits; }
  public int hashCode() { return bits; }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < CODES.length(); i++) if ((bits & (1 << i)) != 0) sb.append(CODES.charAt(i));
    return sb.toString();
  }
}
