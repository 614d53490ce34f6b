/* Stand-in for the host framework's TCP link layer, written from clCBus's callers (BCBusNetwork:
   register/unregisterTcpEvenListener around tcomm start/stop). One client socket, opened to the
   destination BIpAddress of the first message sent and reopened by the next send after it ends.
   A receive thread per socket reads frames with fresh LinkMessages until the stream ends, then
   tells the registered ITcpEventListeners, unless close() ended it. */
package com.tridium.ndriver.comm.tcp;

import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NComm;
import com.tridium.ndriver.comm.NLinkMessageFactory;
import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.datatypes.BIpAddress;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

public class TcpLinkLayer
{
  private final NComm comm;
  private final NLinkMessageFactory linkMessages;
  private final CopyOnWriteArrayList<ITcpEventListener> listeners = new CopyOnWriteArrayList<ITcpEventListener>();
  private Socket socket;
  private OutputStream out;

  public TcpLinkLayer(NComm comm, NLinkMessageFactory linkMessages)
  {
    this.comm = comm;
    this.linkMessages = linkMessages;
  }

  public void registerTcpEvenListener(ITcpEventListener l) { listeners.addIfAbsent(l); }

  public void unregisterTcpEvenListener(ITcpEventListener l) { listeners.remove(l); }

  /** Writes msg to the socket, first connecting to msg's BIpAddress if no socket is open. */
  public synchronized void send(NMessage msg) throws Exception
  {
    if (socket == null)
    {
      BIpAddress to = (BIpAddress) msg.getAddress();
      Socket s = new Socket();
      s.connect(new InetSocketAddress(to.getIpAddress(), to.getPort()), 5000);
      s.setTcpNoDelay(true);
      socket = s;
      out = s.getOutputStream();
      Thread t = new Thread(() -> receive(s, new BIpAddress(to.getIpAddress(), to.getPort())), "TcpLinkLayer receive " + to);
      t.setDaemon(true);
      t.start();
    }
    msg.toOutputStream(out);
  }

  /** Closes the socket; its receive thread ends without telling the listeners. */
  public synchronized void close()
  {
    if (socket == null) return;
    try { socket.close(); } catch (Exception e) { }
    socket = null;
  }

  private void receive(Socket s, BIpAddress from)
  {
    boolean byPeer = false;
    try
    {
      InputStream in = new BufferedInputStream(s.getInputStream());
      while (true)
      {
        LinkMessage lm = linkMessages.getLinkMessage();
        lm.address = from;
        if (!lm.receive(in))
        {
          byPeer = true;
          break;
        }
        comm.received(lm);
      }
    }
    catch (Exception e)
    {
      // the socket failed or was closed
    }
    boolean current;
    synchronized (this)
    {
      current = socket == s;
      if (current) close();
    }
    if (!current) return;
    comm.linkEnded();
    for (ITcpEventListener l : listeners) l.socketTerminated(from, byPeer);
  }
}
