/* Stand-in for the host framework's hyperlink-capable shell marker, written from clCBus's callers
   (BClWbService checks `shell instanceof BIHyperlinkShell`). */
package javax.baja.ui;

public interface BIHyperlinkShell
{
}
