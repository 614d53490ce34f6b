package com.honeywell.cbus.ux;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraSingleton;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.web.js.BJsBuild;

/**
 * BClCBusJsBuild is a singleton that defines the JS build info for the module 'clCBus'.
 */
@NiagaraType
@NiagaraSingleton
public class BClCBusJsBuild extends BJsBuild {

  private BClCBusJsBuild() {
    super("clCBus",
          new BOrd[]{
            BOrd.make("module://clCBus/rc/clCBus.built.min.js")
          });

  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BClCBusJsBuild.class);
  
  public static final BClCBusJsBuild INSTANCE = new BClCBusJsBuild();
}
