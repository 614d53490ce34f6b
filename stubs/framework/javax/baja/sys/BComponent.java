/* Stand-in for the host framework's component class, written from clCBus's callers: dynamic slots,
   change callbacks, actions invoked by reflection on doX methods, subscriptions, and the
   start/stop lifecycle (starting a component starts the components below it; a component added
   under a running component is started, one removed is stopped). */
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.util.IFuture;

public class BComponent
  extends BComplex
{
  public static final Type TYPE = Sys.loadType(BComponent.class);
  public Type getType() { return TYPE; }

  private static final Logger LOG = Logger.getLogger("baja.component");

  private volatile boolean running;
  final List<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();
  private volatile long leaseUntil;

  public BComponent() { }

  protected static Action newAction(int flags, BFacets facets) { return new Action(null, Slot.callerClass(), flags, null, facets); }
  protected static Action newAction(int flags, BValue argDefault, BFacets facets) { return new Action(null, Slot.callerClass(), flags, argDefault, facets); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(null, Slot.callerClass(), flags, null, facets); }

  public boolean isComponent() { return true; }

  /** An id unique to this component within the station. */
  public Object getHandle() { return Integer.toHexString(System.identityHashCode(this)); }

  /** The component space the component lives in (the stand-in has one). */
  public BComponentSpace getComponentSpace() { return BComponentSpace.SPACE; }

//////////////////////////////////////////////////////////////// callbacks

  public void changed(Property property, Context cx) { }
  public void added(Property property, Context cx) { }
  public void removed(Property property, BValue oldValue, Context cx) { }
  public void renamed(Property property, String oldName, Context cx) { }

  public void started() throws Exception { }
  public void descendantsStarted() throws Exception { }
  public void stopped() throws Exception { }
  public void descendantsStopped() throws Exception { }

  public void subscribed() { }
  public void unsubscribed() { }

  void changedEvent(Property p, Context cx)
  {
    changed(p, cx);
    fireEvent(BComponentEvent.PROPERTY_CHANGED, p, get(p), cx);
  }

  void fireEvent(int id, Slot slot, BValue value, Context cx)
  {
    if (subscribers.isEmpty()) return;
    BComponentEvent ev = new BComponentEvent(id, this, slot, value, cx);
    for (Subscriber s : subscribers)
    {
      try { s.event(ev); }
      catch (Exception e) { LOG.log(Level.WARNING, "subscriber failed on " + ev, e); }
    }
  }

//////////////////////////////////////////////////////////////// dynamic slots

  public Property add(String name, BValue value) { return add(name, value, 0, BFacets.NULL, null); }
  public Property add(String name, BValue value, int flags) { return add(name, value, flags, BFacets.NULL, null); }
  public Property add(String name, BValue value, int flags, Context cx) { return add(name, value, flags, BFacets.NULL, cx); }
  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (value instanceof BComponent && !((BComponent)value).isParentLegal(this))
      throw new IllegalArgumentException(value.getType() + " is not allowed under " + getType());
    Property p = addEntry(name, value, flags, facets);
    if (p == null) return null;  // a dynamic action
    added(p, cx);
    fireEvent(BComponentEvent.PROPERTY_ADDED, p, value, cx);
    if (running && value instanceof BComponent) ((BComponent)value).start();
    return p;
  }

  public void remove(String name) { remove(name, null); }
  public void remove(String name, Context cx) { Slot s = getSlot(name); if (s == null) throw new NoSuchSlotException(name); remove(s.asProperty(), cx); }
  public void remove(Property p) { remove(p, null); }
  public void remove(Property p, Context cx)
  {
    BValue old = get(p);
    if (old instanceof BComponent && ((BComponent)old).running) ((BComponent)old).stop();
    removeEntry(p.getName());
    removed(p, old, cx);
    fireEvent(BComponentEvent.PROPERTY_REMOVED, p, old, cx);
  }

  /** Removes the dynamic property holding the value. */
  public void remove(BValue value)
  {
    for (Property p : getDynamicPropertiesArray()) if (get(p) == value) { remove(p, null); return; }
    throw new NoSuchSlotException("value not in " + getSlotPath());
  }

  /** Removes every dynamic property. */
  public void removeAll() { removeAll(null); }
  public void removeAll(Context cx) { for (Property p : getDynamicPropertiesArray()) remove(p, cx); }

  public void rename(Property p, String newName) { rename(p, newName, null); }
  public void rename(Property p, String newName, Context cx)
  {
    String old = p.getName();
    renameEntry(p, newName);
    renamed(p, old, cx);
    fireEvent(BComponentEvent.PROPERTY_RENAMED, p, get(p), cx);
  }

  public void setDisplayName(Slot s, javax.baja.util.BFormat name, Context cx) { entry(s).displayName = name == null ? null : name.toString(); }

  /** Whether this component may be placed under the parent; add() refuses it otherwise. */
  public boolean isParentLegal(BComponent parent) { return true; }

  public void reorder(Property[] order) { reorder(order, null); }
  public void reorder(Property[] order, Context cx) { reorderEntries(order); }

  void childReplaced(BValue oldValue, BValue newValue)
  {
    if (oldValue instanceof BComponent && ((BComponent)oldValue).running) ((BComponent)oldValue).stop();
    if (running && newValue instanceof BComponent) ((BComponent)newValue).start();
  }

  /** Components in the properties of this one, looking through non-component complexes. */
  public BComponent[] getChildComponents()
  {
    List<BComponent> l = new ArrayList<BComponent>();
    collect(this, l);
    return l.toArray(new BComponent[l.size()]);
  }

  private static void collect(BComplex c, List<BComponent> l)
  {
    for (Property p : c.getPropertiesArray())
    {
      BValue v = c.get(p);
      if (v instanceof BComponent) l.add((BComponent)v);
      else if (v instanceof BComplex) collect((BComplex)v, l);
    }
  }

//////////////////////////////////////////////////////////////// lifecycle

  public final boolean isRunning() { return running; }

  public void start()
  {
    if (running) return;
    startTree();
    descendantsStartedTree();
  }

  private void startTree()
  {
    running = true;
    try { started(); }
    catch (Exception e) { LOG.log(Level.SEVERE, "started() failed in " + getSlotPath(), e); }
    for (BComponent c : getChildComponents()) if (!c.running) c.startTree();
  }

  private void descendantsStartedTree()
  {
    for (BComponent c : getChildComponents()) c.descendantsStartedTree();
    try { descendantsStarted(); }
    catch (Exception e) { LOG.log(Level.SEVERE, "descendantsStarted() failed in " + getSlotPath(), e); }
  }

  public void stop()
  {
    if (!running) return;
    try { stopped(); }
    catch (Exception e) { LOG.log(Level.SEVERE, "stopped() failed in " + getSlotPath(), e); }
    for (BComponent c : getChildComponents()) c.stop();
    running = false;
    try { descendantsStopped(); }
    catch (Exception e) { LOG.log(Level.SEVERE, "descendantsStopped() failed in " + getSlotPath(), e); }
  }

//////////////////////////////////////////////////////////////// actions

  public BValue invoke(Action a, BValue arg) { return invoke(a, arg, null); }

  /** An action flagged ASYNC is handed to post(); others run now. */
  public BValue invoke(Action a, BValue arg, Context cx)
  {
    if ((getFlags(a) & Flags.ASYNC) != 0) { post(a, arg, cx); return null; }
    BValue r = doInvoke(a, arg, cx);
    for (Object[] l : links) if (l[0] == a) ((BComponent)l[1]).invoke((Action)l[2], arg, cx);
    return r;
  }

  /** Runs the action on the calling thread now: the BAction of a dynamic action, else this class's doX method. */
  public BValue doInvoke(Action a, BValue arg, Context cx)
  {
    try
    {
      if (a.impl != null) return a.impl.invoke(this, arg);
      String n = a.getName();
      String m = "do" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
      if (arg == null && a.argDefault != null) arg = a.argDefault.newCopy();
      Method best = null;
      int bestScore = 0;
      for (Method x : getClass().getMethods())
      {
        if (!x.getName().equals(m)) continue;
        Class<?>[] p = x.getParameterTypes();
        boolean ctx0 = p.length > 0 && Context.class.isAssignableFrom(p[0]);
        boolean argFits = p.length > 0 && !ctx0 && (arg == null || p[0].isInstance(arg));
        int score = 0;
        if (p.length == 2 && argFits && Context.class.isAssignableFrom(p[1])) score = 4;
        else if (p.length == 1 && argFits) score = 3;
        else if (p.length == 1 && ctx0) score = 2;
        else if (p.length == 0) score = 1;
        if (score > bestScore || (score == bestScore && score >= 3 && best.getParameterTypes()[0].isAssignableFrom(p[0])))
        { best = x; bestScore = score; } // two overloads fit: the most specific argument type wins
      }
      if (best == null) throw new BajaRuntimeException("no " + m + " for action " + n + " on " + getType());
      best.setAccessible(true);
      Object r;
      if (bestScore == 4) r = best.invoke(this, arg, cx);
      else if (bestScore == 3) r = best.invoke(this, arg);
      else if (bestScore == 2) r = best.invoke(this, cx);
      else r = best.invoke(this);
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new BajaRuntimeException(t);
    }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new BajaRuntimeException(e); }
  }

  /** Runs the action on a background thread; a component may override to queue it elsewhere. */
  public IFuture post(final Action a, final BValue arg, final Context cx)
  {
    Thread t = new Thread(new Runnable() { public void run()
    {
      try { doInvoke(a, arg, cx); }
      catch (Exception e) { LOG.log(Level.SEVERE, "action " + a.getName() + " failed", e); }
    }}, "Action:" + a.getName());
    t.setDaemon(true);
    t.start();
    return null;
  }

  /** Fires a topic to the subscribers and the linked actions. */
  public void fire(Topic t, BValue event, Context cx)
  {
    fireEvent(BComponentEvent.TOPIC_FIRED, t, event, cx);
    for (Object[] l : links) if (l[0] == t) ((BComponent)l[1]).invoke((Action)l[2], event, cx);
  }

  /** Links a topic or action of the source to an action of this component: firing the topic
      (or invoking the source action) invokes the target action with the event (or argument). */
  public void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    source.links.add(new Object[] { sourceSlot, this, targetSlot });
  }

  final List<Object[]> links = new CopyOnWriteArrayList<Object[]>();

//////////////////////////////////////////////////////////////// subscription

  public boolean isSubscribed() { return !subscribers.isEmpty() || leaseUntil > Clock.millis(); }

  /** The permissions on this component of the user the calling thread acts for (all, with no user). */
  public javax.baja.security.BPermissions getPermissions(Context cx)
  {
    javax.baja.user.BUser user = javax.baja.user.BUser.getCurrentAuthenticatedUser();
    return user == null ? javax.baja.security.BPermissions.all : user.getPermissionsFor(this);
  }

  void subscriptionChanged(boolean wasSubscribed)
  {
    boolean now = isSubscribed();
    if (now && !wasSubscribed) subscribed();
    else if (!now && wasSubscribed) unsubscribed();
  }

  /** Keeps this component subscribed for a minute. */
  public void lease() { lease(0); }

  /** Keeps this component and its descendants down to the depth subscribed for a minute. */
  public void lease(int depth)
  {
    boolean was = isSubscribed();
    leaseUntil = Clock.millis() + 60000L;
    subscriptionChanged(was);
    Clock.TIMER.schedule(new Runnable() { public void run() { subscriptionChanged(true); } }, 60001L, java.util.concurrent.TimeUnit.MILLISECONDS);
    if (depth > 0) for (BComponent c : getChildComponents()) c.lease(depth - 1);
  }
}
