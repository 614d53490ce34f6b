/* Stand-in for the host framework's Px (graphics page) file decoder, written from clCBus's callers
   (ClPxListener: new PxDecoder(pxFile).decodeDocument() -> root widget, then each widget's bindings'
   ords). The stand-in's Px file is plain XML of nested widgets and their bindings:
     <widget name="root"> <widget name="w1"> <binding ord="slot:/Drivers/Net/Dev/points/P"/> </widget> </widget>
   Each <widget> becomes a BWidget (child named by its name attribute, else auto-named), each
   <binding> a BBinding child of its widget holding that ord. */
package javax.baja.ui.px;

import java.io.InputStream;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

public class PxDecoder
{
  public PxDecoder(BIFile file) { this.file = file; }

  public BWidget decodeDocument() throws Exception
  {
    InputStream in = file.getInputStream();
    return decode(XParser.make(in).parse(true));
  }

  private static BWidget decode(XElem e)
  {
    BWidget w = new BWidget();
    for (XElem b : e.elems("binding"))
    {
      BBinding binding = new BBinding();
      String ord = b.get("ord", null);
      binding.setOrd(ord == null ? BOrd.NULL : BOrd.make(ord));
      w.add(null, binding);
    }
    for (XElem c : e.elems("widget")) w.add(c.get("name", null), decode(c));
    return w;
  }

  private final BIFile file;
}
