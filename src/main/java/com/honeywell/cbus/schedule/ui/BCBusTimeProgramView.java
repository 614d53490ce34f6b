/*
 * Provides a Workbench view for editing the schedules of a device: either all time programs of a
 * schedule device extension, or a single time program, shown on Overview, Daily, Weekly, Yearly
 * and Holiday tab pages. On the first load it reads the programs from the device and keeps the
 * device's extension in initialScheduleDeviceExt. All edits go to a full copy held in
 * scheduleDeviceExt, so nothing reaches the device until the user saves. Widget subscribers and
 * command buttons rebuild tab pages from that copy whenever the selected program, daily schedule,
 * week range, date or holiday assignment changes. Each edit calls setModified, which is linked to
 * the handler that enables the save command. Saving writes every program flagged modified back
 * into the original extension and submits a device write job for it, and refresh rereads the
 * device and rebuilds the copy.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BCBusScheduleStatusEnum;
import com.honeywell.cbus.enums.BCBusTimeProgramScheduleSourceEnum;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusHolidaySchedule;
import com.honeywell.cbus.schedule.BCBusHolidayScheduleEntry;
import com.honeywell.cbus.schedule.BCBusPointDaySchedule;
import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTimeSchedule;
import com.honeywell.cbus.schedule.BCBusWeeklySchedule;
import com.honeywell.cbus.schedule.BCBusYearlySchedule;
import com.honeywell.cbus.schedule.BCBusYearlyScheduleEntry;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.ui.UiEnv;

import java.util.ArrayList;
import java.util.List;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.IRectGeom;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDate;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BLayout;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BMenu;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.WidgetSubscriber;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableModel;
import javax.baja.ui.table.TableSubject;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbComponentView;

/**
 * The view is bound either to a BCBusTimeProgram or to a BCBusScheduleDeviceExt, and this choice
 * decides which tab pages and buttons exist. The instanceof checks in init,
 * createScheduleContentPane, subscribeWidgets and doLoadValue must stay consistent with each
 * other, because the Daily, Weekly, Yearly and Holiday widgets are only created when the value is
 * a time program.
 */
public class BCBusTimeProgramView extends BWbComponentView
{
  /**
   * Goes through the action slot rather than calling the handler directly, so the framework
   * dispatches to doShowCalendarOverview. The calendar button created in createTPageDatePickerPane
   * is linked to this action.
   */
  public void showCalendarOverview()
  {
    invoke(showCalendarOverview, null, null);
  }

  /**
   * Action slot fired by the overview calendar button through linkTo. Its handler is
   * doShowCalendarOverview.
   */
  public static final Action showCalendarOverview = newAction(20, null);

  /**
   * Goes through the action slot so the framework dispatches to doShowCalendarYearly. This is the
   * target of the calendar button on the Yearly tab page.
   */
  public void showCalendarYearly()
  {
    invoke(showCalendarYearly, null, null);
  }

  public static final Action showCalendarYearly = newAction(20, null);

  /**
   * Invokes the setModifiedHandler action with the given event, which ends in doSetModifiedHandler
   * and enables the save command.
   */
  public void setModifiedHandler(BWidgetEvent arg)
  {
    invoke(setModifiedHandler, arg, null);
  }

  /**
   * Action whose default argument is a new BWidgetEvent. doLoadValue links the view's setModified
   * slot to it, so any setModified call enables saving.
   */
  public static final Action setModifiedHandler = newAction(4, new BWidgetEvent(1, null), null);

  ///////////////////////////////////////////////////////////////////////
  // Construction
  ///////////////////////////////////////////////////////////////////////
  private final void init()
  {
    // Builds the whole widget tree once, and it needs the shell to be available, so doLoadValue
    // calls it only on the first load, while initialScheduleDeviceExt is still null.
    getShell().setLayout(BLayout.FILL);

    IRectGeom screenSize = UiEnv.get().getScreenBounds(getShell());
    // A shell that has not been laid out yet reports a size of zero, so the screen bounds are used
    // instead.
    int tabbedPaneWidth = (int)getShell().getWidth() != 0 ? (int)getShell().getWidth() : (int)screenSize.width();
    int tabbedPaneHeight = (int)getShell().getHeight() != 0 ? (int)getShell().getHeight() : (int)screenSize.height();
    
    
    // Tab content takes 75 percent of the available area. For example, a 1200 by 800 shell gives
    // 900 by 600, and the lines below turn that into a schedule group of 920 by 670.
    TPAGE_CONTENT_WIDTH = (tabbedPaneWidth * 75) / 100;
    TPAGE_CONTENT_HEIGHT = (tabbedPaneHeight * 75) / 100;
    
    // These sizes are static fields, so every open instance of this view shares the values set by
    // the most recent init. All pane creators below read them, which means they must be set before
    // createContents runs.
    SCHEDULE_GP_WIDTH   = TPAGE_CONTENT_WIDTH + 20;
    SCHEDULE_GP_HEIGHT  = TPAGE_CONTENT_HEIGHT + 70;
    
    // Fixed widths of the three columns on the Holiday page: holiday name, assigned daily
    // schedule, and date.
    HS_PAGE_COL1_WIDTH  = 250;
    HS_PAGE_COL2_WIDTH  = 360;
    HS_PAGE_COL3_WIDTH  = 250;    
    
    STANDARD_HEIGHT     = 25;
    STANDARD_HINT_HEIGHT = 21;
   
    // Resets the change-detection baselines. The selection subscribers compare new indices against
    // these values and reload only when the index differs.
    oldTimeProgramIndex = 0;
    oldYearlyWeekRange = 0;
    BTN_STYLE = BButtonStyle.toolBar;
    device = null;
    mainScrollPane = null;
    m_IsLoadScheduleJobComplete = false;
    CBusConsts.trace("BCBusTimeProgramView Constr is called", 1);
   
    // createContents must run before the scroll pane is built, because it creates bodyPane and the
    // refresh and save buttons that are wired up below.
    createContents();
    
    // create BScrollPane on created Contents
    mainScrollPane = new BScrollPane();
    mainScrollPane.setContent(bodyPane);
    setContent(mainScrollPane);
    
    // Add commands to Buttons of bodypane
    refreshCommand = new ReflectCommand(this, "", "pressRefreshCommand");
    // The ReflectCommand calls pressRefreshCommand on this view by name, so renaming that method
    // silently breaks the button.
    btnRefresh.setCommand(refreshCommand, false, false);
    
    // Save starts disabled. It becomes enabled only through doSetModifiedHandler after an edit,
    // and doLoadValue and reloadView disable it again.
    saveCommand = new ReflectCommand(this, "", "pressSaveCommand");
    btnSave.setCommand(saveCommand, false, false);
    //disable it for start
    saveCommand.setEnabled(false);
    
    // Add commands to Buttons when working with Time Program
    if(getCurrentValue() instanceof BCBusTimeProgram)
    {
       // The daily schedule and data point buttons are only created when the value is a time
       // program, and would be null otherwise. Each ReflectCommand calls the named press method on
       // this view.
       btnNewDS.setCommand(new ReflectCommand(this, BCBusLexicon.NEW_DAILY_SCHEDULE,"pressNewDailySchedule"), false, false);
       btnLoadCopySPts.setCommand(new ReflectCommand(this, BCBusLexicon.COPY_SWITCH_POINTS_TITLE,"pressLoadCopySP"), false, false);
       btnEditDS.setCommand(new ReflectCommand(this, BCBusLexicon.EDIT_DAILY_SCHEDULE,"pressEditDS"), false, false);
       btnDeleteDS.setCommand(new ReflectCommand(this, BCBusLexicon.DELETE_DAILY_SCHEDULE,"pressDeleteDS"), false, false);
       btnEdp.setCommand(new ReflectCommand(this, BCBusLexicon.EDIT_DATA_POINTS,"pressEditDP"), false, false);
    }
    
    // subscribe to widgets for events at run time(selection etc.)
    subscribeWidgets();
  }
  
  
  ///////////////////////////////////////////////////////////////////////
  // Create Contents of composites(panes, text fields etc) 
  ///////////////////////////////////////////////////////////////////////
  protected void createContents()
  {
    // Rows in the single-column grid appear in creation order: the time program selector, then the
    // tabbed schedule content, then the refresh and save buttons.
    bodyPane = new BBorderPane();

    BCBusGridBox tPageGB = new BCBusGridBox();
    tPageGB.numColumns = 1;
    tPageGB.horizontalSpacing = 5;
    tPageGB.verticalSpacing = 2;
    bodyPane.setContent(tPageGB);

    // create time Program List DropDown
    createTpListPane(tPageGB);
    // create Schedule Content (tabbed pane)
    createScheduleContentPane(tPageGB);
    // create Refresh and save command buttons pane
    createCommandsBtnPane(tPageGB);
  }

  /**
   * Builds the header row with the time program dropdown and the edit data points button. The
   * three-column grid holds the label, the list and the button in that order.
   */
  protected void createTpListPane(BCBusGridBox tPageGB)
  {
    btnEditDP = new BBorderPane();
    btnEditDP.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox tpNameRowGB = new BCBusGridBox();
    tpNameRowGB.numColumns = 3;
    tpNameRowGB.horizontalSpacing = 5;
    tpNameRowGB.verticalSpacing = 2;
    btnEditDP.setContent(tpNameRowGB);
    tPageGB.add(null, btnEditDP);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = SCHEDULE_GP_WIDTH;
    gridData1.heightHint = STANDARD_HEIGHT;
    tPageGB.setConstraint(btnEditDP, gridData1);
    
    label5 = new BLabel(BCBusLexicon.TIME_PROGRAM);
    label5.setHalign(BHalign.left);
    tpNameRowGB.add(null, label5);

    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = 70;
    gridData2.heightHint = STANDARD_HINT_HEIGHT;
    tpNameRowGB.setConstraint(label5, gridData2);
    
    label5.setForeground(WHITE_COLOR);
    
    // The dropdown starts disabled. doLoadValue fills it with "<All>" at index 0 followed by one
    // unescaped name per time program, and index 0 is treated everywhere as "no single program
    // selected".
    lstTimeProgram = new BListDropDown();
    lstTimeProgram.setEnabled(false);
    tpNameRowGB.add(null, lstTimeProgram);

    BCBusGridData gridData3 = new BCBusGridData(34);
    gridData3.widthHint = 150;
    gridData3.heightHint = STANDARD_HINT_HEIGHT;
    tpNameRowGB.setConstraint(lstTimeProgram, gridData3);
    
    // btnEdp opens the data point editor through pressEditDP. doLoadValue disables it when the
    // view is bound to the device extension.
    btnEdp = new BButton();
    btnEdp.setImage(_editImg);
    btnEdp.setButtonStyle(BTN_STYLE);
    tpNameRowGB.add(null, btnEdp);
    BCBusGridData gridData4 = new BCBusGridData(34);
    gridData4.widthHint = 20;
    gridData4.heightHint = STANDARD_HINT_HEIGHT;
    tpNameRowGB.setConstraint(btnEdp, gridData4); 
    btnEdp.setForeground(WHITE_COLOR);
  }

  protected void createScheduleContentPane(BCBusGridBox tPageGB)
  {
    // Pane that holds the tabbed schedule content. Its height comes from SCHEDULE_GP_HEIGHT, which
    // init sets to the content height plus 70.
    pane2 = new BBorderPane();
    pane2.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox pane2GB = new BCBusGridBox();
    pane2GB.numColumns = 1;
    pane2GB.horizontalSpacing = 5;
    pane2GB.verticalSpacing = 2;
    pane2.setContent(pane2GB);
    tPageGB.add(null, pane2);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = SCHEDULE_GP_WIDTH;
    gridData1.heightHint = SCHEDULE_GP_HEIGHT;
    tPageGB.setConstraint(pane2, gridData1);

    // create BTabbedPane for Schedule Content
    tabbedPane = new BCBusTabbedPane(this);
    pane2GB.add(null, tabbedPane);

    BCBusGridData gridData2 = new BCBusGridData(34);
    // Four pixels smaller than the holder, matching the 2-pixel padding on each side of pane2.
    gridData2.widthHint = SCHEDULE_GP_WIDTH - 4;
    gridData2.heightHint = SCHEDULE_GP_HEIGHT - 4;
    pane2GB.setConstraint(tabbedPane, gridData2);

    // create Tab Page Overview
    createTPageOverview(tabbedPane);
    
    // When the view is bound to a device extension, only the Overview page exists. Code that
    // touches gpDailyContent, gpWeeklyContent, gpYearlyContent, gpHolidayContent or their widgets
    // must therefore only run when a time program is selected.
    if(getCurrentValue() instanceof BCBusTimeProgram)
    {
      // create Tab Page Daily Schedule
      createTPageDaily(tabbedPane);
      // create Tab Page Weekly Schedule
      createTPageWeekly(tabbedPane);
      // create Tab Page Yearly Schedule
      createTPageYearly(tabbedPane);
      // create Tab Page Holiday Schedule
      createTPageHoliday(tabbedPane);
    }
  }
  
  /**
   * Overview page: a date picker row above gpOverviewContent. loadOverviewTabPage replaces the
   * content under gpOverviewContent for the chosen date.
   */
  protected void createTPageOverview(BTabbedPane tabbedPane)
  {
    tPageOverview = new BLabelPane();
    tabbedPane.add(null, tPageOverview);

    BLabel label = new BLabel(BCBusLexicon.OVERVIEW);
    label.setForeground(WHITE_COLOR);
    tPageOverview.setLabel(label);

    BBorderPane borderPane = new BBorderPane();
    tPageOverview.setContent(borderPane);

    borderPane.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox gridBox = new BCBusGridBox();
    gridBox.numColumns = 1;
    gridBox.horizontalSpacing = 5;
    gridBox.verticalSpacing = 2;
    borderPane.setContent(gridBox);

    createTPageDatePickerPane(gridBox);

    createGpOverviewContent(gridBox);
  }

  /**
   * Four-column row: date label, read-only date field, calendar button, and a hint label that
   * takes the remaining width.
   */
  protected void createTPageDatePickerPane(BCBusGridBox gridBox)
  {
    pane4 = new BBorderPane();
    pane4.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox pane4GB = new BCBusGridBox();
    pane4GB.numColumns = 4;
    pane4GB.horizontalSpacing = 5;
    pane4GB.verticalSpacing = 2;
    pane4.setContent(pane4GB);
    gridBox.add(null, pane4);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = TPAGE_CONTENT_WIDTH;
    gridData.heightHint = STANDARD_HEIGHT;
    gridBox.setConstraint(pane4, gridData);

    label2 = new BLabel(BCBusLexicon.DATE);
    label2.setHalign(BHalign.left);
    pane4GB.add(null, label2);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = 31;
    gridData1.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(label2, gridData1);   
    label2.setForeground(WHITE_COLOR);
    
    // The field starts with today's date as text and is read-only, so it only changes through
    // doShowCalendarOverview. The parsed value becomes the baseline that the calendar handler
    // compares against.
    txtDateOverview = new BTextField(CBusUtil.readTimeAsString(BAbsTime.make()));
    txtDateOverview.setEditable(false);
    oldTimeOverview = CBusUtil.readStringAsTime(txtDateOverview.getText().trim());
    pane4GB.add(null, txtDateOverview);

    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = 85;
    gridData2.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(txtDateOverview, gridData2);

    BButton btnCalenderO = new BButton(_calendarImg);
    btnCalenderO.setButtonStyle(BTN_STYLE);
    // Links the button's actionPerformed topic to the showCalendarOverview action, so a click
    // opens the calendar through the action slot.
    linkTo(btnCalenderO, BButton.actionPerformed, showCalendarOverview);
    pane4GB.add(null, btnCalenderO);

    BCBusGridData gridData3 = new BCBusGridData(34);
    gridData3.widthHint = 25;
    gridData3.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(btnCalenderO, gridData3);

    label3 = new BLabel(BCBusLexicon.HINT_1);
    label3.setHalign(BHalign.right);
    pane4GB.add(null, label3);

    BCBusGridData gridData4 = new BCBusGridData(34);
    // The hint label fills what the other three cells and the spacing leave free. With a content
    // width of 900: cWeight = 31 + 85 + 25 + 4 × 5 = 161, so rWeight = 739.
    int cWeight = gridData1.widthHint + gridData2.widthHint
        + gridData3.widthHint
        + (4 * pane4GB.horizontalSpacing);
    int rWeight = TPAGE_CONTENT_WIDTH - cWeight;

    gridData4.widthHint = rWeight;
    gridData4.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(label3, gridData4);
    label3.setForeground(WHITE_COLOR);
  }

  /**
   * Creates the empty grid that loadOverviewTabPage fills under the child name "cBusOverView".
   */
  protected void createGpOverviewContent(BCBusGridBox gridBox)
  {
    gpOverview = new BBorderPane();
    gpOverview.setPadding(BInsets.make(0, 0, 0, 0));

    gpOverviewContent = new BCBusGridBox();
    gpOverviewContent.numColumns = 1;
    gpOverviewContent.horizontalSpacing = 5;
    gpOverviewContent.verticalSpacing = 2;
    gpOverview.setContent(gpOverviewContent);
    gridBox.add(null, gpOverview);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = TPAGE_CONTENT_WIDTH;
    // Forty pixels taller than the nominal content height, so that it fits the scroll pane that is
    // later added with the content height plus 10.
    gridData.heightHint = TPAGE_CONTENT_HEIGHT + 40;
    gridBox.setConstraint(gpOverview, gridData);
  }

  /**
   * Daily page: a selector row for the daily schedule, then gpDailyContent, which
   * loadDailyScheduleTabPage fills.
   */
  protected void createTPageDaily(BTabbedPane tabbedPane)
  {
    tPageDaily = new BLabelPane();
    tabbedPane.add(null, tPageDaily);

    BLabel label = new BLabel(BCBusLexicon.DAILY_SCHEDULE);
    label.setForeground(WHITE_COLOR);
    tPageDaily.setLabel(label);

    BBorderPane borderPane = new BBorderPane();
    tPageDaily.setContent(borderPane);

    borderPane.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox gridBox = new BCBusGridBox();
    gridBox.numColumns = 1;
    gridBox.horizontalSpacing = 5;
    gridBox.verticalSpacing = 2;
    borderPane.setContent(gridBox);

    createDsListPane(gridBox);
    createGpDailyContent(gridBox);
  }

  protected void createDsListPane(BCBusGridBox gridBox)
  {
    pane6 = new BBorderPane();
    pane6.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox paneGB = new BCBusGridBox();
    // Six columns: the label, the daily schedule dropdown, and the new, copy, edit and delete
    // buttons, added in that order.
    paneGB.numColumns = 6;
    paneGB.horizontalSpacing = 5;
    paneGB.verticalSpacing = 2;
    pane6.setContent(paneGB);
    gridBox.add(null, pane6);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = TPAGE_CONTENT_WIDTH;
    gridData1.heightHint = 27;

    gridBox.setConstraint(pane6, gridData1);

    label1 = new BLabel(BCBusLexicon.DAILY_SCHEDULE);
    label1.setHalign(BHalign.left);
    paneGB.add(null, label1);

    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = 84;
    gridData2.heightHint = STANDARD_HINT_HEIGHT;
    paneGB.setConstraint(label1, gridData2);
    label1.setForeground(WHITE_COLOR);
    
    // This dropdown is filled by loadLstDailyScheduleDs with unescaped daily schedule names. The
    // holiday rows copy its items into their own dropdowns, so it must be loaded before the
    // holiday page is built.
    lstDailyScheduleDS = new BListDropDown();
    paneGB.add(null, lstDailyScheduleDS);

    BCBusGridData gridData3 = new BCBusGridData(34);
    gridData3.widthHint = 106;
    gridData3.heightHint = STANDARD_HINT_HEIGHT;
    paneGB.setConstraint(lstDailyScheduleDS, gridData3);
      
    // New, copy, edit and delete get their commands in init. loadLstDailyScheduleDs enables copy,
    // edit and delete only when the program has daily schedules.
    btnNewDS = new BButton();
    btnNewDS.setImage(_newImg);
    btnNewDS.setButtonStyle(BTN_STYLE);
    paneGB.add(null, btnNewDS);

    BCBusGridData gridData4 = new BCBusGridData(34);
    gridData4.widthHint = 20;
    gridData4.heightHint = 23;
    paneGB.setConstraint(btnNewDS, gridData4);
    btnNewDS.setForeground(WHITE_COLOR);

    btnLoadCopySPts = new BButton();
    btnLoadCopySPts.setImage(_copyImg);
    btnLoadCopySPts.setButtonStyle(BTN_STYLE);
    paneGB.add(null, btnLoadCopySPts);

    BCBusGridData gridData5 = new BCBusGridData(34);
    gridData5.widthHint = 20;
    gridData5.heightHint = 23;
    paneGB.setConstraint(btnLoadCopySPts, gridData5);
    btnLoadCopySPts.setForeground(WHITE_COLOR);

    btnEditDS = new BButton();
    btnEditDS.setImage(_editImg);
    btnEditDS.setButtonStyle(BTN_STYLE);
    paneGB.add(null, btnEditDS);

    BCBusGridData gridData6 = new BCBusGridData(34);
    gridData6.widthHint = 20;
    gridData6.heightHint = 23;
    paneGB.setConstraint(btnEditDS, gridData6);
    btnEditDS.setForeground(WHITE_COLOR);

    btnDeleteDS = new BButton();
    btnDeleteDS.setImage(_deleteImg);
    btnDeleteDS.setButtonStyle(BTN_STYLE);
    paneGB.add(null, btnDeleteDS);

    BCBusGridData gridData7 = new BCBusGridData(34);
    gridData7.widthHint = 20;
    gridData7.heightHint = 23;
    paneGB.setConstraint(btnDeleteDS, gridData7);
    
    btnDeleteDS.setForeground(WHITE_COLOR);

  }

  /**
   * Creates the grid that holds the daily schedule editor under the child name "cBusDs".
   */
  protected void createGpDailyContent(BCBusGridBox gridBox)
  {
    gpDaily = new BBorderPane();
    gpDaily.setPadding(BInsets.make(0, 0, 0, 0));

    gpDailyContent = new BCBusGridBox();
    gpDailyContent.numColumns = 1;
    gpDailyContent.horizontalSpacing = 5;
    gpDailyContent.verticalSpacing = 2;
    gpDaily.setContent(gpDailyContent);
    gridBox.add(null, gpDaily);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = TPAGE_CONTENT_WIDTH;
    gridData.heightHint = TPAGE_CONTENT_HEIGHT + 40;
    gridBox.setConstraint(gpDaily, gridData);

  }

  /**
   * Weekly page: a hint row above gpWeeklyContent, which loadWeeklyScheduleTabPage fills with the
   * editors for the seven weekdays.
   */
  protected void createTPageWeekly(BTabbedPane tabbedPane)
  {
    tPageWeekly = new BLabelPane();
    tabbedPane.add(null, tPageWeekly);

    BLabel label = new BLabel(BCBusLexicon.WEEKLY_SCHEDULE);
    label.setForeground(WHITE_COLOR);
    tPageWeekly.setLabel(label);
    
    BBorderPane borderPane = new BBorderPane();
    tPageWeekly.setContent(borderPane);

    borderPane.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox gridBox = new BCBusGridBox();
    gridBox.numColumns = 1;
    gridBox.horizontalSpacing = 5;
    gridBox.verticalSpacing = 2;
    borderPane.setContent(gridBox);

    createWsPageLablePane(gridBox);
    createGpWeeklyContent(gridBox);
  }

  protected void createWsPageLablePane(BCBusGridBox gridBox)
  {
    pane8 = new BBorderPane();
    pane8.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox paneGB = new BCBusGridBox();
    paneGB.numColumns = 1;
    paneGB.horizontalSpacing = 5;
    paneGB.verticalSpacing = 2;
    pane8.setContent(paneGB);
    gridBox.add(null, pane8);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = TPAGE_CONTENT_WIDTH;
    gridData1.heightHint = STANDARD_HEIGHT;
    gridBox.setConstraint(pane8, gridData1);

    label6 = new BLabel(BCBusLexicon.HINT_2);
    label6.setHalign(BHalign.left);
    paneGB.add(null, label6);

    BCBusGridData gridData2 = new BCBusGridData(34);
    // Fixed hint width, independent of TPAGE_CONTENT_WIDTH.
    gridData2.widthHint = 798;
    gridData2.heightHint = STANDARD_HINT_HEIGHT;
    paneGB.setConstraint(label6, gridData2);
    label6.setForeground(WHITE_COLOR);
  }

  /**
   * Creates the grid that holds the weekly editor under the child name "cBusWs".
   */
  protected void createGpWeeklyContent(BCBusGridBox gridBox)
  {
    gpWeekly = new BBorderPane();
    gpWeekly.setPadding(BInsets.make(0, 0, 0, 0));

    gpWeeklyContent = new BCBusGridBox();
    gpWeeklyContent.numColumns = 1;
    gpWeeklyContent.horizontalSpacing = 5;
    gpWeeklyContent.verticalSpacing = 2;
    gpWeekly.setContent(gpWeeklyContent);
    gridBox.add(null, gpWeekly);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = TPAGE_CONTENT_WIDTH;
    gridData.heightHint = TPAGE_CONTENT_HEIGHT + 40;
    gridBox.setConstraint(gpWeekly, gridData);
  }

  /**
   * Yearly page: start date, calendar button and week range selectors above gpYearlyContent, which
   * loadYearlyScheduleTabPage fills with a day-by-day table.
   */
  protected void createTPageYearly(BTabbedPane tabbedPane)
  {
    tPageYearly = new BLabelPane();
    tabbedPane.add(null, tPageYearly);

    BLabel label = new BLabel(BCBusLexicon.YEARLY_SCHEDULE);
    label.setForeground(WHITE_COLOR);
    tPageYearly.setLabel(label);
    
    BBorderPane borderPane = new BBorderPane();
    tPageYearly.setContent(borderPane);

    borderPane.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox gridBox = new BCBusGridBox();
    gridBox.numColumns = 1;
    gridBox.horizontalSpacing = 5;
    gridBox.verticalSpacing = 2;
    borderPane.setContent(gridBox);

    createYsPaneDatePickerPane(gridBox);
    createGpYearlyContent(gridBox);
  }

  /**
   * Five columns: start date label, read-only date field, calendar button, week range label, and
   * week range dropdown.
   */
  protected void createYsPaneDatePickerPane(BCBusGridBox gridBox)
  {
    pane12 = new BBorderPane();
    pane12.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox pane4GB = new BCBusGridBox();
    pane4GB.numColumns = 5;
    pane4GB.horizontalSpacing = 5;
    pane4GB.verticalSpacing = 2;
    pane12.setContent(pane4GB);
    gridBox.add(null, pane12);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = TPAGE_CONTENT_WIDTH;
    gridData.heightHint = STANDARD_HEIGHT;
    gridBox.setConstraint(pane12, gridData);

    BLabel label1 = new BLabel(BCBusLexicon.START_DATE);
    label1.setHalign(BHalign.left);
    pane4GB.add(null, label1);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = 62;
    gridData1.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(label1, gridData1);
    label1.setForeground(WHITE_COLOR);
    
    // Starts at today and only changes through doShowCalendarYearly. The parsed value is the
    // yearly baseline, and BCBusTableModel uses this date's calendar day as row 0.
    txtDateYearly = new BTextField(CBusUtil.readTimeAsString(BAbsTime.make()));
    txtDateYearly.setEditable(false);
    oldTimeYearly = CBusUtil.readStringAsTime(txtDateYearly.getText().trim());
    pane4GB.add(null, txtDateYearly);

    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = 85;
    gridData2.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(txtDateYearly, gridData2);

    BButton btnCalenderY = new BButton(_calendarImg);
    btnCalenderY.setButtonStyle(BButtonStyle.toolBar);
    // The button triggers the showCalendarYearly action, which is handled by doShowCalendarYearly.
    linkTo(btnCalenderY, BButton.actionPerformed, showCalendarYearly);

    pane4GB.add(null, btnCalenderY);

    BCBusGridData gridData3 = new BCBusGridData(34);
    gridData3.widthHint = 25;
    gridData3.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(btnCalenderY, gridData3);

    BLabel label2 = new BLabel(BCBusLexicon.WEEK_RANGE);
    label2.setHalign(BHalign.left);
    pane4GB.add(null, label2);

    BCBusGridData gridData4 = new BCBusGridData(34);
    gridData4.widthHint = 62;
    gridData4.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(label2, gridData4);
    label3.setForeground(WHITE_COLOR);
  
    // Offers 1 to 12 weeks. The selected index plus one becomes the week range given to
    // BCBusTableModel, so index 0 shows 7 rows and index 11 shows 84 rows.
    lstYearlyWeekRange = new BListDropDown();
    lstYearlyWeekRange.getList().removeAllItems();
    for (int index = 1; index <= 12; index++)
      lstYearlyWeekRange.getList().addItem(Integer.toString(index));
    
    // Index 0 matches the initial value of oldYearlyWeekRange set in init, so the week range
    // subscriber does not treat this selection as a change.
    lstYearlyWeekRange.setSelectedIndex(0);
    pane4GB.add(null, lstYearlyWeekRange);   

    BCBusGridData gridData5 = new BCBusGridData(34);
    gridData5.widthHint = 40;
    gridData5.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(lstYearlyWeekRange, gridData5);
  }

  /**
   * Creates the grid that holds the yearly table under the child name "cBusMain".
   */
  protected void createGpYearlyContent(BCBusGridBox gridBox)
  {
    gpYearly = new BBorderPane();
    gpYearly.setPadding(BInsets.make(0, 0, 0, 0));

    gpYearlyContent = new BCBusGridBox();
    gpYearlyContent.numColumns = 1;
    gpYearlyContent.horizontalSpacing = 5;
    gpYearlyContent.verticalSpacing = 2;
    gpYearly.setContent(gpYearlyContent);
    gridBox.add(null, gpYearly);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = TPAGE_CONTENT_WIDTH;
    gridData.heightHint = TPAGE_CONTENT_HEIGHT;
    gridBox.setConstraint(gpYearly, gridData);
  }

  /**
   * Holiday page: an enable checkbox row, then gpHolidayContent, which loadHolidayScheduleTabPage
   * fills with one row per holiday entry.
   */
  protected void createTPageHoliday(BTabbedPane tabbedPane)
  {
    tPageHoliday = new BLabelPane();
    tabbedPane.add(null, tPageHoliday);

    BLabel label = new BLabel(BCBusLexicon.HOLIDAY_SCHEDULE);
    label.setForeground(WHITE_COLOR);
    tPageHoliday.setLabel(label);
    
    BBorderPane borderPane = new BBorderPane();
    tPageHoliday.setContent(borderPane);

    borderPane.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox gridBox = new BCBusGridBox();
    gridBox.numColumns = 1;
    gridBox.horizontalSpacing = 5;
    gridBox.verticalSpacing = 2;
    borderPane.setContent(gridBox);

    createHsPaneEnablePane(gridBox);
    createGpHolidayContent(gridBox);
  }

  protected void createHsPaneEnablePane(BCBusGridBox gridBox)
  {
    pane10 = new BBorderPane();
    pane10.setPadding(BInsets.make(2, 2, 2, 2));

    BCBusGridBox pane4GB = new BCBusGridBox();
    pane4GB.numColumns = 2;
    pane4GB.horizontalSpacing = 5;
    pane4GB.verticalSpacing = 2;
    pane10.setContent(pane4GB);
    gridBox.add(null, pane10);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = TPAGE_CONTENT_WIDTH;
    gridData.heightHint = STANDARD_HEIGHT;
    gridBox.setConstraint(pane10, gridData);

    // The checkbox shows and sets the active flag of the selected program's holiday schedule.
    // loadHolidayScheduleTabPage sets its state from the model.
    checkBoxHoliday = new BCheckBox("");
    pane4GB.add(null, checkBoxHoliday);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = 29;
    gridData1.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(checkBoxHoliday, gridData1);
    checkBoxHoliday.setForeground(WHITE_COLOR);
    
    (new WidgetSubscriber()
    {
      // Runs when the checkbox fires actionPerformed. It writes the new state into the selected
      // program's holiday schedule, rebuilds the Holiday and Overview pages (because the active
      // flag changes which schedule has priority), and marks the program and the view modified
      // only if the state really changed.
      public final void actionPerformed(BWidgetEvent value)
      {
        
        // The dropdown shows unescaped names, so the name is escaped back into a slot name to look
        // up the program in the working copy.
        BCBusTimeProgram timeProgram = (BCBusTimeProgram)scheduleDeviceExt.get( SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
        timeProgram.lease(Integer.MAX_VALUE);
        // The state before the change, kept so that toggling the box without a net change does not
        // enable save.
        boolean activated = timeProgram.getHolidaySchedule().getActive();
        timeProgram.getHolidaySchedule().setActive(checkBoxHoliday.isSelected());
        timeProgram.getHolidaySchedule().lease(1);
        
        boolean sel = checkBoxHoliday.getSelected();
        
        timeProgram.getHolidaySchedule().setActive(sel);       
        // Rebuilding the holiday page reloads holidayScheduleArray, which is empty while the
        // schedule is inactive.
        loadHolidayScheduleTabPage(timeProgram);  
        loadOverviewTabPage(timeProgram);
        // The modified flag is set only when the new state differs from the old one. Toggling from
        // false to true sets it, but setting the same value again does not.
        if(activated != checkBoxHoliday.isSelected())
        {
          setModified();
          timeProgram.setIsModified(true);
        }
      }
    }).subscribe(checkBoxHoliday);
    
    
    
    label7 = new BLabel(BCBusLexicon.ENABLE_HOLIDAY_SCHEDULE);
    label7.setHalign(BHalign.left);
    pane4GB.add(null, label7);

    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = 182;
    gridData2.heightHint = STANDARD_HINT_HEIGHT;
    pane4GB.setConstraint(label7, gridData2);
    label7.setForeground(WHITE_COLOR);
  }

  protected void createGpHolidayContent(BCBusGridBox gridBox)
  {
    gpHoliday = new BBorderPane();
    gpHoliday.setPadding(BInsets.make(0, 0, 0, 0));

    gpHolidayContent = new BCBusGridBox();
    gpHolidayContent.numColumns = 1;
    gpHolidayContent.horizontalSpacing = 5;
    gpHolidayContent.verticalSpacing = 2;
    gpHoliday.setContent(gpHolidayContent);
    gridBox.add(null, gpHoliday);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = TPAGE_CONTENT_WIDTH;
    gridData.heightHint = TPAGE_CONTENT_HEIGHT;
    gridBox.setConstraint(gpHoliday, gridData);
  }


  
  protected void createHolidayHeader1(BCBusGridBox gridBox)
  {
    pane1 = new BBorderPane();
    pane1.setPadding(BInsets.make(0, 0, 0, 0));
    pane1.setBorder(BBorder.DEFAULT);

    BEdgePane edgePane = new BEdgePane();
    pane1.setContent(edgePane);
    gridBox.add(null, pane1);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = HS_PAGE_COL1_WIDTH;
    gridData.heightHint = STANDARD_HEIGHT;
    gridBox.setConstraint(pane1, gridData);

    label8 = new BLabel(BCBusLexicon.HOLIDAY);
    label8.setBackground(BBrush.makeSolid(headingColor));
    label8.setHalign(BHalign.center);
    edgePane.setCenter(label8);
    label8.setForeground(WHITE_COLOR);
  }

  protected void createHolidayHeader2(BCBusGridBox gridBox)
  {
    pane5 = new BBorderPane();
    pane5.setPadding(BInsets.make(0, 0, 0, 0));
    pane5.setBorder(BBorder.DEFAULT);

    BEdgePane edgePane = new BEdgePane();
    pane5.setContent(edgePane);
    gridBox.add(null, pane5);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = HS_PAGE_COL2_WIDTH;
    gridData.heightHint = STANDARD_HEIGHT;
    gridBox.setConstraint(pane5, gridData);

    label9 = new BLabel(BCBusLexicon.DP_OVERRIDE);
    label9.setBackground(BBrush.makeSolid(headingColor));
    label9.setHalign(BHalign.center);
    edgePane.setCenter(label9);
    label9.setForeground(WHITE_COLOR);
  }

  protected void createHolidayHeader3(BCBusGridBox gridBox)
  {
    pane7 = new BBorderPane();
    pane7.setPadding(BInsets.make(0, 0, 0, 0));
    pane7.setBorder(BBorder.DEFAULT);

    BEdgePane edgePane = new BEdgePane();
    pane7.setContent(edgePane);
    gridBox.add(null, pane7);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = HS_PAGE_COL3_WIDTH;
    gridData.heightHint = STANDARD_HEIGHT;
    gridBox.setConstraint(pane7, gridData);

    label10 = new BLabel(BCBusLexicon.DATE);
    label10.setBackground(BBrush.makeSolid(headingColor));
    label10.setHalign(BHalign.center);
    edgePane.setCenter(label10);
    label10.setForeground(WHITE_COLOR);
  }

  protected void createHsNamePane(BCBusGridBox gridBox,
      BCBusHolidayScheduleEntry scheduleEntry)
  {
    pane9 = new BBorderPane();
    pane9.setPadding(BInsets.make(0, 0, 0, 0));
    pane9.setBorder(BBorder.DEFAULT);

    BEdgePane edgePane = new BEdgePane();
    pane9.setContent(edgePane);
    gridBox.add(null, pane9);

    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = HS_PAGE_COL1_WIDTH;
    gridData.heightHint = STANDARD_HEIGHT;
    gridBox.setConstraint(pane9, gridData);

    label11 = new BLabel(scheduleEntry.getHolidayEnum().toString());
    label11.setHalign(BHalign.center);
    edgePane.setCenter(label11);
    label11.setForeground(WHITE_COLOR);
  }

  /**
   * Register event listeners
   */
  public void subscribeWidgets()
  {
    (new WidgetSubscriber()
    {
      // Reacts to a new time program selection. Index 0 ("<All>") shows only the combined
      // overview, and any other index rebuilds every tab page for that program.
      public final void modified(BWidgetEvent value)
      {       
        // need to remove all controls(except the controls in tab control which always stay same) from tab pages and add new.
        if(lstTimeProgram.getSelectedIndex() != oldTimeProgramIndex)
        {
          // Storing the new index first means that a later modified event for the same selection
          // fails the comparison above and does nothing.
          oldTimeProgramIndex = lstTimeProgram.getSelectedIndex();
          
          if(lstTimeProgram.getSelectedIndex() == 0)
          {
            // Now load Overview page Content
            loadOverviewTabPage(null);
            // With "<All>" selected, the view switches to the Overview tab, because the other
            // pages are cleared for index 0.
            tabbedPane.selectLabelPane(tPageOverview);
          } 
          else
          {
            // Search for the selected TimeProgram and recreate all pages.
            BCBusTimeProgram timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
                SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
            // Leases with the largest depth so the program's nested schedules are loaded before
            // the pages read them.
            timeProgram.lease(Integer.MAX_VALUE);
            loadProgramViewTabPages(timeProgram);          
          }//end of else
        }
      }
    }).subscribe(lstTimeProgram);
    
    // These widgets exist only on a time program view, so these subscriptions are skipped for the
    // device extension.
    if(getCurrentValue() instanceof BCBusTimeProgram)
    {
      (new WidgetSubscriber()
      {
        // Picking another daily schedule rebuilds only the Daily page. loadDailyScheduleTabPage
        // keeps the user's selection because it is no longer null.
        public final void modified(BWidgetEvent value)
        {       
          // This assumes that a program is selected. With "<All>" selected,
          // loadDailyScheduleTabPage returns before it uses the selection.
          BCBusTimeProgram timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
              SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
          timeProgram.lease(Integer.MAX_VALUE);
          loadDailyScheduleTabPage(timeProgram);          
        }
      }).subscribe(lstDailyScheduleDS);
      
      (new WidgetSubscriber()
      {
        public final void modified(BWidgetEvent value)
        {       
          // Reloads only when the index really changed, which prevents a reload loop from
          // selection events fired during a rebuild.
          if(lstYearlyWeekRange.getSelectedIndex()!=oldYearlyWeekRange )
          {
            oldYearlyWeekRange = lstYearlyWeekRange.getSelectedIndex();
            BCBusTimeProgram timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
                SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
              timeProgram.lease(Integer.MAX_VALUE);
              loadYearlyScheduleTabPage(timeProgram);
              // Changing the week range marks the program and the view modified, even though only
              // the displayed range changed.
              setModified();
              timeProgram.setIsModified(true);
          }
        }
      }).subscribe(lstYearlyWeekRange);
    }
  }
  
 

  /**
   * Command Handler, to execute when Refresh Command activated.
   */
  public void pressRefreshCommand()
  {    
    // An enabled save button means there are unsaved edits. The user is asked to confirm, and a
    // dialog result of 8 abandons the refresh.
    if(btnSave.getEnabled())
    {
      int chooseOption = BDialog.open(this, BCBusLexicon.DISCARD_CHANGES, BCBusLexicon.DISCARD_CHANGES_CONFIRM, 12);
      if(chooseOption == 8)
      {
        return;
      }
    }
    
    // Forces a full read from the device before the view is rebuilt from originalObject.
    readTimePrograms(true);
       
    // Because initialScheduleDeviceExt is already set, this goes to the else branch of
    // doLoadValue, and reloadView rebuilds the working copy.
    loadValue(originalObject,null);
  }
  
  /**
   * Starts the device's read job and blocks until it finishes, keeping the shell marked busy
   * meanwhile. It does nothing before doLoadValue has found the device.
   */
  private void readTimePrograms(boolean forceLoadForOldCtrlFirmware)
  {
    if(device==null)
    {
      return;
    }

    BWbShell shell = BWbShell.getWbShell(this);
    shell.enterBusy();

    try
    {
      // The flag is passed on to the device job, which handles the forced-load case for older
      // controller firmware. doLoadValue passes false and refresh passes true.
      device.submitReadTimeProgramsJob(BBoolean.make(forceLoadForOldCtrlFirmware));
      // Polls the job every 2000 ms until it reports that it is no longer alive. An exception
      // during the wait ends the loop, and exitBusy still runs afterwards.
      while( device.isReadTimeProgramsJobAlive().getBoolean() )
      {
        Thread.sleep(2000L);
      }
    }
    catch( Exception ex ) {}
    
    shell.exitBusy();
  }
  
  /**
   * Command Handler, to execute when Save Command activated.
   */
  public void pressSaveCommand()
  {
    // saveValue runs doSaveValue, which writes the modified programs. reloadView then rebuilds the
    // working copy from the saved extension and disables save.
    try
    {
      saveValue(getCurrentValue(), null);      
      // Any exception from saving skips the reload, so the view and its enabled save button stay
      // as they were.
      reloadView(nTabPage);
    }
    catch( Exception ex)
    {     
    }

  }
  
  
  /**
   * Persists every program in the working copy whose modified flag is set. Each program is copied
   * into the original extension, a device write job is submitted, and then the flag is cleared.
   * Unmodified programs are not touched.
   */
  private void saveTimePrograms()
  {
    // getChildren collects the direct children of the given type. The null check covers a working
    // copy without any programs.
    BCBusTimeProgram[] timePrograms = (BCBusTimeProgram[])scheduleDeviceExt.getChildren(BCBusTimeProgram.class);
    if( timePrograms==null )
    {
      return; 
    }
    
    for( BCBusTimeProgram tp : timePrograms )
    {
      if( tp.getIsModified() )
      {
        String tpName = tp.getName();
        try
        {          
          // Leasing the program makes its slots current before it is handed to saveTimeProgram.
          tp.lease( 1 );
          // Copies the edited program into the original extension under the same slot name. Only
          // after this step does a device write see the change.
          initialScheduleDeviceExt.saveTimeProgram(tpName, tp);        
          submitWriteJob(tpName);
          // The flag is cleared only after both steps succeed. If either throws, the program stays
          // flagged, is logged, and is retried on the next save.
          tp.setIsModified(false);
        }
        catch( Exception ex )
        {
          // The error is logged and the loop continues with the remaining programs.
          CBusConsts.error("BCBusTimeProgramView.saveTimePrograms time program '"+tpName+"', exc: '"+ex+"'", 1);
        }
      }
    }
    
  }

  /**
   * Waits until any write job already running on the device has finished, then submits a new job
   * for this program. The device job receives the unescaped program name.
   */
  private void submitWriteJob(String tpName)
  {
    BWbShell shell = BWbShell.getWbShell(this);
    shell.enterBusy();
    
    // Polls every 2000 ms. An exception only interrupts the current sleep, so the loop keeps
    // waiting until the job is no longer alive.
    while( device.isWriteTimeProgramsJobAlive().getBoolean() )
    {
      try
      {
        Thread.sleep(2000L);
      }
      catch( Exception ex ) {}
    }
    
    device.submitWriteTimeProgramsJob(BString.make(SlotPath.unescape(tpName)));
    shell.exitBusy();
  }

  /**
   * to save the entered data in model while Daily Schedule tab page to modify switchpoints
   * 
   * @param pointDaySchedule
   * @param dailySchedule
   */
  public void saveDailySchedule(BCBusPointDaySchedule pointDaySchedule,
      BCBusDailySchedule dailySchedule)
  {
    // Turns a point's edited time schedules back into switch points in the daily schedule. Both
    // arguments are required, and nothing changes when either is null.
    if (pointDaySchedule == null || dailySchedule == null)
      return;

    dailySchedule.lease();
    pointDaySchedule.lease();

    // Only the two modified status ordinals (1 and 2) rebuild switch points. Any other status
    // leaves the daily schedule as it is.
    switch (pointDaySchedule.getModifiedStatus().getOrdinal())
    {
      case 1:
      case 2:
        // remove the previous switch points of this point
        BCBusSwitchPoint[] switchPoints = getSwitchPointsByTypeAndIndex(
            dailySchedule, pointDaySchedule.getPointType(),
            pointDaySchedule.getPointIndex());
        // Removes every existing switch point of this point type and index first, so the rebuilt
        // set fully replaces the old one rather than merging with it. A failed removal is printed
        // and the loop continues.
        if (switchPoints != null && switchPoints.length > 0)
        {
          for (int q = 0; q < switchPoints.length; q++)
          {
            try
            {
              dailySchedule.remove(SlotPath.escape(switchPoints[q].getIdentifier()));
            }
            catch( Exception ex )
            {
              ex.printStackTrace();
            }
          }
        }

        // The time schedules come back in order, and each one becomes one switch point with the
        // same start, finish and optimisation settings.
        BCBusTimeSchedule[] timeSchedules = pointDaySchedule
            .getTimeSchedulesInOrder();
        if (timeSchedules == null || timeSchedules.length < 0)
          return;

        for (int index = 0; index < timeSchedules.length; index++)
        {
          BCBusTimeSchedule timeSchedule = timeSchedules[index];
          BCBusSwitchPoint switchPoint = new BCBusSwitchPoint();

          switchPoint.setPointType(pointDaySchedule.getPointType());
          switchPoint.setPointIndex(pointDaySchedule.getPointIndex());
          switchPoint.setTime(timeSchedule.getStart());
          switchPoint.setFinishTime(timeSchedule.getFinish());
          switchPoint.setOptimized(timeSchedule.getOptimization());
          // check it is digital then get States and set value
          // by matching string
          if (CBusUtil.isDigitalPntType(switchPoint.getPointType()))
          {
            // A digital point stores the index of its state text. The state texts come from the
            // usable point that has the same type and index in the selected program.
            BCBusScheduleUsablePoint usablePoint = getUsablePointByTypeAndIndex(
                getTimeProgram(), pointDaySchedule);
            String[] states = CBusUtil.getStateTexts(usablePoint
                .getPointUnitDigital());
            String valueWeField = timeSchedule.getEffectiveValue()
                .getValueValue().toString();
            // A case-insensitive text match picks the index, and no match falls back to 0. For
            // example, with states {"Off", "On"} and the value "on", the stored value is 1.
            int ivalue = 0;
            for (int i = 0; i < states.length; i++)
            {
              if (states[i].equalsIgnoreCase(valueWeField))
              {
                ivalue = i;
                break;
              }
            }
            switchPoint.setValue(ivalue);
          }
          else
          {
            // If it is not digital then set value field
            String vValue = timeSchedule.getEffectiveValue().getValueValue()
                .toString();
            // Analog values are parsed from their text, so a value that is not numeric throws
            // NumberFormatException out of this method.
            switchPoint.setValue(Float.parseFloat(vValue));
          }
          // assign the switchpoint to schedule entry
          try
          {
            // Removes any switch point whose identifier matches the new one, so adding it cannot
            // clash with an existing slot name.
            if( dailySchedule.get(SlotPath.escape(switchPoint.getIdentifier()))!=null )
            {
              dailySchedule.remove(SlotPath.escape(switchPoint.getIdentifier()));
            }
          }
          catch( Exception ex )
          {
            ex.printStackTrace();
          }
          dailySchedule.addSwitchPoint(switchPoint);
        }// end of for
        // Resetting the status stops a later call from rebuilding this point again until it is
        // edited once more.
        pointDaySchedule
            .setModifiedStatus(BCBusScheduleStatusEnum.unchanged);
        break;
      default:
        break;
    }// end of switch

  }


  // End of schedule tab page function
   
  public void pressNewDailySchedule()
  {    
    // Opens the new daily schedule dialogue with the program and daily schedule dropdowns, so it
    // can tell which program to add the schedule to.
    BCBusNewDailyScheduleDialogue.open(this, scheduleDeviceExt, 
        lstTimeProgram, lstDailyScheduleDS, getShell(), BCBusLexicon.NEW_DAILY_SCHEDULE, true);
  }

  
  /**
   * Copying switch points needs a selected daily schedule as the source and at least one other
   * schedule as the target. The two message branches cover no selection and a single schedule.
   */
  public void pressLoadCopySP()
  {
    Object selected = lstDailyScheduleDS.getSelectedItem();

    if(selected == null)
    {
      BDialog.message(getShell(), BCBusLexicon.MESSAGE_CANNOT_COPY_SP, BCBusLexicon.MESSAGE_NO_DS_SELECTED);
    } 
    else if (lstDailyScheduleDS.getList().getItemCount() > 1)
    {
      BCBusCopySwitchPointsDialogue.open(this, scheduleDeviceExt, 
          lstTimeProgram, lstDailyScheduleDS, getShell(), BCBusLexicon.COPY_SWITCH_POINTS_TITLE, true);
    } 
    else
    {
      BDialog.message(getShell(), BCBusLexicon.MESSAGE_CANNOT_COPY_SP, BCBusLexicon.MESSAGE_SINGLE_DS_EXISTS);
    }
  }

  /**
   * Editing requires a selected daily schedule. Otherwise a message explains why nothing opens.
   */
  public void pressEditDS()
  {
    Object selected = lstDailyScheduleDS.getSelectedItem();

    if( selected == null )
    {
      BDialog.message(getShell(), BCBusLexicon.MESSAGE_CANNOT_EDIT_DS, BCBusLexicon.MESSAGE_NO_DS_TO_EDIT);
    }
    else
    {
      BCBusEditDailyScheduleDialogue.open(this, scheduleDeviceExt, 
          lstTimeProgram, lstDailyScheduleDS, getShell(), BCBusLexicon.EDIT_DAILY_SCHEDULE, true);
    }
  }

  /**
   * The data point editor works on a single program, so "<All>" at index 0 is rejected with a
   * message.
   */
  public void pressEditDP()
  {
    if (lstTimeProgram.getSelectedIndex() == 0)
    {
      BDialog.message(null, BCBusLexicon.MESSAGE_SELECT_TP);
      return;
    }
    
    // Looks up the selected program in the working copy, so edits in the dialogue stay unsaved
    // until the user presses save.
    BCBusTimeProgram timeProgram = (BCBusTimeProgram)scheduleDeviceExt.get(SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
    BCBusEditDataPointsDialogue.open(this, timeProgram, getShell(), BCBusLexicon.EDIT_DATA_POINTS, true);
  }

  /**
   * Deletes the selected daily schedule from the selected program, after checking that no weekly,
   * yearly or holiday entry refers to it and after the user confirms.
   */
  public void pressDeleteDS() throws Exception
  {
    BCBusTimeProgram timeProgram = (BCBusTimeProgram)scheduleDeviceExt.get(SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
    // The reference check runs before the confirmation, so a schedule that is still in use is
    // rejected before the user is asked.
    String item = lstDailyScheduleDS.getSelectedItem().toString();
    // Check item is referenced in other schedule
    if( checkReferencesSchedules(timeProgram,item) )
    {
      BDialog.message(null, BCBusLexicon.MESSAGE_CANNOT_DELETE_DS);
      return;
    }
    
    // Only a dialog result of 4 goes on to delete. Any other answer leaves the program unchanged.
    int chooseOption = BDialog.open(this, BCBusLexicon.DELETE_DAILY_SCHEDULE, BCBusLexicon.DELETE_DS_CONFIRM, 12);

    if (chooseOption == 4)
    {
      // The dropdown shows unescaped names, so the name is escaped back to find the slot in the
      // program's daily schedule vector.
      BVector dailySchedules = timeProgram.getDailySchedules(); 
      dailySchedules.remove(SlotPath.escape(item));
      // Rebuilds all pages so that the dropdowns and editors no longer show the removed schedule,
      // then flags the program and the view modified.
      loadProgramViewTabPages(timeProgram);
      
      timeProgram.setIsModified(true);
      this.setModified();
    }   
  }

  
  /////////////////////////////////////////////////////////////////////////////////////////
  // Below functions are for checking references of daily schedule where exist
  ///////////////////////////////////////////////////////////////////////////////////////
  public boolean checkReferencesSchedules(BCBusTimeProgram timeProgram, String dsName)
  {
    // Delegates to the program, which checks references across all of its schedules. The three
    // methods below check the weekly, yearly and holiday schedules individually.
    return timeProgram.checkReferencesSchedules(dsName);
  }
  
  public boolean checkReferencesInWeekly(BCBusTimeProgram timeProgram, String dsName)
  {
    return timeProgram.checkReferencesInWeekly(dsName);
  }
  
  public boolean checkReferencesInYearly(BCBusTimeProgram timeProgram, String dsName)
  {
    return timeProgram.checkReferencesInYearly(dsName);
  }
  
  public boolean checkReferencesInHoliday(BCBusTimeProgram timeProgram, String dsName)
  {
    return timeProgram.checkReferencesInHoliday(dsName);
  }

  ///////////////////////////////////////////////////////////////////
  // End of Delete Daily Schedule methods
  ///////////////////////////////////////////////////////////////////
  
  public void showContent()
  {
    // Puts the main scroll pane back as the view content, for example after another widget
    // temporarily took its place.
    setContent(mainScrollPane);
  }
  
  /**
   * On the first call it builds the UI, finds the device, reads the programs, and loads a full
   * working copy of the device's schedule extension. It then fills the program list, prepares the
   * point day schedules, and links setModified to the save-enabling handler. Any later call only
   * rebuilds the working copy through reloadView.
   */
  @Override
  public void doLoadValue(BObject obj, Context cx)
  {
    // initialScheduleDeviceExt is set only in the first branch, so it marks whether init has
    // already run.
    if(initialScheduleDeviceExt==null)
    {
      init();
      
      if(obj instanceof BCBusTimeProgram )
      {
        // A time program sits two levels below the device (device → extension → program), while an
        // extension is a direct child of the device.
        device = (BCBusDevice)( (BCBusTimeProgram)obj ).getParent().getParent();
      }
      else
      {
        device = (BCBusDevice)( (BCBusScheduleDeviceExt)obj ).getParent();
      }

      // Reads programs without forcing, and it must run before getSchedules so that the extension
      // already holds what the device reports.
      readTimePrograms(false);
      initialScheduleDeviceExt = device.getSchedules();
      
      // Kept so that refresh can reload the original value after rereading the device.
      originalObject = obj;
      // All editing happens on this full copy. saveTimePrograms writes modified programs back into
      // initialScheduleDeviceExt.
      scheduleDeviceExt = (BCBusScheduleDeviceExt)initialScheduleDeviceExt.newCopy(true);
      // The superclass receives the copy's matching program or the copy itself, so the view's
      // current value never refers to the original extension.
      BObject workingCopyObject = getWorkingCopyObject( obj );
      
      try
      {
        super.doLoadValue(workingCopyObject, cx);
      }
      catch( Exception ex )
      {
        ex.printStackTrace();
      }
 
      // Fills the selector with "<All>" at index 0 and then the unescaped program names, in child
      // order. Selector index i therefore matches program i - 1.
      BCBusTimeProgram[] timePrograms = (BCBusTimeProgram[])scheduleDeviceExt.getChildren(BCBusTimeProgram.class);
      lstTimeProgram.getList().removeAllItems();
      lstTimeProgram.getList().addItem("<All>");
      for( int index = 0; index < timePrograms.length; index++ )
      {
        if(timePrograms[index]==null)
          continue;

        // A shallow lease is enough here, because only the name is read.
        timePrograms[index].lease(1);
        lstTimeProgram.getList().addItem(SlotPath.unescape(timePrograms[index].getName()));
      }
     
      // Select the default timeprogram from device Ext
      if(obj instanceof BCBusTimeProgram)
      {
        // Preselects the program the view was opened on and records its index as the baseline, so
        // the selection subscriber does not fire a redundant reload.
        String tpName = ((BCBusTimeProgram)obj).getName();
        lstTimeProgram.setSelectedItem(SlotPath.unescape(tpName));
        oldTimeProgramIndex =  lstTimeProgram.getSelectedIndex();
        
        
        // Finds the matching program in the copy by slot name, keeps it as currentTP, and loads
        // the point day schedules of each of its daily schedules.
        for( int index = 0; index < timePrograms.length; index++ )
        {
          if( timePrograms[index].getName().equals(tpName) )
          {
            currentTP = timePrograms[index];
            currentTP.loadSlots();
            currentTP.lease(1);
            BCBusDailySchedule[] dailySchedules = getDailySchedules(currentTP);
            if(dailySchedules != null && dailySchedules.length > 0)
            {
              for( int q = 0; q < dailySchedules.length; q++ )
              {
                loadPointDaySchedules(dailySchedules[q]);
              }
            }// end of for
          }
        }
      }
      else
      {
        // oldTimeProgramIndex is still 0 from init, so the device extension view opens on "<All>",
        // and editing data points is disabled.
        lstTimeProgram.setSelectedIndex(oldTimeProgramIndex);
        oldTimeProgramIndex =  lstTimeProgram.getSelectedIndex();
        btnEdp.setEnabled(false);
        // Prepares the point day schedules of every program, because the combined overview shows
        // them all.
        if(timePrograms != null && timePrograms.length > 0)
        {
          for( int index = 0; index < timePrograms.length; index++ )
          {
            BCBusTimeProgram timeProgram = timePrograms[index];
            timeProgram.lease(1);
            BCBusDailySchedule[] dailySchedules = getDailySchedules(timeProgram);
            if(dailySchedules != null && dailySchedules.length > 0 )
            {
                for( int q = 0; q < dailySchedules.length; q++ )
                {
                  loadPointDaySchedules(dailySchedules[q]);
                }
            }// end of for
          }
        }
      }
      
      setContent(mainScrollPane);
      // disable save command
      saveCommand.setEnabled(false);
      // Only the "<All>" case loads the overview here. A preselected single program has its pages
      // loaded by the selection subscriber when the dropdown reports the change.
      if(lstTimeProgram.getSelectedIndex() == 0)
      {
        // Now load Overview page Content
        loadOverviewTabPage(null);
        tabbedPane.selectLabelPane(tPageOverview);
      }
    
      // After this link, every setModified call on the view runs doSetModifiedHandler and enables
      // the save command.
      linkTo(this, setModified, setModifiedHandler);
    }
    else
    {
      // The later path rebuilds the working copy from the original extension and restores the
      // current selection.
      reloadView(nTabPage);
    }
  }
  
  /**
   * Maps the loaded value to its counterpart in the working copy: the program with the same slot
   * name, or the copied extension itself. It returns null when no program in the copy has that
   * name.
   */
  private BObject getWorkingCopyObject(BObject object)
  {
    if(object instanceof BCBusTimeProgram)
    {
      String tpName = ((BCBusTimeProgram)object).getName();
      BCBusTimeProgram[] timePrograms = (BCBusTimeProgram[])scheduleDeviceExt.getChildren(BCBusTimeProgram.class);
      
      
      for(BCBusTimeProgram tp : timePrograms)
      {
        if(tp.getName().equals(tpName))
        {
          return tp;
        }
      }
      
      return null;
    }

    return scheduleDeviceExt;
  }

  /**
   * Called through saveValue. It writes every modified program back and to the device, then
   * returns the object unchanged.
   */
  protected BObject doSaveValue(BObject obj, Context cx) throws Exception
  {
    saveTimePrograms();
    
    return obj;
  }
  
  /**
   * enable the save button when the value changed
   * 
   * @param ev
   * @param x
   */
  public void doSetModifiedHandler(BWidgetEvent ev, Context x)
  {
    // This is the target of the setModified link made in doLoadValue, so every edit enables the
    // save command.
    saveCommand.setEnabled(true);
  }

  /**
   * Outer scroll pane around bodyPane. init sets it as the view content, and doLoadValue and
   * showContent set it again.
   */
  BScrollPane mainScrollPane;
  /**
   * reload the data from a fresh copy of the schedule device extension
   * 
   * @param tabPage
   */
  public void reloadView(int tabPage)
  {
    // Throws away all unsaved edits by replacing the working copy with a new full copy of the
    // original extension.
    scheduleDeviceExt = (BCBusScheduleDeviceExt)initialScheduleDeviceExt.newCopy(true);
    
    BCBusTimeProgram[] timePrograms = (BCBusTimeProgram[])scheduleDeviceExt.getChildren(BCBusTimeProgram.class);
    // With no programs there is nothing to rebuild, and the save command keeps its current state.
    if(timePrograms==null || timePrograms.length==0)
      return;

    if(timePrograms.length > 0 )
    {
      for( int index = 0; index < timePrograms.length; index++ )
      {
        BCBusTimeProgram timeProgram = timePrograms[index];
        timeProgram.lease(1);
        
        BCBusDailySchedule[] dailySchedules = getDailySchedules(timeProgram);
        
        if(dailySchedules != null && dailySchedules.length > 0 )
        {
            for( int jindex = 0; jindex < dailySchedules.length; jindex++ )
            {
              loadPointDaySchedules(dailySchedules[jindex]);
            }
        }// end of for
      }
    }
    
    // Keeps the user's current selection and makes it the new baseline, then rebuilds either the
    // combined overview or every page of the selected program.
    oldTimeProgramIndex = lstTimeProgram.getSelectedIndex();
    if(lstTimeProgram.getSelectedIndex()==0)
    {
      // Now load Overview page Content
      loadOverviewTabPage(null);
      tabbedPane.selectLabelPane(tPageOverview);
    }
    else
    {
      // Looks the program up in the new copy by escaped name, because references into the old copy
      // are no longer valid.
      BCBusTimeProgram timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
          SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));      
      timeProgram.lease(Integer.MAX_VALUE);
      loadProgramViewTabPages(timeProgram);
    }
    // disable save command
    saveCommand.setEnabled(false);
  }

  
  /**
   * to load data points of daily schedule
   * 
   * @param dailySchedule
   */
  public void loadPointDaySchedules(BCBusDailySchedule dailySchedule)
  {
    // A daily schedule sits two levels below its program, and the program is passed on so the
    // schedule can resolve its points.
    BCBusTimeProgram timeProgram = (BCBusTimeProgram)dailySchedule.getParent().getParent();
    dailySchedule.loadPointDaySchedules(timeProgram);
  }
  
  
  /**
   * Rebuilds the program selector from the given extension and resets the selection to "<All>".
   * Unlike doLoadValue, it adds the escaped slot names to the list.
   */
  public void fillDataInTpStructure(BCBusScheduleDeviceExt devExt)
  {
    if(devExt == null)
      return;
    
    BCBusTimeProgram[] timePrograms = (BCBusTimeProgram[])devExt.getChildren(BCBusTimeProgram.class);
    lstTimeProgram.getList().removeAllItems();
    lstTimeProgram.getList().addItem("<All>");
    for( int j = 0; j < timePrograms.length; j++ )
    {
      if(timePrograms[j]==null)
        continue;
      timePrograms[j].lease(1);
      lstTimeProgram.getList().addItem(SlotPath.escape(timePrograms[j].getName()));
    }
    lstTimeProgram.setSelectedIndex(0);
    oldTimeProgramIndex = lstTimeProgram.getSelectedIndex();
  }
  
 /**
  * Works out which schedule source (holiday, yearly or weekly) governs the program on the overview
  * date, and stores both the enum and a display text on the program. It returns Illegal when there
  * is no program or working copy, or when the extension cannot decide.
  */
 private final BCBusTimeProgramScheduleSourceEnum calculateTimeProgramPrioritySchedule(BCBusTimeProgram timeProgram)
 {
   if ((timeProgram == null) || (scheduleDeviceExt == null))
   {
     return BCBusTimeProgramScheduleSourceEnum.Illegal;
   }
   
   CBusConsts.trace("calling calculateTimeProgramPrioritySchedule", 1);
   
   // Always uses the overview date, even when called while the Daily page is being built.
   BAbsTime absTime = CBusUtil.readStringAsTime(txtDateOverview.getText().trim());
   BDate date = absTime.getDate();
   BCBusTimeProgramScheduleSourceEnum sourcePrio = scheduleDeviceExt.calculateTimeProgramPrioritySchedule(date, timeProgram);
   if (sourcePrio == null || sourcePrio == BCBusTimeProgramScheduleSourceEnum.Illegal)
   {
       return BCBusTimeProgramScheduleSourceEnum.Illegal;
   }
    
   // The program carries the result, so later getPointDaySchedules calls on it can show which
   // source applies.
   timeProgram.setSourcePrio(sourcePrio);
    
   // Holiday and Yearly get their own texts, and every other non-Illegal source is labelled as
   // weekly.
   if (sourcePrio == BCBusTimeProgramScheduleSourceEnum.Holiday)
   {
      timeProgram.setSourceFrom(BCBusLexicon.HOLIDAY_PROG);
      CBusConsts.trace("Holiday Schedule is Top priority", 1);
   }
   else if (sourcePrio == BCBusTimeProgramScheduleSourceEnum.Yearly)
   {
      timeProgram.setSourceFrom(BCBusLexicon.YEARLY_PROG);
      CBusConsts.trace("Yearly Schedule is Top priority", 1);
   }
   else
   {
     timeProgram.setSourceFrom(BCBusLexicon.WEEKLY_PROG);
     CBusConsts.trace("Weekly Schedule is Top priority", 1);
   }
   timeProgram.lease(1);
  return sourcePrio;
 }
  
 
 /**
  * Rebuilds every page for one program. Overview comes first and yearly last, so nTabPage ends as
  * YEARLY. With a null program only the overview is rebuilt.
  */
 public void loadProgramViewTabPages(BCBusTimeProgram timeProgram)
 {
   // Now load Overview page Content
   loadOverviewTabPage(timeProgram);
   
   // Now load Daily Schedule tab page Content
   if(timeProgram != null)
   {
     loadDailyScheduleTabPage(timeProgram);
      // Now load Weekly Schedule tab page Content
     loadWeeklyScheduleTabPage(timeProgram);
      // Now load Holiday Schedule tab page Content
     loadHolidayScheduleTabPage(timeProgram);
   
     // Now load Yearly Schedule tab page Content
     loadYearlyScheduleTabPage(timeProgram); 
   }
 }
  
  /**
   * Builds the overview for the date in txtDateOverview. With "<All>" selected it covers every
   * program returned by checkForTpConfigDisplayFlag, and otherwise only the selected program. The
   * previous content under "cBusOverView" is replaced.
   */
  public void loadOverviewTabPage(BCBusTimeProgram timeProgram)
  {
    CBusConsts.trace("loadOverviewTabPage: timeProgram = "+timeProgram, 1);
    // Each load method records its page in nTabPage, which is later passed to reloadView.
    nTabPage = OVERVIEW;
    BCBusTimeProgram[] tmpTimePrograms = null;
    BCBusPointDaySchedule[] pointDaySchedules = null;
    if(lstTimeProgram.getSelectedIndex() == 0)
    {
      // For the combined view, the extension decides which programs to include, and the argument
      // is the program passed by the caller, which may be null.
      tmpTimePrograms = checkForTpConfigDisplayFlag(timeProgram);
      CBusConsts.trace("#### no selection: number of timePrograms: "+(tmpTimePrograms==null ? 0 : tmpTimePrograms.length), 1);
    }
    else
    {
      // Callers may pass null, and then the selected program is looked up and deep-leased from the
      // working copy.
      if(timeProgram == null)
      {
        timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
        timeProgram.lease(Integer.MAX_VALUE);
      }

      tmpTimePrograms = new BCBusTimeProgram[1];
      tmpTimePrograms[0] = timeProgram;
      
      CBusConsts.trace("#### selected time program: number of timePrograms: "+tmpTimePrograms.length, 1);
           
      // The point day schedules of each daily schedule are loaded before they are collected below.
      BCBusDailySchedule[] dailySchedules = getDailySchedules(tmpTimePrograms[0]);
      CBusConsts.trace("#### selected time program: number of dailySchedules: "+(dailySchedules==null ? 0 : dailySchedules.length), 1);
      
      if(dailySchedules!=null && dailySchedules.length > 0)
      {
        for( int k = 0; k < dailySchedules.length; k++ )
        {
          loadPointDaySchedules(dailySchedules[k]);
        }
      }// end of for

    }
    // With no programs to show, pointDaySchedules stays null and the "no data points" label is
    // shown instead of an editor.
    if(tmpTimePrograms != null && tmpTimePrograms.length > 0)
      pointDaySchedules = getPointDaySchedules(tmpTimePrograms, OVERVIEW);
    

    // A single-column grid inside a scroll pane, so a long list of points scrolls inside the
    // fixed-size page.
    BGridPane DPScheduleGrid = new BGridPane(1);
    
    BBorderPane contentPane = null;
    CBusConsts.trace("#### Number of columns will be "+(pointDaySchedules==null ? 0 : pointDaySchedules.length), 1);
    if(pointDaySchedules != null && pointDaySchedules.length > 0)
    {
      for(int i=0; i < pointDaySchedules.length; i++)
      {
        BCBusTimeSchedule[] timeSchedules = pointDaySchedules[i].getTimeSchedulesInOrder();

        CBusConsts.trace("timeSchedules.length = "+timeSchedules.length, 1);
      }
   
      // One editor shows the points of all included programs, and each program's schedules are
      // passed in through setDaySchedule.
      BCBusDayEditor dayBoxView = new BCBusDayEditor(timeProgram, this, pointDaySchedules, OVERVIEW);      
      for( int k = 0; k < tmpTimePrograms.length; k++ )
      {
        dayBoxView.setDaySchedule(tmpTimePrograms[k], pointDaySchedules);
      }
      contentPane = new BBorderPane(dayBoxView , 2, 2, 2, 2);
    } 
    else
    {
      contentPane = new BBorderPane(new BLabel(BCBusLexicon.NO_DATA_POINTS), 2, 2, 2, 2);      
    }
    DPScheduleGrid.add(null, new BBorderPane(contentPane , 0,0,0,0));
    DPScheduleGrid.setColumnAlign( BHalign.fill );
    DPScheduleGrid.setValign(BValign.top);
    DPScheduleGrid.setHalign(BHalign.left);

    BScrollPane scrpane = new BScrollPane();
    scrpane.setContent(DPScheduleGrid);
    contentPane = new BBorderPane();
    contentPane.setContent(scrpane);
  
    // Child names must be unique within a component, so the previous overview is removed before
    // the new one is added under the same name.
    if( gpOverviewContent.get("cBusOverView") != null )
    {
      gpOverviewContent.remove("cBusOverView");
    }
    gpOverviewContent.add("cBusOverView", contentPane);
    
    // The constraint has to be set after the add, because it refers to the pane that was just
    // inserted.
    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = TPAGE_CONTENT_WIDTH + 10;
    gridData.heightHint = TPAGE_CONTENT_HEIGHT + 10;
    gpOverviewContent.setConstraint(contentPane, gridData);
    
  }
 
  /**
   * Collects the point day schedules of all given programs for the overview date. Each program
   * first gets its priority source calculated, and the overview flag is passed when tabPage is
   * OVERVIEW.
   */
  public BCBusPointDaySchedule[] getPointDaySchedules(BCBusTimeProgram[] timePrograms, int tabPage)
  {
    CBusConsts.trace("TimeProgram length is::" + timePrograms.length, 1);

    BAbsTime absTime = CBusUtil.readStringAsTime(txtDateOverview.getText().trim());
    ArrayList<BCBusPointDaySchedule> pointDaySchedules = new ArrayList<BCBusPointDaySchedule>();
    for(int j = 0; j < timePrograms.length; j++ )
    {
      timePrograms[j].lease(Integer.MAX_VALUE);
      // This call updates the program's source fields, which the program's own
      // getPointDaySchedules may then rely on.
      calculateTimeProgramPrioritySchedule(timePrograms[j]);      

      pointDaySchedules.addAll(timePrograms[j].getPointDaySchedules(scheduleDeviceExt, absTime, tabPage==OVERVIEW));
    }// end of for

    CBusConsts.trace("Total Number of points is: "+pointDaySchedules.size(), 1);
  
    // The array keeps the program order, with each program's points in the order it returns them.
    return pointDaySchedules.toArray(new BCBusPointDaySchedule[pointDaySchedules.size()]);
  }
  
  /**
   * Recalculates the priority source for the program, then returns the point day schedules of the
   * given daily schedule.
   */
  public BCBusPointDaySchedule[] getPointDaySchedules(BCBusTimeProgram timeProgram, BCBusDailySchedule daySchedule)
  {
    timeProgram.lease(Integer.MAX_VALUE);
    calculateTimeProgramPrioritySchedule(timeProgram);
    return timeProgram.getPointDaySchedules(daySchedule);
  }
  
  /**
   * Gathers the usable points of the selected program, or of every program chosen by
   * checkForTpConfigDisplayFlag. It uses two passes: one counts them to size the array, and one
   * fills it. For example, programs with 3 and 2 points give an array of 5.
   */
  public BCBusScheduleUsablePoint[] getUsablePoints(BCBusTimeProgram timeProgram)
  {
    // A null program with a single program selected resolves to that selection, while with "<All>"
    // it stays null for the extension to interpret.
    if(timeProgram==null && lstTimeProgram.getSelectedIndex() != 0)
    {
      timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
      timeProgram.lease(Integer.MAX_VALUE);
    }
    
    BCBusTimeProgram[] timePrograms = checkForTpConfigDisplayFlag(timeProgram);
    BVector usablePoints = null;    
    CBusConsts.trace("TimeProgram length is::" + timePrograms.length, 1);
    
    SlotCursor sc = null;
    int i = 0;
    for(int j = 0; j < timePrograms.length; j++ )
    {
      // A null entry falls back to an empty vector, so it adds nothing to the count instead of
      // failing.
      usablePoints = new BVector();
      if (timePrograms[j] != null)
      {
        timePrograms[j].lease(Integer.MAX_VALUE);
        usablePoints = timePrograms[j].getUsablePoints();
      }
      else
      {
        CBusConsts.error("No Usable points", 1);
      }
      sc = usablePoints.getProperties();
      while (sc.next(BCBusScheduleUsablePoint.class)){
        i++;
      }
    }// end of for
    
    BCBusScheduleUsablePoint[] usablePointsList = 
                              new BCBusScheduleUsablePoint[i];
 
    // Both passes must iterate in the same way, because the counter is reset and reused to index
    // the filled array.
    i = 0;
    for(int j = 0; j < timePrograms.length; j++ )
    {
      usablePoints = new BVector();
      if (timePrograms[j] != null)
      {
        timePrograms[j].lease(Integer.MAX_VALUE);
        usablePoints = timePrograms[j].getUsablePoints();
      }
      else
      {
        CBusConsts.error("No Usable points");
      }
      sc = usablePoints.getProperties();
      while (sc.next(BCBusScheduleUsablePoint.class)){
        usablePointsList[i] = (BCBusScheduleUsablePoint)sc.get();
        i++;
      }
    }// end of for
    
    int tot = (usablePointsList == null ? 0 : usablePointsList.length);
    String tpName = (timeProgram == null ? "" : timeProgram.getName());
    CBusConsts.trace("Total Number of usable points in time Program "+tpName+" is: "+tot, 1);
    
    return usablePointsList;
  }
  
  /**
   * Falls back to the selected program when none is given, and returns null if that lookup yields
   * nothing.
   */
  public BCBusScheduleUsablePoint getUsablePointByTypeAndIndex(BCBusTimeProgram timeProgram, BCBusPointDaySchedule pointDaySchedule)
  {
    if(timeProgram==null)
    {
      timeProgram = getTimeProgram();
      if(timeProgram==null)
        return null;
    }
    
    return timeProgram.getUsablePointByTypeAndIndex(pointDaySchedule);
  }
  
  /**
   * Resolves the dropdown's unescaped display name back to a slot in the working copy. This
   * assumes a selected item exists.
   */
  public final BCBusTimeProgram getTimeProgram()
  {
    BCBusTimeProgram timeProgram = (BCBusTimeProgram)scheduleDeviceExt.get(
        SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
    return timeProgram;
  }
  
  /**
   * A daily schedule sits two levels below its program.
   */
  public final BCBusTimeProgram getTimeProgram(BCBusDailySchedule dailySchedule)
  {
    BCBusTimeProgram timeProgram = (BCBusTimeProgram)dailySchedule.getParent().getParent();
    return timeProgram;
  }
  
  /**
   * Leases the working copy before asking the daily schedule for its switch points sorted by time.
   */
  public BCBusSwitchPoint[] getSwitchPointsInOrder(BCBusDailySchedule daySchedule)
  {
    scheduleDeviceExt.lease();
    return daySchedule.getSwitchPointsInOrder();
  }
  
  /**
   * Returns only the switch points of one point type and index. saveDailySchedule uses this to
   * remove a point's old switch points before rebuilding them.
   */
  public BCBusSwitchPoint[] getSwitchPointsByTypeAndIndex(BCBusDailySchedule daySchedule, BCBusPointType pointType, int pointIndex)
  {
    scheduleDeviceExt.lease();
    return daySchedule.getSwitchPointsByTypeAndIndex(pointType, pointIndex);
  }



  /**
   * Delegates to the extension, which decides which programs the combined view includes.
   */
  public BCBusTimeProgram[] checkForTpConfigDisplayFlag(BCBusTimeProgram timeProgram)
  {
    return scheduleDeviceExt.checkForTpConfigDisplayFlag(timeProgram);
  }
  
  /**
   * Asks the extension which daily schedule applies to the program at the given time, and returns
   * null when the working copy is missing.
   */
  public BCBusDailySchedule getPriorityDsEntry(BCBusTimeProgram timeProgram, BAbsTime absTime)
  {
    if(scheduleDeviceExt==null)
    {
      CBusConsts.error("TimeProgramView->getPriorityDsEntry -> scheduleDeviceExt is NULL", 1);
      return null;
    }

    return scheduleDeviceExt.getPriorityDsEntry(timeProgram, absTime);
  }
  
  /**
   * Null-safe wrapper that logs an error and returns null for a null program. Callers check for
   * both null and an empty array.
   */
  public BCBusDailySchedule[] getDailySchedules(BCBusTimeProgram timeProgram)
  {
    if(timeProgram==null)
    {
      CBusConsts.error("TimeProgramView->getDailySchedules -> TimeProgram is NULL", 1);
      return null;
    }
    
    return timeProgram.fetchDailySchedules();
  }
  
  /**
   * Only the program and the day of week are used, and the weekly schedule argument is ignored.
   */
  public BCBusDailySchedule getDailyScheduleOfWeek(BCBusTimeProgram timeProgram, BCBusWeeklySchedule weeklySchedule, int dayOfWeek)
  {
    return timeProgram.getDailyScheduleOfWeek(dayOfWeek);
  }
  
  /**
   * Finds the daily schedule of the program with the given name, which createHsDsAssPane uses to
   * decide whether a holiday entry points at a schedule that still exists.
   */
  public BCBusDailySchedule getDailyScheduleOfWeek(BCBusTimeProgram timeProgram, String dsName)
  {
    return BCBusScheduleDeviceExt.getDailyScheduleOfWeek(timeProgram, dsName);
  }

  /**
   * Returns null when there is no working copy, and otherwise the extension's holiday daily
   * schedule for that date.
   */
  public BCBusDailySchedule getHolidayEntryDsEntry(BCBusTimeProgram timeProgram, BCBusHolidaySchedule holidaySchedule, BDate date)
  {
    BCBusDailySchedule dailySchedule = null;
    
    if(scheduleDeviceExt!=null)
    {
      dailySchedule = scheduleDeviceExt.getHolidayEntryDsEntry(timeProgram, holidaySchedule, date);
    }
    
    return dailySchedule;
  }
  
  /**
   * Scans every holiday entry and compares the entry's date in the extension's holiday date list
   * with the given date. It returns the last matching entry's name, or an empty string when none
   * match.
   */
  public String getHolidayEntryName(BCBusTimeProgram timeProgram, BCBusHolidaySchedule holidaySchedule, BDate date)
  {
    String holidayEntry = "";
    
    BCBusHolidayScheduleEntry[] holidayScheduleArray = (BCBusHolidayScheduleEntry[])holidaySchedule.getChildren(BCBusHolidayScheduleEntry.class);
    BDate hsDate = null;
    if(holidayScheduleArray != null && holidayScheduleArray.length > 0)
    {
      for( int index = 0; index < holidayScheduleArray.length; index++ )
      {
        BCBusHolidayScheduleEntry hsArrayEntry = holidayScheduleArray[index];
        hsDate = scheduleDeviceExt.getHolidayDateList().getDate(hsArrayEntry.getHolidayEnum());
        // Is it equal with current date
        if(date.equals(hsDate))
        {
          holidayEntry = hsArrayEntry.getHolidayEnum().toString();
        }// end of if
      }
    }
    
    return holidayEntry;
  }
  
  /**
   * Resolves the yearly daily schedule of the program for the overview date, not for the yearly
   * start date.
   */
  public BCBusDailySchedule getYearlyEntryDsEntry(BCBusTimeProgram timeProgram, BCBusYearlySchedule yearlySchedule)
  {
    BAbsTime absTime = CBusUtil.readStringAsTime(txtDateOverview.getText().trim());
    return BCBusScheduleDeviceExt.getYearlyEntryDsEntry(timeProgram, yearlySchedule, absTime);
  }
  
  
  /**
   * An empty schedule name means no schedule is assigned, and it yields null without a lookup.
   */
  public BCBusDailySchedule getYearlyEntryAssignedSchedule(BCBusTimeProgram timeProgram, BCBusYearlyScheduleEntry ysEntry)
  {
      BCBusDailySchedule dailyEntry = null;
      String dailyScheduleName = ysEntry.getDailyScheduleName();
      
      if(!"".equals(dailyScheduleName))
      {
        dailyEntry = timeProgram.getDailySchedule(BString.make(dailyScheduleName));
      }

      return dailyEntry;
  }
  
  /**
   * Rebuilds the Daily page for one program. It reloads the daily schedule dropdown, keeps or
   * defaults its selection, and shows an editor for that schedule's points under "cBusDs". With
   * "<All>" selected it only leaves an empty placeholder.
   */
  public void loadDailyScheduleTabPage(BCBusTimeProgram timeProgram)
  {
    nTabPage = DAILY;

    // Every page is cleared for "<All>", which keeps any per-program content from staying visible
    // next to the combined overview.
    if(lstTimeProgram.getSelectedIndex() == 0 )
    {
      if( gpDailyContent.get("cBusDs") != null )
        gpDailyContent.remove("cBusDs");

      BBorderPane dsMainPane = new BBorderPane();
      BCBusGridData gridData = new BCBusGridData(34);
      gridData.widthHint = TPAGE_CONTENT_WIDTH + 10;
      gridData.heightHint = TPAGE_CONTENT_HEIGHT + 10;
      gpDailyContent.add("cBusDs", dsMainPane);
      gpDailyContent.setConstraint(dsMainPane, gridData);
      return;
    }
    try
    {
      if(timeProgram == null)
      {
        timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
            SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
        timeProgram.lease(Integer.MAX_VALUE);
      }
          
      // A new grid is built on each call, so the remove check further down always finds nothing to
      // remove.
      BGridPane dailyScheduleGrid = new BGridPane(1);

      // Now load drop down values
      loadLstDailyScheduleDs(timeProgram);

      // Stays empty when the program has no daily schedules, and the point lookup below then gets
      // an empty name.
      String selectedDailyScheduleName = "";
      BCBusDailySchedule[] dailySchedules = getDailySchedules(timeProgram);
      
      if(dailySchedules != null && dailySchedules.length > 0)
      {
        // check item is already selected or not
        if(lstDailyScheduleDS.getSelectedItem() == null)
        {
          // On the first load nothing is selected, so the first daily schedule is shown. On later
          // loads the user's current choice is kept.
          selectedDailyScheduleName = SlotPath.unescape(dailySchedules[0].getName());
          lstDailyScheduleDS.setSelectedItem(selectedDailyScheduleName);
        }
        else
        {
          selectedDailyScheduleName = lstDailyScheduleDS.getSelectedItem().toString();
        }
      }
      
      // Recalculates the priority source, then asks the program for the points of the named daily
      // schedule.
      BCBusPointDaySchedule[] pointDaySchedules = getPointDaySchedulesDailyScheduleTabPage(timeProgram, selectedDailyScheduleName);
      
      BBorderPane dsPanePanel = null;
      // if available any then get all points and create UI
      if(pointDaySchedules != null && pointDaySchedules.length > 0)
      {
        CBusConsts.trace("dailyScheduleEntry childs are " + pointDaySchedules.length, 1);

        // The editor is created in DAILY mode, so changes come back through saveDailySchedule on
        // this view.
        BCBusDayEditor dayBoxView = new BCBusDayEditor(timeProgram, this, pointDaySchedules, DAILY);
        dayBoxView.setDaySchedule(timeProgram, pointDaySchedules);
        dsPanePanel = new BBorderPane(dayBoxView, 2, 2, 2, 2);

      } else
      {
        dsPanePanel = new BBorderPane(new BLabel(BCBusLexicon.NO_DATA_POINTS), 2, 2, 2, 2);      
      }
      
      // put content and its Name tag to panel
      if(dailyScheduleGrid.get("cBusDsTab") != null)
      {
        dailyScheduleGrid.remove("cBusDsTab");
      }
      // Wrapped in a border pane with no padding so the content fills the grid cell.
      dailyScheduleGrid.add("cBusDsTab", new BBorderPane(dsPanePanel , 0,0,0,0));
      
      dailyScheduleGrid.setColumnAlign( BHalign.fill );
      dailyScheduleGrid.setValign(BValign.top);
      dailyScheduleGrid.setHalign(BHalign.left);

      BScrollPane scrpane = new BScrollPane();
      scrpane.setContent(dailyScheduleGrid);
      BBorderPane dsPanel = new BBorderPane();
      dsPanel.setContent(scrpane);       
      
      // Removes the old page content first, because "cBusDs" must be unique among the grid's
      // children.
      if( gpDailyContent.get("cBusDs") != null )
        gpDailyContent.remove("cBusDs");
      gpDailyContent.add("cBusDs", dsPanel);
      
      BCBusGridData gridData1 = new BCBusGridData(34);
      gridData1.widthHint = TPAGE_CONTENT_WIDTH + 10;
      gridData1.heightHint = TPAGE_CONTENT_HEIGHT + 10;
      gpDailyContent.setConstraint(dsPanel, gridData1);
    }// end of try
    catch( Exception ex )
    {      
      ex.printStackTrace();
    }
  }
  
  /*
   * to get the point day schedule data from the model while Daily Schedule tab
   * page to modify switchpoints
   * 
   * @return BCBusPointDaySchedule[]
   */
  private BCBusPointDaySchedule[] getPointDaySchedulesDailyScheduleTabPage(BCBusTimeProgram timeProgram, String name)
  {
    if(timeProgram==null)
    {
      CBusConsts.error("TimeProgramView->getPointDaySchedulesDailyScheduleTabPage -> TimeProgram is NULL", 1);
      return null;
    }
    
    // Leases the whole program and refreshes its priority source before it reads the daily
    // schedule's points.
    timeProgram.lease(Integer.MAX_VALUE);
    calculateTimeProgramPrioritySchedule(timeProgram);
    return timeProgram.getPointDaySchedulesDailyScheduleTabPage(name);
  }

  /**
   * Rebuilds the Weekly page by collecting the point day schedules of each of the seven weekdays
   * into one editor under "cBusWs". With "<All>" selected only an empty placeholder is shown.
   */
  public void loadWeeklyScheduleTabPage(BCBusTimeProgram timeProgram)
  {
    nTabPage = WEEKLY;
    
    if(lstTimeProgram.getSelectedIndex() == 0 )
    {
      BBorderPane wsMainPane = new BBorderPane();

      if( gpWeeklyContent.get("cBusWs") != null )
        gpWeeklyContent.remove("cBusWs");
      gpWeeklyContent.add("cBusWs", wsMainPane);
      
      BCBusGridData gridData1 = new BCBusGridData(34);
      gridData1.widthHint = TPAGE_CONTENT_WIDTH + 10;
      gridData1.heightHint = TPAGE_CONTENT_HEIGHT + 10;
      gpWeeklyContent.setConstraint(wsMainPane, gridData1);
      return;
    }
    
    if( timeProgram == null )
    {
      timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
          SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
      timeProgram.lease(Integer.MAX_VALUE);
    }
    
    BCBusPointDaySchedule[] pointDaySchedules = null;
    ArrayList<BCBusPointDaySchedule> listPointDaySchedules = new ArrayList<BCBusPointDaySchedule>();
    // Day indices 0 to 6 are passed to the program, which resolves each weekday's assigned daily
    // schedule.
    final int NUMBER_WEEK_DAYS = 7;
       
    List<BCBusPointDaySchedule> pointDaySchedulesFound = null;
    for(int day=0; day<NUMBER_WEEK_DAYS; day++)
    {       
      // A day without points returns null, and that day is skipped.
      pointDaySchedulesFound =  timeProgram.getPointDaySchedulesWeeklyScheduleTabPage(day);
      if(pointDaySchedulesFound!=null)
      {
        listPointDaySchedules.addAll(pointDaySchedulesFound);
      }
    }
    
    // When no day has points, the array is empty and the page shows the "no data points" label.
    pointDaySchedules = listPointDaySchedules.toArray(new BCBusPointDaySchedule[listPointDaySchedules.size()]);
    BBorderPane dsPanePanel = null;
    
    BGridPane weeklyScheduleGrid =new BGridPane(1);
    if(pointDaySchedules.length > 0)
    {
      CBusConsts.trace("weeklySchedule children are " + pointDaySchedules.length, 1);

      BCBusDayEditor dayBoxView = new BCBusDayEditor(timeProgram, this, pointDaySchedules, WEEKLY);
      dayBoxView.setDaySchedule(timeProgram, pointDaySchedules);
      dsPanePanel = new BBorderPane(dayBoxView, 2, 2, 2, 2);
    
    } else
    {
      dsPanePanel = new BBorderPane(new BLabel(BCBusLexicon.NO_DATA_POINTS), 2, 2, 2, 2);      
    }

    // put content and its Name tag to panel
    if(weeklyScheduleGrid.get("cBusWsTab") != null)
    {
      weeklyScheduleGrid.remove("cBusWsTab");
    }
    weeklyScheduleGrid.add("cBusWsTab", new BBorderPane(dsPanePanel, 0,0,0,0));
    
    weeklyScheduleGrid.setColumnAlign( BHalign.fill );
    weeklyScheduleGrid.setValign(BValign.top);
    weeklyScheduleGrid.setHalign(BHalign.left);
    
    BScrollPane scrpane = new BScrollPane();
    scrpane.setContent(weeklyScheduleGrid);
    dsPanePanel = new BBorderPane();
    dsPanePanel.setContent(scrpane);  
    
    if( gpWeeklyContent.get("cBusWs") != null )
      gpWeeklyContent.remove("cBusWs");
    gpWeeklyContent.add("cBusWs", dsPanePanel);
    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = TPAGE_CONTENT_WIDTH + 10;
    gridData1.heightHint = TPAGE_CONTENT_HEIGHT + 10;
    gpWeeklyContent.setConstraint(dsPanePanel, gridData1);
  }
  
  /**
   * load data to drop down in Daily Schedule tab page
   */
  public void loadLstDailyScheduleDs(BCBusTimeProgram timeProgram)
  {
    // Refills the daily schedule dropdown from the program and tries to keep the previous
    // selection index. The copy, edit and delete buttons are enabled only when the program has at
    // least one daily schedule.
    try
    {
      int currentSlectedItemIndex = 0;
      // The current index is read before the list is cleared, because clearing loses the
      // selection.
      if(lstDailyScheduleDS.getList().getItemCount() > 0)
      {
        currentSlectedItemIndex = lstDailyScheduleDS.getSelectedIndex(); 
      }
      lstDailyScheduleDS.getList().removeAllItems();

      lstDailyScheduleDS.getList().repaint();
           
      BCBusDailySchedule[] dailySchedules = getDailySchedules(timeProgram);
      // Names are unescaped for display, and lookups escape them again.
      if(dailySchedules != null && dailySchedules.length > 0)
      {
        for( int q = 0; q < dailySchedules.length; q++ )
        {
          String daySchName = SlotPath.unescape(dailySchedules[q].getName());
          lstDailyScheduleDS.getList().addItem(daySchName);
        }
        // enable drop down, copy, edit and delete buttons
        lstDailyScheduleDS.setEnabled(true);
        btnLoadCopySPts.setEnabled(true);
        btnEditDS.setEnabled(true);
        btnDeleteDS.setEnabled(true);
      }
      else
      {
        // A program without daily schedules disables the dropdown and the three buttons that need
        // a selected schedule.
        CBusConsts.error("loadLstDailyScheduleDs->dailySchedule is NULL", 1);
        lstDailyScheduleDS.setEnabled(false);
        btnLoadCopySPts.setEnabled(false);
        btnEditDS.setEnabled(false);
        btnDeleteDS.setEnabled(false);
      }
      
      // Pulls the index back when the list got shorter. For example, a previous index of 3 with
      // only 2 items left becomes index 1.
      if(lstDailyScheduleDS.getList().getItemCount() < currentSlectedItemIndex)
      {
        currentSlectedItemIndex = lstDailyScheduleDS.getList().getItemCount() - 1;
      }
      
      lstDailyScheduleDS.setSelectedIndex(currentSlectedItemIndex);
    }// end of try
    catch( Exception ex )
    {      
      ex.printStackTrace();
    }
  }
  

  /**
   * Rebuilds the Holiday page: a header row, then one row per holiday entry with its name, a
   * dropdown to assign a daily schedule, and its date. The checkbox is then synchronised, and each
   * dropdown is subscribed. With "<All>" selected it only leaves an empty placeholder.
   */
  public void loadHolidayScheduleTabPage(BCBusTimeProgram timeProgram)
  {
    nTabPage = HOLIDAY;
    if(lstTimeProgram.getSelectedIndex() == 0 )
    {
      BBorderPane hsMainPane = new BBorderPane();

      BCBusGridData gridData1 = new BCBusGridData(34);

      gridData1.widthHint = TPAGE_CONTENT_WIDTH;
      gridData1.heightHint = TPAGE_CONTENT_HEIGHT;
      
      if( gpHolidayContent.get("cBusMain") != null )
        gpHolidayContent.remove("cBusMain");
      gpHolidayContent.add("cBusMain", hsMainPane);
      
      gpHolidayContent.setConstraint(hsMainPane, gridData1);
      return;
    }
    
    if( timeProgram == null )
    {
      timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
          SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
      timeProgram.lease(Integer.MAX_VALUE);
    }
    
    BCBusHolidaySchedule holidaySchedule = timeProgram.getHolidaySchedule();
    holidaySchedule.lease();
    // An inactive holiday schedule shows no rows. The array is stored in a field because
    // LstDsHsWidgetSubscriber reads it by index.
    if(holidaySchedule.getActive())
    {
      holidayScheduleArray = (BCBusHolidayScheduleEntry[])holidaySchedule.getChildren(BCBusHolidayScheduleEntry.class);
    }
    else
    {
      holidayScheduleArray = new BCBusHolidayScheduleEntry[0];
    }
    
    BBorderPane hsPanelCanvas = new BBorderPane();
    hsPanelCanvas.setPadding(BInsets.make(0, 0, 0, 0)); 
    
    // Three columns, so each header or entry takes exactly three cells and the rows stay aligned.
    BCBusGridBox hsPaneGrid = new BCBusGridBox();
    hsPaneGrid.numColumns = 3; 
    hsPaneGrid.horizontalSpacing = 0; 
    hsPaneGrid.verticalSpacing = 0;
    hsPanelCanvas.setContent(hsPaneGrid);    
    
    BCBusGridData gridData1 = new BCBusGridData(34);

    gridData1.widthHint = TPAGE_CONTENT_WIDTH;
    gridData1.heightHint = TPAGE_CONTENT_HEIGHT;
    

    BBorderPane hsPanePanel =  new BBorderPane();
    hsPanePanel.setPadding(BInsets.make(0, 0, 0, 0)); 
    hsPanePanel.setBorder(BBorder.none);
    BScrollPane scrpane = new BScrollPane();
    scrpane.setContent(hsPanelCanvas);
    hsPanePanel.setContent(scrpane);
    
    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = TPAGE_CONTENT_WIDTH;
    gridData2.heightHint = TPAGE_CONTENT_HEIGHT;
    
    // Replaces the previous page content under "cBusMain" before the grid is filled, since the
    // grid is already part of the new pane.
    if( gpHolidayContent.get("cBusMain") != null )
      gpHolidayContent.remove("cBusMain");
    gpHolidayContent.add("cBusMain", hsPanePanel);
    
    gpHolidayContent.setConstraint(hsPanePanel, gridData2);
    
    // Create header of Holiday Content
    createHolidayHeader1(hsPaneGrid);    
    createHolidayHeader2(hsPaneGrid);
    createHolidayHeader3(hsPaneGrid);
    
    // Create Holiday Content data
    lstDsNameHs = new BListDropDown[holidayScheduleArray.length]; 
    
    // Row i uses lstDsNameHs[i] for holidayScheduleArray[i], and LstDsHsWidgetSubscriber depends
    // on these indices staying paired.
    for(int index = 0; index < holidayScheduleArray.length; index++)
    {
      lstDsNameHs[index] = new BListDropDown();
      createHsNamePane(hsPaneGrid, holidayScheduleArray[index]);    
      
      // The dropdown is filled from lstDailyScheduleDS, so the Daily page's list must already hold
      // this program's schedules.
      createHsDsAssPane(timeProgram, hsPaneGrid, holidayScheduleArray[index], lstDsNameHs[index]);
    
      createHsDatePane(hsPaneGrid, holidayScheduleArray[index]);
    }
    
    // Update holiday enable checkbox.
    checkBoxHoliday.setSelected(holidaySchedule.getActive());
    
    // At last add subscription to all lstDsNameHs[]
    LstDsHsWidgetSubscriber dsSub;
    // Subscriptions are added only after every dropdown has its initial selection, so filling the
    // rows does not mark the program modified.
    for(int index = 0; index < holidayScheduleArray.length; index++)
    {
      dsSub = new LstDsHsWidgetSubscriber();
      dsSub.subscribe(lstDsNameHs[index]);
    }
   
  }
  
  /**
   * Returns the first entry whose date in the extension's holiday date list equals the given date,
   * or null when none match. A null array is logged and gives null.
   */
  public BCBusHolidayScheduleEntry getHsEntryFromHsArray(BDate date, BCBusHolidayScheduleEntry[] hsArray)
  {
    BCBusHolidayScheduleEntry hsEntryValidOn = null;
    
    if(hsArray == null)
    {
      CBusConsts.error("TImeProgramView->getHsEntryFromHsArray -> Holiday Schedule Array is NULL", 1);
      return null;
    }
    
    BDate hsDate = null;

    for( int hsCounter = 0; hsCounter < hsArray.length; hsCounter++ )
    {
      hsDate = scheduleDeviceExt.getHolidayDateList().getDate(hsArray[hsCounter].getHolidayEnum());
      
      if(date.equals(hsDate))
      {
        hsEntryValidOn = hsArray[hsCounter];
        break;
      }// end of if    
    }
    
    return hsEntryValidOn;
  }
  
  
  /**
   * Rebuilds the Yearly page as a table with one row per day from the yearly start date, covering
   * the chosen number of weeks, under "cBusMain". With "<All>" selected it only leaves an empty
   * placeholder.
   */
  public void loadYearlyScheduleTabPage(BCBusTimeProgram timeProgram)
  {
    nTabPage = YEARLY;
    
    if(lstTimeProgram.getSelectedIndex() == 0 )
    {
      BBorderPane ysMainPane = new BBorderPane();

      BCBusGridData gridData1 = new BCBusGridData(34);

      gridData1.widthHint = TPAGE_CONTENT_WIDTH;
      gridData1.heightHint = TPAGE_CONTENT_HEIGHT;
      
      if( gpYearlyContent.get("cBusMain") != null )
        gpYearlyContent.remove("cBusMain");
      gpYearlyContent.add("cBusMain", ysMainPane);
      
      gpYearlyContent.setConstraint(ysMainPane, gridData1);
      return;
    }
    if( timeProgram == null )
    {      
      timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
          SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));      
      timeProgram.lease(Integer.MAX_VALUE);
    }
    BCBusYearlySchedule yearlySchedule = timeProgram.getYearlySchedule();
    
    BCBusYearlyScheduleEntry[] yearlyScheduleArray = (BCBusYearlyScheduleEntry[])yearlySchedule.getChildren(BCBusYearlyScheduleEntry.class);
  
    CBusConsts.trace("loadYearlyPage -> number of Yearly Schedule Entries are " + yearlyScheduleArray.length, 1);
    
    BBorderPane ysPanelCanvas = new BBorderPane();
    ysPanelCanvas.setPadding(BInsets.make(0, 0, 0, 0)); 
    
    BCBusGridBox ysPaneGrid = new BCBusGridBox();
    ysPaneGrid.numColumns = 1; 
    ysPaneGrid.horizontalSpacing = 5; 
    ysPaneGrid.verticalSpacing = 5;
    ysPanelCanvas.setContent(ysPaneGrid);
    
    
    BCBusGridData gridData1 = new BCBusGridData(34);

    gridData1.widthHint = TPAGE_CONTENT_WIDTH;
    gridData1.heightHint = TPAGE_CONTENT_HEIGHT;
    
    // create Yearly table that contain all entries for entered Year
    BCBusTableModel model = new BCBusTableModel(timeProgram, CBusUtil.readStringAsTime(txtDateYearly.getText().trim()), lstYearlyWeekRange.getSelectedIndex()+1 );    
    // The controller handles mouse selection and the popup menu that assigns a daily schedule to
    // the selected days.
    BCBusTableController controller = new BCBusTableController(this);
    
    // Stored in a field, because CmdSetDaySchedule reads the selected dates from this table's
    // model.
    yearlyRowsTable = new BTable(model, controller);
    // Multiple selection lets one command assign a schedule to many days at once.
    yearlyRowsTable.setMultipleSelection(true);
    
    BCBusGridData tableGridData = new BCBusGridData(34);
    tableGridData.widthHint = TPAGE_CONTENT_WIDTH;
    tableGridData.heightHint = TPAGE_CONTENT_HEIGHT;
    // The table is added to a new grid, so the name "yearlyRowsTable" cannot clash here.
    ysPaneGrid.add("yearlyRowsTable", yearlyRowsTable);
    ysPaneGrid.setConstraint(yearlyRowsTable, tableGridData);
  
    BBorderPane ysPanePanel = new BBorderPane();
    ysPanePanel.setPadding(BInsets.make(0, 0, 0, 0)); 
    ysPanePanel.setBorder(BBorder.none);
        
    BScrollPane scrpane = new BScrollPane();
    scrpane.setContent(ysPanelCanvas);
    ysPanePanel.setContent(scrpane);
    
    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = TPAGE_CONTENT_WIDTH;
    gridData2.heightHint = TPAGE_CONTENT_HEIGHT;
    
    if( gpYearlyContent.get("cBusMain") != null )
      gpYearlyContent.remove("cBusMain");
    gpYearlyContent.add("cBusMain", ysPanePanel);
    gpYearlyContent.setConstraint(ysPanePanel, gridData2);
  }
  
  
  /**
   * Gives the dialogues access to the daily schedule dropdown of the Daily page.
   */
  public BListDropDown getLstDailyScheduleDS()
  {
    return lstDailyScheduleDS;
  }
  
  /**
   * Method to copy items from one Daily schedule drop down to another
   * @param daySchedulesSource
   * @param daySchedulesTarget
   */
  public void copyItemsFromDropDrownList(BListDropDown daySchedulesSource, 
      BListDropDown daySchedulesTarget)
  {
    // Appends every item of the source list to the target without clearing the target. An empty or
    // missing source leaves the target unchanged.
    if(daySchedulesSource == null || daySchedulesSource.getList() == null || 
        daySchedulesSource.getList().getItemCount() <= 0)
      return;
    
    for(int index = 0; index < daySchedulesSource.getList().getItemCount(); index++ )
    {
      daySchedulesTarget.getList().addItem(daySchedulesSource.getList().getItem(index));      
    }
    
    return;
  }
  
  /**
   * Builds the middle cell of a holiday row: a dropdown with UNASSIGNED at index 0 followed by the
   * program's daily schedule names. It selects the entry's schedule when that schedule exists, and
   * otherwise selects UNASSIGNED.
   */
  protected void createHsDsAssPane(BCBusTimeProgram timeProgram, BCBusGridBox tPageGB, 
      BCBusHolidayScheduleEntry hsEntry, BListDropDown hsDsListDrop)
  {
    pane11 = new BBorderPane();

    pane11.setPadding(BInsets.make(0, 0, 0, 0));
    pane11.setBorder(BBorder.DEFAULT);

    BEdgePane edgePane = new BEdgePane();
    pane11.setContent(edgePane);
    tPageGB.add(null, pane11);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = HS_PAGE_COL2_WIDTH;
    gridData1.heightHint = STANDARD_HEIGHT;
    tPageGB.setConstraint(pane11, gridData1);

    // Clears the list first, because the dropdown is filled here on every page rebuild.
    hsDsListDrop.getList().removeAllItems();
    hsDsListDrop.getList().addItem(BCBusLexicon.UNASSIGNED);
    // This copies from the Daily page's dropdown, so the choices are the names currently listed
    // there.
    copyItemsFromDropDrownList(lstDailyScheduleDS, hsDsListDrop);
    
    // check hs entry references valid ds schedule or not. if not the unassigned alone
    BCBusDailySchedule defaultDaySchedule = getDailyScheduleOfWeek(timeProgram, hsEntry.getDailyScheduleName());
    
    // A name that matches no daily schedule, including an empty one, shows as UNASSIGNED without
    // changing the entry itself.
    if(defaultDaySchedule == null)
    {
      hsDsListDrop.setSelectedIndex(0);
    }
    else
    {
      hsDsListDrop.setSelectedItem(hsEntry.getDailyScheduleName());
    }

    edgePane.setCenter(hsDsListDrop);
  }
  
  /**
   * Builds the date cell of a holiday row from the extension's holiday date list for this entry's
   * holiday.
   */
  protected void createHsDatePane(BCBusGridBox tPageGB, 
      BCBusHolidayScheduleEntry hsEntry)
  {
    pane13 = new BBorderPane();

    pane13.setPadding(BInsets.make(0, 0, 0, 0));
    pane13.setBorder(BBorder.DEFAULT);

    BEdgePane edgePane = new BEdgePane();
    pane13.setContent(edgePane);
    tPageGB.add(null, pane13);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = HS_PAGE_COL3_WIDTH;
    gridData1.heightHint = STANDARD_HEIGHT;
    tPageGB.setConstraint(pane13, gridData1);

    BDate hseDate = scheduleDeviceExt.getHolidayDateList().getDate(hsEntry.getHolidayEnum());
    
    // Formats as day.month.year with a zero-based month ordinal plus one. For example, day 5 with
    // month ordinal 11 in 2024 gives "5.12.2024".
    String dateName = ""+hseDate.getDay()+'.'
                                + (hseDate.getMonth().getOrdinal()+1) + '.'
                                + hseDate.getYear();
    
    label12 = new BLabel(dateName);
    label12.setHalign(BHalign.center);
    edgePane.setCenter(label12);
    label12.setForeground(WHITE_COLOR);
  }
  
  /**
   * Builds the bottom row with the refresh and save buttons. The left margin is set so the pair
   * sits around the middle of the content width.
   */
  protected void createCommandsBtnPane(BCBusGridBox tPageGB)
  {
    pane3 = new BBorderPane();
    pane3.setPadding(BInsets.make(2, 2, 2, 2));
    
    BCBusGridBox pane3GB = new BCBusGridBox();
    pane3GB.numColumns = 4;
    pane3GB.horizontalSpacing = 5;
    pane3GB.verticalSpacing = 100;
    // Half the content width, minus one button width, minus half the spacing. With a content width
    // of 900: 450 − 96 − 2 = 352, using integer division for 5/2.
    pane3GB.marginWidth = (TPAGE_CONTENT_WIDTH/2) - COMMANDS_WIDTH
        - (pane3GB.horizontalSpacing/2);
    pane3.setContent(pane3GB);
    tPageGB.add(null, pane3);

    BCBusGridData gridData1 = new BCBusGridData(546);
    gridData1.widthHint = SCHEDULE_GP_WIDTH;
    gridData1.heightHint = 27;

    tPageGB.setConstraint(pane3, gridData1);

    // Commands for these buttons are attached in init, after createContents has created them.
    btnRefresh = new BButton(BCBusLexicon.REFRESH);
    pane3GB.add(null, btnRefresh);

    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = COMMANDS_WIDTH;
    gridData2.heightHint = COMMANDS_HIGHT;
    pane3GB.setConstraint(btnRefresh, gridData2);
    btnRefresh.setForeground(WHITE_COLOR);
    
    btnSave = new BButton(BCBusLexicon.SAVE);
    pane3GB.add(null, btnSave);

    BCBusGridData gridData3 = new BCBusGridData(34);
    gridData3.widthHint = COMMANDS_WIDTH;
    gridData3.heightHint = COMMANDS_HIGHT;
    pane3GB.setConstraint(btnSave, gridData3);
    btnSave.setForeground(WHITE_COLOR);
  }
//////////////////////////////////////////////////////////////////////////
//  Yearly Schedule methods
//////////////////////////////////////////////////////////////////////////

  public BCBusYearlyScheduleEntry getYsEntryFromYsArray(BAbsTime absTime, BCBusYearlyScheduleEntry[] dsArray)
  {
    // Delegates to the extension's static lookup for the yearly entry that applies at the given
    // time, which returns null when no entry covers it.
    return BCBusScheduleDeviceExt.getYsEntryFromYsArray(absTime, dsArray);
  } 
  
  /**
   * Reports whether any selected date hits the entry. A date matches when it equals the entry's
   * start or end date, or when it lies strictly between them and the entry has a real schedule
   * name. For example, with an entry from the 1st to the 10th, the 5th counts only when a name is
   * assigned, while the 1st always counts.
   */
  public boolean checkIfYearlyEntryIsModified(String[] selectedRowsStrings, BCBusYearlyScheduleEntry yearlyScheduleEntry)
  {
    boolean checkEntryModified = false;
    BDate keyDate = null;
    
    // Each string is a date cell from the table, such as "5.12.2024", which is parsed back into a
    // date.
    int selectedRowsLen = selectedRowsStrings.length;
   
    for( int index = 0; index < selectedRowsLen; index++ )
    {
      keyDate = CBusUtil.readStringAsTime(selectedRowsStrings[index]).getDate();
      
      if( keyDate.equals(yearlyScheduleEntry.getFromDate()) ||
          keyDate.equals(yearlyScheduleEntry.getToDate()) || 
          ( keyDate.isAfter(yearlyScheduleEntry.getFromDate()) && 
            keyDate.isBefore(yearlyScheduleEntry.getToDate()) && 
         !yearlyScheduleEntry.getDailyScheduleName().equalsIgnoreCase(BCBusLexicon.UNASSIGNED) && 
         !"".equalsIgnoreCase(yearlyScheduleEntry.getDailyScheduleName())) )
      {
        checkEntryModified = true;
        break;
      }
      
    }
    
    return checkEntryModified;
  }
  
  /**
   * Applies the chosen daily schedule name to each selected day, one single-day range at a time.
   * An empty name means unassigned.
   */
  public void updateYearlySchedule(BCBusTimeProgram timeProgram, String[] selectedRowsStrings, 
          String ysName)
  {
     
    // Get yearly schedule from timeProgram
    BCBusYearlySchedule yearlySchedule = timeProgram.getYearlySchedule();
    // iterate through selected rows
    int selectedRowsLen = selectedRowsStrings.length;
    BAbsTime entryFrom;
    BAbsTime entryTo;
    for( int index = 0; index < selectedRowsLen; index++ )
    {
      // Start and end are the same day, so every selected row becomes its own one-day range.
      entryFrom = CBusUtil.readStringAsTime(selectedRowsStrings[index]);
      entryTo   = CBusUtil.readStringAsTime(selectedRowsStrings[index]);
      
      checkEffectedAndAdd(timeProgram, yearlySchedule, entryFrom, entryTo, ysName);
      
    }// next entry
    CBusConsts.trace("###### After Adding ######", 1);
    

  }
  
  /**
   * Adds or updates the yearly entries for the range, adjusted to today's date. A range entirely
   * before today is rejected with an error dialog, and a range that starts in the past begins now
   * instead. For example, from yesterday to tomorrow becomes now to tomorrow.
   */
  public void checkEffectedAndAdd(BCBusTimeProgram timeProgram, BCBusYearlySchedule yearlySchedule, BAbsTime from, BAbsTime to, String ysName)
  {
    // The comparison is by date only, so a range that starts today is kept unchanged.
    BAbsTime currentDate = Clock.time();
    
    // A start date in the past is moved to now; a range lying completely in the past is rejected
    if(from.getDate().isBefore(currentDate.getDate()))
    {
      // Action is impossible
      if(to.getDate().isBefore(currentDate.getDate()))
      {
        BDialog.error(null, BCBusLexicon.ERROR_ACTION_NOT_POSSIBLE);
        return;
      }
      
      from = currentDate;
    }
    
    // The yearly schedule reports whether anything changed. Only then are the program and the view
    // marked modified, which enables save.
    boolean modified = yearlySchedule.checkEffectedAndAdd(from, to, ysName);
    yearlySchedule.lease();
    if(modified)
    {
      timeProgram.setIsModified(true);
      this.setModified();
    }
    

  }
  
  // Calendar view handling
  public void doShowCalendarOverview()
  {
    // Opens the calendar on the date currently shown. A result with a day greater than 0 means a
    // date was picked, and any other result leaves the field alone.
    BAbsTime date = CBusUtil.readStringAsTime(txtDateOverview.getText().trim());
    BCBusDatePickerCalendar dt = BCBusCalender.open(this, "Overview cal.", date, true);
    if( dt != null && dt.day > 0 )
    {
      // Writes the picked date in the same day.month.year text format that readStringAsTime
      // parses, with the zero-based month ordinal plus one.
      txtDateOverview.setText(
                "" + dt.day + '.' + (dt.month.getOrdinal() + 1) + '.'
                + dt.year);
      BAbsTime newDate = CBusUtil.readStringAsTime(txtDateOverview.getText().trim());
      // Reloads only when the year or the day of year differs from the last shown date, so picking
      // the same day again does nothing.
      if(newDate.getYear() != oldTimeOverview.getYear() || 
          newDate.getDayOfYear() != oldTimeOverview.getDayOfYear())
      {
        oldTimeOverview = newDate;

        // Load Overview tabpage
        loadOverviewTabPage(null);
      }
    }
  }
  
  /**
   * Same flow as the overview calendar, but for the yearly start date. A real change rebuilds the
   * Yearly page for the selected program.
   */
  public void doShowCalendarYearly()
  {
    BAbsTime dateTime = CBusUtil.readStringAsTime(txtDateYearly.getText().trim());
    BCBusDatePickerCalendar dt = BCBusCalender.open(this, "Yearly cal.", dateTime, true);
    if( dt != null && dt.day > 0 )
    {
      txtDateYearly.setText(
                "" + dt.day + '.' + (dt.month.getOrdinal() + 1) + '.'
                + dt.year);
      // The yearly table starts at this date, so the page is rebuilt only for a different year or
      // day of year.
      BAbsTime newDate = CBusUtil.readStringAsTime(txtDateYearly.getText().trim());
      if(newDate.getYear() != oldTimeYearly.getYear() || 
          newDate.getDayOfYear() != oldTimeYearly.getDayOfYear())
      {
        oldTimeYearly = newDate;
        // Load Yearly tabpage
        BCBusTimeProgram timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
            SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
        // Assumes a single program is selected, since the Yearly page only has content for one.
        timeProgram.lease(Integer.MAX_VALUE);
        loadYearlyScheduleTabPage(timeProgram);
      }
    }
  }
  
  
  /**
   * Maps the selected tab to its page constant. A pane that matches none of the known pages falls
   * back to OVERVIEW.
   */
  public int getActiveTabPage()
  {
    
    BLabelPane activePane = tabbedPane.getSelectedLabelPane();
    int nTabPage = OVERVIEW;
    if(activePane.equals(tPageOverview))
    {
      nTabPage = OVERVIEW;
    }
    else if(activePane.equals(tPageDaily))
    {
      nTabPage = DAILY;
    }
    else if(activePane.equals(tPageWeekly))
    {
      nTabPage = WEEKLY;
    }
    else if(activePane.equals(tPageYearly))
    {
      nTabPage = YEARLY;
    }
    else if(activePane.equals(tPageHoliday))
    {
      nTabPage = HOLIDAY;
    }
    
    return nTabPage;
  }
  
  /**
   * Shared handler for all holiday dropdowns. On any change it rescans every row and copies each
   * dropdown's choice into its holiday entry, relying on the arrays being index-paired.
   */
  class LstDsHsWidgetSubscriber extends WidgetSubscriber
  {
    public void modified(BWidgetEvent value)
    {       
      BCBusTimeProgram timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(
          SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
     
      timeProgram.lease(Integer.MAX_VALUE);
      // Starts from the program's current flag, so this handler can set the flag to true but never
      // clears it.
      boolean modified = timeProgram.getIsModified();
     
      if(holidayScheduleArray != null)
      {
        for(int i = 0; i < holidayScheduleArray.length; i++)
        {
          BCBusHolidayScheduleEntry hsEntry = holidayScheduleArray[i];
          
          if(lstDsNameHs[i] != null)
          {
            String assignedDsName = BCBusLexicon.UNASSIGNED;
            // Index 0 is the UNASSIGNED item, and a missing selection is also treated as
            // unassigned.
            if(lstDsNameHs[i].getSelectedIndex() != 0 && lstDsNameHs[i].getSelectedItem() != null)
            {
              assignedDsName = (String)lstDsNameHs[i].getSelectedItem();
            }
            
            try
            {
              // The name comparison ignores case, so choosing a name that differs only in case
              // does not count as a change.
              if(hsEntry != null && !assignedDsName.equalsIgnoreCase(hsEntry.getDailyScheduleName()))
              {
                hsEntry.setDailyScheduleName(assignedDsName);
                modified = true;
              }
            }catch( Exception ex )
            {
              ex.printStackTrace();
            }
          }
        }// end of for()
      }// end of if(holidayScheduleArray != null)
      
      // Writes the combined flag back and marks the view modified when the flag is set, which
      // enables save.
      timeProgram.setIsModified( modified );
      if(timeProgram.getIsModified())
        setModified();
    }
  }

  // ****************************************************
  class BCBusTableModel extends TableModel
  {
    /**
     * Takes the program's yearly entries, weekly schedule and, only when the holiday schedule is
     * active, its holiday entries. It also fixes the first row's date.
     */
    BCBusTableModel(BCBusTimeProgram tp, BAbsTime absTime, int wkRange)
    {
       yearlyScheduleArray = (BCBusYearlyScheduleEntry[])tp.getYearlySchedule().getChildren(BCBusYearlyScheduleEntry.class);
       // This assigns the enclosing view's holidayScheduleArray field, the same array that
       // loadHolidayScheduleTabPage fills and LstDsHsWidgetSubscriber reads by row index.
       if(tp.getHolidaySchedule().getActive())
         holidayScheduleArray = (BCBusHolidayScheduleEntry[])tp.getHolidaySchedule().getChildren(BCBusHolidayScheduleEntry.class);
       else
         holidayScheduleArray = null;
       
       weeklySchedule = tp.getWeeklySchedule();
       
       // Keeps only year, month and day, so every row falls on the start of its day.
       startTime = BAbsTime.make(absTime.getYear(), absTime.getMonth(), absTime.getDay());
       CBusConsts.trace("startTime is "+startTime.toString(), 1);
       // The number of weeks to show, from 1 to 12, given by the week range dropdown index plus
       // one.
       nWeekRange = wkRange;
    }

    BCBusYearlyScheduleEntry[] yearlyScheduleArray;
    BCBusHolidayScheduleEntry[] holiddayScheduleEntries;
    BCBusWeeklySchedule weeklySchedule;
    BAbsTime startTime;  
    
    int nWeekRange;
    /**
     *  Table column
     */
    public static final int columnCount = 5;
    public static final int columnIndex0 = 0;
    public static final int columnIndex1 = 1;
    public static final int columnIndex2 = 2;
    public static final int columnIndex3 = 3;
    public static final int columnIndex4 = 4;
    
    /**
     *  Get the number of rows in this model.
     */
    public int getRowCount()
    {
      // Seven rows per week. For example, a week range of 3 gives 21 rows.
      return (nWeekRange*7);
    }
    
    /**
     *  Get the number of columns in this model.
     */
    public int getColumnCount()
    { 
      return columnCount;
    }
    
    /**
     *  Get the table's column name.
     */
    public String getColumnName(int column)
    {
      // The five columns are: weekday, date, assigned schedule, source, and details.
      String columnName;
      switch( column )
      {
        case columnIndex0: columnName = BCBusLexicon.WEEK_DAY;
                              break;
        case columnIndex1: columnName = BCBusLexicon.DATE;
                              break;
        case columnIndex2: columnName = BCBusLexicon.ASSIGNED_SCHEDULE;
                              break;
        case columnIndex3: columnName = BCBusLexicon.SOURCE;
                              break;
        case columnIndex4: columnName = BCBusLexicon.DETAILS;
                              break;
        default:           columnName = BCBusLexicon.DEFAULT;
                              break;
      }
      
      return columnName;
    }
  
    /**
     * Computes each cell for the day at start plus the row number in days. For example, row 8
     * shows the start date plus 8 days. The assigned schedule and its source follow the same
     * priority: a yearly entry first, then a named holiday entry, then the weekly schedule, and
     * otherwise unassigned.
     */
    @Override
    public Object getValueAt(int row, int column)
    { 
      // Returned as is for any column outside 0 to 4.
      Object cellValue = "NULL";
      BCBusYearlyScheduleEntry yearlyScheduleEntry = null;  
      // one row per day starting at the start date
      BAbsTime absTime = startTime.add(BRelTime.make(86400000L * row));
      // A yearly entry found for the day overrides holiday and weekly data in the schedule, source
      // and details columns.
      yearlyScheduleEntry = getYsEntryFromYsArray(absTime, yearlyScheduleArray);
      // Get the cells for the current table Record. 
    
      switch( column )
      {
        case columnIndex0:// Day of week
          cellValue = absTime.getWeekday();
          break;
        case columnIndex1: // Date
          cellValue = "" + absTime.getDay() + '.'
                 + (absTime.getMonth().getOrdinal() + 1) + '.'
                 + absTime.getYear();
          break;
        // Holiday entries count only when the holiday schedule is active and the entry names a
        // real schedule rather than UNASSIGNED or an empty string.
        case columnIndex2: // Assigned Schedule           
          boolean cellAlreadyfound = false;
          if(yearlyScheduleEntry != null)
          {
            cellValue = yearlyScheduleEntry.getDailyScheduleName();
            cellAlreadyfound = true;
            
          }///1. check with Year Schedule
             
          ///2. if not, then check with Holiday
          if(!cellAlreadyfound && holidayScheduleArray != null)
          {
            BDate date = absTime.getDate();
            BCBusHolidayScheduleEntry hsEntry = getHsEntryFromHsArray(date, holidayScheduleArray);
            
            if(hsEntry != null  && !hsEntry.getDailyScheduleName().equalsIgnoreCase(BCBusLexicon.UNASSIGNED) && !"".equalsIgnoreCase(hsEntry.getDailyScheduleName()))
            {            
              cellValue = hsEntry.getDailyScheduleName();
              cellAlreadyfound = true;
            }
          }
          
          ///3. if not, then check with Weekly
          if(!cellAlreadyfound)
          {
            // The weekly schedule resolves the day's schedule name from the time, and an empty
            // name means no weekly assignment.
            String dsName = weeklySchedule.getDailyScheduleName(absTime);
      
            if(!"".equalsIgnoreCase(dsName))
            {
              cellValue = dsName;
              cellAlreadyfound = true;
            }
          }
   
          ///4. if not, then UNASSIGNED
          if(!cellAlreadyfound)
          {
            // Shown when no source assigns a schedule.
            cellValue = BCBusLexicon.UNASSIGNED;
          }
          break;
        case columnIndex3: // Source
          
          // Mirrors the assigned schedule checks, so the source column always names where the
          // assigned value came from.
          boolean isSourceFound = false;
          if(yearlyScheduleEntry != null)
          {
            cellValue = BCBusLexicon.YEARLY_SCHEDULE;
            isSourceFound = true;
          }
          ///2. if not, then check with Holiday
          if(!isSourceFound && holidayScheduleArray != null)
          {
            BDate date = absTime.getDate();
            BCBusHolidayScheduleEntry hsEntry = getHsEntryFromHsArray(date, holidayScheduleArray);
            
            if(hsEntry != null && !hsEntry.getDailyScheduleName().equalsIgnoreCase(BCBusLexicon.UNASSIGNED) && !"".equalsIgnoreCase(hsEntry.getDailyScheduleName()))
            {            
              cellValue = BCBusLexicon.HOLIDAY_SCHEDULE;
              isSourceFound = true;
            }
          }
          
          ///3. if not, then check with Weekly
          if(!isSourceFound)
          {
            String dsName = weeklySchedule.getDailyScheduleName(absTime);
      
            if(!"".equalsIgnoreCase(dsName))
            {
              cellValue = BCBusLexicon.WEEKLY_SCHEDULE;
              isSourceFound = true;
            }
          }
   
          ///4. if not, then empty
          if(!isSourceFound)
          {
            // No source gives an empty cell instead of a label.
            cellValue = "";
          }
          break;
        case columnIndex4: // Details
          cellValue = "";
          // Shows the holiday name only when no yearly entry covers the day and the holiday entry
          // names a real schedule.
          if(yearlyScheduleEntry == null && holidayScheduleArray != null)
          {// display holiday enum only if not overwritten by an explicit Year Schedule entry
            BDate date = absTime.getDate();
            BCBusHolidayScheduleEntry hsEntry = getHsEntryFromHsArray(date, holidayScheduleArray);
            
            if(hsEntry != null && !hsEntry.getDailyScheduleName().equalsIgnoreCase(BCBusLexicon.UNASSIGNED) && !"".equalsIgnoreCase(hsEntry.getDailyScheduleName()))
            {           
              cellValue = hsEntry.getHolidayEnum().toString();
            }
          }
          break;          
        default:
          break;
      }
      return cellValue;
    }
  } // End of custom BCBusTableModel class
  
  /**
   * Adds click and drag range selection to the yearly table and provides a popup menu that assigns
   * a daily schedule to the selected days.
   */
  class BCBusTableController extends TableController
  {
    /**
     * Set while the mouse is dragged and cleared on every release, so only a press followed by a
     * drag extends the selection.
     */
    boolean drag = false;
    BCBusTimeProgramView timeProgramView;
    
    BCBusTableController(BCBusTimeProgramView prgView) 
    { 
      this.timeProgramView = prgView;
    }
    
    /**
     * Gives the cell under the pointer priority over the header, and the header priority over a
     * column resize hotspot. Anything else goes to the default handling.
     */
    @Override
    public void mousePressed(BMouseEvent e)
    {
      CBusConsts.trace("mousePressed at"+getMouseOverRow(), 1);
      final int mouseOverRow = getMouseOverRow();
      final int mouseOverHeader = getMouseOverHeader();
      final int mouseOverResizeColumn = getMouseOverResizeColumn();
      final int mouseOverColumn = getMouseOverColumn();
      
      // A row index of -1 means the pointer is not over a row.
      if( mouseOverRow != -1 )
      {
        cellPressed( e, mouseOverRow, mouseOverColumn );
        getTable().requestFocus();
      }
      else if( mouseOverHeader != -1 ){
        headerPressed(e, mouseOverHeader );      
      }
      else if( mouseOverResizeColumn != -1 ) 
      {
        resizeHotspotPressed(e, mouseOverResizeColumn);
      }
      else
      { 
        super.mousePressed(e);
      }
    }
    
    /**
     * After a drag ends over a row, the selection is extended from the anchor to that row. For
     * example, anchor row 2 released on row 6 selects rows 2 to 6.
     */
    @Override
    public void mouseReleased(BMouseEvent e)
    {
      super.mouseReleased(e);
      if( drag && getMouseOverRow() != -1 )
      {
        CBusConsts.trace("mouseReleased at"+getMouseOverRow(), 1);
        getTable().getSelection().
        select(getTable().getSelection().getAnchor(), getMouseOverRow(), 
                                           true );
       }
      drag = false;     
     
    }

    /**
     * The default drag handling runs first, then the flag records that a drag happened.
     */
    @Override
    public void mouseDragged(BMouseEvent e)
    {
      super.mouseDragged(e);
      drag = true;
    } 

    /**
     * Offers the assign command only when the popup is opened over a row. Elsewhere no menu is
     * shown.
     */
    protected BMenu makePopup(TableSubject subject)
    {
      if(getMouseOverRow() == -1)
      {
        return null;
      }
      BMenu popupMenu = new BMenu();

      Command dayScheduleCmd = new CmdSetDaySchedule(this.timeProgramView, subject);
      popupMenu.add(null, dayScheduleCmd);
      
      return popupMenu;
    }
  }
  
  /**
   * Assign day schedule
   */
  private class CmdSetDaySchedule
    extends Command
  {    
    /**
     * The table subject captured when the popup opened. Its rows are the selected days the command
     * applies to.
     */
    TableSubject tsub;
    BCBusTimeProgramView timeProgramView;
    CmdSetDaySchedule(BCBusTimeProgramView prgView, TableSubject subject)
    {
      super(prgView, BCBusLexicon.ASSIGN_DAILY_SCHEDULE);
      this.tsub = subject;
      this.timeProgramView = prgView;
    }

    /**
     * Reads the date text of every selected row, asks the user for a daily schedule, applies it to
     * those days, and then rebuilds the Yearly and Overview pages. An empty dialogue result
     * cancels without changes.
     */
    public CommandArtifact doInvoke()
    {
      String[] dateRows = new String[tsub.getRows().length];

      for(int i = 0; i < dateRows.length; i++)
      {
        // Column 1 holds the day.month.year date text that updateYearlySchedule parses back into
        // dates.
        dateRows[i] = yearlyRowsTable.getModel().getValueAt(tsub.getRow(i), 1).toString();
        
        CBusConsts.message("Selected yearly date is " + dateRows[i], 1);
       }

      // Uses the working copy, so the assignment stays unsaved until the user presses save.
      BCBusTimeProgram timeProgram  = (BCBusTimeProgram)scheduleDeviceExt.get(SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
      timeProgram.lease(Integer.MAX_VALUE);
            
      String selectedDaySchedule = (BCBusSetDailyScheduleDialogue.open(timeProgramView, lstTimeProgram, yearlyRowsTable, 
        getShell(), BCBusLexicon.SET_DAILY_SCHEDULE, true));
      // An empty result from the dialogue is treated as cancel, and nothing is changed.
      if("".equalsIgnoreCase(selectedDaySchedule)) 
        return null;
      
      // Choosing UNASSIGNED is stored as an empty schedule name, which the table model treats as
      // no yearly assignment.
      if(selectedDaySchedule.equalsIgnoreCase(BCBusLexicon.UNASSIGNED))
      {
        selectedDaySchedule = "";
      }
      
      CBusConsts.message("selected day schedule "+selectedDaySchedule, 1);

      for(int i = 0; i < dateRows.length; i++)
      {
        yearlyRowsTable.getModel().getValueAt(tsub.getRow(i), 2).toString();
        CBusConsts.message("Selected yearly date is " + dateRows[i], 1);
       
      }
      
      //Now update the selected yearly schedule entries in table with selectedDaySchedule
      updateYearlySchedule(timeProgram, dateRows, selectedDaySchedule);
      
      // Now reload yearly Schedule tab page
      loadYearlyScheduleTabPage(timeProgram);
      
      // Load overview content
      loadOverviewTabPage(timeProgram);
      
      // Returns no artifact, so there is no undo or redo for this assignment.
      return null; 
    }
  }
  
  /**
   * The program the view was opened on, set by doLoadValue when the value is a time program.
   */
  BCBusTimeProgram currentTP = null;
  /**
   * The editable full copy of the device's schedule extension. Every lookup and edit in the view
   * goes through it, and reloadView replaces it.
   */
  BCBusScheduleDeviceExt scheduleDeviceExt = null;
  /**
   * The device's own schedule extension. saveTimePrograms writes modified programs into it,
   * reloadView copies from it, and a null value marks the first load.
   */
  BCBusScheduleDeviceExt initialScheduleDeviceExt = null;
  /**
   * Holiday entries of the selected program. An empty array is used while the holiday schedule is
   * inactive, and row i pairs with lstDsNameHs[i].
   */
  BCBusHolidayScheduleEntry[] holidayScheduleArray;
  /**
   * One dropdown per holiday row, created in loadHolidayScheduleTabPage in the same order as
   * holidayScheduleArray.
   */
  BListDropDown[] lstDsNameHs;
  /**
   * Last date shown on the overview and yearly pages. The calendar handlers compare a new pick
   * against these to decide whether to reload.
   */
  BAbsTime oldTimeOverview;
  BAbsTime oldTimeYearly;
  
  /**
   * Table of the current Yearly page, replaced on each rebuild and read by CmdSetDaySchedule.
   */
  BTable yearlyRowsTable;
  
  BButtonStyle BTN_STYLE;
  /**
   * The value first given to doLoadValue, which refresh reloads after rereading the device.
   */
  private BObject originalObject;
  
  /////////////////////////////////////////////////////////////////////////
  //
  // Class Member variables 
  //
  /////////////////////////////////////////////////////////////////////////
  static int HS_PAGE_COL1_WIDTH;
  /**
   * These column widths are static and set in init, so all instances share them.
   */
  static int HS_PAGE_COL2_WIDTH;
  static int HS_PAGE_COL3_WIDTH;

  
  
  /**
   * The initial values are replaced in init from the shell or screen size before any pane is
   * built.
   */
  static int TPAGE_CONTENT_WIDTH = 9000;
  static int TPAGE_CONTENT_HEIGHT = 500;
  static int STANDARD_HEIGHT;
  static int STANDARD_HINT_HEIGHT;
  static int SCHEDULE_GP_WIDTH;
  static int SCHEDULE_GP_HEIGHT;
  
  /**
   * Owner of the schedule extension, found in doLoadValue. readTimePrograms does nothing while it
   * is still null.
   */
  BCBusDevice device;
  public ReflectCommand refreshCommand;
  public ReflectCommand saveCommand;
 
  boolean m_IsLoadScheduleJobComplete;
  /**
   * Page constant of the most recent load*TabPage call. pressSaveCommand and doLoadValue pass it
   * to reloadView.
   */
  private int nTabPage = 0;
  
  /**
   * Refresh and save button size. It also sets the left margin of the button row.
   */
  private static final int COMMANDS_WIDTH = 96;
  private static final int COMMANDS_HIGHT = 23;
  
  // Tab Page constants
  public static int OVERVIEW = 0;
  /**
   * Page constants in tab order, passed to BCBusDayEditor and returned by getActiveTabPage.
   */
  public static int DAILY = 1;
  public static int WEEKLY = 2;
  public static int YEARLY = 3;
  public static int HOLIDAY = 4;
  /**
   * Last handled indices of the program and week range dropdowns. Their subscribers reload only
   * when the index differs.
   */
  int oldTimeProgramIndex;
  int oldYearlyWeekRange;
  
  /**
   * Background of the holiday header cells.
   */
  public static BColor headingColor = BColor.lightGray;
  /**
   * The single foreground brush given to every label and button of this view.
   */
  public static final BBrush WHITE_COLOR = BBrush.make("#000000");
  // Images resources
  public static final BImage _editImg = BImage.make(BIcon.make("module://clCBus/res/Edit.png"));
  /**
   * Icons for the toolbar-style daily schedule buttons. Static, so they are loaded once for all
   * instances.
   */
  public static final BImage _newImg = BImage.make(BIcon.make("module://clCBus/res/New.png"));
  public static final BImage _copyImg = BImage.make(BIcon.make("module://clCBus/res/Copy.png"));
  public static final BImage _deleteImg = BImage.make(BIcon.make("module://clCBus/res/Delete.png"));
  public static final BImage _calendarImg = BImage.make("module://icons/x16/calendar.png");
  
  private BBorderPane bodyPane;
  private BBorderPane btnEditDP;
  
  
  private BLabel label5;
  
  
  /**
   * Program selector with "<All>" at index 0. Most handlers resolve the selected program from it
   * by escaping the shown name.
   */
  public BListDropDown lstTimeProgram;
  
  private BBorderPane pane2;
  
  /**
   * Holds the tab pages. Its constructor receives this view, and the code switches tabs through
   * selectLabelPane.
   */
  public BCBusTabbedPane tabbedPane;
  
  public BLabelPane tPageOverview;
  
  private BBorderPane pane4;
  
  private BLabel label2;
  
  /**
   * Read-only overview date in day.month.year form. Overview building and the priority source
   * calculation both parse it.
   */
  public BTextField txtDateOverview;
  
  /**
   * Read-only yearly start date, which BCBusTableModel uses as the date of row 0.
   */
  public BTextField txtDateYearly;
  
  
  private BLabel label3;
  
  private BBorderPane gpOverview;
  
  public BLabelPane tPageDaily;
  
  private BBorderPane pane6;
  
  private BLabel label1;
  
  /**
   * Daily schedule selector. Its entries also fill every holiday row dropdown.
   */
  public BListDropDown lstDailyScheduleDS;
  
  private BButton btnNewDS;
  
  private BButton btnLoadCopySPts;
  
  private BButton btnEditDS;
  
  private BButton btnDeleteDS;
  
  private BButton btnEdp;
  
  private BBorderPane gpDaily;
  
  public BLabelPane tPageWeekly;
  
  private BBorderPane pane8;
  
  private BLabel label6;
  
  private BBorderPane gpWeekly;
  
  public BLabelPane tPageYearly;
  
  private BBorderPane pane12;
  
  private BBorderPane gpYearly;
  
 
  /**
   * Week range selector, holding the texts "1" to "12".
   */
  public BListDropDown lstYearlyWeekRange;
  
  public BLabelPane tPageHoliday;
  
  private BBorderPane pane10;
  
  /**
   * Holiday enable box, kept in sync with the selected program's holiday schedule by
   * loadHolidayScheduleTabPage.
   */
  private BCheckBox checkBoxHoliday;
  
  private BLabel label7;
  
  private BBorderPane gpHoliday;
  
  private BBorderPane pane1;
  
  private BLabel label8;
  
  private BBorderPane pane5;
  
  private BLabel label9;
  
  private BBorderPane pane7;
  
  private BLabel label10;
  
  private BBorderPane pane9;
  
  private BLabel label11;
  
  
  private BBorderPane pane11;
  
  private BBorderPane pane13;
  
  private BLabel label12;
  
  
  private BBorderPane pane3;
  
  private BButton btnRefresh;
  
  private BButton btnSave;
  
  BComponent overViewComp;
  BComponent dailyComp;
  BComponent weeklyComp;
  /**
   * Content grids of the five pages. Each load method replaces a single named child inside them.
   */
  BCBusGridBox gpOverviewContent;
  BCBusGridBox gpDailyContent;
  BCBusGridBox gpWeeklyContent;
  BCBusGridBox gpHolidayContent;
  BCBusGridBox gpYearlyContent;  
  
  /**
   * Registers the class with the type system. getType returns this type for every instance.
   */
  public static final Type TYPE = Sys.loadType(BCBusTimeProgramView.class);
  @Override
  public Type getType() { return TYPE; }
}
