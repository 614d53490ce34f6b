/*
 * Tests importing a parameter text export, read from the parameters-cp850.txt resource, into a
 * loaded device. The import writes plant, control loop, submodule and descriptions into the
 * parameter cache and into files already added to the extension. It decodes text in the
 * controller's code page and leaves values unchanged for unknown files, bad rows and empty texts.
 */
package com.honeywell.cbus.parameter;

import static org.junit.Assert.*;

import com.honeywell.cbus.ui.BCBusImportParameterTxtFileNotification;

import java.io.File;

import javax.baja.sys.BString;

import org.junit.After;
import org.junit.Test;

/** The import of a parameter text export (ui/BCBusImportParameterTxtFileNotification.importParameterTxtFile). */
public class ImportParameterTxtFileTest
{
  private LoadedDevice f;

  @After
  public void tearDown() { if (f != null) f.stop(); }

  private void importFile() throws Exception
  {
    // The resource is resolved next to this class on the classpath and passed to the import by its
    // file path.
    File txt = new File(getClass().getResource("parameters-cp850.txt").toURI());
    new BCBusImportParameterTxtFileNotification().importParameterTxtFile(f.d.getParameters(), BString.make(txt.getPath()));
  }

  @Test
  public void importFillsTheCacheAndTheParameterFiles() throws Exception
  {
    f = new LoadedDevice();
    // Added before the import so the test can check that an existing parameter also takes the
    // imported description.
    BCBusParameter added = f.add(1, 1);
    importFile();
    BCBusParameterFile cached = f.d.getParametersCache().getParameterFileWithNumber(1);
    assertEquals("Ventilation", cached.getPlant());
    assertEquals("Supply air", cached.getControlLoop());
    assertEquals("the submodule heading, not the main module", "Supply fan", cached.getSubModule());
    assertEquals("read in the controller's code page", "Zuluft Sollwert Tür", cached.getParameterWithNumber(1).getDescription());
    assertEquals("Frost limit", cached.getParameterWithNumber(2).getDescription());
    assertEquals("Ventilation", f.d.getParameters().getParameterFileWithNumber(1).getPlant());
    assertEquals("Zuluft Sollwert Tür", added.getDescription());
  }

  @Test
  public void unknownFilesBadRowsAndEmptyTextsChangeNothing() throws Exception
  {
    f = new LoadedDevice();
    // This description must survive, because the import's row for parameter 1.3 has an empty text.
    f.add(1, 3).setDescription("Max. speed");
    importFile();
    assertEquals("an empty description keeps the old one", "Max. speed", f.d.getParameters().getParameterFileWithNumber(1).getParameterWithNumber(3).getDescription());
    BCBusParameterFile second = f.d.getParametersCache().getParameterFileWithNumber(2);
    // File 2 gets only its own submodule heading; its plant and control loop stay empty.
    assertEquals("headings of the unknown file 7 do not carry over", "", second.getPlant());
    assertEquals("", second.getControlLoop());
    assertEquals("Hot water", second.getSubModule());
    assertEquals("Pump overrun", second.getParameterWithNumber(2).getDescription());
    // The cached 1.3 stays empty as well, since an empty text is skipped rather than written.
    assertEquals("", f.d.getParametersCache().getParameterFileWithNumber(1).getParameterWithNumber(3).getDescription());
  }
}
