/* Stand-in for the host framework's alarm database, written from clCBus's callers: the in-memory
   store behind BAlarmService (records by uuid, in the order first routed), reached through
   getDbConnection and through the "alarm:" ord scheme. As the base of a "bql:" query it answers
   the form CBusAlarmSupport.dbToNormal uses:
     select * [where <prop> =|!= <literal> [and ...]]
   where <literal> is a typed quoted text whose text is slot-escaped (e.g. OrdList 'slot$3a$2fa'),
   a plain quoted text, or an enum tag as module:Type.tag (e.g. alarm:SourceState.normal). The
   result is a table of copies of the matching records. */
package javax.baja.alarm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.collection.BListTable;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BEnum;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAlarmDatabase
  extends BObject
  implements BOrd.SchemeResolver
{
  public static final Type TYPE = Sys.loadType(BAlarmDatabase.class);
  public Type getType() { return TYPE; }

  private final Map<String, BAlarmRecord> records = new LinkedHashMap<String, BAlarmRecord>();

  BAlarmDatabase() { }

  public AlarmDbConnection getDbConnection(Context cx) { return new AlarmDbConnection(this); }

  synchronized void update(BAlarmRecord r) { records.put(r.getUuid().toString(), (BAlarmRecord)r.newCopy(true)); }

  synchronized BAlarmRecord get(String uuid)
  {
    BAlarmRecord r = records.get(uuid);
    return r == null ? null : (BAlarmRecord)r.newCopy(true);
  }

  synchronized List<BAlarmRecord> records()
  {
    List<BAlarmRecord> l = new ArrayList<BAlarmRecord>();
    for (BAlarmRecord r : records.values()) l.add((BAlarmRecord)r.newCopy(true));
    return l;
  }

  /** Runs a "bql:" query on the records (see the head of this file). */
  public BObject resolve(BObject base, String body)
  {
    String q = body.trim();
    if (!q.startsWith("select *")) throw new UnresolvedException("unsupported alarm query: " + body);
    int w = q.indexOf(" where ");
    String[] conds = w < 0 ? new String[0] : q.substring(w + 7).split(" and ");
    List<BAlarmRecord> rows = new ArrayList<BAlarmRecord>();
    for (BAlarmRecord r : records())
    {
      boolean all = true;
      for (String c : conds) all &= matches(r, c.trim(), body);
      if (all) rows.add(r);
    }
    return new BListTable<BAlarmRecord>(rows);
  }

  private static boolean matches(BAlarmRecord r, String cond, String body)
  {
    int i = cond.indexOf("!=");
    boolean not = i >= 0;
    if (!not) i = cond.indexOf('=');
    BValue v = i < 0 ? null : r.get(cond.substring(0, i).trim());
    if (v == null) throw new UnresolvedException("unsupported condition '" + cond + "' in " + body);
    String lit = cond.substring(i + (not ? 2 : 1)).trim();
    String have = v instanceof BEnum ? ((BEnum)v).getTag() : v instanceof BSimple ? ((BSimple)v).encodeToString() : v.toString();
    String want;
    int q = lit.indexOf('\'');
    if (q >= 0)
    {
      String text = lit.substring(q + 1, lit.lastIndexOf('\''));
      want = q > 0 ? SlotPath.unescape(text) : text;
    }
    else want = lit.substring(lit.lastIndexOf('.') + 1);
    return have.equals(want) != not;
  }
}
