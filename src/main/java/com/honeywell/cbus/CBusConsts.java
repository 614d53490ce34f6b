/*
 * Holds the constants shared by the C-Bus driver: message framing sizes, timeouts, error texts and
 * name-field lengths. It also hands out java.util.logging loggers, one named logger for each use
 * case. Callers pick a logger with an integer log-type code, and each logger is created on first
 * use. Codes that match no case fall back to the driver-wide default logger.
 */
package com.honeywell.cbus;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @ingroup CBus
 */
public final class CBusConsts
{

  /**
   * Size of the fixed pre-header that comes before every message; CBusLinkMessage reads exactly
   * this many bytes before it decodes the payload length.
   */
  public static final int PREHDRLENGTH          =  4;
  public static final int HDRLENGTH             = 12;
  public static final int bnaNumEventsOutstanding = 5;

  public static final int bnaEventMsgTimeout = 30;
  /**
   * Holds the same values as PREHDRLENGTH and HDRLENGTH above.
   */
  public static final int preHdrLength        =  4;
  public static final int hdrLength           = 12;
  /*-Message Priority----------------*/
  public static final int defaultPriority =  1;
  /*-Response Data len----------------*/
  public static final int maxNumAttr =  16;

  /**
   * Texts for the kinds of failure a request/response exchange can end in, kept here so every
   * caller reports them in the same words.
   */
  public static final String errMsgCorrupt       = "Susi message corrupted";
  public static final String errMsgTimeout       = "Timeout waiting for response message";
  public static final String errMsgBadResponse   = "Negative response message";
  public static final String errMsgNoResponseData= "Response message has no valid data";
  public static final String errMsgUnsuppAttr    = "Unsupported attribute";

  /**
   * The dotted names make each use-case logger a child of the HoneywellCBusDriver logger in the
   * java.util.logging hierarchy, so a level set on the parent reaches any child that has no level
   * of its own.
   */
  public static final String strLogName               = "HoneywellCBusDriver";
  public static final String strScheduleLogName       = "HoneywellCBusDriver.Schedule";
  public static final String strPointsLogName         = "HoneywellCBusDriver.Points";
  public static final String strAlarmsLogName         = "HoneywellCBusDriver.Alarms";
  public static final String strMessageLogName        = "HoneywellCBusDriver.Messages";
  public static final String strWorkerLogName         = "HoneywellCBusDriver.Worker";
  public static final String strNetworkLogName        = "HoneywellCBusDriver.Network";
  public static final String strDeviceLogName         = "HoneywellCBusDriver.Device";
  public static final String strParameterLogName      = "HoneywellCBusDriver.Parameter";
  public static final String strDebugLogName          = "HoneywellCBusDriver.Debug";
  public static final String strSubscriptionLogName   = "HoneywellCBusDriver.Subscription";

  /**
   * Codes passed to log(int) and the overloads that take a logMethodType; each value selects one
   * of the named loggers below.
   */
  public static final int DEFAULT_LOG      = 0x00;
  public static final int SCHEDULE_LOG     = 0x01;
  public static final int POINTS_LOG       = 0x02;
  public static final int ALARMS_LOG       = 0x03;
  public static final int MESSAGES_LOG     = 0x04;
  public static final int WORKER_LOG       = 0x05;
  public static final int NETWORK_LOG      = 0x06;
  public static final int DEVICE_LOG       = 0x07;
  public static final int PARAMETER_LOG    = 0x08;
  public static final int DEBUG_LOG        = 0x09;
  public static final int SUBSCRIPTION_LOG = 0x0A;

  /* -- Default Logger for the driver -------------------------------------------------------------------------------*/
  public static Logger log = null;
  /* ----------------------------------------------------------------------------------------------------------------*/
  
  /*-- Loggers for different types of use-cases ---------------------------------------------------------------------*/
  //---- 1. Schedule log
  public static Logger scheduleLog = null;
  //---- 2. Points log
  public static Logger pointsLog = null;
  //---- 3. Alarms log
  public static Logger alarmsLog = null;
  //---- 4. Message log
  public static Logger messagesLog = null;
  //---- 5. Worker log
  public static Logger workerLog = null;
  //---- 6. Network log
  public static Logger networkLog = null;
  //---- 7. Device log
  public static Logger deviceLog = null;
  //---- 8. Parameter log
  public static Logger parameterLog = null;
  //---- 9. Debug log
  public static Logger debugLog = null;
  //---- 10. Subscription log
  private static Logger subscriptionLog = null;
  
  /* ----------------------------------------------------------------------------------------------------------------*/

  public static final Logger log ()
  {
    // Created lazily; Logger.getLogger returns the same instance for the same name, so a repeated
    // creation still gives the same logger.
    if (log == null)
    {
      log = Logger.getLogger(CBusConsts.strLogName);
    }
    return log;
  }
  public static void trace(String msg)
  {
    log().finer(msg);
  }
  public static void message(String msg)
  {
    log().info(msg);
  }
  public static void error(String msg) {
    log().warning(msg);
  }
  public static void exception ( String msg, Exception ex )
  {
    // The exception is appended through its toString, so the message and exception class reach the
    // log but the stack trace does not.
    log().log(Level.SEVERE, msg + "\n" + ex);
  }



  /**
   * Use case based logger for the given log type.
   * @return the logger for the log type, or the default logger
   */
  public static final Logger log(int logType)
  {
    // Each case creates its logger on first request and caches it in the matching static field.
    // Any code not listed, such as 0x0B, goes to the default branch and gets the
    // HoneywellCBusDriver logger.
    switch(logType)
    {
      case SCHEDULE_LOG:
        if (scheduleLog == null)
        {
          scheduleLog = Logger.getLogger(CBusConsts.strScheduleLogName);
        }
        return scheduleLog;
      case POINTS_LOG:
        if (pointsLog == null)
        {
          pointsLog = Logger.getLogger(CBusConsts.strPointsLogName);
        }
        return pointsLog;
      case ALARMS_LOG:
        if (alarmsLog == null)
        {
          alarmsLog = Logger.getLogger(CBusConsts.strAlarmsLogName);
        }
        return alarmsLog;
      case WORKER_LOG:
        if (workerLog == null)
        {
          workerLog = Logger.getLogger(CBusConsts.strWorkerLogName);
        }
        return workerLog;
      case NETWORK_LOG:
        if (networkLog == null)
        {
          networkLog = Logger.getLogger(CBusConsts.strNetworkLogName);
        }
        return networkLog;
      case DEVICE_LOG:
        if (deviceLog == null)
        {
          deviceLog = Logger.getLogger(CBusConsts.strDeviceLogName);
        }
        return deviceLog;
      case PARAMETER_LOG:
        if (parameterLog == null)
        {
          parameterLog = Logger.getLogger(CBusConsts.strParameterLogName);
        }
        return parameterLog;
      case DEBUG_LOG:
        if (debugLog == null)
        {
          debugLog = Logger.getLogger(CBusConsts.strDebugLogName);
        }
        return debugLog;
      case SUBSCRIPTION_LOG:
        if (subscriptionLog == null)
        {
          subscriptionLog = Logger.getLogger(CBusConsts.strSubscriptionLogName);
        }
        return subscriptionLog;
      case MESSAGES_LOG:
        if(messagesLog == null)
        {
          messagesLog = Logger.getLogger(CBusConsts.strMessageLogName);
        }
        return messagesLog;
      case DEFAULT_LOG: // Explicit fall-through
      default:
        if(log == null)
        {
          log = Logger.getLogger(CBusConsts.strLogName);
        }
    }
    // Reached only from the default branch, because every other case returns early.
    return log;
  }

  /**
   * These overloads use the same levels as the single-argument versions above (finer, info,
   * warning), but route the message to the logger chosen by logMethodType.
   */
  public static void trace(String msg, int logMethodType)
  {
    log(logMethodType).finer(msg);
  }
  public static void message(String msg, int logMethodType)
  {
    log(logMethodType).info(msg);
  }
  public static void error(String msg, int logMethodType) {
    log(logMethodType).warning(msg);
  }

  /**
   * isLoggable(Level.FINER) is true whenever the logger's effective level lets trace() write.
   */
  public static boolean isTraceOn(int logMethodType)
  {
    return log(logMethodType).isLoggable(Level.FINER);
  }

  //
  // CB-WorkBench Project related members
  //
  public static final int controllerNameLength = 15;
  /**
   * Fixed field widths, in characters, for names and texts in the workbench project data.
   */
  public static final int programNameLength    = 18;
  public static final int pointNameLength      = 18;
  public static final int stateTextLength      = 18;
  public static final int UnitTextLength       =  3;
  public static final int toolNameLength       =  8;
  public static final int toolVerLength        = 10;
  public static final int TIME_SCHEDULE_NAME_LENGTH = 18;

  //
  // Default Code Page
  public static final int DEFAULT_CODE_PAGE = 437 ;

  /**
   * Value in milliseconds.
   */
  public static final int DEFAULT_WAIT_TIMEOUT     = 600000;  // 10 minutes
  public static final String BNA_NAME = "Runtime.Driver.Bna";
  public static final int TIME_SYNC_HOUR           = 4;
  /**
   * 2*1000 gives 2000 ms for each short-service attempt, and the next constant allows up to 3
   * attempts.
   */
  public static final int CMD_SHORT_SERVICE_TIMEOUT= 2*1000 ; //Worksheet Short Service Timeout
  public static final int CMD_SHORT_SERVICE_RETRY_COUNT = 3 ;
  public static final int TP_DELETE_CREATE_DELAY   = 100;  //  delay to be include in delete and create a TP
  /**
   * The longer delay, 300 ms against 100 ms, is the one used after a timeout.
   */
  public static final int TP_DELETE_CREATE_DELAY_LONG = 300;  //  delay to be include in delete and create a TP  in case of time out
  public static final int MAX_ALLOWED_FILE_LOADER  = 3;
  public static final int DESCRIPTORTEXT_ARRAY_LENGTH = 255;

}
