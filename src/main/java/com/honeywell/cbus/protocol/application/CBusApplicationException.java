package com.honeywell.cbus.protocol.application;

/**
 * Thrown when an application file read from a controller does not have the expected type or layout.
 */
public class CBusApplicationException extends Exception
{
  public CBusApplicationException(String message)
  {
    super(message);
  }
}
