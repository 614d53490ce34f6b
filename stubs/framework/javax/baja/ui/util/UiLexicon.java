/* Stand-in for the host framework's UI lexicon, written from clCBus's callers (new UiLexicon(BCBusLexicon.class),
   UiLexicon.bajaui(), getText(key)). Texts come from the module's lexicon (core's Lexicon): a class of
   com.honeywell.cbus reads "clCBus"; a missing key gives the key itself. */
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
{
  public UiLexicon(Class<?> c)
  {
    this(c.getName().startsWith("com.honeywell.cbus.") ? "clCBus" : c.getPackage().getName());
  }

  private UiLexicon(String module) { lex = Lexicon.make(module); }

  public static UiLexicon bajaui() { return bajaui; }

  public String getText(String key) { return lex.getText(key); }

  private static final UiLexicon bajaui = new UiLexicon("bajaui");
  private final Lexicon lex;
}
