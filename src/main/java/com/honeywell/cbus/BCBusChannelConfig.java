/*
 * Defines a Niagara struct that holds the settings for one C-Bus channel: an enabled flag, a BNA
 * controller number, and a baud rate. Each value is a static Property slot made with newProperty,
 * and its getter and setter go through the BStruct slot API. TYPE is loaded once through
 * Sys.loadType, which registers these slots with the framework.
 */
package com.honeywell.cbus;

import com.honeywell.cbus.enums.BCBusBaudrateEnum;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusChannelConfig extends BStruct
{
	/**
	 * Leaves every slot at its declared default: enabled false, controller number 30, baud rate
	 * 9600.
	 */
	public BCBusChannelConfig()	{}

	/**
	 * Sets only the enabled flag; the controller number and baud rate keep their slot defaults.
	 */
	public BCBusChannelConfig(boolean enable)
	{
		setEnabled(enable);	
	}

	//@formatter:off
  // Property "enabled"
  
    /**
   * Slot for the 'enabled' property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(0, false, null);
  
  /**
   * Get the 'enabled' property.
   * @see #enabled
   */
  public boolean getEnabled() { return getBoolean(enabled); }
  
  /**
   * Set the 'enabled' property.
   * @see #enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

	//@formatter:Off
  // Property "bnaControllerNumber"
  
    /**
   * Slot for the 'bnaControllerNumber' property.
   * @see #getBnaControllerNumber
   * @see #setBnaControllerNumber
   */
  public static final Property bnaControllerNumber = newProperty(0, 30,
		  BFacets.make(
				  BFacets.make("min",1),
				  BFacets.make("max", 30)));

  
	
	    /**
   * Get the 'bnaControllerNumber' property.
   * @see #bnaControllerNumber
   */
  public int getBnaControllerNumber() { return getInt(bnaControllerNumber); }
  
  /**
   * Set the 'bnaControllerNumber' property.
   * @see #bnaControllerNumber
   */
  public void setBnaControllerNumber(int v) { setInt(bnaControllerNumber, v, null); }

  
	//@formatter:on
  //@formatter:off
  // Property "cbusBaudRate"
  
    /**
   * Slot for the 'cbusBaudRate' property.
   * @see #getCbusBaudRate
   * @see #setCbusBaudRate
   */
  public static final Property cbusBaudRate = newProperty(0, BCBusBaudrateEnum.Baudrate_9600, null);


	    /**
   * Get the 'cbusBaudRate' property.
   * @see #cbusBaudRate
   */
  public BCBusBaudrateEnum getCbusBaudRate() { return (BCBusBaudrateEnum)get(cbusBaudRate); }
  
  /**
   * Set the 'cbusBaudRate' property.
   * @see #cbusBaudRate
   */
  public void setCbusBaudRate(BCBusBaudrateEnum v) { set(cbusBaudRate, v, null); }

  
	//@formatter:on
  
  
	
 //@formatter:off
  // Type
  
  /**   * The type for this class  */

  @Override public Type getType() { return TYPE; }


  /**
   * Sys.loadType resolves the type from this class, so each newProperty call above becomes a slot
   * of this type.
   */
  public static final Type TYPE = Sys.loadType(BCBusChannelConfig.class);

	//@formatter:on
}
