/*
 * Dialogue that adds a new daily schedule to the time program picked in a caller's drop-down. The
 * constructor finds and leases that time program, builds the form, and fills the copy-from
 * drop-down from the caller's daily schedule list. The static open helper centres the dialogue,
 * shows it and returns its result code. On OK the name is checked, then either an empty schedule
 * or one holding copies of another schedule's switch points is added to the program's daily
 * schedule vector, and the owning view reloads its tabs and is flagged modified. A nested toggle
 * group keeps the two radio choices exclusive and ties the drop-down's enabled state to them.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BVector;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;

public class BCBusNewDailyScheduleDialogue extends BDialog
{

  /*
   * The UI component used inside this dialogue
   *
   */
  private BBorderPane bodyPane;
  private BBorderPane pane1;
  private BLabel label1;
  private BTextField txtDSName;
  private BBorderPane pane2;
  private BRadioButton radio1;
  private BRadioButton radio2;
  private BBorderPane pane3;
  private BListDropDown lstCopyFrom;
  private BBorderPane pane4;
  private BBorderPane pane5;
  private BButton btnOk;
  private BButton btnCancel;


  /////////////////////////////////////////////////////////////////////////
  // Type
  /////////////////////////////////////////////////////////////////////////


  /**
   * Get the symbol type.
   */
  @Override
  public Type getType() { return TYPE; }

  /**
   * Type for BCBusNewDailyScheduleDialogue.
   */
  public static final Type TYPE = Sys.loadType(BCBusNewDailyScheduleDialogue.class);




  /////////////////////////////////////////////////////////////////////////
  // Constructors, Variables and other Methods
  /////////////////////////////////////////////////////////////////////////


  /**
   * Public Default Constructor
   */
  public BCBusNewDailyScheduleDialogue()
  {

  }
  /**
   * Needs a selected item in lstTimePrograms that names a child of scheduleDeviceExt; the item's
   * text is slot-escaped before lookup, so a display name such as "Office 1" is found under its
   * escaped slot name. lstDailySchedules is stored as a reference and read again in okButtonPress
   * for the duplicate check.
   */
  public BCBusNewDailyScheduleDialogue(BCBusTimeProgramView timeProgramView, BCBusScheduleDeviceExt scheduleDeviceExt,

                                       BListDropDown lstTimePrograms,BListDropDown lstDailySchedules,
                                           BWidget owner, String title, boolean modal)
  {
    super(owner, title, modal);
    this.timeProgramView=timeProgramView;
    timeProgram = (BCBusTimeProgram)scheduleDeviceExt.get(SlotPath.escape(lstTimePrograms.getSelectedItem().toString()));

    // Leases the program for Integer.MAX_VALUE milliseconds, the largest int, so it stays
    // subscribed for as long as the dialogue may edit it.
    timeProgram.lease(Integer.MAX_VALUE);
    lstDailyScheduleDs =lstDailySchedules;


    // layout controls
    createContents();
    BScrollPane scrollPane = new BScrollPane();
    scrollPane.setContent(bodyPane);
    this.setContent(scrollPane);


    CBusConsts.trace("Item Count is "+lstDailyScheduleDs.getList().getItemCount(),1);
    // Copies every entry of the caller's list, so the drop-down offers exactly the daily schedules
    // that already exist.
    for( int i=0;i<lstDailyScheduleDs.getList().getItemCount();i++ )
    {
      lstCopyFrom.getList().addItem(lstDailyScheduleDs.getList().getItem(i));
    }
    lstCopyFrom.setSelectedIndex(0);
    // Both branches leave the drop-down disabled. With existing schedules it waits for RadioGroup
    // to enable it when the copy radio is chosen; with none, the copy radio is also disabled, so
    // only a blank schedule can be made.
    if(lstDailySchedules.getList().getItemCount()>0)
    {
      lstCopyFrom.setEnabled(false);
    }
    else
    {
      radio2.setEnabled(false);
      lstCopyFrom.setEnabled(false);
    }
    // ReflectCommand finds the named public method on this dialogue by reflection, so renaming
    // okButtonPress or cancelButtonPress breaks the buttons.
    btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
    btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
  }

  /**
   * Stays -1 unless the window is closed from its frame, which sets 2; the OK and Cancel paths
   * close without changing it.
   */
  public int getResult()
  {
    return result;
  }


  public static int open(BCBusTimeProgramView timeProgramView, BCBusScheduleDeviceExt scheduleDeviceExt, BListDropDown lstTimePrograms,
                         BListDropDown lstDailySchedules,
                         BWidget owner, String title, boolean modal)
  {
    BCBusNewDailyScheduleDialogue newDailyScheduleDialogue = new BCBusNewDailyScheduleDialogue(timeProgramView,scheduleDeviceExt,lstTimePrograms,lstDailySchedules,owner, title, modal);
    newDailyScheduleDialogue.setBoundsCenteredOnOwner();
    // For a modal dialogue, open returns only after close, so the result read next shows how the
    // dialogue was closed.
    newDailyScheduleDialogue.open();
    int i = newDailyScheduleDialogue.getResult();
    return i;


  }

  @Override
  public void windowClosing(BWindowEvent event) {
    // A close from the window frame sets result 2, so the caller of open can tell it apart from
    // the starting value of -1.
    result = 2;
    close();
  }
  public void okButtonPress() throws Exception
  {
      // Checks run in this order: empty after trimming, longer than 18 characters, then a
      // duplicate name. Each failure shows an error and leaves the dialogue open. For example, "
      // Weekend " trims to 7 characters and passes the length check.
      if("".equalsIgnoreCase(txtDSName.getText().trim()))
      {
        BDialog.error(null,BCBusLexicon.ERROR_DS_EMPTY);
        return;
      }
      else if (txtDSName.getText().trim().length() > 18)
      {
        BDialog.error(null,BCBusLexicon.ERROR_DS_TOO_LONG);
        return;
      }
    String name= txtDSName.getText().trim();
    // Compares trimmed item text while ignoring case, so "Holiday" is rejected when "HOLIDAY"
    // already exists.
    for(int i=0;i<lstDailyScheduleDs.getList().getItemCount();i++)
    {
      if(lstDailyScheduleDs.getList().getItem(i).toString().trim().equalsIgnoreCase(name))
      {
        BDialog.error(null,BCBusLexicon.ERROR_DS_EXISTS);
        return;
      }
    }
    if(radio1.getSelected())
    {
      BCBusDailySchedule dailySchedule = new BCBusDailySchedule();
      BVector dailySchedules= timeProgram.getDailySchedules();
      // The slot name is made by escaping the trimmed name used in the checks above.
      dailySchedules.add(SlotPath.escape(name),dailySchedule);
      // Reloads the view's tab pages so the new schedule shows up.
      timeProgramView.loadProgramViewTabPages(timeProgram);

    }
    else if(radio2.getSelected())
    {
      BCBusDailySchedule dailySchedule = new BCBusDailySchedule();
      BVector dailySchedules= timeProgram.getDailySchedules();
      String copyFromDailyScheduleName=lstCopyFrom.getSelectedItem().toString();
      // The source is looked up by escaping the selected display text, the same way slots are
      // named when added, and the cast expects that slot to hold a BCBusDailySchedule.
      BCBusDailySchedule copyFromDailySchedule=(BCBusDailySchedule)dailySchedules.get(SlotPath.escape(copyFromDailyScheduleName));
      BCBusSwitchPoint[] switchPoints = copyFromDailySchedule.getSwitchPoints();

      // newCopy gives the new schedule its own switch point instances, because a Baja component
      // can have only one parent and the originals stay in the source schedule.
      for(int i=0;i<switchPoints.length;i++)
      {
        dailySchedule.addSwitchPoint((BCBusSwitchPoint)switchPoints[i].newCopy());
      }
      dailySchedules.add(SlotPath.escape(name),dailySchedule);
      timeProgramView.loadProgramViewTabPages(timeProgram);
    }
    else
    {
      return;
    }
    // Runs after either branch. When neither radio is selected the dialogue stays open instead.
    timeProgram.setIsModified(true);
    timeProgramView.setModified();
    close();
  }
  /**
   * Closes without changing result or the time program.
   */
  public void cancelButtonPress()
  {
    close();
  }

  /**
   * Fills the single-column body from top to bottom: name row, blank-schedule radio, copy radio
   * with drop-down, an empty row, then the buttons. createPane3 uses tc1, which createPane2 makes,
   * so this order must be kept.
   */
  protected void createContents() {

    bodyPane = new BBorderPane();
    bodyPane.setPadding(BInsets.make(10.0, 10.0, 10.0, 10.0));

    BCBusGridBox gridBox = new BCBusGridBox();
    gridBox.numColumns = 1;
    gridBox.horizontalSpacing = 5;
    gridBox.verticalSpacing = 5;
    bodyPane.setContent(gridBox);

    createPane1(gridBox);
    createPane2(gridBox);
    createPane3(gridBox);
    createPane4(gridBox);
    createPane5(gridBox);
  }

  protected void createPane1(BCBusGridBox gridBox)
  {
    pane1 = new BBorderPane();
    pane1.setPadding(BInsets.make(5.0, 5.0, 5.0, 5.0));

    BCBusGridBox gridBox1 = new BCBusGridBox();
    gridBox1.numColumns = 2;
    gridBox1.horizontalSpacing = 5;
    gridBox1.verticalSpacing = 5;
    pane1.setContent(gridBox1);
    gridBox.add(null, pane1);
    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = 300;
    gridData.heightHint = 33;
    gridBox.setConstraint(pane1, gridData);


    // label1
    label1 = new BLabel(BCBusLexicon.NAME);
    label1.setHalign(BHalign.left);
    gridBox1.add(null, label1);
    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = 51;
    gridData1.heightHint = 21;
    gridBox1.setConstraint(label1, gridData1);
    label1.setForeground(BBrush.make("#000000"));



    // txtDSName
    txtDSName = new BTextField(BCBusLexicon.DAILY_SCHEDULE_NAME);
    gridBox1.add(null, txtDSName);
    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = 166;
    gridData2.heightHint = 22;
    gridBox1.setConstraint(txtDSName, gridData2);
  }

  protected void createPane2(BCBusGridBox gridBox)
  {
    pane2 = new BBorderPane();
    pane2.setPadding(BInsets.make(1.0, 5.0, 1.0, 0.0));

    BCBusGridBox gridBox1 = new BCBusGridBox();
    gridBox1.numColumns = 1;
    gridBox1.horizontalSpacing = 5;
    gridBox1.verticalSpacing = 5;
    pane2.setContent(gridBox1);
    gridBox.add(null, pane2);
    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = 300;
    gridData.heightHint = 20;
    gridBox.setConstraint(pane2, gridData);


    // radioGp

    tc1= new ToggleCommand(this, BCBusLexicon.CREATE_BLANK_DS);

    // Both radios start unselected, so neither OK branch adds anything until the user picks one.
    radio1 = new BRadioButton(tc1);
    radio1.setSelected(false);
    gridBox1.add(null, radio1);
    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = 221;
    gridData1.heightHint = 22;
    gridBox1.setConstraint(radio1, gridData1);
    radio1.setForeground(BBrush.make("#000000"));

  }

  protected void createPane3(BCBusGridBox gridBox)
  {
    pane3 = new BBorderPane();
    pane3.setPadding(BInsets.make(1.0, 5.0, 1.0, 0.0));

    BCBusGridBox gridBox1 = new BCBusGridBox();
    gridBox1.numColumns = 2;
    gridBox1.horizontalSpacing = 5;
    gridBox1.verticalSpacing = 5;
    pane3.setContent(gridBox1);
    gridBox.add(null, pane3);
    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = 264;
    gridData.heightHint = 22;
    gridBox.setConstraint(pane3, gridData);


    // radiobutton

    tc2= new ToggleCommand(this, BCBusLexicon.COPY_FROM);

    radio2 = new BRadioButton(tc2);
    radio2.setSelected(false);
    gridBox1.add(null, radio2);
    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = 100;
    gridData1.heightHint = 20;
    gridBox1.setConstraint(radio2, gridData1);
    radio2.setForeground(BBrush.make("#000000"));

    // The group is built here because it needs both tc1 and tc2; once both are in it, selecting
    // one deselects the other.
    RadioGroup radioGroup = new RadioGroup();
    radioGroup.add(tc1);
    radioGroup.add(tc2);

    // lstCopyFrom
    lstCopyFrom = new BListDropDown();
    gridBox1.add(null, lstCopyFrom);
    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = 100;
    gridData2.heightHint = 19;
    gridBox1.setConstraint(lstCopyFrom, gridData2);
  }

  /**
   * Adds a padded row with no widgets, sized through the outer grid's constraint.
   */
  protected void createPane4(BCBusGridBox gridBox)
  {
    pane4 = new BBorderPane();
    pane4.setPadding(BInsets.make(1.0, 5.0, 1.0, 0.0));

    BCBusGridBox gridBox1 = new BCBusGridBox();
    gridBox1.numColumns = 2;
    gridBox1.horizontalSpacing = 5;
    gridBox1.verticalSpacing = 5;
    pane4.setContent(gridBox1);
    gridBox.add(null, pane4);
    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = 264;
    gridData.heightHint = 22;
    gridBox.setConstraint(pane4, gridData);

    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = 100;
    gridData1.heightHint = 15;

    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = 100;
    gridData2.heightHint = 19;

  }

  /**
   * Puts OK and Cancel side by side in a two-column grid at the bottom.
   */
  protected void createPane5(BCBusGridBox gridBox)
  {
    pane5 = new BBorderPane();
    pane5.setPadding(BInsets.make(5.0, 5.0, 5.0, 5.0));

    BCBusGridBox gridBox1 = new BCBusGridBox();
    gridBox1.numColumns = 2;
    gridBox1.horizontalSpacing = 5;
    gridBox1.verticalSpacing = 5;
    pane5.setContent(gridBox1);
    gridBox.add(null, pane5);
    BCBusGridData gridData = new BCBusGridData(34);
    gridData.widthHint = 300;
    gridData.heightHint = 37;
    gridBox.setConstraint(pane5, gridData);

    // btnOk
    btnOk = new BButton(BCBusLexicon.BTN_OK);
    gridBox1.add(null, btnOk);
    BCBusGridData gridData1 = new BCBusGridData(34);
    gridData1.widthHint = 55;
    gridData1.heightHint = 23;
    gridBox1.setConstraint(btnOk, gridData1);
    btnOk.setForeground(BBrush.make("#000000"));


    // btnCancel
    btnCancel = new BButton(BCBusLexicon.BTN_CANCEL);
    gridBox1.add(null, btnCancel);
    BCBusGridData gridData2 = new BCBusGridData(34);
    gridData2.widthHint = 55;
    gridData2.heightHint = 23;
    gridBox1.setConstraint(btnCancel, gridData2);
    btnCancel.setForeground(BBrush.make("#000000"));


  }

  /**
   * Identifies the selected command by matching its label against the same lexicon strings used to
   * create tc1 and tc2, ignoring case, so those two labels must stay different.
   */
  class RadioGroup extends ToggleCommandGroup {


    protected void selected(ToggleCommand cmdSelected) {
      // The super call runs first so the group keeps its exclusive selection before the drop-down
      // is toggled.
      super.selected(cmdSelected);
      if(cmdSelected.getLabel().equalsIgnoreCase(BCBusLexicon.CREATE_BLANK_DS))
      {
        try {
          lstCopyFrom.setEnabled(false);
        } catch (Exception ex) {
          LOGGER.log(Level.SEVERE, ex.getMessage() + ex);

        }
      }
      else if(cmdSelected.getLabel().equalsIgnoreCase(BCBusLexicon.COPY_FROM ))
      {
        try {
          lstCopyFrom.setEnabled(true);
        } catch (Exception ex)
        {
          LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
        }
      }


    }
  }

  /**
   * Stays -1 until windowClosing sets it to 2.
   */
  private int result = -1;
  ToggleCommand tc1,tc2;
  /**
   * The caller's daily schedule list, shared rather than copied, and used for both filling the
   * drop-down and the duplicate check.
   */
  BListDropDown lstDailyScheduleDs;
  private BCBusTimeProgramView timeProgramView=null;

  BCBusTimeProgram timeProgram;

  private static final Logger LOGGER =  Logger.getLogger("ClCbus.BCBusNewDailyScheduleDialogue");
}
