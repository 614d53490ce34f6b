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

  private static String numbers(BCBusParameterDeviceExt ext)
  {
    StringBuilder sb = new StringBuilder();
    for (BCBusParameter p : ext.getParameters()) sb.append(sb.length() > 0 ? " " : "").append(p.getParamFileNo()).append('.').append(p.getParamNo());
    return sb.toString();
  }

  private static int leafRow(BLearnTable t, int file, int no)
  {
    for (int i = 0; i < t.getModel().getRowCount(); i++)
      if (t.getObjectAt(i) instanceof BCBusParameterDiscoveryLeaf)
      {
        BCBusParameterDiscoveryLeaf l = (BCBusParameterDiscoveryLeaf) t.getObjectAt(i);
        if (l.getParamFileNo() == file && l.getParamNo() == no) return i;
      }
    throw new AssertionError("no learn row " + file + "." + no);
  }

  @Test
  public void discoverAddDropAndDelete() throws Exception
  {
    w = new Workstation(true);
    BCBusParameterDeviceExt ext = w.d.getParameters();
    BCBusParameterFileManager m = w.open(ext);
    m.getController().discover.invoke();
    assertTrue(m.getLearn().waitJob(20000));
    assertEquals("two files", 2, m.getLearn().getRootCount());
    BLearnTable t = m.getLearn().getTable();
    assertEquals("files with their parameters", 7, t.getModel().getRowCount());

    // Add: the group of file 1, and parameter 2.2
    t.getSelection().select(0);
    m.getController().add.invoke();
    assertEquals("1.1 1.2 1.3", numbers(ext));
    BCBusParameterModelTable table = ((BCBusParameterFileManager.Model) m.getModel()).getMyTable();
    assertEquals("one file, collapsed", 1, table.getTreeModel().getRowCount());

    // a drop of a learn row on the table adds it
    t.getSelection().select(leafRow(t, 2, 2));
    table.drop(new TransferContext(null, 16, TransferEnvelope.make("dragFromLearn")));
    assertEquals("1.1 1.2 1.3 2.2", numbers(ext));
    assertEquals(2, table.getTreeModel().getRowCount());

    // Delete the first file's row
    table.getSelection().select(0);
    table.doDelete();
    assertNull(ext.getParameterFileWithNumber(1));
    assertEquals("2.2", numbers(ext));
    assertEquals(1, table.getTreeModel().getRowCount());
    assertSame(ext.getParameterFileWithNumber(2), table.getObjectAt(0));
    assertTrue(ext.getChildren(BCBusParameterFile.class)[0].isRunning());
  }
}
