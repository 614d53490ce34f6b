/* Stand-in for the host framework's workstation clipboard / drag-and-drop helpers, written from
   clCBus's callers (BCBusParameterModelTable: delete(widget, mark) for its delete, insert(widget, tc,
   container, null) for a paste). */
package com.tridium.workbench.transfer;

import javax.baja.space.Mark;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.TransferContext;

public final class TransferUtil
{
  private TransferUtil() { }

  /** Deletes the marked components from their parents. */
  public static CommandArtifact delete(BWidget owner, Mark mark) throws Exception
  {
    for (BObject o : mark.getValues())
    {
      if (!(o instanceof BComponent)) continue;
      BComplex p = ((BComponent)o).getParent();
      if (p instanceof BComponent) ((BComponent)p).remove(((BComponent)o).getPropertyInParent());
    }
    return null;
  }

  /** Pastes what the transfer carries (a mark) into the container: a copy of each marked component. */
  public static CommandArtifact insert(BWidget owner, TransferContext tc, BComponent container, Context cx) throws Exception
  {
    Object data = tc.getEnvelope() == null ? null : tc.getEnvelope().getData();
    if (!(data instanceof Mark)) return null;
    for (BObject o : ((Mark)data).getValues())
    {
      if (!(o instanceof BComponent)) continue;
      BComponent c = (BComponent)o;
      String name = c.getName() == null ? c.getType().getTypeName() : c.getName();
      String unique = name;
      for (int n = 1; container.getSlot(unique) != null; n++) unique = name + n;
      container.add(unique, (BComponent)c.newCopy(), 0, cx);
    }
    return null;
  }
}
