package com.honeywell.cbus.point;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.control.util.BEnumOverride;
import javax.baja.control.util.BNumericOverride;
import javax.baja.control.util.BOverride;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFloat;
import javax.baja.sys.Subscriber;

import org.junit.After;
import org.junit.Test;

import standin.bna.Point;

public class BCBusPointWriteTest
{
  private LinkedPoints l;

  @After
  public void tearDown() { if (l != null) l.stop(); }

  /** Point value, auto value and manual flag of a controller point. */
  private static String model(Point p)
  {
    return p.getAttribute(0) + " " + p.getAttribute(16) + " " + p.getAttribute(49);
  }

  @Test
  public void setOverrideAndAutoReachTheController() throws Exception
  {
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    BCBusNumericWritable valve = l.add(new BCBusNumericWritable(), 4, 3);
    BCBusBooleanWritable fan = l.add(new BCBusBooleanWritable(), 3, 1);
    BCBusEnumWritable flap = l.add(new BCBusEnumWritable(), 8, 2);
    Point v = l.c.point(4, 3), f = l.c.point(3, 1), e = l.c.point(8, 2);

    // set: the auto value (remote value attribute 16), manual flag off
    valve.invoke(BNumericWritable.set, BDouble.make(50));
    fan.invoke(BBooleanWritable.set, BBoolean.FALSE);
    flap.invoke(BEnumWritable.set, BDynamicEnum.make(1));
    assertTrue(waitFor(() -> model(v).equals("45.0 50.0 0") && model(f).equals("1 0 0") && model(e).equals("0 1 0"), 20000));
    Thread.sleep(1000);   // let the controller's refresh frames for the set come back first

    // override: the point value with the manual flag
    valve.override(new BNumericOverride(60));
    fan.active(new BOverride());
    flap.override(new BEnumOverride(BDynamicEnum.make(2)));
    assertTrue(waitFor(() -> model(v).equals("60.0 50.0 1") && model(f).equals("1 0 1") && model(e).equals("2 1 1"), 20000));
    assertTrue(valve.getStatus().isOverridden());

    // auto: the manual flag off again
    valve.auto();
    fan.auto();
    flap.auto();
    assertTrue(waitFor(() -> v.getAttribute(49).intValue() == 0 && f.getAttribute(49).intValue() == 0
      && e.getAttribute(49).intValue() == 0, 20000));
  }

  @Test
  public void aReleaseQueuedBeforeTheOverridesReplyStaysReleased() throws Exception
  {
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    BCBusNumericWritable valve = l.add(new BCBusNumericWritable(), 4, 3);
    new Subscriber().subscribe(valve);
    assertTrue(waitFor(() -> l.c.refreshSetups(4, 3) == 1, 20000));
    Point v = l.c.point(4, 3);

    // the controller answers nothing until the release is queued behind the sent override
    synchronized (l.c)
    {
      valve.override(new BNumericOverride(60));
      assertTrue(waitFor(() -> LinkedPoints.proxy(valve).getStatus().isOverridden(), 2000));
      l.d.doPoll();
      valve.auto();
      assertTrue(waitFor(() -> !LinkedPoints.proxy(valve).getStatus().isOverridden(), 2000));
    }
    assertTrue(waitFor(() -> Float.valueOf(60).equals(v.getAttribute(0)), 5000));
    // the override's reply is handled; until the release is sent, the controller's frames still
    // carry its manual flag
    synchronized (l.c)
    {
      Thread.sleep(500);
      v.setValue(61f);
      assertFalse(waitFor(() -> valve.getStatus().isOverridden(), 1000));
    }
    assertTrue(waitFor(() -> v.getAttribute(49).intValue() == 0, 20000));
  }

  @Test
  public void anEditedAttributeIsWrittenAndReadPointAttributesReadsItBack() throws Exception
  {
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    BCBusNumericWritable temp = l.add(new BCBusNumericWritable(), 1, 1);
    BCBusPointConfig config = LinkedPoints.proxy(temp).getConfig();
    config.set("MaxLimitAlarmValue", BFloat.make(30));
    Point p = l.c.point(1, 1);
    assertTrue(waitFor(() -> Float.valueOf(30).equals(p.getAttribute(7)), 15000));

    p.setAttribute(7, 35f);
    temp.readPointAttributes();
    assertTrue(waitFor(() -> config.get("MaxLimitAlarmValue").equals(BFloat.make(35)), 15000));
  }

  @Test
  public void aWriteWithAnOutdatedFileSequenceIsSentAgainWithTheNewOne() throws Exception
  {
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    BCBusNumericWritable valve = l.add(new BCBusNumericWritable(), 4, 3);
    l.c.setFile(22, 3, 8);   // the controller's point file moves on: the device still sends 7
    valve.override(new BNumericOverride(70));
    assertTrue(waitFor(() -> Float.valueOf(70).equals(l.c.point(4, 3).getAttribute(0)), 20000));
  }
}
