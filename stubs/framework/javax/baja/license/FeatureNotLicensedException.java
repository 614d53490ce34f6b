/* Stand-in for the host framework's "feature not licensed" error, written from clCBus's callers
   (BCBusNetwork.isLicenseValid throws it with no argument; the licence manager throws it for every
   feature). */
package javax.baja.license;

import javax.baja.sys.BajaRuntimeException;

public class FeatureNotLicensedException
  extends BajaRuntimeException
{
  public FeatureNotLicensedException() { }

  public FeatureNotLicensedException(String msg) { super(msg); }
}
