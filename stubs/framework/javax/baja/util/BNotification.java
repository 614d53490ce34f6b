/* Stand-in for the host framework's station-to-user notification, written from clCBus's callers
   (BClNotification extends it and adds properties; BCBusDevice and BCBusParameterDeviceExt call
   raise(boolean)). raise() writes the notification (type and property values) to the
   "baja.notification" logger at INFO, where a test or the station shell can see it, and hands it to
   the receivers: the open workstation shells (BNiagaraWbFrame) register one to run their handlers. */
package javax.baja.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNotification
  extends BComponent
{
  public static final Type TYPE = Sys.loadType(BNotification.class);
  public Type getType() { return TYPE; }

  public BNotification() { }

  /** Raises the notification; the flag is recorded with it. */
  public void raise(boolean flag)
  {
    StringBuilder sb = new StringBuilder("notification ").append(getType()).append(" raise(").append(flag).append(")");
    for (Property p : getPropertiesArray()) sb.append(' ').append(p.getName()).append('=').append(get(p));
    Logger.getLogger("baja.notification").info(sb.toString());
    for (Consumer<BNotification> r : receivers) r.accept(this);
  }

  /** Who is told of raised notifications (the workstations connected to the station). */
  public static final List<Consumer<BNotification>> receivers = new CopyOnWriteArrayList<Consumer<BNotification>>();
}
