/* Stand-in for the host framework's JavaScript build singleton base, written from clCBus's callers
   (BClCBusJsBuild: super(module name, built file ords)): names a module's built JavaScript files. */
package javax.baja.web.js;

import javax.baja.naming.BOrd;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJsBuild
  extends BSingleton
{
  public static final Type TYPE = Sys.loadType(BJsBuild.class);
  public Type getType() { return TYPE; }

  private final BOrd[] buildFiles;

  protected BJsBuild(String moduleName, BOrd[] buildFiles)
  {
    this.buildFiles = buildFiles.clone();
  }

  /** The built files the page loads before a view module of this build. */
  public BOrd[] getBuildFiles() { return buildFiles.clone(); }
}
