/* Stand-in for one entry of a controller's alarm log behind the BNA gateway, in the record layout
   clCBus's protocol/commands/CmdReadCentralAlarm.extractCentralAlarms reads: alarm id, point
   index, point type and category, field flags (point name 0x01, value 0x02, value as text 0x04,
   time 0x08, condition text 0x10, controller name 0x40), criticality (up to 0x20 critical),
   condition, then the flagged fields. It answers CmdReadCentralAlarm (0x23) from the log and CmdAcknowledgeAlarm
   (0x44), and a raised alarm goes up as a central alarm frame (XCNAP command 0x43, read by
   protocol/ProtocolClient.receiveCentralAlarm, which acknowledges it). */
package standin.bna;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

public final class Alarm
{
  /** Condition -> its return to normal, as clCBus's BCBusDevice pairs them (one-byte ones). */
  private static final int[] TO_NORMAL = { 1, 75, 2, 76, 3, 77, 4, 78, 6, 79, 8, 80, 17, 87, 19, 108,
      88, 89, 112, 111, 129, 130, 131, 132 };
  /** Category of the raised alarm frames (BXCnapAlarmCategoryEnum: 2 active). */
  private static final int RAISED = 2;

  final int id, type, index, condition, unit;
  final boolean critical;
  final long time;
  final String text, pointName, valueText;
  /** point value when the alarm came (null for system alarms and unknown points) */
  final Number value;
  volatile boolean acknowledged, active;

  Alarm(Controller c, int type, int index, int condition, boolean critical, String text, long time)
  {
    this.id = c.lastAlarmId = c.lastAlarmId % 255 + 1;
    this.type = type;
    this.index = index;
    this.condition = condition;
    this.critical = critical;
    this.text = text;
    this.time = time;
    Point p = type == 0 ? null : c.point(type, index);
    pointName = p == null ? null : p.name;
    value = p == null ? null : p.attributes.get(0);
    unit = p == null ? 0 : PointCommands.unitOrStateNo(c, p);
    valueText = p == null ? null : valueText(c, p);
  }

  /** The value as the controller shows it: state text, or value with its unit's digits and text. */
  static String valueText(Controller c, Point p)
  {
    Number v = p.attributes.get(0);
    String[] s = p.isDigital() ? c.states.get(p.unit) : c.units.get(p.unit);
    if (s == null || p.isDigital() && (v.intValue() < 0 || v.intValue() >= s.length))
      return String.valueOf(v);
    return p.isDigital() ? s[v.intValue()]
        : String.format(java.util.Locale.ROOT, "%." + Math.min(Integer.parseInt(s[1]), 6) + "f %s", v.floatValue(), s[0]);
  }

  public int getId() { return id; }
  public int getCondition() { return condition; }
  public boolean isAcknowledged() { return acknowledged; }
  public boolean isActive() { return active; }

  static int toNormal(int condition)
  {
    for (int i = 0; i < TO_NORMAL.length; i += 2)
      if (TO_NORMAL[i] == condition)
        return TO_NORMAL[i + 1];
    return condition;
  }

  /** alarmlog <yyyy-mm-dd> <hh:mm:ss> <type> <index> <condition> <flags: c critical, a acknowledged,
      x active, - none> <condition text...> */
  static void load(Controller c, String line)
  {
    String[] t = line.split("\\s+", 8);
    String[] d = t[1].split("-"), h = t[2].split(":");
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]), Integer.parseInt(h[0]),
        Integer.parseInt(h[1]), Integer.parseInt(h[2]));
    Alarm a = new Alarm(c, Integer.parseInt(t[3]), Integer.parseInt(t[4]), Integer.parseInt(t[5]), t[6].contains("c"),
        t.length > 7 ? t[7] : "", cal.getTimeInMillis());
    a.acknowledged = t[6].contains("a");
    a.active = t[6].contains("x");
    c.alarmLog.add(a);
  }

  private void write(Controller c, SusiFrame.Out o, int category, boolean ascii)
  {
    int flags = (pointName != null ? (ascii ? 0x07 : 0x03) : 0) | 0x08 | 0x10 | 0x40;
    PointCommands.index(o.u8(id), index).u8((type << 4) | (category & 7)).u8(flags).u8(critical ? 0x10 : 0x40)
        .u8(condition);
    if (pointName != null)
    {
      o.text(c.encode(pointName), 18, ' ');
      if (ascii)
        o.text(c.encode(valueText), 18, ' ');
      // float: 0x80, value, unit; digital: 0, state, no active state (0, 0, 0), state unit
      else if (value instanceof Float)
        o.u8(0x80).f32(value.floatValue()).u8(unit);
      else
        o.u8(0).u8(value.intValue()).u8(0).u16(0).u8(unit);
    }
    o.raw(Controller.timeBytes(time)).text(c.encode(text), 18, ' ').text(c.encode(c.name), 15, 0);
  }

  /** The log entries CmdReadCentralAlarm asks for (point index, type << 4 | category, 0x35 values
      as text / 0x31 typed): non-read,
      non-acknowledged and new-since-last-read give the unacknowledged ones, active the active
      ones, the others all; type 15 and index 0xFF are wildcards. */
  static byte[] read(Controller c, byte[] req)
  {
    ByteBuffer b = ByteBuffer.wrap(req).order(ByteOrder.LITTLE_ENDIAN);
    int index = PointCommands.readIndex(b), q = b.get() & 0xFF, type = q >> 4, category = q & 7;
    boolean ascii = b.get() == 0x35;
    SusiFrame.Out o = new SusiFrame.Out(false);
    for (Alarm a : c.alarmLog)
    {
      boolean wanted = category == 0 || category == 1 || category == 5 ? !a.acknowledged : category != 2 || a.active;
      if (wanted && (type == 15 || type == a.type) && (index == 65535 || index == a.index))
        a.write(c, o, category, ascii);
    }
    return o.toBytes();
  }

  /** CmdAcknowledgeAlarm: count, alarm ids; answers 0, or 0x4B for an unknown id. */
  static int acknowledge(Controller c, byte[] req)
  {
    for (int i = 1; i <= (req[0] & 0xFF) && i < req.length; i++)
    {
      Alarm found = null;
      for (Alarm a : c.alarmLog)
        if (a.id == (req[i] & 0xFF))
          found = a;
      if (found == null)
        return 0x4B;
      found.acknowledged = true;
    }
    return 0;
  }

  /** A central alarm frame: 0x43, message id, status, block 1 (last), the record. */
  static byte[] frame(Controller c, Alarm a)
  {
    SusiFrame.Out o = new SusiFrame.Out(false);
    synchronized (c)
    {
      a.write(c, o, RAISED, true);
    }
    return c.uplinkFrame(0x43, o.toBytes());
  }
}
