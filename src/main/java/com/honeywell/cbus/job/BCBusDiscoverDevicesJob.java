/*
 * Runs device discovery for a CBus network on a separate worker thread, so doRun returns at once.
 * The worker refuses to run when the network is down or disabled. It then clears earlier results,
 * waits for the network's init timestamp to become nonzero, and waits again for a settling window
 * after that. Finally it passes the network's discovery objects for the current preferences to
 * discoverOk. doCancel and the worker share _deviceDiscoveryThread: an interrupt during either
 * wait ends the job as canceled instead of failed.
 */
package com.honeywell.cbus.job;

import com.honeywell.cbus.BCBusNetwork;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.job.BJobState;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusDiscoverDevicesJob discovers all devices on the CBus network.
 */
public class BCBusDiscoverDevicesJob extends BNDiscoveryJob {
  
  //region Type
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusDiscoverDevicesJob.class);
  //endregion Type
  
  /////////////////////////////////////////////////////////////////
  // Job interface
  /////////////////////////////////////////////////////////////////
  
  public BCBusDiscoverDevicesJob() {}
  /**
   * The worker reads the network's state and discovery objects through _network. The no-argument
   * constructor leaves it null, so the first check in the worker throws and the catch-all handler
   * fails the job.
   */
  public BCBusDiscoverDevicesJob(BCBusNetwork network) {
    super(network);
    this._network = network;
  }

  @Override
  public void doRun(Context cx) {
    _deviceDiscoveryThread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          if(_network.isDown() || _network.isDisabled())
            throw new BajaRuntimeException(BCBusNetwork._lex.get("CBusDiscoverDevicesJob.NetworkDown", "CBus Network is down!"));
          clearRootDiscoveryObjects();
          
					// Wait for the network to initialize
					while(_network.getLastInitTimeStamp() == 0) {
						// Polls every 2 seconds and raises progress by one each time. Once
						// progress passes 10 it stops waiting even if the timestamp is still 0;
						// starting from 0 that is 11 sleeps, about 22 seconds.
						setProgress(getProgress() + 1);
						Thread.sleep(2*1000);
						if(getProgress() > 10) break;
					}
					// Give the network some time after initialization
					while(_network.getLastInitTimeStamp() != 0 && (Clock.millis() - _network.getLastInitTimeStamp() < MAX_BUFFER_AFTER_INIT)) {
						// Once the timestamp is set, waits in 5-second steps until
						// MAX_BUFFER_AFTER_INIT has elapsed since it. A network initialized 30 s
						// ago gives 18 more sleeps (30, 35 … 115 s elapsed). If the timestamp is
						// still 0, this loop is skipped.
						setProgress(getProgress() + 1);
						Thread.sleep(5*1000);
					}

					BNDiscoveryPreferences prefs = getDiscoveryPreferences();
					BINDiscoveryObject[] discoveryObjects = _network.getDiscoveryObjects(prefs);
					discoverOk(discoveryObjects);
					
        } catch (InterruptedException e) {
          // Only the sleeps throw InterruptedException here, which is how an interrupt from
          // doCancel surfaces.
          canceled();
          return;
        } catch (Exception e) {
          failed(e);
          return;
        }
        // Reached only when neither handler returned early.
        success();
      }
    });
    _deviceDiscoveryThread.setName("Device Discovery Thread");
    _deviceDiscoveryThread.start();
  }
  
  @Override
  public void doCancel(Context cx) {
    // Only a running job moves to canceling; the null check covers a cancel that arrives before
    // doRun created the thread.
    if (getJobState().isRunning()) {
      setJobState(BJobState.canceling);
      if (_deviceDiscoveryThread != null) _deviceDiscoveryThread.interrupt();
    }
  }
  
  /////////////////////////////////////////////////////////////////
  // private local variables
  /////////////////////////////////////////////////////////////////
  
  private Thread _deviceDiscoveryThread = null;
  private BCBusNetwork _network;
  /**
   * 120000 ms, i.e. two minutes of settling time after network initialization.
   */
  public static final int MAX_BUFFER_AFTER_INIT = 1000 * 2 * 60;
}
