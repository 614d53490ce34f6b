package com.honeywell.cbus.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.honeywell.cbus.comm.CBusLinkMessage;
import com.honeywell.cbus.enums.BSusiAttributeTypeEnum;
import com.honeywell.cbus.enums.BSusiBoardModeEnum;
import com.honeywell.cbus.enums.BSusiBusModeEnum;
import com.honeywell.cbus.enums.BSusiDestTypeEnum;
import com.honeywell.cbus.enums.BSusiMsgClassEnum;
import com.honeywell.cbus.enums.BSusiMsgType;
import com.tridium.ndriver.datatypes.BIpAddress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;

import org.junit.Test;

/**
 * SUSI frames as the driver writes them and as the BNA sends them, read back through
 * CBusLinkMessage (framing) and CBusMessageFactory (typing and parsing).
 */
public class CBusMessageFactoryTest
{
  private static final BIpAddress BNA = new BIpAddress("127.0.0.1", 2499);
  private static final SusiAddress HOST = new SusiAddress(BSusiDestTypeEnum.host, "Runtime.Driver.Bna");

  /** The requests of the BNA start-up: each frame's length field covers exactly what create() wrote,
      and the frame reads back as the same kind of message with the same tag. */
  @Test
  public void startupRequestsReadBackAsTheSameMessages() throws Exception
  {
    SusiAddress bus = new SusiAddress(BSusiDestTypeEnum.bus, "1", "127.0.0.1", 2499);
    CBusMessage[] requests = {
      new SusiMsgSetBoardMode(BNA, HOST, BSusiBoardModeEnum.configuration),
      new SusiGetLoginKey(BNA, HOST),
      new SusiMsgLogin(BNA, HOST, SusiMsgLogin.keyConvert(0x1234)),
      new SusiMsgSBOC(BNA, HOST, null, 5, 30),
      new SusiMsgSBT(BNA, HOST, BAbsTime.now()),
      new SusiMsgSBUC(BNA, bus, 1, BSusiBusModeEnum.enabled, new SusiAttribute[] {
        new SusiAttribute(BSusiAttributeTypeEnum.baudrate, new Integer(2)),
        new SusiAttribute(BSusiAttributeTypeEnum.own_device_address, new Integer(30)) }),
      new SusiMsgUPA(BNA, bus, 30, new SusiAttribute[] { new SusiAttribute(BSusiAttributeTypeEnum.device_status_list) },
        new float[] { 0 }),
      new SusiMsgTrans(BNA, bus, new byte[] { 1, 2, 3, 4, 5 }, 77),
    };
    for (CBusMessage req : requests)
    {
      String kind = req.getClass().getSimpleName();
      byte[] frame = bytesOf(req);
      assertEquals(kind + " length field", frame.length - 4, CBusMessage.getMsgLength(frame));
      CBusMessage back = read(frame);
      assertEquals(kind, req.getClass(), back.getClass());
      assertEquals(kind + " tag", req.getTag(), back.getTag());
      assertEquals(kind, BSusiMsgClassEnum.reqCentral, back.getMessageClass());
      assertFalse(kind, back.isResponse());
      assertEquals(kind, req.getSusiAddress().getDestType(), back.getSusiAddress().getDestType());
    }
  }

  /** A login-key response is a response with the request's tag, and carries the key. */
  @Test
  public void loginKeyResponseAnswersItsRequest() throws Exception
  {
    SusiGetLoginKey req = new SusiGetLoginKey(BNA, HOST);
    byte[] key = { 0x78, 0x56, 0x34, 0x12 };
    CBusMessage back = read(frame(BSusiMsgClassEnum.RSP_CENTRAL, BSusiMsgType.GET_LOGIN_KEY, req.getSequence(), HOST, key));

    assertTrue(back instanceof SusiGetLoginKey);
    assertTrue(back.isResponse());
    assertTrue(back.isValidResponse());
    assertEquals(req.getTag(), back.getTag());
    assertEquals(0x12345678, ((SusiGetLoginKey) back)._loginKey);
  }

  /** A frame as long as the 2000-byte link buffer holds (length field 1996) is read, not refused as
      corrupted. */
  @Test
  public void frameFillingTheLinkBufferIsRead() throws Exception
  {
    SusiGetLoginKey req = new SusiGetLoginKey(BNA, HOST);
    byte[] key = { 0x78, 0x56, 0x34, 0x12 };
    int pad = 2000 - frame(BSusiMsgClassEnum.RSP_CENTRAL, BSusiMsgType.GET_LOGIN_KEY, req.getSequence(), HOST, key).length;
    byte[] payload = Arrays.copyOf(key, key.length + pad);
    byte[] full = frame(BSusiMsgClassEnum.RSP_CENTRAL, BSusiMsgType.GET_LOGIN_KEY, req.getSequence(), HOST, payload);
    assertEquals(1996, CBusMessage.getMsgLength(full));

    CBusMessage back = read(full);
    assertTrue(back instanceof SusiGetLoginKey);
    assertEquals(0x12345678, ((SusiGetLoginKey) back)._loginKey);
  }

  /** An unsolicited point event: its point address and its float, enum and OEM-string attributes. */
  @Test
  public void pointEventCarriesItsAttributes() throws Exception
  {
    ByteBuffer payload = le();
    payload.writeInt(1000000);
    payload.writeShort(3);
    new SusiAttribute(BSusiAttributeTypeEnum.value_or_state, new Float(21.5f)).write(payload);
    new SusiAttribute(BSusiAttributeTypeEnum.condition, new Integer(0)).write(payload);
    new SusiAttribute(BSusiAttributeTypeEnum.controller_name, "AHU1".getBytes("US-ASCII")).write(payload);
    SusiAddress point = new SusiAddress(BSusiDestTypeEnum.analog_input, "1. 7. 5. 12");

    CBusMessage back = read(frame(BSusiMsgClassEnum.MSG_EVENT, BSusiMsgType.POINT_EVENT, 9, point, payload.toByteArray()));

    assertTrue(back instanceof SusiMsgPE);
    assertFalse(back.isResponse());
    SusiMsgPE pe = (SusiMsgPE) back;
    assertEquals(1, pe.getSusiAddress().getBus());
    assertEquals(7, pe.getSusiAddress().getDevice());
    assertEquals(12, pe.getSusiAddress().getDatapointIdx());
    assertEquals(1000000L, pe.getTimeStamp_1_1_1970());
    SusiAttribute[] attrs = pe.getAttributes();
    assertEquals(3, attrs.length);
    assertEquals(new Float(21.5f), attrs[0].getData());
    assertEquals(BSusiAttributeTypeEnum.condition, attrs[1].getAttributeType());
    assertEquals("AHU1", attrs[2].getOEMString(850));
  }

  /** The driver's keep-alive and the BNA's idle frame both read as an idle-class message. */
  @Test
  public void idleFrameReadsAsIdleMessage() throws Exception
  {
    byte[] idle = bytesOf(new SusiMsgIdle(BNA));
    assertEquals(4, idle.length);
    CBusMessage back = read(idle);
    assertTrue(back instanceof SusiMsgAny);
    assertEquals(BSusiMsgClassEnum.idle, back.getMessageClass());
  }

  /** A frame whose header length disagrees with its pre-header length is refused. */
  @Test
  public void frameWithMismatchedLengthsIsRefused() throws Exception
  {
    byte[] frame = frame(BSusiMsgClassEnum.RSP_CENTRAL, BSusiMsgType.GET_LOGIN_KEY, 5, HOST, new byte[4]);
    frame[14]++; // header length, little-endian low byte
    try
    {
      read(frame);
      fail("corrupt frame accepted");
    }
    catch (Exception e)
    {
      assertEquals("Susi message corrupted", e.getMessage());
    }
  }

  /** A frame too long for the buffer is skipped whole, so the frame after it still reads. */
  @Test
  public void frameAfterAnOversizedFrameStillReads() throws Exception
  {
    SusiGetLoginKey req = new SusiGetLoginKey(BNA, HOST);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(new byte[] { 2, 2, (byte) 0xC4, 0x09 });   // little-endian length 2500
    stream.write(new byte[2500]);
    stream.write(frame(BSusiMsgClassEnum.RSP_CENTRAL, BSusiMsgType.GET_LOGIN_KEY, req.getSequence(), HOST, new byte[4]));
    ByteArrayInputStream in = new ByteArrayInputStream(stream.toByteArray());

    assertTrue(new CBusLinkMessage(2000).receive(in));
    CBusLinkMessage lm = new CBusLinkMessage(2000);
    assertTrue(lm.receive(in));
    CBusMessage back = (CBusMessage) new CBusMessageFactory().makeMessage(lm);
    assertTrue(back instanceof SusiGetLoginKey);
    assertEquals(req.getTag(), back.getTag());
  }

  /** A read that times out before the next frame's first byte leaves no stale pre-header, so the
      frame after the timeout still reads. */
  @Test
  public void aTimeoutBetweenFramesReadsAsIdle() throws Exception
  {
    SusiGetLoginKey req = new SusiGetLoginKey(BNA, HOST);
    byte[] frame = frame(BSusiMsgClassEnum.RSP_CENTRAL, BSusiMsgType.GET_LOGIN_KEY, req.getSequence(), HOST, new byte[4]);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(frame);
    stream.write(frame);
    ByteArrayInputStream bytes = new ByteArrayInputStream(stream.toByteArray());
    InputStream in = new InputStream()
    {
      int read;
      public int read() throws SocketTimeoutException
      {
        if (read++ == frame.length) throw new SocketTimeoutException();   // an idle link between the frames
        return bytes.read();
      }
    };
    CBusLinkMessage lm = new CBusLinkMessage(2000);
    assertTrue(lm.receive(in));
    assertTrue(lm.receive(in));
    assertTrue(lm.receive(in));
    assertEquals(req.getTag(), ((CBusMessage) new CBusMessageFactory().makeMessage(lm)).getTag());
  }

  /** A stream that ends inside a frame's payload reports the end, not a message. */
  @Test
  public void streamEndingInsideAFrameIsNotAMessage() throws Exception
  {
    byte[] frame = frame(BSusiMsgClassEnum.RSP_CENTRAL, BSusiMsgType.GET_LOGIN_KEY, 5, HOST, new byte[4]);
    byte[] cut = java.util.Arrays.copyOf(frame, frame.length - 3);
    assertFalse(new CBusLinkMessage(2000).receive(new ByteArrayInputStream(cut)));
  }

  private static ByteBuffer le()
  {
    ByteBuffer b = new ByteBuffer();
    b.setBigEndian(false);
    return b;
  }

  /** A little-endian SUSI frame as the BNA sends it; responses carry a service_ok status. */
  private static byte[] frame(int cls, int type, int seq, SusiAddress addr, byte[] payload)
  {
    ByteBuffer tail = le();
    if (cls == BSusiMsgClassEnum.RSP_CENTRAL) tail.writeShort(0);
    addr.write(tail);
    tail.write(payload);
    int len = 12 + tail.getLength();
    ByteBuffer b = le();
    b.writeByte(2); b.writeByte(2); b.writeShort(len);
    b.writeByte(2); b.writeByte(1); b.writeByte(0); b.writeByte(cls);
    b.writeShort(type); b.writeShort(seq); b.writeShort(0); b.writeShort(len);
    b.write(tail.toByteArray());
    return b.toByteArray();
  }

  private static byte[] bytesOf(CBusMessage m) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    m.toOutputStream(out);
    return out.toByteArray();
  }

  /** One frame through the link framing and the message factory, as the comm's receive thread does. */
  private static CBusMessage read(byte[] frame) throws Exception
  {
    CBusLinkMessage lm = new CBusLinkMessage(2000);
    assertTrue(lm.receive(new ByteArrayInputStream(frame)));
    return (CBusMessage) new CBusMessageFactory().makeMessage(lm);
  }
}
