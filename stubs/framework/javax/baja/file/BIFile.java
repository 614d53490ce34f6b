/* Stand-in for the host framework's file interface, written from clCBus's callers (a module:// or
   file: ord resolves to one). */
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;

import javax.baja.naming.BOrd;

public interface BIFile
{
  InputStream getInputStream() throws IOException;

  /** The file's ord, e.g. "file:/stubs/bna/controllers.txt". */
  BOrd getFilePath();
}
