/*
 * Tests single parameters against the fixture's controller model: reading a value, the three ways
 * of writing one, the handling of write errors, going down with the device, and refresh by polling
 * once subscribed. Reads and writes complete on other threads, so each check waits on the
 * controller or the status with waitFor.
 */
package com.honeywell.cbus.parameter;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterReadShort;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterWrite;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFloat;

import org.junit.After;
import org.junit.Test;

public class BCBusParameterTest
{
  private LoadedDevice f;

  @After
  public void tearDown() { if (f != null) f.stop(); }

  /**
   * Polls the controller's stored value for up to 5 s with an exact float comparison, so only a
   * value written unchanged matches.
   */
  private boolean controllerHas(int file, int no, float v) throws Exception
  {
    return waitFor(() -> f.c.getParameter(file, no) == v, 5000);
  }

  @Test
  public void readGetsTheControllersValue() throws Exception
  {
    f = new LoadedDevice();
    BCBusParameter p = f.add(1, 2);
    f.c.setParameter(1, 2, 4.5f);
    p.read();
    assertTrue(waitFor(() -> p.getValue().getValue() == 4.5, 5000));
    assertTrue(p.getStatus().isValid());
  }

  @Test
  public void setWriteAndValueEditWriteTheController() throws Exception
  {
    f = new LoadedDevice();
    BCBusParameter p = f.add(1, 1);
    // The Set action, write(BFloat) and a plain value edit must each reach the controller; each
    // uses a new value, so every check proves a new write.
    p.invoke(p.getAction("Set"), BDouble.make(22.0));
    assertTrue(controllerHas(1, 1, 22f));
    p.write(BFloat.make(23f));
    assertTrue(controllerHas(1, 1, 23f));
    p.setValue(new BStatusNumeric(24.0));
    assertTrue(controllerHas(1, 1, 24f));
    // Parameter 2 keeps its loaded 3.0, showing that each write addresses only its own parameter.
    assertEquals("other parameters untouched", 3.0f, f.c.getParameter(1, 2), 0);
  }

  /** Read and write address a parameter of a file from 0x80 by the same index byte. */
  @Test
  public void aFileFrom0x80IsReadAtTheIndexItIsWrittenAt()
  {
    byte[][] sent = new byte[2][];
    // Anonymous subclasses with instance initialisers reach the protected request buffers. Both
    // build messages for file 0x80 and index 4, and the test compares byte 3 of the read request
    // with byte 3 of the write data.
    new CmdRaclParameterReadShort(1, 3, "") {{ setParameterFile(0x80); setParameterIndex(4); create_messages(100); sent[0] = m_RequestData; }};
    new CmdRaclParameterWrite(1, 3, "") {{ setParameterFile(0x80); setParameterIndex(4); create_messages(100); sent[1] = m_FileData; }};
    assertEquals(sent[1][3], sent[0][3]);
  }

  @Test
  public void writeIsResentOnceWithTheFreshSequenceOnError101() throws Exception
  {
    f = new LoadedDevice();
    BCBusParameter p = f.add(1, 1);
    int[] file = f.c.getFile(17);
    f.c.setFile(17, file[0], file[1] + 1);  // the device's parameter file sequence is now stale: 101
    // The write must still land through its single resend and leave the status not down.
    p.write(BFloat.make(19f));
    assertTrue(controllerHas(1, 1, 19f));
    assertFalse(p.getStatus().isDown());
  }

  @Test
  public void otherWriteErrorsMarkTheParameterDownWithoutResend() throws Exception
  {
    f = new LoadedDevice();
    BCBusParameter p = f.add(1, 1);
    f.c.failNextParameterWrite(0x6E);
    p.write(BFloat.make(19f));
    assertTrue(waitFor(() -> p.getStatus().isDown(), 5000));
    // A short pause after the down state, so that a resend, had there been one, would have reached
    // the controller; the controller must still hold its loaded 21.5.
    Thread.sleep(300);
    assertEquals(21.5f, f.c.getParameter(1, 1), 0);
  }

  @Test
  public void aDeviceGoingDownTakesEveryParameterDown() throws Exception
  {
    f = new LoadedDevice();
    BCBusParameter p1 = f.add(1, 1), p2 = f.add(1, 2);
    f.c.failNextParameterWrite(0x6E);
    p1.write(BFloat.make(19f));
    assertTrue(waitFor(() -> p1.getStatus().isDown(), 5000));
    // With controller 1.3 removed, pings fail; doPing is repeated inside the wait until the device
    // reports down.
    f.s.bna.getModel().removeController(1, 3);
    assertTrue(waitFor(() -> { f.d.doPing(); return f.d.isDown(); }, 5000));
    // p2 was never written, so it can only go down through the device going down, which happens
    // while p1 is already down.
    assertTrue("a parameter after one that is already down", p2.getStatus().isDown());
  }

  @Test
  public void pollRefreshesASubscribedParameter() throws Exception
  {
    f = new LoadedDevice();
    BCBusParameter p = f.add(2, 1);
    f.c.setParameter(2, 1, 7.25f);
    // lease subscribes the parameter; doPoll then refreshes subscribed parameters, so 7.25 arrives
    // without an explicit read.
    p.lease();      // subscribed -> BCBusDevice.subscribeParameter
    f.d.doPoll();
    assertTrue(waitFor(() -> p.getValue().getValue() == 7.25, 5000));
  }
}
