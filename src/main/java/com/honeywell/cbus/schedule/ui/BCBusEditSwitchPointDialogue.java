/*
 * Edits one time schedule entry of a point's day schedule in a modal dialog. The dialog shows the
 * entry's value, its start time, an optional end time and an optimization flag. The value is a
 * state drop-down for digital points and a number field otherwise. The constructor finds the time
 * program and daily schedule selected in the owning BCBusTimeProgramView, leases them, builds the
 * widgets and fills the state list. On OK the input is validated, compared with the stored entry
 * and written back when something differs: overlapping entries are trimmed or removed, and that
 * point's switch points in the daily schedule are rebuilt from the day schedule. The view is then
 * asked to save and to reload its overview, daily and weekly tabs.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.enums.BCBusScheduleStatusEnum;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusPointDaySchedule;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTimeSchedule;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.schedule.ui.BTimeWidget;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.event.WidgetSubscriber;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;

public class BCBusEditSwitchPointDialogue extends BDialog
{
  public Type getType() { return TYPE; }       
  public static final Type TYPE = Sys.loadType(BCBusEditSwitchPointDialogue.class);
  /**
   * Result handed back by open. It starts at -1 and is changed only by windowClosing, which sets
   * it to 2.
   */
  private int result = -1;
  
  /*Workbench Designer Table*/
  private BBorderPane        bodyPane;
  private BBorderPane        pane1; 
  private BLabel             label1;
  private BLabel             label2;
  /**
   * createPane1 creates exactly one of lstValue (digital point types) and analogValueTF (all other
   * types), so every use of them is guarded by the same CBusUtil.isDigitalPntType test.
   */
  private BListDropDown      lstValue;
  private BTextField         analogValueTF;
  private BLabel             label3;
  private BCheckBox          checkEndTime;
  private BLabel             label4;
  private BCheckBox          checkOptimization;
  private BLabel             label5;
  private BBorderPane        pane2;
  private BButton            btnOk;
  private BButton            btnCancel;
  /*Workbench Designer Table ends*/
  BCBusTimeProgram timeProgram = null;  
  /**
   * Switch point of the daily schedule whose identifier matches the edited time schedule, found in
   * the constructor; it stays null when no identifier matches.
   */
  private BCBusSwitchPoint pointEntry = null;
  /**
   * Usable point matching the day schedule's type and index. Its digital unit supplies the state
   * texts that map list indices to values and back.
   */
  private BCBusScheduleUsablePoint usablePoint = null; 
  BCBusTimeSchedule timeSchedule = null;
  BCBusPointDaySchedule pointDaySchedule = null;
  BCBusDailySchedule dailySchedule = null;
  /**
   * Hold the edited start and finish. endTime is disabled while checkEndTime is cleared, and the
   * finish is then taken as 23:59.
   */
  BTimeWidget  startTime;
  BTimeWidget  endTime;
  BCBusTimeProgramView timeProgramView = null;
  BCBusTimeSchedule nextTs;
  BCBusTimeSchedule prevTs;
  /**
   * okButtonPress resets both flags to true before each check, so validTime leaves isTimeCorrect
   * true when there is no end time to check.
   */
  boolean isValueCorrect = true;
  boolean isTimeCorrect  = true;
  
  public BCBusEditSwitchPointDialogue()
  {
  }

  public BCBusEditSwitchPointDialogue(BCBusTimeProgramView tpv, BCBusTimeSchedule ts, BCBusPointDaySchedule pds,
      BWidget parent, String title, boolean modal)
  {
    super(parent, title, modal);
    timeProgramView      = tpv;
    timeSchedule         = ts;
    pointDaySchedule     = pds;
    // The names come from the view's current selections, so the dialog edits whichever time
    // program and daily schedule are selected there when it opens. The program name is
    // slot-escaped before the lookup in scheduleDeviceExt.
    String timeProgName  = tpv.lstTimeProgram.getSelectedItem().toString();
    timeProgram = (BCBusTimeProgram) tpv.scheduleDeviceExt.get(SlotPath.escape(timeProgName));
    if(timeProgram != null)
    {
      // The program, and below its daily schedule, are leased for Integer.MAX_VALUE, the largest
      // duration an int can pass.
      timeProgram.lease(Integer.MAX_VALUE);
      dailySchedule = timeProgram.getDailySchedule(BString.make(tpv.lstDailyScheduleDS.getSelectedItem().toString()));
      if(dailySchedule !=  null)
      {
        dailySchedule.lease(Integer.MAX_VALUE);
      }
    }
    // The widgets must exist before the state list is filled and the buttons get their commands
    // below. createContents also decides between the drop-down and the text field.
    createContents(ts, pds);
    BScrollPane scrollPane = new BScrollPane();
    scrollPane.setContent(bodyPane);
    setContent(scrollPane);
    if(timeProgram != null)
    {
      // When timeProgram is null, usablePoint and pointEntry stay null and the digital list below
      // is left empty.
      usablePoint = tpv.getUsablePointByTypeAndIndex(timeProgram, pds);
      BCBusSwitchPoint[] sp = 
        tpv.getSwitchPointsByTypeAndIndex(dailySchedule, pds.getPointType(), pds.getPointIndex());
      if(sp != null && sp.length > 0)
      {
        for(int j = 0; j< sp.length; j++)
        {
          // The first switch point whose identifier equals the time schedule's identifier is
          // taken, and the loop stops there.
          if(ts.getIdentifier().equals(sp[j].getIdentifier()))
          {
            pointEntry = sp[j];break;
          }
        }
      }
    }
    if(CBusUtil.isDigitalPntType(pds.getPointType()) && usablePoint != null)
    {      
      String[] states  = CBusUtil.getStateTexts(usablePoint.getPointUnitDigital());
      for(int i = 0; i < states.length; i++)
      {
        lstValue.getList().addItem(states[i]);
      }
      // The stored digital value is used directly as a list index: 0 selects the first state text,
      // 1 the second, and so on.
      lstValue.setSelectedIndex(ts.getDigitalValue());
    }
    // ReflectCommand invokes the named method on this dialog by reflection, so okButtonPress and
    // cancelButtonPress must keep exactly these names.
    btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
    btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
  }
  public int getResult() {return result;}
  
  /**
   * Builds the dialog, centres it on its owner, opens it and returns getResult once open returns.
   */
  public static int open(BCBusTimeProgramView tpv, BCBusTimeSchedule ts, BCBusPointDaySchedule pds, 
      BWidget parent, String title, boolean modal)
  {
    BCBusEditSwitchPointDialogue d = new BCBusEditSwitchPointDialogue(tpv, ts, pds, parent, title, modal);
    int result = 0;
    d.setBoundsCenteredOnOwner();
    d.open();
    result = d.getResult();
    return result;
  }
  public void windowClosing(BWindowEvent e)
  {
    // Closing from the window frame reports 2, marked as cancel, and nothing is written back.
    result = 2/*CANCEL*/;
    close();
  }
  public void okButtonPress() throws Exception
  {
    isValueCorrect = true;
    isTimeCorrect  = true;
    // The checks short-circuit, so time is validated only after the value parses. Any failure
    // shows the invalid-input error without touching the schedule.
    if(validValue() && validTime())
    {
      // Writes only when at least one field differs. Otherwise a not-changed message is shown and
      // the schedule stays as it was.
      if(areValuesChanged(timeSchedule, pointDaySchedule, pointEntry))
      {
        timeSchedule.lease();
        setSwitchPointNewValues();
        pointDaySchedule.setModifiedStatus(BCBusScheduleStatusEnum.modified);
        // Status is set to modified before saveDailySchedule, so the saved day schedule carries
        // it. The tab pages are then reloaded from timeProgram to show the rewritten switch
        // points.
        timeProgramView.saveDailySchedule(pointDaySchedule, dailySchedule);
        timeSchedule.lease();
        /*Reload the views*/
        timeProgramView.loadOverviewTabPage(timeProgram);
        timeProgramView.loadDailyScheduleTabPage(timeProgram);
        timeProgramView.loadWeeklyScheduleTabPage(timeProgram);
        /*Reload the views end*/
        timeProgram.setIsModified(true);
        timeProgramView.setModified();
        close();
      }
      else
      {
        BDialog.message(null,BCBusLexicon.MESSAGE_VALUES_NOT_CHANGED);
      }
    }
    else
    {
      BDialog.error(null, BCBusLexicon.ERROR_INVALID_INPUT);
    }
    this.close();
  }
  /**
   * Returns true when the value, start, end or optimization differs. The checks run left to right
   * and stop at the first true, so isEndTimeChanged, which may reset the end widget, runs only
   * when value and start are unchanged. The parameter named usablePoint is the edited time
   * schedule, not the field of that name.
   */
  private final boolean areValuesChanged(BCBusTimeSchedule usablePoint, BCBusPointDaySchedule pointDaySch, BCBusSwitchPoint sp) throws Exception
  {
    boolean areValuesChanges = false;
    if(isValueChanged(usablePoint, pointDaySch) || 
        isStartTimechanged(usablePoint) || 
        isEndTimeChanged(usablePoint)   ||
        isOptChanged(usablePoint))
    {
      areValuesChanges = true;
    }
    else
    {
      areValuesChanges = false;
    }
    return areValuesChanges;
  }
  
  private final boolean isStartTimechanged(BCBusTimeSchedule sp)
  {
    boolean isStartTimechanged = false;
    try
    {
      // Only hour and minute are compared, so a difference in seconds never counts as a change. An
      // exception is printed and reported as no change.
      if( sp.getStart().getHour()   != ((BTime) startTime.saveValue()).getHour()   ||
          sp.getStart().getMinute() != ((BTime) startTime.saveValue()).getMinute()   )
      {
        isStartTimechanged = true;
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return isStartTimechanged;
  }
  private final boolean isEndTimeChanged(BCBusTimeSchedule sp)
  {
    boolean isEndTimeChanged = false;
    try
    {
      // With no end time, the widget is loaded with 23:59 so the comparison matches the finish
      // that setSwitchPointNewValues stores in that case. For example, a stored finish of 23:59
      // then counts as unchanged.
      if(!checkEndTime.isSelected())
      {
        endTime.loadValue(BTime.make(23, 59, 0));
      }
      if( sp.getFinish().getHour()   != ((BTime) endTime.saveValue()).getHour()   ||
          sp.getFinish().getMinute() != ((BTime) endTime.saveValue()).getMinute()   )
      {
        isEndTimeChanged = true;
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return isEndTimeChanged;
  }
  
  private final boolean isOptChanged(BCBusTimeSchedule sp)
  {
    // Compares the stored optimization flag with the check box state.
    boolean isOptChagned = (sp.getOptimization() != checkOptimization.isSelected());
    return isOptChagned;
  }
  
  private final boolean isValueChanged(BCBusTimeSchedule sp, BCBusPointDaySchedule pointDaySch)
  {
    // The current value as text, compared as a state name for digital points and as a number
    // otherwise.
    String curSwitchPointEntityValue = sp.getEffectiveValue().getValueValue().toString();
    boolean isValueChanged = false;
    try
    {
      if(CBusUtil.isDigitalPntType(pointDaySch.getPointType()))
      {        
        String[] StateText  = CBusUtil.getStateTexts(usablePoint.getPointUnitDigital());
        int  selectedIndex = lstValue.getSelectedIndex();
        // The match against the selected state text ignores case, so texts differing only in
        // letter case count as equal. An index or parse failure is swallowed below and reported as
        // unchanged.
        if(!StateText[selectedIndex].equalsIgnoreCase(curSwitchPointEntityValue))
        {
          isValueChanged = true;
        }
        else
        {
          isValueChanged = false;
        }
      }
      else
      {
        float OldValue = Float.parseFloat(curSwitchPointEntityValue);
        float newValue = Float.parseFloat(analogValueTF.getText());
        // The comparison is between floats, so "20" and "20.0" are equal. If either text fails to
        // parse, the catch leaves the result false.
        if(newValue != OldValue)
        {
          isValueChanged = true;
        }
        else
        {
          isValueChanged = false;
        }
      }
    }
    catch(Exception ex)
    {
    }
    return isValueChanged;
  }
  
  private final boolean validValue()
  {
    try
    {
      // Digital values come from the list and always pass. Analog text must parse as a float:
      // "21.5" passes and "abc" fails. The parsed value itself is discarded.
      if(!CBusUtil.isDigitalPntType(pointDaySchedule.getPointType()))
      {
        float newValue = Float.parseFloat(analogValueTF.getText());
      }
      isValueCorrect = true;
    }
    catch(Exception ex)
    {
      isValueCorrect = false;
    }
    return isValueCorrect;
  }
  
  private final boolean validTime()
  {
    try
    {
      // Times are checked only when an end time is used; without one the finish is fixed at 23:59
      // and no check is made.
      if(checkEndTime.isSelected())
      {
        if ( ((BTime) endTime.saveValue()).isBefore(((BTime) startTime.saveValue())) )
        {
          isTimeCorrect = false;
        }
        else
        {/*check for zero time*/
          // Millisecond times are converted to seconds, and end minus start must be positive, so
          // equal times are rejected. For example, 08:00 to 08:00 gives 0 and fails, while 08:00
          // to 08:01 gives 60 and passes.
          if(((BTime) endTime.saveValue()).getTimeOfDayMillis() * 0.001-((BTime) startTime.saveValue()).getTimeOfDayMillis()*0.001 >0)
          {
            isTimeCorrect = true;
          }
          else
          {
            isTimeCorrect = false;
          }
        }
      }
    }
    catch(Exception ex)
    {
      isTimeCorrect = false;
    }
    return isTimeCorrect;
  }
  /**
   * Applies the dialog to timeSchedule, resolves overlaps with the other entries of the same day
   * schedule and rebuilds that point's switch points in dailySchedule. Any exception is printed,
   * ends the update where it occurred and is passed on to the caller.
   */
  public void setSwitchPointNewValues()
  {
    try 
    {
      if(CBusUtil.isDigitalPntType(pointDaySchedule.getPointType()))
      {      
        // Digital points store the state text as the effective value and its list index as the
        // digital value. Analog points store the parsed float as text plus the raw typed text.
        timeSchedule.setEffectiveValue(new BStatusString(lstValue.getSelectedItem().toString()));
        timeSchedule.setDigitalValue(lstValue.getSelectedIndex());
      }
      else
      {
        timeSchedule.setEffectiveValue(new BStatusString(""+Float.parseFloat(analogValueTF.getText())));
        timeSchedule.setAnalogText(analogValueTF.getText());
      }
      // The previous start and finish are kept in the old-time properties before being
      // overwritten.
      timeSchedule.setOldStart(timeSchedule.getStart());//for future reference
      timeSchedule.setOldFinish(timeSchedule.getFinish());
      timeSchedule.setStart((BTime) startTime.saveValue());
      if(checkEndTime.isSelected())
      { 
        timeSchedule.setFinish((BTime) endTime.saveValue());
      }
      else
      {
        timeSchedule.setFinish(BTime.make(23, 59, 0));
      }
      timeSchedule.setOptimization(checkOptimization.isSelected());
      
      // Each other entry is compared with the new start and finish. With the edited entry at
      // 08:00-12:00: 13:00-15:00 is untouched; 09:00-10:00 lies inside and is removed; 06:00-09:00
      // and 07:00-13:00 get their finish cut to 08:00; 11:00-14:00 gets its start moved to 12:00.
      // The edited entry itself is skipped by identifier.
      BCBusTimeSchedule[] tsArr = pointDaySchedule.getTimeSchedulesInOrder();
      for (int i = 0; i < tsArr.length; i++) 
      {
        if (tsArr[i].getIdentifier().equalsIgnoreCase(timeSchedule.getIdentifier()))
        {
          /*nothing to do here*/
        }
        else 
        {
          if (tsArr[i].getFinish().isBefore(timeSchedule.getStart()) ||
              tsArr[i].getStart().isAfter(timeSchedule.getFinish())  ) 
          {
            /*nothing to do here*/
          }
          else 
          {
            if (!tsArr[i].getStart().isBefore(timeSchedule.getStart()) &&
                !tsArr[i].getFinish().isAfter(timeSchedule.getFinish())) 
            {
              // The entry is removed by its slot name, escaped the same way the constructor
              // escapes names before lookup.
              pointDaySchedule.remove(SlotPath.escape(tsArr[i].getName()));
            }
            else 
            {
              if (tsArr[i].getStart().isBefore(timeSchedule.getStart())   && 
                  tsArr[i].getFinish().isAfter(timeSchedule.getStart()))
              {
                tsArr[i].setFinish(timeSchedule.getStart());
              } 
              else 
              {
                if (tsArr[i].getStart().isBefore(timeSchedule.getFinish()) && 
                    tsArr[i].getFinish().isAfter(timeSchedule.getFinish())   )
                {
                  tsArr[i].setStart(timeSchedule.getFinish());
                }
              }
            }
          }
        }
      }//End of for loop
      
      // All switch points for this point type and index are dropped from the daily schedule first,
      // so the loop below recreates them from the day schedule's current entries without
      // duplicates.
      BCBusSwitchPoint[] sp = timeProgramView.getSwitchPointsByTypeAndIndex(dailySchedule, 
          pointDaySchedule.getPointType(), pointDaySchedule.getPointIndex());
      if(sp != null && sp.length > 0)
      {
        for(int q = 0; q< sp.length; q++)
        {
          dailySchedule.remove(SlotPath.escape(sp[q].getIdentifier()));
        }
      }
      pointDaySchedule.lease();
      BCBusTimeSchedule[] tsa = pointDaySchedule.getTimeSchedulesInOrder();
      // With no entries left, the point ends with no switch points in the daily schedule.
      if (tsa == null || tsa.length == 0) return;
      BCBusSwitchPoint swp;
      for ( int m = 0; m < tsa.length; m++) 
      {
        swp = new BCBusSwitchPoint();
        swp.setPointType(pointDaySchedule.getPointType());
        swp.setPointIndex(pointDaySchedule.getPointIndex());
        // One switch point is made per entry, at the entry's start time; the entry's finish is not
        // copied into it.
        swp.setTime(tsa[m].getStart());
        swp.setOptimized(tsa[m].getOptimization());
        try 
        {
          if(CBusUtil.isDigitalPntType(usablePoint.getPointType())) 
          {
            String value = tsa[m].getEffectiveValue().getValueValue().toString();
            String[] StateText  = CBusUtil.getStateTexts(usablePoint.getPointUnitDigital());
            // The digital value is the index of the first state text equal to the entry's value.
            // Unlike isValueChanged, this match is case-sensitive. With no match, setValue is not
            // called.
            for(int w=0; w<StateText.length; w++)
            {
              if(value.equals(StateText[w]))
              {
                swp.setValue(w); break;
              }
            }
          }
          else
          {
            swp.setValue(Float.parseFloat(tsa[m].getEffectiveValue().getValueValue().toString()));
          }
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
        try 
        {
          // A failure to add a switch point is ignored and the loop goes on with the next entry.
          dailySchedule.addSwitchPoint(swp);
        } 
        catch (Exception ex) 
        {
        }
        tsa[m].lease();
      }
    } 
    catch (Exception ex) 
    {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }
  /**
   * Closes without changing result or the schedule.
   */
  public void cancelButtonPress()
  {
    close();
  }
  
  /**
   * Creates the content for this dialog.
   * Controls are loaded with the values of the given time schedule.
   */
  protected void createContents(BCBusTimeSchedule ts, BCBusPointDaySchedule pDaySch)
  {
    // The outer layout is a one-column grid inside 10-pixel padding, holding the field pane above
    // the button pane.
    bodyPane = new BBorderPane();
    bodyPane.setPadding(BInsets.make(10.0, 10.0, 10.0, 10.0));
    BCBusGridBox gridBox = new BCBusGridBox();
    gridBox.numColumns = 1;
    gridBox.horizontalSpacing = 5;
    gridBox.verticalSpacing = 5;
    bodyPane.setContent(gridBox);
    createPane1(gridBox, pDaySch, ts);
    createPane2(gridBox);
  }
  
  /*Workbench Designer Table*/
  protected void createPane1(BCBusGridBox gridBox, BCBusPointDaySchedule pointDaySch, 
      BCBusTimeSchedule ts)
  {
    pane1 = new BBorderPane();
    pane1.setPadding(BInsets.make(5.0, 5.0, 5.0, 5.0));
    BCBusGridBox gridBox1 = new BCBusGridBox();
    // Three columns, filled row by row in add order. Row 1: empty label, value label, value
    // widget. Row 2: spacer, start label, start widget. Row 3: end check box, end label, end
    // widget. Row 4: optimization check box, its label, spacer. Adding or removing a widget shifts
    // every later one, which is why the spacer labels keep the columns aligned.
    gridBox1.numColumns = 3;
    gridBox1.horizontalSpacing = 5;
    gridBox1.verticalSpacing = 5;
    pane1.setContent(gridBox1);
    gridBox.add(null, pane1);
    BCBusGridData layout = new BCBusGridData(34);
    layout.widthHint  = 300;
    layout.heightHint = 108;
    gridBox.setConstraint(pane1, layout);
    label1 = new BLabel();
    label1.setHalign(BHalign.left);
    gridBox1.add(null , label1);
    BCBusGridData layout1 = new BCBusGridData(34);
    layout1.widthHint  = 25;
    layout1.heightHint = 21;
    gridBox1.setConstraint(label1, layout1);
    label1.setForeground(BBrush.make("#000000"));
    label2 = new BLabel(BCBusLexicon.VALUE);
    label2.setHalign(BHalign.left);
    gridBox1.add(null , label2);
    BCBusGridData layout2 = new BCBusGridData(34);
    layout2.widthHint  = 70;
    layout2.heightHint = 21;
    gridBox1.setConstraint(label2, layout2);
    label2.setForeground(BBrush.make("#000000"));

    if(CBusUtil.isDigitalPntType(pointDaySch.getPointType())) 
    {
      lstValue = new BListDropDown();
      gridBox1.add(null , lstValue);
      BCBusGridData layout4 = new BCBusGridData(34);
      layout4.widthHint  = 103;
      layout4.heightHint = 21;
      gridBox1.setConstraint(lstValue, layout4);
    }
    else 
    {
      analogValueTF = new BTextField();
      // The stored effective value is read as a BStatusString to fill the field.
      analogValueTF.setText(((BStatusString)ts.getEffectiveValue()).getValue());
      gridBox1.add(null , analogValueTF);
      BCBusGridData layout3 = new BCBusGridData(34);
      layout3.widthHint  = 103;
      layout3.heightHint = 21;
      gridBox1.setConstraint(analogValueTF, layout3);
    }
    BLabel emptyLbl = new BLabel();
    emptyLbl.setHalign(BHalign.left);
    gridBox1.add(null , emptyLbl);
    BCBusGridData emptyLayout = new BCBusGridData(34);
    gridBox1.setConstraint(emptyLbl, emptyLayout);
    emptyLbl.setForeground(BBrush.make("#000000"));

    label3 = new BLabel(BCBusLexicon.START_TIME);
    label3.setHalign(BHalign.left);
    gridBox1.add(null , label3);
    BCBusGridData layout5 = new BCBusGridData(34);
    layout5.widthHint  = 70;
    layout5.heightHint = 21;
    gridBox1.setConstraint(label3, layout5);
    label3.setForeground(BBrush.make("#000000"));

    startTime = new BTimeWidget();  
    startTime.loadValue(ts.getStart());
    gridBox1.add(null , startTime);
    BCBusGridData layout6 = new BCBusGridData(34);
    layout6.widthHint  = 103;
    layout6.heightHint = 21;
    gridBox1.setConstraint(startTime, layout6);
    checkEndTime = new BCheckBox("");
    // End time starts selected and enabled even when the stored finish is 23:59. After that,
    // widSub keeps endTime's enabled state in step with the box.
    checkEndTime.setSelected(true);
    widSub wsub = new widSub();
    wsub.subscribe(checkEndTime);
    gridBox1.add(null , checkEndTime);
    BCBusGridData layout7 = new BCBusGridData(34);
    layout7.widthHint  = 25;
    layout7.heightHint = 21;
    gridBox1.setConstraint(checkEndTime, layout7);
    checkEndTime.setForeground(BBrush.make("#000000"));
    label4 = new BLabel(BCBusLexicon.END_TIME);
    label4.setHalign(BHalign.left);
    gridBox1.add(null , label4);
    BCBusGridData layout8 = new BCBusGridData(34);
    layout8.widthHint  = 70;
    layout8.heightHint = 21;
    gridBox1.setConstraint(label4, layout8);
    label4.setForeground(BBrush.make("#000000"));
    endTime = new BTimeWidget();  
    endTime.loadValue(ts.getFinish());
    endTime.setEnabled(true);
    gridBox1.add(null , endTime);
    BCBusGridData layout10 = new BCBusGridData(34);
    layout10.widthHint  = 103;
    layout10.heightHint = 21;
    gridBox1.setConstraint(endTime, layout10);
    checkOptimization = new BCheckBox("");
    gridBox1.add(null , checkOptimization);
    BCBusGridData layout12 = new BCBusGridData(34);
    layout12.widthHint  = 25;
    layout12.heightHint = 21;
    gridBox1.setConstraint(checkOptimization, layout12);
    checkOptimization.setForeground(BBrush.make("#000000"));
    // The optimization box starts from the stored flag, which isOptChanged later compares against.
    checkOptimization.setSelected(ts.getOptimization());
    label5 = new BLabel(BCBusLexicon.OPTIMIZATION);
    label5.setHalign(BHalign.left);
    gridBox1.add(null , label5);
    BCBusGridData layout13 = new BCBusGridData(34);
    layout13.widthHint  = 70;
    layout13.heightHint = 21;
    gridBox1.setConstraint(label5, layout13);
    label5.setForeground(BBrush.make("#000000"));
    
    BLabel emptyLbl1 = new BLabel();
    emptyLbl1.setHalign(BHalign.left);
    gridBox1.add(null , emptyLbl1);
    BCBusGridData emptyLayout1 = new BCBusGridData(34);
    gridBox1.setConstraint(emptyLbl1, emptyLayout1);
    emptyLbl1.setForeground(BBrush.make("#000000"));
  }
  
  
  
  protected void createPane2(BCBusGridBox gridBox)
  {
    pane2 = new BBorderPane();
    pane2.setPadding(BInsets.make(5.0, 5.0, 5.0, 5.0));
    BCBusGridBox gridBox1 = new BCBusGridBox();
    // Two columns put OK and Cancel side by side. Their commands are bound in the constructor
    // after this runs.
    gridBox1.numColumns = 2;
    gridBox1.horizontalSpacing = 5;
    gridBox1.verticalSpacing = 5;
    pane2.setContent(gridBox1);
    gridBox.add(null, pane2);
    BCBusGridData layout = new BCBusGridData(34);
    layout.widthHint  = 300;
    layout.heightHint = 49;
    gridBox.setConstraint(pane2, layout);
    btnOk = new BButton(BCBusLexicon.BTN_OK);
    gridBox1.add(null , btnOk);
    BCBusGridData layout14 = new BCBusGridData(34);
    layout14.widthHint  = 55;
    layout14.heightHint = 23;
    gridBox1.setConstraint(btnOk, layout14);
    btnOk.setForeground(BBrush.make("#000000"));
    btnCancel = new BButton(BCBusLexicon.BTN_CANCEL);
    gridBox1.add(null , btnCancel);
    BCBusGridData layout15 = new BCBusGridData(34);
    layout15.widthHint  = 55;
    layout15.heightHint = 23;
    gridBox1.setConstraint(btnCancel, layout15);
    btnCancel.setForeground(BBrush.make("#000000"));
  }
  /*Workbench Designer Table ends*/
  /**
   * Enables the end time widget only while the end time check box is selected.
   */
  class widSub extends WidgetSubscriber
  {
    /**
     * Runs on the check box's actions because createPane1 subscribes an instance to checkEndTime.
     * Clearing the box disables endTime, and the saved finish then becomes 23:59.
     */
    public void actionPerformed(BWidgetEvent event)
    {
      endTime.setEnabled(checkEndTime.isSelected());
    }
  }
}
