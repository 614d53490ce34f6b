/* Stand-in for a controller's data-point services behind the BNA gateway, in the layouts of
   clCBus's protocol/commands: the online reads of DataPointDescription (file 22) for
   CmdDpUserAddrByNameRead (section 0x21), CmdDpPointAttributesRead (0x58) and
   CmdDpMultiPointAttributesRead (0x51), the online write of CmdDpPointAttributesWrite (section
   50), CmdDpGlobalRefreshSetupWrite (file 7) and the refresh-setup-return frames that
   protocol/ProtocolClient.receiveRefreshSetupReturn reads. All values little-endian. */
package standin.bna;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

final class PointCommands
{
  /** Response codes, as named in the project's protocol/enums/BResponseCodeEnum. */
  static final int INVALID_POINT = 0x41, INVALID_SECTION = 0x48, INVALID_SEQUENCE = 0x65, POINT_NOT_FOUND = 0x67;

  /** A refused request: the response code to send, or for an online file command (online) the
      status byte of an ok response, which clCBus reports as ErrorOnlineStatus with that code. */
  static final class Refused extends Exception
  {
    private static final long serialVersionUID = 1L;
    final int code;
    final boolean online;

    Refused(int code)
    {
      this(code, false);
    }

    Refused(int code, boolean online)
    {
      super("response code " + code);
      this.code = code;
      this.online = online;
    }
  }

  private static ByteBuffer in(byte[] b)
  {
    return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
  }

  /** Point index: one byte below 128, else 0x85 and a short; 0xFF is 65535. */
  static int readIndex(ByteBuffer b)
  {
    int i = b.get() & 0xFF;
    return i == 0x85 ? b.getShort() & 0xFFFF : i == 0xFF ? 65535 : i;
  }

  static SusiFrame.Out index(SusiFrame.Out o, int i)
  {
    return i < 128 ? o.u8(i) : o.u8(0x85).u16(i);
  }

  private static void checkSequence(Controller c, int sequence) throws Refused
  {
    checkSequence(c, AppFiles.DATA_POINT_DESCRIPTION, sequence);
  }

  /** A sequence other than the APPTT one of that file gets 101; 0 (single attribute writes) and
      0xFFFF (attribute reads) are taken as "any sequence". */
  static void checkSequence(Controller c, int fileType, int sequence) throws Refused
  {
    if (sequence != 0 && sequence != 0xFFFF && sequence != c.files.get(fileType)[1])
      throw new Refused(INVALID_SEQUENCE);
  }

  /** Online read of the DataPointDescription file: the payload after the 7 header bytes. */
  static byte[] read(Controller c, int section, byte[] req) throws Refused
  {
    ByteBuffer b = in(req);
    SusiFrame.Out o = new SusiFrame.Out(false);
    if (section == 0x21)
    {
      // sequence, 18-byte search pattern ('*' matches any rest)
      checkSequence(c, b.getShort() & 0xFFFF);
      String pattern = new String(req, 2, Math.min(18, req.length - 2), StandardCharsets.ISO_8859_1);
      pattern = pattern.indexOf('\0') < 0 ? pattern.trim() : pattern.substring(0, pattern.indexOf('\0')).trim();
      boolean prefix = pattern.endsWith("*");
      if (prefix)
        pattern = pattern.substring(0, pattern.length() - 1);
      SusiFrame.Out points = new SusiFrame.Out(false);
      int n = 0;
      for (Point p : c.points)
      {
        if (!(prefix ? p.name.startsWith(pattern) : p.name.equals(pattern)))
          continue;
        n++;
        index(points.u8(p.type), p.index).text(c.encode(p.name), 18, ' ');
        value(points, p.attributes.get(0), false);
        points.u8(unitOrStateNo(c, p));
      }
      return o.u16(n).raw(points.toBytes()).toBytes();
    }
    if (section == 0x58)
    {
      // 0xFFFF, type, index, attribute count, attribute ids
      b.getShort();
      Point p = c.point(b.get() & 0xFF, readIndex(b));
      if (p == null)
        throw new Refused(POINT_NOT_FOUND);
      int n = b.get() & 0xFF;
      index(o.u16(0).u16(c.files.get(AppFiles.DATA_POINT_DESCRIPTION)[1]).u8(p.type), p.index).u8(0);
      for (int i = 0; i < n && n != 0xFF; i++)
        attribute(o, c, p, b.get() & 0xFF, false);
      return o.toBytes();
    }
    if (section == 0x51)
    {
      // 1, point count, then per point: type, index, attribute count (0xFF none), ids
      b.get();
      int points = b.get() & 0xFF;
      o.u16(0).u8(0).u8(points);
      for (int k = 0; k < points; k++)
      {
        int type = b.get() & 0xFF, index = readIndex(b), n = b.get() & 0xFF;
        n = n == 0xFF ? 0 : n;
        index(o.u8(type), index).u8(n);
        Point p = c.point(type, index);
        for (int i = 0; i < n; i++)
        {
          int id = b.get() & 0xFF;
          if (p == null)
            o.u8(2).u8(id);
          else
            attribute(o, c, p, id, true);
        }
      }
      return o.toBytes();
    }
    throw new Refused(INVALID_SECTION);
  }

  /** One attribute record: size, id, then value type and value; size 2 when it has none. */
  private static void attribute(SusiFrame.Out o, Controller c, Point p, int id, boolean multi)
  {
    if (id == 21)
    {
      // point name: text value type 0x20, 4 unused bytes, the name (18)
      o.u8(25).u8(id).u8(0x20).u32(0).text(c.encode(p.getName()), 18, ' ');
      return;
    }
    Number v = id == 24 ? Integer.valueOf(unitOrStateNo(c, p)) : p.attributes.get(id);
    if (v == null)
    {
      o.u8(2).u8(id);
      return;
    }
    if (id == 24 && !multi)
    {
      if (!p.isDigital())
      {
        // unit number, trailing digits, 3-character unit
        String[] u = c.units.get(v.intValue());
        o.u8(11).u8(id).u8(0x80).u32(v.intValue()).u8(u == null ? 0 : Integer.parseInt(u[1]))
            .text(c.encode(u == null ? "" : u[0]), 3, ' ');
        return;
      }
      // first state text number, then the state texts with their state numbers
      String[] s = c.states.get(p.unit);
      int n = s == null ? 0 : s.length;
      o.u8(8 + 19 * n).u8(id).u8(0).u32(v.intValue()).u8(n);
      for (int i = 0; i < n; i++)
        o.u8(i).text(c.encode(s[i]), 18, ' ');
      return;
    }
    SusiFrame.Out val = new SusiFrame.Out(false);
    value(val, v, multi);
    byte[] vb = val.toBytes();
    o.u8(2 + vb.length).u8(id).raw(vb);
  }

  /** Value type and value: 0x80 float; 0 state (1 byte in multi-point reads, else 4); 0x60 int. */
  private static void value(SusiFrame.Out o, Number v, boolean multi)
  {
    if (v instanceof Float)
      o.u8(0x80).f32(v.floatValue());
    else if (v.intValue() < 0 || v.intValue() > 255)
      o.u8(0x60).u32(v.intValue());
    else if (multi)
      o.u8(0).u8(v.intValue());
    else
      o.u8(0).u32(v.intValue());
  }

  /** Attribute 24: the unit number of an analog point, or for a digital point the number
      (from 1) of the first state text of its state unit in the state text file. */
  static int unitOrStateNo(Controller c, Point p)
  {
    if (p.unit == 0 || !p.isDigital())
      return p.unit;
    int record = 0;
    for (Map.Entry<Integer, String[]> e : c.states.entrySet())
    {
      if (e.getKey() == p.unit)
        return record + 1;
      record += (e.getValue().length + 1) & ~1;
    }
    return 0;
  }

  /** Online write of attributes (section 50): sequence, type, index, access and override
      priority, count, then per attribute its id, value type and 4 value bytes. */
  static void write(Controller c, byte[] file) throws Refused
  {
    ByteBuffer b = in(file);
    checkSequence(c, b.getShort() & 0xFFFF);
    Point p = c.point(b.get() & 0xFF, readIndex(b));
    if (p == null)
      throw new Refused(POINT_NOT_FOUND);
    b.getShort();
    for (int n = b.get() & 0xFF; n > 0; n--)
    {
      int id = b.get() & 0xFF, type = b.get() & 0xFF;
      Number v = type == 0x80 ? (Number) Float.valueOf(b.getFloat()) : Integer.valueOf(b.getInt());
      if (id == 16 && (p.type == 9 || p.type == 10))
        id = 0; // the remote value of a remote point is its value
      if (id == 0)
        v = p.isDigital() ? (Number) Integer.valueOf(v.intValue()) : Float.valueOf(v.floatValue());
      c.setAttribute(p, id, v);
    }
  }

  /** Refresh setup (file 7): setup id, mode, point type, 0, index (0xFF all), 18-byte name. */
  static void refreshSetup(Controller c, byte[] file) throws Refused
  {
    ByteBuffer b = in(file);
    int id = b.get() & 0xFF, mode = b.get() & 0xFF, type = b.get() & 0xFF;
    b.get();
    int index = readIndex(b);
    if ((mode & 1) == 0)
    {
      // delete: this point's setups, or all for the wildcard type
      for (Iterator<int[]> it = c.refreshSetups.values().iterator(); it.hasNext(); )
      {
        int[] s = it.next();
        if (type == 15 || (s[0] == type && s[1] == index))
          it.remove();
      }
      return;
    }
    Point p = c.point(type, index);
    if (p == null)
      throw new Refused(POINT_NOT_FOUND);
    String name = new String(c.encode(p.name), StandardCharsets.ISO_8859_1);
    int at = b.position();
    String asked = new String(file, at, Math.min(18, file.length - at), StandardCharsets.ISO_8859_1);
    if (!asked.replace('\0', ' ').trim().equals(name.trim()))
      throw new Refused(INVALID_POINT);
    c.refreshSetups.put(id, new int[] { type, index, mode });
    c.uplinks.add(refreshFrame(c, p, id, mode));
  }

  /** A refresh setup return for the setup's point (XCNAP command 0x60, file 7, section 0x80):
      setup id, 0, mode, type, attribute 0, index, value, then the binary attributes. */
  static byte[] refreshFrame(Controller c, Point p, int setupId, int mode)
  {
    SusiFrame.Out o = new SusiFrame.Out(false);
    index(o.u8(setupId).u8(0).u8(mode).u8(p.type).u8(0), p.index);
    Number v = p.attributes.get(0);
    if (p.isDigital())
    {
      String[] s = c.states.get(p.unit);
      String text = s != null && v.intValue() >= 0 && v.intValue() < s.length ? s[v.intValue()] : "";
      o.u8(0).u8(v.intValue()).u8(0).u16(0).text(c.encode(text), 18, ' ');
    }
    else
    {
      String[] u = c.units.get(unitOrStateNo(c, p));
      o.u8(0x80).f32(v.floatValue()).text(c.encode(u == null ? "" : u[0]), 3, ' ')
          .u8(u == null ? 0 : Integer.parseInt(u[1]));
    }
    if ((mode & 8) != 0)
    {
      // manual mode 0x0002, in alarm 0x0008, override status 0x100000; attributes and mask words
      int bits = (flag(p, 49) ? 0x2 : 0) | (flag(p, 51) ? 0x8 : 0) | (flag(p, 70) ? 0x100000 : 0);
      o.u8(8).u16(bits).u16(0xFFFF).u16(bits >>> 16).u16(0xFFFF);
    }
    byte[] payload = o.toBytes();
    // 0x60, message id, status, block 1 (last), file type 7, section 0x80
    return c.uplinkFrame(0x60, new SusiFrame.Out(false).u8(7).u8(0x80).raw(payload).toBytes());
  }

  private static boolean flag(Point p, int id)
  {
    Number v = p.attributes.get(id);
    return v != null && v.intValue() != 0;
  }
}
