/* Stand-in for the host framework's JavaScript view agent, written from clCBus's callers
   (BClTimeProgramView, BClCBusDataPointView): the web server asks the agent which JavaScript
   module shows the component. */
package javax.baja.web.js;

import javax.baja.sys.Context;

public interface BIJavaScript
{
  JsInfo getJsInfo(Context cx);
}
