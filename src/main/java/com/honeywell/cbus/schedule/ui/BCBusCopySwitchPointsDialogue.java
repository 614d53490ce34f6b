/*
 * Builds a dialog that moves switch points between daily schedules of one time program shown in a
 * time program view. The constructor finds the time program in the device extension and lays out
 * two radio buttons, each with a drop-down, plus OK and Cancel. Both drop-downs are filled with
 * every daily schedule except the one selected in the view's list. A nested toggle group keeps the
 * radio buttons exclusive and enables only the drop-down beside the chosen one. On OK, switch
 * points are copied into the target schedule, the shared modified flag is updated, and the view
 * reloads its tab pages before the dialog closes.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;

/**
 * BCBusCopySwitchPointsDialogue is a utility class to create the daily schedule
 * copy / load dialog.
 * It can be used to choose between load and copy of switch points.
 */
public class BCBusCopySwitchPointsDialogue extends BDialog
{
    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////

    public Type getType()
    {
        // Returns the type registered in TYPE, so the framework identifies instances as this
        // dialog class.
        return TYPE;
    }

    /**
     * Registered once when the class loads; getType depends on it.
     */
    public static final Type TYPE = Sys.loadType(BCBusCopySwitchPointsDialogue.class);

    /**
     * Builds no widgets, so every widget field stays null, because createContents runs only from
     * the full constructor.
     */
    public BCBusCopySwitchPointsDialogue()
    {
    }

    /** Dialogue to allow the selection of switchpoint and daily schedule 
     */
    public BCBusCopySwitchPointsDialogue(BCBusTimeProgramView timeProgram, BCBusScheduleDeviceExt conf,
        BListDropDown lstTimeProgram, BListDropDown lstDailyScheduleDs, BWidget owner, String title, boolean modal)
    {
        super(owner, title, modal);
        timeProgramView = timeProgram;
        // The time program is looked up as a slot of the device extension, named by the selected
        // time program item escaped into a slot name; a slot of another type makes the cast throw.
        this.timeProgram = (BCBusTimeProgram) conf
            .get(SlotPath.escape(lstTimeProgram.getSelectedItem().toString()));
        // Leased for Integer.MAX_VALUE, the longest duration an int argument can express, so it
        // stays active while the dialog edits it.
        this.timeProgram.lease(Integer.MAX_VALUE);
        this.lstDailyScheduleDs = lstDailyScheduleDs;
        // Must run before the loop and the command wiring below, since it creates
        // lstLoadSwitchPts, lstCopySwitchPts, btnOk and btnCancel.
        createContents();
        BScrollPane scrollPane = new BScrollPane();
        scrollPane.setContent(bodyPane);
        setContent(scrollPane);
        // Both drop-downs receive the same items in the same order: every daily schedule in the
        // view's list except its selected one, so a schedule is never offered as its own source or
        // target. Example: items Mon, Tue, Wed with Tue selected give Mon, Wed in each list.
        for (int i = 0; i < lstDailyScheduleDs.getList().getItemCount(); i++)
        {//add dailyScheduleDs in the copy / load inputs lists
            if (i != lstDailyScheduleDs.getSelectedIndex())
            {
            	lstLoadSwitchPts.getList().addItem(lstDailyScheduleDs.getList().getItem(i));
            	lstCopySwitchPts.getList().addItem(lstDailyScheduleDs.getList().getItem(i));
            }
        }
        // Index 0 is the first remaining schedule; lstCopySwitchPts starts disabled while
        // lstLoadSwitchPts stays enabled, even though neither radio button is selected yet.
        lstLoadSwitchPts.setSelectedIndex(0);
        lstCopySwitchPts.setSelectedIndex(0);
        lstCopySwitchPts.setEnabled(false);
        // The commands call okButtonPress and cancelButtonPress reflectively by name, so renaming
        // either method breaks its button without a compile error.
        btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
        btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
    }
    
    /**
     * Creates the dialog, centres it on its owner, opens it and returns getResult as read once
     * open returns.
     */
    @SuppressWarnings("deprecation")
    /**
     * This method can be used to show this dialogue
     * @return return the result 
     */
    public static int open(BCBusTimeProgramView timeProgram, BCBusScheduleDeviceExt conf,
        BListDropDown lstTimeProgram, BListDropDown lstDailyScheduleDs, BWidget owner, String dlgTitle, boolean modal)
    {
        BCBusCopySwitchPointsDialogue dlg = new BCBusCopySwitchPointsDialogue(timeProgram, conf, lstTimeProgram,
            lstDailyScheduleDs, owner, dlgTitle, modal);
        dlg.setBoundsCenteredOnOwner();
        dlg.open();
        int result = dlg.getResult();
        return result;
    }

    //////////////////////////////////////////////////////////////////
    // WindowEvents
    //////////////////////////////////////////////////////////////////
    /**
     * close the dialogue box
     */
    public void windowClosing(BWindowEvent event)
    {
        /* close the dialog */
        _result = 2;
        // okButtonPress and cancelButtonPress close without touching _result, so only this path
        // sets 2 and the others leave the default 0.
        close();
    }

    /**
     * Returns the dialogue result.
     */
    public int getResult()
    {
        // Holds 2 after the window is closed through windowClosing and 0 otherwise, since nothing
        // else assigns it.
        return _result;
    }
    
    /**
     * This method can be used to create the layout of this dialogue
     */
    protected void createContents()
    {
        // bodyPane gets padding of 10 on every side and a one-column grid, so pane1 stacks above
        // pane2 in the order createPane1 and createPane2 are called.
        bodyPane = new BBorderPane();
        BInsets aInset = BInsets.make(10.0, 10.0, 10.0, 10.0);
        bodyPane.setPadding(aInset);
        BCBusGridBox gridBoxLayout = new BCBusGridBox();
        gridBoxLayout.numColumns = 1;
        gridBoxLayout.horizontalSpacing = 5;
        gridBoxLayout.verticalSpacing = 5;
        bodyPane.setContent(gridBoxLayout);
        /**
         * Create the first GroupBox panel
         */
        createPane1(gridBoxLayout);
        /**
         * Create the 2nd GroupBox panel
         */
        createPane2(gridBoxLayout);
    }
    
    /**
     * This method is used to construct the 1st grouped box UI elements to the Dialogue
     * @param grouGridBoxLayout - parent pane of the UI elements of this grouped Box.
     */
    protected void createPane1(BCBusGridBox grouGridBoxLayout)
    {
    	/* Set the pane which group the "Load/Copy" radio buttons and list drop down */
        pane1 = new BBorderPane();
        // pane1 holds a two-column grid that fills row by row in the order widgets are added: the
        // load radio and its list form row one, the copy radio and its list form row two.
        BInsets bodyInset = BInsets.make(5.0, 5.0, 5.0, 5.0);
        pane1.setPadding(bodyInset);
        BCBusGridBox gridBoxLayout = new BCBusGridBox();
        gridBoxLayout.numColumns = 2;
        gridBoxLayout.horizontalSpacing = 5;
        gridBoxLayout.verticalSpacing = 5;
        pane1.setContent(gridBoxLayout);
        // pane1 is added to the parent grid before its constraint is set, and each widget below
        // follows the same add-then-setConstraint order.
        grouGridBoxLayout.add(null, pane1);
        /* set the layout for pane1 */
        BCBusGridData pane1Data = new BCBusGridData(34);
        pane1Data.widthHint = 267;
        pane1Data.heightHint = 57;
        grouGridBoxLayout.setConstraint(pane1, pane1Data);
        /* Set the 'Load Switch Points' radio button */
        ToggleCommand loadSwitchPtsRadioCmd = new ToggleCommand(this, BCBusLexicon.LOAD_SWITCH_POINTS);
        radio1 = new BRadioButton(loadSwitchPtsRadioCmd);
        // Both radio buttons start unselected, so pressing OK without picking one copies nothing
        // but still reloads the view.
        radio1.setSelected(false);
        gridBoxLayout.add(null, radio1);
        /* Set the layout for 'Load Switch Points' radio button */
        BCBusGridData radio1Data = new BCBusGridData(34);
        radio1Data.widthHint = 140;
        radio1Data.heightHint = 21;
        gridBoxLayout.setConstraint(radio1, radio1Data);
        radio1.setForeground(BBrush.make("#000000"));
        /* Set the list drop down UI element */
        lstLoadSwitchPts = new BListDropDown();
        gridBoxLayout.add(null, lstLoadSwitchPts);
        /* Set the layout for list drop down */
        BCBusGridData list1Data = new BCBusGridData(34);
        list1Data.widthHint = 100;
        list1Data.heightHint = 21;
        gridBoxLayout.setConstraint(lstLoadSwitchPts, list1Data);
        /* Set the 'Copy Switch Points' radio button */
        ToggleCommand copySwitchPtsRadioCmd = new ToggleCommand(this, BCBusLexicon.COPY_SWITCH_POINTS);
        radio2 = new BRadioButton(copySwitchPtsRadioCmd);
        radio2.setSelected(false);
        gridBoxLayout.add(null, radio2);
        /* Set the layout for 'Copy Switch Points' radio button */
        BCBusGridData radio2Data = new BCBusGridData(34);
        radio2Data.widthHint = 140;
        radio2Data.heightHint = 21;
        gridBoxLayout.setConstraint(radio2, radio2Data);
        radio2.setForeground(BBrush.make("#000000"));
        /* determine the radio buttons, that true-false operations collaborate to each other */
        RadioGroup radioGroup = new RadioGroup();
        radioGroup.add(loadSwitchPtsRadioCmd);
        radioGroup.add(copySwitchPtsRadioCmd);
        /* Set the list drop down UI element */
        lstCopySwitchPts = new BListDropDown();
        gridBoxLayout.add(null, lstCopySwitchPts);
        /* Set the layout for list drop down */
        BCBusGridData list2Data = new BCBusGridData(34);
        list2Data.widthHint = 100;
        list2Data.heightHint = 21;
        gridBoxLayout.setConstraint(lstCopySwitchPts, list2Data);
    }

    /**
     * This method is used to construct the 2nd grouped box UI elements to the Dialogue
     * @param grouGridBoxLayout - parent pane of the UI elements of this grouped Box.
     */
    protected void createPane2(BCBusGridBox grouGridBoxLayout)
    {
    	/* Set the pane which group the 'Ok' and 'Cancel buttons */
        pane2 = new BBorderPane();
        // pane2 uses a two-column grid, so OK and Cancel sit side by side in one row.
        BInsets bodyInset = BInsets.make(5.0, 5.0, 5.0, 5.0);
        pane2.setPadding(bodyInset);
        BCBusGridBox gridBoxLayout = new BCBusGridBox();
        gridBoxLayout.numColumns = 2;
        gridBoxLayout.horizontalSpacing = 5;
        gridBoxLayout.verticalSpacing = 5;
        pane2.setContent(gridBoxLayout);
        grouGridBoxLayout.add(null, pane2);
        /* Set the layout for pane2 */
        BCBusGridData pane2Data = new BCBusGridData(34);
        pane2Data.widthHint = 267;
        pane2Data.heightHint = 35;
        grouGridBoxLayout.setConstraint(pane2, pane2Data);
        /* Set the 'Ok' button */
        btnOk = new BButton(BCBusLexicon.BTN_OK);
        gridBoxLayout.add(null, btnOk);
        /* Set the layout for 'Ok' button */
        BCBusGridData okButtonData = new BCBusGridData(34);
        okButtonData.widthHint = 55;
        okButtonData.heightHint = 23;
        gridBoxLayout.setConstraint(btnOk, okButtonData);
        btnOk.setForeground(BBrush.make("#000000"));
        /* Set the 'Cancel button */
        btnCancel = new BButton(BCBusLexicon.BTN_CANCEL);
        gridBoxLayout.add(null, btnCancel);
        /* Set the layout for 'Cancel' button */
        BCBusGridData cancelButtonData = new BCBusGridData(34);
        cancelButtonData.widthHint = 55;
        cancelButtonData.heightHint = 23;
        gridBoxLayout.setConstraint(btnCancel, cancelButtonData);
        btnCancel.setForeground(BBrush.make("#000000"));
    }

    /**
     * This method can be used perform appropriate actions on 'Ok' button press action of this dialogue
     * @throws Exception 
     */
    public void okButtonPress() throws Exception
    {
        // Starts from the program's current flag, so an earlier unsaved change is kept; the copy
        // loops only ever raise it to true.
        boolean isModified = this.timeProgram.getIsModified();
        // Load direction: the source is the schedule picked in lstLoadSwitchPts and the target is
        // the one selected in the view's list, both looked up by display name through
        // getDailySchedule.
        if (radio1.getSelected())
        {
            String strFromCb = lstLoadSwitchPts.getSelectedItem().toString();
            BCBusDailySchedule fromSchedule = this.timeProgram.getDailySchedule(BString.make(strFromCb));
            String strToCb = lstDailyScheduleDs.getSelectedItem().toString();
            BCBusDailySchedule toSchedule = this.timeProgram.getDailySchedule(BString.make(strToCb));
            BCBusSwitchPoint[] switchPoints = fromSchedule.getSwitchPoints();
            if (switchPoints != null && switchPoints.length > 0)
            {
                for (int i = 0; i < switchPoints.length; i++)
                {
                    // A target slot with the same escaped identifier is removed first, so the copy
                    // replaces it rather than clashing; target switch points with other
                    // identifiers are kept. Example: target A, B and source B, C leave the target
                    // with A plus copies of B and C.
                    if (toSchedule.get(SlotPath.escape(switchPoints[i].getIdentifier())) != null)
                    {
                    	toSchedule.remove(SlotPath.escape(switchPoints[i].getIdentifier()));
                    }
                    // newCopy gives the target its own switch point and leaves the source
                    // schedule's one in place.
                    BCBusSwitchPoint switchPoint = (BCBusSwitchPoint) switchPoints[i].newCopy();
                    toSchedule.addSwitchPoint(switchPoint);
                    isModified = true;
                }
            }
        }
        else if (radio2.getSelected())
        {
            // Copy direction is the reverse: the view's selected schedule is the source and the
            // lstCopySwitchPts choice is the target, with the same replacement rules as the load
            // branch.
            String strFromCb = lstDailyScheduleDs.getSelectedItem().toString();
            BCBusDailySchedule fromSchedule = this.timeProgram.getDailySchedule(BString.make(strFromCb));
            String strToCb = lstCopySwitchPts.getSelectedItem().toString();
            BCBusDailySchedule toSchedule = this.timeProgram.getDailySchedule(BString.make(strToCb));
            BCBusSwitchPoint[] switchPoints = fromSchedule.getSwitchPoints();
            if (switchPoints != null && switchPoints.length > 0)
            {
                for (int i = 0; i < switchPoints.length; i++)
                {
                    if (toSchedule.get(SlotPath.escape(switchPoints[i].getIdentifier())) != null)
                    {
                    	toSchedule.remove(SlotPath.escape(switchPoints[i].getIdentifier()));
                    }
                    BCBusSwitchPoint switchPoint = (BCBusSwitchPoint) switchPoints[i].newCopy();
                    toSchedule.addSwitchPoint(switchPoint);
                    isModified = true;
                }
            }
        }
        // Written back before the check below, so setModified runs exactly when the flag ended
        // true, whether from this dialog or from an earlier change.
        this.timeProgram.setIsModified(isModified);

        if (this.timeProgram.getIsModified())
        {
            timeProgramView.setModified();
        }

        // Reloads the view's tab pages from the time program in every case, even when nothing was
        // copied, then closes.
        timeProgramView.loadProgramViewTabPages(timeProgram);
        close();
    }

    /**
     * This method can be used to perform the function for the 'Cancel' button of this dialogue. 
     */
    public void cancelButtonPress()
    {
        /* close the dialog */
        close();
    }

    /**
     * This class groups the load and copy radio buttons of this dialogue box
     *
     */
    class RadioGroup extends ToggleCommandGroup
    {
        /**
         * Enables the drop down that belongs to the selected radio button
         */
        @Override
        protected void selected(ToggleCommand command)
        {
            // The superclass runs first, so the group's own selection handling is applied before
            // the drop-downs change.
            super.selected(command);
            // Matching is by label, ignoring case, against the lexicon constants used to build the
            // commands; a label that matches neither leaves both drop-downs unchanged.
            if (command.getLabel().equalsIgnoreCase(BCBusLexicon.LOAD_SWITCH_POINTS))
            {
                try
                {
                	lstLoadSwitchPts.setEnabled(true);
                	lstCopySwitchPts.setEnabled(false);
                }
                catch (Exception e)
                {
                    // A failure while toggling is logged at SEVERE and otherwise ignored, leaving
                    // the drop-downs in whatever state they had reached.
                    LOGGER.log(Level.SEVERE, e.getMessage() + e);
                }
            }
            else if (command.getLabel().equalsIgnoreCase(BCBusLexicon.COPY_SWITCH_POINTS))
            {
                try
                {
                	lstLoadSwitchPts.setEnabled(false);
                	lstCopySwitchPts.setEnabled(true);
                }
                catch (Exception e)
                {
                    // Same handling as the load branch: the failure is only logged, and the dialog
                    // stays open.
                    LOGGER.log(Level.SEVERE, e.getMessage() + e);
                }
            }
        }
    }

    /** Current pane1 */
    private BBorderPane pane1;

    /** Load switch points radio button */
    private BRadioButton radio1;

    /** lstLoadSwitchPts drop down */
    private BListDropDown lstLoadSwitchPts;
    
    /** Copy switch points radio button */
    private BRadioButton radio2;
    
    /** lstCopySwitchPts drop down */
    private BListDropDown lstCopySwitchPts;

    /** current pane 2 */
    private BBorderPane pane2;

    /** current body pane */
    private BBorderPane bodyPane;
    
    /** Button Ok */
    private BButton btnOk;
    
    /** Button Cancel */
    private BButton btnCancel;
    
    /**  Dialogue return _result */
    private int _result;
    
    /** daily schedule drop down */
    private BListDropDown lstDailyScheduleDs;
    
    /** Current time program view */
    private BCBusTimeProgramView timeProgramView;
    
    /** current time program */
    private BCBusTimeProgram timeProgram;
    
    /** Logger instance for this class */
    private static final Logger LOGGER = Logger.getLogger("ClCbus.BCBusCopySwitchPointsDialogue");
}
