/*
 * Tests live values of linked points. First polls bring values, facets and state texts, and
 * refresh setups on the controller then push changes until a point is unsubscribed. Stopping the
 * network removes the setups, and a setup refused for its name faults the point until the name is
 * corrected. The attribute read commands are checked for decoding dates with their year, and the
 * unit helper for leaving units made only of special characters unmapped.
 */
package com.honeywell.cbus.point;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.protocol.XCnapMessage;
import com.honeywell.cbus.protocol.commands.CbusAttribute;
import com.honeywell.cbus.protocol.commands.CmdDpMultiPointAttributesRead;
import com.honeywell.cbus.protocol.commands.CmdDpPointAttributesRead;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BXCnapFunctionCodeEnum;
import com.honeywell.cbus.protocol.enums.BXCnapMessageTypeEnum;
import com.honeywell.cbus.util.PointHelper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Clock;
import javax.baja.sys.Subscriber;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;

import org.junit.After;
import org.junit.Test;

public class BCBusPointLiveValueTest
{
  private LinkedPoints l;

  @After
  public void tearDown() { if (l != null) l.stop(); }

  private static String out(BControlPoint p) { return p.getOutStatusValue().toString(); }

  @Test
  public void aSubscribedPointFollowsTheController() throws Exception
  {
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    BCBusNumericWritable temp = l.add(new BCBusNumericWritable(), 1, 1);
    BCBusBooleanWritable fan = l.add(new BCBusBooleanWritable(), 3, 1);
    BCBusEnumWritable flap = l.add(new BCBusEnumWritable(), 8, 2);
    Subscriber sub = new Subscriber();
    sub.subscribe(temp);
    sub.subscribe(fan);
    sub.subscribe(flap);

    // first polls: values, flags, unit and state texts
    assertTrue(waitFor(() -> out(temp).equals("21.5 {ok}") && out(fan).equals("true {ok}") && out(flap).equals("0 {ok}"), 20000));
    // The analog point takes the controller's unit and precision, and the enum point gets a range
    // facet whose texts include Closed.
    assertTrue(waitFor(() -> temp.getFacets().toString().equals("units=°C,precision=1")
      && flap.getFacets().toString().startsWith("range="), 20000));
    assertTrue(flap.getFacets().get("range").toString().contains("Closed"));

    // then refresh setups: the controller sends its changes
    assertTrue(waitFor(() -> l.c.refreshSetups(1, 1) == 1 && l.c.refreshSetups(3, 1) == 1, 20000));
    l.c.point(1, 1).setValue(19.5f);
    l.c.point(3, 1).setValue(0);
    l.c.point(8, 2).setAttribute(49, 1);   // manual mode on the controller
    // These changes come through the refresh setups within 3 s; the attribute change on the flap
    // shows as an overridden status.
    assertTrue(waitFor(() -> out(temp).equals("19.5 {ok}") && out(fan).equals("false {ok}")
      && flap.getStatus().isOverridden(), 3000));

    // unsubscribed (the stale point subscriber lets go a minute after the point came up)
    sub.unsubscribe(temp);
    Clock.advance(61 * 1000L);
    // A minute on, temp's setup is deleted, while fan, still subscribed, keeps its one setup.
    assertTrue(waitFor(() -> l.c.refreshSetups(1, 1) == 0, 15000));
    assertEquals(1, l.c.refreshSetups(3, 1));
  }

  @Test
  public void stoppingTheNetworkDeletesTheRefreshSetups() throws Exception
  {
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    new Subscriber().subscribe(l.add(new BCBusNumericWritable(), 1, 1));
    assertTrue(waitFor(() -> l.c.refreshSetups(1, 1) == 1, 20000));
    l.s.network.stop();
    // Checked at once, without waitFor, so the setup must already be gone when stop returns.
    assertEquals(0, l.c.refreshSetups(1, 1));
  }

  @Test
  public void aRefreshSetupRefusedForItsNameTakesThePointDown() throws Exception
  {
    l = new LinkedPoints();
    l.s.network.setPointLimit(100);
    BCBusNumericWritable temp = new BCBusNumericWritable();
    BCBusProxyExt proxy = new BCBusProxyExt();
    proxy.setPointType(BCBusPointType.AnalogInput);
    proxy.setPointIndex(1);
    proxy.setPointName("Wrong");
    temp.setProxyExt(proxy);
    // Added with a plain add and the wrong name for analog input 1.
    l.d.getPoints().add("temp", temp);
    // the no-response flag (103) the controller refreshes clears the fault again: catch it as it comes
    List<String> faults = new CopyOnWriteArrayList<String>();
    // The event hook records the fault cause whenever the status is fault, so a short-lived fault
    // is not missed between polls.
    new Subscriber() { public void event(BComponentEvent e) { if (temp.getStatus().isFault()) faults.add(proxy.getFaultCause()); } }.subscribe(temp);
    assertTrue(waitFor(() -> !faults.isEmpty(), 20000));
    assertEquals("Point name doesn't match.", faults.get(0));
    // With the name the controller has for this point, the next refresh setup is accepted.
    proxy.setPointName("SupplyAirTemp");
    assertTrue("the right name clears the fault", waitFor(() -> !temp.getStatus().isFault(), 20000));
  }

  /** An online file reply: 7 header bytes (response, block, file type 22, section), then the payload. */
  private static List<XCnapMessage> reply(int... payload)
  {
    // The header bytes stay zero except b[4]; the payload is cast to bytes, so 0xFF becomes -1,
    // and 16 payload values give a 23-byte reply.
    byte[] b = new byte[7 + payload.length];
    b[4] = 22;
    for (int i = 0; i < payload.length; i++)
      b[7 + i] = (byte)payload[i];
    // Wrapped as a single poll response command message, the list form that commandFinished takes.
    return Collections.singletonList(new XCnapMessage(BXCnapMessageTypeEnum.commandMessage, BXCnapFunctionCodeEnum.pollResponse, b));
  }

  private static int year(CbusAttribute a)
  {
    // The year is read through a default-zone Calendar from the Date the attribute holds.
    Calendar cal = Calendar.getInstance();
    cal.setTime((Date)a.Value);
    return cal.get(Calendar.YEAR);
  }

  @Test
  public void dateAttributesAreReadWithTheirYear() throws Exception
  {
    // single point: 0xFFFF, sequence, type, index, 0; record size 9, id 5, date (1): 15.3.24 10:30:00
    CmdDpPointAttributesRead single = new CmdDpPointAttributesRead(1, 1, "127.0.0.1", BCBusPointType.AnalogInput, 1);
    // addQuery registers attribute 5 and returns the object that commandFinished fills in, setting
    // Valid and Value.
    CbusAttribute a = single.addQuery(5);
    single.commandFinished(reply(0xFF, 0xFF, 0, 0, 1, 1, 0, 9, 5, 1, 15, 3, 24, 0, 30, 10), BClientJobError.Success, 0);
    assertTrue(a.Valid);
    assertEquals(2024, year(a));

    // multi point: 0, no extension, 1 point: type, index, 1 attribute; the same record for 1.1.00
    CmdDpMultiPointAttributesRead multi = new CmdDpMultiPointAttributesRead(1, 1, "127.0.0.1");
    CbusAttribute b = multi.addQuery(BCBusPointType.AnalogInput, 1, new CbusAttribute(5));
    multi.commandFinished(reply(0, 0, 0, 1, 1, 1, 1, 9, 5, 1, 1, 1, 0, 0, 30, 10), BClientJobError.Success, 0);
    assertTrue(b.Valid);
    // Two-digit year 00 must come out as 2000, just as 24 came out as 2024 above.
    assertEquals(2000, year(b));
  }

  @Test
  public void aUnitOfOnlySpecialCharactersIsNotMapped() throws Exception
  {
    BCBusNumericWritable p = new BCBusNumericWritable();
    p.setFacets(BFacets.makeNumeric(BUnit.make("--", BDimension.NULL), 1));
    // "--" is made only of special characters, so the helper leaves the unit as it is instead of
    // mapping it.
    PointHelper.setCbusUnknownUnits(p);
    assertEquals("units=--,precision=1", p.getFacets().toString());
  }
}
