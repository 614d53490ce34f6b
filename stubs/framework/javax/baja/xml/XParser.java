/* Stand-in for the host framework's XML parser, written from clCBus's callers
   (XParser.make(InputStream).parse(true) in BCBusPointAttributes), on the JDK's DOM parser. */
package javax.baja.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public final class XParser
{
  private final InputStream in;

  private XParser(InputStream in) { this.in = in; }

  public static XParser make(InputStream in) { return new XParser(in); }

  /** Parses the document and returns its root element; close = close the stream afterwards. */
  public XElem parse(boolean close)
    throws Exception
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setExpandEntityReferences(false);
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      return new XElem(f.newDocumentBuilder().parse(in).getDocumentElement());
    }
    finally
    {
      if (close) { try { in.close(); } catch (IOException e) { } }
    }
  }
}
