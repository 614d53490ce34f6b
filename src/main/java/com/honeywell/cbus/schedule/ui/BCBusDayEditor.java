/*
 * Builds an editor for one day of a time program: a row of sliders, one per data point day
 * schedule, with a time-schedule editor below and caption rows above that depend on the tab page.
 * Topics fired by the sliders and the time-schedule editor are linked to this widget's actions,
 * and their do-methods reload the editor, write edits back into the point day schedule and ask the
 * time program view to rebuild its tabs. The constructor builds the layout, and setDaySchedule
 * must then load the sliders. A slider must be selected, which sets the current field, before a
 * time-schedule edit is handled. The timeProgram field is shared by all handlers and is refreshed
 * from the view in several places.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusScheduleStatusEnum;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusPointDaySchedule;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTimeSchedule;
import com.honeywell.cbus.schedule.BCBusWeeklySchedule;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.schedule.ui.BAbstractScheduleWidget;
import com.tridium.ui.theme.Theme;
import com.tridium.ui.theme.WidgetTheme;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.gx.BSize;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.WidgetSubscriber;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BCanvasPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;

/**
 * Also serves as the sliders' clipboard, holding one point day schedule through get and set.
 */
public class BCBusDayEditor extends BAbstractScheduleWidget implements BCBusDaySlider.Clipboard {

    /**
     * Invoked when a slider's schDragged topic fires, through the link made in addSlider; by the
     * Baja action convention it runs doSliderDragged.
     */
    public static final Action
            sliderDragged = newAction(16, null);

    public void sliderDragged() {
        invoke(sliderDragged, null, null);
    }

    /**
     * Linked to the slider's schRemoved topic and runs doSliderRemoved, which does nothing.
     */
    public static final Action
            sliderRemoved = newAction(16, null);

    public void sliderRemoved() {
        invoke(sliderRemoved, null, null);
    }

    /**
     * Linked to the slider's modified topic; doSliderModified writes the edited time schedule back
     * into its point day schedule.
     */
    public static final Action
            sliderModified = newAction(16, null);

    public void sliderModified() {
        invoke(sliderModified, null, null);
    }

    /**
     * Takes the slider that fired schSelected as its argument, so doSliderSelected knows which
     * slider became current.
     */
    public static final Action
            sliderSelected = newAction(16, new BCBusDaySlider(), null);

    public void sliderSelected(BCBusDaySlider daySlider) {
        invoke(sliderSelected, daySlider, null);
    }


    /**
     * Linked to the time-schedule editor's modified topic in the constructor, so edits made in the
     * lower editor reach doTedModified.
     */
    public static final Action
            tedModified = newAction(16, null);

    public void tedModified() {
        invoke(tedModified, null, null);
    }

    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BCBusDayEditor.class);

    /**
     * No-argument form needed by the type system; it builds no layout, so none of the other
     * methods can be used on such an instance.
     */
    public BCBusDayEditor() {
        // Do nothing
    }

    /**
     * Creates one slider and one header label per entry of pointDs; a null array gives zero
     * sliders. Only the count is used here, and the schedules themselves are loaded later by
     * setDaySchedule. The slider labels are built from sliders[0], so at least one entry is
     * required. The overview tab adds time program and source rows and the weekly tab adds weekday
     * rows; other tabs get only the data point caption.
     */
    public BCBusDayEditor(BCBusTimeProgram timeProgram, BCBusTimeProgramView tpView, BCBusPointDaySchedule[] pointDs, int nTab) {
        timeProgramView = tpView;
        this.nTabPage = nTab;
        // Single row, one column per slider, so all point sliders sit side by side.
        sliderContainer = new BCBusLatticePane();
        sliderContainer.rows = 1;
        this.timeProgram = timeProgram;
        int numOfSliders;
        if (pointDs == null) {
            numOfSliders = 0;
        } else {
            numOfSliders = pointDs.length;
        }
        CBusConsts.trace("CBusDayEditor -> slider length is " + numOfSliders, 1);
        sliderContainer.cols = numOfSliders;
        sliders = new BCBusDaySlider[numOfSliders];
        sliderHeaders = new BLabel[numOfSliders];

        for (int i = 0; i < numOfSliders; ++i) {
            // Every slider shares the time program, uses this editor as its clipboard and knows
            // the tab page it was built for.
            sliders[i] = new BCBusDaySlider(timeProgram, this, this.nTabPage);
            sliderHeaders[i] = new BLabel();
            addSlider(sliders[i], sliderHeaders[i], 0);
        }

        CBusConsts.trace("Length in DayEd is " + numOfSliders, 1);

        BEdgePane pane = new BEdgePane();

        pane.setCenter(sliderContainer);

        BEdgePane leftHeaders = new BEdgePane();

        BCanvasPane canvas = new BCanvasPane();
        // Caption for the header row; its canvas width STR_COL_WIDTH matches the caption cells of
        // the other tabs so the rows line up.
        BLabel label2 = new BLabel(BCBusLexicon.DATA_POINT + ": ");
        canvas.add(null, label2);
        canvas.setViewSize(BSize.make(STR_COL_WIDTH, STR_COL_HEIGHT));
        leftHeaders.setTop(canvas);

        // The time-axis labels take their scale from the first slider, so all sliders are expected
        // to share that geometry.
        BCBusSliderLabels labels = new BCBusSliderLabels(sliders[0], 10, 5);
        leftHeaders.setCenter(labels);

        pane.setLeft(new BBorderPane(leftHeaders, 0, 0, 0, 0));

        if (this.nTabPage == BCBusTimeProgramView.OVERVIEW) {
            loadOverviewTabPage(pane);
        } else if (this.nTabPage == BCBusTimeProgramView.WEEKLY) {
            loadWeeklyTabPage(pane);
        }

        timeScheduleEditor = new BCBusTimeScheduleEditor();

        BBorderPane paneTimeSchedule = new BBorderPane(timeScheduleEditor, 10, 0, 0, 0);

        pane.setBottom(paneTimeSchedule);

        // Links the time-schedule editor's modified topic to tedModified, which copies its edits
        // into the selected slider schedule.
        linkTo(timeScheduleEditor, BCBusTimeScheduleEditor.modified, tedModified);

        setContent(pane);
    }

    /**
     * Adds a two-row grid above the sliders: one row names each time program and one shows where
     * each program is sourced from, each row led by a fixed-width caption cell. Point day
     * schedules are fetched for each program separately, so the width of each program's cell
     * follows the number of its own data points.
     */
    public void loadOverviewTabPage(BEdgePane paneOverview) {
        BEdgePane pane3 = new BEdgePane();
        BGridPane overViewGp = new BGridPane(1);

        int nTabPage2 = timeProgramView.getActiveTabPage();

        BCBusTimeProgram[] tpCurrent = null;
        // Index 0 of the view's time program list is taken to mean all programs, so the view
        // supplies the ones flagged for display; any other selection shows only this editor's
        // program.
        if (timeProgramView.lstTimeProgram.getSelectedIndex() != 0) {
            tpCurrent = new BCBusTimeProgram[1];
            tpCurrent[0] = timeProgram;
        } else {
            tpCurrent = timeProgramView.checkForTpConfigDisplayFlag(null);
        }

        if (tpCurrent != null && tpCurrent.length > 0) {
            int numOfTp2 = tpCurrent.length;

            // One caption column plus one column per program; cells are added row by row, so the
            // captions start each row.
            BGridPane tpGridPane = new BGridPane(numOfTp2 + 1);
            tpGridPane.setColumnGap(0);
            tpGridPane.setRowGap(0);

            BLabel label2 = new BLabel(BCBusLexicon.TIME_PROGRAM + ": ");
            BCanvasPane canvas = new BCanvasPane();
            canvas.add(null, label2);
            canvas.setViewSize(BSize.make(STR_COL_WIDTH, STR_COL_HEIGHT));

            tpGridPane.add(null, canvas);
            for (int i = 0; i < tpCurrent.length; ++i) {
                BCBusTimeProgram[] tpCurrent2 = new BCBusTimeProgram[1];
                tpCurrent2[0] = tpCurrent[i];
                BCBusPointDaySchedule[] pointDs2 = timeProgramView.getPointDaySchedules(tpCurrent2, nTabPage2);

                if (pointDs2 != null && pointDs2.length > 0) {
                    int numOfDs = pointDs2.length;
                    CBusConsts.trace("Number of Data Points in the current Ds Entry are " + numOfDs, 1);

                    // Cell width spans the program's sliders: the width of one slider's sizing
                    // text plus 1, times the point count, plus numOfDs - 2. For example, with a
                    // slider width of 40 and 3 points, 41 * 3 + 1 = 124.
                    double width = Theme.widget().getTextFont().width(BCBusDaySlider.STR_SLIDER_WIDTH) + 1;
                    double height = 25;

                    {
                        BCanvasPane codCanvas = new BCanvasPane();
                        BLabel codLabel = new BLabel(SlotPath.unescape(tpCurrent2[0].getName()));

                        // Set label color on the UI.
                        codLabel.setBackground(BBrush.makeSolid(BCBusTimeProgramView.headingColor));
                        codCanvas.add(null, codLabel);
                        codCanvas.setViewSize(BSize.make(width * numOfDs + (numOfDs - 2), height));
                        BBorderPane codPane = new BBorderPane(codCanvas, 0, 0, 0, 0);
                        codPane.setBorder(BBorder.DEFAULT);
                        tpGridPane.add(null, codPane);
                    }
                } else {
                    tpGridPane.add(null, new BCanvasPane());
                }
            }

            BLabel label4 = new BLabel(BCBusLexicon.SOURCE + ": ");
            BCanvasPane canvas4 = new BCanvasPane();
            canvas4.add(null, label4);
            canvas4.setViewSize(BSize.make(STR_COL_WIDTH, STR_COL_HEIGHT));
            tpGridPane.add(null, canvas4);
            for (int i = 0; i < tpCurrent.length; ++i) {
                BCBusTimeProgram[] tpCurrent2 = new BCBusTimeProgram[1];
                tpCurrent2[0] = tpCurrent[i];
                BCBusPointDaySchedule[] pointDs2 = timeProgramView.getPointDaySchedules(tpCurrent2, nTabPage2);

                if (pointDs2 != null && pointDs2.length > 0) {
                    int numOfDs = pointDs2.length;
                    CBusConsts.trace("Number of Data Points in the current Ds Entry are " + numOfDs, 1);

                    double width = Theme.widget().getTextFont().width(BCBusDaySlider.STR_SLIDER_WIDTH) + 1;
                    double height = 20;
                    {
                        BCanvasPane soCanvas = new BCanvasPane();
                        // Programs whose source label accepts input get a blue, styled link look
                        // with the source and program names set; others keep the plain label with
                        // only the heading background.
                        BCBusHyperlinkLabel soLabel = new BCBusHyperlinkLabel(timeProgramView, tpCurrent[i].getSourceFrom());
                        if (soLabel.receiveInputEvents()) {
                            soLabel.setSourceName(tpCurrent[i].getSourceFrom());
                            soLabel.setTpName(tpCurrent[i].getName());
                            soLabel.setFont(BFont.make("Arial", 12, 4));
                            soLabel.setForeground(BBrush.makeSolid(BColor.blue));
                        }
                        soLabel.setBackground(BBrush.makeSolid(BCBusTimeProgramView.headingColor));
                        soCanvas.add(null, soLabel);
                        soCanvas.setViewSize(BSize.make(width * numOfDs + (numOfDs - 2), height));
                        BBorderPane soPane = new BBorderPane(soCanvas, 0, 0, 0, 0);
                        soPane.setBorder(BBorder.DEFAULT);
                        tpGridPane.add(null, soPane);
                    }
                } else {
                    tpGridPane.add(null, new BCanvasPane());
                }
            }

            overViewGp.add(null, tpGridPane);
            overViewGp.setColumnGap(0);
            overViewGp.setRowGap(0);

            pane3.setLeft(overViewGp);
            BBorderPane dsLabelBorder = new BBorderPane(pane3, 0, 0, 0, 0);
            paneOverview.setTop(dsLabelBorder);

        } else {
            CBusConsts.error("DayEd->loadOverview Tab Page -> Time Programs are NULL", 1);
        }
    }

    /**
     * Adds two rows above the sliders for the seven days of the week: weekday names on top and a
     * drop-down of daily schedules beneath each. Nothing is added when the view's list is on index
     * 0. Each drop-down gets a ListWidgetSubscriber, and picking a different entry reassigns that
     * day in the weekly schedule.
     */
    public void loadWeeklyTabPage(BEdgePane paneWeekly) {
        if (timeProgramView.lstTimeProgram.getSelectedIndex() != 0) {
            BEdgePane pane3 = new BEdgePane();
            BGridPane labelDefaultCanvasGp = new BGridPane(2);

            BLabel label2 = new BLabel("");
            BCanvasPane canvas = new BCanvasPane();
            canvas.add(null, label2);
            canvas.setViewSize(BSize.make(STR_COL_WIDTH, STR_COL_HEIGHT));
            labelDefaultCanvasGp.add(null, canvas);

            BCBusDailySchedule[] dsCurrent;
            // Kept in a field so ListWidgetSubscriber can write the new assignment for a day back
            // into this weekly schedule.
            weeklySchedule = timeProgram.getWeeklySchedule();
            int numOfDs = 7;
            dsCurrent = new BCBusDailySchedule[numOfDs];

            BCBusScheduleUsablePoint[] usablePointAll;

            // Collecting Daily Schedule for each day and storing them in an array
            for (int i = 0; i < numOfDs; ++i) {
                // The view returns null for a day with no daily schedule assigned; that case is
                // handled below.
                dsCurrent[i] = timeProgramView.getDailyScheduleOfWeek(timeProgram, weeklySchedule, i);
            }

            BListDropDown lstDailySchedule[];
            lstDailySchedule = new BListDropDown[numOfDs];

            //Creating two gridpane(for top and bottom) and add them to left of another gridpane
            BGridPane dailyScheduleGp = new BGridPane(1);
            dailyScheduleGp.setColumnGap(0);
            dailyScheduleGp.setRowGap(0);

            BGridPane dsTopGp = new BGridPane(numOfDs);
            dsTopGp.setColumnGap(0);
            dsTopGp.setRowGap(0);

            BGridPane dsBottomGp = new BGridPane(numOfDs);
            dsBottomGp.setColumnGap(0);
            dsBottomGp.setRowGap(0);

            for (int i = 0; i < numOfDs; ++i) {
                BCBusPointDaySchedule[] pointDs2 = null;

                if (dsCurrent[i] != null) {
                    pointDs2 = timeProgramView.getPointDaySchedules(timeProgram, dsCurrent[i]);
                } else {
                    usablePointAll = timeProgramView.getUsablePoints(timeProgram);
                    if (usablePointAll != null && usablePointAll.length > 0) {
                        int arrayCount = 0;
                        for (int j = 0; j < usablePointAll.length; ++j) {
                            if (usablePointAll[j].getIsDisplayed()) {
                                ++arrayCount;
                            }
                        }
                        pointDs2 = new BCBusPointDaySchedule[arrayCount];
                        arrayCount = 0;

                        for (int k = 0; k < usablePointAll.length; ++k) {
                            if (usablePointAll[k].getIsDisplayed()) {
                                pointDs2[arrayCount] = new BCBusPointDayScheduleWbView(timeProgramView, null);
                                pointDs2[arrayCount].setPointIndex((usablePointAll[k].getPointIndex()));
                                pointDs2[arrayCount].setPointType(usablePointAll[k].getPointType());
                                // Placeholders are marked DEFAULT and carry only the point index
                                // and type, which is enough for sizing the column.
                                pointDs2[arrayCount].setModifiedStatus(BCBusScheduleStatusEnum.DEFAULT);

                                ++arrayCount;
                            }
                        }
                    }
                }

                if (pointDs2 != null && pointDs2.length > 0) {
                    int numOfDs2 = pointDs2.length;
                    CBusConsts.trace("Number of Data Points in the current Ds Entry are " + numOfDs2, 1);

                    double width = Theme.widget().getTextFont().width(BCBusDaySlider.STR_SLIDER_WIDTH) + 1;
                    double height = 25;
                    // Same width rule as the overview cells, so each weekday column lines up with
                    // its sliders.
                    width = width * numOfDs2 + (numOfDs2 - 2);
                    {
                        BCanvasPane dsCanvas = new BCanvasPane();
                        // Maps loop index 0..6 to weekday ordinals 1..6 and then 0, so the last
                        // column wraps to ordinal 0.
                        BLabel dsLabel = new BLabel(BWeekday.make((i + 1) % numOfDs).toString());

                        // Set label color on the UI.
                        dsLabel.setBackground(BBrush.makeSolid(BCBusTimeProgramView.headingColor));
                        dsCanvas.add(null, dsLabel);
                        dsCanvas.setViewSize(BSize.make(width, height));
                        BBorderPane dsPaneCurrent = new BBorderPane(dsCanvas, 0, 0, 0, 0);
                        dsPaneCurrent.setBorder(BBorder.DEFAULT);
                        dsTopGp.add(null, dsPaneCurrent);
                    }

                    {
                        width = Theme.widget().getTextFont().width(BCBusDaySlider.STR_SLIDER_WIDTH) + 1;
                        width = width * numOfDs2 + (numOfDs2 - 2);
                        height = 20;
                        BCanvasPane dsCanvasCurrent = new BCanvasPane();
                        lstDailySchedule[i] = new BListDropDown();
                        // The item list is filled only on the weekly tab: the unassigned entry
                        // first, then the entries copied from the view's daily schedule list.
                        if (nTabPage == BCBusTimeProgramView.WEEKLY) {
                            lstDailySchedule[i].getList().removeAllItems();
                            lstDailySchedule[i].getList().addItem(BCBusLexicon.UNASSIGNED);
                            timeProgramView.copyItemsFromDropDrownList(timeProgramView.getLstDailyScheduleDS(), lstDailySchedule[i]);
                        }
                        String dsName = BCBusLexicon.UNASSIGNED;
                        if (dsCurrent[i] != null) {
                            dsName = dsCurrent[i].getName();
                        }

                        // Selects the day's current schedule by its unescaped name, or the
                        // unassigned entry when the day has none.
                        lstDailySchedule[i].setSelectedItem(SlotPath.unescape(dsName));
                        ListWidgetSubscriber listWidgetSubscriber = new ListWidgetSubscriber();
                        listWidgetSubscriber.subscribe(lstDailySchedule[i]);
                        // The name "lstDsArray_" + i carries the weekday index, which
                        // ListWidgetSubscriber parses back out of the widget name.
                        dsCanvasCurrent.add("lstDsArray_" + i, lstDailySchedule[i]);
                        dsCanvasCurrent.setViewSize(BSize.make(width, height));
                        BBorderPane dsBottomPaneCurrent = new BBorderPane(dsCanvasCurrent, 0, 0, 0, 0);
                        dsBottomPaneCurrent.setBorder(BBorder.DEFAULT);
                        dsBottomGp.add(null, dsBottomPaneCurrent);
                    }
                } else {
                    CBusConsts.error("DayEd->loadWeekly Data Points are 0", 1);
                }
            }

            dailyScheduleGp.add(null, dsTopGp);
            dailyScheduleGp.add(null, dsBottomGp);
            labelDefaultCanvasGp.add(null, dailyScheduleGp);
            labelDefaultCanvasGp.setColumnGap(0);
            labelDefaultCanvasGp.setRowGap(0);

            pane3.setLeft(labelDefaultCanvasGp);
            BBorderPane dsLabelBorder = new BBorderPane(pane3, 0, 0, 0, 0);
            paneWeekly.setTop(dsLabelBorder);
        }
    }

    public void addSwitchPoint(BCBusPointDaySchedule schedule, BTime start, BTime finish,
                               BStatusValue effectiveValue) {
    }

    public BCBusPointDaySchedule get() {
        return clipboard;
    }

    /**
     * Builds the prototype value for new switch points. It copies the last effective value when
     * one is held, otherwise it copies defaultValue. A boolean is inverted, so a true default
     * gives false, and a null status is cleared. If defaultValue is null the copy throws, the
     * exception is logged, and the empty string value made first is returned.
     */
    public BStatusValue newEffectiveValue() {
        CBusConsts.trace("CBusDayEditor -> newEffectiveValue is called", 1);
        BStatusValue value = new BStatusString("");

        try {
            if (lastEffectiveValue != null) {
                value = (BStatusValue) lastEffectiveValue.newCopy(true);
            } else {
                BStatusValue defaultProto = defaultValue;
                value = (BStatusValue) defaultProto.newCopy(true);
                if (value instanceof BStatusBoolean) {
                    BStatusBoolean bool = (BStatusBoolean) value;
                    bool.setValue(!bool.getValue());
                }

                BStatus status = value.getStatus();
                if (status.isNull()) {
                    value.setStatus(BStatus.makeNull(status, false));
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage() + e);
        }

        return value;
    }

    /**
     * Stores the point day schedule the sliders copy from or paste into.
     */
    public void set(BCBusPointDaySchedule s) {
        clipboard = s;
    }

    /**
     * Loads the sliders in array order, so pointDs must not be longer than the slider array built
     * by the constructor. A null tp makes the usable-point lookup fall back to this editor's
     * program, but the slider still receives tp as given. Entries with no matching usable point
     * are skipped, which leaves their slider and header unchanged and their schedules slot null.
     */
    public void setDaySchedule(BCBusTimeProgram tp, BCBusPointDaySchedule[] pointDs) {
        CBusConsts.trace("CBusDayEditor -> setDaySchedule is called ::Number of DataPoints are::" + pointDs.length, 1);
        BCBusScheduleUsablePoint usablePoint;
        schedules = new BCBusPointDaySchedule[pointDs.length];

        for (int i = 0; i < pointDs.length; ++i) {
            BCBusTimeProgram tp2 = tp;
            if (tp2 == null) {
                tp2 = this.timeProgram;
            }
            usablePoint = timeProgramView.getUsablePointByTypeAndIndex(tp2, pointDs[i]);
            if (usablePoint != null) {
                schedules[i] = pointDs[i];
                // defaultValue is a field, so after the loop it holds the default of the last
                // matched point; newEffectiveValue below uses it to give the time-schedule editor
                // its prototype.
                defaultValue = getDefaultValue(schedules[i]);
                sliders[i].setTimeProgram(tp);
                sliders[i].load(schedules[i], defaultValue);
                sliders[i].relayout();

                // Header text is the point name cut by getPointNameFromDP so it fits above a
                // narrow slider column.
                sliderHeaders[i].setText(getPointNameFromDP(usablePoint.getPointName()));
                sliderHeaders[i].relayout();
            }
        }

        timeScheduleEditor.loadProto(newEffectiveValue());
    }

    /**
     * Returns the point's default unoccupied value as a string, or null when the view has no
     * program, no usable point matches, or a lookup throws. As a side effect the timeProgram field
     * is replaced by the view's current program.
     */
    public BStatusValue getDefaultValue(BCBusPointDaySchedule pointDs2) {
        BStatusString defaultValue = null;
        try {
            timeProgram = timeProgramView.getTimeProgram();
            if (timeProgram == null) {
                return defaultValue;
            }

            BCBusScheduleUsablePoint usablePoint = timeProgramView.getUsablePointByTypeAndIndex(timeProgram, pointDs2);

            if (usablePoint != null) {
                if (CBusUtil.isDigitalPntType(usablePoint.getPointType())) {
                    // Digital points use the numeric default as an index into the unit's state
                    // texts. For example, 1.0 with texts {A, B} gives B; a value out of range,
                    // such as 5 or -1, falls back to the first text.
                    int defaultNumVal = ((int) usablePoint.getDefaultUnoccupiedValue());
                    boolean foundStateText = false;

                    String[] tempArrayOfStateText = CBusUtil.getStateTexts(usablePoint.getPointUnitDigital());
                    for (int i = 0; i < tempArrayOfStateText.length; ++i) {
                        if (defaultNumVal == i) {
                            defaultValue = new BStatusString(tempArrayOfStateText[i]);
                            foundStateText = true;
                            break;
                        }
                    }
                    if (!foundStateText) {
                        defaultValue = new BStatusString(tempArrayOfStateText[0]);
                    }

                } else {
                    // Analog defaults are turned straight into text, so 21.5 becomes "21.5".
                    defaultValue = new BStatusString("" + usablePoint.getDefaultUnoccupiedValue());
                }
            }
        } catch (Exception e) {
            defaultValue = null;
            LOGGER.log(Level.SEVERE, e.getMessage() + e);
        }
        return defaultValue;
    }

    /**
     * Names up to 18 characters are kept whole; longer ones are cut to their first 17, so a
     * 20-character name shows 17 characters.
     */
    public String getPointNameFromDP(String dataPointValue) {
        String pointName = dataPointValue;
        if (pointName.length() > 18) {
            pointName = pointName.substring(0, 17);
        }
        return pointName;
    }

    /**
     * Applies the read-only flag to every slider as well as to the widget itself, so drags and
     * edits are blocked in each column.
     */
    public void setReadonly(boolean readonly) {
        CBusConsts.trace("CBusDayEditor -> setReadonly is called", 1);
        super.setReadonly(readonly);
        for (int i = 0; i < sliders.length; ++i) {
            sliders[i].setReadonly(readonly);
        }
    }

    /**
     * Wraps the slider in a padded, bordered pane, adds it as the next lattice column under its
     * header, and links the slider's four topics to this editor's actions so the do-methods below
     * receive them.
     */
    private final void addSlider(BCBusDaySlider slider, BLabel sliderHeader, int bottom) {
        CBusConsts.trace("CBusDayEditor -> addSlider is called", 1);
        BBorderPane sliderTopEdges = new BBorderPane(slider);

        sliderTopEdges.setPadding(BInsets.DEFAULT);
        sliderTopEdges.setBorder(BBorder.DEFAULT);
        sliderContainer.add(makeColumn(sliderHeader, sliderTopEdges, bottom));

        linkTo(slider, BCBusDaySlider.modified, sliderModified);
        linkTo(slider, BCBusDaySlider.schDragged, sliderDragged);
        linkTo(slider, BCBusDaySlider.schRemoved, sliderRemoved);
        linkTo(slider, BCBusDaySlider.schSelected, sliderSelected);
    }

    /**
     * Header on top with the heading color and a border, widget in the center, and bottom pixels
     * of inset below; a null header leaves out the top part.
     */
    private final BWidget makeColumn(BLabel sliderHeaderOuter, BWidget sliderWidget, int bottom) {
        BEdgePane edgePaneOuter = new BEdgePane();

        if (sliderHeaderOuter != null) {
            BBorderPane headerBorder = new BBorderPane(sliderHeaderOuter, 0, 0, 0, 0);
            sliderHeaderOuter.setBackground(BBrush.makeSolid(BCBusTimeProgramView.headingColor));
            headerBorder.setBorder(BBorder.DEFAULT);
            edgePaneOuter.setTop(headerBorder);
        }
        edgePaneOuter.setCenter(sliderWidget);

        return new BBorderPane(edgePaneOuter, 0, 0, 0, bottom);
    }

    /**
     * Dragging changes start and finish, so the lower editor reloads to show the new times.
     */
    public void doSliderDragged() {
        timeScheduleEditor.reload();
    }

    public void doSliderRemoved() {
        // Do nothing
    }

    /**
     * Copies the selected slider schedule back into its point day schedule and marks the time
     * program modified when start or finish differ from the stored old values. It does nothing
     * when no slider is current or the current slider has no selection.
     */
    public void doSliderModified() {
        timeScheduleEditor.reload();

        if (current != null && current.getSelectedSchedule() != null) {
            current.updateSelectedSchedule();

            // A finish of 00:00 is taken as the end of the day and stored as 23:59.
            if ((current.getSelectedSchedule().getFinish().getHour() == 0) && (current.getSelectedSchedule().getFinish().getMinute() == 0)) {
                current.getSelectedSchedule().setFinish(BTime.make(23, 59, 0));
                current.getSelectedSchedule().lease();
            }

            if (current.schedule != null && current.getSelectedSchedule() != null) {
                BCBusPointDaySchedule pds = current.schedule;
                BCBusTimeSchedule ts = current.getSelectedSchedule();
                String key = ts.getTsName();

                // Looks up the stored time schedule by its tsName slot. When none exists, a copy
                // is added under a name built from "TS_sp_", the encoded start time and the
                // point's escaped type and index, and is then read back by that escaped name.
                BCBusTimeSchedule dsTs = ((BCBusTimeSchedule) pds.get(key));
                timeProgram = timeProgramView.getTimeProgram();
                boolean isModified = timeProgram.getIsModified();
                if (dsTs == null) {
                    BTime ts_start = ts.getStart();
                    String tsNameID = "sp_" + CBusUtil.encodeTimeToString(ts_start) + "_" + CBusUtil.pointTypeToEscapedString(pds.getPointType(), pds.getPointIndex());
                    String tsName = "TS_" + tsNameID;

                    pds.add((BCBusTimeSchedule) ts.newCopy(), SlotPath.escape(tsName));
                    dsTs = ((BCBusTimeSchedule) pds.get(SlotPath.escape(tsName)));
                }

                // The stored schedule is leased before and after the copy of start, finish and a
                // fresh copy of the effective value.
                dsTs.lease();
                dsTs.setStart(ts.getStart());
                dsTs.setFinish(ts.getFinish());
                dsTs.setEffectiveValue((BStatusValue) ts.getEffectiveValue().newCopy());
                dsTs.lease();

                // Only hour and minute of start and finish are compared with the old values, so a
                // change of the effective value alone leaves the status unchanged. isModified
                // starts from the program's current flag, so an unchanged edit never clears an
                // earlier modification.
                if ((dsTs.getOldStart().getHour() == dsTs.getStart().getHour())
                        && (dsTs.getOldStart().getMinute() == dsTs.getStart().getMinute())
                        && (dsTs.getOldFinish().getHour() == dsTs.getFinish().getHour())
                        && (dsTs.getOldFinish().getMinute() == dsTs.getFinish().getMinute())) {
                    pds.setModifiedStatus(BCBusScheduleStatusEnum.unchanged);
                } else {
                    pds.setModifiedStatus(BCBusScheduleStatusEnum.modified);
                    timeProgramView.saveDailySchedule(pds, pds.getDailySchedule());
                    isModified = true;
                }
                timeProgram.setIsModified(isModified);
                // On the weekly tab only the daily tab is rebuilt; from any other tab both the
                // daily and weekly tabs are rebuilt, and the overview is always rebuilt.
                if (timeProgram.getIsModified()) {
                    timeProgramView.setModified();
                    if (nTabPage == BCBusTimeProgramView.WEEKLY) {
                        timeProgramView.loadDailyScheduleTabPage(timeProgram);
                    } else {
                        timeProgramView.loadDailyScheduleTabPage(timeProgram);
                        timeProgramView.loadWeeklyScheduleTabPage(timeProgram);
                    }
                    timeProgramView.loadOverviewTabPage(timeProgram);
                }
            }
        }
    }

    /**
     * Deselects the previous slider so only one column shows a selection, then loads the chosen
     * schedule into the lower editor. The earliest start and latest finish it passes bound the
     * times the user can enter there.
     */
    public void doSliderSelected(BCBusDaySlider arg) {
        CBusConsts.trace("CBusDayEditor -> doSliderSelected is called", 1);
        if (current != null && current != arg) {
            CBusConsts.trace("Current and Slider are different now.... ####### ", 1);
            current.deselect();
        }

        current = arg;
        if (current.getSelectedSchedule() != null) {
            timeScheduleEditor.load(current.getSelectedSchedule(), current.selectedEarliestStart(), current.selectedLatestFinish());
            timeScheduleEditor.relayout();
        }
    }


    /**
     * Requires a prior doSliderSelected, since current is read without a null check; it pulls the
     * editor's values into the selected slider schedule.
     */
    public void doTedModified() {
        CBusConsts.trace("CBusDayEditor -> doTedModified is called", 1);
        current.updateSelectedSchedule();
        CBusConsts.trace("CBusDayEditor -> new effective value is " + current.getSelectedSchedule().getEffectiveValue(), 1);
    }

    /**
     * Handles a change in one weekday drop-down of the weekly tab by reassigning that day in the
     * weekly schedule and rebuilding the weekly tab.
     */
    class ListWidgetSubscriber extends WidgetSubscriber {
        public void modified(BWidgetEvent event)
        {
            BListDropDown listWidget = (BListDropDown) event.getWidget();
            try {
                String sourceName = listWidget.getName();
                // Takes the digits after the first underscore of the widget name, so
                // "lstDsArray_3" gives day index 3.
                int nIndex = Integer.parseInt(sourceName.substring(sourceName.indexOf("_") + 1, sourceName.length()));
                boolean isModified = timeProgram.getIsModified();
                String sDsName = listWidget.getSelectedItem().toString();

                BCBusDailySchedule dsCurrent = timeProgramView.getDailyScheduleOfWeek(timeProgram,
                        timeProgram.getWeeklySchedule(), nIndex);
                // A change counts only when the selection differs, case-insensitively, from the
                // day's current schedule name, or from the unassigned entry when the day has none.
                // If the program is already flagged modified, any event goes on to the write
                // below.
                if (dsCurrent == null) {
                    if (!sDsName.equalsIgnoreCase(BCBusLexicon.UNASSIGNED)) {
                        isModified = true;
                    }
                } else {
                    if (!sDsName.equalsIgnoreCase(SlotPath.unescape(dsCurrent.getName()))) {
                        isModified = true;
                    }
                }

                if (isModified) {
                    String dsName = "";
                    // The selected text is looked up as a daily schedule of the program; when
                    // nothing matches, such as the unassigned entry, the name stays empty and that
                    // is what the day stores.
                    dsCurrent = timeProgram.getDailySchedule(BString.make(listWidget.getSelectedItem().toString()));
                    if (dsCurrent != null) {
                        dsName = dsCurrent.getName();
                    }
                    dsName = SlotPath.unescape(dsName);

                    weeklySchedule.setDailyScheduleName(nIndex, dsName);
                    timeProgram.setIsModified(isModified);

                    if (timeProgram.getIsModified()) {
                        timeProgramView.setModified();
                    }

                    timeProgramView.loadWeeklyScheduleTabPage(timeProgram);
                }
            } catch (NullPointerException e) {
                LOGGER.log(Level.SEVERE, e.getMessage() + e);
            }
        }
    }

    /**
     * Hover handling: shows the hand cursor while the mouse is over the widget, and on exit clears
     * the shell's status text and restores the normal cursor.
     */
    class BCBusWidgetSubscriber extends WidgetSubscriber {
        @Override
        public void mouseEntered(BMouseEvent event) {
            setMouseCursor(MouseCursor.hand);
        }

        @Override
        public void mouseExited(BMouseEvent event) {
            BWidgetShell shell = getShell();
            if (shell != null) {
                shell.showStatus(null);
            }
            setMouseCursor(MouseCursor.normal);
        }
    }

    private BStatusValue defaultValue = null;
    private BStatusValue lastEffectiveValue;
    /**
     * Point day schedules loaded by setDaySchedule, indexed like sliders; entries stay null for
     * points with no matching usable point.
     */
    BCBusPointDaySchedule[] schedules;
    private BCBusDaySlider[] sliders;
    private BLabel[] sliderHeaders;
    private BCBusLatticePane sliderContainer;
    private BCBusTimeScheduleEditor timeScheduleEditor;
    /**
     * Slider whose selection the lower editor is showing; set by doSliderSelected and read by the
     * modify handlers.
     */
    private BCBusDaySlider current;
    private BCBusPointDaySchedule clipboard;
    public BCBusTimeProgramView timeProgramView;
    /**
     * Tab page this editor was built for, compared against the view's OVERVIEW and WEEKLY
     * constants.
     */
    int nTabPage;
    private BCBusWeeklySchedule weeklySchedule;
    private BCBusTimeProgram timeProgram;
    static WidgetTheme widgetTheme = Theme.widget();
    static BFont font = widgetTheme.getTextFont();
    private static final double STR_DATA_POINT_WIDTH = font.width(BCBusLexicon.DATA_POINT + ": ");
    private static final double STR_TIME_PROGRAM_WIDTH = font.width(BCBusLexicon.TIME_PROGRAM + ": ");
    private static final double STR_SOURCE_WIDTH = font.width(BCBusLexicon.SOURCE + ": ");
    /**
     * Caption column width is the widest of the three captions, so data point, time program and
     * source rows share one left edge. These widths are measured with the theme's text font when
     * the class loads.
     */
    private static final double STR_COL_WIDTH = Math.max(STR_DATA_POINT_WIDTH, Math.max(STR_TIME_PROGRAM_WIDTH, STR_SOURCE_WIDTH));
    private static final double STR_COL_HEIGHT = 17;
    private static final Logger LOGGER = Logger.getLogger("ClCbus.BCBusDayEditor");
}
