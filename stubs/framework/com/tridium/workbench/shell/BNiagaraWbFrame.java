/* Stand-in for the host framework's workstation main window, written from clCBus's callers
   (BClWbService.getShell() looks for a BWbShell + BNiagaraWbFrame + BIHyperlinkShell among the open
   shells; the project calls its BWbShell members). This is the stand-in's workstation:
   - open(): the window is open (listed in BWidget.getApplication().getShells()); the workstation
     services registered as agents on this type (clCBus:ClWbService, module-include.xml) are made and
     started, and the window receives the notifications the station raises (BNotification.raise):
     each goes, on the raising thread, to the BNotificationHandler agents of its type. close() undoes it.
   - hyperlink(ord): resolves the ord and opens a view on the object: the view type named by a
     trailing "|view:<type spec>" (e.g. "|view:clCBus:CBusPointManager"), else the first workstation
     view among the agents of the object's type. open(ord, view) opens a given view (e.g. a BPxEditor).
     Opening puts the view in the window, makes it the active view (getActiveView/getActiveOrd; the
     replaced view is deactivated) and loads it with the object (loadValue).
   The ord scheme "view:" resolves to its base (it only names the view). Nothing is drawn. */
package com.tridium.workbench.shell;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BFrame;
import javax.baja.ui.BIHyperlinkShell;
import javax.baja.util.BNotification;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbService;
import javax.baja.workbench.util.BNotificationHandler;
import javax.baja.workbench.view.BWbView;

public class BNiagaraWbFrame
  extends BFrame
  implements BWbShell, BIHyperlinkShell
{
  public static final Type TYPE = Sys.loadType(BNiagaraWbFrame.class);
  public Type getType() { return TYPE; }

  static
  {
    BOrd.registerScheme("view", new BOrd.SchemeResolver() { public BObject resolve(BObject base, String body) { return base; } });
  }

  public BNiagaraWbFrame() { }

  // window

  public void open()
  {
    if (isOpen()) return;
    super.open();
    for (AgentInfo a : TYPE.getTypeInfo().getAgents())
    {
      Type t = typeOf(a);
      if (t == null || !t.is(BWbService.TYPE)) continue;
      BWbService s = (BWbService)t.getInstance();
      services.add(s);
      s.start();
    }
    BNotification.receivers.add(receiver);
  }

  public void close()
  {
    BNotification.receivers.remove(receiver);
    for (BWbService s : services) s.stop();
    services.clear();
    if (activeView != null) activeView.deactivated();
    super.close();
  }

  // views

  public void hyperlink(BOrd ord)
  {
    String s = ord.toString();
    int v = s.lastIndexOf("|view:");
    BObject value = (v < 0 ? ord : BOrd.make(s.substring(0, v))).get();
    BWbView view = null;
    if (v >= 0) view = (BWbView)Sys.getType(s.substring(v + 6)).getInstance();
    else
      for (AgentInfo a : value.getType().getTypeInfo().getAgents())
      {
        Type t = typeOf(a);
        if (t != null && t.is(BWbView.TYPE)) { view = (BWbView)t.getInstance(); break; }
      }
    if (view == null) throw new BajaRuntimeException("no workbench view on " + value.getType());
    open(ord, view);
  }

  /** Opens the view on the ord's object (see the class comment); returns the view. */
  public BWbView open(BOrd ord, BWbView view)
  {
    if (activeView != null) activeView.deactivated();
    activeView = view;
    activeOrd = ord;
    setContent(view);
    view.loadValue(ord.get(), null);
    return view;
  }

  public BWbView getActiveView() { return activeView; }

  public OrdTarget getActiveOrd() { return activeOrd == null ? null : activeOrd.resolve(); }

  // busy

  public synchronized void enterBusy() { busy++; }
  public synchronized void exitBusy() { if (busy > 0) busy--; }

  // notifications

  private void handle(BNotification n)
  {
    for (AgentInfo a : n.getType().getTypeInfo().getAgents())
    {
      Type t = typeOf(a);
      if (t == null || !t.is(BNotificationHandler.TYPE)) continue;
      try { ((BNotificationHandler)t.getInstance()).handle(this, n, null); }
      catch (RuntimeException e) { LOG.log(Level.WARNING, "notification handler " + a + " failed", e); }
    }
  }

  private static Type typeOf(AgentInfo a)
  {
    try { return Sys.getType(a.getAgentId()); }
    catch (RuntimeException | LinkageError e) { return null; }
  }

  private static final Logger LOG = Logger.getLogger("workbench");

  private final Consumer<BNotification> receiver = new Consumer<BNotification>()
  {
    public void accept(BNotification n) { if (isOpen()) handle(n); }
  };

  private final List<BWbService> services = new ArrayList<BWbService>();
  private BWbView activeView;
  private BOrd activeOrd;
  private int busy;
}
