/* Stand-in for the host framework's image, written from clCBus's callers
   (BCBusDeviceDiscoveryLeaf: BImage.make(BIcon); the workstation code: make(ord string), getDisabledImage()). An image holds its ord only; nothing is drawn. */
package javax.baja.gx;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BImage
  extends BSimple
{
  public static final BImage NULL = new BImage(BOrd.NULL);
  public static final BImage DEFAULT = NULL;
  public static final Type TYPE = Sys.loadType(BImage.class);
  public Type getType() { return TYPE; }

  private final BOrd ord;

  private BImage(BOrd ord) { this.ord = ord; }

  public static BImage make(BIcon icon) { return icon == null ? NULL : new BImage(icon.getOrd()); }
  public static BImage make(String ord) { return new BImage(BOrd.make(ord)); }

  /** The greyed form of the image; nothing is drawn, so it is the same ord. */
  public BImage getDisabledImage() { return this; }

  public BOrd getOrd() { return ord; }

  public boolean equals(Object o) { return o instanceof BImage && ((BImage)o).ord.equals(ord); }
  public int hashCode() { return ord.hashCode(); }
  public String toString() { return ord.toString(); }
}
