/* Stand-in for the host framework's manager edit row (one component to add, from one discovery
   object), written from clCBus's callers: new MgrEditRow(target, discovery, types), setDefaultName,
   getName() (the default name, else the target's own), getTarget(), getEdit(). */
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;

public class MgrEditRow
{
  public MgrEditRow(BComponent target, Object discovery, MgrTypeInfo[] types)
  {
    this.target = target;
    this.discovery = discovery;
    this.types = types;
  }

  public BComponent getTarget() { return target; }
  public MgrEdit getEdit() { return edit; }

  public void setDefaultName(String name) { this.name = name; }
  public String getName() { return name != null ? name : target.getName(); }

  private final BComponent target;
  private final Object discovery;
  private final MgrTypeInfo[] types;
  private String name;
  MgrEdit edit;
}
