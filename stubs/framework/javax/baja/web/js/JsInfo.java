/* Stand-in for the host framework's JavaScript view descriptor, written from clCBus's callers
   (JsInfo.make(module ord, build type) in BClTimeProgramView and BClCBusDataPointView): the
   view's module file and the type of the JsBuild singleton naming the module's built files. */
package javax.baja.web.js;

import javax.baja.naming.BOrd;
import javax.baja.sys.Type;

public final class JsInfo
{
  private final BOrd jsOrd;
  private final Type buildType;

  private JsInfo(BOrd jsOrd, Type buildType)
  {
    this.jsOrd = jsOrd;
    this.buildType = buildType;
  }

  public static JsInfo make(BOrd jsOrd, Type buildType) { return new JsInfo(jsOrd, buildType); }

  /** The view's JavaScript module, e.g. module://clCBus/rc/clTimeProgramView.js. */
  public BOrd getJsOrd() { return jsOrd; }

  /** The BJsBuild type whose files the page loads before the module. */
  public Type getBuildType() { return buildType; }

  public String toString() { return jsOrd + " (" + buildType + ")"; }
}
