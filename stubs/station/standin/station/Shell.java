/* Stand-in for the host's station console: a typed shell over a Station, one command a line.
     ls [path]                     the slots at a slot path (default "/"): properties with type and value, actions
     get <path>.<prop>             a property's value
     set <path>.<prop> <value>     sets it, read as the current value's type (boolean, int, long, float, double,
                                   String, enum tag or ordinal)
     invoke <path> <action> [arg]  invokes an action (arg read as the action's argument type) and prints its result
     watch <job ord or path>       polls a job until it ends, printing its progress, state and log
     quit                          stops the station
   Paths are slot paths from the station root, e.g. /Drivers/CBusNetwork/bnaIpAddress. */
package standin.station;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public class Shell
{
  private final Station station;
  private final PrintStream out;

  public Shell(Station station, PrintStream out)
  {
    this.station = station;
    this.out = out;
  }

  /** Reads commands until "quit" or the end of input, then stops the station. */
  public void run(BufferedReader in) throws IOException
  {
    String line;
    out.print("> ");
    while ((line = in.readLine()) != null && !line.trim().equals("quit"))
    {
      try { exec(line.trim()); }
      catch (Exception e) { out.println("error: " + e); }
      out.print("> ");
    }
    station.stop();
  }

  void exec(String line) throws InterruptedException
  {
    if (line.isEmpty()) return;
    String[] w = line.split("\\s+", 4);
    String cmd = w[0];
    if (cmd.equals("ls")) ls(w.length > 1 ? w[1] : "/");
    else if (cmd.equals("get") && w.length == 2) out.println(show(parentOf(w[1]).get(propOf(w[1]))));
    else if (cmd.equals("set") && w.length >= 3)
    {
      BComplex parent = parentOf(w[1]);
      String name = propOf(w[1]);
      String text = line.split("\\s+", 3)[2];
      parent.set(name, decode(parent.get(name), text));
      out.println(show(parent.get(name)));
    }
    else if (cmd.equals("invoke") && w.length >= 3) invoke(w[1], w[2], w.length > 3 ? w[3] : null);
    else if (cmd.equals("watch") && w.length == 2) watch(w[1]);
    else out.println("commands: ls [path] | get <path>.<prop> | set <path>.<prop> <value> | invoke <path> <action> [arg] | watch <job> | quit");
  }

  private void ls(String path)
  {
    BObject o = station.resolve(path);
    if (!(o instanceof BComplex)) { out.println(show((BValue)o)); return; }
    BComplex c = (BComplex)o;
    for (Property p : c.getPropertiesArray())
    {
      BValue v = c.get(p);
      out.println(p.getName() + (v instanceof BComplex ? "/" : "") + "  " + v.getType() + (v instanceof BComponent ? "" : "  " + show(v)));
    }
    for (Action a : c.getActionsArray())
      out.println(a.getName() + "(" + (a.getParameterType() == null ? "" : a.getParameterType().toString()) + ")  action");
  }

  private void invoke(String path, String name, String arg)
  {
    BComponent c = (BComponent)station.resolve(path);
    Action a = c.getAction(name);
    if (a == null) throw new IllegalArgumentException("no action " + name + " on " + path);
    BValue def = a.getParameterDefault();
    BValue v = arg != null ? decode(def, arg) : def == null ? null : def.newCopy();
    BValue r = c.invoke(a, v, null);
    out.println(r == null ? "done" : show(r));
  }

  /** Polls the job every half second until it has completed, printing changes and new log lines. */
  private void watch(String target) throws InterruptedException
  {
    BObject o = target.indexOf(':') > 0 ? BOrd.make(target).resolve(station.getRoot()).get() : station.resolve(target);
    BJob job = (BJob)o;
    String last = "";
    int logged = 0;
    while (true)
    {
      String[] log = job.log().getLines();
      for (; logged < log.length; logged++) out.println("  " + log[logged]);
      String now = job.getJobState() + " " + job.getProgress() + "%";
      if (!now.equals(last)) out.println(now);
      last = now;
      if (job.getJobState().isComplete()) return;
      Thread.sleep(500);
    }
  }

  private BComplex parentOf(String spec) { return (BComplex)station.resolve(spec.substring(0, dot(spec))); }

  private static String propOf(String spec) { return spec.substring(dot(spec) + 1); }

  private static int dot(String spec)
  {
    int d = spec.lastIndexOf('.');
    if (d <= spec.lastIndexOf('/')) throw new IllegalArgumentException("expected <path>.<property>: " + spec);
    return d;
  }

  /** The text as a value of the current value's type. */
  static BValue decode(BValue cur, String text)
  {
    String t = text.trim();
    if (cur instanceof BBoolean)
    {
      if (!t.equals("true") && !t.equals("false")) throw new IllegalArgumentException("expected true or false");
      return BBoolean.make(t.equals("true"));
    }
    if (cur instanceof BInteger) return BInteger.make(t);
    if (cur instanceof BLong) return BLong.make(t);
    if (cur instanceof BFloat) return BFloat.make(t);
    if (cur instanceof BDouble) return BDouble.make(t);
    if (cur instanceof BString) return BString.make(text);
    if (cur instanceof BEnum)
    {
      BEnum e = (BEnum)cur;
      return t.matches("-?\\d+") ? e.getRange().get(Integer.parseInt(t)) : e.getRange().get(t);
    }
    throw new IllegalArgumentException("cannot enter a value of type " + (cur == null ? "none" : cur.getType().toString()));
  }

  /** A simple as text, a struct as {name=value, ...}, a component as its type. */
  static String show(BValue v)
  {
    if (v == null) return "null";
    if (v instanceof BComponent) return "<" + v.getType() + ">";
    if (!(v instanceof BComplex)) return v.toString();
    BComplex c = (BComplex)v;
    StringBuilder sb = new StringBuilder("{");
    for (Property p : c.getPropertiesArray()) sb.append(sb.length() > 1 ? ", " : "").append(p.getName()).append('=').append(show(c.get(p)));
    return sb.append('}').toString();
  }
}
