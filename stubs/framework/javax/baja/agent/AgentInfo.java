/* Stand-in for the host framework's agent (view/handler) descriptor, written from clCBus's callers
   (PointAgentsValidator: getAgentId(), e.g. "clCBus:ClCBusDataPointView"). */
package javax.baja.agent;

public final class AgentInfo
{
  private final String id;

  public AgentInfo(String agentId) { this.id = agentId; }

  public String getAgentId() { return id; }

  public String toString() { return id; }
}
