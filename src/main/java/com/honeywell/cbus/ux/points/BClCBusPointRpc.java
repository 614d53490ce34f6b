package com.honeywell.cbus.ux.points;

import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.point.BCBusProxyExt;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BClCBusPointRpc
 * Exposes rpc methods to be used from the client.
 *
 */

@NiagaraType
public class BClCBusPointRpc extends BObject
{

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BClCBusPointRpc.class);


  // /////////////////////////////////////////////////////////////
  // Attributes
  // /////////////////////////////////////////////////////////////

  private static final Logger LOGGER = Logger.getLogger("ClCBus.PointOperations");

  /** 
   * RPC to find the CBus device of a CBus proxy point.
   * @param map parameters to find the CBus device based on proxy-point ord.
   * @param cx execution context
   * @return null if unable to find the device or otherwise sends back the device path
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box), @Transport(type = TransportType.web)})
  public static String findCBusDevice(final Map<String, Object> map, Context cx)
  {
    return AccessController.doPrivileged(new PrivilegedAction<String>()
    {
      public String run()
      {
        String ord = map.get("proxyOrd").toString();
        BOrd proxyOrd = BOrd.make(ord);
        BCBusDevice device = null;
        try
        {
          BCBusProxyExt proxyExt = (BCBusProxyExt)proxyOrd.resolve().get();
          if (proxyExt != null)
            device = proxyExt.getCBusDevice();
          if (device == null || !device.getPermissions(cx).hasOperatorRead())
            return null;
          return device.getSlotPath().toString();
        }
        catch (Exception exp)
        {
          if (LOGGER.isLoggable(Level.FINER))
            LOGGER.log(Level.FINER, "Unexpected error while updating point value", exp);
        }
        return null;
      }
    });
  }

    /** 
   * RPC to override or relinquish a CBus writable point.
   * @param map parameters to change the point value based on action
   * @param context execution context
   * @return true if successfully processed or otherwise false
   */
  @NiagaraRpc(permissions = "unrestricted", transports = {@Transport(type = TransportType.box), @Transport(type = TransportType.web)})
  public static BBoolean changePointValue(final Map<String, Object> map, Context context)
  {
    return AccessController.doPrivileged(new PrivilegedAction<BBoolean>()
    {
      public BBoolean run()
      {
        ClCBusPointUpdate objPointUpdate = new ClCBusPointUpdate();
        return BBoolean.make(objPointUpdate.updatePoint(map, context));
      }
    });
  }
}
