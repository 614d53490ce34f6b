/*
 * Contract between a command and the client library that runs it: the library reads target,
 * timeout and retry settings, calls createMessages to get the outgoing messages, commandSent once
 * they are sent, messagesReceived as responses arrive and commandFinished with all responses and
 * the result code. cancelCommand and isCommandCanceled only mark and report a cancel request.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.enums.BClientJobError;

import java.util.List;

/**
 * Interface definition of a command
 *
 */
public interface ICommand
{
	 /**
    *  Target device number
    */
   int getTargetDevice();
   /**
	 *  Target bus number
	 */
	int getTargetBusNumber();
	
	/**
	 *  Timeout
	 */
	int getTimeout();
	
	/**
	 * Number of retries
	 */
	int getRetryCount();

	/**
	 * Called by the Cbus library to create messages from the command.
	 * @param maxdatalen The maximum message length.
	 * @return A list of XCnapMessages
	 */
	List createMessages(int maxdatalen);
	
	/**
	 * Called by the library when the message is sent
	 */
	void commandSent();
	
	/**
	 * Use this to update your internal data structures from the received messages.
    *
    * @param jobId
    * @param respMsgCount Number of response messages
    * @param lastMsg The last response message
	 */
	void messagesReceived(int jobId, int respMsgCount, XCnapMessage lastMsg);
	
	/**
	 * Will be called by the client library when all data (or response) have been received.
	 * @param listResponses A a list of response messages received from the device
	 * @param result The result code from the operation
    * @param errorCode
	 */
	void commandFinished(List listResponses, BClientJobError result, int errorCode);
	
	
	/**
	 * Cancel current command
	 */
	void cancelCommand();
	
	/**
	 * In CommandBase this becomes true once cancelCommand has been called on the same object.
	 */
	boolean isCommandCanceled();
}
