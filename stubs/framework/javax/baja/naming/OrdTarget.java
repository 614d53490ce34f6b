/* Stand-in for the host framework's ord resolution result, written from clCBus's callers. */
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class OrdTarget
{
  private final BOrd ord;
  private final BObject obj;

  OrdTarget(BOrd ord, BObject obj) { this.ord = ord; this.obj = obj; }

  public BObject get() { return obj; }

  public BComponent getComponent() { return obj instanceof BComponent ? (BComponent)obj : null; }

  public BOrd getOrd() { return ord; }
}
