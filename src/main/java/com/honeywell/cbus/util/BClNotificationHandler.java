/*
 * Reacts to BClNotification instances raised in Workbench by rebuilding an ord to the
 * notification's source component. It resolves that ord through up to four host and session forms.
 * It then hands the resolved object, the shell and the context to a handler object chosen by the
 * notification type's ordinal. Notifications of any other class, sources that cannot be resolved,
 * and ordinals outside 0 to 3 all end the call without dispatching.
 */
package com.honeywell.cbus.util;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.ui.BCBusAppChangedNotification;
import com.honeywell.cbus.ui.BCBusImportParameterTxtFileNotification;
import com.honeywell.cbus.ui.BCBusPointAlreadyInDatabaseNotification;
import com.honeywell.cbus.ui.BCBusPointLimitReachedNotification;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BNotification;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.util.BNotificationHandler;

/**
 * Handles BClNotifications in the workbench by resolving their source object
 * and dispatching to the matching notification handler.
 */
public class BClNotificationHandler
        extends BNotificationHandler
{
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BClNotificationHandler.class);


    public void handle(BWbShell shell, BNotification not, Context cx)
    {
        // Other notification classes return at once with no effect.
        if (!(not instanceof BClNotification) )
        {
            return;
        }
    
        try
        {
            String hostId = ((BClNotification)not).getHostId();
            BOrd sourceSlotPathOrd = ((BClNotification)not).getSourceSlotPathOrd();
            // The slot path is appended after a host, session and station scheme; for a slot path
            // printing as slot:/Drivers/Net, this first try is
            // local:|fox:|station:|slot:/Drivers/Net.
            String strOrd = "local:|fox:|station:|" + sourceSlotPathOrd.toString();
            BObject sourceObj = null;
            try
            {
                sourceObj = BOrd.make(strOrd).resolve().get();
            }
            catch (Exception e3)
            {
                // The foxs variant is tried only when the fox resolution throws, not when it
                // returns null.
                strOrd = "local:|foxs:|station:|" + sourceSlotPathOrd.toString();
                try
                {
                    sourceObj = BOrd.make(strOrd).resolve().get();
                }
                catch (Exception e2)
                {
                }
            }
            
            // When neither local form produced an object, it falls back to the host identifier
            // carried by the notification, again trying fox first and foxs only after an
            // exception.
            if (sourceObj == null)
            {
                strOrd = hostId + "|fox:|station:|" + sourceSlotPathOrd.toString();
                try
                {
                    sourceObj = BOrd.make(strOrd).resolve().get();
                }
                catch (Exception e1)
                {
                    strOrd = hostId + "|foxs:|station:|" + sourceSlotPathOrd.toString();
                    try
                    {
                        sourceObj = BOrd.make(strOrd).resolve().get();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            
            // Null here means every attempt failed or yielded nothing, so the failure is logged
            // and no handler runs.
            if (sourceObj == null)
            {
                CBusConsts.error("Failed to resolve source object of notification!");
                return;
            }

            // Each ordinal maps to a fresh handler instance created per notification; an ordinal
            // without a case is silently ignored.
            switch (((BClNotification)not).getNotificationType().getOrdinal())
            {
                case 0:
                    BCBusAppChangedNotification appChangedNotification = new BCBusAppChangedNotification();
                    appChangedNotification.handle( sourceObj, shell, cx );
                    break;
                case 1:
                    BCBusImportParameterTxtFileNotification parmeterTxtFileNotification = new BCBusImportParameterTxtFileNotification();
                    parmeterTxtFileNotification.handle( sourceObj, shell, cx );
                    break;
                case 2:
                    BCBusPointAlreadyInDatabaseNotification alreadyInDatabaseNotification = new BCBusPointAlreadyInDatabaseNotification();
                    alreadyInDatabaseNotification.handle( sourceObj, shell, cx );
                    break;
                case 3:
                    BCBusPointLimitReachedNotification limitReachedNotification = new BCBusPointLimitReachedNotification();
                    limitReachedNotification.handle( sourceObj, shell, cx );
                    break;
            }            
        }
        catch (Exception e)
        {
            // Any other exception is logged with its cause rather than passed to the shell,
            // including one from reading the notification's fields or from a handler.
            CBusConsts.exception("Failed to resolve source object of notification!", e);
        }
    }
    
}
