/*
 * Tracks one subscribed online address together with its priority, its refresh setup state and its
 * polling flags. The static helpers find an entry in a list of these by the ordinal of the address
 * attribute. Every element of the list must be a SubscriptionData, because each one is cast while
 * scanning.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.protocol.OnlineAddressValue;
import com.honeywell.cbus.protocol.enums.BSubscriptionState;
import com.honeywell.cbus.protocol.enums.BVariablePriorityEnum;

import java.util.Iterator;
import java.util.List;

import javax.baja.sys.BAbsTime;

public class SubscriptionData
{
/* ------------------------------------------------------------------------
 * C O N S T R U C T O R
 * ------------------------------------------------------------------------ */

  public SubscriptionData( OnlineAddressValue ptAddrValue, BVariablePriorityEnum priority )
  {
    // The constructor's priority argument replaces the Normal default set in the field
    // declaration.
    addressValue = ptAddrValue;
    this.priority = priority;
  }
  
/* ------------------------------------------------------------------------
 * M E M B E R S
 * ------------------------------------------------------------------------ */

  public OnlineAddressValue addressValue;
  public BVariablePriorityEnum  priority = BVariablePriorityEnum.Normal;
  /**
   * Set to the time the object is created, until other code updates it.
   */
  public BAbsTime               refreshUpdateTimeout = BAbsTime.now();
  public BSubscriptionState     state = BSubscriptionState.Idle;
  public byte                   refreshSetupId = 0;
  public String                 pntname = null;
  public boolean                postponed = false;
  public boolean                initialBoostBeforeRefreshSetup = false;
  public boolean                isPointRefreshSuccessfull = false;
  public boolean                _isPointRefreshSetupRenewalNeeded = false;
  public boolean                _forcePolling = false;
  
  
  /**
   * Linear scan that returns the first entry whose attribute ordinal equals attr, or null if none
   * matches, including when the list is empty.
   */
  public final static SubscriptionData find( List subs, int attr )
  {
    Iterator subsIterator = subs.iterator();
    while ( subsIterator.hasNext() )
    {
      SubscriptionData sub = (SubscriptionData)subsIterator.next();  
      if ( sub.addressValue.attribute.getOrdinal() == attr )
         return sub;
    }
    
    return null;
  }
  
   /**
    * Removes and returns the first matching entry by position, so any later duplicates stay in the
    * list; returns null and leaves the list unchanged if none matches.
    */
   public final static SubscriptionData findAndRemove( List subs, int attr )
   {
     int size = subs.size();
     for( int subIndex = 0; subIndex < size; subIndex++ )
     {
       SubscriptionData sub = (SubscriptionData)subs.get( subIndex );
       if ( sub.addressValue.attribute.getOrdinal() == attr )
       {
          // Returns right after the removal, so the size cached before the loop is never used on
          // the shortened list.
          subs.remove( subIndex );
          return sub;
       }
     }
     
     return null;
   }
}
