/* Stand-in for the host framework's transfer (drop/paste) context, written from clCBus's callers
   (new TransferContext(cx, operation, envelope); passed to drop/insert handlers). */
package javax.baja.ui.transfer;

import javax.baja.sys.Context;

public class TransferContext
{
  public TransferContext(Context cx, int operation, TransferEnvelope envelope)
  {
    this.cx = cx;
    this.operation = operation;
    this.envelope = envelope;
  }

  public TransferEnvelope getEnvelope() { return envelope; }

  private final Context cx;
  private final int operation;
  private final TransferEnvelope envelope;
}
