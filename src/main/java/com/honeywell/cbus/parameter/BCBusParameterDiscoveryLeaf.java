/*
 * Discovery leaf that describes one parameter of one parameter file; the device ext fills in its
 * display name, file number, parameter number and description, all of them read-only. It declares
 * BCBusParameter as the only component type it can become. It never updates a target and never
 * reports one as already existing.
 */
package com.honeywell.cbus.parameter;

import com.tridium.ndriver.discover.BNDiscoveryLeaf;
import com.tridium.ndriver.util.SfUtil;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.Array;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * C-Bus Parameter Discovery Leaf
 */
@NiagaraType

@NiagaraProperty(
  name = "leafName",
  type = "String",
  defaultValue = "\"\"",
  facets = @Facet("SfUtil.incl()"),
  flags = Flags.READONLY 
)
@NiagaraProperty(
  name = "paramFileNo",
  type = "int",
  defaultValue = "0",
  facets = @Facet("SfUtil.incl()"),
  flags = Flags.READONLY 
)
@NiagaraProperty(
  name = "paramNo",
  type = "int",
  defaultValue = "0",
  facets = @Facet("SfUtil.incl()"),
  flags = Flags.READONLY 
)
@NiagaraProperty(
  name = "description",
  type = "String",
  defaultValue = "\"\"",
  facets = @Facet("SfUtil.incl(\"ed.un.ro\")"),
  flags = Flags.READONLY 
)
public class BCBusParameterDiscoveryLeaf
  extends BNDiscoveryLeaf
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.honeywell.cbus.parameter.BCBusParameterDiscoveryLeaf(3431725468)1.0$ @*/

  //region Property "leafName"

  /**
   * Slot for the {@code leafName} property.
   * @see #getLeafName
   * @see #setLeafName
   */
  public static final Property leafName = newProperty(Flags.READONLY, "", SfUtil.incl());
  
  /**
   * Get the {@code leafName} property.
   * @see #leafName
   */
  public String getLeafName() { return getString(leafName); }
  
  /**
   * Set the {@code leafName} property.
   * @see #leafName
   */
  public void setLeafName(String v) { setString(leafName, v, null); }

  //endregion Property "leafName"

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

  //region Property "paramNo"

  /**
   * Slot for the {@code paramNo} property.
   * @see #getParamNo
   * @see #setParamNo
   */
  public static final Property paramNo = newProperty(Flags.READONLY, 0, SfUtil.incl());
  
  /**
   * Get the {@code paramNo} property.
   * @see #paramNo
   */
  public int getParamNo() { return getInt(paramNo); }
  
  /**
   * Set the {@code paramNo} property.
   * @see #paramNo
   */
  public void setParamNo(int v) { setInt(paramNo, v, null); }

  //endregion Property "paramNo"

  //region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, "", SfUtil.incl("ed.un.ro"));
  
  /**
   * Get the {@code description} property.
   * @see #description
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the {@code description} property.
   * @see #description
   */
  public void setDescription(String v) { setString(description, v, null); }

  //endregion Property "description"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Type handle returned by getType; the preferences class names this type as the leaf type for
   * discovery.
   */
  public static final Type TYPE = Sys.loadType(BCBusParameterDiscoveryLeaf.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public TypeInfo[] getValidDatabaseTypes()
  {
    // Only one entry is ever added, so callers always see exactly one valid database type.
    Array types = new Array(TypeInfo.class);
    // only BCBusParameter is supported
    types.add(BCBusParameter.TYPE.getTypeInfo());
    // trim returns a typed array holding just the entries added, here one, and the cast to
    // TypeInfo[] holds because the Array was created for TypeInfo.
    return (TypeInfo[]) types.trim();
  }

  /**
   * Left empty, so matching this leaf to a target changes nothing on that target.
   */
  @Override
  public void updateTarget(BComponent target)
  {
    // nothing to update
  }

  /**
   * Always false whatever the target is, so no existing database component is ever marked as
   * matching this leaf, even one with the same file and parameter numbers.
   */
  @Override
  public boolean isExisting(BComponent target)
  {
    return false;
  }
}
