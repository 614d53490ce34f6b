/* Stand-in for the host's station runtime: the component space of one station. Its root holds a
   "Services" folder (the job and alarm services; every component in it is registered with
   Sys.registerService while running, so Sys.getService finds it) and a "Drivers" folder. It is set
   as the root that "slot:/" ords resolve against, and it registers the "bql:" ord scheme. start()
   starts the tree top-down (started() on each component, then descendantsStarted() from the
   leaves up); stop() stops it in reverse. The module's types are found by spec through
   Sys.getType, which reads src/main/resources/module-include.xml. */
package standin.station;

import javax.baja.alarm.BAlarmService;
import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.util.BFolder;

public class Station
{
  static { BOrd.registerScheme("bql", new Bql()); }

  private final BComponent root = new BComponent();
  private final BServiceContainer services = new BServiceContainer();
  private final BFolder drivers = new BFolder();

  public Station()
  {
    root.add("Services", services);
    root.add("Drivers", drivers);
    services.add("JobService", new BJobService());
    services.add("AlarmService", new BAlarmService());
    BOrd.setRoot(root);
  }

  public BComponent getRoot() { return root; }
  public BComponent getServices() { return services; }
  public BComponent getDrivers() { return drivers; }

  /** Starts the station (again the root of "slot:/" ords). */
  public void start()
  {
    BOrd.setRoot(root);
    root.start();
  }

  public void stop() { root.stop(); }

  /** The object at a slot path from the root, e.g. "/Drivers/CBusNetwork/bnaIpAddress" (leading "/" optional). */
  public BObject resolve(String path)
  {
    return BOrd.make("slot:" + (path.startsWith("/") ? path : "/" + path)).resolve(root).get();
  }
}
