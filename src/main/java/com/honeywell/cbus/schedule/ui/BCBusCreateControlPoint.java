/*
 * Declares a component type with no slots or behaviour of its own; it only registers its Type with
 * the framework through TYPE and getType.
 */
package com.honeywell.cbus.schedule.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Create Control Point Extention.
 */
public class BCBusCreateControlPoint extends BComponent
{

	public BCBusCreateControlPoint()
	{
	}

	// ///////////////////////////////////////////////////////////
	// Type
	// ///////////////////////////////////////////////////////////

	public Type getType()
	{
		return TYPE;
	}

	/**
	 * Registered at class load; getType returns it for every instance.
	 */
	public static final Type TYPE = Sys.loadType(BCBusCreateControlPoint.class);

}
