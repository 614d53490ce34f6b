/*
 * A dialog that lets the user add a today-override entry for one schedule point in a time program.
 * The constructor resolves the time program and the matching usable point, then builds four
 * stacked panes: point name, schedule fields, notes and buttons. The value control is a drop-down
 * of state texts for digital points and a free text field otherwise. OK validates the hour and
 * minute fields and the value, passes them to the time program's addTodayOveride, marks the
 * program and view modified and reloads the view's overview page. The start-hour and start-minute
 * fields share a text model that moves both read-only date fields to tomorrow whenever the entered
 * start time is already past.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.schedule.BCBusPointDaySchedule;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTimeSchedule;
import com.honeywell.cbus.schedule.BCBusTodayOverrideScheduleEntry;
import com.honeywell.cbus.util.CBusUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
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
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.TextModel;

/**
 * The Class BCBusTodayOverrideDialogue.
 */
public class BCBusTodayOverrideDialogue extends BDialog
{

	/*
	 *  (non-Javadoc)
	 * @see javax.baja.sys.BObject#getType()
	 */
	public Type getType()
	{
		return TYPE;
	}

	/** The Constant "TYPE". */
	// Type loading support
	public static final Type TYPE = Sys.loadType(BCBusTodayOverrideDialogue.class);

	/** The body pane. */
	// Component Declaration:
	private BBorderPane bodyPane;
	
	/** The pane1. */
	private BBorderPane pane1;
	
	/** The pane2. */
	private BBorderPane pane2;
	
	/** The pane3. */
	private BBorderPane pane3;
	
	/** The pane4. */
	private BBorderPane pane4;

	/** The data point label. */
	private BLabel dataPointLabel;
	
	/** The date label. */
	private BLabel dateLabel;
	
	/** The time label. */
	private BLabel timeLabel;
	
	/** The start label. */
	private BLabel startLabel;
	
	/** The note1 label. */
	private BLabel note1Label;
	
	/** The note2 label. */
	private BLabel note2Label;
	
	/** The note3 label. */
	private BLabel note3Label;
	
	/** The value label. */
	private BLabel valueLabel;
	
	/** The end label. */
	private BLabel endLabel;
	
	/** The optimization label. */
	private BLabel optimizationLabel;

	/** The lbl point name. */
	private BLabel lblPointName;

	/**
	 * Instantiates a new bC bus today override dialogue.
	 */
	public BCBusTodayOverrideDialogue()
	{
	}

	/**
	 * Instantiates a new bC bus today override dialogue.
	 *
	 * @param timeProgramView the time program view
	 * @param timeSchedule the time schedule
	 * @param pointDaySchedule the point day schedule
	 * @param owner the owner
	 * @param title the title
	 * @param modal the modal
	 */
	public BCBusTodayOverrideDialogue(BCBusTimeProgramView timeProgramView, 
			BCBusTimeSchedule timeSchedule, BCBusPointDaySchedule pointDaySchedule,
									  BWidget owner, String title, boolean modal)
	{
		// The field initializers for the time, date, value and button fields run after this super
		// call returns, so the date fields already exist when the constructor body writes to them.
		super(owner, title, modal);

		this.timeSchedule = timeSchedule;
		this.timeProgramView = timeProgramView;
		
		this.pointDaySchedule = pointDaySchedule;
		// Captured once when the dialog opens; the start-time text model falls back to this date
		// whenever the entered start time is not in the past.
		controllerTime = BAbsTime.now();
		datePickStart.setText(CBusUtil.readTimeAsString(controllerTime));
		datePickEnd.setText(CBusUtil.readTimeAsString(controllerTime));

		// The time program comes from the point day schedule when it has one. Otherwise it is
		// looked up in the view's schedule device extension under the escaped name of the program
		// selected in the view's list.
		this.timeProgram = pointDaySchedule.getTimeProgram();
		if (this.timeProgram == null)
		{
			try
			{
				String timeProgramName =
						timeProgramView.lstTimeProgram.getSelectedItem().toString();
				timeProgram =
						(BCBusTimeProgram)timeProgramView.scheduleDeviceExt.get(SlotPath.escape(
								timeProgramName));
				
				// Leases the program fetched from the device extension before its slots are read
				// later.
				timeProgram.lease(Integer.MAX_VALUE);

			}
			catch(Exception e)
			{
				// Any failure during the lookup is only logged, so timeProgram can still be null
				// when the point lookup and the OK handler use it.
				LOGGER.log(Level.SEVERE, e.getMessage()+e);
			}
		}

		// pointEntry must be set before createContents, because createPane1 reads its point name
		// and createPane2 uses its point type to choose between the drop-down and the text field.
		pointEntry = timeProgramView.getUsablePointByTypeAndIndex(timeProgram, pointDaySchedule);

		createContents(timeSchedule);

		BScrollPane scrollPane = new BScrollPane();
		scrollPane.setContent(bodyPane);
		setContent( scrollPane );

		// The drop-down is created inside createContents, so its state texts can only be added
		// after that call. The selected index is the schedule's digital value, so state text index
		// i stands for digital value i.
		if (CBusUtil.isDigitalPntType(pointEntry.getPointType()))
		{
			pointEntry.lease();
			String stateTexts[] = CBusUtil.getStateTexts(pointEntry.getPointUnitDigital());
			if (stateTexts != null && stateTexts.length>0)
			{
				for (int i = 0; i < stateTexts.length; i++)
					lstValue.getList().addItem(stateTexts[i]);
			}
			else
			{
				// With no state texts, the drop-down stays empty and only an error is reported.
				CBusConsts.error("TodayOverride Dialog-->stateTexts is null",1);
			}
			lstValue.setSelectedIndex(timeSchedule.getDigitalValue() );
		}
		// ReflectCommand calls the handlers by method name, so renaming okButtonPress or
		// cancelButtonPress breaks the buttons without a compile error.
		btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
	   	btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
	}

	/**
	 * Gets the result.
	 *
	 * @return the result
	 */
	public int getResult()
	{
		// Starts at -1, and windowClosing is the only code here that changes it, setting it to 2;
		// OK and Cancel close the dialog without changing it.
		return result;
	}

	/**
	 * Open.
	 *
	 * @param timeProgramView the time program view
	 * @param timeSchedule the time schedule
	 * @param pointDaySchedule the point day schedule
	 * @param owner the owner
	 * @param title the title
	 * @param modal the modal
	 * @return the int
	 */
	public static int open(BCBusTimeProgramView timeProgramView, 
			BCBusTimeSchedule timeSchedule, BCBusPointDaySchedule pointDaySchedule, 
						   BWidget owner, String title, boolean modal)
	{		
		// Builds the dialog, centres it over its owner, opens it and returns whatever result holds
		// once open() returns.
		BCBusTodayOverrideDialogue dialog = 
			new BCBusTodayOverrideDialogue(timeProgramView, timeSchedule, 
					pointDaySchedule, owner, title, modal);
		dialog.setBoundsCenteredOnOwner();
		dialog.open();
		int result = dialog.getResult();
		
		return result;
	}
	
	/**
	 * Window closing.
	 *
	 * @param event the event
	 */
	public void windowClosing(BWindowEvent event)
	{
		// Closing from the window frame records 2 in result before the dialog is closed.
		result = 2;
		close();
	}

	/**
	 * Creates the dialog contents in a grid layout.
	 *
	 * @param timeSchedule the time schedule
	 */
	protected void createContents(BCBusTimeSchedule timeSchedule)
	{
		// The body is a one-column grid, so the four panes are stacked top to bottom in the order
		// the createPane methods add them.
		bodyPane = new BBorderPane();
		bodyPane.setPadding(BInsets.make(10, 10, 10, 10));

		// content of body pane is grid container
		BCBusGridBox gc = new BCBusGridBox();
		gc.numColumns = 1;
		gc.horizontalSpacing = 5;
		gc.verticalSpacing = 5;
		bodyPane.setContent(gc);		

		createPane1(gc, timeSchedule);
		createPane2(gc, timeSchedule);
		createPane3(gc);
		createPane4(gc);
	}

	/**
	 * Creates the pane1.
	 *
	 * @param gc the gc
	 * @param timeSchedule the time schedule
	 */
	protected void createPane1(BCBusGridBox gc, BCBusTimeSchedule timeSchedule)
	{
		// Two-column row holding the data point caption and the name of the resolved usable point.
		pane1 = new BBorderPane();
		pane1.setPadding(BInsets.make(5, 5, 5, 5));
		BCBusGridBox gc1 = new BCBusGridBox();
		gc1.numColumns = 2;
		gc1.horizontalSpacing = 5;
		gc1.verticalSpacing = 5;
		pane1.setContent(gc1);

		gc.add(null, pane1);
		BCBusGridData grid = new BCBusGridData(34);
		grid.widthHint = 320;
		grid.heightHint = 28;
		gc.setConstraint(pane1, grid);

		dataPointLabel = new BLabel(BCBusLexicon.DATA_POINT);
		dataPointLabel.setHalign(BHalign.left);
		gc1.add(null, dataPointLabel);
		BCBusGridData grid1 = new BCBusGridData(34);
		grid1.widthHint = 65;
		grid1.heightHint = 21;
		gc1.setConstraint(dataPointLabel, grid1);
		dataPointLabel.setForeground(BBrush.make("#000000"));

		// Reads pointEntry, so this pane depends on the constructor having resolved the point
		// first.
		lblPointName = new BLabel(pointEntry.getPointName());
		lblPointName.setHalign(BHalign.left);
		gc1.add(null, lblPointName);
		BCBusGridData grid2 = new BCBusGridData(34);
		grid2.widthHint = 189;
		grid2.heightHint = 21;
		gc1.setConstraint(lblPointName, grid2);
		lblPointName.setForeground(BBrush.make("#000000"));
	}

	/**
	 * Creates the pane2.
	 *
	 * @param gc the gc
	 * @param timeSchedule the time schedule
	 */
	protected void createPane2(BCBusGridBox gc, BCBusTimeSchedule timeSchedule)
	{
		// Seven-column grid that fills row by row in add order, so the unnamed labels are spacer
		// cells. The five rows are: column headings; start date, hour and minute; end date, hour
		// and minute; value; optimization. Adding or removing a widget shifts every later cell.
		pane2 = new BBorderPane();
		pane2.setPadding(BInsets.make(5, 5, 5, 5));
		BCBusGridBox gc1 = new BCBusGridBox();
		gc1.numColumns = 7;
		gc1.horizontalSpacing = 5;
		gc1.verticalSpacing = 5;
		pane2.setContent(gc1);

		gc.add(null, pane2);
		BCBusGridData grid = new BCBusGridData(34);
		grid.widthHint = 320;
		grid.heightHint = 152;
		gc.setConstraint(pane2, grid);

		// Blank first-row spacers that line the Date and Time headings up over the date and time
		// fields below them.
		BLabel label1 = new BLabel();
		label1.setHalign(BHalign.left);
		gc1.add(null, label1);
		BCBusGridData grid1 = new BCBusGridData(34);
		grid1.widthHint = 36;
		grid1.heightHint = 21;
		gc1.setConstraint(label1, grid1);
		label1.setForeground(BBrush.make("#000000"));

		BLabel label2 = new BLabel();
		label2.setHalign(BHalign.left);
		gc1.add(null, label2);
		BCBusGridData grid2 = new BCBusGridData(34);
		grid2.widthHint = 13;
		grid2.heightHint = 21;
		gc1.setConstraint(label2, grid2);
		label2.setForeground(BBrush.make("#000000"));

		dateLabel = new BLabel(BCBusLexicon.DATE);
		dateLabel.setHalign(BHalign.left);
		gc1.add(null, dateLabel);
		BCBusGridData grid3 = new BCBusGridData(34);
		grid3.widthHint = 124;
		grid3.heightHint = 21;
		gc1.setConstraint(dateLabel, grid3);
		dateLabel.setForeground(BBrush.make("#000000"));

		BLabel label3 = new BLabel();
		label3.setHalign(BHalign.left);
		gc1.add(null, label3);
		BCBusGridData grid4 = new BCBusGridData(34);
		gc1.setConstraint(label3, grid4);
		label3.setForeground(BBrush.make("#000000"));

		timeLabel = new BLabel(BCBusLexicon.TIME);
		timeLabel.setHalign(BHalign.left);
		gc1.add(null, timeLabel);
		BCBusGridData grid5 = new BCBusGridData(34);
		grid5.widthHint = 27;
		grid5.heightHint = 21;
		gc1.setConstraint(timeLabel, grid5);
		timeLabel.setForeground(BBrush.make("#000000"));

		BLabel label4 = new BLabel();
		label4.setHalign(BHalign.left);
		gc1.add(null, label4);
		BCBusGridData grid6 = new BCBusGridData(34);
		grid6.widthHint = 10;
		grid6.heightHint = 21;
		gc1.setConstraint(label4, grid6);
		label4.setForeground(BBrush.make("#000000"));

		BLabel label5 = new BLabel();
		label5.setHalign(BHalign.left);
		gc1.add(null, label5);
		BCBusGridData grid7 = new BCBusGridData(34);
		gc1.setConstraint(label5, grid7);
		label5.setForeground(BBrush.make("#000000"));

		startLabel = new BLabel(BCBusLexicon.START);
		startLabel.setHalign(BHalign.left);
		gc1.add(null, startLabel);
		BCBusGridData grid8 = new BCBusGridData(34);
		grid8.widthHint = 45;
		grid8.heightHint = 21;
		gc1.setConstraint(startLabel, grid8);
		startLabel.setForeground(BBrush.make("#000000"));
		
		BLabel label6 = new BLabel();
		label2.setHalign(BHalign.left);
		gc1.add(null, label6);
		BCBusGridData grid9 = new BCBusGridData(34);
		gc1.setConstraint(label6, grid9);
		label6.setForeground(BBrush.make("#000000"));

		
		// The date fields are disabled, so only the constructor and the start-time text model set
		// their text.
		datePickStart.setEnabled(false);
		gc1.add(null, datePickStart);
		BCBusGridData grid10 = new BCBusGridData(34);
		grid10.widthHint = 129;
		grid10.heightHint = 22;
		gc1.setConstraint(datePickStart, grid10);

		BLabel label7 = new BLabel();
		label7.setHalign(BHalign.left);
		gc1.add(null, label7);
		BCBusGridData grid11 = new BCBusGridData(34);
		grid11.widthHint = 13;
		grid11.heightHint = 21;
		gc1.setConstraint(label7, grid11);
		label7.setForeground(BBrush.make("#000000"));


		// Only the start fields get this model, so editing the end time never changes the date
		// fields.
		txtStartHour.setModel(new StartTimeTextModel());
		
	    // Pads to two digits: hour 7 becomes "07", while 12 stays "12". The same padding is used
	    // for the start minute and the end fields.
	    int temp1 = timeSchedule.getStart().getHour();
		txtStartHour.setText((temp1 >= 10) ? String.valueOf(temp1) : "0"
				+ String.valueOf(temp1));
		gc1.add(null, txtStartHour);
		BCBusGridData grid12 = new BCBusGridData(34);
		grid12.widthHint = 27;
		grid12.heightHint = 21;
		gc1.setConstraint(txtStartHour, grid12);

		BLabel label8 = new BLabel();
		label8.setHalign(BHalign.left);
		gc1.add(null, label8);
		BCBusGridData grid13 = new BCBusGridData(34);
		gc1.setConstraint(label8, grid13);
		label8.setForeground(BBrush.make("#000000"));

		
		txtStartMin.setModel(new StartTimeTextModel());

		int temp2 = timeSchedule.getStart().getMinute();
		txtStartMin.setText((temp2 >= 10) ? String.valueOf(temp2) : "0"
				+ String.valueOf(temp2));
		gc1.add(null, txtStartMin);
		BCBusGridData grid14 = new BCBusGridData(34);
		grid14.widthHint = 27;
		grid14.heightHint = 21;
		gc1.setConstraint(txtStartMin, grid14);

		endLabel = new BLabel(BCBusLexicon.END);
		endLabel.setHalign(BHalign.left);
		gc1.add(null, endLabel);
		BCBusGridData grid15 = new BCBusGridData(34);
		grid15.widthHint = 45;
		grid15.heightHint = 21;
		gc1.setConstraint(endLabel, grid15);
		endLabel.setForeground(BBrush.make("#000000"));
		
		BLabel label9 = new BLabel();
		label9.setHalign(BHalign.left);
		gc1.add(null, label9);
		BCBusGridData grid16 = new BCBusGridData(34);
		gc1.setConstraint(label9, grid16);
		label9.setForeground(BBrush.make("#000000"));

		datePickEnd.setEnabled(false);
		gc1.add(null, datePickEnd);
		BCBusGridData grid17 = new BCBusGridData(34);
		grid17.widthHint = 129;
		grid17.heightHint = 22;
		gc1.setConstraint(datePickEnd, grid17);

		BLabel label10 = new BLabel();
		label10.setHalign(BHalign.left);
		gc1.add(null, label10);
		BCBusGridData grid18 = new BCBusGridData(34);
		gc1.setConstraint(label10, grid18);
		label10.setForeground(BBrush.make("#000000"));

		// The end hour and minute are filled from the schedule's finish time with the same
		// two-digit padding, but they keep the default text model.
		int temp3 = timeSchedule.getFinish().getHour();
		txtEndHour.setText((temp3 >= 10) ? String.valueOf(temp3) : "0"
				+ String.valueOf(temp3));
		gc1.add(null, txtEndHour);
		BCBusGridData grid19 = new BCBusGridData(34);
		grid19.widthHint = 27;
		grid19.heightHint = 21;
		gc1.setConstraint(txtEndHour, grid19);

		BLabel label12 = new BLabel();
		label12.setHalign(BHalign.left);
		gc1.add(null, label12);
		BCBusGridData grid20 = new BCBusGridData(34);
		gc1.setConstraint(label12, grid20);
		label12.setForeground(BBrush.make("#000000"));

		int temp4 = timeSchedule.getFinish().getMinute();
		txtEndMin.setText((temp4 >= 10) ? String.valueOf(temp4) : "0"
				+ String.valueOf(temp4));
		gc1.add(null, txtEndMin);
		BCBusGridData grid21 = new BCBusGridData(34);
		grid21.widthHint = 27;
		grid21.heightHint = 21;
		gc1.setConstraint(txtEndMin, grid21);

		valueLabel = new BLabel(BCBusLexicon.VALUE);
		valueLabel.setHalign(BHalign.left);
		gc1.add(null, valueLabel);
		BCBusGridData grid22 = new BCBusGridData(34);
		grid22.widthHint = 45;
		grid22.heightHint = 21;
		gc1.setConstraint(valueLabel, grid22);
		valueLabel.setForeground(BBrush.make("#000000"));

		BLabel label13 = new BLabel();
		label13.setHalign(BHalign.left);
		gc1.add(null, label13);
		BCBusGridData grid23 = new BCBusGridData(34);
		gc1.setConstraint(label13, grid23);
		label13.setForeground(BBrush.make("#000000"));

		// The value control is chosen by point type. It must match the type checks in
		// okButtonPress and doValidations, because each branch dereferences only lstValue or only
		// textField.
		if(CBusUtil.isDigitalPntType(pointEntry.getPointType()))
		{
			lstValue = new BListDropDown();
			gc1.add(null, lstValue);
			BCBusGridData grid25 = new BCBusGridData(34);
			grid25.widthHint = 100;
			grid25.heightHint = 21;
			gc1.setConstraint(lstValue, grid25);
		}
		else
		{
			textField = new BTextField();
			// The effective value is cast to BStatusString for display; when it is null the value
			// field starts empty.
			BStatusValue effectiveValue = timeSchedule.getEffectiveValue();
			if (effectiveValue != null)
			{
				textField.setText(((BStatusString)timeSchedule.getEffectiveValue()).getValue());
			}
			gc1.add(null, textField);
			BCBusGridData grid24 = new BCBusGridData(34);
			grid24.widthHint = 100;
			grid24.heightHint = 21;
			gc1.setConstraint(textField, grid24);
		}

		BLabel label14 = new BLabel();
		label14.setHalign(BHalign.left);
		gc1.add(null, label14);
		BCBusGridData grid26 = new BCBusGridData(34);
		gc1.setConstraint(label14, grid26);
		label14.setForeground(BBrush.make("#000000"));

		BLabel label15 = new BLabel();
		label15.setHalign(BHalign.left);
		gc1.add(null, label15);
		BCBusGridData grid27 = new BCBusGridData(34);
		gc1.setConstraint(label15, grid27);
		label15.setForeground(BBrush.make("#000000"));

		BLabel label16 = new BLabel();
		label16.setHalign(BHalign.left);
		gc1.add(null, label16);
		BCBusGridData grid28 = new BCBusGridData(34);
		gc1.setConstraint(label16, grid28);
		label16.setForeground(BBrush.make("#000000"));

		BLabel label17 = new BLabel();
		label17.setHalign(BHalign.left);
		gc1.add(null, label17);
		BCBusGridData grid29 = new BCBusGridData(34);
		gc1.setConstraint(label17, grid29);
		label17.setForeground(BBrush.make("#000000"));

		optimizationLabel = new BLabel(BCBusLexicon.OPTIMIZATION);
		optimizationLabel.setHalign(BHalign.left);
		gc1.add(null, optimizationLabel);
		BCBusGridData grid32 = new BCBusGridData(34);
		grid32.widthHint = 70;
		grid32.heightHint = 21;
		gc1.setConstraint(optimizationLabel, grid32);
		optimizationLabel.setForeground(BBrush.make("#000000"));


		BLabel label22 = new BLabel();
		label22.setHalign(BHalign.left);
		gc1.add(null, label22);
		BCBusGridData grid33 = new BCBusGridData(34);
		gc1.setConstraint(label22, grid33);
		label22.setForeground(BBrush.make("#000000"));

		// Starts with the schedule's optimization flag; its state at OK time goes straight into
		// addTodayOveride.
		cbOptimization = new BCheckBox("");
		cbOptimization.setSelected(timeSchedule.getOptimization());
		gc1.add(null, cbOptimization);
		BCBusGridData grid24 = new BCBusGridData(34);
		grid24.widthHint = 50;
		grid24.heightHint = 21;
		gc1.setConstraint(cbOptimization, grid24);

		BLabel labe23 = new BLabel();
		labe23.setHalign(BHalign.left);
		gc1.add(null, labe23);
		BCBusGridData grid36 = new BCBusGridData(34);
		gc1.setConstraint(labe23, grid36);
		labe23.setForeground(BBrush.make("#000000"));

		BLabel labe24 = new BLabel();
		labe24.setHalign(BHalign.left);
		gc1.add(null, labe24);
		BCBusGridData grid37 = new BCBusGridData(34);
		gc1.setConstraint(labe24, grid37);
		labe24.setForeground(BBrush.make("#000000"));

		BLabel labe25 = new BLabel();
		labe25.setHalign(BHalign.left);
		gc1.add(null, labe25);
		BCBusGridData grid38 = new BCBusGridData(34);
		gc1.setConstraint(labe25, grid38);
		labe25.setForeground(BBrush.make("#000000"));

		BLabel labe26 = new BLabel();
		labe26.setHalign(BHalign.left);
		gc1.add(null, labe26);
		BCBusGridData grid39 = new BCBusGridData(34);
		gc1.setConstraint(labe26, grid39);
		labe26.setForeground(BBrush.make("#000000"));

	}

	/**
	 * Creates the pane3.
	 *
	 * @param gc the gc
	 */
	protected void createPane3(BCBusGridBox gc)
	{
		// One-column pane holding the three note labels, one per row.
		pane3 = new BBorderPane();
		pane3.setPadding(BInsets.make(5, 5, 5, 5));
		BCBusGridBox gc1 = new BCBusGridBox();
		gc1.numColumns = 1;
		gc1.horizontalSpacing = 5;
		gc1.verticalSpacing = 5;
		pane3.setContent(gc1);

		gc.add(null, pane3);
		BCBusGridData grid = new BCBusGridData(34);
		grid.widthHint = 320;
		grid.heightHint = 64;
		gc.setConstraint(pane3, grid);

		note1Label = new BLabel(BCBusLexicon.NOTE_1);
		note1Label.setHalign(BHalign.left);
		gc1.add(null, note1Label);
		BCBusGridData grid1 = new BCBusGridData(34);
		grid1.widthHint = 254;
		grid1.heightHint = 13;
		gc1.setConstraint(note1Label, grid1);
		note1Label.setForeground(BBrush.make("#000000"));

		note2Label = new BLabel(BCBusLexicon.NOTE_2);
		note2Label.setHalign(BHalign.left);
		gc1.add(null, note2Label);
		BCBusGridData grid2 = new BCBusGridData(34);
		grid2.widthHint = 299;
		grid2.heightHint = 11;
		gc1.setConstraint(note2Label, grid2);
		note2Label.setForeground(BBrush.make("#000000"));

		note3Label = new BLabel(BCBusLexicon.NOTE_3);
		note3Label.setHalign(BHalign.left);
		gc1.add(null, note3Label);
		BCBusGridData grid3 = new BCBusGridData(34);
		grid3.widthHint = 299;
		grid3.heightHint = 9;
		gc1.setConstraint(note3Label, grid3);
		note3Label.setForeground(BBrush.make("#000000"));
	}

	/**
	 * Creates the pane4.
	 *
	 * @param gc the gc
	 */
	protected void createPane4(BCBusGridBox gc)
	{
		// Two-column row with OK and Cancel; the constructor binds their commands after
		// createContents has created them.
		pane4 = new BBorderPane();
		pane4.setPadding(BInsets.make(5, 5, 5, 5));
		BCBusGridBox gc1 = new BCBusGridBox();
		gc1.numColumns = 2;
		gc1.horizontalSpacing = 5;
		gc1.verticalSpacing = 5;
		pane4.setContent(gc1);

		gc.add(null, pane4);
		BCBusGridData grid = new BCBusGridData(34);
		grid.widthHint = 320;
		grid.heightHint = 38;
		gc.setConstraint(pane4, grid);

		btnOk = new BButton(BCBusLexicon.BTN_OK);
		gc1.add(null, btnOk);
		BCBusGridData grid1 = new BCBusGridData(34);
		grid1.widthHint = 55;
		grid1.heightHint = 23;
		gc1.setConstraint(btnOk, grid1);
		btnOk.setForeground(BBrush.make("#000000"));

		btnCancel = new BButton(BCBusLexicon.BTN_CANCEL);
		gc1.add(null, btnCancel);
		BCBusGridData grid2 = new BCBusGridData(34);
		grid2.widthHint = 55;
		grid2.heightHint = 23;
		gc1.setConstraint(btnCancel, grid2);
		btnCancel.setForeground(BBrush.make("#000000"));
	}

	/**
	 * Command event handler.
	 *
	 * @throws Exception the exception
	 */
	// Event Handling Methods
    public void okButtonPress() throws Exception
	{
		// Nothing below runs unless every check in doValidations passed.
		if(doValidations())
		{
			pointEntry.lease();
			// For a digital point, value stays null unless the selected item matches a state text,
			// ignoring case.
			Float value = null;
			if(CBusUtil.isDigitalPntType(pointDaySchedule.getPointType()))
			{
				String item = lstValue.getList().getSelectedItem().toString();
				String stateTexts[] = 
					CBusUtil.getStateTexts(pointEntry.getPointUnitDigital());
				if (stateTexts != null && stateTexts.length>0)
				{
					for (int i = 0; i < stateTexts.length; i++)
						if (stateTexts[i].equalsIgnoreCase(item))
						{
							// The stored value is the selected index, not the text: with state
							// texts {"Off","On"}, selecting "On" gives 1.0.
							value = (float) lstValue.getList().getSelectedIndex();
							break;
						}
				}
				else
				{
					CBusConsts.error("TodayOverride Dialog-->Statetexta are null",1);
				}
			}
			else
			{
				// doValidations has already parsed this text as a float, so it is expected to
				// parse again here.
				value = Float.parseFloat(textField.getText());
			}

			// The start date is read back from the date field that the start-time text model last
			// set, so it is either the opening date or the next day.
			BAbsTime start = CBusUtil.readStringAsTime(datePickStart.getText());
        	BTime startTime = BTime.make(Integer.parseInt(txtStartHour.getText()), 
        			Integer.parseInt(txtStartMin.getText()), 0);
            BTime finishTime = BTime.make(Integer.parseInt(txtEndHour.getText()), 
            		Integer.parseInt(txtEndMin.getText()), 0);
            // The override uses the point type and index from pointDaySchedule. Those are
            // overwritten from pointEntry only after this call.
            todayOverride = 
            	timeProgram.addTodayOveride(start, startTime, finishTime, 
            			pointDaySchedule.getPointType(),
            			pointDaySchedule.getPointIndex(), value, cbOptimization.isSelected());
            timeProgram.setIsModified(true);
			timeProgramView.setModified();
			
			// Copies the resolved point's index and type back into the day schedule passed in by
			// the caller.
			pointDaySchedule.setPointIndex(pointEntry.getPointIndex());
			pointDaySchedule.setPointType(pointEntry.getPointType());

			// Builds a schedule entry with the same start and finish times, the point's identifier
			// and the optimization flag from the new override.
			BCBusTimeSchedule scheduleEntry = new BCBusTimeSchedule(startTime, finishTime);
			scheduleEntry.setIdentifier(pointEntry.getIdentifier());
			scheduleEntry.setOptimization(todayOverride.getOptimization());

			if(CBusUtil.isDigitalPntType(pointEntry.getPointType()))
			{					
				String stateTexts[] = 
					CBusUtil.getStateTexts(pointEntry.getPointUnitDigital());
				// For a digital point, the effective value is the state text at the selected index
				// and the digital value is that index, matching the value passed to
				// addTodayOveride.
				int iValue = lstValue.getSelectedIndex();
				scheduleEntry.setEffectiveValue(new BStatusString(stateTexts[iValue]));
				scheduleEntry.setDigitalValue(iValue);
			}
			else
			{
				// For an analog point, the entry carries the point's analog unit text rather than
				// the typed number.
				scheduleEntry.setAnalogText(pointEntry.getPointUnitAnalog());					
			}
			
            timeProgram.setIsModified(true);
			timeProgramView.setModified();
			
			// Reloads the view's overview tab so the new override is displayed.
			timeProgramView.loadOverviewTabPage(null);
		}
		// Runs whether or not validation passed, so after a validation message the dialog still
		// closes without adding an override.
		close();
	}

	/**
	 * Do validations.
	 *
	 * @return true, if successful
	 */
	// Validations for start time and end time given in Today Override dialog
	private final boolean doValidations()
	{
		// Each time check runs only if the previous one passed, so at most one time error message
		// is shown.
		boolean validationFlag = true;

		try
		{
	        // Text that is not a whole number throws here and is caught by the outer catch. That
	        // path returns false with only a log entry and no message to the user.
	        int startHour = Integer.parseInt(txtStartHour.getText());
	        if(startHour < 0 || startHour > 23)
	        {	
	        	BDialog.error(null, BCBusLexicon.ERROR_INVALID_START_HOUR);
	        	validationFlag = false;
	        }
	        
	        if(validationFlag)
	        {
	        	int startMin = Integer.parseInt(txtStartMin.getText());
	        	if(startMin < 0 || startMin > 59)
	        	{	
	        		BDialog.error(null, BCBusLexicon.ERROR_INVALID_START_MINUTE);
	        		validationFlag = false;
	        	}
	        }
	        
	        if(validationFlag)
	        {
	    		int finishHour = Integer.parseInt(txtEndHour.getText());
	    		if(finishHour < 0 || finishHour > 23)
	    		{	
	    			BDialog.error(null, BCBusLexicon.ERROR_INVALID_END_HOUR);
	    			validationFlag = false;
	    		}
	        }
	        
	        if(validationFlag)
	        {
				int finishMin = Integer.parseInt(txtEndMin.getText());
				if(finishMin < 0 || finishMin > 59)
				{	
					BDialog.error(null, BCBusLexicon.ERROR_INVALID_END_MINUTE);
					validationFlag = false;
				}
	        }
	        
	        if(validationFlag)
	        {
	        	BTime startTime = BTime.make(Integer.parseInt(txtStartHour.getText()), 
	        			Integer.parseInt(txtStartMin.getText()), 0);
	            BTime finishTime = BTime.make(Integer.parseInt(txtEndHour.getText()), 
	            		Integer.parseInt(txtEndMin.getText()), 0);
				
				// Converts both times of day to seconds and requires finish to be strictly after
				// start. 08:00 to 08:00 gives 0 and fails; 08:00 to 08:01 gives 60 and passes.
				double timeDiff=(finishTime.getTimeOfDayMillis()*.001)-(startTime.getTimeOfDayMillis()*.001);
	
				if( !(timeDiff > 0) )
				{
					BDialog.error(null, BCBusLexicon.ERROR_1MINUTE_INTERVAL);
					validationFlag = false;
				}
	        }

			// Reject non-numeric values in the value field
			try
			{
				if(!CBusUtil.isDigitalPntType(pointDaySchedule.getPointType()))
				{
					pointEntry.lease();  
					String str = textField.getText();
					// The parsed number is discarded; this call only tests that the analog value
					// text is a float.
					Float.parseFloat(str);
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, e.getMessage()+e);
				BDialog.error(null, BCBusLexicon.ERROR_INVALID_VALUE);				
				validationFlag = false;
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage()+e);
			validationFlag = false;
		}
		
        return validationFlag;
    }


	/**
	 * Cancel button press.
	 */
     public void cancelButtonPress()
	{
		// Closes without changing result or the time program.
		close();
	}

     /**
      * The Class StartTimeTextModel.
      */
     class StartTimeTextModel extends TextModel
	{
    	 
 		/* (non-Javadoc)
 		 * @see javax.baja.ui.text.TextModel#textModified()
 		 */
 		protected void textModified()
		{
			try
			{
				// Builds today's date at the entered start hour and minute and compares it with
				// the current moment, seconds included.
				BAbsTime scheduleTime = BAbsTime.now();
				BAbsTime enteredTime = 
					BAbsTime.make(scheduleTime.getYear(), scheduleTime.getMonth(),
							scheduleTime.getDay(), 
					(int)CBusUtil.parseNumberFromString(txtStartHour.getText()), 
					(int)CBusUtil.parseNumberFromString(txtStartMin.getText()));

				// At 14:30, an entry of 09:00 is earlier, so both date fields move to tomorrow,
				// while 15:00 keeps the opening date. Entering the current minute, such as 14:30
				// at 14:30:20, also counts as past.
				if(enteredTime.isBefore(scheduleTime))
				{
					BAbsTime tomorrow = scheduleTime.add(BRelTime.makeDays(1));
					datePickStart.setText(CBusUtil.readTimeAsString(tomorrow));
					datePickEnd.setText(CBusUtil.readTimeAsString(tomorrow));
				}
				else
				{
					// Uses controllerTime, the moment the dialog opened, rather than the current
					// time.
					datePickStart.setText(CBusUtil.readTimeAsString(controllerTime));
					datePickEnd.setText(CBusUtil.readTimeAsString(controllerTime));

				}
			}
			catch(Exception e)
			{
				// Parse failures while a field is half typed or empty are only logged, and the
				// date fields keep their previous text.
				LOGGER.log(Level.SEVERE, e.getMessage()+e);
			}
		}
	}
	
    /** The txt start hour. */
    private BTextField txtStartHour = new BTextField();
	
	/** The txt start min. */
	private BTextField txtStartMin = new BTextField();
	
	/** The txt end hour. */
	private BTextField txtEndHour = new BTextField();
	
	/** The txt end min. */
	private BTextField txtEndMin = new BTextField();
	
	/** The date pick start. */
	BTextField datePickStart = new BTextField();
	
	/** The date pick end. */
	BTextField datePickEnd = new BTextField();
	
	/** The lst value. */
	private BListDropDown lstValue;
	
	/** The cb optimization. */
	private BCheckBox cbOptimization;
	
	/** The text field. */
	private BTextField textField;
	
	/** The btn ok. */
	private BButton btnOk;
	
	/** The btn cancel. */
	private BButton btnCancel;
	
	/** The time program. */
	BCBusTimeProgram timeProgram;

	/** The point entry. */
	BCBusScheduleUsablePoint pointEntry;
	
	/** The today override. */
	BCBusTodayOverrideScheduleEntry todayOverride;

	/** The point day schedule. */
	// Data members
	BCBusPointDaySchedule pointDaySchedule;

	/** The time schedule. */
	BCBusTimeSchedule timeSchedule;
	
	/** The time program view. */
	BCBusTimeProgramView timeProgramView;
	
	/** The controller time. */
	BAbsTime controllerTime;

	/** The result. */
	private int result = -1;
    
    /** The Constant LOGGER. */
    private static final Logger LOGGER = Logger.getLogger("ClCbus.BCBusTodayOverrideDialogue");
}
