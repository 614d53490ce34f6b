/*
 * Pushes a locally edited time program down to one bus controller, guarded by the device's
 * communication and fault status, and brackets the work with a login and a logoff. It reads the
 * controller's day schedule names, decides whether the set of day schedules changed, clears or
 * rebuilds day schedules and switch points to match, then rewrites the weekly, yearly, holiday and
 * today-override parts in that order. A map from unescaped day schedule name to controller day
 * index links the rebuild to the later writes. Every command carries the sequence number of the
 * time program file type and reports into one shared CommandEvent.
 */
package com.honeywell.cbus.device;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.protocol.OEMString;
import com.honeywell.cbus.protocol.commands.CommandEvent;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpDailyScheduleCreate;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpDailyScheduleDelete;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpDailyScheduleNamesRead;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpHolidayScheduleStatusWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpSwitchPointCreate;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpSwitchPointDelete;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpSwitchPointsReadShort;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpTempOverrideWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpTimeScheduleNameWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpWeeklyScheduleWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpYearlyScheduleDelete;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpYearlyScheduleWrite;
import com.honeywell.cbus.protocol.commands.schedule.CmpTpHolidayScheduleWrite;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusHolidaySchedule;
import com.honeywell.cbus.schedule.BCBusHolidayScheduleEntry;
import com.honeywell.cbus.schedule.BCBusHolidaysEnum;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTodayOverrideSchedule;
import com.honeywell.cbus.schedule.BCBusTodayOverrideScheduleEntry;
import com.honeywell.cbus.schedule.BCBusWeeklySchedule;
import com.honeywell.cbus.schedule.BCBusYearlySchedule;
import com.honeywell.cbus.schedule.BCBusYearlyScheduleEntry;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDate;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;

/**
 * Bus controller device that also listens for command events and point refreshes and can be
 * polled.
 */
public class BCBusDevice
    extends BNDevice
    implements ICommandEventListener, IPointRefreshListener, BINPollable{

    /**
     * Read right after sendLogin succeeds; writeTimeProgram aborts unless it is true.
     */
    boolean _isLoggedIn;
 

    /**
     * Returns false only from the guards and login checks at the top; returns true once the write
     * sequence has started.
     */
    public boolean writeTimeProgram(BCBusTimeProgram timeProgram){
    	// Only a device that is idle or loading data points may start a write; any other status
    	// leaves the device untouched.
    	if ((this.getCommunicationStatus()!=BCBusDeviceCommunicationStatus.idle)&&
       		(this.getCommunicationStatus()!=BCBusDeviceCommunicationStatus.loadingDataPoints)){
    		return false;
    	}
    	// These early returns sit outside the try, so they skip the logoff and the reset to idle
    	// in the finally block.
    	if ((this.isFault())||(this.isFatalFault())||(this.isDown())){
    		return false;
    	}
		CBusConsts.trace("Started writing time program to cont: "+getControllerName(),1);
		try{
			// From here on, every return runs the finally block, so a failed login still ends with
			// a logoff and the idle status.
			if (!sendLogin(true)){
	    		return false;
			}
			if (!_isLoggedIn){
	    		return false;
			}

			// A false result aborts the write before the status changes to savingSchedules.
			if (!updateAPPTT(true)){
	    		return false;
			}

			this.setCommunicationStatus(BCBusDeviceCommunicationStatus.savingSchedules);
   			// Every command below is stamped with this sequence and the program's own index.
   			int tpSequence = getFileTypeSequence(BFileTypeId.TimeProgram);
   			int tpindex = timeProgram.getTimeProgramIndex();
   			boolean dayschedulesChanged=false;
   			// Shared by every command below, so after any call it holds only the last command's
   			// outcome; calls whose boolean result is ignored are judged by reading result._args.
   			CommandEvent result = new CommandEvent();

   			//Read current daily schedule names.
   			CmdTpDailyScheduleNamesRead cmd0 = new CmdTpDailyScheduleNamesRead(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(), tpindex);
   			cmd0.setSequence(tpSequence);
   			cmd0.setTimeout(2000);
			cmd0.setRetryCount(3);
			if (!this.sendCmdWait(cmd0, result)) throw new Exception("Unable to read daily schedule names");
			// The controller's list counts as unchanged only if it has exactly one more entry than
			// the local names and every local name appears in it. For example, local {A,B,C}
			// against controller {X,A,B,C} blanks all three names, so nothing changed; local
			// {A,B,D} leaves D unblanked and marks a change.
			if (cmd0.getDailySchedules().size()!=timeProgram.getDailyScheduleNames().length+1){
				dayschedulesChanged=true;
			}
			else{
   				String scheduleNames[] = timeProgram.getDailyScheduleNames();
   				for (Iterator it = cmd0.getDailySchedules().values().iterator();it.hasNext();){
   					String dailyName = ((OEMString)it.next()).getText(getCodepage());
   					for (int k=0;k<scheduleNames.length;k++){
   						if (dailyName.equals(scheduleNames[k])){
   							// Blanking a found name stops a second controller entry with the same
   							// text from matching it again.
   							scheduleNames[k]="";
   							break;
   						}
   					}
   				}
   				for (int k=0;k<scheduleNames.length;k++){
   					if (scheduleNames[k].length()!=0){
   						dayschedulesChanged=true;
   						break;
   					}
   				}
			}
			//if daily schedules need changing and not supported by CBUS, error!!
			if ((dayschedulesChanged)&&(!this.isSupportsTpDayScheduleRW())){
				throw new Exception("Adding, deleting, renaming of Day Schedules not supported");
			}
			// Pointing all seven weekdays at day index 0 unlinks them from the day schedules that
			// are about to be deleted.
			if (dayschedulesChanged){
    			//Clear current weeklyschedule
    			CmdTpWeeklyScheduleWrite cmd1 = new CmdTpWeeklyScheduleWrite(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    			cmd1.setSequence(tpSequence);
    			cmd1.setTpIndex(tpindex);
    			cmd1.setDailyIndex(0);
    			cmd1.setTimeout(2000);
	    		cmd1.setRetryCount(3);
	    		for (byte i=0;i<7;i++){
	    			cmd1.setWeekDay(i);
    				if (!this.sendCmdWait(cmd1, result)) throw new Exception("Unable to Clear weekly schedules!!!");
	    		}
			}
   			//Clear current yearlyschedule
   			CmdTpYearlyScheduleDelete cmd2 = new CmdTpYearlyScheduleDelete(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    		cmd2.setTpIndex(tpindex);
    		cmd2.setSequence(tpSequence);
    		cmd2.setTimeout(2000);
    		cmd2.setRetryCount(3);
    		// The delete spans a fixed century-long range so that every stored yearly entry is
    		// removed, whether or not day schedules changed.
    		BDate dt=BDate.make(1990,BMonth.make(0),1);
    		cmd2.setStartDate(BAbsTime.make(dt.getYear(),dt.getMonth(),dt.getDay()));
    		dt=BDate.make(2089,BMonth.make(11),31);
    		cmd2.setEndDate(BAbsTime.make(dt.getYear(),dt.getMonth(),dt.getDay()));
			if (!this.sendCmdWait(cmd2, result)) throw new Exception("Unable to Clear yearly schedules!!!");
			if (dayschedulesChanged){
				//Clear out holiday schedule
    			CmpTpHolidayScheduleWrite cmd3 = new CmpTpHolidayScheduleWrite(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    			cmd3.setTpIndex(tpindex);
    			cmd3.setSequence(tpSequence);
    			cmd3.setTimeout(2000);
	    		cmd3.setRetryCount(3);
	    		// Holiday slots are first set to 0xff, the same value used below for an inactive
	    		// holiday.
	    		cmd3.setDailyIndex(0xff);
	    		// Up to 30 slots are tried; the controller answering ErrorOnlineStatus with code
	    		// 18 stops the loop early, and any other failure aborts the write.
	    		for (byte i=0;i<30;i++){
		    		cmd3.setHolidayIndex(i);
		    		sendCmdWait(cmd3, result);
		    		if (result._args.getResult()!=BClientJobError.Success){
		    			if ((result._args.getResult()==BClientJobError.ErrorOnlineStatus)&&
		    					(result._args.getErrorCode()==18)){
		    				//error 18 ends the loop
		    				break;
		    			}
		    			throw new Exception("Unable to delete holiday schedule!!!");
		    		}
	    		}
			}

			// disable holiday schedules
			CmdTpHolidayScheduleStatusWrite cmd4 = new CmdTpHolidayScheduleStatusWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
			cmd4.setTpIndex(tpindex);
			cmd4.setSequence(tpSequence);
			cmd4.setTimeout(2000);
			cmd4.setRetryCount(3);
			cmd4.setEnabled(false);
			if (!sendCmdWait(cmd4,result)) throw new Exception("Unable to disable holiday schedules");
			if (dayschedulesChanged){
    			//Now clear dailyschedules. start at index 1 and repeat till no more delete's
    			CmdTpDailyScheduleDelete cmd5 = new CmdTpDailyScheduleDelete(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    			cmd5.setTpIndex(tpindex);
    			cmd5.setSequence(tpSequence);
    			cmd5.setTimeout(2000);
	    		cmd5.setRetryCount(3);
	    		// Index 1 is deleted again and again for as long as the controller reports
	    		// Success. The loop is accepted as finished only when it stops with
	    		// ErrorOnlineStatus code 2; any other stop aborts the write.
	    		cmd5.setDailyIndex(1);
	    		do{
		    		sendCmdWait(cmd5, result);
	    		}while(result._args.getResult()==BClientJobError.Success);
	    		if ((result._args.getResult()==BClientJobError.ErrorOnlineStatus)&&
	            	(result._args.getErrorCode()==2)){
	    		}
	    		else{
	    			throw new Exception("Unable to delete daily schedules");
	    		}				
			}
    		//Update schedule name
			if (dayschedulesChanged){
    		    CmdTpTimeScheduleNameWrite cmdtpn = new CmdTpTimeScheduleNameWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(),
    		    		SlotPath.unescape(timeProgram.getName()), this.getCodepage(), tpindex, tpSequence);
    			cmdtpn.setTimeout(2000);
	    		cmdtpn.setRetryCount(3);
				// A failed rename is only traced, so the write goes on; code 8 gets its own trace
				// message.
				sendCmdWait(cmdtpn, result);
	    		if (result._args.getResult()!=BClientJobError.Success){
	    			if (result._args.getErrorCode()==8){
	    				CBusConsts.trace("Time schedule name not changed or duplicate",1);
	    			}
	    			else{
	    				CBusConsts.trace("Unable to rename time schedule",1);
	    			}
	    		}
	    	}

			// Counts local day schedules from 1 in property order. After a rebuild this is the
			// index each created schedule is expected to receive, because deletion started at 1.
			int dailySchedulesIdx=0;
			HashMap daySchedules=new HashMap();
    		javax.baja.sys.Property[] dsPropertiesArray=timeProgram.getDailySchedules().getPropertiesArray();
			for (int k=0;k<dsPropertiesArray.length;k++){
				// The schedule object is taken from the property's default value.
				BCBusDailySchedule ds = (BCBusDailySchedule)dsPropertiesArray[k].getDefaultValue(); 
				dailySchedulesIdx++;
				ArrayList switchPointSkipList=new ArrayList();
				//Find existing or create daily schedule
				if (!dayschedulesChanged){
					HashMap hashMap = cmd0.getDailySchedules();
					Object[] keyArray = hashMap.keySet().toArray();
					// When the set is unchanged, the controller index of the day schedule with the
					// same unescaped name replaces the counter; if no name matches, the counter
					// value stays.
					for (int idx=0;idx<keyArray.length;idx++){
	   					if (((OEMString)hashMap.get(keyArray[idx])).getText(this.getCodepage()).equals(SlotPath.unescape(dsPropertiesArray[k].getName()))){
	   						dailySchedulesIdx=(Integer)keyArray[idx];
	   						break;
	   					}
	   				}
					// Switch points already on the controller are compared with the local ones so
					// that only differences are sent. A failed read is not an error; it just
					// leaves the skip list empty, so all local points are created.
					CmdTpSwitchPointsReadShort cmd6a = new CmdTpSwitchPointsReadShort(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(), tpindex, dailySchedulesIdx);
					cmd6a.setSequence(tpSequence);
					cmd6a.setTimeout(2000);
					cmd6a.setRetryCount(3);
					sendCmdWait(cmd6a, result);
					if (result._args.getResult()==BClientJobError.Success){
						for (Iterator it=cmd6a.getSwitchpoints().values().iterator();it.hasNext();){
							CmdTpSwitchPointsReadShort.SwitchPoint sw = (CmdTpSwitchPointsReadShort.SwitchPoint)it.next();
							boolean bMatch=false;
							BCBusSwitchPoint[] spProperties=ds.getSwitchPoints();
							for (int l=0;l<spProperties.length;l++){
								BCBusSwitchPoint checkSP=spProperties[l];
								// A controller point matches only if type, point index, hour,
								// minute, optimized flag and value are all equal; the matching
								// local point is then skipped during creation.
								if ((sw.PntType.getOrdinal()==checkSP.getPointType().getOrdinal()) &&
									(sw.PntIndex==checkSP.getPointIndex()) &&
									(sw.Hour==checkSP.getTime().getHour()) &&
									(sw.Minute==checkSP.getTime().getMinute()) &&
									(sw.Optimized==checkSP.getOptimized()) &&
									(sw.Value==checkSP.getValue())){
									//already set, don't set again
									switchPointSkipList.add(checkSP);
									bMatch=true;
									break;
								}
							}
							//switchpoint not in new program, delete from controller
							if (!bMatch){
		    					// Deletion is addressed by type, point index, hour and minute, the
		    					// fields that identify a switch point here.
		    					CmdTpSwitchPointDelete cmd6b = new CmdTpSwitchPointDelete(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(), tpindex, dailySchedulesIdx);
		    					cmd6b.setTimeout(2000);
		    					cmd6b.setRetryCount(3);
		    					cmd6b.setSequence(tpSequence);
		    					cmd6b.setPntType(sw.PntType);
		    					cmd6b.setPntIndex(sw.PntIndex);
		    					cmd6b.setHour(sw.Hour);
		    					cmd6b.setMinute(sw.Minute);
								if (!sendCmdWait(cmd6b, result)) throw new Exception("Unable to delete switch points");
		    				}
						}
					}
				}
				else{
					CmdTpDailyScheduleCreate cmd6 = new CmdTpDailyScheduleCreate(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress(),
	    				SlotPath.unescape(dsPropertiesArray[k].getName()), this.getCodepage(), tpindex, tpSequence);
					cmd6.setTimeout(2000);
					cmd6.setRetryCount(3);
					if (!sendCmdWait(cmd6, result)) throw new Exception("Unable to create daily schedule");
	    			// A created schedule with an index other than the counter is only traced, yet
	    			// the counter value is still what goes into the name-to-index map.
	    			if (dailySchedulesIdx!=cmd6.getDailyIndex()){
	    				CBusConsts.trace("Error in daily schedule",1);
	    			}
				}
    			try{
    				// Pauses between day schedules, longer when the controller lacks day schedule
    				// read and write support; an interrupt just cuts the pause short.
    				Thread.sleep(this.isSupportsTpDayScheduleRW()?100:300);
    			}
    			catch(InterruptedException e1){
    				CBusConsts.trace("Time program delay thread interrupted!",1);
    			}
    			// Keyed by unescaped name; the weekly, yearly and holiday writes below look up day
    			// indexes only through this map.
    			daySchedules.put(SlotPath.unescape(dsPropertiesArray[k].getName()), new Integer(dailySchedulesIdx));
    			
    			BCBusSwitchPoint swp;
				for (int swIndex=0;swIndex<ds.getSwitchPoints().length;swIndex++){
					swp=ds.getSwitchPoints()[swIndex];
    				//Create switchpoint
					if (!switchPointSkipList.contains(swp)){
	    				CmdTpSwitchPointCreate cmd7 = new CmdTpSwitchPointCreate(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
	    				cmd7.setTimeout(2000);
	    				cmd7.setRetryCount(3);
	    				cmd7.setDailyIndex(dailySchedulesIdx);
	    				cmd7.setSequence(tpSequence);
	    				cmd7.setTpIndex(tpindex);
	    				cmd7.setHour(swp.getTime().getHour());
	    				cmd7.setMinute(swp.getTime().getMinute());
	    				cmd7.setOptimized(swp.getOptimized());
	    				try{
		    				cmd7.setValue(swp.getValue());
		    				cmd7.setPntType(swp.getPointType());
		    				cmd7.setPntIndex(swp.getPointIndex());
	    					sendCmdWait(cmd7, result);
		    				// Success and ErrorOnlineStatus code 8 are both accepted. Any other
		    				// outcome throws, but the catch below only traces it, so one bad
		    				// switch point does not stop the rest.
		    				if ((result._args.getResult()!=BClientJobError.Success)&&
		    					((result._args.getResult()!=BClientJobError.ErrorOnlineStatus)||
		    					(result._args.getErrorCode()!=8))){
		    					throw new Exception("Unable to create switch point");
		    				}
	    				}
	    				catch(Exception e){
	    					CBusConsts.trace(e.getMessage(),1);
	    				}
	    			}
	    		}
    		}
    			
			
			//writing weeklyschedule
    		BCBusWeeklySchedule ws;
    		CmdTpWeeklyScheduleWrite cmd8 = new CmdTpWeeklyScheduleWrite(getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
			cmd8.setTimeout(2000);
			cmd8.setRetryCount(3);
			cmd8.setSequence(tpSequence);
			cmd8.setTpIndex(tpindex);
			BCBusDailySchedule ds;
			ws=timeProgram.getWeeklySchedule();
			// All seven weekdays are written. A day with no schedule, or whose schedule name is
			// not in the map, gets day index 0, the same value used when clearing.
			for (int weekIndex=0;weekIndex<7;weekIndex++){
				int dayindex=0;
				//check if weekday has a schedule
				ds=this.getDailyScheduleOfWeek(timeProgram, ws, weekIndex);
				// weekday schedule found?
				if (ds!=null){
					//get dailyschedule index number
					if (daySchedules.containsKey(SlotPath.unescape(ds.getName()))){
						dayindex=((Integer)daySchedules.get(SlotPath.unescape(ds.getName()))).intValue();
					}
				}
				cmd8.setWeekDay(weekIndex);
				cmd8.setDailyIndex(dayindex);
				if (!sendCmdWait(cmd8,result)) throw new Exception("Unable to write weekly program");
			}
			
			//create yearly schedule
    		BCBusYearlySchedule yearlySchedule;
    		BCBusYearlyScheduleEntry yearlyScheduleEntry;
    		CmdTpYearlyScheduleWrite cmd9 = new CmdTpYearlyScheduleWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    		cmd9.setTimeout(2000);
    		cmd9.setRetryCount(3);
    		cmd9.setSequence(tpSequence);
    		cmd9.setTpIndex(tpindex);
    				
			yearlySchedule=timeProgram.getYearlySchedule();
			BCBusYearlyScheduleEntry[] yearlyScheduleEntries = (BCBusYearlyScheduleEntry[])yearlySchedule.getChildren(BCBusYearlyScheduleEntry.class);
			for (int j=0;j<yearlyScheduleEntries.length;j++){
				yearlyScheduleEntry = yearlyScheduleEntries[j];
    			BCBusDailySchedule mappedDailySchedule=null;
    			// An entry whose day schedule name is not found in the program is skipped without
    			// error; one found but missing from the map aborts the write.
    			mappedDailySchedule = timeProgram.getDailySchedule(BString.make(yearlyScheduleEntry.getDailyScheduleName()));
    			if (mappedDailySchedule!=null){
    				if (!daySchedules.containsKey(SlotPath.unescape(mappedDailySchedule.getName()))){
    					throw new Exception("Invalid day schedule assigned to yearly schedule");
    				}
    				
    				int dayindex = ((Integer)daySchedules.get(SlotPath.unescape(mappedDailySchedule.getName()))).intValue();
    				// Only entries ending today or later are written; expired entries are dropped,
    				// since the yearly schedule was fully cleared above.
    				if ((yearlyScheduleEntry.getToDate().equals(BDate.today()))||
    					(yearlyScheduleEntry.getToDate().isAfter(BDate.today()))){
    					cmd9.setDailyIndex(dayindex);
    					cmd9.setStartDate(yearlyScheduleEntry.getFromDate());
    					cmd9.setEndDate(yearlyScheduleEntry.getToDate());
    					if (!sendCmdWait(cmd9, result)) throw new Exception("Unable to write yearly schedule");
    				}
    			}
			}
		
    		BCBusHolidaySchedule holidaySchedule;
    		CmpTpHolidayScheduleWrite cmd10 = new CmpTpHolidayScheduleWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    		cmd10.setTpIndex(tpindex);
    		cmd10.setSequence(tpSequence);
    		cmd10.setTimeout(2000);
    		cmd10.setRetryCount(3);

    		holidaySchedule=timeProgram.getHolidaySchedule();
			// One slot is written per value in the holiday enum's range, addressed by its position
			// in that range.
			int[] ordinals = BCBusHolidaysEnum.DEFAULT.getRange().getOrdinals();
			for (int ordIndex=0;ordIndex<ordinals.length;ordIndex++){
				BCBusDailySchedule mappedDailySchedule=null;
				int dayindex=0xff; //default to holiday inactive
				BCBusHolidayScheduleEntry cbusHolidayScheduleEntry = holidaySchedule.getHolidayScheduleEntry(BCBusHolidaysEnum.make(ordIndex));
				// A holiday with no local entry is not written at all. An entry whose day schedule
				// is not found is written as inactive (0xff).
				if (cbusHolidayScheduleEntry!=null){
	    			mappedDailySchedule = timeProgram.getDailySchedule(BString.make(cbusHolidayScheduleEntry.getDailyScheduleName()));
	    			if (mappedDailySchedule!=null){
	    				if (!daySchedules.containsKey(SlotPath.unescape(mappedDailySchedule.getName()))){
	    					throw new Exception("Invalid day schedule assigned to holiday schedule");
	    				}
	    				dayindex=((Integer)daySchedules.get(SlotPath.unescape(mappedDailySchedule.getName()))).intValue();
	    			}
	    			cmd10.setDailyIndex(dayindex);
    				cmd10.setHolidayIndex(ordIndex);
    				sendCmdWait(cmd10, result);
    				if (result._args.getResult()!=BClientJobError.Success){
		    			// As in the clearing loop, ErrorOnlineStatus code 18 ends the holiday
		    			// writes early instead of failing.
		    			if ((result._args.getResult()==BClientJobError.ErrorOnlineStatus)&&
		    					(result._args.getErrorCode()==18)){
		    				//error 18 ends the loop
		    				break;
		    			}
		    			throw new Exception("Unable to write holiday schedule!!!");
    				}
				}
    		}
			//enable holiday schedules
			if (holidaySchedule.getActive()){
	    		CmdTpHolidayScheduleStatusWrite cmd11 = new CmdTpHolidayScheduleStatusWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
	    		cmd11.setTpIndex(tpindex);
	    		cmd11.setSequence(tpSequence);
	    		cmd11.setTimeout(2000);
	    		cmd11.setRetryCount(3);
	    		cmd11.setEnabled(true);
	    		if (!sendCmdWait(cmd11,result)) throw new Exception("Unable to enable holiday schedules");
			}

			//today overrides
    		BCBusTodayOverrideScheduleEntry overrideScheduleEntry;
    		CmdTpTempOverrideWrite cmd12 = new CmdTpTempOverrideWrite(this.getChannelNumber(), this.getControllerNumber(), this.getCBusNetwork().getBnaIpAddress().getIpAddress());
    		cmd12.setTpIndex(tpindex);
    		cmd12.setSequence(tpSequence);
    		cmd12.setTimeout(2000);
    		cmd12.setRetryCount(3);
    		// The controller clock is read at most once per call, and only if some override needs
    		// it.
    		boolean ctrlTimeReadDone=false;
					
			BCBusTodayOverrideSchedule todayOverrides=timeProgram.getTodayOverrides();
			BCBusTodayOverrideScheduleEntry[] overrideScheduleEntries = (BCBusTodayOverrideScheduleEntry[])todayOverrides.getChildren(BCBusTodayOverrideScheduleEntry.class);
			for (int k=0;k<overrideScheduleEntries.length;k++){
				overrideScheduleEntry = overrideScheduleEntries[k];
				BTime startTime=overrideScheduleEntry.getStartTime();
				BTime endTime=overrideScheduleEntry.getEndTime();
				// An override with equal start and end is turned into a one-minute override
				// starting one minute after controller time; with the controller at 14:30, it runs
				// from 14:31 to 14:32.
				if (startTime.equals(endTime)){
					if (!ctrlTimeReadDone){
						this.getControllerClock(true);
						ctrlTimeReadDone=true;
					}
					BAbsTime ctrlTime=this.getDeviceTime();
					startTime = BTime.make(ctrlTime).add(BRelTime.makeMinutes(1));//start one minute after controller time
					endTime = startTime.add(BRelTime.makeMinutes(1));//override lasts one minute
				}
				cmd12.setStartHour(startTime.getHour());
				cmd12.setStartMinute(startTime.getMinute());
				cmd12.setEndHour(endTime.getHour());
				cmd12.setEndMinute(endTime.getMinute());
				cmd12.setPntType(overrideScheduleEntry.getPointType());
				cmd12.setPntIndex(overrideScheduleEntry.getPointIndex());
				cmd12.setValue(overrideScheduleEntry.getValue());
				cmd12.setOptimized(overrideScheduleEntry.getOptimization());
				if (!sendCmdWait(cmd12,result)) throw new Exception("Unable to write today override in schedules");
			}
			
		}
		catch(Exception e){
			// Any failure above ends the write here; it is logged and not rethrown, so the caller
			// still gets true.
			CBusConsts.exception("Unable to write time program to controller",e);
		}
		finally{
			// Runs on every path out of the try, including the early returns after login, so the
			// device is always logged off and set back to idle.
			sendLogoff(false);
			CBusConsts.trace("Finished writing time program to cont: "+getControllerName(),1);
	    	setCommunicationStatus(BCBusDeviceCommunicationStatus.idle);
		}
		return true; 
    }

}
