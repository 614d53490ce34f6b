/* Stand-in for the host framework's RPC transport kinds, written from clCBus's callers
   (BClCBusPointRpc: TransportType.box, TransportType.web). */
package javax.baja.rpc;

public enum TransportType
{
  box, web
}
