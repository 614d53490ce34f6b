/* Stand-in helper: the numeric simples (BInteger, BLong, BFloat, BDouble) share these getters. */
package javax.baja.sys;

interface Num
{
  int getInt();
  long getLong();
  float getFloat();
  double getDouble();
}
