/* Stand-in helper: the object a module:// or file: ord resolves to. module://<module>/<path> reads
   the classpath resource <path>; file:<path> reads a local file. */
package javax.baja.naming;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.baja.file.BIFile;
import javax.baja.sys.BObject;

final class FileTarget
  extends BObject
  implements BIFile
{
  private final String ord;

  FileTarget(String ord) { this.ord = ord; }

  public InputStream getInputStream() throws IOException
  {
    if (ord.startsWith("module://"))
    {
      String rest = ord.substring("module://".length());
      String path = rest.substring(rest.indexOf('/') + 1);
      InputStream in = FileTarget.class.getClassLoader().getResourceAsStream(path);
      if (in == null) throw new FileNotFoundException(ord);
      return in;
    }
    return new FileInputStream(new File(ord.substring("file:".length())));
  }

  public BOrd getFilePath() { return BOrd.make(ord); }
}
