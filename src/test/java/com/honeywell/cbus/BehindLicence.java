package com.honeywell.cbus;

import com.honeywell.cbus.comm.CBusListener;
import com.honeywell.cbus.comm.CBusTcpEventListener;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BCBusTextFileStatus;
import com.tridium.ndriver.comm.tcp.TcpLinkLayer;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;

import standin.bna.BnaStandIn;
import standin.station.Station;

/**
 * Test helper: a station with a BCBusNetwork pointed at a BNA stand-in on 127.0.0.1. The licence
 * manager refuses every feature, so the network's own start stops at its licence check; tests begin
 * behind it: {@link #link()} does with the network's public members what initializeNetwork() does
 * after that check.
 */
public class BehindLicence
{
  public final BnaStandIn bna;
  public final Station station = new Station();
  public final BCBusNetwork network = new BCBusNetwork();

  public BehindLicence() throws Exception
  {
    bna = BnaStandIn.fromDataFile("stubs/bna/controllers.txt");
    int port = bna.start(0);
    network.getBnaIpAddress().setIpAddress("127.0.0.1");
    network.getBnaIpAddress().setPort(port);
    network.getCbusChannel1Config().setEnabled(true);
    network.getCbusChannel2Config().setEnabled(true);
    station.getDrivers().add("CBusNetwork", network);
  }

  /** Starts the station and waits for the network's start thread to stop at the licence check. */
  public BehindLicence start() throws Exception
  {
    station.start();
    waitFor(() -> network.getFaultCause().length() > 0, 10000);
    return this;
  }

  /** What initializeNetwork() does after its licence check; returns whether the BNA link came up. */
  public boolean link()
  {
    network.getTcpConfig().setDefaultListener(new CBusListener(network.getTcpConfig()));
    network.tcomm().start();
    ((TcpLinkLayer) network.tcomm().getLinkLayer()).registerTcpEvenListener(new CBusTcpEventListener(network));
    boolean ok = network.getClient().open();
    pingTimer = Clock.schedulePeriodically(network, BRelTime.make(10000), BCBusNetwork.ping, null);
    return ok;
  }

  private Clock.Ticket pingTimer;

  /** Adds a device for a controller of the BNA stand-in, starts the station and links it. */
  public BCBusDevice linkedDevice(String name, int channel, int number) throws Exception
  {
    BCBusDevice d = new BCBusDevice();
    d.setChannelNumber(channel);
    d.setControllerNumber(number);
    network.add(name, d);
    start();
    if (!link()) throw new AssertionError("no link to the BNA stand-in");
    return d;
  }

  /** Pings the device, which then loads its application files, and waits for them. */
  public static void loadFiles(BCBusDevice d) throws Exception
  {
    d.doPing();
    if (!waitFor(() -> d.getFileLoading() == BCBusTextFileStatus.completed, 20000)) throw new AssertionError("files not loaded");
  }

  public void stop()
  {
    if (pingTimer != null) pingTimer.cancel();
    station.stop();
    bna.stop();
  }

  public interface Condition { boolean holds() throws Exception; }

  public static boolean waitFor(Condition c, long timeoutMillis) throws Exception
  {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (!c.holds())
    {
      if (System.currentTimeMillis() > end) return false;
      Thread.sleep(50);
    }
    return true;
  }
}
