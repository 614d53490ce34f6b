/* Stand-in for the host framework's registry entry of a type, written from clCBus's callers
   (Type.getTypeInfo() in the discovery leaves' getValidDatabaseTypes, Array(TypeInfo.class)). The
   station registers the agents (views) declared on a type with addAgent; BControlPoint.getAgents
   lists them. The module's agents come from module-include.xml: <agent type="clCBus:X" on="clCBus:Y"/>
   registers agent X on type Y (read on first use, without loading the classes). */
package javax.baja.registry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
      {
        List<AgentInfo> l = new ArrayList<AgentInfo>();
        if (agents.containsKey(t)) l.addAll(agents.get(t));
        for (String[] a : moduleAgents()) if (a[1].equals(t.getTypeSpec())) l.add(new AgentInfo(a[0]));
        for (AgentInfo a : l) if (!has(r, a.getAgentId())) r.add(a);
      }
    }
    return r.toArray(new AgentInfo[r.size()]);
  }

  private static boolean has(List<AgentInfo> l, String id)
  {
    for (AgentInfo a : l) if (a.getAgentId().equals(id)) return true;
    return false;
  }

  private static List<String[]> moduleAgents()
  {
    if (moduleAgents == null)
    {
      moduleAgents = new ArrayList<String[]>();
      InputStream in = TypeInfo.class.getClassLoader().getResourceAsStream("module-include.xml");
      if (in == null) return moduleAgents;
      String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
      Matcher m = Pattern.compile("<agent\\s+type=\"([^\"]+)\"\\s+on=\"([^\"]+)\"").matcher(xml);
      while (m.find()) moduleAgents.add(new String[] { m.group(1), m.group(2) });
    }
    return moduleAgents;
  }

  private static List<String[]> moduleAgents;

  public boolean equals(Object o) { return o instanceof TypeInfo && ((TypeInfo)o).type == type; }
  public int hashCode() { return type.hashCode(); }
  public String toString() { return type.getTypeSpec(); }
}
