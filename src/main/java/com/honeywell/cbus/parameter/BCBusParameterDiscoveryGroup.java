/*
 * Discovery group that stands for one parameter file in the tree the device ext builds. It is a
 * plain container: the device ext sets its description from the formatted file name, stores the
 * file number in the read-only paramFileNo property, and adds one leaf per parameter as named
 * children.
 */
package com.honeywell.cbus.parameter;

import com.tridium.ndriver.discover.BNDiscoveryGroup;
import com.tridium.ndriver.util.SfUtil;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * C-Bus Parameter Discovery Group
 */
@NiagaraType
@NiagaraProperty(
  name = "paramFileNo",
  type = "int",
  defaultValue = "0",
  facets = @Facet("SfUtil.incl()"),
  flags = Flags.READONLY 
)
public class BCBusParameterDiscoveryGroup
  extends BNDiscoveryGroup
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.honeywell.cbus.parameter.BCBusParameterDiscoveryGroup(3740414323)1.0$ @*/

  //region Property "paramFileNo"

  /**
   * Slot for the {@code paramFileNo} property.
   * @see #getParamFileNo
   * @see #setParamFileNo
   */
  public static final Property paramFileNo = newProperty(Flags.READONLY, 0, SfUtil.incl());
  
  /**
   * Get the {@code paramFileNo} property.
   * @see #paramFileNo
   */
  public int getParamFileNo() { return getInt(paramFileNo); }
  
  /**
   * Set the {@code paramFileNo} property.
   * @see #paramFileNo
   */
  public void setParamFileNo(int v) { setInt(paramFileNo, v, null); }

  //endregion Property "paramFileNo"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Type handle returned by getType, so instances report this type rather than the base discovery
   * group's type.
   */
  public static final Type TYPE = Sys.loadType(BCBusParameterDiscoveryGroup.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  public BCBusParameterDiscoveryGroup() {
  }
}
