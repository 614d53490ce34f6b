/* Stand-in for the host framework's reflective command, written from clCBus's callers
   (new ReflectCommand(target, label, "methodName")): invoking it calls the target's public no-arg method
   of that name by reflection (a CommandArtifact result is passed back). */
package javax.baja.ui.commands;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;

public class ReflectCommand
  extends Command
{
  public ReflectCommand(BWidget target, String label, String methodName)
  {
    super(target, label);
    this.target = target;
    this.methodName = methodName;
  }


  public CommandArtifact doInvoke() throws Exception
  {
    Method m = target.getClass().getMethod(methodName);
    try
    {
      Object r = m.invoke(target);
      return r instanceof CommandArtifact ? (CommandArtifact)r : null;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof Exception) throw (Exception)t;
      throw (Error)t;
    }
  }

  private final Object target;
  private final String methodName;
}
