/* Stand-in for the host framework's item list (the list inside a drop-down), written from clCBus's
   callers (addItem, removeAllItems, getItemCount, getItem, get/setSelectedIndex, get/setSelectedItem).
   It holds the items and the selection (-1: none); emptying it clears the selection silently, a
   change made by setSelectedIndex/setSelectedItem is reported to its drop-down. */
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BList
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BList.class);
  public Type getType() { return TYPE; }

  public BList() { }

  public void addItem(Object item) { items.add(item); }
  public void removeAllItems() { items.clear(); selected = -1; }
  public int getItemCount() { return items.size(); }
  public Object getItem(int index) { return items.get(index); }

  public int getSelectedIndex() { return selected; }

  public void setSelectedIndex(int index)
  {
    if (index < -1 || index >= items.size()) index = -1;
    if (index == selected) return;
    selected = index;
    if (dropDown != null) dropDown.selectionChanged();
  }

  public Object getSelectedItem() { return selected < 0 ? null : items.get(selected); }

  public void setSelectedItem(Object item) { setSelectedIndex(items.indexOf(item)); }

  BListDropDown dropDown;
  private final List<Object> items = new ArrayList<Object>();
  private int selected = -1;
}
