/* Stand-in for the host framework's XML element, written from clCBus's callers
   (BCBusPointAttributes: elem(name), elems(name), get(attr, def), string()). */
package javax.baja.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XElem
{
  private final Element e;

  XElem(Element e) { this.e = e; }

  /** The first child element with this name, or null. */
  public XElem elem(String name)
  {
    XElem[] a = elems(name);
    return a.length == 0 ? null : a[0];
  }

  /** The child elements with this name, in document order. */
  public XElem[] elems(String name)
  {
    List<XElem> l = new ArrayList<XElem>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && n.getNodeName().equals(name)) l.add(new XElem((Element)n));
    return l.toArray(new XElem[l.size()]);
  }

  /** The attribute's value, or def when the element has no such attribute. */
  public String get(String attr, String def) { return e.hasAttribute(attr) ? e.getAttribute(attr) : def; }

  /** The element's text ("" when it has none), trimmed. */
  public String string() { return e.getTextContent().trim(); }
}
