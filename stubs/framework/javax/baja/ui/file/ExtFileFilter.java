/* Stand-in for the host framework's file-extension filter, written from clCBus's callers
   (new ExtFileFilter("txt files (.txt)", "txt")). */
package javax.baja.ui.file;

public class ExtFileFilter
{
  public ExtFileFilter(String description, String extension)
  {
    this.description = description;
    this.extension = extension;
  }


  private final String description, extension;
}
