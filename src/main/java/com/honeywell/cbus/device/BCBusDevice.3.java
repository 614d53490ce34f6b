/*
 * Sends requests to a controller on the bus and can block the caller until a reply arrives or the
 * wait times out. Each request method follows the same path: it checks that the network's client
 * exists, builds a command addressed by channel, controller number and the BNA IP address,
 * registers this device as the command's event listener, and hands it to the client. In blocking
 * mode the caller then waits on a monitor kept for that command type. Another thread must notify
 * that same monitor to end the wait early; otherwise it ends after 600000 ms.
 */
package com.honeywell.cbus.device;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BXCnapAlarmCategoryEnum;
import com.honeywell.cbus.protocol.commands.CmdLogOnOff;
import com.honeywell.cbus.protocol.commands.CmdReadAPPTT;
import com.honeywell.cbus.protocol.commands.CmdReadCentralAlarm;
import com.honeywell.cbus.protocol.commands.CmdReadControllerInfo;
import com.honeywell.cbus.protocol.commands.CmdReadTime;
import com.honeywell.cbus.protocol.commands.CmdWriteTime;
import com.honeywell.cbus.protocol.enums.BCommandEventType;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import javax.baja.sys.BAbsTime;

public class BCBusDevice extends BNDevice implements ICommandEventListener, IPointRefreshListener, 
													BINPollable {
	/**
	 * Read by sendLogin and sendLogoff to skip a request when the device is already in the wanted
	 * state.
	 */
	boolean _isLoggedIn = false;
	 /**
	  * One monitor per request type, so a wait for one kind of reply is never ended by a notify
	  * meant for another. Object.wait releases the monitor, so a second caller can enter and send
	  * while the first is still waiting.
	  */
	 Object _waitAPPTT= new Object(); ;
	 Object _waitContInfo= new Object();
	 Object _waitLogin = new Object();
	 Object _waitLogoff = new Object();
	 Object _waitReadTime = new Object();
	 /**
	  * Volatile so other threads see the latest value without taking _waitContInfo. It starts at
	  * construction time and moves forward only when updateControllerInfo puts a request on the
	  * network.
	  */
	 volatile BAbsTime _lastContrInfoUpdateTimeSent = BAbsTime.now();
	
	//*************************************************************
	//							COMMANDS
	//*************************************************************
	public boolean sendLogin(boolean waitForCompletion){
		boolean success= false;
		try{
			// Returns true without sending anything, so repeated calls are harmless.
			if(_isLoggedIn)
			{
				return true;
			}
			synchronized(_waitLogin){
				// If the client is missing, the device is disabled or the controller number is
				// zero or less, nothing is sent and the method returns false.
				if(getCBusNetwork().getClient()!= null && getEnabled() && getControllerNumber()>0){
					CmdLogOnOff cmd= new CmdLogOnOff(getChannelNumber(), getControllerNumber(), 
							getCBusNetwork().getBnaIpAddress().getIpAddress(), true);
					cmd.setCommandEventListener(this);
					// A nonzero result from send counts as success. Without one, the method never
					// waits.
					success= getCBusNetwork().getClient().send(cmd) !=0;
					if(waitForCompletion){
							if(success)
								_waitLogin.wait(600000L);
						}
				 }
			  }
		 }catch(InterruptedException e){
				success= false;
				CBusConsts.trace("sendLogin wait interrupted!", 7);
		}catch(Exception exp){
			success= false;
			CBusConsts.exception("BDevice-CmdLogOn:", exp);
		}
		return success;
	}
	
	/**
	 * Mirrors sendLogin, but sends a log-off command and returns true at once when no session is
	 * open.
	 */
	public boolean sendLogoff(boolean waitForCompletion){
		boolean success= false;
		try{
			if(!_isLoggedIn)
			{
				return true;
			}
			synchronized (_waitLogoff){
				if(getCBusNetwork().getClient()!= null && getEnabled() && getControllerNumber()>0){
					CmdLogOnOff cmd= new CmdLogOnOff(getChannelNumber(), getControllerNumber(), 
							getCBusNetwork().getBnaIpAddress().getIpAddress(), false);
					cmd.setCommandEventListener(this);
					success= getCBusNetwork().getClient().send(cmd) !=0;
					if(waitForCompletion){
							if(success)
								_waitLogoff.wait(600000L);
							
						}
				}
			}
			
		}catch(InterruptedException e){
			success= false;
			CBusConsts.trace("sendLogoff wait interrupted!", 7);
		}catch(Exception exp){
			success= false;
			CBusConsts.exception("BDevice-CmdLogOff:", exp);
		}
		return success;
	}
	
	/**
	 * Unlike login, this sends whenever a client exists, without checking the enabled flag or the
	 * controller number.
	 */
	public boolean updateAPPTT(boolean waitForCompletion){
		boolean success= false;
		try{
			synchronized(_waitAPPTT){
				if(getCBusNetwork().getClient()!= null){
					CmdReadAPPTT cmd = new CmdReadAPPTT(
											getChannelNumber(), 
											getControllerNumber(), 
											getCBusNetwork().getBnaIpAddress().getIpAddress(),
											false);
					cmd.setCommandEventListener(this);
					success = getCBusNetwork().getClient().send(cmd) !=0;
					if(waitForCompletion ){
							// Blocking call
							if(success){
								long start = System.currentTimeMillis();
								_waitAPPTT.wait(600000L);
								// Object.wait does not report whether it timed out, so the elapsed
								// time is measured instead. A notify after 2000 ms leaves success
								// true; a return after 600000 ms or more sets it to false.
								if((System.currentTimeMillis() - start) >= 600000L)
								{
									success = false;
								}
							}
						}
				}
			}
		}catch(InterruptedException e){
			success= false;
		}catch(Exception exp){
			success= false;
			CBusConsts.exception("BDevice-UpdateControllerInfo:", exp);
		}
		return success;
	}
	
	
	/**
	 * The result only says the read request was sent and the wait ended. It does not carry the
	 * clock value.
	 */
	public boolean getControllerClock(boolean waitForCompletion){
		boolean success= false;
		try{
			synchronized(_waitReadTime){
				if(getCBusNetwork().getClient()!= null){
						CmdReadTime cmd = new CmdReadTime(getChannelNumber(), getControllerNumber(), 
								getCBusNetwork().getBnaIpAddress().getIpAddress());
						cmd.setCommandEventListener(this);
						success = getCBusNetwork().getClient().send(cmd) !=0;
						if(waitForCompletion){
							if(success)	//Stop everything until we get the clock update back
								_waitReadTime.wait(600000L);
						}
					}
			}
		}catch(InterruptedException e){
			success= false;
			CBusConsts.trace("getControllerClock wait interrupted!", 7);
		}catch(Exception exp){
			success= false;
			CBusConsts.exception("BDevice-getControllerClock:", exp);
		}
		return success;
	}

	/**
	 * Stamps the command with this station's current time. Send errors are logged, and the caller
	 * gets no result.
	 */
	public void doSendTimeSynchronization(){
		CBusConsts.trace("Sending Time Synchronization in process..", 7);
		try{
			if(getCBusNetwork().getClient()!= null){
				CmdWriteTime writeTime= new CmdWriteTime(getChannelNumber(), getControllerNumber(), 
						getCBusNetwork().getBnaIpAddress().getIpAddress());
				writeTime.setTime(BAbsTime.now());
				writeTime.setCommandEventListener(this);
				
				getCBusNetwork().getClient().send(writeTime);
			}
		}catch(Exception exp){
			CBusConsts.exception("BDevice-doSendTimeSynchronization:", exp);
		}
	}
	
	/**
	 * The command carries the device code page as well as the alarm category. There is no
	 * try/catch here, so an exception from building or sending reaches the caller.
	 */
	public void doReadAllAlarms(BXCnapAlarmCategoryEnum cateogry){
		CBusConsts.trace("Inside read all alarms.", 3);
		CmdReadCentralAlarm cmdReadAllAlarms = new CmdReadCentralAlarm(getChannelNumber(), 
				getControllerNumber(), 
				getCBusNetwork().getBnaIpAddress().getIpAddress(), 
				cateogry);
		cmdReadAllAlarms.setCommandEventListener(this);
		cmdReadAllAlarms.setCodePage(getCodepage());
		getCBusNetwork().getClient().send(cmdReadAllAlarms);
	}
 	
  
	public boolean updateControllerInfo(boolean waitForCompetion){
		boolean success= false;
		CBusConsts.trace("Started updating ControllerInfo for Controller -> "+ getControllerNumber(), 7);
		try{
			synchronized(_waitContInfo){
				if(getCBusNetwork().getClient()!= null && getEnabled() && getControllerNumber()>0){
					CmdReadControllerInfo cmd= new CmdReadControllerInfo(getChannelNumber(), getControllerNumber(), 
							getCBusNetwork().getBnaIpAddress().getIpAddress(), false);
					cmd.setCommandEventListener(this);
					success = getCBusNetwork().getClient().send(cmd) !=0;
					if(success){	// Success means we have put data on the CBus network and are waiting for the reply
						// Recorded only after a successful send, so the timestamp marks the last
						// request actually put on the network.
						_lastContrInfoUpdateTimeSent= BAbsTime.now(); //Set Last update time for comparison
					}
					if(waitForCompetion ){
							// Blocking call
							if(success){
								_waitContInfo.wait(600000L);
							}
					}
				}
			  }
			}catch(InterruptedException e)
			 {
				success= false;
				CBusConsts.trace("updateControllerInfo wait interrupted!", 7);
			 }catch(Exception exp){
				success= false;
				CBusConsts.exception("BDevice-UpdateControllerInfo:", exp);
			}
		return success;
	}
	
	//*************************************************************
	//								CMD CALLBACK
	//*************************************************************
	@Override
	public void onCommandEventReceived( BCommandEventType cmdEvent, Object sender) {
		// Only logs the event's ordinal at trace level 4.
		CBusConsts.trace("Command Type :"+ cmdEvent.getOrdinal(), 4);
	}

}
