/* Stand-in for the host's "bql:" ord scheme, in the forms clCBus uses: "select * from <module:Type>"
   gives a table (javax.baja.collection.BListTable) of the components in the subtree of the base
   (the base included) whose type is or extends that type, top-down in slot order. A base that
   answers queries itself (a BOrd.SchemeResolver, e.g. the alarm database) gets the query. */
package standin.station;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.collection.BListTable;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

final class Bql
  implements BOrd.SchemeResolver
{
  private static final Pattern SELECT_FROM = Pattern.compile("\\s*select\\s+\\*\\s+from\\s+(\\w+:\\w+)\\s*");

  public BObject resolve(BObject base, String body)
  {
    if (base instanceof BOrd.SchemeResolver) return ((BOrd.SchemeResolver)base).resolve(base, body);
    Matcher m = SELECT_FROM.matcher(body);
    if (!m.matches() || !(base instanceof BComponent)) throw new UnresolvedException("unsupported bql query: " + body);
    List<BComponent> rows = new ArrayList<BComponent>();
    collect((BComponent)base, Sys.getType(m.group(1)), rows);
    return new BListTable<BComponent>(rows);
  }

  private static void collect(BComponent c, Type type, List<BComponent> rows)
  {
    if (c.getType().is(type)) rows.add(c);
    for (BComponent child : c.getChildComponents()) collect(child, type, rows);
  }
}
