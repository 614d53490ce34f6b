/*
 * Runs a queued request/response layer on top of the protocol object that open() creates. send()
 * turns each command into a job of one or more messages, and three threads drive the jobs. The
 * write thread sends jobs that are ready. The protocol callbacks onMessageSent and
 * onMessageReceived move jobs through Sending, Listening, Delayed and Completed, the timeout
 * thread retries or cancels expired jobs, and the notify thread removes finished jobs and calls
 * commandFinished outside the lock. Unsolicited command messages are collected into
 * received-command records and dispatched to the alarm and point-refresh parsers, whose results go
 * to the matching network device. The shared lists are guarded by syncObject, and open() must run
 * before send().
 */
package com.honeywell.cbus.protocol;

import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.BCBusDeviceDiscoveryLeaf;
import com.honeywell.cbus.enums.BCBusAlarmDataValidEnum;
import com.honeywell.cbus.enums.BXCnapAlarmCategoryEnum;
import com.honeywell.cbus.protocol.alarms.AlarmInfo;
import com.honeywell.cbus.protocol.alarms.IDriverAlarmInfo;
import com.honeywell.cbus.protocol.alarms.XCnapAlarmData;
import com.honeywell.cbus.protocol.cbus.CBusBNAProtocol;
import com.honeywell.cbus.protocol.commands.CmdAcknowledgeAlarm;
import com.honeywell.cbus.protocol.commands.CmdDpMultiPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesWrite;
import com.honeywell.cbus.protocol.commands.CmdReadCentralAlarm;
import com.honeywell.cbus.protocol.commands.ICommand;
import com.honeywell.cbus.protocol.enums.BCBusPointAttributeType;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BClientJobStatus;
import com.honeywell.cbus.protocol.enums.BClientJobType;
import com.honeywell.cbus.protocol.enums.BProtocolStatus;
import com.honeywell.cbus.protocol.enums.BValueType;
import com.honeywell.cbus.protocol.enums.BXCnapAddressTypeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.driver.util.DrByteArrayUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;

/**
 * Implements the protocol event listener as well as the client interface. open() registers this
 * object with the protocol, so every protocol callback lands in the on... methods below on the
 * protocol's own thread.
 */
public class ProtocolClient implements IProtocolClient
{
  
  /**
   * Pending jobs in the order they were added, always touched under syncObject. Only addJob adds
   * to it; the notify thread and killJobs remove from it. The write and timeout threads only
   * change the state of jobs already in the list.
   */
  private List m_Jobs = new ArrayList();
  /**
   * Unsolicited command messages still being assembled or waiting for dispatch. onMessageReceived
   * adds to it, the notify thread takes out records marked complete, and the timeout thread drops
   * incomplete records past their expire time.
   */
  private List m_ReceivedCommands = new ArrayList();
  /**
   * Protocol status values queued by onProtocolStatusChanged. The notify thread forwards them to
   * the network later, in arrival order and outside syncObject.
   */
  private List m_StatusChanges = new ArrayList();
  /**
   * Each thread object also serves as the monitor that thread waits on, so other code wakes it
   * with synchronized(thread) { notify(); }. Each waits 100 ms at most, so a lost notify only
   * delays its next pass.
   */
  private ProtocolClientWriteThread m_WriteThread = null;
  private ProtocolClientNotifyThread  m_NotifyThread = null;
  private CheckTimerEventsThread m_CheckTimeouts = null;
  /**
   * Loop flag for all three threads. open() sets it before starting them, and close() clears it
   * before interrupting them so that each loop exits when it wakes.
   */
  private boolean m_Running = false;
  private IProtocol m_Protocol = null;
  /**
   * Running job id. It is incremented under syncObject and skips 0, because 0 is the return value
   * that means "not sent".
   */
  private int m_JobIdCounter = 0;
  /**
   * Used when a command reports a timeout of 0 or less. The per-command value is used otherwise.
   */
  private int m_DefaultTimeout = 30000;//miliseconds
  private int m_DefaultRetries = 1;
  /**
   * Last message id handed out. addJob keeps it in 1..1023 and skips ids still held by pending
   * jobs.
   */
  private int m_MsgIdCounter = 0;//10 bit length
  /**
   * Lifetime in ms of a partially received command. Each new block renews it, and the timeout
   * thread discards incomplete records that pass it.
   */
  private int m_CmdMsgDateTimeout = 60000;
  private BCBusNetwork network = null;
  /**
   * Single lock for m_Jobs, m_ReceivedCommands and m_StatusChanges. It is also held while the
   * protocol starts, so jobs cannot be queued halfway through startup.
   */
  private Object syncObject = new Object();
  private static final Logger LOGGER = Logger.getLogger("ClCbus.ProtocolClient");
  
  /**
   * Stores the network used for status events, device lookups by bus and controller number, and
   * the address needed for alarm acknowledgements. No protocol exists until open() is called.
   */
  public ProtocolClient(BCBusNetwork nw){
      network = nw;
      
  }

  public IProtocol getProtocol()
  {
    return m_Protocol;
  }

  /**
   * Reports Offline when no protocol exists, either before open() or after close(), instead of
   * failing on the null protocol.
   */
  public BProtocolStatus getStatus()
  {
    if (m_Protocol != null)
      return m_Protocol.getStatus();
    else
      return BProtocolStatus.Offline;
  }    
      
  /**
   * Goes straight to the protocol, so it is only valid between open() and close().
   */
  public int getMaxMsgDataLength()
  {    
    return m_Protocol.getMaxMsgDataLength();
  }
  
  /**
   * Returns a new empty list rather than null when not opened, so callers can iterate without a
   * null check.
   */
  public List getDevices()
  {
    
    if (m_Protocol == null){
        return new ArrayList();
    }
    else{
        return m_Protocol.getDevices();
        
    }
    
  }
  
  /**
   * Creates and starts the protocol, registers this client for its callbacks, and then starts the
   * timeout, write and notify threads. Thread objects are created only when the fields are null,
   * which close() ensures by clearing them.
   */
  public boolean open()
  {
    //create protocol instance
     m_Protocol = new CBusBNAProtocol(network);   
     CBusConsts.trace("BNA protocol starting...",5);
    
    //start the protocol with lock to prevent command pushing during protocol start      
    boolean ok;
    synchronized(syncObject) {        
        // The start result is kept and checked only after the threads are running, so a failed
        // start still goes through close() for a complete teardown.
        ok = m_Protocol.start();
        CBusConsts.trace("BNA protocol stared!...",5);
    }          
    // Registered after start(), so events raised during startup do not reach this client.
    m_Protocol.setProtocolClientEventListener(this);

    
    //start the jobs processing
    m_Running = true;    
    // m_Running is already true here, so each thread enters its loop as soon as it starts.
    if(null == m_CheckTimeouts)
    {
    	m_CheckTimeouts = new CheckTimerEventsThread();
    }
    m_CheckTimeouts.start();

    if(null == m_WriteThread)
    {
      m_WriteThread = new ProtocolClientWriteThread(this);
    }
    m_WriteThread.start();
    
    if(null == m_NotifyThread)
    {
    	m_NotifyThread = new ProtocolClientNotifyThread(this);
    }
    m_NotifyThread.start();
    
    // On a failed start, close() stops the threads and the protocol, cancels any jobs, and sends
    // Disconnected then Offline to the network before false is returned.
    if (!ok)
      close();    
    CBusConsts.trace("ProtocolClient : Open --> "+ok, 5);
    return ok;
  }
  
  /**
   * Shuts down in a fixed order: threads, then protocol, then jobs. Clearing m_Protocol makes
   * send() refuse new commands. killJobs then finishes every job still queued with ErrorCancelled.
   */
  public void close()
  {
        
        m_Running = false;
        
        
        if(m_CheckTimeouts != null)
        { 
            try
            {
                m_CheckTimeouts.interrupt();
                // Each thread is interrupted and given 50 ms to leave its loop; there is no join.
                // The field is cleared afterwards, so the next open() builds fresh threads.
                Thread.sleep(50);
            }
            catch (Exception exp)
            {
                CBusConsts.trace("ProtocolClient : CheckTimeout thread interrupted",5);
                LOGGER.log(Level.SEVERE,exp.getMessage()+exp);
            }
            m_CheckTimeouts = null;
        }
        if(m_WriteThread != null)
        { 
            try
            {
                m_WriteThread.interrupt();
                Thread.sleep(50);
            }
            catch (Exception e)
            {
                CBusConsts.trace("ProtocolClient : Write thread interrupted",5);
                LOGGER.log(Level.SEVERE,e.getMessage()+e);
            }
            m_WriteThread = null;
        }

        if(m_NotifyThread != null)
        {    
            try
            {
                m_NotifyThread.interrupt();
                Thread.sleep(50);
            }
            catch (Exception e)
            {
                CBusConsts.trace("ProtocolClient : Notify thread interrupted",5);
                LOGGER.log(Level.SEVERE,e.getMessage()+e);
            }
            m_NotifyThread = null;
        }

        //stop the protocol
        if (null != m_Protocol)
        {
            // Stopping and clearing the protocol before killJobs means any later send() finds
            // m_Protocol null and fails at once.
            m_Protocol.stop();
            m_Protocol = null;
        }

        //end any pending jobs and send event
        killJobs();
        // These status events are delivered directly rather than through m_StatusChanges, because
        // the notify thread that drains that queue has already been stopped.
        if(network != null)
        {
            network.onStatusChanged(BProtocolStatus.Disconnected);
            network.onStatusChanged(BProtocolStatus.Offline);
        }
    }  
    
    /**
     * Returns a non-zero job id when the command was queued. It queues only when running, with a
     * protocol whose status is Connected, and when the command produces at least one message with
     * a non-zero command byte.
     */
    public int send(ICommand command)
    {        
        int jobid = 0;
    
        //can be sent?
        if ((m_Running) &&
            (m_Protocol != null) &&
            (BProtocolStatus.Connected == m_Protocol.getStatus()))
        {
            //send command
            if (CBusConsts.isTraceOn(5)){
                CBusConsts.trace("Protocol Client : send : running -- > "+ m_Running +" -- > status :"+m_Protocol.getStatus().getOrdinal(),5);
            }
            
            if(command instanceof CmdDpPointAttributesWrite)
            {
                CmdDpPointAttributesWrite cmd = (CmdDpPointAttributesWrite)command;
                if (CBusConsts.isTraceOn(9))
                        CBusConsts.trace("Protocol Client : send : creating job for command, pointType: " + cmd.getPointType() + ", pointIndex: " + cmd.getPointIndex(), 9);
            }
            //create job from command
            ClientJobData job = new ClientJobData();
            // A command timeout of 0 falls back to 30000 ms; for example, a command reporting 5000
            // keeps 5000 ms. Retry counts use the same rule with a default of 1.
            job.m_Timeout = command.getTimeout()>0 ? command.getTimeout() : m_DefaultTimeout;
            job.m_RetryCount = command.getRetryCount()>0 ? command.getRetryCount() : m_DefaultRetries;
            // The command splits its payload by the protocol's maximum data length, so one command
            // can become several block messages in m_Messages.
            job.m_Messages = (LinkedList)command.createMessages(m_Protocol.getMaxMsgDataLength());
            if (job.m_Messages != null && !job.m_Messages.isEmpty())
            {                
                // The command byte of the first message decides the job type. Multiblock commands
                // become MultBlockWrite or MultiBlockRead, and all others keep the default
                // SingleBlock. A command byte of 0 leaves jobid at 0, so the command is failed
                // below.
                int cmd = ((XCnapMessage)job.m_Messages.get(0)).getCommandFromData();
                if (cmd != 0)
                {
                    //set job type
                    if (XCnapMessage.isMultiblockMessage(cmd))
                        job.m_Type = XCnapMessage.isWriteCommand(cmd) ? BClientJobType.MultBlockWrite : BClientJobType.MultiBlockRead;                                  
                    //store original command                
                    job.m_Command = command;
                    
                    // add job and process jobs
                    CBusConsts.trace("ProtoclClient : Send before add job",5);
                    // addJob assigns the job and message ids, appends the job and wakes the write
                    // thread, so its answer may arrive at once: commandSent() runs first, else that
                    // commandFinished is dropped.
                    command.commandSent();
                    jobid = addJob(job);                    
                    
                    if(command instanceof CmdDpPointAttributesWrite)
                    {
                        CmdDpPointAttributesWrite comd = (CmdDpPointAttributesWrite)command;
                        if (CBusConsts.isTraceOn(9))
                        {
                            CBusConsts.trace("Protocol Client : send : job added, pointType: " + comd.getPointType() + ", pointIndex: " + comd.getPointIndex() + ", JobId = " + jobid, 9);                            
                        }
                    }
                    
                }
            }
            else{                
                // Null or empty message lists end here, and the command receives ErrorSendFailed
                // through the jobid==0 branch below.
                CBusConsts.trace("CreateMessages failed!",5);                
            }
        }
            
            
      
        //job not created?
        if (jobid==0)
        {
        	//no responses
            command.commandFinished(null, BClientJobError.ErrorSendFailed, 0);
         }
        
        // When 0 is returned, commandFinished has already been called with null responses and
        // ErrorSendFailed. Callers learn of the failure through both the return value and the
        // callback.
        return jobid;  
    }
    
    
    //Write Thread Start
    public class ProtocolClientWriteThread extends Thread {
        private final ProtocolClient m_protocolClient;
	
        @Override
        public void run() {
	    // Delegates to the outer client's writeThread(), which holds all the sending logic and
	    // shares the job list with the other threads.
	    m_protocolClient.writeThread();
	}
	
	public ProtocolClientWriteThread(ProtocolClient client) {
	    m_protocolClient = client;
            setName("ProtocolClient:WriteThread");
	}
    }  

    /**
     * Waits until woken, then makes one pass over all jobs under syncObject and sends the current
     * message of each ReadyToSend job. It is woken by addJob, onMessageReceived (next block),
     * onMessageSent (next broadcast), the timeout thread (retries) and interrupt() from close.
     * The wait lasts 100 ms at most.
     */
    public void writeThread()
    {       
    	
      while(m_Running)
      {
        //wait for signal that something has to be done
        try
        {
          if(null != m_WriteThread) {
            synchronized(m_WriteThread)
            {
              // An interrupt from close() lands in the catch, and the m_Running check below then
              // ends the loop.
              m_WriteThread.wait(100); // bounded: a notify sent while the last pass ran is lost
            }            
          }
        }
        catch (InterruptedException e)
        {
          //interrupted on close
        }
              
        if (!m_Running) break;     
        CBusConsts.trace("Process write thread",5);
        //process jobs
        synchronized(syncObject)
        {
          //process items by index - items can be removed from message any time (by listener thread)
          //but have to be removed from whole list only in same thread!          
          for (int i=0; i<m_Jobs.size(); i++)
          {
            // Jobs are read by index under the lock and never removed here; removal happens only
            // in the notify thread and killJobs.
            ClientJobData job = (ClientJobData)m_Jobs.get(i);
            
            if (CBusConsts.isTraceOn(5))
              CBusConsts.trace("Protocol Client : Writethread : Job Id :"+job.m_JobId +" --> Job status :"+job.m_Status.getOrdinal(),5);
            
            // Jobs in Sending, Listening or Delayed are waiting on the protocol and are skipped.
            // Completed jobs are left for the notify thread.
            if (job.m_Status == BClientJobStatus.ReadyToSend)
            {              
              //get message to send
              XCnapMessage msg = null;
              switch (job.m_Type.getOrdinal()) 
              {
                case 0: //single block
                  // For a single block job m_CurrentMsg indexes the message list. Broadcast jobs
                  // advance it in onMessageSent, and retries resend the same index.
                  if (job.m_CurrentMsg < job.m_Messages.size()) {
                    msg = (XCnapMessage)job.m_Messages.get(job.m_CurrentMsg);              
                  }
                  break;                  
                  
                case 1: //multi block read
                  CBusConsts.trace("Protocol Client : write thread : In Multi block read",5);
                  if (!job.m_Messages.isEmpty())
                  {
                    msg = (XCnapMessage)job.m_Messages.get(0);                    
                    // A multiblock read always reuses the first message and only rewrites its
                    // block number, for example block 3 after two blocks were answered
                    // (m_CurrentMsg 2). If the block number cannot be written, msg becomes null
                    // and the job fails as an invalid command.
                    int blockno = (int)job.m_CurrentMsg+1;                    
                    if (!msg.setBlockNoInData(blockno))
                      msg = null;
                  }
                break; 
                  
                case 2: //multi block write
                  if (job.m_CurrentMsg < job.m_Messages.size()) 
                  {
                    int blockno = 0;
                    msg = (XCnapMessage)job.m_Messages.get(job.m_CurrentMsg);                              
                    blockno = (int)job.m_CurrentMsg+1; 
                    // The last block gets the 0xF000 marker that onMessageReceived also tests for.
                    // With 3 messages and m_CurrentMsg 2, blockno is 3, which equals the size, so
                    // 0xF003 is written.
                    if (blockno == job.m_Messages.size()) blockno |= 0xf000;
                    if (!msg.setBlockNoInData(blockno))
                      msg = null;
                  }
                  break;                  
              }                                         
              
              if (msg != null)
              {
                if(CBusConsts.isTraceOn(9) && (job.m_Command instanceof CmdDpPointAttributesWrite))
                {
                    CmdDpPointAttributesWrite comd = (CmdDpPointAttributesWrite)job.m_Command;
                    CBusConsts.trace("Protocol Client : writeThread : send Message, pointType: " + comd.getPointType() + ", pointIndex: " + comd.getPointIndex() + ", JobId = " + job.m_JobId, 9);
                }
                
                
                //set message id and send message
                msg.setMsgIdInData(job.m_MsgId);
                // The job's message id is written into the data before sending, so the response
                // can be matched in onMessageReceived. The protocol's non-zero job id is what
                // onMessageSent matches on.
                job.m_ProtocolJobId = m_Protocol.sendMessage(msg, job.m_Command.getTargetDevice(),job.m_Command.getTargetBusNumber());
                
                if ((job.m_ProtocolJobId)!=0)   
                {
                  job.m_Status = BClientJobStatus.Sending;
                  // The expire time starts when the message is handed over. onMessageSent restarts
                  // it once the protocol reports the send, and the timeout thread compares against
                  // it.
                  job.m_ExpireTime = BAbsTime.make(System.currentTimeMillis()+job.m_Timeout);
                  if(CBusConsts.isTraceOn(5))
                    CBusConsts.trace("Protocol Client : job trace2 - job sent, id="+job.m_MsgId.getXCnapMessageId()+", expireTimeOut="+job.m_Timeout/1000, 5);                                    
                  if(CBusConsts.isTraceOn(9) && (job.m_Command instanceof CmdDpPointAttributesWrite))
                  {
                      CmdDpPointAttributesWrite comd = (CmdDpPointAttributesWrite)job.m_Command;
                      CBusConsts.trace("Protocol Client : writeThread : Message sent, pointType: " + comd.getPointType() + ", pointIndex: " + comd.getPointIndex() + ", JobId = " + job.m_JobId, 9);
                  }
                }
                else
                {
                  // When the protocol refuses the message, the job completes with ErrorSendFailed.
                  // The notify thread reports it the next time it wakes.
                  job.m_Status = BClientJobStatus.Completed;
                  job.m_Error = BClientJobError.ErrorSendFailed;                  
                  if(CBusConsts.isTraceOn(5))
                    CBusConsts.trace("Protocol Client : job trace2 - job sent - ErrorSendFailed, id="+job.m_MsgId.getXCnapMessageId()+", expireTimeOut="+job.m_Timeout/1000, 5);                                  
                  if(CBusConsts.isTraceOn(9) && (job.m_Command instanceof CmdDpPointAttributesWrite))
                  {
                      CmdDpPointAttributesWrite comd = (CmdDpPointAttributesWrite)job.m_Command;
                      CBusConsts.trace("Protocol Client : writeThread : Error sending Message, pointType: " + comd.getPointType() + ", pointIndex: " + comd.getPointIndex() + ", JobId = " + job.m_JobId + ", error: " + job.m_Error, 9);
                  }
                }
              }
              else
              {
                //invalid message
                //end job immediately
                job.m_Status = BClientJobStatus.Completed;            
                // A job whose message could not be built completes with ErrorInvalidCommand, and
                // the notify thread is woken at once to report it.
                job.m_Error = BClientJobError.ErrorInvalidCommand;
                
                if(null != m_NotifyThread) {
                  synchronized(m_NotifyThread)
                  {
                    m_NotifyThread.notify();
                  }
                }
              }
            }
          }
        }
      }
    }
    //Write Thread Definition End

    //Notify Thread Start
    public class ProtocolClientNotifyThread extends Thread {
	private final ProtocolClient m_protocolClient;
	
	@Override
	public void run() {
	    // Delegates to the outer client's notifyThread(), which delivers results and events
	    // outside syncObject.
	    m_protocolClient.notifyThread();
	}
	
	public ProtocolClientNotifyThread(ProtocolClient client) {
	    m_protocolClient = client;
            setName("ProtocolClient:NotifyThread");
	}
    }  
    
    /**
     * Each pass moves completed jobs, complete received commands and queued status changes out of
     * the shared lists under syncObject. It then handles them with the lock released, so command
     * and device callbacks run without blocking protocol callbacks that need the lock.
     */
    public void notifyThread()
    {      
      while(m_Running)
      //check for signal that something has to be done
      {
    	try
    	{
    	  if(null != m_NotifyThread) {
            synchronized(m_NotifyThread)
            {
              //in case we have multiple command block messages pending to receive
              //process messages so we will not miss any reply in notify thread
              if (m_ReceivedCommands.isEmpty())
              {
                CBusConsts.trace("ProtocolClient : Notify thread  : before wait",5);
                m_NotifyThread.wait(100); // bounded: a notify sent while the last batch ran is lost
                CBusConsts.trace("ProtocolClient : notify thread : After wait",5);
              }
            }
          }
    	}
        catch (InterruptedException e)
        {
          //interrupted on close
        }
        
        if (!m_Running) break;
        
        //lists of work
        List jobs = new ArrayList();
        // Local work lists filled under the lock and processed after it is released.
        List cmds = new ArrayList();
        Object[] stats = null;
        
        synchronized(syncObject)
        {
          int i, k;
          //get jobs arrived
          for (i=0; i<m_Jobs.size();)
          {
            ClientJobData job = (ClientJobData)m_Jobs.get(i);
                        
            // Jobs whose command was cancelled are removed even if they are still in progress.
            // Their commandFinished is called with whatever responses and error they hold at that
            // moment.
            if ((job.m_Status == BClientJobStatus.Completed) || (job.m_Command.isCommandCanceled()))
            {  
              if (CBusConsts.isTraceOn(5))
                CBusConsts.trace("Protocol Client : job trace - job removed, id="+job.m_MsgId.getXCnapMessageId()+", status="+job.m_Status.toString(),5);              
              jobs.add(job);
              // The index is not advanced after a removal, because the next job has shifted into
              // slot i.
              m_Jobs.remove(i);
            }
            else i++;//next job
          }
          
          //get completed received commands
          for (k=0; k<m_ReceivedCommands.size();)
          {
            // Records still being assembled stay in the list until their last block arrives or the
            // timeout thread drops them.
            if (((ClientReceivedCommandData)m_ReceivedCommands.get(k)).m_Complete)
            {
              cmds.add(m_ReceivedCommands.get(k));
              m_ReceivedCommands.remove(k);
            }
            else k++;//next cmd
          }   
          
          //get stats
          stats = m_StatusChanges.toArray();
          // A snapshot is taken and the queue cleared under the lock, so each status change is
          // delivered exactly once.
          m_StatusChanges.clear();
        }
        
        //process completed commands
        ClientReceivedCommandData cmd;          
        java.util.Iterator iterator = cmds.iterator();
        while (iterator.hasNext())
        {
          cmd = (ClientReceivedCommandData)iterator.next();
          try
          {
            //alarm commands use another XCnap format
            switch(cmd.m_Command)
            {
              // The alarm commands are parsed with their own layouts. Every other code goes to
              // receiveCommandMessage, which handles only refresh replies.
              case 222: //local alarm
                receiveLocalAlarm(cmd.m_Messages);
                break;
                
              case 67: //central alarm
                receiveCentralAlarm(cmd.m_Messages);
                break;
                
              default:
                receiveCommandMessage(cmd);
                break;
            }                   
            
          }
          catch (Exception e)
          {
            // Each item is handled in its own try, so one failing parser does not stop later
            // commands or job results from being delivered.
            LOGGER.log(Level.SEVERE,e.getMessage()+e);
          }
          
        }
        
        //process completed jobs
        ClientJobData job;        
        iterator = jobs.iterator();
        while (iterator.hasNext())
        {
          job = (ClientJobData)iterator.next();          
          // Final callback for each finished job, carrying the collected responses, the error enum
          // and the raw response code.
          try
          {
            //return responses to issued command
            job.m_Command.commandFinished(job.m_Responses, job.m_Error, (int)job.m_ErrorCode);
          }
          catch (Exception e)
          {
            LOGGER.log(Level.SEVERE,e.getMessage()+e);
          }
        }
       
        //protocol status changed?        
        if (null != network)
        {  
          // Forwarded in the order the protocol reported them, after job results of the same pass.
          for (int i=0; i<stats.length; i++)            
          {
            network.onStatusChanged((BProtocolStatus)stats[i]);
          }
         
        }
      }
    }
    //Notify Thread Definition End

    private int addJob(ClientJobData newjob)
    {
      // Assigns the job id and a free message id and appends the job under syncObject. It then
      // wakes the write thread after the lock is released.
      CBusConsts.trace("ProtoclClient : In add Job",5);
      int jobid;
      synchronized(syncObject)
      {
        //job id 0 means "not sent"
        while (++m_JobIdCounter == 0) {}
        // The pre-increment loop skips 0 when the counter wraps, so a queued job never gets the
        // "not sent" id.
        jobid = newjob.m_JobId = m_JobIdCounter;
        
        //find a message id (1..1023) not used by a pending job
        while (true)
        {
          boolean ok = true;
          m_MsgIdCounter++;
          // The message id wraps from 1023 back to 1: after 1023 the next id tried is 1. An id is
          // taken only if no job in m_Jobs still holds it; otherwise the counter moves on to the
          // next value.
          if (m_MsgIdCounter > 1023)
            m_MsgIdCounter = 1;
          for (int i=0; i<m_Jobs.size(); i++)
          {
            ClientJobData jobData = (ClientJobData)m_Jobs.get(i);
            if (jobData.m_MsgId.getXCnapMessageId() == m_MsgIdCounter)
            {
              ok = false;
              break;
            }
          }
          if (ok)
          {
            newjob.m_MsgId = new XCnapMessageId(m_MsgIdCounter);
            CBusConsts.trace("Job id On Add :"+newjob.m_MsgId.getXCnapMessageId()+" --> Jobs size :"+m_Jobs.size(),5);
            m_Jobs.add(newjob);
            if (CBusConsts.isTraceOn(5))
              CBusConsts.trace("Protocol Client : job trace - job added, id="+newjob.m_MsgId.getXCnapMessageId()+", status="+newjob.m_Status.toString(),5);
            break;
          }
        }
      }
      
      //wake up write thread
      CBusConsts.trace("ProtoclClient : before signalling write thread",5);
      // The write thread is notified under its own monitor, which Object.notify requires.
      if(null != m_WriteThread) {
        synchronized(m_WriteThread)
        {
          m_WriteThread.notify();
        }
      }
      return jobid;
    }
    
    /**
     * Empties m_Jobs under the lock, then marks each removed job Completed with ErrorCancelled and
     * calls commandFinished outside the lock. This ensures every queued command is finished when
     * the client closes.
     */
    private void killJobs()
    {
      List jobs = new ArrayList();
      int i;
      synchronized(syncObject)
      {
        for (int i1=0; i1<m_Jobs.size(); i1++)
        {
          ClientJobData job = (ClientJobData)m_Jobs.get(i1);
          jobs.add(job);
          if (CBusConsts.isTraceOn(5))
            CBusConsts.trace("Protocol Client : killJobs - job trace - job removed, id="+job.m_MsgId.getXCnapMessageId()+", status="+job.m_Status.toString(),5);
        }
        m_Jobs.clear();
        // The same index variable is reused for the callback loop that follows.
        i = 0;
      }
      
      //cancel removed jobs outside of lock
      for (; i<jobs.size(); i++)
      {
        ClientJobData job = (ClientJobData)jobs.get(i);
        job.m_Status = BClientJobStatus.Completed;
        job.m_Error = BClientJobError.ErrorCancelled;
        // Called on the thread running close(), not on the notify thread, which has already been
        // stopped.
        job.m_Command.commandFinished(job.m_Responses, job.m_Error, job.m_ErrorCode);
      }
      jobs.clear();
    }

    /**
     * Handles complete received commands other than the two alarm codes. Only the refresh setup
     * return (96) and refresh point reply (66) are parsed, and any other code is dropped.
     */
    void receiveCommandMessage(ClientReceivedCommandData cmd)
    {
    	CBusConsts.trace("Protocol clinet : receiveincomingmessage : "+cmd.m_Command,2);
        if ( cmd.m_Command == 96)//refresh setup return
        {
        	XCnapMessage msg = (XCnapMessage)cmd.m_Messages.get(0);
			byte[] data = msg.getData();
			// The setup return is accepted only when the first block has at least 10 data bytes
			// and bytes 7 and 8 hold the values tested. Otherwise the command is dropped.
			if(data.length>=10
				&&(data[7]==7)
				&&(data[8]==(byte)0x80))
			{
				CBusConsts.trace("It is receive refresh setup return.",2);
				receiveRefreshSetupReturn((ArrayList)cmd.m_Messages);
				return;
			}
        }
        else  if ( cmd.m_Command == 66)//refresh point reply
        {     
        	// Only the first message of a point refresh reply is parsed.
        	receiveRefreshPoint(cmd.m_Messages);
        }
    }

    @Override
    public void onProtocolStatusChanged(IProtocol sender, BProtocolStatus status)
    {                          
    	// Called from the protocol. It queues the status for the notify thread and, for any status
    	// other than Connected, ends every unfinished job.
    	CBusConsts.trace("ProtocolClient : On protocol status changed :"+status.getOrdinal(),5);
        synchronized(syncObject)
        {
          m_StatusChanges.add(status);
          //end jobs if not connected anymore
          if (status != BProtocolStatus.Connected)
          {
            ClientJobData job;
            java.util.Iterator jobsIterator = m_Jobs.iterator();
            while (jobsIterator.hasNext())
            {
              job = (ClientJobData)jobsIterator.next();
              // Each unfinished job becomes Completed with ErrorCancelled. The notify thread then
              // removes it and reports it to its command.
              if (job.m_Status != BClientJobStatus.Completed)
              {
                job.m_Status = BClientJobStatus.Completed;
                job.m_Error = BClientJobError.ErrorCancelled;
              }
            }
          }
        }
        //wake up notify thread
        Thread nt = m_NotifyThread;
        if(null != nt) {
          synchronized(nt)
          {
            // Woken even when no jobs changed, so that the queued status reaches the network.
            nt.notify();
          }
        }
    }
    
    
    //on message received
    //only protocol layer will call this!
    @Override
    public void onMessageReceived(IProtocol sender, XCnapMessage msg)
    {
      
      //response or other message?
      CBusConsts.trace("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!Protocol Client On message received.. : "+msg.getAddress().getAddressType().getOrdinal(),5);
      // Wake-ups are only recorded while the lock is held. The threads are notified at the end,
      // after syncObject is released.
      boolean wake_notify = false, wake_write = false;
      if (msg.getMsgType() == BXCnapMessageTypeEnum.responseMessage)
      {
        int blockno = 0;
        int status = 0;
        boolean lastblock = true, onlinefile_cmd = false, msg_used = false;
        
        //read data
        byte[] data = msg.getData();  
        CBusConsts.trace("ProtcolClient : on Message Received : Data part of Msg :"+DrByteArrayUtil.toString(data),5);

        // Responses need at least the command byte and the response byte.
        if (data.length < 2)
        {
          CBusConsts.trace("Message data too small in response");
          return;
        }
        
        // The command byte is read unsigned, but the response byte keeps its sign. For example,
        // byte 0x87 gives response -121, which later code masks with 0xFF.
        int cmd = data[0]&0xFF;
        int response = data[1];//no && 0x000000FF as we need status code to return!
        CBusConsts.trace("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!command received :"+cmd,5);
        if (XCnapMessage.isMultiblockMessage(cmd))
        {
          //multi block command - read next data fields      
          if (data.length >= 4)
          {
            // The block word is little-endian, and its top nibble marks the last block. For
            // example, data[2]=0x03 and data[3]=0xF0 give 0xF003, so lastblock is true and blockno
            // is 3.
            blockno = (data[2]&0xFF) + ((data[3]&0xFF)<<8);
            lastblock = (blockno & 0xF000) != 0;
            blockno &= 0x0FFF;            
            //get status if any in response
            status = msg.getStatusCodeFromData(status);               
            onlinefile_cmd = msg.isOnlineFileCmd();                
            
            CBusConsts.trace("ProtocolClient : onMessage Received : Block No :"+blockno +" --> Last Block :"+lastblock+" --> status :"+status+"data :"+data[2]+data[3],5);
          }          
          else if (response==0)//no 2 byte block no included
          {
            // A short multiblock response is dropped only when its response is 0. A short error
            // response continues with blockno 0 and so matches the job as a single block.
            CBusConsts.trace("response 0",5);
            //msg corrupted - ignore too small msg
            return;
          }        
        }
        
        
        //look for job matching msg id        
        synchronized(syncObject)
        {
            CBusConsts.trace("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1 Inside protocol client on message received sync block start...",5);
          // Responses are matched to jobs by message id alone. Only jobs in Listening, Sending or
          // Delayed accept them, and a matching job in another state is passed over.
          int msgid = msg.getMsgId().getXCnapMessageId();
          CBusConsts.trace("To find message :"+msgid,5);
          java.util.Iterator iterator = m_Jobs.iterator();
          while (iterator.hasNext())
          {
            ClientJobData job = (ClientJobData)iterator.next();
            CBusConsts.trace("Message id from Job :"+job.m_MsgId.getXCnapMessageId()+" --> Job Id : "+job.m_JobId+" --> Job status :"+job.m_Status.getOrdinal()+" --> Block no "+blockno+" --> response :"+response,5);
            if (job.m_MsgId.getXCnapMessageId() == msgid)
            {
              CBusConsts.trace("Job Id : "+job.m_JobId+" --> Job status :"+job.m_Status.getOrdinal()+" --> Block no "+blockno+" --> response :"+response,5);
              //found job for response message - check for correct state              
              if ((job.m_Status == BClientJobStatus.Listening)
                  || (job.m_Status == BClientJobStatus.Sending)
                  || (job.m_Status == BClientJobStatus.Delayed))
              {
                //found the job for the message received 
                msg_used = true; 
                //block no 0 (single block) is always accepted, else it must be the next expected block
                if (blockno != 0 && blockno != (job.m_CurrentMsg+1))
                {
                	// A block number other than 0 or the next expected block is ignored. The job's
                	// state and expire time are left unchanged, so the timeout thread eventually
                	// retries or cancels it.
                	CBusConsts.trace("Block no not 0 ",5);
                  //block number not matching for response message
                  CBusConsts.trace(job.m_Command.getClass().getName()+" - Response message with invalid block id received (ignored)",5);
                  if(CBusConsts.isTraceOn(5))
                       CBusConsts.trace("Protocol Client : job trace2 - job received - Unexpected blocks, id="+job.m_MsgId.getXCnapMessageId(),5);                          
                }
                else
                {
                  //store error code
                  job.m_ErrorCode = response;                                  
                  
                  //store response message
                  if (response != 1)
                  {
                    // Every response except the delayed one (1) is stored and reported to the
                    // command through messagesReceived, with its running count.
                    job.m_Responses.add(msg);
                    //send indication event for this message  to command
                    job.m_Command.messagesReceived(job.m_JobId, job.m_Responses.size(), msg);
                  }
                  
                  //handle response
                  switch(response)
                  {
                    case 0://RSP_OK
                      // An OK response carrying a non-zero status in online-file data ends the job
                      // with ErrorOnlineStatus, and m_ErrorCode holds that status instead of the
                      // response code.
                      if (onlinefile_cmd && status != 0) {                       
                        
                        //handle error reported in file data 
                        job.m_Status = BClientJobStatus.Completed;                  
                        job.m_Error = BClientJobError.ErrorOnlineStatus;
                        job.m_ErrorCode = status;      
                        wake_notify = true;
                        CBusConsts.trace("Response message with online status error received: "+ status +"\nRsp: "+msg.toString(),5);
                        if(CBusConsts.isTraceOn(5))
                              CBusConsts.trace("Protocol Client : job trace2 - job received - ErrorOnlineStatus, id="+job.m_MsgId.getXCnapMessageId(), 5);                          
                      }
                      else if (lastblock)
                      {
                    	  //last block received (or single block message)
                          job.m_Status = BClientJobStatus.Completed;                    
                          // The last block, or any single block reply, completes the job
                          // successfully and wakes the notify thread to deliver the responses.
                          job.m_Error = BClientJobError.Success;
                          CBusConsts.trace("this is the last block for the response : "+job.m_JobId,5);
                          wake_notify = true;
                          CBusConsts.trace("Response message received (last block), MsgId="+job.m_MsgId.toString(),5);
                          if(CBusConsts.isTraceOn(5))
                              CBusConsts.trace("Protocol Client : job trace2 - job received - Success, id="+job.m_MsgId.getXCnapMessageId(), 5);                          
                      }
                      else
                      {
                    	  //block response message - send next block
                          job.m_CurrentMsg++;
                          // An OK response to an intermediate block sends the job back to the
                          // write thread with m_CurrentMsg advanced. A read then asks for the next
                          // block number, and a write sends the next stored message.
                          job.m_Status = BClientJobStatus.ReadyToSend;
                          wake_write = true;
                          CBusConsts.trace("Response message for block "+blockno+" received, MsgId="+job.m_MsgId.toString(),5);
                          if(CBusConsts.isTraceOn(5))
                          	CBusConsts.trace("Protocol Client : job trace2 - job received - send next msg of this job, id="+job.m_MsgId.getXCnapMessageId(), 5);                          
                      }
                      break;                     
                    
                    case 0x00000001://delayed response
                      // A delayed response extends the deadline by the full job timeout. Delayed
                      // jobs are not retried: the timeout thread cancels them when the new
                      // deadline passes.
                      job.m_Status = BClientJobStatus.Delayed;
                      job.m_ExpireTime = BAbsTime.make(System.currentTimeMillis()+job.m_Timeout);
                      CBusConsts.trace(job.m_Command.getClass().getName()+" - Response message 'delayed response' received, MsgId="+job.m_MsgId.toString(),5);
                      if(CBusConsts.isTraceOn(5))
                          CBusConsts.trace("Protocol Client : job trace2 - job received - Delayed, id="+job.m_MsgId.getXCnapMessageId(), 5);                          
                      
                      break;
                      
                    default://other status codes are error codes
                      // Any other response code completes the job. It counts as ErrorResponse
                      // unless the 0x87 exception below applies.
                      job.m_Status = BClientJobStatus.Completed;
                      wake_notify = true;
                      
                      //RSP_DELAYED_COMMAND treatment for RefreshMultiPoints-commands
                      if (((response & 0xFF) == 0x00000087) 
                          && (job.m_Command instanceof CmdDpMultiPointAttributesRead)
                          && (job.m_Responses.size() > 2) 
                          && ((XCnapMessage)job.m_Responses.get(job.m_Responses.size()-1)).getData().length == 2)
                      {
                        //in fact ignore any response now as after RESP_DELAYED the points will be delivered as
                        //annonymous messages or alarms. 
                        job.m_Error = BClientJobError.Success;
                        if(CBusConsts.isTraceOn(5))
                          CBusConsts.trace("Protocol Client : job trace2 - job received - Success, id="+job.m_MsgId.getXCnapMessageId(), 5);                          
                      }
                      else                                         
                      {
                        // The exception applies when a masked response of 0x87 reaches a
                        // CmdDpMultiPointAttributesRead job holding more than two responses whose
                        // last one has exactly 2 data bytes. That job ends with Success, because
                        // the points arrive later as separate messages.
                        job.m_Error = BClientJobError.ErrorResponse;
                        CBusConsts.trace(job.m_Command.getClass().getName()+" - Response message with error code 0x"+response+" received",5);
                        if(CBusConsts.isTraceOn(5))
                          CBusConsts.trace("Protocol Client : job trace2 - job received - ErrorResponse, id="+job.m_MsgId.getXCnapMessageId(), 5);                          
                      }
                  }
                }
                
                //msg processed, break outer loop
                break;                                              
              }
              else
              {
            	  CBusConsts.trace("Status :"+job.m_Status.getOrdinal() +" --> Job id :"+job.m_JobId,5);
              }
            }
          }
          CBusConsts.trace("!!!!!!!!!!!!!!!!!!!!!!!! end of sync block in protocol client message received...",5);
        }
        
        // A response whose message id matches no waiting job, for example one that arrives after
        // its job timed out, is dropped without further effect.
        if (!msg_used)
        {
          //stray message - job already expired - just ignore message
        	CBusConsts.trace("Unknown response message ignored",5);
        }
      }
      else
      {
        //handle command messages - alarms, unsolicited answers etc.
        int cmd = msg.getCommandFromData();
        // Non-response messages are dispatched by their command byte; a value of 0 or less is
        // ignored.
        if (cmd > 0)
        {          
        	CBusConsts.trace("Protocolclient:On Messagereceived : Commandmessage :"+cmd,5);
          switch(cmd)
          {
              case 10: //unsolicited response
                byte[] md = msg.getData();
                if (md != null && md.length > 5)
                {
                  // An unsolicited response is unwrapped and fed back through this method as a
                  // normal response. Bytes 3 and 4 give the message id, and the payload starts at
                  // byte 5, so 12 data bytes leave a 7-byte response.
                  msg.setMsgType(BXCnapMessageTypeEnum.responseMessage);
                  msg.setMsgId(new XCnapMessageId(md[3], md[4]));
                  byte rsp[] = new byte[md.length-5];
                  for (int k = 5; k < md.length; k++)
                    rsp[k-5] = md[k];
                  msg.setData(rsp);
                  this.onMessageReceived(sender, msg);
                }
                break; 
                            
              // Each of these display and device request codes goes to a handler with an empty
              // body, so such messages are dropped.
              case 192: //receive text
                this.receiveAspecdText(msg);     
                break;
            
              case 193: 
                this.receiveDeviceRequest(msg);
                break;
            
              case 195: 
                this.receiveAspecdCountryCodeCommand(msg);
                break;
            
              case 200: 
                this.receiveAspecdCursorLeft(msg);
                break;
            
              case 202: 
                this.receiveAspecdCursorCRNL(msg);
                break;
            
              case 205: 
                this.receiveAspecdCursorCR(msg);
                break;
            
              case 206: 
                this.receiveAspecdSetPixel(msg);
                break;
            
              case 207: 
                this.receiveAspecdClearPixel(msg);
                break;
            
              case 208: 
                this.receiveAspecdWritePixel(msg);
                break;
            
              case 219: 
                this.receiveAspecdControlSequence(msg);
                break;
                
              default:
                //check for central alarm or other commands
                synchronized(syncObject)
                {
                  int k;
                  ClientReceivedCommandData data = null;
                  boolean error = false, complete = true;
                  
                  XCnapMsgInternetworkAddress src;
                  // Internetwork addresses identify the sender. Any other address type is replaced
                  // by an all-255 address, so such messages all share one source when blocks are
                  // merged.
                  if (msg.getAddress().getAddressType().getOrdinal() == BXCnapAddressTypeEnum.Internetwork.getOrdinal())
                    src = (XCnapMsgInternetworkAddress)msg.getAddress();
                  else
                    src = new XCnapMsgInternetworkAddress(255, 255, 255, 255, 255);//any source
                  
                  //store cmd and merge blocks if needed
                  if (XCnapMessage.isMultiblockMessage(cmd)) 
                  {
                	  //messages to be merged and not sent directly
                	  int blockno = 0;
                      boolean ok = false;
                      // The block word uses the same last-block flag as responses, but here all
                      // four top bits must be set. For example, 0xF002 marks block 2 as the last.
                      blockno = msg.getBlockNoFromData(blockno);              
                      ok = msg.isGetBlockNoFromDataOk();
                      if (ok)
                      {
                        complete = (blockno & 0xF000) == 0xF000;
                        blockno &= 0x0FFF;
                        
                        for (k=0; k<m_ReceivedCommands.size(); k++)
                        {
                          // A block continues a pending record only when the command, message id
                          // and source all match. It must also be exactly the next block, for
                          // example block 3 when two messages are already stored.
                          if (!((ClientReceivedCommandData)m_ReceivedCommands.get(k)).m_Complete
                              && (((ClientReceivedCommandData)m_ReceivedCommands.get(k)).m_Command == cmd) 
                              && (((ClientReceivedCommandData)m_ReceivedCommands.get(k)).m_MsgId.getXCnapMessageId() == msg.getMsgId().getXCnapMessageId())
                              && (((ClientReceivedCommandData)m_ReceivedCommands.get(k)).m_Source.compare(src)==0))
                          {
                            //add to pending command
                            //check block no for right sequence
                            if (blockno == (((ClientReceivedCommandData)m_ReceivedCommands.get(k)).m_Messages.size()+1))
                            {
                              data = (ClientReceivedCommandData)m_ReceivedCommands.get(k);
                              wake_notify = data.m_Complete = complete;
                              CBusConsts.trace("Protocolclient:On Messagereceived : Commandmessage : set wake notify 1",5);
                            }
                            else
                            {
                              CBusConsts.trace("Protocolclient:On Messagereceived : Broadcast multiblock command message with bad block id received",5);
                              error = true;
                            }
                            break;
                          }
                        }
                        
                        //no pending command and not the first block
                        if ((data == null) && (blockno != 1))
                        {
                          // A later block with no pending record is rejected, because its first
                          // block was never seen or has already expired.
                          error = true;
                          complete = false;
                        }
                      }
                    }
                    else
                    {
                      // Non-multiblock command messages keep complete=true, so they are stored and
                      // dispatched as one-message records.
                      CBusConsts.trace("Protocolclient:On Messagereceived : Broadcast command message received",5);
                    }
                    
                    if (!error)
                    {
                      if (data == null)
                      {    	                        
                        //store new command
                        data = new ClientReceivedCommandData();                    
                        data.m_Source = src;
                        data.m_Command = cmd;
                        // The message id is cloned before it is stored, so the record keeps its
                        // own copy for matching later blocks.
                        data.m_MsgId = (XCnapMessageId)(msg.getMsgId().clone());
                        m_ReceivedCommands.add(data);
                        wake_notify = data.m_Complete = complete;
                        CBusConsts.trace("Protocolclient:On Messagereceived : Commandmessage : set wake notify 2",5);
                        
                      }
                      
                      //always: renew timeout, store message
                      data.m_ExpireTime = BAbsTime.make(System.currentTimeMillis()+m_CmdMsgDateTimeout);
                      // Each accepted block renews the 60 s deadline, so a slow but steady sender
                      // is not dropped in the middle of a command.
                      data.m_Messages.add(msg);
                    }
                    
                    if (data == null)
                    {
                      CBusConsts.trace("Protocolclient:On Messagereceived : Unknown Command message received",5);
                    }
                            
                    
                  }
                  break;                
          }
        }
      }
      
      //wake notify thread to process incoming command/response
      CBusConsts.trace("Wake notify :"+wake_notify+" --> wake write :"+wake_write,5);
      // Threads are woken only after syncObject is released. The notify thread runs when a job or
      // a received command completed, and the write thread runs when a next block is ready.
      Thread nt = m_NotifyThread;
      if(wake_notify && null != nt) {
        synchronized(nt)
        {
          nt.notify();
        }
      }
      Thread wt = m_WriteThread;
      if (wake_write && null != wt) {
        synchronized(wt)
        {          
          wt.notify();
        }        
      }          
    }  
    
    /**
     * Incoming text messages are accepted and dropped.
     */
    void receiveAspecdText(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveDeviceRequest(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveAspecdCountryCodeCommand(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveAspecdCursorLeft(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveAspecdCursorCRNL(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveAspecdCursorCR(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveAspecdSetPixel(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveAspecdClearPixel(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveAspecdWritePixel(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveAspecdControlSequence(XCnapMessage msg)
    {
      //ignored
    }
    
    void receiveLocalAlarm(List messages)
    {      
      //alarm data starts after 6 header bytes of the message data
      CBusConsts.trace("ProtocolClient : receiveLocalAlarm : Central alarm received.",3);
      // Parses a local alarm only when it arrived as one message; otherwise it does nothing. Any
      // parsing error, including a missing bus address, is logged and the alarm dropped.
      try
      {
        if (messages.size() == 1)
        {
          ByteBuffer buf = new ByteBuffer();
          
          XCnapMessage message = (XCnapMessage)messages.get(0);
          // The first 6 data bytes are skipped, and the remaining alarm record is read from a
          // fresh buffer starting at position 0.
          buf.write(message.getData(), 6, message.getData().length-6);
          buf.seek(0);
          
          XCnapAlarmData alarm = new XCnapAlarmData();
          
          alarm.pointIndex = CBusUtil.readPointIndex(buf);
          int n = buf.readUnsignedByte();
          // One byte holds both fields. For example, n=0x35 gives point type 3 from the high
          // nibble and alarm category 5 from the low three bits.
          alarm.pointType     = BCBusPointType.make(n >> 4);
          alarm.alarmCategory = BXCnapAlarmCategoryEnum.make(n & 0x07);
          // An alarm is flagged as a system alarm when its point type is Universal.
          alarm.systemAlarm = alarm.pointType.getOrdinal() == BCBusPointType.Universal.getOrdinal();//device generated     
          
          n = buf.readUnsignedByte();//skip system alarm flag
          n = buf.readUnsignedByte();
          // The alarm counts as critical when this byte is 32 or less.
          alarm.criticalAlarm = (n <= 32);
              
          alarm.alarmCondition = buf.readUnsignedByte();            
          // Point name, point value, condition text and user text are each fixed 18-byte fields,
          // and each sets its valid flag after it is read.
          alarm.pointName = new OEMString(buf, 18);
          alarm.validFlags |= BCBusAlarmDataValidEnum.PointName.getOrdinal();
          alarm.pointValue.setStringValue(new OEMString(buf, 18).getText(0));
          alarm.validFlags |= BCBusAlarmDataValidEnum.PointValue.getOrdinal();
          
          //date/time: hour, minute, second, month, day, year          
          try
          {
            byte[] data = CBusUtil.readBytes(buf, 6);
              
            // Six bytes hold hour, minute, second, month, day and year. A year byte of 15 becomes
            // 2015 and 95 becomes 1995, and month 1 becomes BMonth index 0. A bad date is logged
            // and skipped, leaving the time stamp invalid but the rest of the alarm intact.
            alarm.timeStamp = BAbsTime.make(data[5]<90?data[5]+2000 : data[5]+1900, BMonth.make(data[3]-1), data[4], data[0], data[1], data[2], 0);
            alarm.validFlags |= 4;
          }
          catch (Exception e)
          {
            //invalid date in alarm data            
            LOGGER.log(Level.SEVERE,e.getMessage()+e);
          }
          
          alarm.conditionText = new OEMString(buf, 18);
          alarm.validFlags |= BCBusAlarmDataValidEnum.ConditionText.getOrdinal();
              
          //user text
          if (buf.getLength()-buf.getPosition() >= 18) {
            // The user text is optional and is read only when at least 18 bytes remain.
            alarm.userText = new OEMString(buf, 18);
            alarm.validFlags |= BCBusAlarmDataValidEnum.UserText.getOrdinal();
          }              
          
          //get bus id
          if (!(message.getAddress() instanceof XCnapMsgInternetworkAddress))
            throw new Exception("Alarm received without bus address.");          
          // The alarm is assigned to the bus given by the message's source network.
          int busId = ((XCnapMsgInternetworkAddress)message.getAddress()).getSourceNetwork();
          
          // add alarm
          handleIncomingAlarms(new AlarmInfo(alarm, busId));
        }
      }
      catch (Exception e)
      {          
        LOGGER.log(Level.SEVERE,e.getMessage()+e);
      }        
    }
    
    void receiveCentralAlarm(List messages)
    {    
      //can return multiple alarms, each one is acknowledged
      CBusConsts.trace("Protocol Client : receiveCentralAlarm :Central alarm received.",3);
      // Concatenates the data of all blocks after their 7 header bytes, then extracts every alarm.
      // Each alarm is passed to its device and acknowledged with a separate command sent through
      // send().
      try
      {
        int ctrlno = -1;
        int busId = -1;
        
        //pick out central alarm data
        ByteBuffer buf = new ByteBuffer();
        
        java.util.Iterator messagesIterator = messages.iterator();
        while (messagesIterator.hasNext())
        {
          XCnapMessage msg = (XCnapMessage)messagesIterator.next();
          if (msg.getAddress().getAddressType().getOrdinal() == BXCnapAddressTypeEnum.Internetwork.getOrdinal())
          {
            // When blocks carry internetwork addresses, the last such block supplies the
            // controller and bus. Without one, both stay -1 and the device lookup finds nothing.
            ctrlno = ((XCnapMsgInternetworkAddress)msg.getAddress()).getSourceNode();
            busId = ((XCnapMsgInternetworkAddress)msg.getAddress()).getSourceNetwork();
          }
          if (msg.getData() != null)
            buf.write(msg.getData(), 7, msg.getData().length-7);
        }
        
        //extract alarms from msg
        BCBusDevice device = network.getDevice(busId, ctrlno);
        List alarms;
        // The device's code page is used to decode alarm text when the device is known, and 0 is
        // used otherwise.
        if (device != null)
          alarms = CmdReadCentralAlarm.extractCentralAlarms(buf, busId, ctrlno,(network.getDevice(busId, ctrlno)).getCodepage());
        else
          alarms = CmdReadCentralAlarm.extractCentralAlarms(buf, busId, ctrlno,0);
        if (alarms != null)
        {
          java.util.Iterator alarmsIterator = alarms.iterator();
          while (alarmsIterator.hasNext())
          {
            XCnapAlarmData alarm = (XCnapAlarmData)alarmsIterator.next();
            
            //add alarm to panel
            handleIncomingAlarms(new AlarmInfo(alarm, busId));           

            //acknowledge received alarm
            CmdAcknowledgeAlarm ack = new CmdAcknowledgeAlarm(alarm.channelNo, 
                                                              alarm.controllerNo, 
                                                              (network.getBnaIpAddress()).getIpAddress(), 
                                                              alarm.alarmMsgId);
            // The acknowledgement goes through the normal job path. If the client is not
            // connected, send() returns 0 and the command is failed immediately.
            this.send(ack);
          }
        }       
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE,e.getMessage()+e);        
      }
      
      
    }
    
    void receiveRefreshSetupReturn(ArrayList messages)
    {
    	CBusConsts.trace("ReceiveRefreshSetupReturn ",2);
    	// Joins all blocks after their 9 header bytes and parses one point refresh from the
    	// result. The device found by bus and controller receives it through onPointRefresh.
    	try
    	{
    		int ctrlno = -1;
			int busId = -1;
			
			//pick out device and message data
			ByteBuffer buf = new ByteBuffer();
			
			java.util.Iterator messagesIterator = messages.iterator();
            while (messagesIterator.hasNext())
            {
              XCnapMessage msg = (XCnapMessage)messagesIterator.next();
              
              if (msg.getAddress().getAddressType() == BXCnapAddressTypeEnum.Internetwork)
              {
                ctrlno = ((XCnapMsgInternetworkAddress)msg.getAddress()).getSourceNode();
                busId = ((XCnapMsgInternetworkAddress)msg.getAddress()).getSourceNetwork();
              }
              if (msg.getData() != null)
                buf.write(msg.getData(), 9, msg.getData().length-9);
            }
			
			CBusConsts.trace("Controller number :"+ctrlno+" --> Bus Id :"+busId+"-->Data Length :"+DrByteArrayUtil.toString(buf.toByteArray()),2);
			//handle annonymous message for refresh setup and refresh point
            ByteBuffer rd = new ByteBuffer(buf.getBytes());
            // Multi-byte fields in this record are read little-endian.
            rd.setBigEndian(false);
            
            //create message
            PointRefreshEventArgs args = new PointRefreshEventArgs();
            args._sourceController = ctrlno;
            args._setupId = (byte)rd.readUnsignedByte();
            args._responseCode = (byte)rd.readUnsignedByte();
            
            // When the response code is non-zero, the remaining data is not parsed, and the device
            // receives only the setup id and response code with default values.
            if(args._responseCode == 0)
            {
            	byte mode = (byte)rd.readUnsignedByte();
                args._pointType = BCBusPointType.make(rd.readUnsignedByte());
                args._attribute = BCBusPointAttributeType.make(rd.readUnsignedByte());
                args._pointIndex = CBusUtil.readPointIndex(rd);                
                
                BValueType fmt = BValueType.make(rd.readUnsignedByte());
                // The value block's layout depends on the format byte. A float takes 4 value
                // bytes, a 3-byte unit and 1 byte of trailing digits. A digital value takes 1
                // byte, skips 3 and reads an 18-byte unit. Any other format skips 4 bytes and
                // marks the value invalid.
                switch (fmt.getOrdinal()) 
                {
                  case 128: //float
                    args._analogValue = rd.readFloat();
                    args._digital = false;
                    args._unit = new OEMString(rd, 3);
                    args._trailingDigits = rd.readUnsignedByte();
                    break;
                  
                  case 0: //digital
                    args._digitalValue = rd.readUnsignedByte();
                    args._digital = true;
                    CBusUtil.readBytes(rd,3);
                    args._unit = new OEMString(rd, 18);   
                    break;
                    
                  default:
                    args._valueOk = false;
                    rd.skipBytes(4);//skip remaining 4 bytes            
                    break;
                }
                
                //binary attributes
                if ((mode & 8) != 0)
                {            
                  int binMask = 0, binAttr = 0;

                  // The size byte selects how many 16-bit words follow. Size 2 gives the
                  // attributes with a full 0xFFFF mask, size 4 adds a mask word, and size 8 adds
                  // high halves. Any other size is skipped.
                  int binsize = (int)rd.readUnsignedByte();
                  if (binsize == 2) 
                  {                
                    binAttr = rd.readUnsignedShort();
                    binMask = 0xFFFF;
                  }
      
                  else if (binsize == 4) 
                  {
                    binAttr = rd.readUnsignedShort();                
                    binMask = rd.readUnsignedShort();                
                  }
      
                  else if (binsize == 8) 
                  {
                    binAttr = rd.readUnsignedShort();
                    binMask = rd.readUnsignedShort();                
                    // The third and fourth words form the upper 16 bits. For example, words
                    // 0x0001, 0x00FF, 0x0002, 0x0000 give attributes 0x00020001 and mask
                    // 0x000000FF.
                    binAttr |= rd.readUnsignedShort() << 16;
                    binMask |= rd.readUnsignedShort() << 16;     
                  }                
                  else
                  {
                    //skip
                    rd.skipBytes(binsize);                     
                  }
      
                  // A zero mask leaves _binAttr null, so receivers see no binary attributes.
                  if (binMask != 0)
                    args._binAttr = new BinaryAttributes(binMask, binAttr);                
                }                                           
            }
			
			BCBusDevice device = network.getDevice(busId, ctrlno);                      
			if (null != device)
			{   
				device.onPointRefresh(this, args);
			}
            
    	}
    	catch (Exception e)
        {
          LOGGER.log(Level.SEVERE,e.getMessage()+e);
        }	
    }

    void receiveRefreshPoint(List messages)
    {
      // Parses a single-message point refresh reply with the same value layout as the setup
      // return. It adds an optional time stamp, and its header is 5 bytes with no setup id or
      // response code.
      try
      {
        int ctrlno = -1;
        int busId = -1;
        
        XCnapMessage msg =  (XCnapMessage)messages.get(0);
        
        ByteBuffer buf = new ByteBuffer(msg.getData());
        buf.setBigEndian(false);
        CBusConsts.trace("Inside receiveRefreshPoint : message  : "+DrByteArrayUtil.toString(msg.getData()),2);
        if ((msg.getAddress().getAddressType().getOrdinal() == BXCnapAddressTypeEnum.Internetwork.getOrdinal()))
        {
          ctrlno = ((XCnapMsgInternetworkAddress)((XCnapMsgInternetworkAddress)msg.getAddress())).getSourceNode();
          busId = ((XCnapMsgInternetworkAddress)msg.getAddress()).getSourceNetwork();
        }
        CBusConsts.trace("Controller Number : "+ctrlno+" --> bus id :"+busId,2);
        PointRefreshEventArgs args = new PointRefreshEventArgs();
        
        
        //skip 5 header bytes
        CBusConsts.trace("Read 5 bytes : "+DrByteArrayUtil.toString(CBusUtil.readBytes(buf, 5)),2);
                          
        

        // Mode bits choose the optional parts: 4 adds a time stamp and 8 adds binary attributes.
        int mode = buf.readUnsignedByte();
        
        args._sourceController = ctrlno;
        args._pointType = BCBusPointType.make(buf.readUnsignedByte());
        args._attribute = BCBusPointAttributeType.make(buf.readUnsignedByte());
        args._pointIndex = CBusUtil.readPointIndex(buf);                
        
        BValueType fmt = BValueType.make(buf.readUnsignedByte());
        CBusConsts.trace("Point index : "+args._pointIndex+" --> point type :"+args._pointType+" --> Attribute :"+args._attribute.getOrdinal()+" --> fmt :"+fmt.getOrdinal(),2);
        switch (fmt.getOrdinal()) 
        {
          case 128: //float
            args._analogValue = buf.readFloat();
            args._digital = false;
            args._unit = new OEMString(buf, 3);
            args._trailingDigits = buf.readUnsignedByte();
            break;
          
          case 0: //digital
            args._digitalValue = buf.readUnsignedByte();
            args._digital = true;
            buf.readUnsignedByte();
            buf.readUnsignedByte();
            buf.readUnsignedByte();
            args._unit = new OEMString(buf, 18);   
            break;
            
          default:
            args._valueOk = false;
            CBusUtil.readBytes(buf, 4);
            break;
        }
        
        //time stamp
        if ((mode & 4) != 0) 
        {
          // The time stamp order is hour, minute, second, month, day, year. The year is taken as
          // 2000+ below 90 and 1900+ from 90, so a year byte of 7 becomes 2007.
          int hr = buf.readUnsignedByte();
          int min = buf.readUnsignedByte();
          int sec = buf.readUnsignedByte();
          int mon = buf.readUnsignedByte();
          int day = buf.readUnsignedByte();
          int yr = buf.readUnsignedByte();
          yr += yr < 90 ? 2000 : 1900;
          args._timeStamp = BAbsTime.make(yr, BMonth.make(mon-1), day, hr, min, sec, 0);
        }        
        
        //binary attributes
        if ((mode & 8) != 0)
        {        
          int binMask = 0, binAttr = 0;

          // Uses the same size rules as receiveRefreshSetupReturn: 2, 4 or 8 bytes of attributes
          // and mask, and any other size skipped.
          int binsize = (int)buf.readUnsignedByte();
          if (binsize == 2) 
          {                
            binAttr = buf.readUnsignedShort();
            binMask = 0xFFFF;
          }

          else if (binsize == 4) 
          {
            binAttr = buf.readUnsignedShort();                
            binMask = buf.readUnsignedShort();                
          }

          else if (binsize == 8) 
          {
            binAttr = buf.readUnsignedShort();
            binMask = buf.readUnsignedShort();                
            binAttr |= buf.readUnsignedShort() << 16;
            binMask |= buf.readUnsignedShort() << 16;     
          }                
          else
          {
            //skip
            CBusUtil.readBytes(buf, binsize);                     
          }

          if (binMask != 0)
            args._binAttr = new BinaryAttributes(binMask, binAttr);                
        }  
        
        
        CBusConsts.trace("Parsing message complete.Before get device from receive annonymous message :"+busId+" --> controller number :"+ctrlno,2);
        // The refresh is dropped when no device matches the bus and controller, including the -1
        // values of non-internetwork messages.
        BCBusDevice device = network.getDevice(busId, ctrlno);                      
        if (null != device)
        {   
          device.onPointRefresh(this, args);
        }
      }
      catch (Exception e)
      {          
        LOGGER.log(Level.SEVERE,e.getMessage()+e);
      } 
         
    }


    //on message sent
    //only protocol layer will call this!
    @Override
    public void onMessageSent(IProtocol sender, XCnapMessage msg, int jobid, boolean failed)
    {    
      //look for all jobs for this message id
      synchronized(syncObject)
      {
        java.util.Iterator jobsIterator = m_Jobs.iterator();
        while (jobsIterator.hasNext())
        {
          ClientJobData job = (ClientJobData)jobsIterator.next();
          // The protocol's job id identifies which job the sent message belongs to, and only the
          // first matching job is updated.
          if (job.m_ProtocolJobId == jobid)
          {
            if (!failed)
            {
              //success on sending - set timeout, change state
              if (msg.getFunctionCode() != BXCnapFunctionCodeEnum.broadcast)
              { 
                //response expected                  
                job.m_ExpireTime = BAbsTime.make(System.currentTimeMillis()+job.m_Timeout);
                // A delayed response can arrive before this callback. The Sending check keeps such
                // a job in Delayed instead of moving it back to Listening.
                if (job.m_Status == BClientJobStatus.Sending) //it can be Delayed if delayed response message arrives before on message sent is called
                  job.m_Status = BClientJobStatus.Listening;
              }
              else if (++job.m_CurrentMsg < job.m_Messages.size())
              {
                //broadcast - send next message
                job.m_Status = BClientJobStatus.ReadyToSend;
                // Broadcasts get no reply, so each successful send advances to the next message
                // and hands the job back to the write thread.
                Thread wt = m_WriteThread;
                if(null != wt) {
                  synchronized(wt)
                  {
                    wt.notify();
                  }
                }                    
              }
              else
              {
                //last message broadcasted - job finished
                job.m_Status = BClientJobStatus.Completed;                    
                // After the last broadcast message the job completes with its error left at the
                // default Success.
                job.m_ErrorCode = BClientJobError.Success.getOrdinal();
                Thread nt = m_NotifyThread;
                if (null != nt) {
                  synchronized(nt)
                  {
                    nt.notify();
                  }
                }                    
              }
            }
            else
            {
              //caused error
              job.m_Status = BClientJobStatus.Completed;
              // A failed send completes the job with ErrorSendFailed, and the notify thread is
              // woken below to report it.
              job.m_Error = BClientJobError.ErrorSendFailed;
            }
            break;           
          }                  
        }
       
        //wake up notify thread to process finished jobs as there can be
        //other jobs waiting for long expire time which should be notified
        //immediately          
        Thread nt = m_NotifyThread;
        if (failed && null != nt) {
          synchronized(nt)
          {
            nt.notify();
          }                    
        }
        
      }
    }
    
   
    
    @Override
    public void onDeviceListChanged(IProtocol sender, List devices, boolean isAdded, BCBusDeviceDiscoveryLeaf changedLeaf)
    {
      // The device list is re-read from the sender and passed on to the network; the list
      // parameter itself is not used.
      if (sender != null)
        network.onDeviceListChanged(sender.getDevices(), isAdded, changedLeaf);
    }
        
    /**
     * Alarm reported by the protocol layer.
     */
	@Override
	public void onControllerAlarmReceived(IProtocol sender, IDriverAlarmInfo alarm)
    {
      // Alarms raised by the protocol layer go through the same device lookup as alarms parsed
      // here.
      handleIncomingAlarms(alarm);        
    }
    
    void handleIncomingAlarms(IDriverAlarmInfo alarmInfo)
    {
      //find device
    	
      OnlineDeviceAddress deviceAddress = alarmInfo.getDeviceAddress();
      // The alarm's channel and controller numbers select the device, and the device's code page
      // is set on the alarm before it is added.
      BCBusDevice device = network.getDevice(deviceAddress.channelNumber, deviceAddress.controllerNumber);
      
      if (null != device)
      {
        //add to its list of alarms
        alarmInfo.setCodePage(device.getCodepage());
        device.addAlarm(alarmInfo, false);
      }
      else
      {
    	  CBusConsts.trace("Protocol client : Handle incoming alarms : Device null.",3);
    	  
      }
    }
    
    
    //check timeouts thread
    private void checktimeOuts() {
    	// Every 30 s, retries or cancels expired jobs, wakes the write thread for ready jobs and
    	// discards stale partial commands, all under syncObject. Any exception escaping a pass
    	// ends this thread.
    	try
    	{
	      while(m_Running)
	      {
	        try
	        {
	          // Checks happen only every 30 s, so a job can time out up to about 30 s after its
	          // expire time. For example, a job due at 31 s after the last check is handled at the
	          // check near 60 s.
	          java.lang.Thread.sleep(30000);//30secs;        
	        }
	        catch (InterruptedException e)
	        {
	          //interrupted on close
	        }
	        
	        synchronized(syncObject)
	        {
	          CBusConsts.trace("******************check timeouts start ******************************",5);
	          //check jobs to stop if timeout/expired
	          java.util.Iterator jobIterator = m_Jobs.iterator();
	          while (jobIterator.hasNext())
	          {
	            ClientJobData job = (ClientJobData)jobIterator.next();
	            
	            CBusConsts.trace("current time : "+BAbsTime.now().getMillis()+ " --> expite time : "+job.m_ExpireTime.getMillis()+" --> Status :"+job.m_Status.getOrdinal()+" --> Job id :"+job.m_JobId,5);
	            // Only Sending and Listening jobs are retried when they expire. Delayed jobs are
	            // cancelled, and jobs in other states are left alone.
	            if (BAbsTime.now().getMillis() > job.m_ExpireTime.getMillis())
	            {
	              boolean cancel = false;
	              //timeout currently sending or waiting for response jobs - change state
	              if ((job.m_Status == BClientJobStatus.Listening)                      
	                      || (job.m_Status == BClientJobStatus.Sending))
	              {
	                //session expired in listening state - retry if available
	                if (++job.m_RetryCounter <= job.m_RetryCount)
	                {
	                  //retry
	                  job.m_Status = BClientJobStatus.ReadyToSend;
	                  // With the default retry count of 1, the first expiry resends the job
	                  // (counter 1 ≤ 1) and the second cancels it with ErrorTimeout (counter 2 >
	                  // 1).
	                  CBusConsts.trace("Job re-send: "+job.m_Command.toString());
	                }
	                else cancel = true;                                        
	              }
	              else if (job.m_Status == BClientJobStatus.Delayed) 
	              {
	                cancel = true;
	              }

	              if (cancel)
	              {
	                //cancel job                    
	                job.m_Status = BClientJobStatus.Completed;
	                job.m_Error = BClientJobError.ErrorTimeout;
	                if (null != m_NotifyThread) {
	                  synchronized(m_NotifyThread)
	                  {
	                    m_NotifyThread.notify();
	                  }
	                }                    
	              }                                                             
	            }

	            //send waiting messages
	            if ((job.m_Status == BClientJobStatus.ReadyToSend))
	            {
	              //send waiting messages
	              if (null != m_WriteThread) {
	                // Ready jobs, including retries just set above, cause a write-thread wake-up,
	                // which also covers a notify the write thread may have missed.
	                synchronized(m_WriteThread)
	                {
	                  m_WriteThread.notify();
	                }
	              }
	            }
	          }

	          //cleanup for not finished commands
	          int i = 0;
	          // Only incomplete received commands expire here. Complete ones wait for the notify
	          // thread regardless of age.
	          while(i < m_ReceivedCommands.size()) 
	          {
	            if (!((ClientReceivedCommandData)m_ReceivedCommands.get(i)).m_Complete
	                    && ((ClientReceivedCommandData)m_ReceivedCommands.get(i)).m_ExpireTime .getMillis()<BAbsTime.now().getMillis()) 
	            {
	              m_ReceivedCommands.remove(i);
	              CBusConsts.trace("Removing received command due to timeout",5);
	              
	            }
	            else i++;
	          }                    
	          CBusConsts.trace("******************check timeouts end ******************************",5);  
	        }
	      }
    	}
    	catch(Exception e)
    	{   
          LOGGER.log(Level.SEVERE,e.getMessage()+e);
        }    	 
    }
    
    //check timeouts thread start
    public class CheckTimerEventsThread extends Thread {
	
	@Override
	public void run() {
	    checktimeOuts();
	}
	
	/**
	 * The thread only names itself; its loop is checktimeOuts, which runs until m_Running is
	 * cleared.
	 */
	public CheckTimerEventsThread() {
	    setName("ProtocolClient:CheckTimerEventsThread");
	}
    } 

    //client job data
    private class ClientJobData
    {
        /**
         * State of one queued command. The threads and callbacks read and write these fields only
         * while holding syncObject, except after the job has been removed from m_Jobs.
         */
        private BClientJobType m_Type = BClientJobType.SingleBlock;
        private BClientJobStatus m_Status = BClientJobStatus.ReadyToSend; 
        private BClientJobError m_Error = BClientJobError.Success;
        private int m_JobId = 0; //id of job, assigned by ProtocoltClient
        /**
         * Set by the write thread from sendMessage and matched in onMessageSent. It changes on
         * every resend.
         */
        private int m_ProtocolJobId = 0; //id assigned by protocol layer
        private int m_Timeout = 30000;
        private BAbsTime m_ExpireTime = BAbsTime.now();
        private int m_RetryCount = 1;
        private int m_RetryCounter = 0;

        /**
         * The index of the message to send for single block and broadcast jobs, and the count of
         * blocks already answered for multiblock jobs.
         */
        private int m_CurrentMsg = 0; //for block messages
        private LinkedList m_Messages;//XCnapMessageList
        private LinkedList m_Responses;//XCnapMessageList, results from responses
        private XCnapMessageId m_MsgId = null;
        private ICommand m_Command = null;
        /**
         * The raw response code, or the online status for ErrorOnlineStatus, passed to
         * commandFinished next to m_Error.
         */
        private int m_ErrorCode;

           
        private ClientJobData()
        {
          m_Messages = new LinkedList();
          m_Responses = new LinkedList();
        }
    }
    
    //client received command data
    private class ClientReceivedCommandData
    {
      /**
       * One unsolicited command being assembled. Source, command code and message id identify it
       * for later blocks, and m_Complete marks it ready for the notify thread.
       */
      private XCnapMsgInternetworkAddress m_Source = null;
      private XCnapMessageId m_MsgId = null;
      private int m_Command = 0;
      private List m_Messages;//List of XCnapMessage objects
      private BAbsTime m_ExpireTime = BAbsTime.now();
      private boolean m_Complete = false;
      
      private ClientReceivedCommandData()
      {
        m_Messages = new ArrayList();
      }
    }
	
    /**
     * Values parsed from a point refresh that are passed to the device. Fields not present in the
     * message keep the defaults shown, for example the current time for _timeStamp.
     */
    public class PointRefreshEventArgs
    {
        public byte _setupId = 0;
        public byte _responseCode = 0;
        public int _sourceController = -1;
        public int _busNo = -1;

        public BCBusPointType _pointType = BCBusPointType.Invalid;
        public int _pointIndex = 0;
        public BCBusPointAttributeType _attribute = BCBusPointAttributeType.PointValue;

        /**
         * Cleared when the value format is neither float nor digital, while the rest of the record
         * is still parsed.
         */
        public boolean _valueOk = true;
        public boolean _digital = false;
        public OEMString _unit = OEMString.getEmpty();
        public float _analogValue = 0f;
        public int _digitalValue = 0;
        public int _trailingDigits;
        public BAbsTime _timeStamp = BAbsTime.now();
        
        public BinaryAttributes _binAttr;
    }
    
    
    
}
