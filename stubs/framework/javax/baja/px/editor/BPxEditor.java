/* Stand-in for the host framework's Px (graphics page) editor view, written from clCBus's callers
   (PxEditorMonitor: add/removePxListener; ClPxListener: getPxFile(), getWbShell(), getCurrentValue(),
   getCurrentValueSpace(); passed as a dialog owner). A test opens one on the component whose Px page
   it edits: frame.open(BOrd.make("slot:/...|view:pxEditor:PxEditor"), new BPxEditor(pxFile)) (the
   Px file: see javax.baja.ui.px.PxDecoder); save() is the user saving the page: the listeners get a
   PxEditorEvent SAVED. */
package javax.baja.px.editor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.file.BIFile;
import javax.baja.px.editor.event.PxEditorEvent;
import javax.baja.px.editor.event.PxEvent;
import javax.baja.px.editor.event.PxListener;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.view.BWbView;

public class BPxEditor
  extends BWbView
{
  public static final Type TYPE = Sys.loadType(BPxEditor.class);
  public Type getType() { return TYPE; }

  public BPxEditor() { }

  public BPxEditor(BIFile pxFile) { this.pxFile = pxFile; }

  public BIFile getPxFile() { return pxFile; }

  /** The component space the page's binding ords resolve in. */
  public BObject getCurrentValueSpace()
  {
    BObject v = getCurrentValue();
    return v instanceof BComponent ? ((BComponent)v).getComponentSpace() : null;
  }

  public void addPxListener(PxListener l) { if (!listeners.contains(l)) listeners.add(l); }

  public void removePxListener(PxListener l) { listeners.remove(l); }

  /** The user saves the page. */
  public void save() { firePxEvent(new PxEditorEvent(PxEditorEvent.SAVED)); }

  void firePxEvent(PxEvent event) { for (PxListener l : listeners) l.pxEvent(event); }

  private final List<PxListener> listeners = new CopyOnWriteArrayList<PxListener>();
  private BIFile pxFile;
}
