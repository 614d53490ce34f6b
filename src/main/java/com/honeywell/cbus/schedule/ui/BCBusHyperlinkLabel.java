/*
 * Label of the overview's source row. When the source it shows is the weekly, yearly or holiday
 * program, it is a link: a click selects the time program named by setTpName in the view (if the
 * view shows all programs) and opens that source's tab page. Any other source gives a plain label.
 */
package com.honeywell.cbus.schedule.ui;

import javax.baja.naming.SlotPath;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BLabelPane;

public class BCBusHyperlinkLabel extends BLabel
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusHyperlinkLabel.class);

  public BCBusHyperlinkLabel()
  {
  }

  public BCBusHyperlinkLabel(BCBusTimeProgramView view, String sourceFrom)
  {
    super(sourceFrom);
    this.view = view;
    this.sourceName = sourceFrom;
  }

  public void setSourceName(String sourceName) { this.sourceName = sourceName; }

  public void setTpName(String tpName) { this.tpName = tpName; }

  /** True when the source names a tab page of the view, i.e. the label is a link. */
  public boolean receiveInputEvents()
  {
    return view != null && page() != null;
  }

  public void mousePressed(BMouseEvent event)
  {
    if (!receiveInputEvents())
      return;
    if (view.lstTimeProgram.getSelectedIndex() == 0 && tpName != null)
      view.lstTimeProgram.setSelectedItem(SlotPath.unescape(tpName));
    view.tabbedPane.selectLabelPane(page());
  }

  private BLabelPane page()
  {
    if (BCBusLexicon.WEEKLY_PROG.equals(sourceName)) return view.tPageWeekly;
    if (BCBusLexicon.YEARLY_PROG.equals(sourceName)) return view.tPageYearly;
    if (BCBusLexicon.HOLIDAY_PROG.equals(sourceName)) return view.tPageHoliday;
    return null;
  }

  private BCBusTimeProgramView view;
  private String sourceName;
  private String tpName;
}
