/* Stand-in for the host framework's alarm database connection, written from clCBus's callers
   (CBusAlarmSupport.toNormal: getRecord by uuid; BCBusDevice.fill_alarmSet: scan). Records are
   handed out as copies, so changing one changes the database only when it is routed again. */
package javax.baja.alarm;

import java.util.Iterator;

import javax.baja.sys.Cursor;
import javax.baja.util.BUuid;

public final class AlarmDbConnection
{
  private final BAlarmDatabase db;

  AlarmDbConnection(BAlarmDatabase db) { this.db = db; }

  /** The stored record with this uuid, or null. */
  public BAlarmRecord getRecord(BUuid uuid) { return db.get(uuid.toString()); }

  /** Every stored record, oldest first. */
  public Cursor<BAlarmRecord> scan()
  {
    final Iterator<BAlarmRecord> it = db.records().iterator();
    return new Cursor<BAlarmRecord>()
    {
      private BAlarmRecord cur;
      public boolean next() { cur = it.hasNext() ? it.next() : null; return cur != null; }
      public BAlarmRecord get() { return cur; }
    };
  }

  /** Ends the connection; the in-memory database holds nothing open for it. */
  public void close() {}
}
