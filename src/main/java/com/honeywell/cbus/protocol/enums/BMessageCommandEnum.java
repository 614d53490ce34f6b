/*
 * Lists the command byte values of protocol messages as one frozen enum, covering point reads and
 * writes, alarms, time, log on and off, file and transparent channel transfer, and text and pixel
 * display control. Each int constant is the raw code, and each instance carries it as its ordinal.
 * A received command byte therefore resolves to a typed command through make(int), and a command
 * to send yields its byte through its ordinal. The codes are sparse within 1 to 255 and are not
 * declared in numeric order.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BMessageCommandEnum
  extends BFrozenEnum
{

  public static final int READ_POINT = 1;
  public static final int WRITE_POINT = 64;
  public static final int SEND_POINT = 65;
  /**
   * Declaration order is not numeric order: READ_POINT_NAME (12) sits between codes 65 and 66, so
   * no command's code can be inferred from its neighbour's.
   */
  public static final int READ_POINT_NAME = 12;
  public static final int SEND_REFRESH_POINT = 66;
  public static final int READ_LOCAL_ALARM = 34;
  public static final int READ_CENTRAL_ALARM = 35;
  public static final int SEND_CENTRAL_ALARM = 67;
  public static final int ALARM_INDICATION = 69;
  public static final int ACKNOWLEDGE_ALARM = 68;
  public static final int READ_TIME = 5;
  public static final int WRITE_TIME = 75;
  public static final int LOG_ON = 73;
  public static final int LOG_OFF = 74;
  /**
   * Read and write codes for the same data are not a fixed offset apart: READ_FILE 33 to
   * WRITE_FILE 96 is 63, READ_TIME 5 to WRITE_TIME 75 is 70, and READ_ONLINE_FILE 191 to
   * WRITE_ONLINE_FILE 255 is 64.
   */
  public static final int READ_FILE = 33;
  public static final int WRITE_FILE = 96;
  public static final int NODE_LOOP_BACK = 6;
  public static final int DELAYED_RESPONSE = 10;
  /**
   * Codes of 128 and above do not fit a signed Java byte: (byte)253 is -3, so a command byte has
   * to be widened with & 0xFF before make(int), or a lookup for WRITE_TRANSPARENT_CHANNEL finds no
   * constant.
   */
  public static final int READ_TRANSPARENT_CHANNEL = 189;
  public static final int WRITE_TRANSPARENT_CHANNEL = 253;
  public static final int READ_ONLINE_FILE = 191;
  public static final int WRITE_ONLINE_FILE = 255;
  /**
   * SEND_LOCAL_ALARM (222) lies above the display block rather than beside the other alarm codes
   * 34, 35 and 67 to 69.
   */
  public static final int SEND_LOCAL_ALARM = 222;
  /**
   * Codes 192 to 219 form the text and display block, but not every number in it is used: 197 to
   * 199, 201, 203, 204 and 209 to 218 have no constant.
   */
  public static final int ASCII_TEXT = 192;
  public static final int DEVICE_REQUEST = 193;
  public static final int SEND_KEY_OR_DEVICE = 194;
  public static final int COUNTRY_CODE = 195;
  public static final int CHAR_CONFIG = 196;
  public static final int CURSOR_LEFT = 200;
  public static final int CURSOR_CRLF = 202;
  public static final int CURSOR_CR = 205;
  public static final int SET_PIXEL = 206;
  public static final int CLR_PIXEL = 207;
  public static final int OVR_PIXEL = 208;
  public static final int CONTROL_SEQUENCE = 219;

  /**
   * Only one instance exists per code, and the private constructor lets no other instance take
   * these ordinals, so == and ordinal comparison agree.
   */
  public static final BMessageCommandEnum readPoint = new BMessageCommandEnum(READ_POINT);
  public static final BMessageCommandEnum writePoint = new BMessageCommandEnum(WRITE_POINT);
  public static final BMessageCommandEnum sendPoint = new BMessageCommandEnum(SEND_POINT);
  public static final BMessageCommandEnum readPointName = new BMessageCommandEnum(READ_POINT_NAME);
  public static final BMessageCommandEnum sendRefreshPoint = new BMessageCommandEnum(SEND_REFRESH_POINT);
  public static final BMessageCommandEnum readLocalAlarm = new BMessageCommandEnum(READ_LOCAL_ALARM);
  public static final BMessageCommandEnum readCentralAlarm = new BMessageCommandEnum(READ_CENTRAL_ALARM);
  public static final BMessageCommandEnum sendCentralAlarm = new BMessageCommandEnum(SEND_CENTRAL_ALARM);
  public static final BMessageCommandEnum alarmIndication = new BMessageCommandEnum(ALARM_INDICATION);
  public static final BMessageCommandEnum acknowledgeAlarm = new BMessageCommandEnum(ACKNOWLEDGE_ALARM);
  public static final BMessageCommandEnum readTime = new BMessageCommandEnum(READ_TIME);
  public static final BMessageCommandEnum writeTime = new BMessageCommandEnum(WRITE_TIME);
  public static final BMessageCommandEnum logOn = new BMessageCommandEnum(LOG_ON);
  public static final BMessageCommandEnum logOff = new BMessageCommandEnum(LOG_OFF);
  public static final BMessageCommandEnum readFile = new BMessageCommandEnum(READ_FILE);
  public static final BMessageCommandEnum writeFile = new BMessageCommandEnum(WRITE_FILE);
  public static final BMessageCommandEnum nodeLoopBack = new BMessageCommandEnum(NODE_LOOP_BACK);
  public static final BMessageCommandEnum delayedResponse = new BMessageCommandEnum(DELAYED_RESPONSE);
  public static final BMessageCommandEnum readTransparentChannel = new BMessageCommandEnum(READ_TRANSPARENT_CHANNEL);
  public static final BMessageCommandEnum writeTransparentChannel = new BMessageCommandEnum(WRITE_TRANSPARENT_CHANNEL);
  public static final BMessageCommandEnum readOnlineFile = new BMessageCommandEnum(READ_ONLINE_FILE);
  public static final BMessageCommandEnum writeOnlineFile = new BMessageCommandEnum(WRITE_ONLINE_FILE);
  public static final BMessageCommandEnum sendLocalAlarm = new BMessageCommandEnum(SEND_LOCAL_ALARM);
  public static final BMessageCommandEnum asciiText = new BMessageCommandEnum(ASCII_TEXT);
  public static final BMessageCommandEnum deviceRequest = new BMessageCommandEnum(DEVICE_REQUEST);
  public static final BMessageCommandEnum sendKeyOrDevice = new BMessageCommandEnum(SEND_KEY_OR_DEVICE);
  public static final BMessageCommandEnum countryCode = new BMessageCommandEnum(COUNTRY_CODE);
  public static final BMessageCommandEnum charConfig = new BMessageCommandEnum(CHAR_CONFIG);
  public static final BMessageCommandEnum cursorLeft = new BMessageCommandEnum(CURSOR_LEFT);
  public static final BMessageCommandEnum cursorCrlf = new BMessageCommandEnum(CURSOR_CRLF);
  public static final BMessageCommandEnum cursorCr = new BMessageCommandEnum(CURSOR_CR);
  public static final BMessageCommandEnum setPixel = new BMessageCommandEnum(SET_PIXEL);
  public static final BMessageCommandEnum clrPixel = new BMessageCommandEnum(CLR_PIXEL);
  public static final BMessageCommandEnum ovrPixel = new BMessageCommandEnum(OVR_PIXEL);
  public static final BMessageCommandEnum controlSequence = new BMessageCommandEnum(CONTROL_SEQUENCE);

  /**
   * Example: the command byte 0x4A is 74 and yields logOff; a byte with no constant, such as 2,
   * has no instance.
   */
  public static BMessageCommandEnum make(int ordinal)
  {
    return (BMessageCommandEnum)readPoint.getRange().get(ordinal, false);
  }

  public static BMessageCommandEnum make(String tag)
  {
    return (BMessageCommandEnum)readPoint.getRange().get(tag);
  }

  private BMessageCommandEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Defaults to readPoint, code 1; no command has code 0.
   */
  public static final BMessageCommandEnum DEFAULT = readPoint;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMessageCommandEnum.class);
}
