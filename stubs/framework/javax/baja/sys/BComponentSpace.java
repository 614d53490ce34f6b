/* Stand-in for the host framework's component space (the tree a component lives in, proxied on a
   workstation), written from clCBus's callers (BClWbService.hyperlink: getComponentSpace().sync();
   BPxEditor.getCurrentValueSpace(), a base for resolving binding ords: absolute slot ords resolve
   from the station root). The stand-in's workstation works on the station's own components: one
   space, and sync() has nothing to fetch. */
package javax.baja.sys;

public final class BComponentSpace
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BComponentSpace.class);
  public Type getType() { return TYPE; }

  static final BComponentSpace SPACE = new BComponentSpace();

  private BComponentSpace() { }

  /** Brings the space up to date with the station (nothing to do here). */
  public void sync() { }
}
