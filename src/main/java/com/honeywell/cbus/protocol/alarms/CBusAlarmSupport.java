/*
 * Creates, caches and routes alarm records for one alarm source through the station's
 * BAlarmService, and later returns that source to normal. The newXxx methods build a record for an
 * alert, offnormal or fault transition, remember it with its creation time in lastAlert, lastFault
 * or lastOffnormal, count it in alarmCount, and optionally route it. toNormal then either updates
 * the single cached record, waiting briefly for it to show up in the alarm database, or, after
 * several alarms or before any earlier return to normal, updates every matching database record
 * through a BQL query. The service and the BAlarmClass are looked up lazily on first need and
 * cached, and ackAlarm checks acknowledgements against the cached records.
 */
package com.honeywell.cbus.protocol.alarms;

import javax.baja.alarm.AlarmDbConnection;
import javax.baja.alarm.BAckState;
import javax.baja.alarm.BAlarmClass;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.alarm.BSourceState;
import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.util.BUuid;

/**
 * CBusAlarmSupport used to provide alarm management support to 
 * CBus Points and any other software which desires alarm generation
 *
 */
public class CBusAlarmSupport 
{

	//////////////////////////////////////////////////////////
	//  Constructors
	//  An CBusAlarmSupport instance can be passed either
	//  an Onyx Alarm Class name, or a BAlarmSourceInfo.
	//  With a BAlarmSourceInfo, its alarm class is used and
	//  its alarm data is merged into each record.
	//////////////////////////////////////////////////////////
	
	public CBusAlarmSupport( BIAlarmSource comp, String alarmClassName )
	{
		// The cast requires that the source really is a BComponent; any other BIAlarmSource
		// implementation fails here with a ClassCastException.
		this.comp   		= (BComponent)comp;
		this.alarmClassName = alarmClassName;
	}

	/**
	 * When info is given, its alarm class wins from then on: getAlarmClassName always returns
	 * info's class, and newAlarm and toNormal merge info's alarm data into every record.
	 */
	public CBusAlarmSupport( BIAlarmSource comp, BAlarmSourceInfo info )
	{
		this.comp       = (BComponent)comp;
		this.alarmClassName = info.getAlarmClass();
		this.info = info;
	}

	
	//////////////////////////////////////////////////////////
	//  Set Onyx Alarm Class
	//////////////////////////////////////////////////////////
	
	public void setAlarmClass( String alarmClassName )
	{
		// If the service cannot be reached yet, only the name is stored; getAlarmService resolves
		// the class through getAlarmClassName once it succeeds. While info is set, this name is
		// not used for records.
		this.alarmClassName = alarmClassName;
		if( getAlarmService() != null )
			alarmClass = getAlarmService().lookupAlarmClass(alarmClassName);
	}
	
	//////////////////////////////////////////////////////////
	//  Return BOrdList to Source
	//////////////////////////////////////////////////////////
	
    public BOrdList getSourceOrd()
    {
        // The source is a one-element list holding the component's nav ord, so dbToNormal and
        // toNormal can resolve the source with list.get(0).
        return BOrdList.make(comp.getNavOrd());
    }

	
	//////////////////////////////////////////////////////////
	//  Return AlarmClass Name
	//////////////////////////////////////////////////////////
	
	public String getAlarmClassName()
	{   
        // Check for a BAlarmSourceInfo
        if (info != null)
            return info.getAlarmClass();

        // Without info this may still be null if the constructor was given null and setAlarmClass
        // was never called.
        return this.alarmClassName;
	}

	//////////////////////////////////////////////////////////
	//  Return true if transition requires acknowledgment
	//////////////////////////////////////////////////////////
	
	public boolean isAckRequired( BSourceState trans )
	{
		// Called only for its side effect: the first successful service lookup also loads
		// alarmClass, which the next line depends on.
		getAlarmService();
		if( alarmClass != null )
			return alarmClass.getAckRequired().includes(trans);
		// With no resolvable alarm class, no transition requires acknowledgement.
		return false;
	}

	//////////////////////////////////////////////////////////
	// newAlert
	//////////////////////////////////////////////////////////
	
	public BAlarmRecord newAlert( boolean routeAlarm ) throws Exception
	{
		// BFacets.DEFAULT means the record carries no extra alarm data beyond what info may add.
		return newAlert( BFacets.DEFAULT, routeAlarm );
	}
	
	public BAlarmRecord newAlert( BFacets alarmData, boolean routeAlarm ) 
		throws Exception
	{
		// The alert, offnormal and fault variants differ only in the BSourceState passed here.
		return newAlarm( BSourceState.alert, alarmData, routeAlarm );
	}

	//////////////////////////////////////////////////////////
	// newOffnormalAlarm
	//////////////////////////////////////////////////////////
	
	public BAlarmRecord newOffnormalAlarm( boolean routeAlarm ) throws Exception
	{
		return newOffnormalAlarm( BFacets.DEFAULT, routeAlarm );
	}
	
	public BAlarmRecord newOffnormalAlarm( BFacets alarmData, boolean routeAlarm ) 
		throws Exception
	{
		return newAlarm( BSourceState.offnormal, alarmData, routeAlarm );
	}
	
	//////////////////////////////////////////////////////////
	// newFaultAlarm
	//////////////////////////////////////////////////////////
	
	public BAlarmRecord newFaultAlarm( boolean routeAlarm ) throws Exception
	{
		return newFaultAlarm( BFacets.DEFAULT, routeAlarm );
	}
	
	public BAlarmRecord newFaultAlarm( BFacets alarmData, boolean routeAlarm ) 
		throws Exception
	{
		return newAlarm( BSourceState.fault, alarmData, routeAlarm );
	}

	//////////////////////////////////////////////////////////
	// newAlarm
	// Obtain a new Alarm Record.  Override user property
	// of alarm record with value of "fw_BAlarmRecord_user"
	// in alarmData.  Remove "fw_BAlarmRecord_user".
	//////////////////////////////////////////////////////////
	
	protected synchronized BAlarmRecord newAlarm( BSourceState state, 
									 BFacets alarmData, 
									 boolean routeAlarm )
	{
		// lastTransition is recorded before anything else so that ackAlarm can tell whether the
		// source has since returned to normal.
		lastTransition = state;
		boolean ackRequired = isAckRequired(state);

		// Every call creates a record with a fresh UUID; ackAlarm later matches acknowledgements
		// against these UUIDs.
		BAlarmRecord alarm = new BAlarmRecord( BUuid.make() );
        
        // A caller can force the record's user through the USER_OVERRIDE_FACET facet. The facet is
        // removed afterwards so it does not also appear in the record's alarm data.
        String userOverride = alarmData.gets(USER_OVERRIDE_FACET, null);
        if (userOverride != null)
        {
            alarm.setUser(userOverride);
           	alarmData = BFacets.makeRemove(alarmData, "fw_BAlarmRecord_user");
        }
        
        // Check for a BAlarmSourceInfo
        if (info != null)
        {
            // Merge the facets provided by the BAlarmSourceInfo with
            // those passed into this method.
            alarmData = BFacets.make(info.makeAlarmData(state), alarmData);
        }
		
		// The transition and the source state are both set to the new state; toNormal later
		// changes only the source state, so the transition keeps showing which kind of alarm this
		// was.
		alarm.setSource(getSourceOrd());
		alarm.setAlarmClass(getAlarmClassName());
		alarm.setAlarmTransition(state);
		alarm.setSourceState(state);
		alarm.setAckRequired(ackRequired);
		alarm.setAlarmData(alarmData); 
		
        // Only the cache slot matching the state is replaced, so, for example, a fault leaves an
        // older unacknowledged offnormal in lastOffnormal. The time stamps drive the database
        // waits in toNormal.
        if (state.equals(BSourceState.offnormal))
        {
            lastOffnormal = alarm;
            lastOffnormalTime = Clock.time();
        }
        else if (state.equals(BSourceState.fault))
        {
            lastFault = alarm;
            lastFaultTime = Clock.time();
        }
        else if (state.equals(BSourceState.alert))
        {
            lastAlert = alarm;
            lastAlertTime = Clock.time();
        }
        
        // Counted even if the service is missing. toNormal resets it to 0, and a value above 1
        // makes toNormal update the database instead of a single cached record.
        alarmCount++;

		// The record is cached and counted even when no service is available, but the caller then
		// gets null. With routeAlarm false the record is returned without being routed.
		if( getAlarmService() != null )
    	{
        	if( routeAlarm )
        		getAlarmService().routeAlarm(alarm);
			return alarm;
    	}
	
		return null;
	}

	//////////////////////////////////////////////////////////
	// toNormal 
	//////////////////////////////////////////////////////////
	
	public synchronized void toNormal( BAbsTime normalTime, Context cx ) throws Exception
	{
		// Delegates with no extra facets; being synchronized, it holds the lock across the nested
		// synchronized call.
		this.toNormal( BFacets.DEFAULT, normalTime, cx );
	}
	
	//////////////////////////////////////////////////////////
    /**
        Update database entries to normal.
    */
	//////////////////////////////////////////////////////////
    private void dbToNormal( BAlarmRecord normalRecord )
    {
        // Uses the cached service without a null check, so callers must only reach this after
        // getAlarmService succeeded, as toNormal does.
        BAlarmService alarmService = getAlarmService();
        BAlarmRecord last = null;

        // Builds a BQL query, resolved under the alarm scheme, for every record of this source
        // whose state is neither normal nor alert. Alerts are left alone because an alert has no
        // return to normal of its own here.
        StringBuffer queryStr = new StringBuffer("alarm:|bql:select * where ");
        queryStr.append("source = OrdList '");
        // The encoded ord list is escaped with SlotPath.escape because it is embedded inside
        // another ord string, where some of its characters would otherwise break the query.
        queryStr.append(SlotPath.escape(normalRecord.getSource().encodeToString()));
        queryStr.append("' and sourceState != alarm:SourceState.normal and sourceState != alarm:SourceState.alert");

        BOrd query = BOrd.make(queryStr.toString());

        TableCursor result = ((BITable)query.resolve( alarmService ).get()).cursor();
        if (result.next()) 
        {
            do
            {
                // The row is copied with newCopy(true) so the changes below go into a new record
                // that is then routed, not into the object held by the query result.
                BAlarmRecord record = (BAlarmRecord) ((BValue)result.get()).newCopy(true);
                if (record.getSourceState() == BSourceState.alert)
                    continue;
                record.setSource(normalRecord.getSource());
                record.setAlarmClass(normalRecord.getAlarmClass());
                record.setNormalTime(normalRecord.getNormalTime());
                record.setSourceState(BSourceState.normal);
                // Acknowledgement stays required if either the original alarm or the return to
                // normal needs it. In the same case the record is reset to unacked so the normal
                // transition must be acknowledged too.
                record.setAckRequired(record.getAckRequired() || normalRecord.getAckRequired());
                // The original alarm data and the normal record's data are merged, so fields from
                // both transitions stay on the stored record.
                record.setAlarmData(BFacets.make(record.getAlarmData(),normalRecord.getAlarmData()));
                if (normalRecord.getAckRequired())
                    record.setAckState(BAckState.unacked);
                alarmService.routeAlarm(record);
                // Only the last routed record is kept; it is the one passed to fireToNormal below.
                last = record;
            } while ( result.next() );
        }
        
        // In the case where we did not find our former record, we need to
        // make a new one from scratch
        if( last == null )
        {
            // Without a matching stored record, a standalone normal record with a new UUID is
            // routed so the return to normal is still logged.
            BAlarmRecord record = new BAlarmRecord( BUuid.make() );
            if (normalRecord.getAckRequired())
                record.setAckState(BAckState.unacked);
            record.setSource(normalRecord.getSource());
            record.setAlarmClass(normalRecord.getAlarmClass());
            record.setNormalTime(normalRecord.getNormalTime());
            record.setSourceState(BSourceState.normal);
            record.setAckRequired(normalRecord.getAckRequired());
            record.setAlarmData(normalRecord.getAlarmData());
            alarmService.routeAlarm(record);
            last = record;
        }
        
        BOrdList list = normalRecord.getSource();
        // The first ord of the source list is resolved; only when the source is a BAlarmSourceExt
        // does it get the fireToNormal notification.
        BObject obj = list.get(0).resolve().get();
        
        if ((obj instanceof BAlarmSourceExt) == true)
        {
			BAlarmSourceExt ext =  (BAlarmSourceExt)obj;
            ext.fireToNormal(last);
        }
    }
	
	
	//////////////////////////////////////////////////////////
	/**
		Retrieve last non-normal alarm record for this source.
		Returns null if alarmCount > 1, before the first normal,
		or if no last record is non-normal.
	*/
	//////////////////////////////////////////////////////////
    public synchronized BAlarmRecord getLastAlarmRecord()
    {
        // After more than one alarm since the last return to normal, no single record stands for
        // the source's state, so none is returned.
        if( alarmCount > 1 )
        	return null;

        // firstNormal is true until toNormal has finished once, so before that nothing is
        // returned.
        if( firstNormal )
        	return null;
		
		// Checked in the order alert, fault, offnormal, the same order toNormal uses to choose the
		// record it updates.
		if( lastAlert != null && !lastAlert.isNormal() )
			return lastAlert;
		
		if( lastFault != null && !lastFault.isNormal() )
			return lastFault;
			
		if( lastOffnormal != null && !lastOffnormal.isNormal() )
			return lastOffnormal;
    
        return null;
    }
	 
	//////////////////////////////////////////////////////////
	/**
		Route a return to normal for this source.  If a single
		non-normal record is cached, it is looked up in the alarm
		database (waiting briefly for it to be stored) and updated;
		otherwise the matching database records are updated.
	*/
	//////////////////////////////////////////////////////////
	
	public synchronized void toNormal( BFacets newFacets, BAbsTime normalTime, Context cx ) throws Exception
	{
        // Set before the service check, so ackAlarm treats the source as normal even if no service
        // can be reached.
        lastTransition = BSourceState.normal;
        
        // Check for a BAlarmSourceInfo
        if (info != null)
        {
            // info's normal-state data is merged with the caller's facets before any record is
            // built.
            newFacets = BFacets.make(newFacets,info.makeAlarmData(BSourceState.normal));
        }

		if( getAlarmService() == null )
			return;
		
		// Uses alarmClass as loaded by getAlarmService just above; acknowledgement of the return
		// to normal depends on whether the class requires it for the to-normal transition.
		boolean ackRequired = alarmClass.getAckRequired().isToNormal();
		
		// The single-record path is taken only when at most one alarm was raised and at least one
		// earlier toNormal has completed; every other case goes through the database query in
		// dbToNormal.
		if( alarmCount <= 1 && !firstNormal )
		{
			BAlarmRecord record = null;
			
			if( lastAlert != null && !lastAlert.isNormal() )
			{
				// The cached record is marked normal first, so getLastAlarmRecord no longer
				// returns it, even if the database copy is what gets updated.
				lastAlert.setSourceState(BSourceState.normal);
				// Wait up to about a second for the record to reach the database
				while( true )
				{
					// Polls every 100 ms until the record is found or at least one whole second
					// has passed since the alert was raised. For example, 400 ms after the alarm
					// the elapsed seconds are 0, so it sleeps again; at 1000 ms the loop gives up.
					AlarmDbConnection ac = getAlarmService().getAlarmDb().getDbConnection(cx);
					record = ac.getRecord(lastAlert.getUuid());
					ac.close();
					if( record != null ||
						BRelTime.make(Clock.time().getMillis() - lastAlertTime.getMillis()).getSeconds() > 0 )
						break;
					Thread.sleep(100);
				}
				if( record == null )
					record = (BAlarmRecord)lastAlert.newCopy(true);
			}
			else if( lastFault != null && !lastFault.isNormal() )
			{
				// Same wait as for the alert, timed from lastFaultTime.
				lastFault.setSourceState(BSourceState.normal);
				while( true )
				{
					AlarmDbConnection ac = getAlarmService().getAlarmDb().getDbConnection(cx);
					record = ac.getRecord(lastFault.getUuid());
					ac.close();
					if( record != null ||
						BRelTime.make(Clock.time().getMillis() - lastFaultTime.getMillis()).getSeconds() > 0 )
						break;
					Thread.sleep(100);
				}
				if( record == null )
					record = (BAlarmRecord)lastFault.newCopy(true);
			}
			else if( lastOffnormal != null && !lastOffnormal.isNormal() )
			{
				// Same wait as for the alert, timed from lastOffnormalTime.
				lastOffnormal.setSourceState(BSourceState.normal);
				while( true )
				{
					AlarmDbConnection ac = getAlarmService().getAlarmDb().getDbConnection(cx);
					record = ac.getRecord(lastOffnormal.getUuid());
					ac.close();
					if( record != null ||
						BRelTime.make(Clock.time().getMillis() - lastOffnormalTime.getMillis()).getSeconds() > 0 )
						break;
					Thread.sleep(100);
				}
				if( record == null )
					record = (BAlarmRecord)lastOffnormal.newCopy(true);
			}
			else
			{
				// With no non-normal cached record, a standalone normal record with a new UUID is
				// routed.
				record = new BAlarmRecord( BUuid.make() );
			}
				
			record.setSource(getSourceOrd());
			record.setAlarmClass(getAlarmClassName());
			record.setNormalTime(normalTime);
			record.setSourceState(BSourceState.normal);
			// An acknowledgement already required by the original alarm is kept even when the
			// return to normal needs none.
			record.setAckRequired(record.getAckRequired() || ackRequired);
			record.setAlarmData(BFacets.make(record.getAlarmData(), newFacets));
			
			if( ackRequired )
				record.setAckState(BAckState.unacked);

            getAlarmService().routeAlarm(record);
            BOrdList list = getSourceOrd();
            // Same BAlarmSourceExt notification as in dbToNormal, sent with the routed record.
            BObject obj = list.get(0).resolve().get();
            if ((obj instanceof BAlarmSourceExt) == true)
            {
                BAlarmSourceExt ext =  (BAlarmSourceExt)obj;
                ext.fireToNormal(record);
			}
        
		}
		else
		{
			// Update the matching database records.
            
            BAbsTime lastAlarmTime = lastOffnormalTime;
            
            // Picks the latest of the three alarm times. Slots never used keep BAbsTime.NULL and
            // so do not push the time forward.
            if (lastAlertTime.isAfter(lastAlarmTime))
                lastAlarmTime = lastAlertTime;
            if (lastFaultTime.isAfter(lastAlarmTime))
                lastAlarmTime = lastFaultTime;

			// Make sure it is at least 1 second after the last alarm.
            while ( BRelTime.make(Clock.time().getMillis() - lastAlarmTime.getMillis()).getSeconds() < 1 )
			{				
				Thread.sleep(100);    
			}			

			// This record only carries the new values into dbToNormal; it is routed itself only if
			// no matching database record exists.
			BAlarmRecord record = new BAlarmRecord( BUuid.make() );
            if (ackRequired)
                record.setAckState(BAckState.unacked);
			record.setSource(getSourceOrd());
			record.setAlarmClass(getAlarmClassName());
			record.setNormalTime(normalTime);
			record.setSourceState(BSourceState.normal);
			record.setAckRequired(ackRequired);
			record.setAlarmData(newFacets);

            dbToNormal(record);
			
		}
			
		// Resetting these re-enables the single-record path and getLastAlarmRecord for the next
		// alarm.
		firstNormal = false;
		alarmCount = 0;
	}
	
	//////////////////////////////////////////////////////////
	// ackAlarm
	// Gives the alarm the current acktime, marks it acked,
	// sets the alarm class and routes it.
	// Returns true if the alarm matches the last cached record
	// of its transition, or if none is cached.
	//////////////////////////////////////////////////////////
	
	public boolean ackAlarm( BAlarmRecord alarm ) throws Exception
	{
		// The acknowledgement is stamped, marked acked, cleared of the requirement and routed
		// whether or not it is valid; validity is only reported to the caller.
		alarm.setAckTime(Clock.time());

        boolean validAck = false;

		alarm.setAckState(BAckState.acked);
		alarm.setAckRequired(false);
		alarm.setAlarmClass(getAlarmClassName());

		// If the source has returned to normal since the alarm was raised, the acknowledged record
		// is routed as normal as well.
		if((lastTransition == BSourceState.normal) &&
			(alarm.getSourceState() != BSourceState.normal) )
			alarm.setSourceState(BSourceState.normal);

        // Compare the UUID against the last record of the same transition.
        
        if( alarm.getAlarmTransition() == BSourceState.offnormal )
        {
        	// With no cached record of this transition, any acknowledgement counts as valid;
        	// otherwise only one for the most recent record of that kind does. Normal and other
        	// transitions stay false.
        	if( lastOffnormal == null )
        		validAck = true;
        	else 
        		validAck = alarm.getUuid().equals(lastOffnormal.getUuid());
        }
        else if( alarm.getAlarmTransition() == BSourceState.fault )
        {
        	if( lastFault == null )
        		validAck = true;
        	else 
        		validAck = alarm.getUuid().equals(lastFault.getUuid());
        }
        else if( alarm.getAlarmTransition() == BSourceState.alert )
        {
        	if( lastAlert == null )
        		validAck = true;
        	else 
        		validAck = alarm.getUuid().equals(lastAlert.getUuid());
        }
        
        try
        {
            // Routing errors, including a missing service, are only printed, so the caller still
            // receives validAck.
            getAlarmService().routeAlarm(alarm);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return validAck;
	}
	
	//////////////////////////////////////////////////////////
	//  getLastOffnormal
	//////////////////////////////////////////////////////////
	
	public BAlarmRecord getLastOffnormal()
	{
		// Returns the cached record itself, whose source state toNormal may already have set to
		// normal.
		return lastOffnormal;
	}
	
	//////////////////////////////////////////////////////////
	//  getLastFault
	//////////////////////////////////////////////////////////
	
	public BAlarmRecord getLastFault()
	{
		return lastFault;
	}
	
	//////////////////////////////////////////////////////////
	//  getLastAlert
	//////////////////////////////////////////////////////////
	
	public BAlarmRecord getLastAlert()
	{
		return lastAlert;
	}
	
	
	//////////////////////////////////////////////////////////
	//  getAlarmService
	//////////////////////////////////////////////////////////
	private BAlarmService getAlarmService()
	{
		// The lookup is retried on every call until it succeeds, because service stays null after
		// a failure. A successful lookup also caches the alarm class for the current class name.
		if( service == null )
		{
			try
			{  
				service = (BAlarmService)Sys.getService(BAlarmService.TYPE);
				alarmClass = service.lookupAlarmClass(getAlarmClassName());
			}
			catch( Exception e )
			{
				System.out.println( "Could Not Get AlarmService" );
				e.printStackTrace();
				return null;
			}
		}
		
		return service;
	}
	
	//////////////////////////////////////////////////////////
	//  Member Data 
	//////////////////////////////////////////////////////////
	

    /** BAlarmSourceInfo for this source. */
    BAlarmSourceInfo info = null;
    
    /** Most recent alarm record transition. */
    BSourceState lastTransition;
    
    /** Most recent offnormal alarm record. */
	BAlarmRecord lastOffnormal = null;
    
    /** Most recent fault alarm record. */
	BAlarmRecord lastFault     = null;
    
    /** Most recent alert alarm record. */
	BAlarmRecord lastAlert     = null;
    
    /** Number of alarms raised since the last return to normal. */
	int alarmCount = 0;      
	/**
	 * True until the first toNormal completes. While true, getLastAlarmRecord returns null and
	 * toNormal always takes the database path.
	 */
	boolean firstNormal = true;
    
    /** Service for this instance. */
	BAlarmService service = null;

	/** Special facet which overrides user property */
    public static final String USER_OVERRIDE_FACET = "fw_BAlarmRecord_user"; 
    
	/** Associated Onyx Alarm Class name. */
    String alarmClassName = null;
    
	/** Hold a pointer to BComponent using support. */
	BComponent comp = null;
	
	/** Last Offnormal Time. */
	BAbsTime lastOffnormalTime = BAbsTime.NULL;
	
	/** Last Fault Time. */
	BAbsTime lastFaultTime = BAbsTime.NULL;
	
	/** Last Alert Time. */
	BAbsTime lastAlertTime = BAbsTime.NULL;
    
    /** AlarmClass object. */
	BAlarmClass alarmClass = null;
}
