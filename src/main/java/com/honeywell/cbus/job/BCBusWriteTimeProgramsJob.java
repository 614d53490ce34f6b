/*
 * Writes one time program to a controller synchronously inside the job's run. It checks that the
 * device is present and usable, calls writeTimeProgram, and turns a false return into a job
 * failure with a retry message. Elapsed ticks are traced only after a successful write. With the
 * no-argument constructor _device is null, so run always fails with the device-down message.
 */
package com.honeywell.cbus.job;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.schedule.BCBusTimeProgram;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusWriteTimeProgramsJob uploads time programs to controller
 * 
 */
public class BCBusWriteTimeProgramsJob extends BSimpleJob {

	//region Type
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BCBusWriteTimeProgramsJob.class);
	//endregion Type

	/////////////////////////////////////////////////////////////////
	// Job interface
	/////////////////////////////////////////////////////////////////
	@Override
	public void run(Context cx) throws Exception {
		if(_device == null || _device.isDown() || _device.isFatalFault() || !_device.isRunning() || _device.isDisabled())
			throw new BajaRuntimeException( BCBusNetwork._lex.get("CBusDiscoverPointsJob.DeviceDown", "Device is down!"));

		long t1 = Clock.ticks();
		// The boolean result is the only failure signal checked here; exceptions from
		// writeTimeProgram propagate and fail the job too.
		if(!_device.writeTimeProgram(_timeProgram)) {
			throw new BajaRuntimeException( BCBusNetwork._lex.get("CBusWriteTimeProgramsJob.WriteTimeProgramFailed", "Failed to write the time program to controller. Please try after some time!"));	
		}
		
		CBusConsts.trace("BCBusWriteTimeProgramsJob::run write time program job executed ("+(Clock.ticks()-t1)+"ms)", 9);
	}

	/////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////
	public BCBusWriteTimeProgramsJob() { }
	
	/**
	 * Device and time program are stored for run; only this constructor sets _timeProgram.
	 */
	public BCBusWriteTimeProgramsJob(BCBusDevice device, BCBusTimeProgram timeProgram) {
		_device = device;
		_timeProgram = timeProgram;
	}
	
	/////////////////////////////////////////////////////////////////
	// private local variables
	/////////////////////////////////////////////////////////////////
	private BCBusDevice _device;	
	private BCBusTimeProgram _timeProgram;
}
