/*
 * Discovers a controller's data points by sending one user-address-by-name read with the pattern
 * "*" and then waiting on bWaitObject until the command listener reports completion. The worker
 * thread holds bWaitObject while it checks device state, marks point discovery in progress and
 * sends. Its wait() then releases the monitor so onCommandEventComplete or failed can clear the
 * flag and notifyAll. On success the callback stores the command's results in the device, and the
 * worker turns the host's discovery objects into the job result. cmd is shared so failed can
 * cancel the pending command.
 */
package com.honeywell.cbus.job;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.point.BCBusPointDiscoveryPreferences;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesWrite;
import com.honeywell.cbus.protocol.commands.CmdDpUserAddrByNameRead;
import com.honeywell.cbus.protocol.commands.CmdEventArgs;
import com.honeywell.cbus.protocol.commands.ICommand;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BCommandEventType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.job.BJobState;
import javax.baja.job.JobCancelException;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusDiscoverPointsJob discovers all points on remote Controllers.
 */
public class BCBusDiscoverPointsJob extends BNDiscoveryJob implements ICommandEventListener {
	
	//region Type
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BCBusDiscoverPointsJob.class);
	//endregion Type
	BCBusDiscoverPointsJob getThisJob(){
		// Inside the anonymous Runnable, "this" is the Runnable, so this accessor supplies the
		// outer job as the command listener.
		return this;
	}
	/////////////////////////////////////////////////////////////////
	// Job interface
	/////////////////////////////////////////////////////////////////

	@Override
	public void doRun(Context cx) {
		_pointDiscoveryThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized(bWaitObject){
						CBusConsts.trace("In the discover points job" , 2);
						// The guards run in order: device unusable, point discovery already
						// loading, then any other non-idle status. Each one throws before anything
						// is sent and before the in-progress flag is set.
						if(mDevice.isDown() || mDevice.isFatalFault() || mDevice.isDisabled())
							throw new BajaRuntimeException(BCBusNetwork._lex.get("CBusDiscoverPointsJob.DeviceDown", "Device is down!"));
						if(mDevice.getCommunicationStatus() == BCBusDeviceCommunicationStatus.loadingDataPoints)
							throw new BajaRuntimeException(BCBusNetwork._lex.get("CBusDiscoverPointsJob.PointDiscoveryIsInProgress", "Point Discovery already in progress..."));
						if(mDevice.getCommunicationStatus() != BCBusDeviceCommunicationStatus.idle)
							throw new BajaRuntimeException(BCBusNetwork._lex.get("CBusDiscoverPointsJob.DeviceIsBusy", "Device is busy with loading controller text files. Please try after some time!"));


						// Set before sending; cleared again by failed or by
						// onCommandEventComplete, both under bWaitObject.
						mDevice.setPointDiscInProgress(true);
						// Requests every name ("*") using the device's current
						// data-point-description file sequence and code page.
						cmd = new CmdDpUserAddrByNameRead(mDevice.getChannelNumber(), mDevice.getControllerNumber(),
								mDevice.getCBusNetwork().getBnaIpAddress().getIpAddress(),mDevice.getFileTypeSequence(BFileTypeId.DataPointDescription),"*",mDevice.getCodepage());
						cmd.setDevice(mDevice);
						cmd.setCommandEventListener(getThisJob());
						// The listener is attached before sending. Because this thread still holds
						// bWaitObject, the callback's synchronized notify cannot run until the
						// following wait() releases the monitor, so the wake-up cannot be missed.
						mDevice.getCBusNetwork().getClient().send(cmd);
						// Wait until the command has completed
						bWaitObject.wait();


						// Get the discovery objects for the discovered points
						BINDiscoveryObject[] discoveryObjects = mhost.getDiscoveryObjects((BCBusPointDiscoveryPreferences)mhost.getDiscoveryPreferences());

						// Runs after being woken. Discovery objects come from mhost, which only
						// the two-argument constructor sets.
						discoverOk(discoveryObjects);
					}
				} 
				catch(NullPointerException exp) {
					// Any NullPointerException in the worker is reported as "No Points Found".
					// That includes a null mhost or mDevice left by the shorter constructors.
					failed(new BajaRuntimeException( BCBusNetwork._lex.get("CBusDiscoverPointsJob.NoPointsFound", "No Points Found!")));
					LOGGER.log(Level.SEVERE, exp.getMessage()+exp);
					return;
				}
				catch (Exception e) {
					failed(e);
					return;
				}
				// success is called only if the job is still unknown or running, so a failed or
				// canceled state set by the callbacks is kept.
				if (getJobState() == BJobState.unknown || getJobState() == BJobState.running)	{
					success();
				}
			}
		});
		_pointDiscoveryThread.setName("Point Discovery Thread");
		_pointDiscoveryThread.start();		
	}

	@Override
	public void doCancel(Context cx) {
		if (getJobState().isRunning()) {
			setJobState(BJobState.canceling);
			// The interrupt makes wait() throw InterruptedException. The generic handler passes it
			// to failed, which sees the canceling state and calls canceled.
			if (_pointDiscoveryThread != null) _pointDiscoveryThread.interrupt();
		}
	}
	/////////////////////////////////////////////////////////////////
	// Methods
	/////////////////////////////////////////////////////////////////
	@Override
	public void failed(Throwable throwable) {
		// This override can run on the worker thread or inside the completion callback. It first
		// clears the flag and wakes the waiting worker, then cancels any pending command, then
		// chooses between canceled and failed.
		synchronized(bWaitObject){
			mDevice.setPointDiscInProgress(false);			
			bWaitObject.notifyAll();
		}
		if(null != cmd){
			cmd.cancelCommand();
		}
		// Cancellation is recognized by job state or by exception type; everything else is logged
		// and completes as failed.
		if ((getJobState() == BJobState.canceling) || (throwable instanceof InterruptedException) ||	(throwable instanceof JobCancelException)) 
		{
			CBusConsts.trace("Cancel Job .", 2);
			canceled();
		}
		else
		{
			log().failed(BCBusNetwork._lex.get("CBusDiscoverPointsJob.JobFailed", "Job Failed"), throwable);
			complete(BJobState.failed);
		}
	}
	/////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////
	public BCBusDiscoverPointsJob() {
	}

	public BCBusDiscoverPointsJob(BCBusDevice device) {
		mDevice = device;	
	}

	/**
	 * Only this constructor sets mhost, which the worker needs to build the result.
	 */
	public BCBusDiscoverPointsJob(BINDiscoveryHost host, BCBusDevice device) {
		super(host);
		mhost = host;
		mDevice = device;
	}
	/////////////////////////////////////////////////////////////////
	// Command Listener Methods
	/////////////////////////////////////////////////////////////////
	@Override
	public void onCommandEventReceived(BCommandEventType cmdEvent, Object sender) {
		CBusConsts.trace("In job command event received." ,2);
		// Each event adds 2, so progress rises by half a step per event: after 3 events the
		// counter is 6 and progress is (int) 1.5 = 1.
		receivedCommands += 2;
		setProgress((int)(.25 * receivedCommands));
	}

	@Override
	public void onCommandEventComplete(Object sender, CmdEventArgs e) {
		CBusConsts.trace("Command complete in discovery job: "+e.getResponseCode(),2);
		CBusConsts.trace("Sender instance :"+ (sender instanceof CmdDpUserAddrByNameRead) ,2);
		// On success the command's results are stored in the device; if storing throws, the job
		// reports discoverFail with the exception's message.
		if(e.getResult() == BClientJobError.Success) {
			CBusConsts.trace("Inside success of job complete." ,2);
			try {
				mDevice.setDiscoveredPoints((CmdDpUserAddrByNameRead)sender);
				CBusConsts.trace("Before calling getDiscoveryObjects" ,2);
			} catch (Exception exception) {
				discoverFail(exception.getLocalizedMessage());
				LOGGER.log(Level.SEVERE, exception.getMessage()+exception);
			}
		} else {
			// Only a CmdDpPointAttributesRead that got an error response with code 101 is handed
			// to resendCommand. That path returns without clearing the flag or waking the worker.
			// Every other failure clears the device's discovered points and fails the job.
			if(sender instanceof CmdDpPointAttributesRead) {
				if((e.getResult() == BClientJobError.ErrorResponse) && (e.getResponseCode() == 101)) {
					resendCommand((CmdDpPointAttributesRead)sender);
					return;
				} 
			}
			mDevice.setDiscoveredPoints(null);
			failed(new BajaRuntimeException( BCBusNetwork._lex.get("CBusDiscoverPointsJob.ErrorOnDiscover", "Error On Discover")));
		}
		// Wakes the worker after both success and failure, so it can go on to build the result.
		synchronized(bWaitObject)	{
			mDevice.setPointDiscInProgress(false);
			bWaitObject.notifyAll();
		}
	}

	/////////////////////////////////////////////////////////////////
	// Private Methods
	/////////////////////////////////////////////////////////////////		
	private void resendCommand(final ICommand cmd)	{
		// Resends on its own thread so the callback returns at once. It sends only if
		// updateAPPTT(true) returns true, after refreshing the sequence from the device.
		Thread resendFailedCommand = new Thread(
				new Runnable()
				{
					@Override
					public void run() {
						if (mDevice.updateAPPTT(true))	{
							CmdDpPointAttributesWrite cmdwrite = (CmdDpPointAttributesWrite) cmd;
							cmdwrite.setSequence(mDevice.getFileTypeSequence(BFileTypeId.DataPointDescription));
							mDevice.getCBusNetwork().getClient().send((CmdDpUserAddrByNameRead) cmd);
						}
					}
				});
		resendFailedCommand.setName("ResendWriteThread");
		resendFailedCommand.start();
	}

	/////////////////////////////////////////////////////////////////
	// Private local variables
	/////////////////////////////////////////////////////////////////


	Thread _pointDiscoveryThread = null;
	BCBusDevice mDevice;
	/**
	 * Monitor shared by the worker's wait and the notify calls in failed and
	 * onCommandEventComplete.
	 */
	Object bWaitObject = new Object();
	BINDiscoveryHost mhost;
	int MAX_POINT_COUNT = 388;
	/**
	 * Counts 2 per received command event and feeds the progress calculation.
	 */
	int receivedCommands = 0;
	private final static  Logger LOGGER = Logger.getLogger("ClCbus.BCBusDiscoverPointsJob");
	CmdDpUserAddrByNameRead cmd = null;
}
