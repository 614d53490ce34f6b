/* Stand-in for the host framework's drag-and-drop/clipboard payload, written from clCBus's callers
   (TransferEnvelope.make(dragType string | Mark)). Holds the data only. */
package javax.baja.ui.transfer;

public class TransferEnvelope
{
  private TransferEnvelope(Object data) { this.data = data; }

  public static TransferEnvelope make(Object data) { return new TransferEnvelope(data); }

  public Object getData() { return data; }

  private final Object data;
}
