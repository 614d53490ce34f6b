/* Stand-in for the host framework's list of agents of an object, written from clCBus's callers
   (BCBus*Writable.getAgents, PointAgentsValidator: list(), remove(AgentInfo)). */
package javax.baja.agent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AgentList
{
  private final List<AgentInfo> agents;

  public AgentList(AgentInfo[] agents) { this.agents = new ArrayList<AgentInfo>(Arrays.asList(agents)); }

  public synchronized AgentInfo[] list() { return agents.toArray(new AgentInfo[agents.size()]); }

  public synchronized void remove(AgentInfo agent) { agents.remove(agent); }
}
