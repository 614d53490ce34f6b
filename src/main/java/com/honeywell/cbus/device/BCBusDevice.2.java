/*
 * Loads a controller's application files (point descriptors, engineering units, characteristics,
 * state texts, alarm texts, time programs and parameters) into this device component over the bus.
 * updateControllerApplFiles starts a background thread that refreshes controller info, reads the
 * file table (APPTT), logs in, loads each file type in turn, logs off and fills schedule data.
 * Each text file type has its own load state field and lock object: a get method checks that the
 * cached version differs from the table version, sends a read command with this device as
 * listener, then blocks on the lock for up to ten minutes. When the loader finishes, it resets the
 * communication status and repolls subscribed points if the IPL file version changed.
 */
package com.honeywell.cbus.device;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusDeviceCommunicationStatus;
import com.honeywell.cbus.enums.BCBusTextFileStatus;
import com.honeywell.cbus.point.BCBusPointDeviceExt;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.commands.APPTTEntry;
import com.honeywell.cbus.protocol.commands.CmdDpAlarmTextsRead;
import com.honeywell.cbus.protocol.commands.CmdDpCharacteristicsRead;
import com.honeywell.cbus.protocol.commands.CmdDpDescriptorsRead;
import com.honeywell.cbus.protocol.commands.CmdDpEnggUnitsRead;
import com.honeywell.cbus.protocol.commands.CmdDpStateTextsRead;
import com.honeywell.cbus.protocol.commands.CmdReadAPPTT;
import com.honeywell.cbus.protocol.commands.CmdReadControllerInfo;
import com.honeywell.cbus.protocol.commands.CmdReadTime;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterFileRead;
import com.honeywell.cbus.protocol.commands.schedule.CmdTpTimeProgramsRead;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BLoadState;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.protocol.listeners.IPointRefreshListener;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.poll.BINPollable;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.sys.Property;

/**
 * Acts as the command event listener for every read command it sends, so replies for all file
 * types come back to this one object.
 */
public class BCBusDevice extends BNDevice implements ICommandEventListener,IPointRefreshListener,BINPollable
{
  /**
   * Default value is a new point device extension; after an application change the loader thread
   * walks its control points to repoll the subscribed ones.
   */
  public static final Property                 points                                                         = newProperty(0,
                                                                                                                             new BCBusPointDeviceExt(),
                                                                                                                             null);
  /**
   * Starts at -1; the loader thread snapshots it before reading the file table and compares it
   * afterwards to detect a changed application.
   */
  public static final Property                 fileVersionIPL                                                 = newProperty(4,
                                                                                                                             -1,
                                                                                                                             null);

  /**
   * Holds the table of controller files whose entries give each file type's version and sequence,
   * as read by updateAPPTT.
   */
  CmdReadAPPTT                                 _apptt                                                         = null;
  CmdReadControllerInfo                        _controllerInfo                                                = null;
  /**
   * The load helpers set these command fields to null before sending a new request, so the get
   * methods can return null while a load is pending.
   */
  CmdDpDescriptorsRead                         _descriptorFile                                                = null;                                                 //point descriptor file
  CmdDpEnggUnitsRead                           _enggUnit                                                      = null;                                                 //Engineering unit for point
  CmdDpCharacteristicsRead                     _characteristics                                               = null;                                                 // loads point characteristics file
  CmdDpStateTextsRead                          _stateTexts                                                    = null;                                                 // DPs state text
  CmdDpAlarmTextsRead                          _alarmTextsCmd                                                 = null;                                                 // DPs reading Alarm Texts
  CmdReadTime                                  _readTime                                                      = null;

  /**
   * Finish means no request is outstanding for that file; a load helper sets Loading before
   * sending, and a get method that waited sets Finish again.
   */
  BLoadState                                   _stateKLX                                                      = BLoadState.Finish;
  BLoadState                                   _statePHX                                                      = BLoadState.Finish;
  BLoadState                                   _stateKDX                                                      = BLoadState.Finish;
  BLoadState                                   _stateZSX                                                      = BLoadState.Finish;
  BLoadState                                   _stateALX                                                      = BLoadState.Finish;

  /**
   * Every text file load checks this flag and gives up at once when it is false.
   */
  boolean                                      _isLoggedIn;                                                                                                           //True if logged in.

  /**
   * One monitor per file type; a get method holds it across the send and the wait, and the load
   * helpers call notifyAll on it while the caller still holds it.
   */
  Object                                       _waitKLX                                                       = new Object();
  Object                                       _waitPHX                                                       = new Object();
  Object                                       _waitKDX                                                       = new Object();
  Object                                       _waitZSX                                                       = new Object();
  Object                                       _waitALX                                                       = new Object();
  Object                                       _waitZPG                                                       = new Object();
  Object                                       _waitRAP                                                       = new Object();

  /**
   * Replaced on every call to updateControllerApplFiles; only the latest thread is referenced.
   */
  Thread                                       _loaderThread                                                  = null;
  
  /**
   * Set by doReloadControllerFiles so the loader proceeds even when the application is not valid;
   * cleared only once the file table has been read.
   */
  private boolean _isReloadControllerFiles = false;

  /**
   * Cleared in the loader's finally block after the first attempt made while the device is
   * running.
   */
  private boolean _ctrlAppFilesNeverTriedToLoad = true;

  /**
   * Returns as soon as the thread is started; all loading happens on the new thread, and each call
   * starts another thread.
   */
  public void updateControllerApplFiles () throws InterruptedException
  {
    _loaderThread = new Thread(new Runnable()
    {

      @Override
      public void run()
      {
        // Becomes true only when the IPL version read before the table differs from the one set
        // after it, which triggers the repoll in the finally block.
        boolean appFileVersionDiff = false;
        // -1 means the snapshot was never taken, so the finally block skips the version
        // comparison; it shadows the property of the same name.
        int fileVersionIPL = -1;
        
        try
        {
          // Update ControllerInfo
          if ( (_controllerInfo == null) || (!isApplicationValid ()) || (isSubscribed ()) )
          {
            // Controller info is refreshed when none is cached, when the application is not valid,
            // or when the device is subscribed.
            updateControllerInfo (true);
          }
          
          // Loading needs a valid application or a pending reload, a running device and controller
          // info; otherwise control goes straight to the finally block, which still sets status
          // and load results.
          if ( ((isApplicationValid ()) || (_isReloadControllerFiles)) &&  isRunning () && (_controllerInfo != null))
          {
            // Snapshot taken before the table read because setFileVersionIPL below may change the
            // value being compared later.
            fileVersionIPL = getFileVersionIPL ();
            
            // Read APPTT
            if (!updateAPPTT (true))
            {
              // Returning here still runs the finally block, so status returns to idle and the
              // file load result is recorded as incomplete unless all files were already loaded.
              return;
            }
            // Cleared only after a successful table read, so a failed read leaves the reload
            // request pending for the next run.
            _isReloadControllerFiles = false;
            
            APPTTEntry appttEntry = null;
            // The data point description entry supplies the IPL sequence and version; if it is
            // missing, the old values stay and the version check finds no change.
            appttEntry = _apptt.find (BFileTypeId.DataPointDescription);
            if (appttEntry != null)
            {
              setFileSequenceIPL (appttEntry.getSequence ());
              setFileVersionIPL (appttEntry.getVersion ());
            }
            
            // Read the controller clock once.
            if (_readTime == null)
            {
              // Skipped whenever a clock read command is already held.
              getControllerClock (true);
            }
            
            // Send the login command
            sendLogin (true);
            // All file loads below require a login; each load helper checks the same flag again.
            // The loads run strictly one after another, because each get call with true blocks
            // until its file is notified or ten minutes pass.
            if (!_isLoggedIn)
            {
              return;
            }
            
            // Load only when _isLoggedIn is true
            setFileLoading (BCBusTextFileStatus.inProgress);
  
            // load the point descriptors file
            getDescriptorTextFile (true);
            
            // load the Engineering unit
            getEngineeringUnitsFile (true);
            
            // load the characteristics file
            getCharacteristicsFile (true);
            
            // load the state texts
            getStateTextFile (true);
  
            // Load Alarm Text File
            getAlarmTextFile (true);
            
            // Load Time Program File
            loadTimeProgramFile (true, false);
            
            // Load RACL Parameter File
            loadRaclParameterFile (true);
            
            // Send the logout command
            sendLogoff (true);
            
            // The schedule point list is filled only once; the done flag takes the fill result, so
            // a false result makes the next run try again.
            if (!getFillUsedPointsListOfTimePrgsDone())
            {
              // Only fill the schedule point list when the controller has a time program file.
              if (getFileTypeVersion (BFileTypeId.TimeProgram) > 0)
              {
                // Communication status shows this step until the finally block resets it to idle.
                setCommunicationStatus (BCBusDeviceCommunicationStatus.loadingSchedulePoints);
                setFillUsedPointsListOfTimePrgsDone (getSchedules ().fillUsedPointsListOfTimePrgs());
              }
              else
              {
                // With a time program version of zero or less there are no schedules to scan, so
                // the step is marked done without filling.
                setFillUsedPointsListOfTimePrgsDone (true);
              }
            }
  
            // Holiday dates are reloaded on every pass that reaches this branch, unlike the point
            // list above.
            getSchedules().loadHolidayDateList();
          }
        }
        catch (Exception e)
        {
          // Exceptions are logged and swallowed; the finally block still reports status and
          // handles a version change.
          CBusConsts.exception ("UpdateControllerApplFiles:", e);
        }
        finally
        {
          // Always reset to idle, which also lets doReloadControllerFiles act on its next call.
          setCommunicationStatus (BCBusDeviceCommunicationStatus.idle);
          
          // The overall result depends on isAllControllerApplFilesLoaded, not on whether this pass
          // loaded anything.
          if (isAllControllerApplFilesLoaded ())
          {
            setFileLoading (BCBusTextFileStatus.completed);
          }
          else
          {
            setFileLoading (BCBusTextFileStatus.inComplete);
          }
          
          if (isRunning ())
          {
            // The device leaves the network's loader only while running, so a stopped device keeps
            // its place for a later attempt.
            removeFromApplFileLoader ();
            _ctrlAppFilesNeverTriedToLoad = false;
          }
          // Example: a snapshot of 3 and a version of 4 after the table read sets the flag; a
          // snapshot of -1 skips the comparison entirely.
          if (fileVersionIPL != -1)
          {
            if (fileVersionIPL != getFileVersionIPL ())
            {
              appFileVersionDiff = true;
            }
          }
          if (appFileVersionDiff == true)
          {
            // The change is announced and handled before points are repolled, so the polls run
            // against the updated application.
            raiseAppChangedNotification();
            handleApplicationUpdate();
            
            // Poll all the subscribed points of the controller.
            // poll point prio1
            BCBusPointDeviceExt deviceExt = getPoints();
            // Two passes so that priority 1 and 2 attributes are requested for every subscribed
            // point before any priority 3 attribute.
            BControlPoint[] points = deviceExt.getPoints();
            for(int i=0; i<points.length; i++)
            {
              // Only subscribed proxies of this driver's type are polled; points with no proxy or
              // another proxy type are skipped.
              BAbstractProxyExt proxyExt = points[i].getProxyExt();
              if (proxyExt != null && proxyExt.isSubscribed())
              {
                if (proxyExt instanceof BCBusProxyExt)
                {
                  ((BCBusProxyExt)proxyExt).pollAttributesPrio1 (true);
                  ((BCBusProxyExt)proxyExt).pollAttributesPrio2 (true);
                }
              }
            }
            
            // poll the remaining prio3 attributes afterwards
            for(int i=0; i<points.length; i++)
            {
              // Second pass over the same array for the remaining priority 3 attributes.
              BAbstractProxyExt proxyExt = points[i].getProxyExt();
              if (proxyExt != null && proxyExt.isSubscribed())
              {
                if (proxyExt instanceof BCBusProxyExt)
                {
                  ((BCBusProxyExt)proxyExt).pollAttributesPrio3 (true);
                }
              }
            }
          }
        }
      }
    });
    // The fixed name makes the loader thread easy to find in thread dumps; several may share it.
    _loaderThread.setName("CBusContApplFilesLoaderThread");
    _loaderThread.start();
  }
  
  /**
   * Sets the reload flag even when busy, so a loader run already in progress or the next one
   * honours it. When idle, it also resets every cached file version to -1, so each version check
   * against the table differs unless the table itself reports -1.
   */
  public void doReloadControllerFiles()
  {
    _isReloadControllerFiles = true;
    if (getCommunicationStatus () == BCBusDeviceCommunicationStatus.idle)
    {
      getPointDescriptors().setFileVersion(-1);
      getAnalogEngineeringUnits().setFileVersion(-1);
      getIoCharacteristics().setFileVersion(-1);
      getDigitalEngineeringUnits().setFileVersion(-1);
      getAlarmTexts().setFileVersion(-1);
      getSchedules().setFileVersion(-1);
      getParameters().setFileVersion(-1);
      
      setFileLoading (BCBusTextFileStatus.notStarted);
      
      // The ping runs right after the versions are reset and the load status is set to not
      // started.
      doPing();
    }
  }

  /**
   * Delegates to the network, which owns the queue of devices waiting for an application file
   * load.
   */
  private void removeFromApplFileLoader()
  {
    getCBusNetwork ().removeFromApplFileLoader (this);
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpDescriptorsRead getDescriptorTextFile(boolean waitForCompletion)
  {
    // Loads only when the cached version differs from the table's version for this file and no
    // descriptor request is outstanding.
    if ( (getPointDescriptors().getFileVersion() != getFileTypeVersion(BFileTypeId.DescriptionText)) &&
        (_stateKLX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingPointDescriptors);
        
        // Holding the lock across send and wait means any thread notifying on it must wait until
        // wait releases the monitor, so a quick reply cannot be missed.
        synchronized (_waitKLX)
        {
          boolean success = loadDescriptorTextFile();

          if (success && waitForCompletion)
          {
            // wait releases the lock and returns after a notify or after 600000 ms; a timeout is
            // not told apart from a completed load.
            _waitKLX.wait(600000);  //10 minute
          }
        }
      }
      catch (InterruptedException e)
      {
        // Catching the exception clears the thread's interrupt status; it is only traced.
        CBusConsts.trace("getDescriptorTextFile Wait interrupted!", 7);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getDescriptorTextFile: ",e);
      }
    }
    

    // After waiting, the state is forced back to Finish even on timeout so a later call can retry;
    // without waiting, a sent request leaves the state Loading and further calls skip the load.
    if (waitForCompletion)
    {
      _stateKLX = BLoadState.Finish;
    }
    // May be null when the load was skipped after a reset, is still pending, or failed.
    return _descriptorFile;
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpEnggUnitsRead getEngineeringUnitsFile(boolean waitForCompletion)
  {
    // Same pattern as the descriptor file, using the analog engineering units' cached version and
    // the phx lock.
    if ( (getAnalogEngineeringUnits().getFileVersion() != getFileTypeVersion(BFileTypeId.EngineeringUnits)) &&
        (_statePHX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingAnalogEngUnits);
        
        synchronized (_waitPHX)
        {
          boolean success = loadEngineeringUnits();
          
          if (success && waitForCompletion)
          {
            // Up to 600000 ms, ended early only by a notify on _waitPHX.
            _waitPHX.wait(600000); //10 Minute
          }
        }
      }
      catch (InterruptedException e)
      {
        CBusConsts.trace("getEngineeringUnitsFile wait interrupted!", 7);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getEngineeringUnitsFile: ",e);
      }
    }
    
    // Reset to Finish after waiting, whether the load completed or timed out.
    if (waitForCompletion)
    {
      _statePHX = BLoadState.Finish;
    }
    return _enggUnit;
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpCharacteristicsRead getCharacteristicsFile(boolean waitForCompletion)
  {
    // Same pattern with the characteristics file and the kdx lock.
    if ( (getIoCharacteristics().getFileVersion() != getFileTypeVersion(BFileTypeId.Characteristics)) &&
         (_stateKDX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingCharacteristics);
        
        synchronized (_waitKDX)
        {
          boolean success =loadCharacteristicsFile();

          if (success && waitForCompletion)
          {
            _waitKDX.wait(600000); //10 minute
          }
        }
      }
      catch (InterruptedException e)
      {
        CBusConsts.exception("getCharacteristicsFile wait interrupted!",e);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getCharacteristicsFile: ",e);
      }
    }
    
    // Reset to Finish after waiting, whether the load completed or timed out.
    if (waitForCompletion)
    {
      _stateKDX = BLoadState.Finish;
    }
    return _characteristics;
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpStateTextsRead getStateTextFile(boolean waitForCompletion)
  {
    // The digital engineering units' cached version is compared with the state text entry of the
    // table, so both refer to the same file.
    if ( (getDigitalEngineeringUnits().getFileVersion() != getFileTypeVersion(BFileTypeId.StateText)) &&
         (_stateZSX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingDigitalEngUnits);
        
        synchronized (_waitZSX)
        {
          boolean success = loadStateTextFile();

          if (success && waitForCompletion)
          {
            // Up to 600000 ms, ended early only by a notify on _waitZSX.
            _waitZSX.wait(600000); //10 minute
          }          
        }
      }
      catch (InterruptedException e)
      {
        CBusConsts.trace("getStateTextFile wait interrupted!", 7);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getStateTextFile: ",e);
      }
    }
    
    if (waitForCompletion)
    {
      _stateZSX = BLoadState.Finish;
    }

    return _stateTexts;
  }

  /**
   * Load the specified text file.
   * 
   * @param waitForCompletion If true, this method waits for the specific file load to complete. If false, submits the request and return immediately
   */
  public CmdDpAlarmTextsRead getAlarmTextFile(boolean waitForCompletion)
  {
    // Same pattern with the alarm texts and the alx lock.
    if ( (getAlarmTexts().getFileVersion() != getFileTypeVersion(BFileTypeId.AlarmText)) &&
        (_stateALX == BLoadState.Finish) )
    {
      try
      {
        setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingAlarmTexts);
        
        synchronized (_waitALX)
        {
          boolean success = loadAlarmTextFile();

          if (success && waitForCompletion)
          {
            _waitALX.wait(600000); //10 minute
          }
        }
      }
      catch (InterruptedException e)
      {
        CBusConsts.exception("getAlarmTextFile wait interrupted!",e);
      }
      catch (Exception e)
      {
        CBusConsts.exception("getAlarmTextFile: ",e);
      }
    }
    
    // Reset to Finish after waiting, whether the load completed or timed out.
    if (waitForCompletion)
    {
      _stateALX = BLoadState.Finish;
    }

    return _alarmTextsCmd;    
  }

  /**
   * Called only while the caller holds _waitKLX, which notifyAll needs. Returns true only when a
   * read request was handed to the client.
   */
  private boolean loadDescriptorTextFile()
  {
    boolean success = false;
    // Guards against a second request while one is outstanding; in that case it returns false
    // without sending.
    if (_stateKLX == BLoadState.Finish)
    {
      // Clearing the previous result makes the getter return null until a new command is stored.
      _descriptorFile = null;
      _stateKLX = BLoadState.Loading;

      // To send the Descriptor file command ,controller should be logged in.
      {
        // Without a login the state is reset and waiters are woken, and false is returned so the
        // caller does not wait.
        if(!_isLoggedIn)
        {
          _stateKLX = BLoadState.Finish;
          _waitKLX.notifyAll();
          return success;
        }
      }

      // Load point Descriptor file
      success = loadKlxFile();
      // A failed send puts the state back to Finish and wakes waiters, as no reply will arrive.
      if (!success)
      {
        _stateKLX = BLoadState.Finish;
        _waitKLX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Same steps as the descriptor load, for engineering units under the phx state and lock.
   */
  private boolean loadEngineeringUnits()
  {
    boolean success = false;
    if (_statePHX == BLoadState.Finish)
    {
      _enggUnit = null;
      _statePHX = BLoadState.Loading;

      {
        if(!_isLoggedIn)
        {
          _statePHX = BLoadState.Finish;
          _waitPHX.notifyAll();
          return success;
        }
      }

      // Load Engineering units for the point
      success = loadPhxFile();
      if (!success)
      {
        _statePHX = BLoadState.Finish;
        _waitPHX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Same steps as the descriptor load, for characteristics under the kdx state and lock.
   */
  private boolean loadCharacteristicsFile()
  {
    boolean success = false;
    if (_stateKDX == BLoadState.Finish)
    {
      _characteristics = null;
      _stateKDX = BLoadState.Loading;
      
      {
        if(!_isLoggedIn)
        {
          _stateKDX = BLoadState.Finish;
          _waitKDX.notifyAll();
          return success;
        }
      }

      // Load point characteristics file
      success = loadKdxFile();
      if (!success)
      {
        _stateKDX = BLoadState.Finish;
        _waitKDX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Same steps as the descriptor load, for state texts under the zsx state and lock.
   */
  private boolean loadStateTextFile()
  {
    boolean success = false;
    if (_stateZSX == BLoadState.Finish)
    {
      _stateTexts = null;
      _stateZSX = BLoadState.Loading;
      
      {
        if(!_isLoggedIn)
        {
          _stateZSX = BLoadState.Finish;
          _waitZSX.notifyAll();
          return success;
        }
      }

      // Load state text file
      success = loadZsxFile();
      if (!success)
      {
        _stateZSX = BLoadState.Finish;
        _waitZSX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Same steps as the descriptor load, for alarm texts under the alx state and lock.
   */
  private boolean loadAlarmTextFile()
  {
    boolean success = false;
    if (_stateALX == BLoadState.Finish)
    {
      _alarmTextsCmd = null;
      _stateALX = BLoadState.Loading;
      
      {
        if(!_isLoggedIn)
        {
          _stateALX = BLoadState.Finish;
          _waitALX.notifyAll();
          return success;
        }
      }

      // Load alarm text file
      success = loadAlxFile();
      if (!success)
      {
        _stateALX = BLoadState.Finish;
        _waitALX.notifyAll();
      }
    }
    return success;
  }

  /**
   * Sends only when a client exists, the device is enabled and the controller number is positive;
   * otherwise it returns false without sending.
   */
  private boolean loadKlxFile()
  {
    boolean success = false;

    CBusConsts.trace("Started updating Descriptors for Controller -> " + getControllerNumber(), 7);
    try
    {

      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        // The command targets this device's channel and controller through the network's IP
        // address and uses the device codepage.
        CmdDpDescriptorsRead cmd = new CmdDpDescriptorsRead (getChannelNumber (), getControllerNumber (),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        // Registering this device as listener routes the reply to its command event handling.
        cmd.setCommandEventListener (this);
        // A zero return from send counts as failure; any other value counts as a sent request.
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-UpdateDescriptors:", exp);
    }
    return success;
  }

  /**
   * Same send conditions and success rule as loadKlxFile, for the engineering units command.
   */
  private boolean loadPhxFile()
  {
    boolean success = false;
    CBusConsts.trace("Started updating Engineering unit for Controller -> " + getControllerNumber(), 7);
    try
    {
      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        CmdDpEnggUnitsRead cmd = new CmdDpEnggUnitsRead (getChannelNumber (), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        cmd.setCommandEventListener(this);
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-LoadPhxFile:", exp);
    }
    return success;
  }

  /**
   * Same send conditions and success rule as loadKlxFile, for the characteristics command.
   */
  private boolean loadKdxFile()
  {
    boolean success = false;
    CBusConsts.trace("Started updating Characteristics file for Controller -> " + getControllerNumber(), 7);
    try
    {
      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        CmdDpCharacteristicsRead cmd = new CmdDpCharacteristicsRead(getChannelNumber(), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        cmd.setCommandEventListener(this);
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-loadKdxFile:", exp);
    }
    return success;
  }

  /**
   * Same send conditions and success rule as loadKlxFile, for the state texts command.
   */
  private boolean loadZsxFile()
  {
    boolean success = false;
    CBusConsts.trace("Started updating State Text file for Controller -> " + getControllerNumber(), 7);
    try
    {
      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        CmdDpStateTextsRead cmd = new CmdDpStateTextsRead(getChannelNumber(), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        cmd.setCommandEventListener(this);
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-loadZsxFile:", exp);
    }
    return success;
  }

  /**
   * Same send conditions and success rule as loadKlxFile, for the alarm texts command.
   */
  private boolean loadAlxFile()
  {
    boolean success = false;
    CBusConsts.trace("Started updating Alarm Text file for Controller -> " + getControllerNumber(), 7);
    try
    {
      if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
      {
        CmdDpAlarmTextsRead cmd = new CmdDpAlarmTextsRead(getChannelNumber(), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
        cmd.setCommandEventListener(this);
        success = getCBusNetwork().getClient().send(cmd) != 0;
      }
    }
    catch (Exception exp)
    {
      success = false;
      CBusConsts.exception("BDevice-loadAlxFile:", exp);
    }
    return success;
  }

  /**
   *  loadTimeProgramFile
   * @param waitForCompletion True if you want to wait for command response before returning from this method.
   * @param forceLoad If true, loads the file irrespective of the file status
   * @return true if the read request was sent successfully
   */
  private boolean loadTimeProgramFile(boolean waitForCompletion, boolean forceLoad)
  {
    boolean success = false;
    // forceLoad skips the modified check; the loader thread always passes false.
    if (!forceLoad)
    {
      if (!isTimeProgramFileModified())
      {
        return success;
      }
    }
    APPTTEntry appttEntry = findAPPTTEntry(BFileTypeId.TimeProgram);
    // A table version of 0 means there is no time program file: the sequence and version are
    // recorded and false is returned without sending. A missing entry still goes on to the send.
    if (appttEntry != null && appttEntry.getVersion() == 0)
    {
      // update the time program file values and return.
      getSchedules().setFileSequence(appttEntry.getSequence());
      getSchedules().setFileVersion(appttEntry.getVersion());
      return success;
    }

    // Status is set before the send conditions are checked, so it stays at this value until the
    // loader resets it, even if nothing is sent.
    setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingSchedules);
    CBusConsts.trace("Started reading TimeProgram file from Controller -> " + getControllerNumber(), 1);
    try
    {
      // The lock is held across send and wait for the same reason as the text file loads.
      synchronized (_waitZPG)
      {
        if ( (getCBusNetwork().getClient() != null) && (getEnabled()) && (getControllerNumber() > 0) )
        {
          CmdTpTimeProgramsRead cmd = new CmdTpTimeProgramsRead(getChannelNumber(), getControllerNumber(), getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
          cmd.setCommandEventListener(this);
          success = getCBusNetwork().getClient().send(cmd) != 0;
          if ( (success && waitForCompletion) )
          {
            // Up to 600000 ms, ended early only by a notify on _waitZPG.
            _waitZPG.wait(600000); //10 minute
          }
        }
      }
    }
    catch (InterruptedException e)
    {
      // An interrupted wait reports false even though the request was sent.
      success = false;
      CBusConsts.trace("loadTimeProgramFile wait interrupted!", 1);
    }
    catch (Exception e)
    {
      success = false;
      CBusConsts.exception("BDevice-loadTimeProgramFile:", e);
    }
    return success;
  }

  /**
   *  loadRaclParameterFile
   * @param waitForCompletion True if you want to wait for command response before returning from this method.
   * @return true if the read request was sent successfully
   */
  private boolean loadRaclParameterFile(boolean waitForCompletion)
  {
    boolean success = false;

    // Equal cached and table versions mean the parameter file is current, so nothing is sent.
    if (getParameters().getFileVersion() == getFileTypeVersion(BFileTypeId.RACL_Parameter))
    {
      return success;
    }
    if(getFileTypeVersion(BFileTypeId.RACL_Parameter) == 0)
    {
      // A zero version means there is no parameter file to read,
      // so only the file version and sequence are recorded.
      getParameters().setFileSequence(getFileTypeSequence(BFileTypeId.RACL_Parameter));
      getParameters().setFileVersion(getFileTypeVersion(BFileTypeId.RACL_Parameter));
      return success;
    }
    // Status is set before the send conditions are checked, like the time program load.
    setCommunicationStatus(BCBusDeviceCommunicationStatus.loadingParameters);
    CBusConsts.trace("Started reading Racl Paramter file from Controller -> " + getControllerNumber(), 8);
    try
    {
      synchronized (_waitRAP)
      {
        if ( (getCBusNetwork().getClient() != null) && 
                       (getEnabled()) && (getControllerNumber() > 0) )
        {
          CmdRaclParameterFileRead cmd = new CmdRaclParameterFileRead(getChannelNumber(), getControllerNumber(),getCBusNetwork().getBnaIpAddress().getIpAddress(), false, getCodepage());
          cmd.setCommandEventListener(this);
          success = getCBusNetwork().getClient().send(cmd) != 0;
          if (success && waitForCompletion)
          {
            // Up to 600000 ms, ended early only by a notify on _waitRAP.
            _waitRAP.wait(600000); //10 minute
          }
        }
      }
    }
    catch (InterruptedException e)
    {
      // success keeps the send result here, so an interrupted wait still returns true.
      CBusConsts.trace("Error in receiveincoming message: " + e.getMessage(), 5);
    }
    catch (Exception e)
    {
      CBusConsts.exception("BDevice-loadRaclParameterFile:", e);
    }
    return success;
  }
}
