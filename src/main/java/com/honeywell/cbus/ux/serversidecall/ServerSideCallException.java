/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.honeywell.cbus.ux.serversidecall;

public class ServerSideCallException extends Exception {

    public ServerSideCallException(String message)
    {
        super(message);
    }
}
