/* Stand-in for one field controller behind the BNA gateway: its state and its answers to the
   XCNAP commands clCBus sends through SUSI transparent messages. Frame layouts come from the
   project's protocol/XCnapMessage (7-byte header), protocol/commands (CmdReadFile,
   CmdReadOnlineFile, CmdWriteFile, CmdWriteOnlineFile, CmdLogOnOff, CmdRead/WriteTime,
   CmdRead/WriteStartStop, CmdFlash, CmdReadCentralAlarm, CmdAcknowledgeAlarm) and the response
   checks in protocol/ProtocolClient: a response's data is the command byte, a response code (0
   ok), and for multi-block commands the block number (0xF000 set on the last block). It also
   holds the controller's time programs, RACL parameter files and alarm log. */
package standin.bna;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Controller
{
  /** Response codes, as named in the project's protocol/enums/BResponseCodeEnum. */
  static final int INVALID_TYPE = 0x51, INVALID_COMMAND = 0x82;

  /** Payload bytes per file-read block. */
  static final int BLOCK = 128;

  final int channel, number;
  String name, program = "";
  int deviceType = 12, softwareType = 1, state = 0, countryCode = 49;
  int[] firmware = { 2, 6, 0 };
  int flashError, logOnError;
  boolean running = true, loggedOn;
  int lastFlashCommand = -1;
  long clockOffset;
  /** weekday of the last clock write (CmdWriteTime), 1 Monday to 7 Sunday; 0 none yet */
  int weekday;

  final TreeMap<Integer, String> descriptors = new TreeMap<Integer, String>();
  /** unit number (from 1) -> {abbreviation, trailing digits} */
  final TreeMap<Integer, String[]> units = new TreeMap<Integer, String[]>();
  /** state unit number (from 1) -> its state texts */
  final TreeMap<Integer, String[]> states = new TreeMap<Integer, String[]>();
  final TreeMap<Integer, String> alarms = new TreeMap<Integer, String>();
  final Map<String, float[]> characteristics = new java.util.LinkedHashMap<String, float[]>();
  /** file type id -> {version, sequence} */
  final Map<Integer, int[]> files = new TreeMap<Integer, int[]>();
  final List<Point> points = new ArrayList<Point>();
  /** refresh setup id -> {point type, point index, mode} */
  final Map<Integer, int[]> refreshSetups = new TreeMap<Integer, int[]>();
  /** XCNAP frames to send up after the current answer */
  final List<byte[]> uplinks = new ArrayList<byte[]>();
  int uplinkMessageId;
  final List<TimeProgram> timePrograms = new ArrayList<TimeProgram>();
  /** a time program was written since the last logon: its sequence goes up at logoff */
  boolean timeProgramWritten;
  /** parameter file number -> its parameters in order, each {value, unit index} */
  final TreeMap<Integer, List<float[]>> parameters = new TreeMap<Integer, List<float[]>>();
  /** response code for the next parameter write (0 = none) */
  int parameterFailure;
  final List<Alarm> alarmLog = new ArrayList<Alarm>();
  int lastAlarmId;
  Model model;
  private final ByteArrayOutputStream written = new ByteArrayOutputStream();

  public Controller(int channel, int number, String name)
  {
    this.channel = channel;
    this.number = number;
    this.name = name;
    for (int t : AppFiles.SERVED)
      files.put(t, new int[] { 1, 1 });
    // no time program and no parameter file: version 0 tells clCBus there is nothing to read
    files.put(AppFiles.TIME_PROGRAM, new int[] { 0, 0 });
    files.put(AppFiles.RACL_PARAMETER, new int[] { 0, 0 });
  }

  public int getChannel() { return channel; }
  public int getNumber() { return number; }
  public synchronized String getName() { return name; }
  public synchronized boolean isRunning() { return running; }
  public synchronized boolean isLoggedOn() { return loggedOn; }
  /** 0 erase all, 1 save application, -1 none yet. */
  public synchronized int getLastFlashCommand() { return lastFlashCommand; }
  public synchronized void setFlashError(int responseCode) { flashError = responseCode; }
  public synchronized void setLogOnError(int responseCode) { logOnError = responseCode; }

  /** The controller clock, as epoch millis of its local date and time. */
  public synchronized long getClockMillis()
  {
    return System.currentTimeMillis() + clockOffset;
  }

  public synchronized void setClockMillis(long millis)
  {
    clockOffset = millis - System.currentTimeMillis();
  }

  public synchronized int getWeekday() { return weekday; }

  /** Changes a file's APPTT entry, as a new application download would. */
  public synchronized void setFile(int fileTypeId, int version, int sequence)
  {
    files.put(fileTypeId, new int[] { version, sequence });
  }

  public synchronized void setDescriptor(int index, String text)
  {
    descriptors.put(index, text);
  }

  /** The APPTT entry {version, sequence} of a file type, or null. */
  public synchronized int[] getFile(int fileTypeId)
  {
    int[] vs = files.get(fileTypeId);
    return vs == null ? null : vs.clone();
  }

  public synchronized List<TimeProgram> getTimePrograms()
  {
    return new ArrayList<TimeProgram>(timePrograms);
  }

  /** Parameter no (from 1) of a parameter file, or null. */
  public synchronized Float getParameter(int file, int no)
  {
    List<float[]> l = parameters.get(file);
    return l == null || no < 1 || no > l.size() ? null : Float.valueOf(l.get(no - 1)[0]);
  }

  public synchronized void setParameter(int file, int no, float value)
  {
    parameters.get(file).get(no - 1)[0] = value;
  }

  /** The next parameter write gets this response code (e.g. 101), once. */
  public synchronized void failNextParameterWrite(int responseCode)
  {
    parameterFailure = responseCode;
  }

  public synchronized List<Alarm> getAlarms()
  {
    return new ArrayList<Alarm>(alarmLog);
  }

  /** Raises an alarm of a point (type 0 for a system alarm) and sends it up as a central alarm. */
  public Alarm raiseAlarm(int type, int index, int condition, boolean critical, String text)
  {
    Alarm a;
    synchronized (this)
    {
      a = new Alarm(this, type, index, condition, critical, text, getClockMillis());
      a.active = true;
      alarmLog.add(a);
    }
    uplink(Alarm.frame(this, a));
    return a;
  }

  /** The raised alarm returns to normal: a record with its return-to-normal condition goes up. */
  public Alarm alarmToNormal(Alarm raised)
  {
    Alarm a;
    synchronized (this)
    {
      raised.active = false;
      a = new Alarm(this, raised.type, raised.index, Alarm.toNormal(raised.condition), raised.critical,
          raised.text, getClockMillis());
      alarmLog.add(a);
    }
    uplink(Alarm.frame(this, a));
    return a;
  }

  /** Reports an alarm as the gateway's SUSI event instead (read by clCBus's SusiProtocol): a point
      event for a point alarm, a system event (device address) for a system alarm (type 0).
      condition and priority are SUSI numbers (e.g. point condition 3 digital state alarm, 2 its
      return to normal; system event 1019); sent on connections that asked the bus's list. */
  public void sendSusiAlarm(int type, int index, int condition, int priority, String text)
  {
    SusiFrame.Out o = new SusiFrame.Out(false).u32((int) (getClockMillis() / 1000));
    if (type == 0)
      o.u16(condition).u16(4); // event number, attribute count
    else
      o.u16(6);
    o.intAttr(2, condition).intAttr(96, priority);
    textAttr(textAttr(o, 93, text), 95, name);
    synchronized (this)
    {
      Point p = type == 0 ? null : point(type, index);
      if (type != 0)
        textAttr(textAttr(o, 97, p == null ? "" : p.name), 1, p == null ? "" : Alarm.valueText(this, p));
    }
    // destination: device, else a point type (analog/digital input/output, else flexible point)
    int dest = type == 0 ? 3 : type == 1 ? 5 : type == 4 ? 6 : type == 2 ? 7 : type == 3 ? 8 : 19;
    if (model != null && model.events != null)
      model.events.event(this, type == 0 ? SusiSession.SYSTEM_EVENT : SusiSession.POINT_EVENT, dest,
          channel + ". " + number + (type == 0 ? "" : ". " + type + ". " + index), o.toBytes());
  }

  private SusiFrame.Out textAttr(SusiFrame.Out o, int attrType, String text)
  {
    byte[] b = encode(text);
    return o.bytesAttr(attrType, 3, b, ((b.length + 2) >> 1) << 1);
  }

  private void uplink(byte[] frame)
  {
    if (model != null && model.events != null)
      model.events.uplink(this, frame);
  }

  /** A frame the controller sends on its own: command, message id, status 0, block 1 (last),
      then the rest, behind the XCNAP header from this controller to the BNA. */
  synchronized byte[] uplinkFrame(int command, byte[] rest)
  {
    byte[] data = new SusiFrame.Out(false).u8(command).u16(++uplinkMessageId & 0x3FF).u16(0).u16(0xF001)
        .raw(rest).toBytes();
    int bna = model == null ? 0 : model.getOwnAddress(channel);
    return new SusiFrame.Out(false).u8(0x80 | (bna & 0x1F)).u8(number).u8(0).u8(7 + data.length).u8(1).u8(0).u8(0)
        .raw(data).toBytes();
  }

  public synchronized List<Point> getPoints()
  {
    return new ArrayList<Point>(points);
  }

  /** The point of this type and index, or null. */
  public synchronized Point point(int type, int index)
  {
    for (Point p : points)
      if (p.type == type && p.index == index)
        return p;
    return null;
  }

  /** How many refresh setups (CmdDpGlobalRefreshSetupWrite add) this point holds. */
  public synchronized int refreshSetups(int type, int index)
  {
    int n = 0;
    for (int[] s : refreshSetups.values())
      if (s[0] == type && s[1] == index)
        n++;
    return n;
  }

  public synchronized void addPoint(Point p)
  {
    p.controller = this;
    points.add(p);
  }

  /** Sets an attribute; a changed value or flag of a refreshed point is sent up. */
  void setAttribute(Point p, int id, Number value)
  {
    List<byte[]> frames = new ArrayList<byte[]>();
    synchronized (this)
    {
      Number old = p.attributes.put(id, value);
      if ((id == 0 || id == 49 || id == 51 || id == 70) && !value.equals(old))
        for (Map.Entry<Integer, int[]> e : refreshSetups.entrySet())
          if (e.getValue()[0] == p.type && e.getValue()[1] == p.index)
            frames.add(PointCommands.refreshFrame(this, p, e.getKey(), e.getValue()[2]));
      if (Thread.holdsLock(written))
      {
        uplinks.addAll(frames); // inside an answer: sent after it
        return;
      }
    }
    for (byte[] f : frames)
      uplink(f);
  }

  /** Frames collected while answering, to be sent up after the answer. */
  synchronized List<byte[]> takeUplinks()
  {
    List<byte[]> l = new ArrayList<byte[]>(uplinks);
    uplinks.clear();
    return l;
  }

  /** Text in the controller's code page, which follows its country code as in clCBus's
      util/CBusUtil.countryCodeToCodePage. */
  byte[] encode(String text)
  {
    return text.getBytes(charset());
  }

  /** Text from the controller's code page, trailing blanks and zeros cut. */
  String decode(byte[] b, int from, int len)
  {
    return new String(b, from, Math.min(len, b.length - from), charset()).replaceAll("[ \\t\\x00]+$", "");
  }

  private java.nio.charset.Charset charset()
  {
    int cp;
    switch (countryCode)
    {
      case 1: case 61: case 64: cp = 437; break;
      case 30: cp = 737; break;
      case 7: cp = 866; break;
      case 90: cp = 857; break;
      case 421: cp = 852; break;
      case 81: cp = 932; break;
      default: cp = 850;
    }
    try
    {
      return java.nio.charset.Charset.forName("Cp" + cp);
    }
    catch (RuntimeException e)
    {
      return java.nio.charset.StandardCharsets.ISO_8859_1;
    }
  }

  /** Answers one XCNAP command frame with the response frame, or null for no answer. */
  synchronized byte[] handle(byte[] req)
  {
    int len = Math.min(req[3] & 0xFF, req.length);
    if (len < 8)
      return null;
    byte[] d = new byte[len - 7];
    System.arraycopy(req, 7, d, 0, d.length);
    int cmd = d[0] & 0xFF;
    SusiFrame.Out o = new SusiFrame.Out(false).u8(cmd);
    switch (cmd)
    {
      case 0x21: // CmdReadFile: id, block, file type, section, [request data], 3 zero bytes
        readFile(o, d);
        break;
      case 0x49: // CmdLogOnOff
      case 0x4A:
        if (cmd == 0x49 && logOnError != 0)
        {
          o.u8(logOnError);
          break;
        }
        loggedOn = cmd == 0x49;
        if (!loggedOn && timeProgramWritten)
        {
          // the written time program gets the next sequence, as clCBus's web save expects
          int[] vs = files.get(AppFiles.TIME_PROGRAM);
          vs[1] = vs[1] % 0xFFFE + 1;
          timeProgramWritten = false;
        }
        o.u8(0);
        break;
      case 0x23: // CmdReadCentralAlarm: id, block, point index, type and category, 0x35, 0
        int block = (d[3] & 0xFF) | ((d[4] & 0xFF) << 8);
        byte[] log = Alarm.read(this, java.util.Arrays.copyOfRange(d, 5, d.length));
        int from = Math.min((Math.max(block, 1) - 1) * BLOCK, log.length), to = Math.min(from + BLOCK, log.length);
        o.u8(0).u16(block | (to >= log.length ? 0xF000 : 0)).raw(java.util.Arrays.copyOfRange(log, from, to));
        break;
      case 0x44: // CmdAcknowledgeAlarm: id, 0, count, alarm ids
        o.u8(Alarm.acknowledge(this, java.util.Arrays.copyOfRange(d, 5, d.length)));
        break;
      case 0x05: // CmdReadTime: response, hh mm ss MM DD YY
        o.u8(0).raw(timeBytes(getClockMillis()));
        break;
      case 0x4B: // CmdWriteTime: id, 0, hh mm ss MM DD YY weekday 0
        setClockMillis(fromTimeBytes(d, 5));
        weekday = d[11] & 0xFF;
        o.u8(0);
        break;
      case 0x01: // CmdReadStartStop: status 0xFF, length 0, attribute 0x80, flags
        o.u8(0).u8(0xFF).u8(0).u8(0x80).u8((running ? 0x80 : 0) | (loggedOn ? 0x20 : 0) | 0x1F);
        break;
      case 0x40: // CmdWriteStartStop: id, 0, 0xFF, 0, 0x80, run flag and parts, 0
        running = (d[8] & 0x80) != 0;
        o.u8(0);
        break;
      case 0xBF: // CmdReadOnlineFile: id, block, file type, section, request data
        readOnline(o, d);
        break;
      case 0x60: // CmdWriteFile: id, status, block, file type, section, data, 3 zero bytes
      case 0xFF: // CmdWriteOnlineFile: the same without the 3 zero bytes
        synchronized (written)
        {
          writeBlock(o, d, cmd);
        }
        break;
      default:
        o.u8(INVALID_COMMAND);
    }
    byte[] data = o.toBytes();
    return new SusiFrame.Out(false).u8(0x80 | (req[1] & 0x1F)).u8(number).u8(0x80).u8(7 + data.length)
        .u8(1).u8(0).u8(0).raw(data).toBytes();
  }

  private void readFile(SusiFrame.Out o, byte[] d)
  {
    int block = (d[3] & 0xFF) | ((d[4] & 0xFF) << 8);
    int type = d[5] & 0xFF;
    byte[] file = AppFiles.image(this, type);
    if (file == null || block < 1)
    {
      o.u8(file == null ? INVALID_TYPE : INVALID_COMMAND);
      return;
    }
    int from = Math.min((block - 1) * BLOCK, file.length);
    int to = Math.min(from + BLOCK, file.length);
    int section = type == AppFiles.CONTROLLER_INFO ? 0xFF : d[6] & 0xFF;
    o.u8(0).u16(block | (to >= file.length ? 0xF000 : 0)).u8(type).u8(section);
    o.raw(java.util.Arrays.copyOfRange(file, from, to)).u8(0).u16(0);
  }

  private void readOnline(SusiFrame.Out o, byte[] d)
  {
    int block = (d[3] & 0xFF) | ((d[4] & 0xFF) << 8);
    int type = d[5] & 0xFF, section = d[6] & 0xFF;
    byte[] payload, req = java.util.Arrays.copyOfRange(d, 7, d.length);
    try
    {
      if (type == AppFiles.DATA_POINT_DESCRIPTION)
        payload = PointCommands.read(this, section, req);
      else if (type == AppFiles.TIME_PROGRAM)
        payload = TimeProgram.read(this, section, req);
      else if (type == AppFiles.RACL_PROGRAM)
        payload = Parameters.read(this, section, req);
      else
        throw new PointCommands.Refused(INVALID_TYPE);
    }
    catch (PointCommands.Refused e)
    {
      if (e.online)
        o.u8(0).u16(0xF001).u8(type).u8(section).u8(e.code);
      else
        o.u8(e.code);
      return;
    }
    // response, block (0xF000 on the last), file type, section, status 0, payload part
    int from = Math.min((Math.max(block, 1) - 1) * BLOCK, payload.length);
    int to = Math.min(from + BLOCK, payload.length);
    o.u8(0).u16(block | (to >= payload.length ? 0xF000 : 0)).u8(type).u8(section).u8(0);
    o.raw(java.util.Arrays.copyOfRange(payload, from, to));
  }

  /** Collects the blocks of a file write; the last block (0xF000) applies it. */
  private void writeBlock(SusiFrame.Out o, byte[] d, int cmd)
  {
    int block = (d[5] & 0xFF) | ((d[6] & 0xFF) << 8);
    int type = d[7] & 0xFF, section = d[8] & 0xFF;
    if ((block & 0xFFF) == 1)
      written.reset();
    written.write(d, 9, Math.max(0, d.length - 9 - (cmd == 0x60 ? 3 : 0)));
    byte[] extra = null;
    try
    {
      if ((block & 0xF000) != 0)
      {
        byte[] file = written.toByteArray();
        if (cmd == 0xFF && type == AppFiles.DATA_POINT_DESCRIPTION)
          PointCommands.write(this, file);
        else if (cmd == 0xFF && type == AppFiles.TIME_PROGRAM)
          extra = TimeProgram.write(this, section, file);
        else if (cmd == 0xFF && type == AppFiles.RACL_PROGRAM)
          Parameters.write(this, file);
        else if (cmd == 0x60 && type == AppFiles.GLOBAL_REFRESH_SETUP)
          PointCommands.refreshSetup(this, file);
        else if (cmd == 0x60 && type == AppFiles.FLASH_ROM)
        {
          if (flashError != 0)
            throw new PointCommands.Refused(flashError);
          lastFlashCommand = file[1] & 0xFF;
        }
        else
          throw new PointCommands.Refused(INVALID_TYPE);
      }
    }
    catch (PointCommands.Refused e)
    {
      if (e.online)
        o.u8(0).u8(d[5]).u8(d[6]).u8(type).u8(section).u8(e.code);
      else
        o.u8(e.code);
      return;
    }
    o.u8(0).u8(d[5]).u8(d[6]);
    if (cmd == 0xFF)
      o.u8(type).u8(section).u8(0);
    if (extra != null)
      o.raw(extra);
  }

  /** hh mm ss MM DD YY of the local time at millis. */
  static byte[] timeBytes(long millis)
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(millis);
    return new byte[] { (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
        (byte) c.get(Calendar.SECOND), (byte) (c.get(Calendar.MONTH) + 1),
        (byte) c.get(Calendar.DAY_OF_MONTH), (byte) (c.get(Calendar.YEAR) % 100) };
  }

  static long fromTimeBytes(byte[] d, int at)
  {
    Calendar c = Calendar.getInstance();
    c.clear();
    int year = d[at + 5] & 0xFF;
    c.set(year < 90 ? 2000 + year : 1900 + year, d[at + 3] - 1, d[at + 4], d[at], d[at + 1], d[at + 2]);
    return c.getTimeInMillis();
  }
}
