/* Stand-in for the host framework's licensed feature, written from clCBus's callers (check() and
   get(attribute) in BCBusNetwork and BClTimeProgramView). The stand-in's licence manager refuses
   every feature, so no instance is ever made; check() refuses too. */
package javax.baja.license;

public final class Feature
{
  private Feature() { }

  public void check() { throw new FeatureNotLicensedException(); }

  public String get(String attribute) { return null; }
}
