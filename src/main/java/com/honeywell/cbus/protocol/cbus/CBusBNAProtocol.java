/*
 * Links a network client to a SusiProtocol instance using two worker threads and two queues.
 * sendMessage clones outgoing messages into a transmit queue. The write thread drains that queue
 * through executeWriteTask, which rewrites each address to internetwork form and passes the bytes
 * to the SUSI layer as a transparent message. Send results, received uplink messages, alarms and
 * status changes all become QueueEntry objects on a notify queue. The notify thread forwards one
 * entry per pass to the IProtocolClient. Messages are accepted only while the status is Connected,
 * which is set only after start has both threads running.
 */
package com.honeywell.cbus.protocol.cbus;

import com.honeywell.cbus.BCBusChannelConfig;
import com.honeywell.cbus.BCBusNetwork;
import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.BCBusDeviceDiscoveryLeaf;
import com.honeywell.cbus.protocol.IProtocol;
import com.honeywell.cbus.protocol.IProtocolClient;
import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.XCnapMessageId;
import com.honeywell.cbus.protocol.XCnapMsgInternetworkAddress;
import com.honeywell.cbus.protocol.alarms.IDriverAlarmInfo;
import com.honeywell.cbus.protocol.enums.BEntryTypeEnum;
import com.honeywell.cbus.protocol.enums.BProtocolStatus;
import com.honeywell.cbus.protocol.enums.BXCnapAddressTypeEnum;
import com.honeywell.cbus.protocol.listeners.IAlarmHandler;
import com.honeywell.cbus.protocol.listeners.IDeviceEventListener;
import com.tridium.driver.util.DrByteArrayUtil;
import com.tridium.ndriver.comm.NMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.util.Queue;

public class CBusBNAProtocol implements IProtocol, IDeviceEventListener, ITranparentUplinkMsgHandleListener, IAlarmHandler
{
    /**
     * Create the protocol for the given network.
     *
     * @param nw
     */
    public CBusBNAProtocol( BCBusNetwork nw )
    {
        network = nw;
        _susi = new SusiProtocol( network );
        // Registers this object as device-list, transparent-uplink and alarm listener on the new
        // SUSI layer, so its callbacks feed the notify queue.
        attachListeners();
    }

    /* (non-Javadoc)
     * @see com.honeywell.cbus.protocol.IProtocol#start()
     */
    @Override
    public boolean start()
    {
        // Each stage runs only if the previous one succeeded. Any failure falls through to stop(),
        // which tears down whichever threads did start.
        boolean ok = preStartProtocol();

        if( ok )
        {
            try
            {
                // start protocol client threads
                m_Running = true;
                // stop() sets this field back to null, so a start after a stop builds a fresh
                // thread.
                if( null == m_WriteThread )
                {
                    m_WriteThread = new CBusBNAProtocolWriteThread( this );
                }
                m_WriteThread.start();
            }
            catch( Exception e )
            {
                LOGGER.log( Level.SEVERE, e.getMessage() + e );
                ok = false;
            }
        }

        if( ok )
        {
            try
            {
                // The notify thread is always created anew, unlike the write thread above.
                m_NotifyThread = new CBusBNAProtocolNotifythread( this );
                m_NotifyThread.start();
            }
            catch( Exception e )
            {
                LOGGER.log( Level.SEVERE, e.getMessage() + e );
                ok = false;
            }
        }

        // failed to start derived protocol?
        if( ok )
        {
            // If m_Status is already Connected, changeStatus reports no change and returns false,
            // so start() stops the protocol again and returns false.
            ok = postStartProtocol();
        }

        // protocol failed to start
        if( !ok )
        {
            stop( );
        }

        return ok;
    }

    /* (non-Javadoc)
     * @see com.honeywell.cbus.protocol.IProtocol#stop()
     */
    @Override
    public void stop( )
    {
        // m_Running is cleared first because both loops break on it once an interrupt wakes them
        // from wait().
        try
        {
            // stop threads
            m_Running = false;

            if( m_NotifyThread != null )
            {
                // Interrupts every 50 ms until the thread has exited. A single interrupt may land
                // while the loop is outside wait(), so it is repeated.
                while( m_NotifyThread.isAlive() )
                {
                    try
                    {
                        m_NotifyThread.interrupt();
                        Thread.sleep( 50 );
                    }
                    catch( Exception e )
                    {
                        LOGGER.log( Level.SEVERE, e.getMessage() + e );
                    }
                }
                m_NotifyThread = null;
            }

            if( m_WriteThread != null )
            {
                while( m_WriteThread.isAlive() )
                {
                    try
                    {
                        m_WriteThread.interrupt();
                        Thread.sleep( 50 );
                    }
                    catch( Exception e )
                    {
                        LOGGER.log( Level.SEVERE, e.getMessage() + e );
                    }
                }
                m_WriteThread = null;
            }
            // Untransmitted messages are dropped here without any onMessageSent callback for their
            // job ids.
            m_NotifyQueue.clear();
            m_TxQueue.clear();
            m_TxActive = false;

            // tell the client the protocol is offline
            if( m_Status != BProtocolStatus.Offline )
            {
                synchronized( m_SyncObject )
                {
                    m_Status = BProtocolStatus.Offline;
                }
                if( m_client != null )
                {
                    m_client.onProtocolStatusChanged( this, BProtocolStatus.Offline );
                }
            }

        }
        catch( Exception e )
        {
            LOGGER.log( Level.SEVERE, e.getMessage() + e );
        }
        finally
        {
            try
            {
                // Runs in finally, so the SUSI layer is stopped even when thread shutdown threw.
                postStopProtocol( );
            }
            catch( Exception exp )
            {
                LOGGER.log( Level.SEVERE, exp.getMessage() + exp );
            }
        }
    }

    /**
     * Start the derived protocol
     */
    public boolean preStartProtocol()
    {
        boolean success = false;
        try
        {
            // Returns false at once when neither channel is enabled, so start() then creates no
            // threads.
            if( !network.getCbusChannel1Config().getEnabled() &&
                !network.getCbusChannel2Config().getEnabled() )
            {
                return false;
            }
            
            // SUSI is started per enabled channel, channel 1 before channel 2.
            if( network.getCbusChannel1Config().getEnabled() )
            {
              _susi.onStart( 1 );  
            }
            try
            {
                // A fixed one-second pause between the two channel starts. It happens even when
                // channel 1 is disabled, and an interrupt only cuts it short.
                Thread.sleep( 1000 );
            }
            catch( InterruptedException e )
            {
            }
            if( network.getCbusChannel2Config().getEnabled() )
                _susi.onStart( 2 );
            
            // Listeners are set again after SUSI starts, using the same targets as the
            // constructor.
            attachListeners( );
            success = true;
        }
        catch( Exception exp )
        {
            CBusConsts.log().warning( exp.getMessage() );
            LOGGER.log( Level.SEVERE, exp.getMessage() + exp );
        }
        return success;
    }

    /**
     * Mark the protocol as connected
     */
    public boolean postStartProtocol()
    {
        // Queues a Status notification on a real change, so the client learns of Connected through
        // the notify thread.
        return changeStatus( BProtocolStatus.Connected );
    }

    /**
     * Stop the derived protocol
     */

    void postStopProtocol()
    {
        _susi.stop();
    }

    /**
     * Write-thread loop. It waits on the thread object's own monitor, which sendMessage and
     * setProtocolClientEventListener notify.
     */
    void writeThread()
    {

        while( m_Running )
        {

            try
            {
                synchronized( m_WriteThread )
                {

                    // Skips the wait while entries remain and a client exists, so the queue drains
                    // one message per pass without blocking.
                    if( m_TxQueue.size() == 0 || m_client == null ) // wait for queue or reset event

                    {
                        m_WriteThread.wait();
                    }
                }
            }
            catch( InterruptedException e )
            {
                CBusConsts.trace( "CBusBNAProtocol : Write thread interrupted", 5 );
            }

            // done?
            if( !m_Running )
            {
                break;
            }

            // send any outstanding messages
            if( executeWriteTask() )
            {
                synchronized( m_WriteThread )
                {
                    m_WriteThread.notify();
                }
            }
        }
    }

    /**
     * Notify-thread loop. It delivers at most one QueueEntry per pass and re-notifies itself while
     * more remain.
     */
    void notifyThread()
    {
        while( m_Running )
        {
            try
            {
                synchronized( m_NotifyThread )
                {
                    CBusConsts.trace( "CBusBNAProtocol : Notify thread  : before wait", 5 );
                    // With no client set, the thread stays waiting and entries accumulate until
                    // setProtocolClientEventListener wakes it.
                    if( m_NotifyQueue.size() <= 0 || m_client == null )
                    {
                        m_NotifyThread.wait();
                    }
                    CBusConsts.trace( "CBusBNAProtocol : notify thread : After wait", 5 );
                }
            }
            catch( InterruptedException e )
            {
                CBusConsts.trace( "CBusBNAProtocol : Notify thread interrupted", 5 );
            }

            if( !m_Running )
            {
                break;
            }

            QueueEntry entry = null;

            if( m_client != null )
            {
                if( m_NotifyQueue.size() > 0 )
                {
                    CBusConsts.trace( "notify queue > 0", 5 );
                    entry = ( QueueEntry ) m_NotifyQueue.dequeue();
                }
                // The thread notifies its own monitor when entries are left, so they keep flowing
                // even if no new notification arrives.
                if( m_NotifyQueue.size() > 0 )
                {
                    // wake our thread
                    synchronized( m_NotifyThread )
                    {
                        m_NotifyThread.notify();
                    }
                }
            }

            if( entry != null )
            {
                CBusConsts.trace( "entry not null --> " + entry.Type.getOrdinal(), 5 );
                // Dispatches on the entry type's ordinal: 0 is status, 1 is sent, 2 is received
                // and 4 is alarm. Any other ordinal is dequeued and dropped.
                switch( entry.Type.getOrdinal() )

                {
                    case 0: // status change
                        onProtocolStatusChanged( entry.Status );
                        break;
                    case 1: // message sent
                        onMessageSent( entry.Msg, entry.JobId, entry.Failed );
                        break;
                    case 2: // message received
                        onMessageReceived( entry.Msg );
                        break;
                    case 4: // alarm received
                        uplinkAlarmRecevied( entry.alarminfo );
                        break;
                    default:
                        break;
                }
            }

            CBusConsts.trace( "CBusBNAProtocol : Queue size in notify thread : size : " + m_NotifyQueue.size(), 5 );
        }
    }

    /**
     * Compares and sets under m_SyncObject and queues a notification only on an actual change. For
     * example, Offline to Connected queues one Status entry and returns true; a second Connected
     * queues nothing and returns false.
     */
    boolean changeStatus( BProtocolStatus status )
    {
        boolean changed = false;

        synchronized( m_SyncObject )
        {
            if( !m_Status.equals( status ) )
            {
                m_Status = status;
                changed = true;
            }
        }

        if( changed )
        {
            QueueEntry entry = new QueueEntry();
            entry.Type = BEntryTypeEnum.Status;
            entry.Status = status;
            queueNotification( entry );
        }

        return changed;
    }

    /* (non-Javadoc)
     * @see com.honeywell.cbus.protocol.IProtocol#sendMessage(com.honeywell.cbus.protocol.XCnapMessage, int, int)
     */
    @Override
    public int sendMessage( XCnapMessage msg, int targetDevice, int targetBus )
    {
        CBusConsts.trace( "CBusBNAProtocol : Send Messsage -->" + targetDevice + " --> status :" + m_Status.getOrdinal(), 5 );

        int jobid = 0;

        // queue message if connected
        synchronized( m_SyncObject )
        {
            if( m_Status == BProtocolStatus.Connected )
            {
                QueueEntry entry = new QueueEntry();

                // assign job id, skipping 0
                if( ++m_JobIdCounter == 0 )
                {
                    m_JobIdCounter = 1;
                }
                entry.JobId = jobid = m_JobIdCounter;

                entry.Failed = false;
                // The entry is created as a MessageSent record up front. After transmission,
                // endTxMessage queues this same object as the sent notification carrying JobId and
                // Failed.
                entry.Type = BEntryTypeEnum.MessageSent;
                // The entry stores the result of msg.clone(), not the caller's msg, and that clone
                // is what the client later receives in onMessageSent.
                entry.Msg = ( XCnapMessage ) msg.clone();
                entry.TargetDevice = targetDevice;
                entry.TargetBus = targetBus;

                m_TxQueue.enqueue( entry );

                // Wakes the write thread, which may be waiting because the queue was empty.
                Thread wt = m_WriteThread;
                if( null != wt )
                {
                    synchronized( wt )
                    {
                        wt.notify();
                    }
                }
            }
        }
        return jobid;
    }

    @Override
    public boolean executeWriteTask()
    {

        CBusConsts.trace( "CBusBNAProtocol : Execute Write Task", 5 );

        // get message from queue
        QueueEntry entry = beginTxMessage();

        // The return value means "an entry was processed", not "the send succeeded"; the outcome
        // travels in entry.Failed.
        boolean do_more = entry != null;

        // send message
        if( do_more )
        {
            try
            {
                // assume failure
                entry.Failed = true;

                // fixup I-Net address if necessary.
                if( entry.Msg.getAddress().getAddressType() != BXCnapAddressTypeEnum.Internetwork )
                {
                    BCBusChannelConfig cbusChannelConfig;
                    // TargetBus 1 uses channel 1's controller number; every other bus value uses
                    // channel 2's.
                    if( entry.TargetBus == 1 )
                    {
                        cbusChannelConfig = network.getCbusChannel1Config();
                    }
                    else
                    {
                        cbusChannelConfig = network.getCbusChannel2Config();
                    }

                    entry.Msg.setAddress( new XCnapMsgInternetworkAddress( entry.TargetBus, entry.TargetDevice, entry.TargetBus, cbusChannelConfig.getBnaControllerNumber() ) );
                }

                if( entry.Msg.getAddress().getAddressType() == BXCnapAddressTypeEnum.Internetwork )
                {
                    // Sends only if the target appears in the device list last reported by SUSI
                    // through onDeviceListChanged. Otherwise the entry stays failed.
                    BCBusDeviceDiscoveryLeaf node = SusiProtocol.find( _susiDevices, entry.TargetBus, entry.TargetDevice );

                    if( node != null )
                    {
                        _susi.sendMsgTransparent( entry.Msg.getHeaderAndData(), entry.Msg.getMsgId().getXCnapMessageId(), entry.TargetBus );
                        entry.Failed = false;
                    }
                }
            }
            catch( Exception exp )
            {
                // catch any remaining exceptions
                LOGGER.log( Level.SEVERE, exp.getMessage() + exp );
                CBusConsts.trace( "CBusBNAProtocol: Exception occured while trying to send stream message", 5 );
            }

            // Always reached after a dequeue, so every queued message yields exactly one sent
            // notification, whether it failed or not.
            endTxMessage( entry );
        }

        return do_more;

    }

    /**
     * Returns null without touching the queue while no client is set, which stops executeWriteTask
     * from sending.
     */
    public QueueEntry beginTxMessage()
    {
        CBusConsts.trace( "CBusBNAProtocol : BeginTxMessage", 5 );
        QueueEntry entry = null;

        if( m_client != null )
        {
            synchronized( m_SyncObject )
            {
                if( m_TxQueue.size() > 0 )
                {
                    entry = ( QueueEntry ) m_TxQueue.dequeue();
                    m_TxActive = true;
                }
                else
                {
                    m_TxActive = false;
                }
            }
        }

        return entry;
    }

    /**
     * Clears the active flag under the lock, then queues the finished entry for the notify thread.
     */
    void endTxMessage( QueueEntry entry )
    {

        CBusConsts.trace( "CBusBNAProtocol : End TxMessage", 5 );
        synchronized( m_SyncObject )
        {
            m_TxActive = false;
        }
        queueNotification( entry );
    }

    /**
     * Cloned and queued, so the client sees received messages on the notify thread, in order with
     * send results and status changes.
     */
    public void messageReceived( XCnapMessage msg )
    {
        QueueEntry entry = new QueueEntry();
        entry.Type = BEntryTypeEnum.MessageReceived;
        entry.Msg = ( XCnapMessage ) msg.clone();
        queueNotification( entry );  
        CBusConsts.trace( "cbusbnaprotocol : messageReceived : " + msg.getAddress().getAddressType().getOrdinal() +  
                " --> cloned :" + entry.Msg.getAddress().getAddressType().getOrdinal(),5 );
       
    }

    /**
     * If no notify thread exists (before start or after stop), the entry stays queued until a
     * later start delivers it or stop clears it.
     */
    void queueNotification( QueueEntry entry )
    {
        
        CBusConsts.trace( "CBusBNAProtocl : Queuenotification ", 5 );
        // queue notification and set event
        if( null != m_NotifyQueue )
        {
            synchronized( m_NotifyQueue )
            {
                m_NotifyQueue.enqueue( entry );
            }
        }

        Thread nt = m_NotifyThread;
        if( null != nt )
        {
            synchronized( nt )
            {
                nt.notify();
            }
        }

    }

    /**
     * Only SusiProtocol senders are handled. The list is re-read from the sender and cached for
     * executeWriteTask, and that cached list, not the devices argument, is forwarded to the
     * client.
     */
    @Override
    public void onDeviceListChanged( Object sender, List devices, boolean isAdded, BCBusDeviceDiscoveryLeaf changedLeaf )
    {

        if( sender instanceof SusiProtocol )
        {
            _susiDevices = ( ( SusiProtocol ) sender ).getDevices();
            if( null != m_client )
            {
                m_client.onDeviceListChanged( this, _susiDevices, isAdded, changedLeaf );
            }
        }
    }

    public void attachListeners()
    {
        if( _susi != null )
        {
            _susi.setDeviceStatusChangeListener( this );
            _susi.setTranparentUplinkMsgHandleListener( this );
            _susi.setAlarmHandler( this );
        }
    }

    /**
     * Wakes both threads so work queued while no client was set proceeds right away.
     */
    @Override
    public void setProtocolClientEventListener( IProtocolClient listener )
    {
        m_client = listener;
        if( null != m_WriteThread )
        {
            synchronized( m_WriteThread )
            {
                m_WriteThread.notify();
            }
        }

        if( null != m_NotifyThread )
        {
            synchronized( m_NotifyThread )
            {
                m_NotifyThread.notify();
            }

        }
    }

    /**
     * This and the three handlers below run only on the notify thread and drop the event when no
     * client is set.
     */
    private void onProtocolStatusChanged( BProtocolStatus status )
    {
        if( m_client != null )
        {
            m_client.onProtocolStatusChanged( this, status );
        }
    }

    private void onMessageSent( XCnapMessage msg, int jobId, boolean failed )
    {  
        if( m_client != null )
        {
            m_client.onMessageSent( this, msg, jobId, failed );
        }
    }

    private void onMessageReceived( XCnapMessage msg )
    {
        CBusConsts.trace( "CBusBNAProtocol : OnMessage received : message : " + DrByteArrayUtil.toString( msg.getData() ), 5 );

        if( m_client != null )
        {
            m_client.onMessageReceived( this, msg );
        }
    }

    private void uplinkAlarmRecevied( IDriverAlarmInfo alarminfo )
    {
        CBusConsts.trace( "On up link alarms.", 3 );
        if( m_client != null )
        {
            m_client.onControllerAlarmReceived( this, alarminfo );
        }
    }

    /**
     * Raw incoming network messages go straight to the SUSI layer; this class does no further
     * processing of them.
     */
    @Override
    public void receiveIncomingMessage( NMessage inMsg )
    {
        CBusConsts.trace( "CBusBNAProtocol : receiveIncomingMessage ", 5 );
        if( _susi != null )
        {
            _susi.receiveIncomingMessage( inMsg );
        }
    }

    /**
     * Builds an XCnapMessage from the uplink bytes and bus id. It drops messages with no data, a
     * non-internetwork address, or a source node not known to the network on that bus.
     */
    @Override
    public void transparentMsgUplinkHandler( Object sender,
                                             TransparentMsgUplinkArgs e )
    {
        CBusConsts.trace( "CBusBNAProtocol : Handle uplink msg :" + e.getBusId(), 5 );

        XCnapMessage xmsg = new XCnapMessage( e.getMessage(), e.getBusId() );
        // Ignore messages without data
        if( xmsg.getData() != null )
        {
            if( xmsg.getAddress().getAddressType() == BXCnapAddressTypeEnum.Internetwork )
            {

                // A message id of 0 in the parsed message is replaced by the id carried in the
                // uplink arguments.
                if( xmsg.getMsgId().getXCnapMessageId() == 0 ) // Populate the message id sent as part of the transparent uplink msg
                {
                    xmsg.setMsgId( new XCnapMessageId( e.getMsgId() ) );
                }

                XCnapMsgInternetworkAddress addr = ( XCnapMsgInternetworkAddress ) xmsg.getAddress();
                BCBusDevice node = network.getDevice( e.getBusId(), addr.getSourceNode() );
                if( node != null )
                {
                    messageReceived( xmsg );
                }
            }
        }

    }

    /**
     * Alarms are queued like other notifications and reach the client as
     * onControllerAlarmReceived.
     */
    @Override
    public void onAlarmreceived( IDriverAlarmInfo alarmInfo )
    {
        QueueEntry entry = new QueueEntry();
        entry.Type = BEntryTypeEnum.AlarmReceived;
        entry.alarminfo = alarmInfo;
        queueNotification( entry );
    }

    /**
     * Reads SUSI's current list directly rather than the cached _susiDevices.
     */
    @Override
    public List getDevices()
    {
        return _susi != null ? _susi.getDevices() : new ArrayList();
    }

    /**
     * Read without taking m_SyncObject.
     */
    @Override
    public BProtocolStatus getStatus()
    {
        return m_Status;
    }

    /**
     * One record type for every notification kind; only the fields matching Type are filled in,
     * and the rest keep these defaults.
     */
    protected class QueueEntry
    {
        public BEntryTypeEnum Type = BEntryTypeEnum.Status;
        public XCnapMessage Msg = null;
        public int JobId = -1;
        public boolean Failed = false;
        public BProtocolStatus Status = BProtocolStatus.Offline;
        public int TargetDevice = 0;
        public int TargetBus = 0;
        public List Devices = null;
        public IDriverAlarmInfo alarminfo;

    }

    /**
     * Thin wrapper so writeThread() runs on its own named thread.
     */
    private class CBusBNAProtocolWriteThread
        extends Thread
    {

        @Override
        public void run()
        {
            cbusBNAProtocol.writeThread();
        }

        CBusBNAProtocol cbusBNAProtocol = null;

        public CBusBNAProtocolWriteThread( CBusBNAProtocol protocol )
        {

            cbusBNAProtocol = protocol;
            setName( "CBusBNAProtocol:WriteThread" );
        }

    }

    /**
     * Thin wrapper so notifyThread() runs on its own named thread.
     */
    private class CBusBNAProtocolNotifythread
        extends Thread
    {

        @Override
        public void run()
        {
            cBusBNAProtocol.notifyThread();
        }

        CBusBNAProtocol cBusBNAProtocol = null;

        public CBusBNAProtocolNotifythread( CBusBNAProtocol cbusBNAProtocol )
        {
            cBusBNAProtocol = cbusBNAProtocol;
            setName( "CBusBNAProtocol:NotifyThread" );
        }

    }

    @Override
    public int getMaxMsgDataLength()
    {
        // Fixed limit on message data length reported to callers of the protocol.
        return 71;
    }

    SusiProtocol _susi = null;
    BCBusNetwork network;
    /**
     * Starts empty, so sends made before SUSI reports any devices fail the lookup in
     * executeWriteTask.
     */
    List _susiDevices = new ArrayList();
    IProtocolClient m_client;
    CBusBNAProtocolWriteThread m_WriteThread;
    Thread m_NotifyThread;
    /**
     * Notify queue: filled by queueNotification and drained only by the notify thread.
     */
    Queue m_NotifyQueue = new Queue();
    /**
     * Transmit queue: filled by sendMessage and drained by beginTxMessage, both under
     * m_SyncObject.
     */
    Queue m_TxQueue = new Queue();
    /**
     * Shared stop flag read by both worker loops.
     */
    boolean m_Running = false;
    boolean m_TxActive = false;
    BProtocolStatus m_Status = BProtocolStatus.Offline;
    
    private int m_JobIdCounter = 0;

    /**
     * Guards m_Status, m_JobIdCounter, transmit-queue dequeue and m_TxActive.
     */
    Object m_SyncObject = new Object();
    private static final Logger LOGGER = Logger.getLogger( "ClCbus.  CBusBNAProtocol" );
}
