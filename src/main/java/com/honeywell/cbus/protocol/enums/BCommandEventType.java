/*
 * Enumerates three command event kinds as a Niagara frozen enum with ordinals 0 to 2. The make
 * methods map an ordinal or tag back to the matching singleton.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCommandEventType extends BFrozenEnum
{
  public static final int MESSAGERECEIVED = 0;
  public static final int CMDSENT = 1;
  public static final int CMDFINISHED = 2;

  /**
   * Instance names here are lower case, unlike the other enums in this package, and code must
   * reference them exactly as written.
   */
  public static final BCommandEventType messagereceived = new BCommandEventType(MESSAGERECEIVED);
  public static final BCommandEventType cmdsent = new BCommandEventType(CMDSENT);
  public static final BCommandEventType cmdfinished = new BCommandEventType(CMDFINISHED);

  public static BCommandEventType make(int ordinal)
  {
    return (BCommandEventType) messagereceived.getRange().get(ordinal, false);
  }

  public static BCommandEventType make(String tag)
  {
    return (BCommandEventType) messagereceived.getRange().get(tag);
  }

  private BCommandEventType(int ordinal) { super(ordinal); }

  /**
   * DEFAULT is messagereceived, ordinal 0, and is declared after it so the reference is already
   * initialised.
   */
  public static final BCommandEventType DEFAULT = messagereceived;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCommandEventType.class);

}
