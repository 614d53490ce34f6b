/*
 * Shows a dialog where the user picks one daily schedule from the time program held by a view, and
 * hands the chosen name back to the caller. The static open builds the dialog. The constructor
 * lays out a label, a drop-down and OK/Cancel buttons through createContents, then fills the
 * drop-down with an unassigned entry followed by the program's daily schedule names, leaving out
 * TZ_0. The buttons and the window-close event set a result code and close the dialog. After
 * dialog.open() returns, open reads that code and returns the name captured in okButtonPress on
 * OK, or an empty string otherwise.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusTimeProgram;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BVector;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BWidget;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.table.BTable;

public class BCBusSetDailyScheduleDialogue
    extends 	BDialog
{
	public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BCBusSetDailyScheduleDialogue.class);

	/**
	 * Stays -1 until a button or a window close sets it: 1 means OK, and 2 means Cancel or the
	 * window was closed. The open method treats every value other than 1 as no selection.
	 */
	private int result = -1;
	
	private BBorderPane bodyPane;
	private BBorderPane pane1;
	private BLabel label2;
	private BButton btnOk;
	private BBorderPane pane3;
	private BBorderPane pane2;
	private BButton btnCancel;	
	BListDropDown lstDsName;
	private BTable table;
	/**
	 * Keeps the unassigned label until okButtonPress overwrites it, which is the only place it
	 * changes.
	 */
	private String selectedDailySchedule = BCBusLexicon.UNASSIGNED;

    public BCBusSetDailyScheduleDialogue() {}

    public BCBusSetDailyScheduleDialogue(BCBusTimeProgramView tpView, BListDropDown lstTimeProgram, BTable table, BWidget w,String title,boolean modal)
    {
    	super(w,title,modal);
    	this.table = table;
    	BCBusTimeProgram _timeProgram = tpView.getTimeProgram();
    	// The selection count and rows are only logged; nothing below depends on them.
    	int count = table.getSelection().getRowCount();
    	CBusConsts.message("Number of selected rows::"+count, 1);
    	for(int i=0;i<count;i++){
    		CBusConsts.message("Selected Rows+["+i+"]"+table.getSelection().getRow(),1);
    	}
    	// Must run before the drop-down and buttons are used further down, because it is what
    	// creates lstDsName, btnOk and btnCancel.
    	createContents();
    	BScrollPane scrollPane = new BScrollPane();
		scrollPane.setContent(bodyPane);
		setContent(scrollPane);
    	lstTimeProgram.lease();
		if (_timeProgram != null) {
			BCBusDailySchedule[] arrDailySchedule = getDailySchedules(_timeProgram);
			// The list is rebuilt with the unassigned entry at index 0, followed by each schedule
			// name unescaped from slot-path form. For schedules TZ_1 and TZ_2 the list becomes
			// [unassigned, TZ_1, TZ_2], and index 0 is preselected.
			lstDsName.getList().removeAllItems();
			lstDsName.getList().addItem(BCBusLexicon.UNASSIGNED);
			if (arrDailySchedule != null && arrDailySchedule.length > 0) {
				for (int i = 0; i < arrDailySchedule.length; i++) {
					lstDsName.getList().addItem(SlotPath.unescape(arrDailySchedule[i].getName()));
				}
			}
			lstDsName.setSelectedIndex(0);
		} else {
			// With no program the drop-down stays empty and only an error is logged.
			CBusConsts.error("Time Program is NULL", 1);
		}
		// ReflectCommand finds the handler by its method name, so renaming okButtonPress or
		// cancelButtonPress breaks the button without any compile error.
		btnOk.setCommand(new ReflectCommand(this, "","okButtonPress"), false, false);
		btnCancel.setCommand(new ReflectCommand(this, "","cancelButtonPress"), false, false);
    }     
    
    public int getResult()
    {
        return result;
    }

    public static String open(BCBusTimeProgramView tpView, BListDropDown lstTimeProgram, BTable table, BWidget owner,String title, boolean isModal)
    {
        BCBusSetDailyScheduleDialogue dialog = new BCBusSetDailyScheduleDialogue(tpView, lstTimeProgram,table,owner,title, isModal);
        // The result is read only after dialog.open() returns, so getResult sees whatever the
        // handlers set before that point.
        dialog.setBoundsCenteredOnOwner();
        dialog.open();
        int result = dialog.getResult();
        // 1 = OK pressed
        if(result == 1)
        	return dialog.selectedDailySchedule;
        else
	        return "";
    }
    
    /**
     * Closing the window counts as cancel, so open returns an empty string.
     */
    public void windowClosing(BWindowEvent event)
    {
        result = 2;
        close();
    }

    public void okButtonPress()
    {
        result = 1;
        // Stores the displayed text of the chosen item, which is the unescaped name or the
        // unassigned label, not the schedule object itself.
        selectedDailySchedule = lstDsName.getSelectedItem().toString();
        close();
    }

    public void cancelButtonPress()
    {
        result = 2;
        close();
    }

    /**
     * Builds a one-column grid, so calling createPane1 before createPane2 puts the selector row
     * above the button row.
     */
    protected void createContents()
    {
        bodyPane = new BBorderPane();
        bodyPane.setPadding(BInsets.make(10.0D, 10.0D, 10.0D, 10.0D));
        
        BCBusGridBox gridBoxBody = new BCBusGridBox();
		gridBoxBody.numColumns = 1;
		gridBoxBody.horizontalSpacing = 5;
		gridBoxBody.verticalSpacing = 5;
		bodyPane.setContent(gridBoxBody);
		createPane1(gridBoxBody);        
        createPane2(gridBoxBody);
    }

   
    protected void createPane1(BCBusGridBox parent)
    {
        pane1 = new BBorderPane();
        pane1.setPadding(BInsets.make(5.0D, 5.0D, 5.0D, 5.0D));
        
        BCBusGridBox gridBoxBody = new BCBusGridBox();
		gridBoxBody.numColumns = 1;
		gridBoxBody.horizontalSpacing = 5;
		gridBoxBody.verticalSpacing = 5;
		pane1.setContent(gridBoxBody);
		
		parent.add(null,pane1);
		BCBusGridData data = new BCBusGridData(34);
		data.widthHint = 350;
		data.heightHint = 58;
		parent.setConstraint(pane1,data);		
		
		createPane3(gridBoxBody); 
    }   
    
    protected void createPane3(BCBusGridBox parent)
    {

        pane3 = new BBorderPane();
        pane3.setPadding(BInsets.make(0.0D, 5D, 0.0D, 5D));
        
        BCBusGridBox gridBoxBody = new BCBusGridBox();
		// Two columns place the label and the drop-down side by side in a single row.
		gridBoxBody.numColumns = 2;
		gridBoxBody.horizontalSpacing = 5;
		gridBoxBody.verticalSpacing = 5;
		pane3.setContent(gridBoxBody);
		
		parent.add(null,pane3);
		BCBusGridData data = new BCBusGridData(34);
		data.widthHint = 340;
		data.heightHint = 22;
		parent.setConstraint(pane3,data);
       
        label2 = new BLabel((new StringBuilder(String.valueOf(BCBusLexicon.DAILY_SCHEDULE))).append(":").toString());
        label2.setHalign(BHalign.left);
        gridBoxBody.add(null,label2);
		BCBusGridData data1 = new BCBusGridData(34);
		data1.widthHint = 104;
		data1.heightHint = 21;
		gridBoxBody.setConstraint(label2,data1);
		label2.setForeground(BBrush.make("#000000"));
		
		lstDsName = new BListDropDown();
		gridBoxBody.add(null,lstDsName);
		BCBusGridData dData = new BCBusGridData(34);
		dData.widthHint = 154;
		dData.heightHint = 21;
		gridBoxBody.setConstraint(lstDsName,dData);	
    }    
    
    protected void createPane2(BCBusGridBox parent)
    {
        pane2 = new BBorderPane();
        pane2.setPadding(BInsets.make(5.0D, 5.0D, 5.0D, 5.0D));
        
        BCBusGridBox gridBoxBody = new BCBusGridBox();
		// Two columns place OK and Cancel next to each other.
		gridBoxBody.numColumns = 2;
		gridBoxBody.horizontalSpacing = 5;
		gridBoxBody.verticalSpacing = 5;
		pane2.setContent(gridBoxBody);
		
		parent.add(null,pane2);
		BCBusGridData data = new BCBusGridData(34);
		data.widthHint = 350;
		data.heightHint = 43;
		parent.setConstraint(pane2,data);
		
        btnOk = new BButton(BCBusLexicon.BTN_OK);
        gridBoxBody.add(null,btnOk);
		BCBusGridData data2 = new BCBusGridData(34);
		data2.widthHint = 55;
		data2.heightHint = 23;
		gridBoxBody.setConstraint(btnOk,data2);	
		btnOk.setForeground(BBrush.make("#000000"));
		
		btnCancel = new BButton(BCBusLexicon.BTN_CANCEL);
        gridBoxBody.add(null,btnCancel);
		BCBusGridData data3 = new BCBusGridData(34);
		data3.widthHint = 55;
		data3.heightHint = 23;
		gridBoxBody.setConstraint(btnCancel,data3);
		btnCancel.setForeground(BBrush.make("#000000"));
    }    
    
	/**
	 * Makes two passes over the program's BCBusDailySchedule properties. The first counts the
	 * entries not named TZ_0 (ignoring case) to size the array, and the second fills it in the
	 * same order. For TZ_0, TZ_1, TZ_2 the result is [TZ_1, TZ_2]. It returns null when the
	 * program or its vector is null, and an empty array when only TZ_0 exists.
	 */
	private BCBusDailySchedule[] getDailySchedules(BCBusTimeProgram _tp) {
		if (_tp == null) {
			return null;
		}
		BCBusDailySchedule[] da = null;
		BVector v = _tp.getDailySchedules();
		if (v != null) {
			int j = 0;

			// count schedules, skipping TZ_0
			SlotCursor sc = v.getProperties();
			while (sc.next(BCBusDailySchedule.class)) {
				if (!("TZ_0".equalsIgnoreCase(((BCBusDailySchedule) sc.get()).getName()))) {
					j++;
				}
			}
			da = new BCBusDailySchedule[j];

			// The first pass used up the cursor, so a fresh cursor and a reset index are needed
			// before filling the array.
			j = 0;
			sc = v.getProperties();
			while (sc.next(BCBusDailySchedule.class)) {
				if (!("TZ_0".equalsIgnoreCase(((BCBusDailySchedule) sc.get()).getName()))) {
					da[j] = (BCBusDailySchedule) sc.get();
					j++;
				}
			}
		}
		return da;
	}    
}
