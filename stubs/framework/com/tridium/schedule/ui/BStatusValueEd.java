/* Stand-in for the host framework's editor of a status value, written from clCBus's callers
   (schedule/ui BCBusTimeScheduleEditor: load(value, facets), setReadonly, topic `modified`).
   It holds the value and facets it was loaded with; nothing is drawn. */
package com.tridium.schedule.ui;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BStatusValueEd
  extends BWidget
{
  public static final Topic modified = newTopic(0, null);

  public static final Type TYPE = Sys.loadType(BStatusValueEd.class);
  public Type getType() { return TYPE; }

  public BStatusValueEd() { }

  public void load(BStatusValue value, BFacets facets)
  {
    this.value = value;
    this.facets = facets;
  }

  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  private BStatusValue value;
  private BFacets facets;
  private boolean readonly;
}
