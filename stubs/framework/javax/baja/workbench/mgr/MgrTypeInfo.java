/* Stand-in for the host framework's manager type choice (what a new or added row becomes), written
   from clCBus's callers: MgrTypeInfo.make(Type), makeArray(TypeInfo[]), newInstance(). */
package javax.baja.workbench.mgr;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrTypeInfo
{
  private MgrTypeInfo(Type type) { this.type = type; }

  public static MgrTypeInfo make(Type type) { return new MgrTypeInfo(type); }

  public static MgrTypeInfo[] makeArray(TypeInfo[] types)
  {
    MgrTypeInfo[] r = new MgrTypeInfo[types.length];
    for (int i = 0; i < types.length; i++) r[i] = make(types[i].getType());
    return r;
  }

  /** A new component of the type. */
  public BComponent newInstance() { return (BComponent)type.getInstance(); }

  public String toString() { return type.getTypeSpec(); }

  private final Type type;
}
