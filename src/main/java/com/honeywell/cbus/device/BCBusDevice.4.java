/*
 * Receives the completion callback for every command this device sends and routes each result by
 * the sender's command type. File reads (descriptors, engineering units, characteristics, state
 * texts, alarm texts, time programs, parameters) cache the finished command and rebuild the
 * matching enum or list component, tagged with the APPTT entry's sequence and version. Each read
 * then sets its load state to Finish and wakes the threads blocked on its monitor object.
 * Attribute reads and writes feed onAttrChanged or mark points down, and failed multi-point reads
 * are split into per-point reads. Time, alarm and parameter responses update device time, the
 * alarm list and parameter subscriptions.
 */
package com.honeywell.cbus.device;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.textlists.BCBusAlarmTexts;
import com.honeywell.cbus.device.textlists.BCBusDigitalEngineeringUnits;
import com.honeywell.cbus.device.textlists.BCBusIoCharacteristics;
import com.honeywell.cbus.device.textlists.BCBusPointDescriptors;
import com.honeywell.cbus.parameter.ParameterSubscriptionData;
import com.honeywell.cbus.protocol.alarms.AlarmInfo;
import com.honeywell.cbus.protocol.alarms.XCnapAlarmData;
import com.honeywell.cbus.protocol.application.Characteristic;
import com.honeywell.cbus.protocol.application.StateTextIndex;
import com.honeywell.cbus.protocol.application.SubscriptionData;
import com.honeywell.cbus.protocol.commands.APPTTEntry;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdDpAlarmTextsRead;
import com.honeywell.cbus.protocol.commands.CmdDpCharacteristicsRead;
import com.honeywell.cbus.protocol.commands.CmdDpDescriptorsRead;
import com.honeywell.cbus.protocol.commands.CmdDpEnggUnitsRead;
import com.honeywell.cbus.protocol.commands.CmdDpGlobalRefreshSetupWrite;
import com.honeywell.cbus.protocol.commands.CmdDpMultiPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesWrite;
import com.honeywell.cbus.protocol.commands.CmdDpStateTextsRead;
import com.honeywell.cbus.protocol.commands.CmdEventArgs;
import com.honeywell.cbus.protocol.commands.CmdLogOnOff;
import com.honeywell.cbus.protocol.commands.CmdReadAPPTT;
import com.honeywell.cbus.protocol.commands.CmdReadCentralAlarm;
import com.honeywell.cbus.protocol.commands.CmdReadControllerInfo;
import com.honeywell.cbus.protocol.commands.CmdReadTime;
import com.honeywell.cbus.protocol.commands.CmdWriteTime;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterFileRead;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterReadShort;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpTimeProgramsRead;
import com.honeywell.cbus.protocol.enums.BCBusPointAttributeType;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BLoadState;
import com.honeywell.cbus.protocol.enums.BQualityEnum;
import com.honeywell.cbus.protocol.enums.BSubscriptionState;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.honeywell.cbus.util.PointHelper;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BVector;

/**
 * One onCommandEventComplete handles every command type, using an instanceof chain. Branch order
 * matters only where one command class extends another; the first matching branch wins.
 */
public class BCBusDevice extends BNDevice implements ICommandEventListener, IPointRefreshListener, BINPollable
{   
  /**
   * Last successful command of each kind. The file-read commands are kept so their parsed files
   * stay reachable after the callback, for example _enggUnit for the state-text fallback below.
   */
  CmdReadAPPTT                  _apptt              = null;
  CmdReadControllerInfo         _controllerInfo     = null;
  CmdDpDescriptorsRead          _descriptorFile     = null;
  CmdDpEnggUnitsRead            _enggUnit           = null;
  CmdDpCharacteristicsRead      _characteristics    = null;
  CmdDpStateTextsRead           _stateTexts         = null;
  CmdDpAlarmTextsRead           _alarmTextsCmd      = null;
  CmdTpTimeProgramsRead         _timeProgram        = null;
  CmdRaclParameterFileRead      _raclParameterFile  = null;  
  CmdReadTime                   _readTime           = null;
  
  /**
   * Load state per file kind. Each handler sets Finish after processing, whether the read
   * succeeded or failed.
   */
  BLoadState _stateKLX = BLoadState.Finish;
  BLoadState _statePHX = BLoadState.Finish;
  BLoadState _stateKDX = BLoadState.Finish;
  BLoadState _stateZSX = BLoadState.Finish;
  BLoadState _stateALX = BLoadState.Finish;
  
  /**
   * Monitor objects for threads waiting on each read. Every handler calls notifyAll on its monitor
   * after success or failure, so a failed read still ends the wait.
   */
  Object _waitKLX     = new Object();
  Object _waitPHX     = new Object();
  Object _waitKDX     = new Object();
  Object _waitAPPTT   = new Object();
  Object _waitContInfo= new Object();
  Object _waitZSX     = new Object();
  Object _waitALX     = new Object();
  Object _waitZPG     = new Object();
  Object _waitRAP     = new Object();
  Object _waitReadTime= new Object();
  
  /**
   * Upper bound on attributes per single-point read when a failed multi-point read is split. A
   * command is sent as soon as it holds this many.
   */
  private static int       _maxMultiPointAttributes = 6;
  /**
   * Passed to BRelTime.make when a failed refresh setup is scheduled for another try.
   */
  private static int 	   _refreshSetupRetry   = 30;
  /**
   * Timeout given to the first single-point read command built for each point in the split path.
   */
  private int 			   _CmdDpReadPointAtrrTimeout = 30 * 1000;
  
  /**
   * Volatile because these times are written on the callback thread and may be read from other
   * threads.
   */
  volatile BAbsTime        _lastContrInfoUpdateTime = BAbsTime.now();
  volatile BAbsTime        _lastContrApptUpdateTime = BAbsTime.now();
  volatile BAbsTime		   _lastContrClockUpdateTime = BAbsTime.now();
  
  @Override
  public void onCommandEventComplete(Object sender, CmdEventArgs args)
  {
    CBusConsts.trace("Device Command completed: " + args.getResult() + " --> :" + args.getResponseCode(), 4);
    // The cached command is replaced only on success, so after a failed read _apptt keeps the
    // previous table. Waiters are woken either way.
    if (sender instanceof CmdReadAPPTT)
    {
      synchronized (_waitAPPTT)
      {
        if (args.getResult() == BClientJobError.Success)
        {
          _apptt = (CmdReadAPPTT) sender;
          _lastContrApptUpdateTime = BAbsTime.now();
        }
        _waitAPPTT.notifyAll();
      }
    } 
    else if (sender instanceof CmdReadControllerInfo)
    {
      synchronized (_waitContInfo)
      {
        if (args.getResult() == BClientJobError.Success)
        {
          // updateDeviceProperties runs inside the monitor and before notifyAll, so a woken waiter
          // already sees the refreshed properties.
          _controllerInfo = (CmdReadControllerInfo) sender;
          updateDeviceProperties();
          _lastContrInfoUpdateTime = BAbsTime.now();
        }
        _waitContInfo.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpDescriptorsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _descriptorFile = (CmdDpDescriptorsRead) sender;
        try
        {
          // Builds 255 slots, and descriptor ids at or above that size are skipped. Slot positions
          // become enum ordinals, so id 12 lands at ordinal 12 with the tag "[12] <text>".
          // SlotPath.escape makes the text usable as an enum tag.
          String[] entries =  BCBusPointDescriptors.createEmptyEntries(255);
          Iterator it =  _descriptorFile.getKlxFile().getDescriptorText().m_TextArray.keySet().iterator();
          while (it.hasNext())
          {
            int id = (Integer) it.next();
            if (id < entries.length)
            {
              entries[id] = SlotPath.escape("["+id+"] "+_descriptorFile.getKlxFile().getDescriptorText().getTextFromArray(id));
            }
          }
          
          getPointDescriptors().setDescriptorsEnum(BDynamicEnum.make(0, BEnumRange.make(entries)));
          
          // The sequence and version from the APPTT entry are stored with the enum. When no entry
          // is found, the previous values are left as they are.
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.DescriptionText);
          if (appttEntry != null)
          {
          	getPointDescriptors().setFileSequence(appttEntry.getSequence());
          	getPointDescriptors().setFileVersion(appttEntry.getVersion());
          }        
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpDescriptorsRead:", ex);
        }
      }

      // Set outside the success branch so that a failed or throwing read also ends in Finish.
      _stateKLX = BLoadState.Finish;
      synchronized (_waitKLX)
      {
        _waitKLX.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpEnggUnitsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _enggUnit = (CmdDpEnggUnitsRead) sender;
        try
        {
          // After the unit list changes, the point flags of all points are refreshed through
          // PointHelper with argument 1. The state-text handler uses 2.
          List units = _enggUnit.getPhxFile().getUnits();
          getAnalogEngineeringUnits().updateUnits(units);
          PointHelper.updatePointFlagsOfAllPoints(getPoints(), 1);
          
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.EngineeringUnits);
          if (appttEntry != null)
          {
          	getAnalogEngineeringUnits().setFileSequence(appttEntry.getSequence());
          	getAnalogEngineeringUnits().setFileVersion(appttEntry.getVersion());
          }
            
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpEnggUnitsRead:", ex);
        }
      }

      _statePHX = BLoadState.Finish;
      synchronized (_waitPHX)
      {
        _waitPHX.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpCharacteristicsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _characteristics = (CmdDpCharacteristicsRead) sender;
        try
        {
          // Starts from the default characteristic table. Its keys and values are copied in key
          // order into parallel arrays, which seed the ordinals and tags.
          TreeMap<Integer, String> map = BCBusIoCharacteristics.createEmptyEntries();
          
          int[] ints = new int[map.keySet().size()];
          String[] strings = new String[map.keySet().size()];
          
          int i = 0; 
          Iterator it = map.keySet().iterator();
          while (it.hasNext())
          {
        	Integer id = (Integer) it.next();
        	ints [i] = id;
        	strings[i] = map.get(id);
        	i++;
          }
          
          it =  _characteristics.getKdxFile().getCharacteristics().iterator();
          // Device characteristics overwrite array positions from 1 upwards, so index 0 always
          // keeps its default entry. For example, three characteristics fill slots 1 to 3 and keep
          // the defaults from slot 4 on.
          i = 1;
          while (it.hasNext())
          {
            // The check runs before next(), so the eleventh characteristic triggers the error and
            // stops the loop, and slots 1 to 10 are the most that get overwritten.
            if (i > 10)
            {
              // only 10 characteristics are taken, further ones are ignored
              CBusConsts.error("Unexpected characteristics index " + i);
              break;
            }
        	  
        	Characteristic c = (Characteristic) it.next();
        	ints [i] = i;
        	strings[i] = SlotPath.escape("["+i+"] "+c._name.trim());
        	i++;
          }
          
          getIoCharacteristics().setIoCharacteristicsEnum(BDynamicEnum.make(0, BEnumRange.make(ints, strings)));
            
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.Characteristics);
          if (appttEntry != null)
          {
          	getIoCharacteristics().setFileSequence(appttEntry.getSequence());
          	getIoCharacteristics().setFileVersion(appttEntry.getVersion());
          }  
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpCharacteristicsRead:", ex);
        }
      }

      _stateKDX = BLoadState.Finish;
      synchronized (_waitKDX)
      {
        _waitKDX.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpStateTextsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _stateTexts = (CmdDpStateTextsRead) sender;
        try
        {
          // size counts state units in the state-text file. It decides between the unit-based
          // listing (else branch) and the fallback that rebuilds units from the flat text array.
          int size = _stateTexts.getZsxFile().getStates().size();
          String[] strings = BCBusDigitalEngineeringUnits.createEmptyEntries(size);
          BVector  maxStateIndexes = new BVector();          
          if (size == 0 && _stateTexts.getZsxFile().getStateTextArray().m_TextArray.size() > 0)
          {
        	// The fallback depends on an engineering-units file already read on this device. If
        	// _enggUnit is null or has no state-text info, strings stays at the empty size and
        	// maxStateIndexes stays empty.
        	if (_enggUnit != null && _enggUnit.getPhxFile().getStateTextInfo().size() > 0)
        	{
        	  // no state units: build the list from the state text array and the state text info of the engineering units file
              size = _enggUnit.getPhxFile().getStateTextInfo().size();
              strings = BCBusDigitalEngineeringUnits.createEmptyEntries(size);
              
              Map stateTextMap = _stateTexts.getZsxFile().getStateTextArray().m_TextArray;
              List list =  _enggUnit.getPhxFile().getStateTextInfo();
            	  
              String t = null;
              // Running position in the flat state-text map, shared across all units. Each unit
              // consumes _numberOfStates entries in order.
              int EntryNoInTextArray = 0;
              String text = "";
              for (int i= 0; i < list.size(); i++)
              {
            	StateTextIndex sti = (StateTextIndex) list.get(i);
            	text = " "+ (i+1) + "- ";
            	for (int index = 0; index < sti._numberOfStates; index++)
            	{
      		      // Missing entries leave a gap between separators instead of failing. For
      		      // example, with 3 states and entry 1 absent, the result is "A /  / C".
      		      t = (String) stateTextMap.get(new Integer(EntryNoInTextArray));
      		      if (t != null)
      		      {
      			    text += t;
      		      }
      		      if (index < sti._numberOfStates-1)
      		      {
      		       	text += " / ";
      		      }
      		      EntryNoInTextArray++;
            	}
            	// the entry number in the text array is kept even
            	if ((EntryNoInTextArray % 2) != 0)
            	{
                  EntryNoInTextArray++;
            	}          	
              	
                strings[i] = SlotPath.escape(text);
                // Records, per unit ordinal, the counter value after that unit, keyed "i0", "i1"
                // and so on, using the same escaping as the enum tags.
                maxStateIndexes.add(SlotPath.escape("i"+new Integer(i).toString()), BInteger.make(EntryNoInTextArray));
              }
        	}
          }
          else
          {
            // State texts are numbered from 1. Each unit is found by the index of its first text,
            // and stateIndex then moves past every text of that unit.
            int stateIndex = 1;
            for (int i= 0; i < size; i++)
            {           
		      // Example: starting at 1, a unit with 2 texts gives " 1- A / B" and moves stateIndex
		      // to 3. "i0" then stores 2, the last index used, and the next unit is looked up at
		      // 3.
		      List stateText = _stateTexts.getZsxFile().getStateUnitByFirstText(stateIndex);
		      String text = " "+ (i+1) + "- ";
		      for (int index = 0; index < stateText.size(); index++)
              {
		        stateIndex++;
		        text += "" + stateText.get(index);
		        if (index < stateText.size()-1)
		        {
		          text += " / ";
		        }
              }
              strings[i] = SlotPath.escape(text);
              maxStateIndexes.add(SlotPath.escape("i"+new Integer(i).toString()), BInteger.make(stateIndex-1));
            }
          }
          getDigitalEngineeringUnits().setUnitsEnum(BDynamicEnum.make(0, BEnumRange.make(strings)));
          getDigitalEngineeringUnits().setMaxStateIndexes(maxStateIndexes);
        	
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.StateText);
          if (appttEntry != null)
          {
          	getDigitalEngineeringUnits().setFileSequence(appttEntry.getSequence());
          	getDigitalEngineeringUnits().setFileVersion(appttEntry.getVersion());
          }
          // Point flags are refreshed only after the new units and max indexes are in place, so
          // the update works from the new lists.
          PointHelper.updatePointFlagsOfAllPoints(getPoints(), 2);
          
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpStateTextsRead:", ex);
        }
      }

      _stateZSX = BLoadState.Finish;
      synchronized (_waitZSX)
      {
        _waitZSX.notifyAll();
      }
    } 
    else if (sender instanceof CmdDpAlarmTextsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _alarmTextsCmd = (CmdDpAlarmTextsRead) sender;
        try
        {
          // Alarm ids outside the default array length are dropped. Kept ids sit at their own
          // ordinal with a "[id] " prefix, as with descriptors.
          String[] strings =  BCBusAlarmTexts.createEmptyEntries();
          Iterator it =  _alarmTextsCmd.getZsxFile().getUserAlarms().m_TextArray.keySet().iterator();
          while (it.hasNext())
          {
            int id = (Integer) it.next();
            if (id < strings.length)
            {
              strings[id] = SlotPath.escape("["+id+"] "+_alarmTextsCmd.getZsxFile().getUserAlarms().getTextFromArray(id));
            }
          }
          
          getAlarmTexts().setAlarmTextsEnum(BDynamicEnum.make(0, BEnumRange.make(strings)));
          APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.AlarmText);
          if (appttEntry != null)
          {
          	getAlarmTexts().setFileSequence(appttEntry.getSequence());
          	getAlarmTexts().setFileVersion(appttEntry.getVersion());
          }
          
        }
        catch (Exception ex)
        {
          CBusConsts.exception("BDevice-CmdDpAlarmTextsRead:", ex);
        }
      }
      _stateALX = BLoadState.Finish;
      synchronized (_waitALX)
      {
        _waitALX.notifyAll();
      }
    }
    else if (sender instanceof CmdLogOnOff)
    {    	
    	handleCmdLogOnOffEventComplete(sender, args);
    }
    else if (sender instanceof CmdReadTime)
    {
      // The cached command, device time and clock timestamp change only on success. An exception
      // while applying the time is logged, and notifyAll still runs because it follows the try
      // block.
      synchronized (_waitReadTime)
      {
        try
        {
          if (args.getResult() == BClientJobError.Success)
          {
            _readTime = (CmdReadTime)sender;
            
            if (_readTime != null && _readTime.getTime() != null)
            {
              setDeviceTime(_readTime.getTime());
            }
            
            _lastContrClockUpdateTime = BAbsTime.now();
          }
        }
        catch (Exception e)
        {
          CBusConsts.exception("BDevice-CmdReadTime:", e);
        }
        _waitReadTime.notifyAll(); 
      }
    }
    else if (sender instanceof CmdWriteTime && args.getResult() == BClientJobError.Success)
    {
      try
      {
        // Only successful writes reach this branch, because the success test is part of the branch
        // condition.
        CmdWriteTime writeTime = (CmdWriteTime)sender;
        
        if (writeTime != null && writeTime.getTime() != null)
        {
          setDeviceTime(writeTime.getTime());
        }
      }
      catch (Exception e)
      {
        CBusConsts.exception("BDevice-CmdWriteTime:", e);
      }
    }
    else if (sender instanceof CmdTpTimeProgramsRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _timeProgram = (CmdTpTimeProgramsRead) sender;
        if (_timeProgram != null)
        {
          try
          {
            // The schedule component is filled from the parsed time-program file before the APPTT
            // sequence and version are recorded.
            getSchedules().fillTimePrograms(_timeProgram.getZpgFile());
            APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.TimeProgram);
            if (appttEntry != null)
            {
            	getSchedules().setFileSequence(appttEntry.getSequence());
            	getSchedules().setFileVersion(appttEntry.getVersion());
            
            	// A nonzero file version clears the flag that marks the used-points list of the
            	// time programs as filled.
            	if (appttEntry.getVersion() > 0)
            	{
            		setFillUsedPointsListOfTimePrgsDone(false);                		                			
            	}
            }
          }
          catch (Exception e)
          {
            CBusConsts.exception("BDevice-CmdTpTimeProgramsRead:", e);
          }
        }
      }
      // Waiters on _waitZPG are woken whether or not the read succeeded. No load state is kept for
      // time programs.
      synchronized (_waitZPG)
      {
        _waitZPG.notifyAll();
      }
    }   
    else if (sender instanceof CmdRaclParameterFileRead)
    {
      if (args.getResult() == BClientJobError.Success)
      {
        _raclParameterFile = (CmdRaclParameterFileRead) sender;
        if (_raclParameterFile != null)
        {
          try
          {
            getParametersCache().updateParameterFiles(_raclParameterFile.getRapFile());
            // The entry is looked up directly on _apptt rather than through findAPPTTEntry. Any
            // exception is caught and logged below.
            APPTTEntry appttEntry = _apptt.find(BFileTypeId.RACL_Parameter);
            if (appttEntry != null)
            {
              getParameters().setFileSequence(appttEntry.getSequence());
              getParameters().setFileVersion(appttEntry.getVersion());
            }
          }
          catch (Exception e)
          {
            CBusConsts.exception("BDevice-CmdRaclParameterFileRead:", e);
          }
        }
      }
      
      // Waiters on _waitRAP are woken on success and failure alike.
      synchronized (_waitRAP)
      {
        _waitRAP.notifyAll();
      }
    }
    else if (sender instanceof CmdDpGlobalRefreshSetupWrite)
    {
      CBusConsts.trace("*got response for the global refresh message : " +args.getResult().getDisplayTag(null) , 2 );
      
      try
      {
        CmdDpGlobalRefreshSetupWrite cmd = (CmdDpGlobalRefreshSetupWrite) sender;
        // The subscription this setup was made for travels in userObject. A null object or a
        // non-matching setup id leaves the subscription untouched.
        SubscriptionData attr = (SubscriptionData)cmd.userObject;
        
        if (attr != null)
        {
	        // Only a response whose setup id matches the id currently held by the subscription is
	        // acted on. A response to an older setup for the same point is ignored.
	        if (attr.refreshSetupId == cmd.getSetupId())
	        {
	          // On failure, the setup id is freed and reset to 0, and the state goes back to Idle
	          // with a new timeout, so the subscription sets up again later. The four listed
	          // response codes also take the point down.
	          if (args.getResult().getOrdinal() != 0)
	          {
	            CBusConsts.trace("refresh setup failed :" + args.getResponseCode() , 2);
	            
	            attr.refreshUpdateTimeout = BAbsTime.now().add(BRelTime.make(_refreshSetupRetry));
	            attr.state = BSubscriptionState.Idle;   // try again
	            freeRefreshSetupId(attr.refreshSetupId);
	            attr.refreshSetupId = 0;
	                    
	            if (args.getResponseCode() == 103 ||
	            	args.getResponseCode() == 65  ||
	            	args.getResponseCode() == 81  ||
	            	args.getResponseCode() == 104)
	            {
	                // point address or name mismatch: set the point down
	                setPointDown(cmd.getPointIndex(), cmd.getPoinType(), BCBusNetwork._lex.get("CBusDevice.PointNameFault", "Point name doesn't match."));
	            }
	          }
	          else
	          {
	            CBusConsts.trace("refresh setup success.", 2);
	          }
	        }
	        else
	        {
	          CBusConsts.trace("setup id not equal.", 2);
	        }
        }
        else
        {
          CBusConsts.trace("Attr null.", 2);
        }
      }
      catch(Exception err)
      {
        CBusConsts.exception("Unable to process response for the global refresh message :", err );
      }
    }
    else if (sender instanceof CmdDpMultiPointAttributesRead)
    {   
      CBusConsts.trace("*read multi attributes: " +args.getResponseCode() , 2);
      CmdDpMultiPointAttributesRead mulicmd = (CmdDpMultiPointAttributesRead) sender;
            
      if (args.getResult().getOrdinal() == 0)
      {
        // On success, each per-point query's attribute map goes to onAttrChanged. The attributes'
        // UserObj links each value back to its SubscriptionData.
        Iterator queriesIteraotr = mulicmd.m_Queries.keySet().iterator();
        while (queriesIteraotr.hasNext())
        {
          Object key = queriesIteraotr.next();
          CmdDpMultiPointAttributesRead.AttributeQuery query = (CmdDpMultiPointAttributesRead.AttributeQuery) mulicmd.m_Queries.get(key);
          // The trace loop runs only at trace level 10, so nothing is iterated when tracing is
          // lower.
          if (CBusConsts.isTraceOn(10))
          {
        	  // traceout details
	          Iterator attributesIterator = query.m_Attributes.keySet().iterator();
	          while (attributesIterator.hasNext())
	          {
	            Object attrbuteKey = attributesIterator.next();
	            CbusAttribute attr = (CbusAttribute) query.m_Attributes.get(attrbuteKey);
	            SubscriptionData subsData = (SubscriptionData) attr.UserObj;
	            if (attr.getAttributeId() == 0 && isPointToTrace(subsData))
	            {
	              CBusConsts.trace("BCBusDevice(" + getName() + ") -> onCommandEventComplete, point value received, point: " + subsData.pntname + " value: " + attr.Value.toString(), 10);
	            }
	          }	          
          }    
          onAttrChanged(query.m_Attributes);
        }
      }
      else
      {
        // For these response codes, the batch is re-read as one single-point command per point.
        // Any other failure code leaves the batch unanswered here.
        if (args.getResponseCode() == 81 || 
        	args.getResponseCode() == 65 ||
        	args.getResponseCode() == 57 || 
        	args.getResponseCode() == 100)
        {
          CBusConsts.trace("got invalid ppoint type error. Set point down.", 2);
          
          // query the attributes again point by point
          Iterator queriesIteraotr = mulicmd.m_Queries.keySet().iterator();
          while (queriesIteraotr.hasNext())
          {
            Object key = queriesIteraotr.next();
            CmdDpMultiPointAttributesRead.AttributeQuery query = (CmdDpMultiPointAttributesRead.AttributeQuery) mulicmd.m_Queries.get(key);
            // Every per-point attribute is re-queried with the original UserObj copied, so
            // onAttrChanged can map the results to the same subscriptions as the multi-point read.
            CmdDpPointAttributesRead singleCmd = new CmdDpPointAttributesRead(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), BCBusPointType.make(query.getPointType()), query.getPointIndex());
            singleCmd.setTimeout(_CmdDpReadPointAtrrTimeout);
            singleCmd.setCommandEventListener(this);
            int sentCount = 0;
            Iterator attributeIterator = query.m_Attributes.keySet().iterator();
            while (attributeIterator.hasNext())
            {
              Integer attributeId  =(Integer) attributeIterator.next();
              CbusAttribute multiCmdattribute = (CbusAttribute) query.m_Attributes.get(attributeId);
              CbusAttribute qa = singleCmd.addQuery(multiCmdattribute.getAttributeId());
              qa.UserObj = multiCmdattribute.UserObj;
              // A point-value query also asks for attributes 49 and 51. It adds the override
              // status only when the software type is 7 and the point type is 4 or DigitalOutput.
              if (attributeId.intValue() == BCBusPointAttributeType.PointValue.getOrdinal())
              {
                CbusAttribute ptFlagQueryAttr = singleCmd.addQuery(49);
                ptFlagQueryAttr.UserObj = multiCmdattribute.UserObj;
                ptFlagQueryAttr = singleCmd.addQuery(51);
                ptFlagQueryAttr.UserObj = multiCmdattribute.UserObj;
                if (getDeviceSoftwareType() == 7 && 
                	(query.getPointType() == 4 || query.getPointType() == BCBusPointType.DigitalOutput.getOrdinal()))
                {
                  CbusAttribute ptOverrideQueryAttr = singleCmd.addQuery(BCBusPointAttributeType.OverrideStatus.getOrdinal());
                  ptOverrideQueryAttr.UserObj = multiCmdattribute.UserObj;
                }
              }
              // Once a command holds _maxMultiPointAttributes queries it is queued, and a fresh
              // command starts for the rest. Example: a point-value query on such a digital output
              // adds 4 attributes. One more query makes 5, and the trailing send below queues it
              // with the key suffix "_0".
              if (null != singleCmd && singleCmd.getAttributeCount() >= _maxMultiPointAttributes ) // limit attributes per command
              {
                // The queue key is "pointIndex_pointType_88_n". sentCount numbers the commands for
                // the same point: 0, 1, ...
                addReadWriteAttributeCommand(singleCmd, query.getPointIndex() + "_" + query.getPointType() + "_" + 88 + "_" + sentCount++);
                singleCmd = new CmdDpPointAttributesRead(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), BCBusPointType.make(query.getPointType()), query.getPointIndex());
                singleCmd.setCommandEventListener(this);
              }
            }
            // Queues whatever the last command holds after the loop. Each point's queries
            // therefore end in at least one queued command.
            addReadWriteAttributeCommand(singleCmd, query.getPointIndex() + "_" + query.getPointType() + "_" + 88 + "_" + sentCount++);
          }
        }      
      }   
    }
    else if (sender instanceof CmdDpPointAttributesRead)
    {
      CmdDpPointAttributesRead cmd = (CmdDpPointAttributesRead) sender;
      // The point is taken down, and its values are not passed on, only for result ordinal 6
      // combined with the codes below. Every other response, failed ones included, continues to
      // onAttrChanged.
      if (args.getResult().getOrdinal() != 0)
      {
        if (args.getResult().getOrdinal() == 6)
        {
        	if (args.getErrorCode() == 81 || 
        		args.getResponseCode() == 65)
        	{
        		setPointDown(cmd.getPointIndex(), cmd.getPointType(), BCBusNetwork._lex.get("CBusDevice.PointIDMismatch", "Point doesn't exist!"));
              return;
        	}
        }
      }
      if (CBusConsts.isTraceOn(10))
      {
        Iterator attributesIterator = cmd.getAttributes().keySet().iterator();
        while (attributesIterator.hasNext())
        {
          Object attrbuteKey = attributesIterator.next();
          CbusAttribute attr = (CbusAttribute)cmd.getAttributes().get(attrbuteKey);
          SubscriptionData subsData = (SubscriptionData) attr.UserObj;
          if (attr.getAttributeId() == 0 && isPointToTrace(subsData))
          {
            CBusConsts.trace("BCBusDevice(" + getName() + ") -> onCommandEventComplete, point value received, point: " + subsData.pntname + " value: " + attr.Value.toString() , 10);
          }
        }
      }
 
      CBusConsts.trace("*read single attribute :" + cmd.getAttributes().keySet().size() , 2);
      onAttrChanged(cmd.getAttributes());
    }
    else if (sender instanceof CmdDpPointAttributesWrite)
    {
      CBusConsts.trace("**** Cbusproxyext : OnCommandEventComplete : CmdDpPointAttributeWrite : " + args.getErrorCode() , 2);
     
      if (args.getResult() == BClientJobError.Success)
      {
        CBusConsts.trace("CbusProxyExt: OncommandEventComplete : CmdDpPointAttributeWrite : result success" , 2);
        
        // No read-back is sent while the device is faulted or down.
        if(isFault() || isFatalFault() || isDown())
        {
          return;
        }
        // read back the point value
        CmdDpPointAttributesWrite writeCmd = (CmdDpPointAttributesWrite) sender;       
        // Confirms the written value by reading attribute 0 of the same point. This command is
        // sent straight through the client rather than through addReadWriteAttributeCommand.
        CmdDpPointAttributesRead cmd = new CmdDpPointAttributesRead(getChannelNumber(),getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(),writeCmd.getPointType(),writeCmd.getPointIndex());
        cmd.addQuery(0);
        cmd.setCommandEventListener(this);   
        getCBusNetwork().getClient().send(cmd);
      }
      else 
      {
        if (args.getResult() == BClientJobError.ErrorResponse && args.getResponseCode() == 101)
        {
          CBusConsts.trace("CBusDevice: OncommandEventComplete : CmdDpPointAttributeWrite : result failure : Wrong sequence : Update Apptt" , 2);
          // For this response code the write is handed to resendCommand. Other write failures are
          // only traced.
          resendCommand((CmdDpPointAttributesWrite)sender);
        }    
      }
    }
    else if (sender instanceof CmdReadCentralAlarm)
    {
      if (args.getResult().getOrdinal() == 0)
      {
        CmdReadCentralAlarm cmd = (CmdReadCentralAlarm) sender;
        try
        {
          // The cast requires getAlarms to return an ArrayList. Any other list type throws, the
          // exception is logged, and no alarm is added.
          ArrayList alarms = (ArrayList) cmd.getAlarms();
          // sort alarm events, oldest first
          Comparator comparator = new Comparator()
          {
             @Override
             public int compare(Object obj1, Object obj2)
             {
                XCnapAlarmData ad1 = (XCnapAlarmData) obj1;
                XCnapAlarmData ad2 = (XCnapAlarmData) obj2;
                if (ad1.timeStamp.isBefore(ad2.timeStamp)) return -1;
                if (ad1.timeStamp.isAfter(ad2.timeStamp)) return 1;
                return 0;
             }
          };
          // Collections.sort is stable, so alarms with equal time stamps keep their received
          // order.
          Collections.sort(alarms, comparator);
      
          // fill_alarmSet runs before the alarms are added. The finally block calls clear_alarmSet
          // even when adding or sleeping throws.
          fill_alarmSet();
          Iterator alarmsIterator = alarms.iterator();
    
          while (alarmsIterator.hasNext())
          {
            XCnapAlarmData alarm = (XCnapAlarmData) alarmsIterator.next();
            AlarmInfo alarmInfo = new AlarmInfo(alarm, getChannelNumber());
            alarmInfo.setCodePage(getCodepage());
            addAlarm(alarmInfo, true);
            // The 500 ms pause between alarms blocks this callback: 10 alarms hold it for about 5
            // seconds.
            Thread.sleep(500);
          }
        }
        catch (Exception e)
        {
          CBusConsts.exception("BDevice-CmdReadCentralAlarm:", e);
        }
        finally
        {
          clear_alarmSet(); // clear old alarm set
        }
      }
    }
    else if (sender instanceof CmdRaclParameterReadShort)
    {   
      CmdRaclParameterReadShort cmd = (CmdRaclParameterReadShort) sender;
      ParameterSubscriptionData sd = (ParameterSubscriptionData ) cmd.userObject;
              
      // A response is applied only while the subscription is in Reading. Responses arriving in any
      // other state are dropped, so a late duplicate cannot change the value.
      if (sd != null  && sd._state == BSubscriptionState.Reading)
      {
        BAbsTime now = BAbsTime.now();               
        // The next refresh is scheduled from the poll interval for the subscription's priority.
        // The state returns to Idle whatever the result, so a failed read is retried on the next
        // round.
        sd._refreshUpdateTimeout = now.add(BRelTime.makeSeconds(getPollIntervall(null, sd._priority)));      
        sd._state = BSubscriptionState.Idle; // ready for next round
        if (args.getResult().getOrdinal() == 0)
        {
          // The value, time stamp and Live quality are set before onRefreshParameter, so listeners
          // see a consistent sample.
          sd._value = cmd.getValue();
          sd._timeStamp = now;
          sd._quality = BQualityEnum.Live;
          onRefreshParameter(sd);
          CBusConsts.trace("*read single parameter FileNo: " + cmd.getParameterFile() + " ParaNo: " + cmd.getParameterIndex(), 2);
        }
        else
        {
          if (args.getResult() == BClientJobError.ErrorResponse && args.getResponseCode() == 101)
          {
            CBusConsts.trace("CBusDevice: OncommandEventComplete : CmdRaclParameterReadShort : result failure : Wrong sequence : Update Apptt" , 2);
            // For this response code the APPTT table is read again by calling updateAPPTT(false).
            // The subscription keeps its old value until a later read succeeds.
            updateAPPTT(false);
          }    
        }
      }
    }   
  }
}
