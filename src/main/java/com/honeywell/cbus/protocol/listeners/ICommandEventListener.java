/*
 * Callback interface for command events. Implementers receive an event type with the object
 * causing it, and receive the source with its CmdEventArgs when a command completes.
 */
package com.honeywell.cbus.protocol.listeners;

import com.honeywell.cbus.protocol.commands.CmdEventArgs;
import com.honeywell.cbus.protocol.enums.BCommandEventType;

public interface ICommandEventListener
{

	   /**
	    * 
	    * @param eventId - id of the event
	    * @param object -- this object that is causing the event
	    */	  
	  public void onCommandEventReceived(BCommandEventType eventId, Object object);
	  /**
	    *
	    * @param cmd The CmdEventArgs object.
	    */
	  public void onCommandEventComplete(Object source, CmdEventArgs cmd);
}
