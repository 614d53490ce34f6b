/* Stand-in for the host framework's JSON array, written from clCBus's callers
   (BClServerSideCallHandler: new JSONArray() / JSONArray(String), length, get, getJSONObject, put,
   toString): a thin subclass of org.json's JSONArray (Maven Central). */
package com.tridium.json;

public class JSONArray
  extends org.json.JSONArray
{
  public JSONArray() { }

  public JSONArray(String source) { super(new Tokener(source)); }

  JSONArray(Tokener x) { super(x); }

  public JSONObject getJSONObject(int index) { return (JSONObject)super.getJSONObject(index); }
}
