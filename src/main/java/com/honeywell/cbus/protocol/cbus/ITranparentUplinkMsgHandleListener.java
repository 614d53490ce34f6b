/*
 * Callback that receives each transparent uplink message with its sender; CBusBNAProtocol
 * implements it.
 */
package com.honeywell.cbus.protocol.cbus;

/**
 * 
 * To handle transparent uplink messages received from the controller.
 *
 */
public interface ITranparentUplinkMsgHandleListener
{
    public void transparentMsgUplinkHandler( Object sender,
                                             TransparentMsgUplinkArgs e );
}
