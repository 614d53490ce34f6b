/*
 * Flashes the controller application in two steps, eraseAll and then saveApp. SendFlashCommand
 * sends each step as a single CmdFlash with no retries. It logs in, sends while holding
 * _waitFlashApplication, and waits up to 10 minutes; onCommandEventComplete maps the completion
 * into _flashCmdResult and notifies. Any non-Success result makes run throw with the enum's text
 * as the message, failing the job. Progress runs 0, 1, 30 after the erase and 100 after the burn.
 */
package com.honeywell.cbus.job;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.protocol.commands.CmdEventArgs;
import com.honeywell.cbus.protocol.commands.CmdFlash;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BCommandEventType;
import com.honeywell.cbus.protocol.enums.BFlashCmdResultEnum;
import com.honeywell.cbus.protocol.enums.BFlashCommandEnum;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusFlashApplicationJob flashes an application to a cbus controller
 * 
 */
public class BCBusFlashApplicationJob extends BSimpleJob implements ICommandEventListener  {
  
	//region Type
	@Override
	public Type getType() {return TYPE;}
	public static final Type TYPE = Sys.loadType(BCBusFlashApplicationJob.class);
	//endregion Type

	/////////////////////////////////////////////////////////////////
	// Job
	/////////////////////////////////////////////////////////////////

	@Override
	public void run(Context context) throws Exception {
		setProgress(0);
		// A null device, for example from the no-argument constructor, is rejected here with the
		// same device-down message as an unusable one.
		if(_device == null || _device.isDown() || _device.isFatalFault() || !_device.isRunning() || _device.isDisabled())
			throw new BajaRuntimeException( BCBusNetwork._lex.get("CBusDiscoverPointsJob.DeviceDown", "Device is down!"));

		setProgress(1);
		
		BFlashCmdResultEnum flashResult;
		// The burn is attempted only if the erase reported Success.
		flashResult = SendFlashCommand(BFlashCommandEnum.eraseAll, _timeoutFlashErase);
		if(flashResult == BFlashCmdResultEnum.Success) {
			setProgress(30);
			log().success( BCBusNetwork._lex.get("BCBusFlashApplicationJob.FlashSuccessfullyErased", "Flash successfully erased"));
			flashResult = SendFlashCommand(BFlashCommandEnum.saveApp, _timeoutFlashBurn);
			if(flashResult == BFlashCmdResultEnum.Success) {
				setProgress(100);
				log().success( BCBusNetwork._lex.get("BCBusFlashApplicationJob.ApplicationSuccessfullyFlashed", "Application successfully flashed"));
				// Completes as success explicitly once both steps succeed.
				complete(BJobState.success);
			} else {
				throw new BajaRuntimeException(flashResult.toString());
			}
		} else {
			throw new BajaRuntimeException(flashResult.toString());
		}
	}

	BFlashCmdResultEnum SendFlashCommand(BFlashCommandEnum fc, int timeout) {
		// Defaults to BurningFailed, so every path that never reaches the wait reports failure.
		// That covers a failed login, no client, a disabled device, a controller number of 0, and
		// a send that returns 0.
		BFlashCmdResultEnum result = BFlashCmdResultEnum.BurningFailed;
		try	{
			if(_device.sendLogin(true))	{
				// Holding the monitor from before the send until wait() means the completion
				// callback cannot set the result and notify before this thread is waiting.
				synchronized (_waitFlashApplication) {
					if (_device.getCBusNetwork().getClient() != null && _device.getEnabled() && _device.getControllerNumber() > 0)	{
						CmdFlash cmd = new CmdFlash(_device.getChannelNumber(), _device.getControllerNumber(), _device.getCBusNetwork().getBnaIpAddress().getIpAddress(), fc);
						cmd.setTimeout(timeout);
						// With a retry count of 0, each flash step is sent exactly once.
						cmd.setRetryCount(0);	// do not repeat commands
						cmd.setCommandEventListener(this);
						_flashCmdResult = BFlashCmdResultEnum.BurningFailed;
						// Only a nonzero return from send leads to waiting and reading the
						// callback's result.
						if(_device.getCBusNetwork().getClient().send(cmd) != 0)	{
							_waitFlashApplication.wait(10*60*1000);	// wait for 10 min.
							result = _flashCmdResult;
						}
					}
				}
			}
		} 	catch (InterruptedException e) {
			result = BFlashCmdResultEnum.BurningFailed;
			CBusConsts.trace("SendFlashCommand wait interrupted!", 7);
			LOGGER.log(Level.SEVERE, e.getMessage()+e);
		}	catch (Exception exp) {
			result = BFlashCmdResultEnum.BurningFailed;
			CBusConsts.exception("BDevice-CmdFlash:", exp);
		} finally {
			//logoff after failure also
			_device.sendLogoff(true);
		}		
		// The finally block has already sent a logoff, on every path including a login that
		// returned false.
		return result;
	}

	/////////////////////////////////////////////////////////////////
	// Command Listener Methods
	/////////////////////////////////////////////////////////////////

	/**
	 * Called when response and status received to list of response and status from ISCLIENT. 
	 * @param cmdEvent Receive status when command is executed.
	 */
	@Override
	public void onCommandEventReceived(BCommandEventType cmdEvent, Object sender) {
	}

	/**
	 * Called when a command has completed. Success / Failure.
	 *
	 * @param sender Command object
	 * @param e CmdEventArgs object to report event whenever response code received or job completed. 
	 */
	@Override
	public void onCommandEventComplete(Object sender, CmdEventArgs e) {
		// Completions from anything but CmdFlash are ignored. The result is reset to BurningFailed
		// first, so only the branches below can change it.
		if(sender instanceof CmdFlash) {
			synchronized (_waitFlashApplication) {
				_flashCmdResult = BFlashCmdResultEnum.BurningFailed;
				// Success, or a timeout whose response code is 1, counts as success; for example
				// ErrorTimeout with code 1 gives Success.
				if ((e.getResult() == BClientJobError.Success) || ((e.getResult() == BClientJobError.ErrorTimeout)&&(e.getResponseCode() == 1))) {
					_flashCmdResult = BFlashCmdResultEnum.Success;
				} else {
					// Response codes 112 to 115 map to specific enum values; any other code keeps
					// BurningFailed and logs an error.
					switch(e.getResponseCode()) {
					case 112:
						_flashCmdResult = BFlashCmdResultEnum.NoFlashRom;
						break;
					case 113:
						_flashCmdResult = BFlashCmdResultEnum.ApplicationTooBig;
						break;
					case 114:
						_flashCmdResult = BFlashCmdResultEnum.NotErasable;
						break;
					case 115:
						_flashCmdResult = BFlashCmdResultEnum.BurningFailed;
						break;
					default:
						CBusConsts.error("BDevice-CmdFlash: Command execution failed");
						break;
					}
				}
				_waitFlashApplication.notifyAll();
			}
		}
	}
	/////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////

	public BCBusFlashApplicationJob() { }
	
	public BCBusFlashApplicationJob(BCBusDevice device) {
		_device = device;
	}
	
	private BCBusDevice _device = null;
	private Object _waitFlashApplication = new Object();
	private BFlashCmdResultEnum _flashCmdResult = BFlashCmdResultEnum.BurningFailed;
	/**
	 * Passed to CmdFlash.setTimeout: _timeoutFlashErase for eraseAll and _timeoutFlashBurn for
	 * saveApp.
	 */
	private static int _timeoutFlashErase = 10;
	private static int _timeoutFlashBurn = 20;
	private final static  Logger LOGGER = Logger.getLogger("ClCbus.BCBusFlashApplicationJob");
}
