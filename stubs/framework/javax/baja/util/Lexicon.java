/* Stand-in for the host framework's lexicon (a module's localizable texts), written from clCBus's
   callers. Texts come from the classpath resource "<module>.lexicon" (key=value lines, properties
   format, UTF-8); a missing key gives the default passed, or the key itself. */
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class Lexicon
{
  private static final Map<String, Lexicon> cache = new HashMap<String, Lexicon>();

  private final String module;
  private final Properties texts = new Properties();

  private Lexicon(String module)
  {
    this.module = module;
    InputStream in = Lexicon.class.getClassLoader().getResourceAsStream(module + ".lexicon");
    if (in == null) return;
    try { texts.load(new InputStreamReader(in, "UTF-8")); in.close(); }
    catch (Exception e) { throw new IllegalStateException("cannot read " + module + ".lexicon", e); }
  }

  public static Lexicon make(String module) { return make(module, Locale.getDefault()); }

  public static synchronized Lexicon make(String module, Locale locale)
  {
    Lexicon l = cache.get(module);
    if (l == null) cache.put(module, l = new Lexicon(module));
    return l;
  }

  public String getModuleName() { return module; }

  public String get(String key) { return get(key, key); }

  public String get(String key, String def) { return texts.getProperty(key, def); }

  public String getText(String key) { return get(key, key); }
}
