/* Stand-in for the host framework's licence manager, written from clCBus's callers
   (Sys.getLicenseManager().checkFeature(vendor, feature) / getFeature(vendor, feature)). It refuses
   every feature, always: both throw FeatureNotLicensedException. */
package javax.baja.license;

public class LicenseManager
{
  public LicenseManager() { }

  public Feature checkFeature(String vendor, String feature)
  {
    throw new FeatureNotLicensedException(vendor + ":" + feature + " is not licensed");
  }

  public Feature getFeature(String vendor, String feature)
  {
    throw new FeatureNotLicensedException(vendor + ":" + feature + " is not licensed");
  }
}
