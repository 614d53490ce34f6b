/*
 * Encodes controller application states as a Niagara frozen enum with ordinals 0, 1, 2 and 255.
 * Each ordinal is backed by one singleton instance, and make resolves an ordinal or tag to that
 * instance.
 */
package com.honeywell.cbus.protocol.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BControllerState extends BFrozenEnum
{

  public static final int OK                    = 0;
  /**
   * Ordinals are not contiguous: 255 sits apart from 0 to 2. Declaration order also differs from
   * numeric order, so compare ordinals or instances rather than positions.
   */
  public static final int APPLICATION_NOT_VALID = 255;

  public static final int DOWNLOAD_IN_PROGRESS  = 1;
  public static final int APPLICATION_INCOMPLETE  = 2;


  public static final BControllerState Ok                    = new BControllerState(OK);
  public static final BControllerState ApplicationNotValid   = new BControllerState(APPLICATION_NOT_VALID);

  public static final BControllerState DownloadInProgress    = new BControllerState(DOWNLOAD_IN_PROGRESS);
  public static final BControllerState ApplicationIncomplete = new BControllerState(APPLICATION_INCOMPLETE);


  /**
   * make(255) returns ApplicationNotValid, and make(0) returns Ok, which is also DEFAULT.
   */
  public static BControllerState make(int ordinal)
  {
    return (BControllerState) Ok.getRange().get(ordinal, false);
  }

  public static BControllerState make(String tag)
  {
    return (BControllerState) Ok.getRange().get(tag);
  }

  private BControllerState(int ordinal) { super(ordinal); }

  public static final BControllerState DEFAULT = Ok;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControllerState.class);

}
