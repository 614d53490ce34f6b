/*
 * Declares a discovery job bound to a discovery host that adds no behavior of its own; running,
 * progress and results all come from BNDiscoveryJob.
 */
package com.honeywell.cbus.job;

import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BNDiscoveryJob;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusDiscoverParametersJob is a discovery job for a discovery host.
 */
public class BCBusDiscoverParametersJob extends BNDiscoveryJob {

  //region Type
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusDiscoverParametersJob.class);
  //endregion Type

  /////////////////////////////////////////////////////////////////
  // Job
  /////////////////////////////////////////////////////////////////
  public BCBusDiscoverParametersJob()
  {
  }

  public BCBusDiscoverParametersJob(BINDiscoveryHost host) 
  {
    // The host goes only to the superclass; this class keeps no reference to it.
    super(host);
  }
}
