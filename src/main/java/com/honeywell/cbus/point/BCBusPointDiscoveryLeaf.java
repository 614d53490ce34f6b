/*
 * Discovery result for a single CBus point: name, point type and index identify it, and value,
 * unit index, status and facets describe it. The discovery framework uses isExisting to match
 * leaves to existing points and updateTarget to copy discovered data into a new or existing point,
 * which may also replace its proxy extension and rename it. Three CBus writable types are offered
 * as database types.
 */
package com.honeywell.cbus.point;

import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.tridium.ndriver.discover.BNPointDiscoveryLeaf;
import com.tridium.ndriver.util.SfUtil;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.registry.TypeInfo;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * BCBusPointDiscoveryLeaf.
 *
 */
public class BCBusPointDiscoveryLeaf
        extends BNPointDiscoveryLeaf
{

    /*---------- BEGIN BAJA AUTO GENERATED CODE ----------*/

  //region Property "pointName"

  /**
   * Slot for the {@code pointName} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#getPointName
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#setPointName
   */
  public static final Property pointName = newProperty(1, "CBusPoint", SfUtil.incl());
  
  /**
   * Get the {@code pointName} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointName
   */
  public String getPointName() { return getString(pointName); }
  
  /**
   * Set the {@code pointName} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointName
   */
  public void setPointName(String v) { setString(pointName, v, null); }

  //endregion Property "pointName"

  //region Property "pointType"

  /**
   * Slot for the {@code pointType} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#getPointType
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#setPointType
   */
  public static final Property pointType = newProperty(1, BCBusPointType.make(255), SfUtil.incl());
  
  /**
   * Get the {@code pointType} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointType
   */
  public BCBusPointType getPointType() { return (BCBusPointType)get(pointType); }
  
  /**
   * Set the {@code pointType} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointType
   */
  public void setPointType(BCBusPointType v) { set(pointType, v, null); }

  //endregion Property "pointType"

  //region Property "pointIndex"

  /**
   * Slot for the {@code pointIndex} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#getPointIndex
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#setPointIndex
   */
  public static final Property pointIndex = newProperty(1, 0, SfUtil.incl());
  
  /**
   * Get the {@code pointIndex} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointIndex
   */
  public int getPointIndex() { return getInt(pointIndex); }
  
  /**
   * Set the {@code pointIndex} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointIndex
   */
  public void setPointIndex(int v) { setInt(pointIndex, v, null); }

  //endregion Property "pointIndex"

  //region Property "pointValue"

  /**
   * Slot for the {@code pointValue} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#getPointValue
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#setPointValue
   */
  public static final Property pointValue = newProperty(5, 0.0, null);
  
  /**
   * Get the {@code pointValue} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointValue
   */
  public double getPointValue() { return getDouble(pointValue); }
  
  /**
   * Set the {@code pointValue} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointValue
   */
  public void setPointValue(double v) { setDouble(pointValue, v, null); }

  //endregion Property "pointValue"

  //region Property "pointUnitIndex"

  /**
   * Slot for the {@code pointUnitIndex} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#getPointUnitIndex
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#setPointUnitIndex
   */
  public static final Property pointUnitIndex = newProperty(5, 0, null);
  
  /**
   * Get the {@code pointUnitIndex} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointUnitIndex
   */
  public int getPointUnitIndex() { return getInt(pointUnitIndex); }
  
  /**
   * Set the {@code pointUnitIndex} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#pointUnitIndex
   */
  public void setPointUnitIndex(int v) { setInt(pointUnitIndex, v, null); }

  //endregion Property "pointUnitIndex"

  //region Property "statusValue"

  /**
   * Slot for the {@code statusValue} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#getStatusValue
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#setStatusValue
   */
  public static final Property statusValue = newProperty(5, new BStatusNumeric(), null);
  
  /**
   * Get the {@code statusValue} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#statusValue
   */
  public BStatusValue getStatusValue() { return (BStatusValue)get(statusValue); }
  
  /**
   * Set the {@code statusValue} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#statusValue
   */
  public void setStatusValue(BStatusValue v) { set(statusValue, v, null); }

  //endregion Property "statusValue"

  //region Property "facets"

  /**
   * Slot for the {@code facets} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#getFacets
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#setFacets
   */
  public static final Property facets = newProperty(5, BFacets.DEFAULT, null);
  
  /**
   * Get the {@code facets} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#facets
   */
  public BFacets getFacets() { return (BFacets)get(facets); }
  
  /**
   * Set the {@code facets} property.
   * @see com.honeywell.cbus.point.BCBusPointDiscoveryLeaf#facets
   */
  public void setFacets(BFacets v) { set(facets, v, null); }

  //endregion Property "facets"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusPointDiscoveryLeaf.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    @Override
    public TypeInfo[] getValidDatabaseTypes()
    {
        // The types are listed in this order: numeric, boolean, enum.
        Array types = new Array(TypeInfo.class);
        types.add(BCBusNumericWritable.TYPE.getTypeInfo());
        types.add(BCBusBooleanWritable.TYPE.getTypeInfo());
        types.add(BCBusEnumWritable.TYPE.getTypeInfo());

        // trim returns an array of exactly the added length, typed by the Array's TypeInfo
        // component class.
        return (TypeInfo[])(TypeInfo[])types.trim();
    }

    /**
     * Copy the discovered data onto the existing or new point.
     *
     * @param target The point to update.
     */
    @Override
    public void updateTarget(BComponent target)
    {
        BControlPoint cp = (BControlPoint)target;
        BAbstractProxyExt pext = cp.getProxyExt();

        // Any proxy that is missing or not a BCBusProxyExt is replaced with a new BCBusProxyExt,
        // so the casts below always hold.
        if (pext == null || !(pext instanceof BCBusProxyExt))
        {
            pext = new BCBusProxyExt();
            cp.setProxyExt(pext);
        }

        // Old name and display name are read before the rename so that a custom display name can
        // be restored.
        String pointNameOld = cp.getName();
        String diplayNameOld = cp.getDisplayName(null);
        String proxyExtPointNameNew = this.getPointName();

        // The slot is renamed to the escaped discovered name; "Room Temp" becomes Room$20Temp. A
        // point with no parent keeps its name.
        if(cp.getParent() != null)
        {
            ((BComponent)cp.getParent()).rename((Property)cp.getPropertyInParent(), SlotPath.escape(proxyExtPointNameNew));
            // A display name that differed from the old slot name is applied again after the
            // rename; e.g. slot AI1 shown as "Supply Temp" keeps "Supply Temp". If the two were
            // equal, the display follows the new name.
            if(!SlotPath.unescape(pointNameOld).equals(diplayNameOld))
            {
                 ((BComponent)cp.getParent()).setDisplayName((Property)cp.getPropertyInParent(), BFormat.make(diplayNameOld), null);
            }
        }

        ((BCBusProxyExt)pext).setPointName(getPointName());
        ((BCBusProxyExt)pext).setPointType(getPointType());
        ((BCBusProxyExt)pext).setPointIndex(getPointIndex());
        // The facets from discovery replace the point's facets, along with the name, type and
        // index set on the proxy just above.
        cp.setFacets(getFacets());

    }

    /**
     * Compares discovered point to a point
     *
     * @param target point to compare to
     */
    @Override
    public boolean isExisting(BComponent target)
    {
        // Non-points and points without a BCBusProxyExt can never match a leaf.
        if ( !(target instanceof BControlPoint) )
        {
            return false;
        }

        BControlPoint cp = (BControlPoint)target;
        if ( !(cp.getProxyExt() instanceof BCBusProxyExt) )
        {
            return false;
        }
        BCBusProxyExt pext = (BCBusProxyExt)cp.getProxyExt();

        // A match needs both the same point index and the same point type ordinal; the name is
        // ignored, so a renamed point with index 3 and the same type still counts as existing.
        if( pext.getPointIndex() == this.getPointIndex() &&
            pext.getPointType().getOrdinal() == this.getPointType().getOrdinal())
        {
            return true;
        }

        return false;
    }

}
