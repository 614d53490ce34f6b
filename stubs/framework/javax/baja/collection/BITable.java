/* Stand-in for the host framework's table (the result of a "bql:" query), written from clCBus's
   callers: cursor() walks the rows (CBusNetworkSubscriber, CBusAlarmSupport.dbToNormal,
   BCBusNetwork.isPointLimitReached). */
package javax.baja.collection;

public interface BITable<T>
{
  TableCursor<T> cursor();
}
