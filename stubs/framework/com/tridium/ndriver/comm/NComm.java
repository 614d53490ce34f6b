/* Stand-in for the host framework's driver comm, written from clCBus's callers (BCBusNetwork,
   SusiProtocol, BTcpCommConfig). Sends go over a TcpLinkLayer to each message's BIpAddress. The
   link's receive thread turns each frame into an NMessage with the message factory: a response
   whose tag matches a pending sendRequest goes to that request; every other message goes to the
   default listener on this comm's dispatch thread, in order. */
package com.tridium.ndriver.comm;

import com.tridium.ndriver.comm.tcp.TcpLinkLayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NComm
{
  private final IMessageFactory messageFactory;
  private final TcpLinkLayer link;
  private final Map<Object, Pending> pending = new HashMap<Object, Pending>();
  private volatile ICommListener listener;
  private ExecutorService dispatch;

  public NComm(NLinkMessageFactory linkMessageFactory, IMessageFactory messageFactory)
  {
    this.messageFactory = messageFactory;
    link = new TcpLinkLayer(this, linkMessageFactory);
  }

  public TcpLinkLayer getLinkLayer() { return link; }

  public void setDefaultListener(ICommListener l) { listener = l; }

  /** Enables sending; the socket opens with the first message sent. */
  public synchronized void start()
  {
    if (dispatch != null) return;
    dispatch = Executors.newSingleThreadExecutor(new ThreadFactory()
    {
      public Thread newThread(Runnable r)
      {
        Thread t = new Thread(r, "NComm dispatch");
        t.setDaemon(true);
        return t;
      }
    });
  }

  /** Closes the socket (without telling the TCP event listeners) and fails pending requests. */
  public void stop()
  {
    synchronized (this)
    {
      if (dispatch != null) dispatch.shutdownNow();
      dispatch = null;
    }
    link.close();
    linkEnded();
  }

  public void sendMessage(NMessage msg) throws Exception
  {
    if (!isStarted()) throw new Exception("comm not started");
    link.send(msg);
  }

  /** Sends msg and returns the response with the same tag; throws after msg's response timeout,
      or at once when the socket ends or the comm stops meanwhile. */
  public NMessage sendRequest(NMessage msg) throws Exception
  {
    Object tag = msg.getTag();
    Pending p = new Pending();
    synchronized (pending) { pending.put(tag, p); }
    try
    {
      sendMessage(msg);
      long end = System.currentTimeMillis() + msg.getResponseTimeOut();
      synchronized (p)
      {
        for (long left; !p.done && (left = end - System.currentTimeMillis()) > 0; )
          p.wait(left);
      }
    }
    finally
    {
      synchronized (pending) { pending.remove(tag); }
    }
    if (p.response == null) throw new Exception("no response to " + msg.getClass().getSimpleName() + " (tag " + tag + ")");
    return p.response;
  }

  private static final class Pending
  {
    NMessage response;
    boolean done;

    synchronized void finish(NMessage resp)
    {
      response = resp;
      done = true;
      notifyAll();
    }
  }

  private synchronized boolean isStarted() { return dispatch != null; }

  /** On the link's receive thread: one frame read. */
  public void received(LinkMessage lm)
  {
    final NMessage msg;
    try
    {
      msg = messageFactory.makeMessage(lm);
    }
    catch (Exception e)
    {
      return; // the factory has reported the bad frame
    }
    if (msg.isResponse())
    {
      Pending p;
      synchronized (pending) { p = pending.remove(msg.getTag()); }
      if (p != null)
      {
        p.finish(msg);
        return;
      }
    }
    synchronized (this)
    {
      final ICommListener l = listener;
      if (dispatch == null || l == null) return;
      dispatch.execute(new Runnable() { public void run() { l.receiveMessage(msg); } });
    }
  }

  /** The socket closed: requests still waiting fail now rather than at their timeout. */
  public void linkEnded()
  {
    synchronized (pending)
    {
      for (Pending p : pending.values()) p.finish(null);
    }
  }
}
