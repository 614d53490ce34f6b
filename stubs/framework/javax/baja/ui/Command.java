/* Stand-in for the host framework's user command (a button, menu item or toolbar action), written
   from clCBus's callers: subclasses give doInvoke(); a button or menu runs it through invoke().
   A test presses a button or picks a menu item by calling invoke() on its command. */
package javax.baja.ui;

public abstract class Command
{
  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public String getLabel() { return label; }

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  /** Runs the command (if enabled); its exceptions reach the caller (checked ones wrapped). */
  public CommandArtifact invoke()
  {
    if (!enabled) return null;
    try
    {
      return doInvoke();
    }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new RuntimeException(e); }
  }

  public abstract CommandArtifact doInvoke() throws Exception;

  public String toString() { return label; }

  private final BWidget owner;
  private String label;
  private boolean enabled = true;
}
