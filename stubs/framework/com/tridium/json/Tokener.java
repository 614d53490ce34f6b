/* Stand-in helper for the host framework's JSON package: a tokener that builds nested objects and
   arrays as com.tridium.json types, so that the project's casts `(JSONObject) array.get(i)` hold. */
package com.tridium.json;

class Tokener
  extends org.json.JSONTokener
{
  Tokener(String source) { super(source); }

  public Object nextValue()
  {
    char c = nextClean();
    back();
    if (c == '{') return new JSONObject(this);
    if (c == '[') return new JSONArray(this);
    return super.nextValue();
  }
}
