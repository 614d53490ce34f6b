/*
 * Tracks one subscribed point value with its priority, refresh timeout, subscription state and
 * setup id. Static helpers search a list of such records by attribute ordinal.
 */
package com.honeywell.cbus.protocol;

import com.honeywell.cbus.protocol.enums.BSubscriptionState;
import com.honeywell.cbus.protocol.enums.BVariablePriorityEnum;

import java.util.Iterator;
import java.util.List;

import javax.baja.sys.BAbsTime;

public class SubscriptionData {
   public BVariablePriorityEnum           priority = BVariablePriorityEnum.Normal;
   public BAbsTime                        refreshUpdateTimeout = BAbsTime.now();
   public BSubscriptionState              state = BSubscriptionState.Idle;
   public OnlineAddressValue              addressValue;
   public byte                            refreshSetupId = 0;
   public String                          pntname = null;
   public boolean                         postponed = false;

   public SubscriptionData(OnlineAddressValue ptAddrValue, BVariablePriorityEnum priority) {
      this.addressValue = ptAddrValue;
      this.priority = priority;
   }

   /**
    * Returns the first record whose attribute ordinal equals attr, or null if none matches. Every
    * list entry must be a SubscriptionData with a non-null address value and attribute, or the
    * cast or the lookup throws.
    */
   public static final SubscriptionData find(List subs, int attr) {
      for (Iterator subsIterator = subs.iterator(); subsIterator.hasNext(); ) {
         final SubscriptionData sub = (SubscriptionData) subsIterator.next();
         if (sub.addressValue.attribute.getOrdinal() == attr) {
            return sub;
         }
      }
      return null;
   }
   
   public static final SubscriptionData findAndRemove(List subs, int attr) {
      for (int subIndex = 0, size = subs.size(); subIndex < size; subIndex++) {
         final SubscriptionData sub = (SubscriptionData) subs.get(subIndex);
         if (sub.addressValue.attribute.getOrdinal() == attr) {
            // Returning right after the removal keeps the cached size from going stale. Only the
            // first match is removed; later duplicates stay in the list.
            subs.remove(subIndex);
            return sub;
         }
      }
      return null;
   }
}
