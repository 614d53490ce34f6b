/* Stand-in for the host framework's drop-down list, written from clCBus's callers (getList() to fill it,
   get/setSelectedIndex, get/setSelectedItem, WidgetSubscriber.modified). The items and selection are
   its BList's. A change of the selected index (a user's choice is setSelectedIndex, here or on the
   list) fires the `modified` topic with a MODIFIED event. */
package javax.baja.ui;

import javax.baja.gx.BBrush;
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

  public void setForeground(BBrush fg) { this.fg = fg; }

  void selectionChanged() { fire(modified, new BWidgetEvent(BWidgetEvent.MODIFIED, this), null); }

  private final BList list = new BList();
  private BBrush fg = BBrush.NULL;
}
