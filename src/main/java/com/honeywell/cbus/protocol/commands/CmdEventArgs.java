/*
 * Carries a command's completion result and numeric error code to event listeners; both are set in
 * the constructor.
 */
package com.honeywell.cbus.protocol.commands;

import com.honeywell.cbus.protocol.enums.BClientJobError;

/** 
 * Command event arguments supplied for any event on a command, for example: a Completion event holds the result of the command execution 
**/
public class CmdEventArgs
{
	/**
	 * Returns the same stored code as getErrorCode.
	 */
	public int getResponseCode() {
		return m_ErrorCode;
	}

	public CmdEventArgs(BClientJobError result, int errorcode)
	{
		m_Result = result;
		m_ErrorCode = errorcode;
	}

	public BClientJobError getResult()
	{
		return m_Result;
	}
	
	public int getErrorCode()
	{
		return m_ErrorCode;
	}
	
	BClientJobError m_Result;
	int m_ErrorCode;
}
