/*
 * Builds and runs a dialog that edits the time schedules of one point day schedule in a time
 * program, then writes them back to the daily schedule as switch points. The constructor finds the
 * time program from the parent view's selected list item and leases it and its daily schedule. It
 * then builds one row of editors per schedule (name, value, start, end, optimization, delete) into
 * parallel arrays, where index i matches position i of getTimeSchedulesInOrder(). On OK, marked
 * rows are removed and other rows are validated and copied onto their schedules; overlapping
 * schedules are trimmed and this point's switch points are rebuilt. When anything changed, the
 * parent view saves the daily schedule and reloads its tab pages.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusScheduleStatusEnum;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusPointDaySchedule;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTimeSchedule;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.schedule.ui.BTimeWidget;

import java.util.HashMap;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.sys.BTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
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
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BScrollPane;

/**
 * BCBusEditSwitchPointsDialogue is the main class for managing editing of switch points
 * of a time program.
 */
public class BCBusEditSwitchPointsDialogue extends BDialog
{
    
    /**
     * Returns the static TYPE built by Sys.loadType for this class, so the framework can identify
     * instances of this dialog.
     */
    public Type getType() { return TYPE; }
    
    /**
     *  Type of the class BCBusEditSwitchPointsDialogue.
     */
    
    public static final Type TYPE = Sys.loadType(BCBusEditSwitchPointsDialogue.class);
    
    /**
     * Default constructor.
     *
     */
    public BCBusEditSwitchPointsDialogue()
    {
    }
    
    /**
     * The order of steps matters. createContents reads timeProgram, dailySchedule and the point
     * day schedule, so they are resolved first. The OK and Cancel buttons exist only after
     * createContents, so their commands are attached last. The view's time program list must have
     * a selected item.
     */
    public BCBusEditSwitchPointsDialogue(BCBusTimeProgramView timeProgramView, BCBusPointDaySchedule pointDaySchedule, 
                                                                                                BWidget owner, 
                                                                                                String title, 
                                                                                                boolean modal)
    {
        super(owner, title, modal);
        
        this.timeProgramView = timeProgramView;
        this.pointDaySchedule = pointDaySchedule;
        
        // Snapshot of the schedule list taken at construction; okButtonPress and
        // setSwitchPointNewValues fetch the list again, and syncRowTime reads this field only to
        // find a schedule's row of editors.
        this.timeSchedules = pointDaySchedule.getTimeSchedulesInOrder();
        
        // The selected item's text is the time program's display name; it is escaped back into
        // slot form to look the program up as a child of the view's device extension.
        String timeProgramName = timeProgramView.lstTimeProgram.getSelectedItem().toString();
        this.timeProgram = (BCBusTimeProgram)timeProgramView.scheduleDeviceExt.get(SlotPath.escape(timeProgramName));
        // When no child matches, timeProgram and dailySchedule both stay null, but createGroup1
        // reads their names, so the selected item must name an existing time program.
        if (this.timeProgram != null)
        {
            // Leasing with depth Integer.MAX_VALUE keeps the whole time program subtree loaded
            // while the dialog reads and edits it.
            this.timeProgram.lease(Integer.MAX_VALUE);
    
            dailySchedule = pointDaySchedule.getDailySchedule();
    
            if (dailySchedule != null)
            {
                // The daily schedule gets the same full-depth lease, since its switch points are
                // removed and re-added by setSwitchPointNewValues.
                dailySchedule.lease(Integer.MAX_VALUE);
            }
        }

        createContents();
        
        // The body pane is wrapped in a scroll pane, so its fixed preferred size of 820 by 520 can
        // still be scrolled in a smaller window.
        BScrollPane scrollPane = new BScrollPane();
        scrollPane.setContent(this.bodyPane);
        setContent(scrollPane);
        // set command properties for buttons
        this.btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"),
                          false, false);
        // ReflectCommand calls the named public no-argument method on this dialog by reflection,
        // so okButtonPress and cancelButtonPress must keep these names, stay public and take no
        // arguments.
        this.btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"),
                false, false);
                                                                                                                
    }

    /**
     * Returns the dialog result.
     * @return Result of the dialog.
     */
    public int getResult()
    {
        // The result starts at -1, and only windowClosing changes it, to 2. Neither button sets
        // it, so closing through OK or Cancel returns -1.
        return result;
    }

    /**
     * Opens the Edit Switch Points dialog.
     *
     * @param timeProgramView Parent view of this dialog.
     * @param pointDaySchedule Point Day Schedule whose switch points are edited.
     * @param owner Owner of this dialog.
     * @param title Dialog title.
     * @param modal True if this is a modal dialog.
     * @return Result of the dialog.
     */
    public static int open(BCBusTimeProgramView timeProgramView, BCBusPointDaySchedule pointDaySchedule, 
                                                                BWidget owner, 
                                                                String title, 
                                                                boolean modal)
    {
        // Open the dialog.
        BCBusEditSwitchPointsDialogue editSwitchPointsDlg = new BCBusEditSwitchPointsDialogue(
                                                        timeProgramView, pointDaySchedule, owner, title, modal);
        // Centers the dialog on the owner widget before opening; the result is read only after
        // open() returns.
        editSwitchPointsDlg.setBoundsCenteredOnOwner();
        editSwitchPointsDlg.open();
        return editSwitchPointsDlg.getResult();
    }
    
    /**
     * Called when the window is closed from its frame. It sets the result to 2 and closes without
     * applying any row edits.
     */
    public void windowClosing(BWindowEvent event)
    {
        // Set result upon window close
        result = 2;
        // Close window
        close();
    }
    

    /**
     * Handle the "Ok" button press event.
     */
    public void okButtonPress()
    {
        // Applies every row in one pass, then saves once if anything changed. close() is inside
        // the try, so an exception is traced and printed and the dialog stays open.
        try
        {
            // Fetched again in the same order createGroup2 used, so index i addresses the schedule
            // whose editors sit at position i of every editor array.
            BCBusTimeSchedule[] timeSchedules = this.pointDaySchedule.getTimeSchedulesInOrder();
            // Marked schedules are collected under the keys "0", "1", ... and removed only after
            // the loop, so removing them cannot shift the positions the loop still relies on.
            // Example: if rows 1 and 3 are marked, key "0" maps to schedule 1 and key "1" to
            // schedule 3.
            HashMap delTimeSchedules = new HashMap();
            int j = 0;
            if (timeSchedules != null && timeSchedules.length > 0)
            {
                for (int i = 0; i < timeSchedules.length; i++)
                {
                    // A marked row only counts as a change and is queued for removal; its value,
                    // time and optimization editors are ignored.
                    if (deleteArray[i].getSelected())
                    {
                        isModified = true;
                        delTimeSchedules.put(Integer.toString(j), timeSchedules[i]);
                        j++;
                    }
                    else 
                    {
                        // A row that fails validation shows one error dialog and keeps its stored
                        // values. The remaining rows are still processed, and the dialog still
                        // closes afterwards.
                        // A schedule already removed as overlapped has nothing left to apply.
                        if (timeSchedules[i].getParent() == null)
                            continue;
                        if ((validValue(i) == true) && (validTime(i) == true))
                            setSwitchPointNewValues(timeSchedules[i], i);
                        else 
                        {
                            BDialog.error(null, BCBusLexicon.ERROR_INVALID_INPUT);
                        }
                    }
                }
                
                // j counted up from 0 without gaps, so the keys run from 0 to size-1 and this loop
                // removes every queued schedule exactly once.
                for (int k = 0; k < delTimeSchedules.size(); k++)
                {
                    BCBusTimeSchedule delTs = (BCBusTimeSchedule)delTimeSchedules.get(Integer.toString(k));
                    // A schedule already removed as overlapped is not removed again.
                    if (delTs.getParent() != null)
                        this.pointDaySchedule.remove(delTs);
                }
                
                // isModified becomes true through a deletion above or through a row that
                // setSwitchPointNewValues found changed; if neither happened, nothing is saved or
                // reloaded.
                if (isModified)
                {
                    this.pointDaySchedule.setModifiedStatus(BCBusScheduleStatusEnum.modified);
                    // The save runs before the reloads, so the overview, daily and weekly tab
                    // pages are rebuilt from the saved state. Then both the time program and the
                    // view are flagged as modified.
                    this.timeProgramView.saveDailySchedule(pointDaySchedule, this.dailySchedule);
                    this.timeProgramView.loadOverviewTabPage(timeProgram);
                    this.timeProgramView.loadDailyScheduleTabPage(timeProgram);
                    this.timeProgramView.loadWeeklyScheduleTabPage(timeProgram);
                    timeProgram.setIsModified(true);
                    this.timeProgramView.setModified();
                }
            }
            
            close();
            
        }
        catch(Exception ex)
        {
            // Failures are traced at level 1 with the exception message, and the stack trace is
            // printed.
            CBusConsts .trace("BCBusEditSwitchPointsDialogue: okButtonPress: caught an exception " + ex.getMessage(), 1);
            ex.printStackTrace();
        }
    }
    
    /**
     * Verify switch point values.
     *
     * @param ptSch Point Schedule whose values are to be checked.
     * @param pointDaySch Point Day Schedule 
     * @param index Row index of the switch point in the dialog.
     * @return true if new property values differ from the current ones.
     */
    private final boolean areValuesChanged(BCBusTimeSchedule ptSch, BCBusPointDaySchedule pointDaySch, int index)
        throws Exception
    {
        // Joins the four field checks with a short-circuit OR, so the first field found changed
        // ends the check. A check that fails inside its own try reports no change for that field.
        boolean ret = false;
        if (isValueChanged(ptSch, pointDaySch, index) || isStartTimechanged(ptSch, index) || 
                                 isEndTimeChanged(ptSch, index) || isOptChanged(ptSch, index))
            ret = true;
                   
        return ret;     
    }
    
    private final boolean isStartTimechanged(BCBusTimeSchedule ptSch,int index)
    {
        boolean ret = false;
        try
        {
        	// Only hour and minute are compared, so differences in seconds never count as a
        	// change; if saveValue throws, ret stays false.
        	BTime startTime=(BTime)startTimeArray[index].saveValue();
            if ((ptSch.getStart().getHour() == startTime.getHour()) 
                    && (ptSch.getStart().getMinute() == startTime.getMinute()))
                ret = false;
            else
                ret = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    
    private final boolean isEndTimeChanged(BCBusTimeSchedule ptSch, int index)
    {
        boolean ret = false;
        try
        {
            // Same hour and minute comparison as the start check, applied to the finish time and
            // the end time widget.
            BTime endTime=(BTime)endTimeArray[index].saveValue();
            if (ptSch.getFinish().getHour() == (endTime.getHour()) 
                    && (ptSch.getFinish().getMinute() == (endTime.getMinute())))
                ret = false;
            else
                ret = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;

    }
    
    private final boolean isOptChanged(BCBusTimeSchedule ptSch, int index)
    {
        boolean ret = false;
        // Reports a change whenever the checkbox state differs from the stored optimization flag.
        if (ptSch.getOptimization() != this.optimizationArray[index].isSelected())
            ret = true;

        return ret;
    }
    
    private final boolean isValueChanged(BCBusTimeSchedule ptSch, BCBusPointDaySchedule pointDaySch, int index)
    {
        // The stored effective value is read as text. Digital points compare it with a state text,
        // and analog points parse it as a float.
        String effValue = ptSch.getEffectiveValue().getValueValue().toString();
        boolean ret = false;
        float pointValue;
        String tmpStr;
        try
        {
            // For digital points, the selected drop-down index picks its state text, and the
            // comparison ignores letter case, so stored text that differs only in case counts as
            // unchanged.
            if(CBusUtil.isDigitalPntType(pointDaySch.getPointType()))
            {
                String[] strings = CBusUtil.getStateTexts(pointDaySch.getPointUnitDigital());                       
                int index1 = ((BListDropDown)this.pointValueArray[index]).getSelectedIndex();
                if (!strings[index1].equalsIgnoreCase(effValue))
                    ret = true;
            }
            else
            {
                // Analog values are compared as numbers, so stored "20" and entered "20.0" are
                // equal. A parse failure on either side falls into the empty catch and reports no
                // change.
                pointValue = Float.parseFloat(effValue);
                tmpStr = ((BTextField)this.pointValueArray[index]).getText();
                float pointValue1 = Float.parseFloat(tmpStr);
    
                if (pointValue1 != pointValue)
                    ret = true;
            }
        }
        catch (Exception ex)
        {
        }
        return ret;
        
    }
    
    /**
     * Only analog points are checked: the entered text must parse as a float. Example: "21.5"
     * passes, while "abc" or an empty field fails because parseFloat throws. Digital rows always
     * pass.
     */
    private final boolean validValue(int index)
    {
        boolean ret = false;
        String tmpStr;
        
        try
        {   
        	if (!CBusUtil.isDigitalPntType(pointDaySchedule.getPointType())) {
        		tmpStr = ((BTextField)this.pointValueArray[index]).getText();
        		Float.parseFloat(tmpStr);
        	}
            ret = true;
        }
        catch (Exception ignore)
        {
        }
        return ret;
    }
    
    /**
     * Accepts a row only when its end is strictly after its start. An end before the start fails
     * at once. Otherwise the millisecond difference times 0.001 gives seconds, and only a positive
     * result passes. Example: 08:00 to 09:30 gives 5400 and passes, while 08:00 to 08:00 gives 0
     * and fails. Any exception from the widgets also fails.
     */
    private final boolean validTime(int index)
    {
        boolean ret = false;
        
        try
        {
        	if (((BTime)endTimeArray[index].saveValue()).isBefore((BTime)startTimeArray[index].saveValue()))
        		ret = false;
        	else 
	            if((((BTime)endTimeArray[index].saveValue()).getTimeOfDayMillis() * 0.001 - 
	            				((BTime)startTimeArray[index].saveValue()).getTimeOfDayMillis() * 0.001) > 0)
	                ret = true;
	            else
	                ret = false;
        }
        catch(Exception ex)
        {
            ret = false;
        }
        
        return ret;
    }

    /**
     * Sets property values.
     *
     * @param ptSch Target Point Schedule.
     * @param index Row index of the switch point in the dialog.
     */
    public void setSwitchPointNewValues(BCBusTimeSchedule ptSch, int index)
    {
        // Writes one row onto its schedule, fixes overlaps with the other schedules of this point
        // day schedule, and rebuilds the daily schedule's switch points for this point from
        // scratch. It returns early, leaving isModified as it was, when no field changed. An
        // exception is printed, ends the method, possibly after only part of the writes, and is
        // passed on, so okButtonPress neither saves nor closes.
        try
        {
            if (areValuesChanged(ptSch, this.pointDaySchedule, index) == false)
                return;


            this.isModified = true;
            
            if(CBusUtil.isDigitalPntType(pointDaySchedule.getPointType()))
            {
                // Digital values are stored twice: the selected state text becomes the effective
                // value, and its index becomes the digital value, which createGroup2 uses to
                // preselect the drop-down next time.
                ptSch.setEffectiveValue(new BStatusString(((BListDropDown)this.pointValueArray[index]).getSelectedItem().toString()));
                
                ptSch.setDigitalValue(((BListDropDown)this.pointValueArray[index]).getSelectedIndex());
            }
            else
            {
                // Analog: the effective value holds the parsed float's text, so a typed "20" is
                // stored as "20.0", while the analog text keeps exactly what was typed.
                ptSch.setEffectiveValue(new BStatusString("" + Float.parseFloat(((BTextField)this.pointValueArray[index]).getText())));
                ptSch.setAnalogText("" + ((BTextField)this.pointValueArray[index]).getText());
            }
           
            // The previous start and finish are copied into the old fields before being replaced,
            // so the times from before the edit stay on the schedule.
            ptSch.setOldStart(ptSch.getStart());
            ptSch.setOldFinish(ptSch.getFinish());
            ptSch.setStart((BTime)startTimeArray[index].saveValue());
            ptSch.setFinish((BTime)endTimeArray[index].saveValue());
            ptSch.setOptimization(this.optimizationArray[index].isSelected());
            
            
            // Overlap pass: another schedule (different identifier) counts when its finish is not
            // before the new start and its start is not after the new finish. One lying inside the
            // edited span, ends included, is removed. One crossing the new start is cut to finish
            // there, and one crossing the new finish is moved to start there. Example: after an
            // edit to 08:00-12:00, 09:00-10:00 is removed, 06:00-09:00 becomes 06:00-08:00, and
            // 11:00-14:00 becomes 12:00-14:00.
            BCBusTimeSchedule[] timeSchedules = this.pointDaySchedule.getTimeSchedulesInOrder();
            for (int i = 0; i < timeSchedules.length; i++)
            {
                //treat overriding
                if (!timeSchedules[i].getIdentifier().equalsIgnoreCase(ptSch.getIdentifier())&&
                        !timeSchedules[i].getFinish().isBefore(ptSch.getStart()) && !timeSchedules[i].getStart().isAfter(ptSch.getFinish()))
                {
                    // Containment includes equal ends. Example: 08:00-10:00 against an edited
                    // 08:00-12:00 lies inside and is removed.
                    if (!timeSchedules[i].getStart().isBefore(ptSch.getStart()) && 
                                          !timeSchedules[i].getFinish().isAfter(ptSch.getFinish()))
                        this.pointDaySchedule.remove(timeSchedules[i].getName());
                    else
                    {
                        if (timeSchedules[i].getStart().isBefore(ptSch.getStart()) && 
                                timeSchedules[i].getFinish().isAfter(ptSch.getStart()))
                        {
                            syncRowTime(timeSchedules[i], timeSchedules[i].getFinish(), ptSch.getStart(), false);
                            timeSchedules[i].setFinish(ptSch.getStart());
                        }
                        else
                        {
                            if (timeSchedules[i].getStart().isBefore(ptSch.getFinish()) &&
                                    timeSchedules[i].getFinish().isAfter(ptSch.getFinish()))
                            {
                                syncRowTime(timeSchedules[i], timeSchedules[i].getStart(), ptSch.getFinish(), true);
                                timeSchedules[i].setStart(ptSch.getFinish());
                            }
                        }
                    }
                }
            }
            
            // All switch points of this point type and index are removed from the daily schedule
            // and recreated below from the current schedules. Schedules of other points keep their
            // switch points.
            BCBusSwitchPoint[] swP = this.timeProgramView.getSwitchPointsByTypeAndIndex(this.dailySchedule, this.pointDaySchedule.getPointType(),
                    this.pointDaySchedule.getPointIndex());
            if (swP != null && swP.length > 0)
            {
                for (int q = 0; q < swP.length; q++)
                   this.dailySchedule.remove(SlotPath.escape(swP[q].getIdentifier()));
            }
           
            this.pointDaySchedule.lease();
          
            // The list is fetched again after the overlap pass, so schedules removed there get no
            // switch point.
            timeSchedules = this.pointDaySchedule.getTimeSchedulesInOrder();
            // With no schedules left, the old switch points stay deleted and none are added.
            if (timeSchedules == null || timeSchedules.length == 0) return;
            
            for(int m = 0; m < timeSchedules.length; m++) 
            {
                // Each new switch point carries the schedule's start time, optimization flag and
                // value; the finish time is not copied onto it.
                BCBusSwitchPoint sw1 = new BCBusSwitchPoint();
                sw1.setPointType(this.pointDaySchedule.getPointType());
                sw1.setPointIndex(this.pointDaySchedule.getPointIndex());
                sw1.setTime(timeSchedules[m].getStart()); 
                sw1.setOptimized(timeSchedules[m].getOptimization());
                
                try
                {
                    // A digital value is stored as the index of the state text that exactly equals
                    // the effective value. When no text matches, setValue is not called for this
                    // switch point.
                    if(CBusUtil.isDigitalPntType(pointDaySchedule.getPointType()))
                    {
                        String tmpStr = timeSchedules[m].getEffectiveValue().getValueValue().toString();
                        String[] strings = CBusUtil.getStateTexts(pointDaySchedule.getPointUnitDigital());                       
                        for(int l = 0; l < strings.length; l++) 
                        {
                            if(tmpStr.equals(strings[l])) 
                            {
                                sw1.setValue(l);
                                break;
                            }
                        }
                      
                    }
                    else
                        sw1.setValue(Float.parseFloat(timeSchedules[m].getEffectiveValue().getValueValue().toString()));
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // A failure to add one switch point is ignored, and the loop goes on with the
                    // remaining schedules.
                    this.dailySchedule.addSwitchPoint(sw1);
                }
                catch (Exception ex)
                {}

                timeSchedules[m].lease();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Loads a new start or end time into the row editor of the given schedule, unless that
     * editor no longer shows the old time.
     */
    private void syncRowTime(BCBusTimeSchedule sch, BTime oldTime, BTime newTime, boolean start)
        throws Exception
    {
        for (int r = 0; r < this.timeSchedules.length; r++)
        {
            if (this.timeSchedules[r] != sch) continue;
            BTimeWidget w = start ? startTimeArray[r] : endTimeArray[r];
            BTime shown = (BTime)w.saveValue();
            if (shown.getHour() == oldTime.getHour() && shown.getMinute() == oldTime.getMinute())
                w.loadValue(newTime);
        }
    }
    
    /**
     * Handle the "Cancel" button press event.
     */
    public void cancelButtonPress()
    {
        // Closes without touching any schedule; the result is left at its current value.
        close();
    }
    
    /**
     * Create the contents of this dialog.
     */
    protected void createContents()
    {
        // Every size is derived from a fixed 800 by 500 body. The name, value, start and end
        // columns take two tenths each (160), and optimization and delete take one tenth each
        // (80), which adds up to 800. The groups are 820 wide, and the switch points group is 435
        // high.
        int width2 = 800;
        int height2 = 500;
        
        this.BODY_PANE_WIDTH = (int)(width2);
        // Rounds down to a multiple of ten; 800 stays 800.
        this.BODY_PANE_WIDTH = 10 * ((int)(this.BODY_PANE_WIDTH * 1 / 10));
        this.BODY_PANE_HEIGHT = (int)(height2);
        this.ELEMENTS_GROUP_WIDTH = this.BODY_PANE_WIDTH + 20;
        this.TP_NAME_LABEL_WIDTH = (int)(this.BODY_PANE_WIDTH * 2 / 10);
        this.TP_NAME_WIDTH = (int)(this.BODY_PANE_WIDTH * 8 / 10);
        
        this.SWITCH_POINTS_GROUP_HEIGHT = this.BODY_PANE_HEIGHT - 65;
        
        this.POINT_NAME_WIDTH = (int)(this.BODY_PANE_WIDTH * 2 / 10);
        this.POINT_VALUE_WIDTH = (int)(this.BODY_PANE_WIDTH * 2 / 10);
        this.START_TIME_WIDTH = (int)(this.BODY_PANE_WIDTH * 2 / 10);
        this.END_TIME_WIDTH = this.START_TIME_WIDTH;
        this.OPTIMIZATION_WIDTH = (int)(this.BODY_PANE_WIDTH * 1 / 10);
        this.DELETE_SP_WIDTH = (int)(this.BODY_PANE_WIDTH * 1 / 10);
        
        this.bodyPane = new BBorderPane();
        this.bodyPane.setPadding(BInsets.make(10.0, 10.0, 10.0, 10.0));
        // The preferred size adds 20 in each direction to cover the 10-pixel padding on both
        // sides, giving 820 by 520.
        this.bodyPane.setPreferredSize((this.BODY_PANE_WIDTH + 20), (this.BODY_PANE_HEIGHT + 20));
        // ------------------------------------------------------------
        
        BCBusGridBox gridBoxBody = new BCBusGridBox();
        gridBoxBody.numColumns = 1;
        gridBoxBody.horizontalSpacing = 5;
        gridBoxBody.verticalSpacing = 5;
        
        // A single column stacks the name group, the switch point table and the button row in the
        // order the create methods add them.
        this.bodyPane.setContent(gridBoxBody);
        
        // Name group contains the time program name and the daily schedule name fields
        createGroup1(gridBoxBody);
       
        // Switch points group contains all switch points for a time program
        createGroup2(gridBoxBody);
        
        // buttons pane
        createButtonsPane(gridBoxBody);
        
    }
    
    /**
     * Builds the read-only header: two label and field pairs in a two-column grid, with labels 160
     * wide and fields 640 wide. It reads the names of timeProgram and dailySchedule, so both must
     * be non-null.
     */
    protected void createGroup1(BCBusGridBox gridBoxBody)
    {
        // BBorderPane
        this.group1 = new BBorderPane();
        gridBoxBody.add(null, this.group1);
        BCBusGridData gridData = new BCBusGridData(34);
            gridData.widthHint = this.ELEMENTS_GROUP_WIDTH;
            gridData.heightHint = BCBusEditSwitchPointsDialogue.NAME_GROUP_HEIGHT;
        gridBoxBody.setConstraint(this.group1, gridData);
        this.group1.setBorder(BBorder.make("2.0 groove black"));
        this.group1.setPadding(BInsets.make(5.0, 5.0, 5.0, 5.0));
        // set label for BBorderPane
        BLabel group1Label = new BLabel("");
        // The group label is empty, so the border of the name group shows no caption.
        this.group1.setLabel(group1Label);
        group1Label.setForeground(BBrush.make("#000000"));

        BCBusGridBox gridBox1 = new BCBusGridBox();
        gridBox1.numColumns = 2;
        gridBox1.horizontalSpacing = 5;
        gridBox1.verticalSpacing = 5;

        this.group1.setContent(gridBox1);

        // Label for the time program name
        this.label3 = new BLabel(BCBusLexicon.TIME_PROGRAM);
        this.label3.setHalign(BHalign.left);
        gridBox1.add(null, this.label3);
        BCBusGridData gridData1 = new BCBusGridData(34);
                gridData1.widthHint = this.TP_NAME_LABEL_WIDTH;
                gridData1.heightHint = BCBusEditSwitchPointsDialogue.TP_LABEL_HEIGHT;
        gridBox1.setConstraint(this.label3, gridData1);
        this.label3.setForeground(BBrush.make("#000000"));
        // Time program name (read only)
        this.txtTPName = new BTextField(SlotPath.unescape(this.timeProgram.getName()));
        // Disabled so the name can be seen but not edited; this dialog never reads the field back.
        this.txtTPName.setEnabled(false);
        
        
        
        gridBox1.add(null, this.txtTPName);
        BCBusGridData gridData2 = new BCBusGridData(34);
                gridData2.widthHint = this.TP_NAME_WIDTH;
                gridData2.heightHint = BCBusEditSwitchPointsDialogue.TP_LABEL_HEIGHT;;
        gridBox1.setConstraint(this.txtTPName, gridData2);
        
        // Label for the daily schedule name
        this.label2 = new BLabel(BCBusLexicon.DAILY_SCHEDULE_NAME);
        this.label2.setHalign(BHalign.left);
        gridBox1.add(null, this.label2);
        BCBusGridData gridData3 = new BCBusGridData(34);
                gridData3.widthHint = this.TP_NAME_LABEL_WIDTH;
                gridData3.heightHint = BCBusEditSwitchPointsDialogue.TP_LABEL_HEIGHT;
        gridBox1.setConstraint(this.label2, gridData3);
        this.label2.setForeground(BBrush.make("#000000"));
        // Daily schedule name (read only)
        this.txtDSName = new BTextField(SlotPath.unescape(this.dailySchedule.getName()));
        this.txtDSName.setEnabled(false);
        gridBox1.add(null, this.txtDSName);
        BCBusGridData gridData4 = new BCBusGridData(34);
                gridData4.widthHint = this.TP_NAME_WIDTH;
                gridData4.heightHint = BCBusEditSwitchPointsDialogue.TP_LABEL_HEIGHT;
        gridBox1.setConstraint(this.txtDSName, gridData4);
       
    }
    
    /**
     * Builds the switch point table as a six-column grid: six header cells first, then six editor
     * cells for each schedule. Every row must add exactly six widgets or the columns shift. The
     * grid sits in a scroll pane inside a labelled border, so a long list scrolls within the
     * 435-high group.
     */
    protected void createGroup2(BCBusGridBox gridBoxBody)
    {
        // BBorderPane
        this.group2 = new BBorderPane();
        BCBusGridData gridData = new BCBusGridData(34);
                gridData.widthHint = this.ELEMENTS_GROUP_WIDTH;
                gridData.heightHint = this.SWITCH_POINTS_GROUP_HEIGHT;
        
        this.group2.setPadding(BInsets.make(0.0, 0.0, 0.0, 0.0));
        
     // create grid box
        BCBusGridBox gridBox2 = new BCBusGridBox();
        // Must match the six cells each row adds: name, value, start, end, optimization and
        // delete.
        gridBox2.numColumns = BCBusEditSwitchPointsDialogue.NUMBER_COLUMNS;
        gridBox2.horizontalSpacing = 0;
        gridBox2.verticalSpacing = 0;
        this.group2.setContent(gridBox2);

        
        BScrollPane scrollPane = new BScrollPane();
        scrollPane.setContent(this.group2);

        BBorderPane border = new BBorderPane();
        border.setPadding(BInsets.make(5.0, 5.0, 5.0, 5.0));
        
        border.setBorder(BBorder.make("2.0 groove black"));
        
        BLabel blabel = new BLabel(BCBusLexicon.SWITCH_POINTS);
        border.setLabel(blabel);
        blabel.setForeground(BBrush.make("#000000"));
        border.setContent(scrollPane);
        
        BCBusGridData gridData2Scrl = new BCBusGridData(34);
                gridData2Scrl.widthHint = this.ELEMENTS_GROUP_WIDTH;
                gridData2Scrl.heightHint = this.SWITCH_POINTS_GROUP_HEIGHT;
        
        gridBoxBody.add(null, border);
        gridBoxBody.setConstraint(border, gridData2Scrl);
        
        createPane1(gridBox2);
        createPane2(gridBox2);
        createPane3(gridBox2);
        createPane4(gridBox2);
        createPane5(gridBox2);
        createPane6(gridBox2);
        
        timeProgram.lease();
        
        // The schedules come in the same order okButtonPress will use, which ties each editor
        // index to its schedule.
        BCBusTimeSchedule[] ptSchArray = this.pointDaySchedule.getTimeSchedulesInOrder();
        // The arrays are only allocated when at least one schedule exists. With none, they stay
        // null, the loop below adds no rows, and okButtonPress skips its row loop.
        if (ptSchArray != null && ptSchArray.length > 0) 
        {
            this.pointNameArray = new BTextField[ptSchArray.length];
            this.pointValueArray = new BWidget[ptSchArray.length];
            this.startTimeArray = new BTimeWidget[ptSchArray.length];
            this.endTimeArray = new BTimeWidget[ptSchArray.length];
            this.optimizationArray = new BCheckBox[ptSchArray.length];
            this.deleteArray = new BCheckBox[ptSchArray.length];
        }
        if (ptSchArray != null)
        {
        	for (int i=0;i<ptSchArray.length;i++)
        	{
        		// Build a name from the start time and point when the schedule has no identifier
        		String identifier =
        			"sp_" +
        			CBusUtil.encodeTimeToString(ptSchArray[i].getStart()) +
        			"_" +
        			CBusUtil.pointTypeToEscapedString(pointDaySchedule.getPointType(), pointDaySchedule.getPointIndex());
        		
        		// An empty identifier is shown as "sp_", then the encoded start time, "_" and the
        		// escaped point type and index. The generated name is only displayed in a
        		// 20-column, non-editable field and is never written to the schedule.
        		String pointName = "".equals(ptSchArray[i].getIdentifier()) ? identifier : ptSchArray[i].getIdentifier();
      		
        		pointNameArray[i] = new BTextField(pointName, 20, false);
        		createPanePtName(gridBox2, pointNameArray[i]);
        		
        		if (CBusUtil.isDigitalPntType(pointDaySchedule.getPointType()))
        		{
        			// Digital points get a drop-down filled with the state texts in order, so a
        			// list index equals a digital value; the stored digital value selects the
        			// row's starting item.
        			pointValueArray[i] = new BListDropDown();
        			String[] strings = CBusUtil.getStateTexts(pointDaySchedule.getPointUnitDigital());                       
                    for(int m = 0; m < strings.length; m++) 
                    {
                        ((BListDropDown)pointValueArray[i]).getList().addItem(strings[m]);
                    }
                    ((BListDropDown)pointValueArray[i]).setSelectedIndex(ptSchArray[i].getDigitalValue());
        		}
        		else
        		{
        			// Analog points get a plain text field holding the effective value's text,
        			// which validValue and isValueChanged later parse.
        			pointValueArray[i] = new BTextField("" + ((BStatusString)(BStatusString)ptSchArray[i].getEffectiveValue()).getValue());
        		}
        		
        		createPanePtValue(gridBox2, ptSchArray[i], pointValueArray[i]);
        		
        		// The start and end widgets are created empty and then loaded from the schedule
        		// inside createPaneStartTime and createPaneEndTime.
        		startTimeArray[i] = new BTimeWidget();
        		createPaneStartTime(gridBox2, ptSchArray[i], startTimeArray[i]);

                endTimeArray[i] = new BTimeWidget();
                createPaneEndTime(gridBox2, ptSchArray[i], endTimeArray[i]);
                
                optimizationArray[i] = new BCheckBox();
                optimizationArray[i].setSelected(ptSchArray[i].getOptimization());
                createPaneOpt(gridBox2, optimizationArray[i]);
               
                deleteArray[i] = new BCheckBox();
                // Rows start unmarked, so every row is editable when the dialog opens.
                deleteArray[i].setSelected(false);
                createPaneDelete(gridBox2, deleteArray[i]);

                // disable the editors of every row marked for deletion
                new WidgetSubscriber()
                {
                    // Any delete checkbox action refreshes all rows, not just the one clicked:
                    // each row's editors are enabled exactly when its own delete box is clear. The
                    // delete box itself stays enabled, so a mark can be undone.
                    public final void actionPerformed(BWidgetEvent event)
                    {
                        for (int i1 = 0; i1 < deleteArray.length; i1++)
                        {
                            boolean enabled = !deleteArray[i1].getSelected();
                            pointNameArray[i1].setEnabled(enabled);
                            pointValueArray[i1].setEnabled(enabled);
                            startTimeArray[i1].setEnabled(enabled);
                            endTimeArray[i1].setEnabled(enabled);
                            optimizationArray[i1].setEnabled(enabled);
                                 
                        }
                    }
                }.subscribe(deleteArray[i]);
        	}
        }
    }
    
    /**
     * First header cell, 160 wide and 25 high, for the switch point name column. The next five
     * header methods repeat this pattern with their own label and width, and they must run in this
     * order to line up with the editor cells.
     */
    protected void createPane1(BCBusGridBox gridBoxBody) //switch point
    {
        // BBorderPane
        this.pane1 = new BBorderPane();
        this.pane1.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.pane1.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.pane1.setContent(edgePane);
        
        gridBoxBody.add(null, this.pane1);
        BCBusGridData gridData = new BCBusGridData(34);
        gridData.widthHint = this.POINT_NAME_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
          
        gridBoxBody.setConstraint(this.pane1, gridData);

        // create pane labels
        // Point Name
        this.label4 = new BLabel(BCBusLexicon.SWITCH_POINT);
        this.label4.setHalign(BHalign.left);
        edgePane.setCenter(this.label4);
        this.label4.setForeground(BBrush.make("#000000"));
        
    }
    
    /**
     * Header for the value column, 160 wide like the value cells below it.
     */
    protected void createPane2(BCBusGridBox gridBoxBody) //value
    {
        // BBorderPane
        this.pane2 = new BBorderPane();
        this.pane2.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.pane2.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.pane2.setContent(edgePane);
        
        gridBoxBody.add(null, this.pane2);
        BCBusGridData gridData = new BCBusGridData(34);
        gridData.widthHint = this.START_TIME_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
          
        gridBoxBody.setConstraint(this.pane2, gridData);

        // create pane labels
        // Value
        this.label5 = new BLabel(BCBusLexicon.VALUE);
        this.label5.setHalign(BHalign.left);
        edgePane.setCenter(this.label5);
        this.label5.setForeground(BBrush.make("#000000"));
    }
    
    
    /**
     * Header for the start time column, 160 wide; END_TIME_WIDTH is set equal to START_TIME_WIDTH,
     * so the size matches the start cells.
     */
    protected void createPane3(BCBusGridBox gridBoxBody) //start time
    {
    	// BBorderPane
        this.pane3 = new BBorderPane();
        this.pane3.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.pane3.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.pane3.setContent(edgePane);
        
        gridBoxBody.add(null, this.pane3);
        BCBusGridData gridData = new BCBusGridData(34);
        gridData.widthHint = this.END_TIME_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
          
        gridBoxBody.setConstraint(this.pane3, gridData);

        // create pane labels
        // Start Time
        this.label6 = new BLabel(BCBusLexicon.START_TIME);
        this.label6.setHalign(BHalign.left);
        edgePane.setCenter(this.label6);
        this.label6.setForeground(BBrush.make("#000000"));
    	
    }
    
    
    /**
     * Header for the end time column. label6 is reassigned here, so afterwards the field refers to
     * this label and not the start time one.
     */
    protected void createPane4(BCBusGridBox gridBoxBody) //end time
    {
    	// BBorderPane
        this.pane4 = new BBorderPane();
        this.pane4.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.pane4.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.pane4.setContent(edgePane);
        
        gridBoxBody.add(null, this.pane4);
        BCBusGridData gridData = new BCBusGridData(34);
        gridData.widthHint = this.END_TIME_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
          
        gridBoxBody.setConstraint(this.pane4, gridData);

        // create pane labels
        // End Time
        this.label6 = new BLabel(BCBusLexicon.END_TIME);
        this.label6.setHalign(BHalign.left);
        edgePane.setCenter(this.label6);
        this.label6.setForeground(BBrush.make("#000000"));
    	
    }
    
    
    /**
     * Header for the optimization column, 80 wide; label7 is reassigned again by createPane6.
     */
    protected void createPane5(BCBusGridBox gridBoxBody) //optimisation
    {
        // BBorderPane
        this.pane5 = new BBorderPane();
        this.pane5.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.pane5.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.pane5.setContent(edgePane);
        
        gridBoxBody.add(null, this.pane5);
        BCBusGridData gridData = new BCBusGridData(66);
        gridData.widthHint = this.OPTIMIZATION_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
          
        gridBoxBody.setConstraint(this.pane5, gridData);

        // create pane labels
        // Optimization
        this.label7 = new BLabel(BCBusLexicon.OPTIMIZATION);
        this.label7.setHalign(BHalign.left);
        edgePane.setCenter(this.label7);
        this.label7.setForeground(BBrush.make("#000000"));
    }
    
    /**
     * Header for the delete column, 80 wide, the sixth and last cell of the header row.
     */
    protected void createPane6(BCBusGridBox gridBoxBody) //Delete switch point
    {
        // BBorderPane
        this.pane6 = new BBorderPane();
        this.pane6.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.pane6.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.pane6.setContent(edgePane);
        
        gridBoxBody.add(null, this.pane6);
        BCBusGridData gridData = new BCBusGridData(66);
        gridData.widthHint = this.DELETE_SP_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
          
        gridBoxBody.setConstraint(this.pane6, gridData);

        // create pane labels
        // Delete
        this.label7 = new BLabel(BCBusLexicon.DELETE);
        this.label7.setHalign(BHalign.left);
        edgePane.setCenter(this.label7);
        this.label7.setForeground(BBrush.make("#000000"));
    }
    
    
    /**
     * Switch point name display (not editable)
     * @param gridBoxBody
     * @param text
     */
    protected void createPanePtName(BCBusGridBox gridBoxBody, BTextField text)
    {
        // BBorderPane 
    
        this.panePtName = new BBorderPane();
        // One name cell per row, 160 wide and 25 high to match its header. panePtName is
        // overwritten for every row, so it only refers to the last row's cell.
        this.panePtName.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.panePtName.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.panePtName.setContent(edgePane);

        gridBoxBody.add(null, this.panePtName);
        BCBusGridData gridData = new BCBusGridData(34);
        gridData.widthHint = this.POINT_NAME_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
        gridBoxBody.setConstraint(this.panePtName, gridData);

        edgePane.setCenter(text);
    }
    
    /**
     * Switch point value display (editable)
     * @param gridBoxBody
     * @param ptSch
     * @param text
     */
    protected void createPanePtValue(BCBusGridBox gridBoxBody, BCBusTimeSchedule ptSch, BWidget text)
    {
        //	BBorderPane 
        ptSch.lease();
        // The schedule and the value widget are both leased before the widget is placed in a
        // 160-wide cell that matches the value header.
        text.lease();
        this.panePtValue = new BBorderPane();
        this.panePtValue.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.panePtValue.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.panePtValue.setContent(edgePane);

        gridBoxBody.add(null, this.panePtValue);
        BCBusGridData gridData = new BCBusGridData(34);
                gridData.widthHint = this.POINT_VALUE_WIDTH;
                gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
        gridBoxBody.setConstraint(this.panePtValue, gridData);

        edgePane.setCenter(text);
    }
    
    
    
    /**
     * Switch point time start display (editable)
     * @param gridBoxBody
     * @param ptSch
     * @param text
     */
    protected void createPaneStartTime(BCBusGridBox gridBoxBody, BCBusTimeSchedule ptSch, BTimeWidget text)
    {
    	// Leases the schedule and widget. The widget is then loaded with the stored start time,
    	// which isStartTimechanged later compares against the edited value.
    	ptSch.lease();
        text.lease();
    	
    	 // BBorderPane 
        this.paneStartTime = new BBorderPane();
        this.paneStartTime.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.paneStartTime.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.paneStartTime.setContent(edgePane);

        gridBoxBody.add(null, this.paneStartTime);
        BCBusGridData gridData = new BCBusGridData(34);
        gridData.widthHint = this.START_TIME_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
        gridBoxBody.setConstraint(this.paneStartTime, gridData);
        text.loadValue(ptSch.getStart());
        edgePane.setCenter(text);

    }
    
    /**
     * Switch point time end display (editable)
     * @param gridBoxBody
     * @param ptSch
     * @param text
     */
    protected void createPaneEndTime(BCBusGridBox gridBoxBody, BCBusTimeSchedule ptSch, BTimeWidget text)
    {
    	// Mirrors the start cell: the widget is loaded with the stored finish time, which
    	// isEndTimeChanged and validTime read back.
    	ptSch.lease();
        text.lease();
        
    	 // BBorderPane 
        this.paneEndTime = new BBorderPane();
        this.paneEndTime.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.paneEndTime.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.paneEndTime.setContent(edgePane);

        gridBoxBody.add(null, this.paneEndTime);
        BCBusGridData gridData = new BCBusGridData(34);
        gridData.widthHint = this.END_TIME_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
        gridBoxBody.setConstraint(this.paneEndTime, gridData);

        text.loadValue(ptSch.getFinish());
        edgePane.setCenter(text);

    }
    
    /**
     * Optimization checkbox cell, 80 wide to match its header. createGroup2 sets the checkbox
     * state before this call.
     */
    protected void createPaneOpt(BCBusGridBox gridBoxBody, BCheckBox checkBox)
    {
    	// BBorderPane 
        this.paneOpt = new BBorderPane();
        this.paneOpt.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.paneOpt.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.paneOpt.setContent(edgePane);

        gridBoxBody.add(null, this.paneOpt);
        BCBusGridData gridData = new BCBusGridData(68);
        gridData.widthHint = this.OPTIMIZATION_WIDTH;
        gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
        gridBoxBody.setConstraint(this.paneOpt, gridData);
        checkBox.setForeground(BBrush.make("#000000"));

        edgePane.setCenter(checkBox);

    }
    
    /**
     * Delete checkbox cell, 80 wide. The enabling behaviour is attached by createGroup2 after this
     * cell is added.
     */
    protected void createPaneDelete(BCBusGridBox gridBoxBody, BCheckBox checkBox)
    {
        // BBorderPane 
        this.paneDelete = new BBorderPane();
        this.paneDelete.setPadding(BInsets.make(2.0, 5.0, 2.0, 5.0));
        this.paneDelete.setBorder(BBorder.DEFAULT);
        
        // create edge pane
        BEdgePane edgePane = new BEdgePane();
        this.paneDelete.setContent(edgePane);

        gridBoxBody.add(null, this.paneDelete);
        BCBusGridData gridData = new BCBusGridData(68);
                gridData.widthHint = this.DELETE_SP_WIDTH;
                gridData.heightHint = BCBusEditSwitchPointsDialogue.ROW_HIGHT;
        gridBoxBody.setConstraint(this.paneDelete, gridData);
        checkBox.setForeground(BBrush.make("#000000"));

        edgePane.setCenter(checkBox);

    }
    
    /**
     * Creates the buttons pane with the OK, Cancel buttons
     * 
     * @param gridBoxBody The Grid box to which the buttons pane is to be added.
     */
    protected void createButtonsPane(BCBusGridBox gridBoxBody)
    {
        // BBorderPane 
        this.paneBtns = new BBorderPane();
        // The button row has three columns: a blank spacer label, then OK and Cancel.
        this.paneBtns.setPadding(BInsets.make(5.0, 5.0, 5.0, 5.0));

        BCBusGridBox gridBoxButtons = new BCBusGridBox();
        gridBoxButtons.numColumns = 3;
        gridBoxButtons.horizontalSpacing = 5;
        gridBoxButtons.verticalSpacing = 5;

        this.paneBtns.setContent(gridBoxButtons);
        gridBoxBody.add(null, this.paneBtns);
        BCBusGridData gridData = new BCBusGridData(34);
                gridData.widthHint = this.ELEMENTS_GROUP_WIDTH;
                gridData.heightHint = BCBusEditSwitchPointsDialogue.BUTTONS_GROUP_HEIGHT;
        gridBoxBody.setConstraint(this.paneBtns, gridData);

        // label for buttons
        this.label1 = new BLabel();
        this.label1.setHalign(BHalign.left);
        gridBoxButtons.add(null, this.label1);
        BCBusGridData gridData1 = new BCBusGridData(34);
                // The spacer is 820/2 - 55 - 5 = 350 wide, which pushes the two 55-wide buttons
                // toward the middle of the 820-wide row.
                gridData1.widthHint = this.ELEMENTS_GROUP_WIDTH/2 - BCBusEditSwitchPointsDialogue.BUTTON_WIDTH - 5;
                gridData1.heightHint = BCBusEditSwitchPointsDialogue.TP_LABEL_HEIGHT;
        gridBoxButtons.setConstraint(this.label1, gridData1);
        this.label1.setForeground(BBrush.make("#000000"));
        // Button OK
        this.btnOk = new BButton(BCBusLexicon.BTN_OK);
        gridBoxButtons.add(null, this.btnOk);
        BCBusGridData gridData2 = new BCBusGridData(34);
                gridData2.widthHint = BCBusEditSwitchPointsDialogue.BUTTON_WIDTH;
                gridData2.heightHint = BCBusEditSwitchPointsDialogue.BUTTON_HEIGHT;
        gridBoxButtons.setConstraint(this.btnOk, gridData2);
        this.btnOk.setForeground(BBrush.make("#000000"));

        // Button Cancel
        this.btnCancel = new BButton(BCBusLexicon.BTN_CANCEL);
        gridBoxButtons.add(null, this.btnCancel);
        BCBusGridData gridData3 = new BCBusGridData(34);
                gridData3.widthHint = BCBusEditSwitchPointsDialogue.BUTTON_WIDTH;
                gridData3.heightHint = BCBusEditSwitchPointsDialogue.BUTTON_HEIGHT;
        gridBoxButtons.setConstraint(this.btnCancel, gridData3);
        this.btnCancel.setForeground(BBrush.make("#000000"));

    }
      
    
    // Fields
    
    /** dialog result */
    private int result = -1;

    /** Pane widgets and containers
     */
    private BBorderPane bodyPane;

    private BBorderPane group1;
    /**
     * Holds the table grid; the dialog puts it in a scroll pane inside a separate labelled border
     * pane instead of adding it to the body directly.
     */
    private BBorderPane group2;
   

    // -------------------------------------------------------
    private BBorderPane pane1;
    private BBorderPane pane2;
    private BBorderPane pane3;
    private BBorderPane pane4;
    private BBorderPane pane5;
    private BBorderPane pane6;
    
    /**
     * Reassigned for every row, like the other per-row cell panes below, so only the last row's
     * panes stay referenced.
     */
    private BBorderPane panePtName;
    private BBorderPane panePtValue;
    
    private BBorderPane paneStartTime;
    private BBorderPane paneEndTime;
    private BBorderPane paneOpt;
    private BBorderPane paneDelete;
    private BBorderPane paneBtns;

     // ----------------------------------------------------------
    
    // Labels
    private BLabel label1;
    private BLabel label2;
    private BLabel label3;
    private BLabel label4; //pane1 -> switch point
    private BLabel label5; //pane2 -> value
    
    private BLabel label6; //pane3 -> start time; pane4 -> end time
    
    private BLabel label7; //pane5 -> opt; pane6 -> delete
    
    // Text Fields
    private BTextField txtTPName;
    private BTextField txtDSName;
    
    // Editors for switch points      
    private BTextField[] pointNameArray = null;
    /**
     * Holds a BListDropDown for digital points and a BTextField for analog ones. Every reader
     * casts according to the same isDigitalPntType test, so the widget chosen in createGroup2 and
     * that test must agree.
     */
    private BWidget[] pointValueArray;
    private BTimeWidget[] startTimeArray = null;
    private BTimeWidget[] endTimeArray = null;
    private BCheckBox[] optimizationArray = null;
    /**
     * Read by okButtonPress to pick the rows to remove, and by the subscriber in createGroup2 to
     * enable or disable row editors.
     */
    private BCheckBox[] deleteArray = null;
    
     
    
    /** Buttons
     */
    private BButton btnOk;
    private BButton btnCancel;
    
    // Time Program, Time Schedules, Point Day Schedule, Daily Schedule, parent view
    BCBusTimeProgram timeProgram;
    /**
     * Set once in the constructor; okButtonPress and setSwitchPointNewValues fetch the list again,
     * and syncRowTime reads this field only to find a schedule's row of editors.
     */
    BCBusTimeSchedule[] timeSchedules = null;
    BCBusPointDaySchedule pointDaySchedule = null;

    /**
     * Receives the rebuilt switch points and is passed to saveDailySchedule; it stays null when
     * the time program lookup fails.
     */
    BCBusDailySchedule dailySchedule = null;
    BCBusTimeProgramView timeProgramView = null;
 
    /**
     * Pixel sizes computed once by createContents before any group is built; every create method
     * reads them, so createContents must run first.
     */
    private int BODY_PANE_WIDTH;
    private int BODY_PANE_HEIGHT;
     
    private int ELEMENTS_GROUP_WIDTH;
    private int TP_NAME_LABEL_WIDTH;
    private int TP_NAME_WIDTH;
    private int POINT_NAME_WIDTH;
    private int POINT_VALUE_WIDTH;
    
    private int START_TIME_WIDTH;
    private int END_TIME_WIDTH;
    private int OPTIMIZATION_WIDTH;
    private int DELETE_SP_WIDTH;
    private int SWITCH_POINTS_GROUP_HEIGHT;
    /**
     * Must equal the number of cells added per row, header row included.
     */
    private static final int NUMBER_COLUMNS = 6;
    /**
     * Row height in pixels, shared by header cells and editor cells.
     */
    private static final int ROW_HIGHT = 25;
    private static final int BUTTON_WIDTH = 55;
    private static final int BUTTON_HEIGHT = 23;
    private static final int BUTTONS_GROUP_HEIGHT = 46;
    private static final int NAME_GROUP_HEIGHT = 65;
    private static final int TP_LABEL_HEIGHT = 21;

    /**
     * Set by a deletion in okButtonPress or by a changed row in setSwitchPointNewValues; nothing
     * resets it, so once true it stays true for the dialog's life.
     */
    private boolean isModified = false;
    
}
