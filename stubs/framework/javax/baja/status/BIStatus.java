/* Stand-in for the host framework's "has a status" interface, written from clCBus's callers. */
package javax.baja.status;

public interface BIStatus
{
  BStatus getStatus();
}
