/* Stand-in for the host framework's workstation notification handler, written from clCBus's callers
   (BClNotificationHandler overrides handle(shell, notification, cx)). The workstation shell hands each
   notification a station raises to the handlers registered as agents on the notification's type. */
package javax.baja.workbench.util;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;
import javax.baja.workbench.BWbShell;

public abstract class BNotificationHandler
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BNotificationHandler.class);
  public Type getType() { return TYPE; }

  public abstract void handle(BWbShell shell, BNotification notification, Context cx);
}
