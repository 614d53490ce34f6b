/* Stand-in for the BNA gateway: one SUSI frame as the gateway reads and writes it, written from
   clCBus's comm/CBusLinkMessage and message/CBusMessage, SusiAddress and SusiAttribute. Layout:
   pre-header (endian 1=big/2=little, header type 1=alive/2=SUSI, length of what follows), then
   12-byte header (endian, priority, status, class, type, sequence, multi-response no, length),
   a response status for classes 2, 4 and 6, the address (type, format, padded length, text)
   and the body. A zero length is an idle frame with nothing after the pre-header. */
package standin.bna;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

final class SusiFrame
{
  static final int REQ_CENTRAL = 1, RSP_CENTRAL = 2, MSG_EVENT = 5, MSG_ACK = 6;

  boolean big;
  int headerType = 2;
  int priority = 1, status, cls, type, seq, multi = 0xFFFF, respStatus;
  int addrType, addrFormat;
  String addr;
  byte[] body = new byte[0];

  /** Reads one frame; null at end of stream. */
  static SusiFrame read(InputStream in) throws IOException
  {
    DataInputStream din = new DataInputStream(in);
    byte[] pre = new byte[4];
    try
    {
      din.readFully(pre);
    }
    catch (java.io.EOFException e)
    {
      return null;
    }
    SusiFrame f = new SusiFrame();
    f.big = pre[0] == 1;
    f.headerType = pre[1];
    int len = f.big ? ((pre[2] & 0xFF) << 8) | (pre[3] & 0xFF) : ((pre[3] & 0xFF) << 8) | (pre[2] & 0xFF);
    if (len == 0)
      return f;
    byte[] rest = new byte[len];
    din.readFully(rest);
    if (len < 12)
      return f;
    ByteBuffer b = ByteBuffer.wrap(rest).order(f.big ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    b.get();
    f.priority = b.get() & 0xFF;
    f.status = b.get() & 0xFF;
    f.cls = b.get() & 0xFF;
    f.type = b.getShort() & 0xFFFF;
    f.seq = b.getShort() & 0xFFFF;
    f.multi = b.getShort() & 0xFFFF;
    b.getShort();
    if (f.cls == RSP_CENTRAL || f.cls == 4 || f.cls == MSG_ACK)
      f.respStatus = b.getShort() & 0xFFFF;
    if (b.remaining() >= 4)
    {
      f.addrType = b.getShort() & 0xFFFF;
      f.addrFormat = b.get() & 0xFF;
      byte[] a = new byte[b.get() & 0xFF];
      b.get(a);
      int end = 0;
      while (end < a.length && a[end] != 0)
        end++;
      f.addr = new String(a, 0, end, StandardCharsets.ISO_8859_1);
    }
    f.body = new byte[b.remaining()];
    b.get(f.body);
    return f;
  }

  /** A reply to this request: same order, type, sequence and address, class rspCentral. */
  SusiFrame reply(int serviceStatus, byte[] replyBody)
  {
    SusiFrame r = new SusiFrame();
    r.big = big;
    r.cls = RSP_CENTRAL;
    r.type = type;
    r.seq = seq;
    r.respStatus = serviceStatus;
    r.addrType = addrType;
    r.addrFormat = addrFormat;
    r.addr = addr;
    r.body = replyBody;
    return r;
  }

  /** The body as a reader in the frame's byte order. */
  ByteBuffer in()
  {
    return ByteBuffer.wrap(body).order(big ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
  }

  /** The numbers in the address text after the last ':' ("ip:port:1. 5" gives {1, 5}). */
  int[] addrNumbers()
  {
    String s = addr == null ? "" : addr.substring(addr.lastIndexOf(':') + 1);
    String[] parts = s.split("\\.");
    int[] n = new int[parts.length];
    for (int i = 0; i < parts.length; i++)
      n[i] = Integer.parseInt(parts[i].trim());
    return n;
  }

  byte[] toBytes()
  {
    if (headerType == 1)
      return new byte[] { (byte) (big ? 1 : 2), 1, 0, 0 };
    Out o = new Out(big);
    o.u8(big ? 1 : 2).u8(priority).u8(status).u8(cls).u16(type).u16(seq).u16(multi).u16(0);
    if (cls == RSP_CENTRAL || cls == 4 || cls == MSG_ACK)
      o.u16(respStatus);
    if (addr != null)
    {
      byte[] a = addr.getBytes(StandardCharsets.ISO_8859_1);
      int padded = ((a.length + 2) >> 1) << 1;
      o.u16(addrType).u8(addrFormat).u8(padded).raw(a).raw(new byte[padded - a.length]);
    }
    o.raw(body);
    byte[] msg = o.toBytes();
    int len = msg.length;
    // the header repeats the length at offset 10
    if (big)
    {
      msg[10] = (byte) (len >> 8);
      msg[11] = (byte) len;
    }
    else
    {
      msg[10] = (byte) len;
      msg[11] = (byte) (len >> 8);
    }
    return new Out(big).u8(big ? 1 : 2).u8(2).u16(len).raw(msg).toBytes();
  }

  /** Byte writer in a chosen order, also used for SUSI attributes and XCNAP data. */
  static final class Out
  {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final boolean big;

    Out(boolean big)
    {
      this.big = big;
    }

    Out u8(int v)
    {
      bytes.write(v);
      return this;
    }

    Out u16(int v)
    {
      return big ? u8(v >> 8).u8(v) : u8(v).u8(v >> 8);
    }

    Out u32(int v)
    {
      return big ? u16(v >>> 16).u16(v) : u16(v).u16(v >>> 16);
    }

    Out f32(float v)
    {
      return u32(Float.floatToIntBits(v));
    }

    Out raw(byte[] b)
    {
      bytes.write(b, 0, b.length);
      return this;
    }

    /** Text cut or padded with pad bytes to exactly len bytes. */
    Out text(byte[] t, int len, int pad)
    {
      for (int i = 0; i < len; i++)
        u8(i < t.length ? t[i] : pad);
      return this;
    }

    /** A SUSI attribute: type, status ok, data length, then format, 0 and the data. */
    Out intAttr(int attrType, int value)
    {
      return u16(attrType).u8(0).u8(4).u8(2).u8(0).u32(value);
    }

    Out bytesAttr(int attrType, int format, byte[] data, int paddedLen)
    {
      u16(attrType).u8(0).u8(paddedLen);
      if (paddedLen > 0)
        u8(format).u8(0).raw(data).raw(new byte[paddedLen - data.length]);
      return this;
    }

    int size()
    {
      return bytes.size();
    }

    byte[] toBytes()
    {
      return bytes.toByteArray();
    }
  }
}
