/* Stand-in for the host framework's component copy helper, written from clCBus's callers: only its
   name container, as schedule/BCBusPointDaySchedule.generateUniqueName uses it. */
package com.tridium.sys.transfer;

import java.util.Map;

import javax.baja.sys.BComponent;

import com.tridium.util.ObjectUtil;

public final class CompToComp
{
  private CompToComp() { }

  /** The slot names of a target component plus the names handed out before (kept in the map). */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static class TargetNameContainer
    implements ObjectUtil.NameContainer
  {
    private final BComponent target;
    private final Map names;

    public TargetNameContainer(BComponent target, Map names)
    {
      this.target = target;
      this.names = names;
    }

    public boolean contains(String name) { return target.getSlot(name) != null || names.containsKey(name); }

    public void add(String name) { names.put(name, name); }
  }
}
