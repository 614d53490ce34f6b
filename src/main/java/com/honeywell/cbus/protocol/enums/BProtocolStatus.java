/*
 * Defines a frozen enumeration of connection states. Three states use ordinals 0 to 2, and two
 * error states use the negative ordinals -1 and -2. Each constant instance is built once from its
 * int ordinal. Both make factories return one of those shared instances from the range they all
 * belong to rather than creating new objects, so callers can compare against the static fields.
 * DEFAULT and TYPE are declared last, so every instance already exists when they are assigned.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BProtocolStatus is an enumeration reflecting
 * the connectivity status of the Protocol
 * connection.
 *
 * The various Status vales are:
 * <ul>
 * <li><b>Offline:</b> The CBus connection is not active.</li>
 * <li><b>Disconnected:</b> Connection attempts are in progress.</li>
 * <li><b>Connected:</b> The Bus connection is fully active.</li>
 * <li><b>ErrorDeviceNoInUse:</b> Identifies an error with the
 * serial device being used by a different device.</li>
 * <li><b>ErrorConnectionLost:</b> The network connection has
 * been lost.</li>
 * </ul>
 *
 */
public final class BProtocolStatus extends BFrozenEnum
{
/**
 * Enumeration value for the OFFLINE status.
 */
public final static int OFFLINE = 0;
/**
 * Enumeration value for the DISCONNECTED status.
 */
public final static int DISCONNECTED = 1;
/**
 * Enumeration value for the CONNECTED status.
 */
public final static int CONNECTED = 2;
/**
 * Enumeration value for the ERROR_DEVICE_NO_IN_USE status.
 * Identifies an error with the serial device being used
 * by a different device.
 */
public final static int ERROR_DEVICE_NO_IN_USE = -1;
/**
 * Enumeration value for the ERROR_CONNECTION_LOST status.
 * The network connection has been lost.
 */
public final static int ERROR_CONNECTION_LOST = -2;
/**
 * Enumerated instance reflecting
 * the OFFLINE status.
 */
public final static BProtocolStatus Offline = new BProtocolStatus(OFFLINE);
/**
 * Enumerated instance reflecting
 * the DISCONNECTED status.
 */
public final static BProtocolStatus Disconnected = new BProtocolStatus(DISCONNECTED);
/**
 * Enumerated instance reflecting
 * the CONNECTED status.
 */
public final static BProtocolStatus Connected = new BProtocolStatus(CONNECTED);
/**
 * Enumerated instance reflecting
 * the ERROR_DEVICE_NO_IN_USE status.
 */
public final static BProtocolStatus ErrorDeviceNoInUse = new BProtocolStatus(ERROR_DEVICE_NO_IN_USE);
/**
 * Enumerated instance reflecting
 * the ERROR_CONNECTION_LOST status.
 */
public final static BProtocolStatus ErrorConnectionLost = new BProtocolStatus(ERROR_CONNECTION_LOST);
  

/**
 * Factory method with ordinal.
 *
 * @see #make(String)
 */
public static BProtocolStatus make(int ordinal)
{
	// Lookup is by the ordinal value handed to the constructor, not by declaration position:
	// make(-2) yields ErrorConnectionLost and make(2) yields Connected. Offline is used only as a
	// handle for the range, which every instance shares.
	return(BProtocolStatus) (Offline.getRange().get(ordinal, false));
}
  

/**
 * Factory method with tag.
 *
 * @see #make(int)
 */
public static BProtocolStatus make(String tag)
{
	// Resolves a tag string instead of a number, through the same shared range as make(int).
	return(BProtocolStatus) (Offline.getRange().get(tag));
}
 
/**
 * Private constructor.
 */
private BProtocolStatus(int ordinal)
{
  super(ordinal);
}

/**
 * The fallback is Offline, ordinal 0, not one of the negative error states.
 */
public final static BProtocolStatus DEFAULT = Offline;
public Type getType() { return TYPE; }
/**
 * Declared after every instance field, so by Java's textual static initialization order all
 * instances are assigned before Sys.loadType runs.
 */
public static final Type TYPE = Sys.loadType(BProtocolStatus.class);
}
