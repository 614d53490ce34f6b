/* Stand-in for the BNA gateway's side of one TCP connection: it answers each SUSI request the way
   clCBus's protocol/cbus/SusiProtocol waits for it (SetBoardMode, GetLoginKey, Login, SBOC, SBT,
   SBUC, UPA device list, RPA per device, transparent XCNAP frames, operator acknowledge) and
   sends idle frames and point events. Body layouts are those of the project's message/Susi*
   classes. */
package standin.bna;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

final class SusiSession implements Runnable
{
  /** Message types, as in the project's enums/BSusiMsgType. */
  static final int RPA = 1, UPA = 2, POINT_EVENT = 5, SYSTEM_EVENT = 6, OPERATOR_ACK = 8, TRANSPARENT = 15,
      SBOC = 28, SET_BOARD_MODE = 29, SBUC = 30, SBT = 32, GET_LOGIN_KEY = 39, LOGIN = 40;
  /** Service and message status values, as in enums/BSusiServiceStatusEnum and BSusiMsgStatusEnum. */
  static final int BUS_RESPONSE_TIMEOUT = 5, DEVICE_NOT_ONLINE = 22, SERVICE_FAILED = 32, MSG_TYPE_UNSUPPORTED = 5;

  private final Socket socket;
  private final Model model;
  private final OutputStream out;
  private int loginKey;
  /** Channels whose device list was asked for (UPA); point events go to these. */
  private final Set<Integer> channels = new HashSet<Integer>();
  private int eventSequence;

  SusiSession(Socket socket, Model model) throws IOException
  {
    this.socket = socket;
    this.model = model;
    this.out = socket.getOutputStream();
  }

  @Override
  public void run()
  {
    try
    {
      for (SusiFrame f; (f = SusiFrame.read(socket.getInputStream())) != null; )
        if (f.headerType == 2 && f.cls == SusiFrame.REQ_CENTRAL)
          answer(f);
      // idle frames and acknowledgements of our events need no answer
    }
    catch (IOException e)
    {
      // connection closed
    }
    finally
    {
      close();
    }
  }

  void close()
  {
    try
    {
      socket.close();
    }
    catch (IOException e)
    {
      // already closed
    }
  }

  boolean isClosed()
  {
    return socket.isClosed();
  }

  private void answer(SusiFrame f) throws IOException
  {
    ByteBuffer in = f.in();
    SusiFrame.Out o = new SusiFrame.Out(f.big);
    int status = 0;
    switch (f.type)
    {
      case SET_BOARD_MODE:
        int mode = in.get() & 0xFF;
        if (mode != 4)
          model.setBoardMode(mode);
        o.u16(model.getBoardMode());
        break;
      case GET_LOGIN_KEY:
        loginKey = new java.util.Random().nextInt();
        o.u32(loginKey);
        break;
      case LOGIN:
        int code = in.getInt();
        status = code == keyConvert(loginKey) ? 0 : SERVICE_FAILED;
        o.u32(code);
        break;
      case SBOC:
        o.raw(f.body);
        break;
      case SBT:
        model.setBoardTime(in.getInt() & 0xFFFFFFFFL, in.getInt());
        o.raw(f.body);
        break;
      case SBUC:
        int port = in.getShort();
        in.position(8);
        int baud = 0, own = 0;
        // attributes: type, status, data length, format, 0, data (an int here)
        for (int n = in.getShort(); n > 0; n--)
        {
          int type = in.getShort();
          in.get();
          int len = in.get() & 0xFF;
          if (len == 0)
            continue;
          in.getShort();
          int value = in.getInt();
          in.position(in.position() + len - 4);
          if (type == 32) baud = value;
          if (type == 34) own = value;
        }
        if (port == 1 || port == 2)
          model.setBus(port, baud, own);
        o.raw(f.body);
        break;
      case UPA:
        int channel = f.addrNumbers()[0];
        channels.add(channel);
        SusiFrame.Out list = new SusiFrame.Out(f.big);
        for (Controller c : model.getControllers())
          if (c.channel == channel)
            list.u8(c.number);
        byte[] numbers = list.toBytes();
        // time, update number, poll rate, one attribute: the device status list, one number a byte
        o.u32((int) (System.currentTimeMillis() / 1000)).u16(1).u16(in.getShort()).u16(1)
            .bytesAttr(16, 4, numbers, numbers.length);
        break;
      case RPA:
        int[] a = f.addrNumbers();
        Controller c = a.length > 1 ? model.getController(a[0], a[1]) : null;
        if (c == null)
        {
          status = DEVICE_NOT_ONLINE;
          break;
        }
        byte[] name = c.getName().getBytes(StandardCharsets.ISO_8859_1);
        // time, two attributes: device type (29) and controller name (95)
        o.u32((int) (System.currentTimeMillis() / 1000)).u16(2).intAttr(29, c.deviceType)
            .bytesAttr(95, 3, name, ((name.length + 2) >> 1) << 1);
        break;
      case TRANSPARENT:
        byte[] xcnap = new byte[in.getShort() & 0xFFFF];
        in.get(xcnap);
        Controller target = xcnap.length < 7 ? null : model.getController(f.addrNumbers()[0], xcnap[0] & 0x1F);
        byte[] rsp = target == null ? null : target.handle(xcnap);
        if (rsp == null)
        {
          status = BUS_RESPONSE_TIMEOUT;
          break;
        }
        send(f.reply(0, o.u16(rsp.length).raw(rsp).toBytes()));
        for (byte[] up : target.takeUplinks())
          if (model.events != null)
            model.events.uplink(target, up);
        return;
      case OPERATOR_ACK:
        o.u32(in.getInt());
        break;
      default:
        SusiFrame r = f.reply(0, new byte[0]);
        r.status = MSG_TYPE_UNSUPPORTED;
        send(r);
        return;
    }
    send(f.reply(status, status == 0 ? o.toBytes() : new byte[0]));
  }

  /** A point event for a controller going on- or offline, if its bus list was asked for. */
  void controllerOnline(Controller c, boolean online) throws IOException
  {
    if (!channels.contains(c.channel))
      return;
    SusiFrame e = new SusiFrame();
    e.cls = SusiFrame.MSG_EVENT;
    e.type = POINT_EVENT;
    synchronized (this)
    {
      e.seq = ++eventSequence;
    }
    e.addrType = 3; // device
    e.addr = c.channel + ". " + c.number;
    // time, one attribute: value_or_state (1), 0 offline / 1 online
    e.body = new SusiFrame.Out(false).u32((int) (System.currentTimeMillis() / 1000)).u16(1)
        .intAttr(1, online ? 1 : 0).toBytes();
    send(e);
  }

  /** A SUSI event of a controller, if its bus list was asked for. */
  void event(Controller c, int type, int addrType, String addr, byte[] body) throws IOException
  {
    if (!channels.contains(c.channel))
      return;
    SusiFrame e = new SusiFrame();
    e.cls = SusiFrame.MSG_EVENT;
    e.type = type;
    synchronized (this)
    {
      e.seq = ++eventSequence;
    }
    e.addrType = addrType;
    e.addr = addr;
    e.body = body;
    send(e);
  }

  /** A frame a controller on this bus sends on its own, as a transparent message. */
  void sendUplink(int channel, byte[] xcnap) throws IOException
  {
    if (!channels.contains(channel))
      return;
    SusiFrame f = new SusiFrame();
    f.cls = SusiFrame.RSP_CENTRAL;
    f.type = TRANSPARENT;
    synchronized (this)
    {
      f.seq = ++eventSequence;
    }
    f.addrType = 2; // bus
    f.addr = String.valueOf(channel);
    f.body = new SusiFrame.Out(false).u16(xcnap.length).raw(xcnap).toBytes();
    send(f);
  }

  void sendIdle() throws IOException
  {
    SusiFrame idle = new SusiFrame();
    idle.headerType = 1;
    send(idle);
  }

  private void send(SusiFrame f) throws IOException
  {
    byte[] b = f.toBytes();
    synchronized (out)
    {
      out.write(b);
      out.flush();
    }
  }

  /** The login code clCBus's message/SusiMsgLogin.keyConvert derives from the login key. */
  static int keyConvert(int loginKey)
  {
    long key = loginKey;
    long seed = 22695477 * (int) key + 1;
    long code = (seed >> 16) & 0xFFFF;
    seed = 22695477 * (int) seed + 1;
    code |= seed & ~0xFFFF;
    code ^= key;
    seed ^= key;
    return (int) (code + seed);
  }
}
