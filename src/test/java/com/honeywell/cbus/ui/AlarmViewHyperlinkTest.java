/*
 * Checks that saving a Px page in the workstation's Px editor sets the alarm-view hyperlink of the
 * device's CBus points that the page binds. Each test adds numeric points under device "dev" and
 * queues a dialog answer that records each offered "Point: " label and ticks some checkboxes. It
 * then opens a page in the editor under the device's ord and saves until point A's hyperlink is
 * set. A, whose hyperlink was empty, takes the device's ord without being offered. B and C already
 * point elsewhere, so they appear in the dialog and change only when ticked.
 */
package com.honeywell.cbus.ui;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.*;

import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.enums.BCBusPointType;

import java.util.ArrayList;
import java.util.List;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.px.editor.BPxEditor;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

import org.junit.After;
import org.junit.Test;

/** The workstation service's Px editor monitor: saving a Px page that binds CBus points sets their alarm-view hyperlink. */
public class AlarmViewHyperlinkTest
{
  /**
   * Assigned by each test. If the Workstation constructor throws, the field stays null, the
   * constructor has already stopped its own parts, and tearDown skips stop.
   */
  private Workstation w;

  @After
  public void tearDown() { if (w != null) w.stop(); }

  /**
   * Needs w to be set, since the point goes under w.d's points; its proxy addresses the analog
   * input at index, and the hyperlink text is made into an ord.
   */
  private BCBusNumericWritable point(String name, int index, String hyperlink)
  {
    BCBusNumericWritable p = new BCBusNumericWritable();
    BCBusProxyExt x = new BCBusProxyExt();
    x.setPointType(BCBusPointType.AnalogInput);
    x.setPointIndex(index);
    p.setProxyExt(x);
    p.setAlarmViewHyperlink(BOrd.make(hyperlink));
    w.d.getPoints().add(name, p);
    return p;
  }

  /**
   * Pre-order walk, each parent before its children, so in the list the widget just before a label
   * is the checkbox the answer lambdas tick for it.
   */
  private static void collect(BWidget w, List<BWidget> l)
  {
    l.add(w);
    for (BWidget c : w.getChildWidgets()) collect(c, l);
  }

  @Test
  public void savingAPageFillsEmptyHyperlinksAndOffersTheOthers() throws Exception
  {
    w = new Workstation(true);
    BCBusNumericWritable a = point("A", 1, ""), b = point("B", 2, "slot:/Elsewhere"), c = point("C", 3, "slot:/Elsewhere");
    List<String> offered = new ArrayList<String>();
    // Answer for the next dialog shown: every offered label is recorded in widget order, and only
    // B's checkbox is ticked; the lambda returns 4 as its answer.
    BDialog.queueAnswer((BDialog.Answer) d -> {
      List<BWidget> all = new ArrayList<BWidget>();
      collect(d.getContent(), all);
      for (int i = 0; i < all.size(); i++)
        if (all.get(i) instanceof BLabel && ((BLabel) all.get(i)).getText().startsWith("Point: "))
        {
          offered.add(((BLabel) all.get(i)).getText());
          // The trailing space keeps a name that merely starts with B from matching.
          if (((BLabel) all.get(i)).getText().startsWith("Point: B ")) ((BCheckBox) all.get(i - 1)).setSelected(true);
        }
      return 4;
    });
    BPxEditor ed = new BPxEditor((BIFile) BOrd.make("module://clCBus/com/honeywell/cbus/ui/page.px").get());
    // The page opens in the frame under the device's slot ord, with the Px editor as its view.
    w.frame.open(BOrd.make(w.d.getSlotPathOrd() + "|view:pxEditor:PxEditor"), ed);
    // the ClWbService's PxEditorMonitor attaches its listener to the active Px editor within a second
    assertTrue(waitFor(() -> { ed.save(); return !a.getAlarmViewHyperlink().isNull(); }, 5000));

    BOrd view = w.d.getSlotPathOrd();
    assertEquals(view, a.getAlarmViewHyperlink());
    // Only B and C are offered, in that order; A's empty hyperlink was filled without asking.
    assertEquals(2, offered.size());
    assertTrue(offered.toString(), offered.get(0).startsWith("Point: B ") && offered.get(1).startsWith("Point: C "));
    // B was ticked, so it now points at the device's view like A.
    assertEquals("ticked", view, b.getAlarmViewHyperlink());
    assertEquals("not ticked", BOrd.make("slot:/Elsewhere"), c.getAlarmViewHyperlink());
  }

  @Test
  public void aBindingThatDoesNotResolveLeavesTheOtherPointsOffered() throws Exception
  {
    w = new Workstation(true);
    BCBusNumericWritable a = point("A", 1, ""), b = point("B", 2, "slot:/Elsewhere");
    List<String> offered = new ArrayList<String>();
    BDialog.queueAnswer((BDialog.Answer) d -> {
      List<BWidget> all = new ArrayList<BWidget>();
      collect(d.getContent(), all);
      for (int i = 0; i < all.size(); i++)
        if (all.get(i) instanceof BLabel && ((BLabel) all.get(i)).getText().startsWith("Point: "))
        {
          offered.add(((BLabel) all.get(i)).getText());
          ((BCheckBox) all.get(i - 1)).setSelected(true);
        }
      return 4;
    });
    // Same flow on a page whose bindings include one that does not resolve.
    BPxEditor ed = new BPxEditor((BIFile) BOrd.make("module://clCBus/com/honeywell/cbus/ui/pageWithBrokenBinding.px").get());
    w.frame.open(BOrd.make(w.d.getSlotPathOrd() + "|view:pxEditor:PxEditor"), ed);
    assertTrue(waitFor(() -> { ed.save(); return !a.getAlarmViewHyperlink().isNull(); }, 5000));

    // The unresolved binding is skipped, yet B is still offered, and ticking it sets its
    // hyperlink.
    assertEquals(1, offered.size());
    assertTrue(offered.toString(), offered.get(0).startsWith("Point: B "));
    assertEquals("ticked", w.d.getSlotPathOrd(), b.getAlarmViewHyperlink());
  }
}
