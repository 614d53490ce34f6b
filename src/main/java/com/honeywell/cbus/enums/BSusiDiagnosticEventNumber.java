/*
 * Enumerates the two diagnostic events, event_timeout at 1 and invalid_message_received at 2, as a
 * frozen enumeration. make maps an ordinal or tag to the matching singleton through the shared
 * range, and DEFAULT is event_timeout.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This enumeration represents the diagnostic event number.
 *
 */
 public final class BSusiDiagnosticEventNumber
   extends BFrozenEnum
{

//specific members

  public final static int EVENT_TIMEOUT = 1;
  public final static int INVALID_MESSAGE_RECEIVED = 2;

  public static final BSusiDiagnosticEventNumber event_timeout = new BSusiDiagnosticEventNumber(EVENT_TIMEOUT);
  public static final BSusiDiagnosticEventNumber invalid_message_received = new BSusiDiagnosticEventNumber(INVALID_MESSAGE_RECEIVED);

  /**
   * make(2) yields invalid_message_received, and ordinal 0 matches no member here.
   */
  public static BSusiDiagnosticEventNumber make(int ordinal)
  {
    return (BSusiDiagnosticEventNumber)event_timeout.getRange().get(ordinal, false);
  }

  public static BSusiDiagnosticEventNumber make(String tag)
  {
    return (BSusiDiagnosticEventNumber)event_timeout.getRange().get(tag);
  }

  private BSusiDiagnosticEventNumber(int ordinal) { super(ordinal); }
  /**
   * An alias for event_timeout, declared after it so the reference is not null during static
   * initialization.
   */
  public static final BSusiDiagnosticEventNumber DEFAULT = event_timeout; 

//type definition

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSusiDiagnosticEventNumber.class);
 }
