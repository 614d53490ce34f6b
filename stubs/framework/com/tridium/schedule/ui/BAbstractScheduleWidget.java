/* Stand-in for the host framework's schedule editor widget base, written from clCBus's callers
   (schedule/ui BCBusDayEditor, BCBusDaySlider, BCBusTimeScheduleEditor): a widget showing one
   content widget (setContent; it fills the widget when laid out), a read-only flag, the topic
   `modified` fired by fireModified(event), and lex(key): texts of the schedule module's lexicon. */
package com.tridium.schedule.ui;

import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.util.Lexicon;

public abstract class BAbstractScheduleWidget
  extends BWidget
{
  public static final Topic modified = newTopic(0, null);

  public static final Type TYPE = Sys.loadType(BAbstractScheduleWidget.class);
  public Type getType() { return TYPE; }

  public void setContent(BWidget content)
  {
    if (get("content") != null) remove("content");
    if (content != null) add("content", content);
  }

  public boolean isReadonly() { return readonly; }
  public void setReadonly(boolean readonly) { this.readonly = readonly; }

  /** The user changed the schedule shown: fires `modified` with the event. */
  public void fireModified(BValue event) { fire(modified, event, null); }

  public String lex(String key) { return Lexicon.make("schedule").getText(key); }

  public void computePreferredSize()
  {
    BWidget c = (BWidget)get("content");
    if (c == null) return;
    c.computePreferredSize();
    setPreferredSize(c.getPreferredWidth(), c.getPreferredHeight());
  }

  public void doLayout(BWidget[] kids)
  {
    BWidget c = (BWidget)get("content");
    if (c == null) return;
    c.setBounds(0, 0, getWidth(), getHeight());
    c.layout();
  }

  private boolean readonly;
}
