/* Stand-in for the host framework's registry entry of a type, written from clCBus's callers
   (Type.getTypeInfo() in the discovery leaves' getValidDatabaseTypes, Array(TypeInfo.class)). The
   station registers the agents (views) declared on a type with addAgent; BControlPoint.getAgents
   lists them. */
package javax.baja.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.agent.AgentInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Type;

public final class TypeInfo
{
  private static final Map<Type, List<AgentInfo>> agents = new HashMap<Type, List<AgentInfo>>();

  private final Type type;

  public TypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }

  /** A new instance of the type. */
  public BObject getInstance() { return type.getInstance(); }

  /** Registers an agent (e.g. "clCBus:ClCBusDataPointView") on this type. */
  public void addAgent(String agentId)
  {
    synchronized (agents)
    {
      List<AgentInfo> l = agents.get(type);
      if (l == null) agents.put(type, l = new ArrayList<AgentInfo>());
      for (AgentInfo a : l) if (a.getAgentId().equals(agentId)) return;
      l.add(new AgentInfo(agentId));
    }
  }

  /** The agents of this type, then those of its super types. */
  public AgentInfo[] getAgents()
  {
    List<AgentInfo> r = new ArrayList<AgentInfo>();
    synchronized (agents)
    {
      for (Type t = type; t != null; t = t.getSuperType())
        if (agents.containsKey(t)) r.addAll(agents.get(t));
    }
    return r.toArray(new AgentInfo[r.size()]);
  }

  public boolean equals(Object o) { return o instanceof TypeInfo && ((TypeInfo)o).type == type; }
  public int hashCode() { return type.hashCode(); }
  public String toString() { return type.getTypeSpec(); }
}
