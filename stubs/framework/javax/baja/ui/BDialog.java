/* Stand-in for the host framework's dialog, written from clCBus's callers: dialog subclasses
   (super(owner, title, modal), setContent, setBoundsCenteredOnOwner, open(), close(), windowClosing)
   and the static open/confirm/info/message/error. Nothing is drawn; what the person at the
   workstation does is queued beforehand by a test with queueAnswer, one entry per dialog in the
   order they open:
   - static open/confirm: an Integer is the button chosen (the project reads 4 = yes, 8 = no;
     1 = ok, 2 = cancel); with nothing queued the answer is cancel (2) if offered, else no (8).
   - a dialog's own open(): an Answer gets the open dialog and acts in it (e.g. sets fields and calls
     its okButtonPress(), or invokes a button's command); if the dialog is still open afterwards, or
     nothing was queued, it is closed from its frame (windowClosing), i.e. cancelled.
   - an Answer also works for the static forms: it gets a dialog holding the content and returns
     the Integer button.
   A popup menu (BMenu.open) takes a queued String: the label of the item picked; a file chooser
   (BFileChooser.show) a queued BOrd: the file chosen.
   info/message/error ask nothing and take nothing from the queue; every dialog's title and text are
   logged, and takeShown() hands a test that log. */
package javax.baja.ui;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.baja.gx.BImage;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWindowEvent;

public class BDialog
  extends BFrame
{
  public static final BImage QUESTION_ICON = BImage.make(BIcon.std("question.png"));

  public static final Type TYPE = Sys.loadType(BDialog.class);
  public Type getType() { return TYPE; }

  /** What the person does in a dialog (see the class comment). */
  public interface Answer
  {
    Object answer(BDialog dialog) throws Exception;
  }

  public static void queueAnswer(Object answer) { synchronized (queue) { queue.add(answer); } }

  /** The dialogs shown so far ("title: text"), cleared by this call. */
  public static List<String> takeShown()
  {
    synchronized (shown) { List<String> r = new ArrayList<String>(shown); shown.clear(); return r; }
  }

  public BDialog() { }

  public BDialog(BWidget owner, String title, boolean modal)
  {
    this.owner = owner;
    this.title = title;
  }


  public void setBoundsCenteredOnOwner() { }

  /** Shows the dialog: runs a queued Answer, then closes it from its frame if it is still open. */
  public void open()
  {
    super.open();
    log(title, getContent());
    Object a = poll(Answer.class);
    try
    {
      if (a != null) ((Answer)a).answer(this);
    }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new RuntimeException(e); }
    finally
    {
      if (isOpen()) windowClosing(new BWindowEvent(BWindowEvent.WINDOW_CLOSING, this));
      close();
    }
  }

  // static dialogs

  public static int open(Object owner, String title, Object content, int buttons)
  {
    return open(owner, title, content, buttons, null);
  }

  public static int open(Object owner, String title, Object content, int buttons, BImage icon)
  {
    BDialog d = new BDialog(owner instanceof BWidget ? (BWidget)owner : null, title, true);
    d.setContent(content instanceof BWidget ? (BWidget)content : new BLabel(String.valueOf(content)));
    log(title, content);
    Object a = poll(null);
    try
    {
      if (a instanceof Answer) a = ((Answer)a).answer(d);
    }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new RuntimeException(e); }
    if (a instanceof Integer) return (Integer)a;
    return (buttons & 2) != 0 ? 2 : 8;
  }

  public static int confirm(Object owner, String title, Object content, int buttons)
  {
    return open(owner, title, content, buttons, QUESTION_ICON);
  }

  public static void info(Object owner, String text) { log("info", text); }
  public static void info(Object owner, String title, Object content) { log(title, content); }
  public static void message(Object owner, String title) { log(title, null); }
  public static void message(Object owner, String title, Object content) { log(title, content); }
  public static void error(Object owner, Object content) { log("error", content); }

  private static Object poll(Class<?> only)
  {
    synchronized (queue)
    {
      if (queue.isEmpty() || (only != null && !only.isInstance(queue.getFirst()))) return null;
      return queue.removeFirst();
    }
  }

  /** For the stand-in's menus and choosers: the next answer if it is of that class, else null. */
  protected static Object pollAnswer(Class<?> c) { return poll(c); }

  private static void log(String title, Object content)
  {
    String text = content instanceof BLabel ? ((BLabel)content).getText()
      : content == null || content instanceof BWidget ? "" : String.valueOf(content);
    synchronized (shown) { shown.add(title + ": " + text); }
  }

  private static final LinkedList<Object> queue = new LinkedList<Object>();
  private static final List<String> shown = new ArrayList<String>();

  private BWidget owner;
  private String title;
}
