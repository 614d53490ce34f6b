/* Stand-in for the host framework's drop-down list, written from clCBus's callers (getList() to fill it,
   get/setSelectedIndex, get/setSelectedItem, WidgetSubscriber.modified). The items and selection are
   its BList's. A change of the selected index (a user's choice is setSelectedIndex, here or on the
   list) fires the `modified` topic with a MODIFIED event, synchronously; a change made while the
   drop-down's own modified handlers run is not reported again (no re-entrant events: a handler that
   rebuilds the list and reselects does not call itself). */
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;

public class BListDropDown
  extends BWidget
{
  public static final Topic modified = newTopic(0, null);

  public static final Type TYPE = Sys.loadType(BListDropDown.class);
  public Type getType() { return TYPE; }

  public BListDropDown() { list.dropDown = this; }

  public BList getList() { return list; }

  public int getSelectedIndex() { return list.getSelectedIndex(); }
  public void setSelectedIndex(int index) { list.setSelectedIndex(index); }
  public Object getSelectedItem() { return list.getSelectedItem(); }
  public void setSelectedItem(Object item) { list.setSelectedItem(item); }

  void selectionChanged()
  {
    if (firing) return;
    firing = true;
    try { fire(modified, new BWidgetEvent(BWidgetEvent.MODIFIED, this), null); }
    finally { firing = false; }
  }

  private final BList list = new BList();
  private boolean firing;
}
