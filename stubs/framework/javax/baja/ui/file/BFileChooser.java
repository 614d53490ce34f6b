/* Stand-in for the host framework's file chooser dialog, written from clCBus's callers
   (BFileChooser.makeOpen(shell), addFilter, show() -> ord of the chosen file or null).
   Nothing is shown: show() takes the person's choice from the dialog answer queue
   (BDialog.queueAnswer) when the next entry is a BOrd (e.g.
   BOrd.make("file:/stubs/bna/controllers.txt")); otherwise the chooser is cancelled (null). */
package javax.baja.ui.file;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;

public class BFileChooser
  extends BDialog
{
  public static final Type TYPE = Sys.loadType(BFileChooser.class);
  public Type getType() { return TYPE; }

  public BFileChooser() { }

  public static BFileChooser makeOpen(Object owner) { return new BFileChooser(); }

  public void addFilter(ExtFileFilter filter) { filters.add(filter); }

  public BOrd show() { return (BOrd)pollAnswer(BOrd.class); }

  private final List<ExtFileFilter> filters = new ArrayList<ExtFileFilter>();
}
