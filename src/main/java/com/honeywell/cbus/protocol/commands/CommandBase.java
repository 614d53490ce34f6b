/*
 * Base for bus commands: it turns a subclass's create_messages output into the list the library
 * sends, keeps a per-target count of commands in flight and relays progress and completion to one
 * ICommandEventListener. Calls are expected in the order createMessages, commandSent, any number
 * of messagesReceived, then commandFinished. The count rises in commandSent and falls in
 * commandFinished only after commandSent ran. It lives in a static map shared by all instances,
 * keyed by address, bus and device, and every access synchronizes on that map.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.XCnapMsgInternetworkAddress;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BCommandEventType;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Base class for most CBUS commands
 */
public class CommandBase implements ICommand
{
  /**
   * Stays -1, together with the bus number, when the constructor gets a negative device, so the
   * running-count key then ends in ":-1:-1".
   */
  private Integer _targetDevice = new Integer(-1);
  private Integer _targetBusNo = new Integer(-1);
  private String _bnaIpaddress = "";

  private boolean _cmdSent;
  private Object _waitObject;
  protected int bytesProcessed;

  private static Map runningCommands = new HashMap();

  public Object userObject;

  int nTimeOut;
  int nRetryCount;
  boolean bUseExtendedAddress;

  ICommandEventListener mCmdListener;
  BCBusDevice mDevice;

  /**
   * Shared message-ID counter, changed only inside the synchronized getMessageID.
   */
  static int MSGID=0;

  private boolean commandCanceled = false;

  public CommandBase(int busNo,int targetdevice,String bnaIpAddress,boolean bUseExtendedAddress)
  {
    this.bUseExtendedAddress = bUseExtendedAddress;
    if (targetdevice >= 0)
    {
      this._targetDevice = new Integer(targetdevice);
      this._targetBusNo = new Integer(busNo);
      this._bnaIpaddress = bnaIpAddress;
      // Reading the count here creates a zero entry for a new target; the three-argument
      // constructor skips this and leaves extended addressing off.
      getRunningCommands(busNo,targetdevice,_bnaIpaddress);
    }
  }

  public CommandBase(int busNo,int targetDevice,String bnsIpAddress)
  {
    if (targetDevice >= 0)
    {
      this._targetDevice = new Integer(targetDevice);
      this._targetBusNo = new Integer(busNo);
      this._bnaIpaddress = bnsIpAddress;
    }
  }

  public boolean isCommandCanceled()
  {
    return commandCanceled;
  }

  public void commandFinished(List listResponses, BClientJobError result,int errorCode)
  {

    CBusConsts.trace("inside command base command finished: "+result.getOrdinal()+" --> Errodr code :"+errorCode,4);
    // Guards against a second commandFinished, or one without commandSent, lowering the count
    // again or notifying the listener twice; the count never drops below 0.
    if (_cmdSent)
    {
      _cmdSent = false;
      synchronized(runningCommands)
      {
        int iCnt = getRunningCommands(_targetBusNo,_targetDevice,_bnaIpaddress);    //number of current running commands 
        if(iCnt > 0)
        {
          iCnt--;
          runningCommands.put(getRunningCommandsKey(_targetBusNo,_targetDevice,_bnaIpaddress), new Integer(iCnt));
        }
      }
      
      if (null != mCmdListener)
      {
        try 
        {
          CBusConsts.trace("command finished.",4);
          mCmdListener.onCommandEventComplete(this, new CmdEventArgs(result, errorCode));
        }
        catch (Exception e)
        {
          // Listener exceptions are logged and swallowed so they do not reach the caller of
          // commandFinished.
          CBusConsts.exception("Unable to onCommandEventComplete",e);
        }
      }
      else 
        CBusConsts.trace("Listener null.",4);
    }
  }

  public void commandSent()
  {
    _cmdSent = true;
    synchronized(runningCommands)
    {
      int iCnt = getRunningCommands(_targetBusNo,_targetDevice,_bnaIpaddress);    //number of current running commands 
      iCnt++;

      runningCommands.put(getRunningCommandsKey(_targetBusNo,_targetDevice,_bnaIpaddress), new Integer(iCnt));
      CBusConsts.trace("CommandBase : commandSent : running commands for target device is :"+getRunningCommands(_targetBusNo.intValue(),_targetDevice.intValue(),_bnaIpaddress) +
        " --> bus no :"+_targetBusNo.intValue()+" --> device id :"+_targetDevice.intValue()+" --> Command :"+getClass().toString(),4);

    }
  }

  /**
   * Forces one target's count back to 0 regardless of commands still marked sent; their later
   * commandFinished calls then stop at 0 instead of going negative.
   */
  public static void clearRunningCommands(int busNo,int targetDevice,String bnaIpAddress)
  {
    synchronized(runningCommands)
    {
      runningCommands.put(getRunningCommandsKey(busNo,targetDevice,bnaIpAddress),new Integer(0));
    }
  }

  public List createMessages(int maxdatalen)
  {
    bytesProcessed = 0;

    // The cast requires create_messages to return a LinkedList, as the base version and the write
    // commands do.
    LinkedList messages = (LinkedList)create_messages(maxdatalen);

    if (bUseExtendedAddress==true) 
    {
      Iterator it = messages.iterator();

      while (it.hasNext())
      {
        XCnapMessage msg = (XCnapMessage)it.next();

        // With extended addressing every message carries an internetwork address built from the
        // target device number.
        msg.setAddress(new XCnapMsgInternetworkAddress(_targetDevice.intValue()));
      }
    }

    return messages;

  }

  public void messagesReceived(int jobId,int respMsgCount, XCnapMessage lastMsg)
  {
    CBusConsts.trace("Message received of command",4);
    if (mCmdListener!= null) 
    {
      mCmdListener.onCommandEventReceived(BCommandEventType.messagereceived, this);
    }  
  }

  public static int getRunningCommands(int busNo,int targetdevice,String bnsIpAddress)
  {
    int cnt = 0;
    String key = getRunningCommandsKey(busNo,targetdevice, bnsIpAddress);

    synchronized(runningCommands)
    {
      if (runningCommands.containsKey(key))
      {
        cnt = (Integer)runningCommands.get(key);
      }
      else
      {
        // A lookup for an unknown target stores a 0 entry, so merely reading a count also grows
        // the map.
        runningCommands.put(key, new Integer(cnt));
        CBusConsts.trace("commandbase : Get running commands : Key not found ",4);
      }
    }

    return cnt;

  }

  static String getRunningCommandsKey(int busNo,int deviceNo,String bnaIpAddress)
  {
    // Address, bus and device are joined by colons, so the same device number on another bus or
    // address gets its own count.
    return bnaIpAddress+":"+busNo+":"+ deviceNo;
  }

  protected List create_messages(int maxdatalen)
  {
    CBusConsts.trace("Inside Commandbase create messages.",4);
    return new LinkedList();
  }

  public void setCommandEventListener(ICommandEventListener eventListener) 
  {
    mCmdListener = eventListener;
  }

  public void setDevice(BCBusDevice device)
  {
    mDevice = device;
  }

  public void setWaitObject(Object waitObj) {_waitObject = waitObj;}
  public Object getWaitObject() {return _waitObject;}

  public int getCodePage()
  {
    // 437 is returned when no device has been set.
    return null == mDevice ? 437 : mDevice.getCodepage();
  }

  public int getTargetDevice()
  {
    return _targetDevice;
  }

  public int getTargetBusNumber()
  {
    return _targetBusNo;
  }

  public int getRetryCount()
  {
    return nRetryCount;
  }

  public void setRetryCount(int retryCount)
  {
    nRetryCount=retryCount;
  }

  public int getTimeout()
  {
    return nTimeOut;
  }


  public void setTimeout(int timeout)
  {
    nTimeOut=timeout;
  }

  public synchronized static int getMessageID()
  {
    // IDs run 1 to 254 and then wrap to 0, giving 253, 254, 0, 1; the static synchronized method
    // keeps two threads from reading the counter mid-update.
    MSGID++;
    if (MSGID>=255)
    {
      MSGID=0;
    }

    return MSGID;
  }

  public void cancelCommand()
  {
    // Only sets the flag that isCommandCanceled returns; nothing in this class reads it.
    commandCanceled = true;
  }
}
