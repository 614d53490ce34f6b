/* The example start (the host's part, no more): a station holding a BCBusNetwork under Drivers whose
   bnaIpAddress is 127.0.0.1 and the given port (default 2499, where the BNA stand-in listens), with
   C-Bus channels 1 and 2 enabled; it starts the station and hands stdin to the station shell.
   Usage: StartStation [port] */
package standin.station;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.honeywell.cbus.BCBusNetwork;
import com.tridium.ndriver.datatypes.BIpAddress;

public final class StartStation
{
  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 2499;
    Station station = new Station();
    BCBusNetwork network = new BCBusNetwork();
    network.setBnaIpAddress(new BIpAddress("127.0.0.1", port));
    network.getCbusChannel1Config().setEnabled(true);
    network.getCbusChannel2Config().setEnabled(true);
    station.getDrivers().add("CBusNetwork", network);
    station.start();
    System.out.println("station started: /Drivers/CBusNetwork -> BNA 127.0.0.1:" + port + " (type a command, or quit)");
    new Shell(station, System.out).run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
    System.exit(0);
  }
}
