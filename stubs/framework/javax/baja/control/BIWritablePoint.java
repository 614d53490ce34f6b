/* Stand-in for the host framework's writable point interface, written from clCBus's callers
   (PointHelper: getInStatusValue(BPriorityLevel)). Inputs in1..in16 and fallback; the first input
   (from in1) that is not null is the active level, whose value is written. */
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatusValue;

public interface BIWritablePoint
{
  /** The input of the level (in1..in16, or fallback). */
  BStatusValue getInStatusValue(BPriorityLevel level);

  /** The first level from in1 whose input is not null, else fallback. */
  BPriorityLevel getActiveLevel();
}
