/* Stand-in for the BNA gateway's state: the controllers on its two buses (read from the plain data
   file described at the top of stubs/bna/controllers.txt) and the board settings clCBus's SUSI
   handshake (protocol/cbus/SusiProtocol.onStart) sets: board mode, board time, bus baud rate and own
   address. Tests read and change it; removing or adding a controller raises the gateway's
   point event. */
package standin.bna;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Model
{
  interface Events
  {
    void controllerOnline(Controller c, boolean online);

    /** An XCNAP frame the controller sends on its own (a refresh). */
    void uplink(Controller c, byte[] xcnap);

    /** A SUSI event (point or system event) of a controller. */
    void event(Controller c, int type, int addrType, String addr, byte[] body);
  }

  private final List<Controller> controllers = new ArrayList<Controller>();
  Events events;
  int idleSeconds = 10;
  private int boardMode;
  private long boardTime = -1;
  private int boardTimezone;
  private final int[] baudRate = new int[3], ownAddress = new int[3];

  /** Reads the data file: one item per line, '#' starts a comment. */
  public static Model load(BufferedReader in) throws IOException
  {
    Model m = new Model();
    Controller c = null;
    int n = 0;
    for (String line; (line = in.readLine()) != null; )
    {
      n++;
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#"))
        continue;
      String[] t = line.split("\\s+", 3);
      try
      {
        if (t[0].equals("idle"))
          m.idleSeconds = Integer.parseInt(t[1]);
        else if (t[0].equals("controller"))
        {
          m.controllers.add(c = controller(line.split("\\s+")));
          c.model = m;
        }
        else if (t[0].equals("point"))
          c.addPoint(point(line.split("\\s+")));
        else if (t[0].equals("descriptor"))
          c.descriptors.put(Integer.parseInt(t[1]), t[2]);
        else if (t[0].equals("unit"))
          c.units.put(Integer.parseInt(t[1]), t[2].split("\\s+"));
        else if (t[0].equals("states"))
          c.states.put(c.states.size() + 1, line.substring(6).trim().split("\\s*/\\s*"));
        else if (t[0].equals("alarm"))
          c.alarms.put(Integer.parseInt(t[1]), t[2]);
        else if (t[0].equals("characteristic"))
        {
          String[] p = line.split("\\s+");
          float[] f = new float[8];
          for (int i = 0; i < 8; i++)
            f[i] = Float.parseFloat(p[2 + i]);
          c.characteristics.put(p[1], f);
        }
        else if (t[0].matches("timeprogram|points|day|week|year|holiday|holidays|override"))
          TimeProgram.load(c, line.split("\\s+"));
        else if (t[0].equals("parameters"))
          Parameters.load(c, line.split("\\s+"));
        else if (t[0].equals("alarmlog"))
          Alarm.load(c, line);
        else if (t[0].equals("file"))
        {
          String[] p = line.split("\\s+");
          c.files.put(Integer.parseInt(p[1]), new int[] { Integer.parseInt(p[2]), Integer.parseInt(p[3]) });
        }
        else
          throw new IllegalArgumentException("unknown item " + t[0]);
      }
      catch (RuntimeException e)
      {
        throw new IOException("data file line " + n + ": " + e, e);
      }
    }
    return m;
  }

  private static Controller controller(String[] t)
  {
    Controller c = new Controller(Integer.parseInt(t[1]), Integer.parseInt(t[2]), t[3]);
    for (int i = 4; i < t.length; i++)
    {
      String k = t[i].substring(0, t[i].indexOf('=')), v = t[i].substring(k.length() + 1);
      if (k.equals("program")) c.program = v;
      else if (k.equals("devtype")) c.deviceType = Integer.parseInt(v);
      else if (k.equals("sw")) c.softwareType = Integer.parseInt(v);
      else if (k.equals("state")) c.state = Integer.parseInt(v);
      else if (k.equals("country")) c.countryCode = Integer.parseInt(v);
      else if (k.equals("flasherror")) c.flashError = Integer.parseInt(v);
      else if (k.equals("running")) c.running = Boolean.parseBoolean(v);
      else if (k.equals("fw"))
        for (int j = 0; j < 3; j++)
          c.firmware[j] = Integer.parseInt(v.split("\\.")[j]);
      else
        throw new IllegalArgumentException("unknown key " + k);
    }
    return c;
  }

  /** point <type> <index> <name> <value> [unit=<n>] [descr=<n>] [<attribute id>=<value>]... */
  private static Point point(String[] t)
  {
    Point p = new Point(Integer.parseInt(t[1]), Integer.parseInt(t[2]), t[3], Float.valueOf(t[4]));
    for (int i = 5; i < t.length; i++)
    {
      String k = t[i].substring(0, t[i].indexOf('=')), v = t[i].substring(k.length() + 1);
      if (k.equals("unit"))
        p.unit = Integer.parseInt(v);
      else if (k.equals("descr"))
        p.attributes.put(22, Integer.valueOf(v));
      else
        p.attributes.put(Integer.valueOf(k), v.contains(".") ? (Number) Float.valueOf(v) : Integer.valueOf(v));
    }
    return p;
  }

  public synchronized List<Controller> getControllers()
  {
    return new ArrayList<Controller>(controllers);
  }

  /** The controller on this channel with this number, or null. */
  public synchronized Controller getController(int channel, int number)
  {
    for (Controller c : controllers)
      if (c.channel == channel && c.number == number)
        return c;
    return null;
  }

  /** Takes the controller off its bus; the gateway reports it offline. */
  public Controller removeController(int channel, int number)
  {
    Controller c;
    synchronized (this)
    {
      c = getController(channel, number);
      controllers.remove(c);
    }
    if (c != null && events != null)
      events.controllerOnline(c, false);
    return c;
  }

  /** Puts a controller on its bus; the gateway reports it online. */
  public void addController(Controller c)
  {
    synchronized (this)
    {
      controllers.add(c);
      c.model = this;
    }
    if (events != null)
      events.controllerOnline(c, true);
  }

  /** Board time set by the last SBT: seconds since 1970 UTC, -1 before any. */
  public synchronized long getBoardTime() { return boardTime; }
  /** Time zone value of the last SBT, in seconds (negated UTC offset). */
  public synchronized int getBoardTimezone() { return boardTimezone; }
  /** 1 running, 2 configuration (the last SetBoardMode). */
  public synchronized int getBoardMode() { return boardMode; }
  public synchronized int getBaudRate(int channel) { return baudRate[channel]; }
  public synchronized int getOwnAddress(int channel) { return ownAddress[channel]; }

  synchronized void setBoardMode(int mode) { boardMode = mode; }

  synchronized void setBoardTime(long seconds, int timezone)
  {
    boardTime = seconds;
    boardTimezone = timezone;
  }

  synchronized void setBus(int channel, int baud, int address)
  {
    baudRate[channel] = baud;
    ownAddress[channel] = address;
  }
}
