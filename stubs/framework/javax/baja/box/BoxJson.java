/* Stand-in for the host's box/web value encoding, as the web views' JavaScript sees it (used by
   ServerSideCall.callJson and Rpc.callJson; written for clCBus's server-side call arguments and results):
   - to JSON: null; BBoolean -> true/false; BInteger/BLong/BFloat/BDouble -> number; BString -> string;
     BEnum -> its tag; another simple (BDate "yyyy-mm-dd", BTime "hh:mm:ss.mmm", BAbsTime, ...) -> its text;
     a struct, vector or component -> {"property": value, ...} in slot order.
   - from JSON: null; a string -> BString; true/false -> BBoolean; a number -> BDouble;
     {"type": "module:Name", "prop": value, ...} -> a new instance of the type with those properties set,
     each read as its default's type (enum tag or ordinal, BDate "yyyy-mm-dd", BTime "hh:mm[:ss]",
     BAbsTime millis or "yyyy-mm-dd"); a nested {...} fills a struct property. */
package javax.baja.box;

import java.util.Iterator;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDate;
import javax.baja.sys.BDouble;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.timezone.BTimeZone;

import com.tridium.json.JSONArray;
import com.tridium.json.JSONObject;

public final class BoxJson
{
  private BoxJson() { }

  /** The value (a BValue, or a plain String, Boolean or Number) as JSON text. */
  public static String encode(Object v)
  {
    if (v == null) return "null";
    if (v instanceof BBoolean) return String.valueOf(((BBoolean)v).getBoolean());
    if (v instanceof BInteger) return String.valueOf(((BInteger)v).getInt());
    if (v instanceof BLong) return String.valueOf(((BLong)v).getLong());
    if (v instanceof BFloat) return JSONObject.valueToString(((BFloat)v).getFloat());
    if (v instanceof BDouble) return JSONObject.valueToString(((BDouble)v).getDouble());
    if (v instanceof BString) return JSONObject.quote(((BString)v).getString());
    if (v instanceof BEnum) return JSONObject.quote(((BEnum)v).getTag());
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      StringBuilder sb = new StringBuilder("{");
      for (Property p : c.getPropertiesArray())
        sb.append(sb.length() > 1 ? "," : "").append(JSONObject.quote(p.getName())).append(':').append(encode(c.get(p)));
      return sb.append('}').toString();
    }
    if (v instanceof BValue) return JSONObject.quote(v.toString());
    return JSONObject.valueToString(v);
  }

  /** The JSON text (any JSON value) as a BValue. */
  public static BValue decode(String json)
  {
    return json == null ? null : decodeValue(new JSONArray("[" + json + "]").get(0));
  }

  static BValue decodeValue(Object j)
  {
    if (j == null || j == JSONObject.NULL) return null;
    if (j instanceof String) return BString.make((String)j);
    if (j instanceof Boolean) return BBoolean.make((Boolean)j);
    if (j instanceof Number) return BDouble.make(((Number)j).doubleValue());
    if (j instanceof JSONObject && ((JSONObject)j).has("type"))
    {
      JSONObject o = (JSONObject)j;
      BValue v = (BValue)Sys.getType(o.getString("type")).getInstance();
      if (v instanceof BComplex) fill((BComplex)v, o);
      return v;
    }
    throw new IllegalArgumentException("expected a string, boolean, number, null or {\"type\": ...}: " + j);
  }

  private static void fill(BComplex c, JSONObject o)
  {
    for (Iterator<String> it = o.keys(); it.hasNext(); )
    {
      String key = it.next();
      if (key.equals("type")) continue;
      Property p = c.getProperty(key);
      if (p == null) throw new IllegalArgumentException("no property " + key + " on " + c.getType());
      c.set(p, field(c.get(p), o.get(key)));
    }
  }

  private static BValue field(BValue cur, Object j)
  {
    String s = String.valueOf(j);
    if (cur instanceof BComplex && j instanceof JSONObject)
    {
      BComplex copy = (BComplex)cur.newCopy();
      fill(copy, (JSONObject)j);
      return copy;
    }
    if (cur instanceof BString) return BString.make(s);
    if (cur instanceof BBoolean) return BBoolean.make(Boolean.parseBoolean(s));
    if (cur instanceof BInteger) return BInteger.make((int)Double.parseDouble(s));
    if (cur instanceof BLong) return BLong.make((long)Double.parseDouble(s));
    if (cur instanceof BFloat) return BFloat.make(Float.parseFloat(s));
    if (cur instanceof BDouble) return BDouble.make(Double.parseDouble(s));
    if (cur instanceof BEnum)
      return j instanceof Number ? ((BEnum)cur).getRange().get(((Number)j).intValue()) : ((BEnum)cur).getRange().get(s);
    if (cur instanceof BDate) return BDate.make(s);
    if (cur instanceof BTime)
    {
      String[] t = s.split("[:.]");
      return BTime.make(Integer.parseInt(t[0]), Integer.parseInt(t[1]), t.length > 2 ? Integer.parseInt(t[2]) : 0);
    }
    if (cur instanceof BAbsTime)
      return j instanceof Number ? BAbsTime.make(((Number)j).longValue()) : BAbsTime.make(BDate.make(s), BTime.make(0, 0, 0), BTimeZone.DEFAULT);
    throw new IllegalArgumentException("cannot read a " + (cur == null ? "null" : cur.getType().toString()) + " from JSON");
  }
}
