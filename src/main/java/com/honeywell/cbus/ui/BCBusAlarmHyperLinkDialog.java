/*
 * Shows a question dialog listing control points whose alarm view hyperlink ord is already set,
 * each with a checkbox, plus an "All" checkbox that ticks or clears every row at once. alarmDialog
 * rebuilds the checkbox and point lists, lays out the grid and opens the dialog. Once it returns,
 * getSelectedPoints reads which rows were ticked. The two lists are filled in step, so checkbox i
 * always belongs to point i, and getSelectedPoints depends on alarmDialog having created them
 * first.
 */
package com.honeywell.cbus.ui;

import com.honeywell.cbus.point.ICBusAlarmViewHylerlink;
import com.honeywell.cbus.util.AlarmViewHyperLinkItem;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.BControlPoint;
import javax.baja.gx.BInsets;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.WidgetSubscriber;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;

/**
 * Alarm hyperlink message dialog.
 *
 */
@NiagaraType
public class BCBusAlarmHyperLinkDialog extends BDialog {

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BCBusAlarmHyperLinkDialog.class);

    /**
     * Holds one checkbox per listed row, in display order, at the same index as the matching point
     * in listCP.
     */
    private List<BCheckBox> listCbx;
    private List<BControlPoint> listCP;
    /**
     * Candidate points passed in by the caller; a null list shows a "No Points" row instead of
     * point rows.
     */
    private List<AlarmViewHyperLinkItem> pointsToChange = null;

        private BWidget parent;


    public BCBusAlarmHyperLinkDialog(BWidget parent, List<AlarmViewHyperLinkItem> pointsToChange)
    {
                this.parent = parent;
                this.pointsToChange = pointsToChange;
    }

    /**
     * Returns whatever open returns for the chosen button, so the caller can tell how the dialog
     * was closed before asking for the selection.
     */
    public int alarmDialog(String message)
    {
        // Fresh lists on every call keep rows from an earlier call out of getSelectedPoints.
        listCbx = new ArrayList<BCheckBox>();
        listCP = new ArrayList<BControlPoint>();

        BGridPane content = new BGridPane(1);
        BBorderPane borderPane = new BBorderPane(makeCheckBoxPane());
        borderPane.setBorder( BBorder.none );
        borderPane.setMargin( BInsets.make( 1, 1, 1, 1 ) );
        content.add("contentPane", borderPane);

        return open(parent, message, content, 12, BDialog.QUESTION_ICON);
    }

        private BGridPane makeCheckBoxPane()
        {
            BGridPane gpCheckBox = new BGridPane(2);

                        gpCheckBox.setHalign(BHalign.left);
                        gpCheckBox.setValign(BValign.center);
                        gpCheckBox.setColumnGap(20);
                        gpCheckBox.setRowGap(10);

                    final BCheckBox cbxSelectAll = new BCheckBox();
                    
                    // listCbx is read when the event fires, not when the listener is made, so rows
                    // added later in this method are covered too.
                    new WidgetSubscriber()
                    {
                        public void actionPerformed(BWidgetEvent event)
                        {
                            boolean isSelected = cbxSelectAll.isSelected();
                            for (BCheckBox cbx : listCbx) 
                            {
                                cbx.setSelected(isSelected);
                            }
                        }
                    }.subscribe(cbxSelectAll);

            // In the two-column grid, adds fill row by row: this row is the select-all box and its
            // label, the next row is the two headers.
            gpCheckBox.add("SelectAll", cbxSelectAll);
                    gpCheckBox.add("AllLabel", new BLabel("All"));
                    gpCheckBox.add("Head1", new BLabel("Select") );
                    gpCheckBox.add("Head2", new BLabel("HyperlinkOrd of point already set to other view") );

                if(null != pointsToChange)
                    {
                        for(int i=0; i < pointsToChange.size(); i++)
                        {
                                AlarmViewHyperLinkItem item = pointsToChange.get(i);
                                BControlPoint point = item.getPoint();
                                BCheckBox cbx = null;
                                BLabel lblCbx = null;

                                // Null points and points with no hyperlink get no row, so listCbx
                                // can be shorter than pointsToChange; widget names still use i and
                                // stay unique.
                                if(null != point)
                                {
                                    BOrd alarmViewHyperLink = getAlarmViewHyperlinkFromPoint(point);
                                    if(null != alarmViewHyperLink)
                                    {
                                            cbx = new BCheckBox("", false);
                                            lblCbx =
                                            new BLabel("Point: "+point.getDisplayName(null)+
                                                        "  HyperlinkOrd: "+alarmViewHyperLink.toString());
                
                                            gpCheckBox.add("cbxChange_"+i, cbx);
                                            listCbx.add(cbx);
                                            gpCheckBox.add("lblChange_"+i, lblCbx);
                                            listCP.add(point);
                                }
                                }

                        }
                    }
                    else
                    {
                            gpCheckBox.add("noPoints", new BLabel("No Points"));
                    }

            return gpCheckBox;
        }


        /**
         * Returns null for any point that does not implement ICBusAlarmViewHylerlink, which makes
         * makeCheckBoxPane skip it.
         */
        private BOrd getAlarmViewHyperlinkFromPoint(BControlPoint point)
        {
            BOrd ret = null;
            if(point instanceof ICBusAlarmViewHylerlink)
            {
                ICBusAlarmViewHylerlink pntCBus = (ICBusAlarmViewHylerlink) point;
                ret = pntCBus.getAlarmViewHyperlink();
            }
            return ret;
        }


    public List<BControlPoint> getSelectedPoints()
    {
        List<BControlPoint> result = new ArrayList<BControlPoint>();
        // Walks the checkboxes by index and takes the point at the same index, so the result keeps
        // display order; an empty list gives an empty result.
        for (int i = 0; i < listCbx.size(); i++)
        {
            BCheckBox cbx = (BCheckBox) listCbx.get(i);
            if (cbx.isSelected() == true)
            {
                result.add(listCP.get(i));
            }
        }
        return result;
    }
}
