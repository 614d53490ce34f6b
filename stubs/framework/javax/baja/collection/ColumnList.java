/* Stand-in for the host framework's table column list, written from clCBus's one caller
   (BCBusNetwork.isPointLimitReached reads getColumns().size()). The stand-in's tables have a single
   column, the row object itself; the rows are reached through BITable.cursor(). */
package javax.baja.collection;

public final class ColumnList
{
  private final String[] names;

  public ColumnList(String... names) { this.names = names.clone(); }

  public int size() { return names.length; }
}
