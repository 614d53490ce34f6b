/*
 * Reads time programs from a controller synchronously inside the job's run. It first checks that
 * the device is present and usable, then calls readTimePrograms with the force flag given at
 * construction and traces the elapsed ticks. Any exception from readTimePrograms propagates out of
 * run and fails the job.
 */
package com.honeywell.cbus.job;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;

import javax.baja.job.BSimpleJob;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusReadTimeProgramsJob downloads time programs from controller
 * 
 */
public class BCBusReadTimeProgramsJob extends BSimpleJob {

	//region Type
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BCBusReadTimeProgramsJob.class);
	//endregion Type

	/////////////////////////////////////////////////////////////////
	// Job interface
	/////////////////////////////////////////////////////////////////
	@Override
	public void run(Context cx) throws Exception {
		if(_device == null || _device.isDown() || _device.isFatalFault() || !_device.isRunning() || _device.isDisabled())
			throw new BajaRuntimeException( BCBusNetwork._lex.get("CBusDiscoverPointsJob.DeviceDown", "Device is down!"));

		// The tick count before the read is subtracted afterwards and traced as milliseconds.
		long t1 = Clock.ticks();
		_device.readTimePrograms(_forceLoadForOldCtrlFirmware);
		CBusConsts.trace("BCBusReadTimeProgramsJob::run read time program job executed ("+(Clock.ticks()-t1)+"ms)", 9);
	}

	/////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////
	public BCBusReadTimeProgramsJob() { }
	
	/**
	 * The force flag is stored for run and passed unchanged to readTimePrograms.
	 */
	public BCBusReadTimeProgramsJob(BCBusDevice device, boolean forceLoadForOldCtrlFirmware) {
		_device = device;
		_forceLoadForOldCtrlFirmware = forceLoadForOldCtrlFirmware;
	}
	
	/////////////////////////////////////////////////////////////////
	// private local variables
	/////////////////////////////////////////////////////////////////
	private Thread _thread = null;
	private BCBusDevice _device;	
	/**
	 * Forwarded as the only argument to readTimePrograms.
	 */
	private boolean _forceLoadForOldCtrlFirmware;
}
