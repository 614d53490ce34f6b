/*
 * Exercises the parameter file manager on device "dev"'s parameter extension. Discovery fills a
 * learn tree of files, each with its parameters as child rows. Add, or a drop from the learn
 * table, copies the selected rows into the extension. The model's tree table shows one row per
 * file, collapsed. openDiscovered builds the workstation with the device, opens the manager and
 * waits up to 20 s for discovery, and numbers() and leafRow() read the extension and the learn
 * table as file.parameter pairs.
 */
package com.honeywell.cbus.ui;

import static org.junit.Assert.*;

import com.honeywell.cbus.parameter.BCBusParameter;
import com.honeywell.cbus.parameter.BCBusParameterDeviceExt;
import com.honeywell.cbus.parameter.BCBusParameterDiscoveryLeaf;
import com.honeywell.cbus.parameter.BCBusParameterFile;

import javax.baja.ui.transfer.TransferContext;
import javax.baja.ui.transfer.TransferEnvelope;
import javax.baja.workbench.mgr.BLearnTable;

import org.junit.After;
import org.junit.Test;

/** The parameter file manager and its tree table on controller 1.3 (files 1: 3 parameters, 2: 2 parameters). */
public class BCBusParameterFileManagerTest
{
  private Workstation w;

  @After
  public void tearDown() { if (w != null) w.stop(); }

  /**
   * Gives "file.no" for each parameter in getParameters order, joined by single spaces, or an
   * empty string when there are none.
   */
  private static String numbers(BCBusParameterDeviceExt ext)
  {
    StringBuilder sb = new StringBuilder();
    // The separator is added only once the builder holds an entry, so there is no leading space.
    for (BCBusParameter p : ext.getParameters()) sb.append(sb.length() > 0 ? " " : "").append(p.getParamFileNo()).append('.').append(p.getParamNo());
    return sb.toString();
  }

  private static int leafRow(BLearnTable t, int file, int no)
  {
    // File rows are not discovery leaves and are skipped; only parameter rows can match.
    for (int i = 0; i < t.getModel().getRowCount(); i++)
      if (t.getObjectAt(i) instanceof BCBusParameterDiscoveryLeaf)
      {
        BCBusParameterDiscoveryLeaf l = (BCBusParameterDiscoveryLeaf) t.getObjectAt(i);
        if (l.getParamFileNo() == file && l.getParamNo() == no) return i;
      }
    throw new AssertionError("no learn row " + file + "." + no);
  }

  /** Opens the manager on controller 1.3's parameters and runs its discovery to the end. */
  private BCBusParameterFileManager openDiscovered() throws Exception
  {
    w = new Workstation(true);
    BCBusParameterFileManager m = w.open(w.d.getParameters());
    m.getController().discover.invoke();
    assertTrue(m.getLearn().waitJob(20000));
    return m;
  }

  @Test
  public void discoverAddDropAndDelete() throws Exception
  {
    BCBusParameterFileManager m = openDiscovered();
    BCBusParameterDeviceExt ext = w.d.getParameters();
    assertEquals("two files", 2, m.getLearn().getRootCount());
    BLearnTable t = m.getLearn().getTable();
    // Seven rows: two file rows plus their 3 and 2 parameter rows, all expanded.
    assertEquals("files with their parameters", 7, t.getModel().getRowCount());

    // Add: the group of file 1, and parameter 2.2
    t.getSelection().select(0);
    // Row 0 is file 1's group row, so Add brings in all three of its parameters.
    m.getController().add.invoke();
    assertEquals("1.1 1.2 1.3", numbers(ext));
    BCBusParameterModelTable table = ((BCBusParameterFileManager.Model) m.getModel()).getMyTable();
    assertEquals("one file, collapsed", 1, table.getTreeModel().getRowCount());

    // a drop of a learn row on the table adds it
    t.getSelection().select(leafRow(t, 2, 2));
    // A drop tagged "dragFromLearn" adds whatever is selected in the learn table, here the 2.2
    // leaf.
    table.drop(new TransferContext(null, 16, TransferEnvelope.make("dragFromLearn")));
    assertEquals("1.1 1.2 1.3 2.2", numbers(ext));
    // 2.2 goes into a new file 2, which adds a second file row.
    assertEquals(2, table.getTreeModel().getRowCount());

    // Delete the first file's row
    table.getSelection().select(0);
    // Deleting a file row removes the file together with its parameters.
    table.doDelete();
    assertNull(ext.getParameterFileWithNumber(1));
    assertEquals("2.2", numbers(ext));
    assertEquals(1, table.getTreeModel().getRowCount());
    assertSame(ext.getParameterFileWithNumber(2), table.getObjectAt(0));
    // The file that remains is still running after its sibling is removed.
    assertTrue(ext.getChildren(BCBusParameterFile.class)[0].isRunning());
  }

  @Test
  public void twoLeavesOfOneGroupMakeOneFile() throws Exception
  {
    BCBusParameterFileManager m = openDiscovered();
    BCBusParameterDeviceExt ext = w.d.getParameters();
    BLearnTable t = m.getLearn().getTable();

    // Add parameters 2.1 and 2.2 together: both go into one new file 2
    t.getSelection().select(leafRow(t, 2, 1), leafRow(t, 2, 2), true);
    m.getController().add.invoke();
    assertEquals("2.1 2.2", numbers(ext));
    assertEquals("one file", 1, ext.getChildren(BCBusParameterFile.class).length);
  }

  @Test
  public void parameterAddedToAShownFileIsAChildRow() throws Exception
  {
    BCBusParameterFileManager m = openDiscovered();
    BCBusParameterDeviceExt ext = w.d.getParameters();
    BLearnTable t = m.getLearn().getTable();
    t.getSelection().select(leafRow(t, 1, 1));
    m.getController().add.invoke();
    BCBusParameterModelTable table = ((BCBusParameterFileManager.Model) m.getModel()).getMyTable();
    BCBusParameterFile file = ext.getParameterFileWithNumber(1);
    assertEquals(1, table.getTreeModel().getRowCount());
    // roots holds the table's top-level file rows.
    assertEquals(1, table.treeTableModel.roots.size());
    BCBusParameterModelTable.Node fileRow = (BCBusParameterModelTable.Node) table.treeTableModel.roots.get(0);
    assertEquals(1, fileRow.getChildCount());

    // A parameter added to the shown file becomes a child row of that file, not a root row
    BCBusParameter p = new BCBusParameter();
    p.setParamFileNo(1);
    p.setParamNo(2);
    // The parameter is added to the live file after the table already shows it, so the table must
    // react to the change itself.
    file.addParameter(p);
    assertEquals("still one file row", 1, table.treeTableModel.roots.size());
    assertEquals("new child row", 2, fileRow.getChildCount());
  }
}
