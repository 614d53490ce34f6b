/* Stand-in for the host framework's job log, written from clCBus's callers (log().success(text),
   log().failed(text, throwable)). Entries are kept in order, one line each ("success: ...",
   "failed: ... (cause)", "message: ..."), and written to the "baja.job" logger. */
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JobLog
{
  private static final Logger LOG = Logger.getLogger("baja.job");

  private final String owner;
  private final List<String> lines = new ArrayList<String>();

  JobLog(String owner) { this.owner = owner; }

  public void message(String text) { add("message: " + text, null); }

  public void success(String text) { add("success: " + text, null); }

  public void failed(String text, Throwable cause) { add("failed: " + text + (cause == null ? "" : " (" + cause + ")"), cause); }

  /** The entries so far, oldest first. */
  public synchronized String[] getLines() { return lines.toArray(new String[lines.size()]); }

  private void add(String line, Throwable cause)
  {
    synchronized (this) { lines.add(line); }
    LOG.log(cause == null ? Level.INFO : Level.WARNING, owner + " " + line, cause);
  }
}
