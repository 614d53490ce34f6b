/* Stand-in for the host framework's web form-factor marker (a view fit for any screen size), written
   from clCBus's callers: BClTimeProgramView and BClCBusDataPointView implement it. No behaviour. */
package javax.baja.web;

public interface BIFormFactorMax
{
}
