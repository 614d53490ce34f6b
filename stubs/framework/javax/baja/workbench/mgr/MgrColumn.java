/* Stand-in for the host framework's manager table column, written from clCBus's callers: the kinds
   Name(), Path(flags), Type(flags), ToString(name, flags), Prop(prop[, flags]), PropPath(props, flags);
   get(row) -> the cell value, getDisplayName() -> the header, isUnseen() (flag 2: hidden until the
   user shows it). A row is a database component or a discovery object. */
package javax.baja.workbench.mgr;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public abstract class MgrColumn
{
  public static final int UNSEEN = 2;

  protected MgrColumn(String name, int flags)
  {
    this.name = name;
    this.flags = flags;
  }

  public abstract Object get(Object row);

  public String getDisplayName() { return name; }

  public boolean isUnseen() { return (flags & UNSEEN) != 0; }

  /** The component's display name. */
  public static class Name extends MgrColumn
  {
    public Name() { super("Name", 0); }
    public Object get(Object row) { return row instanceof BComponent ? ((BComponent)row).getDisplayName(null) : String.valueOf(row); }
  }

  /** The component's slot path. */
  public static class Path extends MgrColumn
  {
    public Path(int flags) { super("Path", flags); }
    public Object get(Object row) { return row instanceof BComplex ? ((BComplex)row).getSlotPath().toString() : null; }
  }

  /** The component's type. */
  public static class Type extends MgrColumn
  {
    public Type(int flags) { super("Type", flags); }
    public Object get(Object row) { return row instanceof BComponent ? ((BComponent)row).getType().getDisplayName(null) : null; }
  }

  /** The row's text (for a control point: its out value). */
  public static class ToString extends MgrColumn
  {
    public ToString(String name, int flags) { super(name, flags); }
    public Object get(Object row) { return String.valueOf(row); }
  }

  /** A property of the row. */
  public static class Prop extends MgrColumn
  {
    public Prop(Property prop) { this(prop, 0); }
    public Prop(Property prop, int flags) { super(prop.getName(), flags); this.prop = prop; }
    public Object get(Object row) { return row instanceof BComplex ? ((BComplex)row).get(prop.getName()) : null; }
    private final Property prop;
  }

  /** A property reached through a path of properties (e.g. proxyExt, pointIndex). */
  public static class PropPath extends MgrColumn
  {
    public PropPath(Property[] path, int flags) { super(path[path.length - 1].getName(), flags); this.path = path; }
    public Object get(Object row)
    {
      Object v = row;
      for (Property p : path) v = v instanceof BComplex ? ((BComplex)v).get(p.getName()) : null;
      return v;
    }
    private final Property[] path;
  }

  private final String name;
  private final int flags;
}
