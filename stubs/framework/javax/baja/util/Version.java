/* Stand-in for the host framework's dotted version number, written from clCBus's callers
   (BCBusScheduleDeviceExt: new Version(formatVersion).compareTo(new Version("3.8.38.52")),
   toString()). It is the same number as com.tridium.nre.util.Version. */
package javax.baja.util;

public class Version
  extends com.tridium.nre.util.Version
{
  public Version(String s) { super(s.trim()); }
}
