/* Stand-in for the host framework's mark (a set of objects picked for a move, copy or delete),
   written from clCBus's callers: new Mark(objects[, names]) and moveTo(parent, cx)
   (BCBusParameterFileManager.Model.addInstances), passed to TransferUtil.delete and
   TransferEnvelope.make (BCBusParameterModelTable). */
package javax.baja.space;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public class Mark
{
  public Mark(BObject[] objects) { this(objects, null); }

  public Mark(BObject[] objects, String[] names)
  {
    this.objects = objects.clone();
    this.names = names == null ? new String[objects.length] : names.clone();
  }

  public BObject[] getValues() { return objects.clone(); }

  /** Moves the marked components into parent: a component already there stays; one elsewhere is
      removed there first; each is added under its mark name (else its own name), made unique. */
  public void moveTo(BComponent parent, Context cx)
  {
    for (int i = 0; i < objects.length; i++)
    {
      if (!(objects[i] instanceof BComponent)) continue;
      BComponent c = (BComponent)objects[i];
      BComplex old = c.getParent();
      if (old == parent) continue;
      String name = names[i] != null ? names[i] : c.getName();
      if (old instanceof BComponent) ((BComponent)old).remove(c.getPropertyInParent());
      if (name == null || name.isEmpty()) name = c.getType().getTypeName();
      String unique = name;
      for (int n = 1; parent.getSlot(unique) != null; n++) unique = name + n;
      parent.add(unique, c);
    }
  }

  private final BObject[] objects;
  private final String[] names;
}
