/* Stand-in for the host framework's "has a tuning policy" interface, written from clCBus's callers
   (BCBusParameter's tuningPolicyName property uses its facets). */
package javax.baja.driver.point;

import javax.baja.sys.BFacets;

public interface BITunable
{
  /** Facets of a tuning policy name property. */
  BFacets TUNING_POLICY_NAME_FACETS = BFacets.NULL;
}
