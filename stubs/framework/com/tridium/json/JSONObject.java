/* Stand-in for the host framework's JSON object, written from clCBus's callers
   (BClServerSideCallHandler: new JSONObject() / JSONObject(String), getString, getBoolean,
   getJSONArray, put, toString): a thin subclass of org.json's JSONObject (Maven Central). */
package com.tridium.json;

public class JSONObject
  extends org.json.JSONObject
{
  public JSONObject() { }

  public JSONObject(String source) { super(new Tokener(source)); }

  JSONObject(Tokener x) { super(x); }

  public JSONArray getJSONArray(String key) { return (JSONArray)super.getJSONArray(key); }
}
