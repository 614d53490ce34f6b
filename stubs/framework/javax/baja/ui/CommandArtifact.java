/* Stand-in for the host framework's command result (what a command's doInvoke returns, e.g. for undo),
   written from clCBus's callers, which only pass it along or return null. */
package javax.baja.ui;

public interface CommandArtifact
{
}
