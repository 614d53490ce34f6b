/* Stand-in for the BNA, the C-Bus gateway clCBus's BCBusNetwork talks to over TCP (port 2499 by
   default). It listens on 127.0.0.1 and answers the SUSI handshake and the XCNAP commands of the
   project's protocol classes from a Model read from a plain data file. Byte-level and
   self-contained: it uses none of the project's classes.
   Usage: java standin.bna.BnaStandIn [port [data file]]   (defaults 2499, controllers.txt) */
package standin.bna;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BnaStandIn implements Model.Events
{
  private final Model model;
  private final List<SusiSession> sessions = new CopyOnWriteArrayList<SusiSession>();
  private ServerSocket server;
  private Thread idleThread;

  public BnaStandIn(Model model)
  {
    this.model = model;
    model.events = this;
  }

  /** A stand-in with the data file's model; a path, else the classpath resource of that name. */
  public static BnaStandIn fromDataFile(String path) throws IOException
  {
    InputStream in = new java.io.File(path).exists() ? new FileInputStream(path)
        : BnaStandIn.class.getResourceAsStream("/" + path);
    if (in == null)
      throw new IOException("data file not found: " + path);
    try
    {
      return new BnaStandIn(Model.load(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))));
    }
    finally
    {
      in.close();
    }
  }

  public static void main(String[] args) throws IOException, InterruptedException
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 2499;
    BnaStandIn bna = fromDataFile(args.length > 1 ? args[1] : "controllers.txt");
    System.out.println("BNA stand-in listening on 127.0.0.1:" + bna.start(port));
    Thread.sleep(Long.MAX_VALUE); // serve until the process is stopped
  }

  public Model getModel()
  {
    return model;
  }

  /** Listens on 127.0.0.1:port (0 for a free port) and returns the bound port. */
  public synchronized int start(int port) throws IOException
  {
    server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
    final ServerSocket listening = server;
    Thread accept = new Thread("BnaStandIn:accept")
    {
      @Override
      public void run()
      {
        try
        {
          while (true)
          {
            Socket s = listening.accept();
            SusiSession session = new SusiSession(s, model);
            sessions.add(session);
            Thread t = new Thread(session, "BnaStandIn:session");
            t.setDaemon(true);
            t.start();
          }
        }
        catch (IOException e)
        {
          // server socket closed by stop()
        }
      }
    };
    accept.setDaemon(true);
    accept.start();
    if (model.idleSeconds > 0)
    {
      idleThread = new Thread("BnaStandIn:idle")
      {
        @Override
        public void run()
        {
          try
          {
            while (true)
            {
              Thread.sleep(model.idleSeconds * 1000L);
              for (SusiSession s : sessions)
                try
                {
                  if (s.isClosed())
                    sessions.remove(s);
                  else
                    s.sendIdle();
                }
                catch (IOException e)
                {
                  s.close();
                  sessions.remove(s);
                }
            }
          }
          catch (InterruptedException e)
          {
            // stopped
          }
        }
      };
      idleThread.setDaemon(true);
      idleThread.start();
    }
    return server.getLocalPort();
  }

  /** Closes the listening socket and every connection. */
  public synchronized void stop()
  {
    try
    {
      if (server != null)
        server.close();
    }
    catch (IOException e)
    {
      // already closed
    }
    if (idleThread != null)
      idleThread.interrupt();
    for (SusiSession s : sessions)
      s.close();
    sessions.clear();
  }

  @Override
  public void uplink(Controller c, byte[] xcnap)
  {
    for (SusiSession s : sessions)
      try
      {
        if (!s.isClosed())
          s.sendUplink(c.channel, xcnap);
      }
      catch (IOException e)
      {
        s.close();
      }
  }

  @Override
  public void event(Controller c, int type, int addrType, String addr, byte[] body)
  {
    for (SusiSession s : sessions)
      try
      {
        if (!s.isClosed())
          s.event(c, type, addrType, addr, body);
      }
      catch (IOException e)
      {
        s.close();
      }
  }

  @Override
  public void controllerOnline(Controller c, boolean online)
  {
    for (SusiSession s : sessions)
      try
      {
        if (!s.isClosed())
          s.controllerOnline(c, online);
      }
      catch (IOException e)
      {
        s.close();
      }
  }
}
