/*
 * Listener that lets a thread wait for a command to end: onCommandEventComplete stores the result
 * in _args and wakes every thread waiting on _waitObject, while per-message events are ignored.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.protocol.enums.BCommandEventType;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;

/**
 * Helper class that implements ICommandEventListener
 */
public class CommandEvent implements ICommandEventListener
{
    public CmdEventArgs _args=null;
    public Object _waitObject = new Object();
    
    public void onCommandEventReceived(BCommandEventType cmdEvent, Object sender)
    {
    }
    
    public void onCommandEventComplete(Object sender, CmdEventArgs args)
    {
        _args=args;
        synchronized(_waitObject)
        {
            _waitObject.notifyAll();
        }
    }
}
