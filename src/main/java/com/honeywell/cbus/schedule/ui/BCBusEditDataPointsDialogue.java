/*
 * Shows a dialog for editing the default occupied, unoccupied and optimization values of the
 * usable points of one time program, and writes the edits back to those points. The constructor
 * builds the layout from a fixed 800 by 500 size: a read-only schedule-name group, a scrollable
 * five-column table with one row per usable point, and an OK/Cancel bar. Each row keeps its
 * widgets in parallel arrays. On OK, each row's point is found again by name, the widget values
 * are copied into it, and the program and view are marked modified and the view's tab pages
 * reloaded. The static open method builds, centers and opens the dialog in one call.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.util.CBusUtil;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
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
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BScrollPane;

public class BCBusEditDataPointsDialogue extends BDialog
{

    public Type getType() { return TYPE; } 
  /**
   * Type registered with the framework for this class and returned by getType.
   */
  public static final Type TYPE = Sys.loadType(BCBusEditDataPointsDialogue.class);

	private BBorderPane bodyPane;

	private BBorderPane group1;

	private BLabel label2;

	private BTextField txtScheduleName;

	private BBorderPane group2;

	/**
	 * Header cells of the points table, one per column, built by createPane2 to createPane6.
	 */
	private BBorderPane pane2;
	private BLabel label3;

	private BBorderPane pane3;
	private BLabel label6;

	private BBorderPane pane4;
	private BLabel label7;

	private BBorderPane pane5;
	private BLabel label8;

	private BBorderPane pane6;
	private BLabel label9;

	/**
	 * The per-row cell panes are reassigned on every row, so after the build each holds only the
	 * last row's pane.
	 */
	private BBorderPane pane7;

	private BBorderPane pane9;

	private BBorderPane pane10;

	private BBorderPane pane11;

	private BBorderPane pane12;

	private BTextField label5;

	private BBorderPane pane1;

	private BLabel label1;

	private BButton btnOk;

	private BButton btnCancel;


	/**
	 * Builds no contents, so the widget fields, timeProgram and view all stay null.
	 */
	public BCBusEditDataPointsDialogue()
    {
		super();
	}

	

	public BCBusEditDataPointsDialogue(BCBusTimeProgramView timeProgramView, BCBusTimeProgram timeProgram, BWidget parent, String title, boolean modal)
    {
        super(parent, title, modal);
        this.timeProgram = timeProgram;
        this.view = timeProgramView;
		// timeProgram and view must be assigned first, because createContents reads the program's
		// name and asks the view for its usable points.
		createContents();
		BScrollPane scrollPane = new BScrollPane(); 
		scrollPane.setContent(bodyPane); 
		setContent(scrollPane); 
		
		
		// ReflectCommand calls the method by the name given, so okButtonPress and
		// cancelButtonPress must keep these exact names and stay public.
		btnOk.setCommand(new ReflectCommand(this,"","okButtonPress"),false,false);

		btnCancel.setCommand(new ReflectCommand(this,"","cancelButtonPress"),false,false);
		
	}

	public int getResult()
    {
        return result;
    }
    /**
     * Reads the result right after open() returns, so the value is only the user's final choice
     * when the dialog is modal.
     */
    public static int open(BCBusTimeProgramView timeProgramView, BCBusTimeProgram timeProgram, BWidget parent, String title, boolean modal)
    {
        BCBusEditDataPointsDialogue editDataPointsDialogue = new BCBusEditDataPointsDialogue(timeProgramView, timeProgram , parent , title , modal);
        editDataPointsDialogue.setBoundsCenteredOnOwner();
        editDataPointsDialogue.open();
        int i = editDataPointsDialogue.getResult();
        return i;
    } 

	/**
	 * Stores 2 in result before closing. The OK and Cancel handlers never set result, so it stays
	 * -1 when the dialog is left through them.
	 */
	public void windowClosing(BWindowEvent event)
    {
        result = 2;
        close();
    }

	/**
	 * If there are no usable points, an error dialog is shown and the dialog stays open. In both
	 * cases the view's tab pages are reloaded at the end.
	 */
	public void okButtonPress()
	{
		 
		//commit the data points values
		timeProgram.lease();
		// Points are fetched again rather than reused from the build, and each row is matched by
		// its name text, so rows still find their point if the view returns them in another order.
		BCBusScheduleUsablePoint[] usablePoints = view.getUsablePoints(timeProgram);
		if(usablePoints!=null && usablePoints.length>0)
		{
			if(lblPtNameArray!=null){
				for(int i=0;i<lblPtNameArray.length;i++){
					lblPtNameArray[i].lease();
					BCBusScheduleUsablePoint usablePoint = getPointEntryByName(usablePoints,lblPtNameArray[i].getText());
					// For digital points, the stored default is the drop-down's selected index
					// into the state texts, the same number createPaneDefocc used to preselect an
					// item. For example, with states Off and On, choosing On stores 1.
					if(CBusUtil.isDigitalPntType(usablePoint.getPointType()))
					{
						usablePoint.setDefaultOccupiedValue(((BListDropDown)occWidgetArray[i]).getSelectedIndex());
						usablePoint.setDefaultUnoccupiedValue(((BListDropDown)unOccWidgetArray[i]).getSelectedIndex());
					}
					else
					{
						// For analog points, the stored default is the text field's contents
						// converted by CBusUtil.getFloatValue.
						usablePoint.setDefaultOccupiedValue(CBusUtil.getFloatValue(((BTextField)occWidgetArray[i]).getText()));
						usablePoint.setDefaultUnoccupiedValue(CBusUtil.getFloatValue(((BTextField)unOccWidgetArray[i]).getText()));
					}
					usablePoint.setDefaultOptimizationValue(optimizationCheckBoxArray[i].getSelected());
				}

                view.loadProgramViewTabPages(timeProgram);
				}else{
				CBusConsts.error("BEditDataPointDailogue->Point entry is null", 1);
				}
			// The program is marked modified, and the view is told as well, before the dialog
			// closes.
			timeProgram.setIsModified(true);
			
			view.setModified();
            
			close();
		}else
		{
			BDialog.error(null, BCBusLexicon.ERROR_NUMERIC_VALUES);
		}

		// Runs on both branches, so after a successful commit the tab pages are loaded twice.
		view.loadProgramViewTabPages(timeProgram);
	}
	
	/**
	 * Validation hook for the entered values; currently always reports them as valid.
	 * @param usablePoints
	 * @return
*/
	private final boolean isValidValues(BCBusScheduleUsablePoint[] usablePoints)
	{
		boolean validValues=true;
		return validValues;
	}
	
	
	/**
	 * Finds the usable point whose name matches, ignoring case.
	 * @param usablePoints
	 * @param pointName
	 * @return the matching point, or null if none matches
	 */
	private final BCBusScheduleUsablePoint getPointEntryByName(BCBusScheduleUsablePoint[] usablePoints,String pointName)
	{
		if(usablePoints!=null && usablePoints.length>0)
		{
			for(int i=0;i<usablePoints.length;i++)
			{
				if(usablePoints[i].getPointName().equalsIgnoreCase(pointName))
				{
					// The first case-insensitive match wins, so if two points have the same name,
					// the later one is never returned.
					return usablePoints[i];
				}
			}
		}
		return null;
	}

	/**
	 * Closes without copying any widget value back into the points.
	 */
	public void cancelButtonPress()
	{
		close();
	}

	/**
	 * Computes every column and group size from an 800 by 500 body. The widths are stored in
	 * fields because the later create methods read them.
	 */
	protected void createContents()
    {
				int screenWidth = 800;
				int screenHeight = 500;
		
		BODY_PANE_WIDTH = screenWidth ;
				// Rounds the width down to a multiple of 9 so every ninth divides exactly: 800/9 =
				// 88, and 88*9 = 792.
				BODY_PANE_WIDTH = (BODY_PANE_WIDTH/9)*9;
				BODY_PANE_HEIGHT = screenHeight;
				
				//Feasible dimensions
				ELEMENTS_GROUP_WIDTH = BODY_PANE_WIDTH + 20;
				// With 792, the label gets 176 and the name field 616. The group width is 812.
				SCHEDULE_NAME_LABEL_WIDTH = (BODY_PANE_WIDTH * 2 / 9);
				SCHEDULE_NAME_WIDTH = (BODY_PANE_WIDTH * 7 /9);
				// The points group gets whatever height the name group leaves: 500 - 52 = 448.
				ASSIGNED_DP_GROUP_HEIGHT = BODY_PANE_HEIGHT - (NAME_GROUP_HEIGHT );
				
				/**
				 * Column widths of the assigned data points table,
				 * in ninths of BODY_PANE_WIDTH.
				*/
				DATA_PONINT_NAME_WIDTH = (BODY_PANE_WIDTH * 2 /9);
				// Column widths of 2, 2, 2, 1 and 2 ninths give 176+176+176+88+176 = 792, the full
				// body width.
				DEFAULT_OCC_VALUE_WIDTH = (BODY_PANE_WIDTH * 2 / 9);
				DEFAULT_UNOCC_VALUE_WIDTH = (BODY_PANE_WIDTH * 2/9);
				OPTIMIZATION_WIDTH = (BODY_PANE_WIDTH * 1/9);
				UNITS_WIDTH = (BODY_PANE_WIDTH * 2/9);

				bodyPane = new BBorderPane();
				bodyPane.setPadding(BInsets.make(10, 10, 10, 10));

				bodyPane.setPreferredSize(BODY_PANE_WIDTH + 20, BODY_PANE_HEIGHT + 20);

				// A single-column grid, so the name group, the points table and the button bar
				// stack vertically in the order they are added below.
				BCBusGridBox gridBox = new BCBusGridBox();
				gridBox.numColumns = 1;
				gridBox.horizontalSpacing = 5;
				gridBox.verticalSpacing = 5;
				bodyPane.setContent(gridBox);
								
		createGroup1(gridBox);
		createGroup2(gridBox);
		createPane1(gridBox);
				
		
	} 

	/**
	 * Builds the titled group holding the schedule-name label and a disabled text field with the
	 * program's unescaped name.
	 */
	protected void createGroup1(BCBusGridBox gridBox)
    {
		group1 = new BBorderPane();
		gridBox.add(null, group1);
		
		BCBusGridData group1GrideData = new BCBusGridData(34);
		group1GrideData.widthHint = ELEMENTS_GROUP_WIDTH;  
		group1GrideData.heightHint = NAME_GROUP_HEIGHT ; 
		gridBox.setConstraint(group1, group1GrideData);
		
		group1.setBorder(BBorder.make("2.0 groove black"));
		group1.setPadding(BInsets.make(5, 5, 5, 5));

		BLabel label = new BLabel(BCBusLexicon.NAME);
		group1.setLabel(label);
		label.setForeground(BBrush.make("#000000"));

		BCBusGridBox gridBox1 = new BCBusGridBox();
		gridBox1.numColumns = 2;
		gridBox1.horizontalSpacing = 5;
		gridBox1.verticalSpacing = 5;
		group1.setContent(gridBox1);
 
		label2 = new BLabel(BCBusLexicon.SCHEDULE_NAME);
		label2.setHalign(BHalign.left);  
		gridBox1.add(null, label2);
		
		BCBusGridData label2GridData = new BCBusGridData(34);
		label2GridData.widthHint = SCHEDULE_NAME_LABEL_WIDTH;  
		label2GridData.heightHint = SCHEDULE_NAME_LABEL_HEIGHT ; 
		gridBox1.setConstraint(label2, label2GridData);
		label2.setForeground(BBrush.make("#000000"));

		// The name is unescaped from slot-path form for display, and the field is disabled, so the
		// name cannot be edited here.
		txtScheduleName = new BTextField(SlotPath.unescape(timeProgram.getName()));
		txtScheduleName.setEnabled(false);
		gridBox1.add(null, txtScheduleName);
		
		BCBusGridData txtScheduleNameGridData = new BCBusGridData(34);
		txtScheduleNameGridData.widthHint = SCHEDULE_NAME_WIDTH;  
		txtScheduleNameGridData.heightHint = SCHEDULE_NAME_LABEL_HEIGHT ; 
		gridBox1.setConstraint(txtScheduleName, txtScheduleNameGridData);
				
	} 
	

	/**
	 * Builds the points table inside a scroll pane, itself inside a titled bordered pane. It also
	 * fills the four parallel arrays that okButtonPress later reads by the same index.
	 */
	protected void createGroup2(BCBusGridBox gridBox)
    {
		group2 = new BBorderPane();
		BCBusGridData group2GrideData = new BCBusGridData(34);
		group2GrideData.widthHint = ELEMENTS_GROUP_WIDTH;  
		group2GrideData.heightHint = ASSIGNED_DP_GROUP_HEIGHT ; 
		
		group2.setPadding(BInsets.make(0, 0, 0, 0));

		BCBusGridBox gridBox1 = new BCBusGridBox();
		// Five columns match the five header cells, and the five cells added per point, so each
		// point fills one row.
		gridBox1.numColumns = 5;
		gridBox1.horizontalSpacing = 0;
		gridBox1.verticalSpacing = 0;
		group2.setContent(gridBox1);
		
		//Place the group2 into a pane
		 BScrollPane scrollPane = new BScrollPane(); 
		 scrollPane.setContent(group2); // set content 
		 
		 BBorderPane borderPane = new BBorderPane();
		 borderPane.setPadding(BInsets.make(5, 5, 5, 5));
		 borderPane.setBorder(BBorder.make("2.0 groove black"));
		
		 BLabel blabel = new BLabel(BCBusLexicon.ASSIGNED_DATA_POINTS);
		 borderPane.setLabel(blabel);
		 blabel.setForeground(BBrush.make("#000000")); 
		 borderPane.setContent(scrollPane);
		 
		 BCBusGridData gridData1 = new BCBusGridData(34);
		 gridData1.widthHint = ELEMENTS_GROUP_WIDTH ;  
		 gridData1.heightHint = ASSIGNED_DP_GROUP_HEIGHT ; 
		 // Only the outer bordered pane goes into the parent grid. group2 is reached through the
		 // scroll pane, so its own grid data is never applied.
		 gridBox.add(null, borderPane);
		 gridBox.setConstraint(borderPane, gridData1);
		
		// Headers are added before any point rows so they form the first row of the table.
		createPane2(gridBox1);
		createPane3(gridBox1);
		createPane4(gridBox1);
		createPane5(gridBox1);
		createPane6(gridBox1);
		
		
		timeProgram.lease();
		BCBusScheduleUsablePoint[] usablePoints = view.getUsablePoints(timeProgram);
		if(usablePoints!=null && usablePoints.length>0){
			
			// The arrays are sized to the point count. With no points they stay null, which
			// okButtonPress checks.
			optimizationCheckBoxArray = new BCheckBox[usablePoints.length];
			lblPtNameArray = new BTextField[usablePoints.length];
			occWidgetArray = new BWidget[usablePoints.length];
			unOccWidgetArray = new BWidget[usablePoints.length];
			for(int i=0;i<usablePoints.length;i++){
				
				//Add data point name
				lblPtNameArray[i] = new BTextField(usablePoints[i].getPointName(),20,false);
				createPanePtName(gridBox1, lblPtNameArray[i]);
				

				//Default occupied value
				if(CBusUtil.isDigitalPntType(usablePoints[i].getPointType()))
				{
					occWidgetArray[i]= new BListDropDown();
				}
				else
				{
					occWidgetArray[i] = new BTextField("" + usablePoints[i].getDefaultOccupiedValue());
				}
				createPaneDefocc(gridBox1, usablePoints[i], occWidgetArray[i]);

				//Default un-occupied  value
				if( CBusUtil.isDigitalPntType(usablePoints[i].getPointType()))
				{
					unOccWidgetArray[i]= new BListDropDown();
				}
				else
				{
					unOccWidgetArray[i] = new BTextField("" + usablePoints[i].getDefaultUnoccupiedValue());
				}
				createPaneDefUnocc(gridBox1, usablePoints[i], unOccWidgetArray[i]);

				//Add optimization check box
				optimizationCheckBoxArray[i] = new BCheckBox();
				optimizationCheckBoxArray[i].setSelected(usablePoints[i].getDefaultOptimizationValue());
				createPaneOpt(gridBox1, optimizationCheckBoxArray[i]);
				
				//Add engineering units
				if(CBusUtil.isDigitalPntType(usablePoints[i].getPointType()))
				{
					createPaneEngUnits(gridBox1,SlotPath.unescape(usablePoints[i].getPointUnitDigital().toString()));
				}
				else
				{
					createPaneEngUnits(gridBox1,usablePoints[i].getPointUnitAnalog());
				}
			}
		}
	}


	/**
	 * Builds one header cell: a bordered pane whose width matches the column below it, with a
	 * left-aligned black label.
	 */
	protected void createPane2(BCBusGridBox gridBox)
    {
		 pane2 = new BBorderPane();
		 pane2.setPadding(BInsets.make(2, 5, 2, 5));
		 
		 pane2.setBorder(BBorder.DEFAULT);

		 BEdgePane edgePane = new BEdgePane();
		 pane2.setContent(edgePane);
		 gridBox.add(null, pane2);

		 BCBusGridData pane2GrideData = new BCBusGridData(34);
		 pane2GrideData.widthHint = DATA_PONINT_NAME_WIDTH;  
		 pane2GrideData.heightHint = ROW_HIGHT ; 
		 gridBox.setConstraint(pane2, pane2GrideData);

		 label3 = new BLabel(BCBusLexicon.DATA_POINT);
		 label3.setHalign(BHalign.left);
		 edgePane.setCenter(label3);
		 label3.setForeground(BBrush.make("#000000"));
	}

	protected void createPane3(BCBusGridBox gridBox)
    {
		 pane3 = new BBorderPane();
		 pane3.setPadding(BInsets.make(2, 5, 2, 5));
		 
		 pane3.setBorder(BBorder.DEFAULT);

		 BEdgePane edgePane = new BEdgePane();
		 pane3.setContent(edgePane);
		 gridBox.add(null, pane3);

		 BCBusGridData pane3GrideData = new BCBusGridData(34);
		 pane3GrideData.widthHint = DEFAULT_OCC_VALUE_WIDTH;  
		 pane3GrideData.heightHint = ROW_HIGHT ; 
		 gridBox.setConstraint(pane3, pane3GrideData);

		 label6 = new BLabel(BCBusLexicon.OCC_VALUE);
		 label6.setHalign(BHalign.left);
		 edgePane.setCenter(label6);
		 
		 label6.setForeground(BBrush.make("#000000"));
	}

	protected void createPane4(BCBusGridBox gridBox)
    {
		 pane4 = new BBorderPane();
		 pane4.setPadding(BInsets.make(2, 5, 2, 5));
		 
		 pane4.setBorder(BBorder.DEFAULT);

		 BEdgePane edgePane = new BEdgePane();
		 pane4.setContent(edgePane);
		 gridBox.add(null, pane4);

		 BCBusGridData pane4GrideData = new BCBusGridData(34);
		 pane4GrideData.widthHint = DEFAULT_UNOCC_VALUE_WIDTH;  
		 pane4GrideData.heightHint = ROW_HIGHT ; 
		 gridBox.setConstraint(pane4, pane4GrideData);

		 label7 = new BLabel(BCBusLexicon.UNOCC_VALUE);
		 label7.setHalign(BHalign.left);
		 edgePane.setCenter(label7);
		 label7.setForeground(BBrush.make("#000000"));
	}

	protected void createPane5(BCBusGridBox gridBox)
    {
		 pane5 = new BBorderPane();
		 pane5.setPadding(BInsets.make(2, 5, 2, 5));
		 
		 pane5.setBorder(BBorder.DEFAULT);

		 BEdgePane edgePane = new BEdgePane();
		 pane5.setContent(edgePane);
		 gridBox.add(null, pane5);

		 BCBusGridData pane5GrideData = new BCBusGridData(66);
		 pane5GrideData.widthHint = OPTIMIZATION_WIDTH;  
		 pane5GrideData.heightHint = ROW_HIGHT ; 
		 gridBox.setConstraint(pane5, pane5GrideData);

		 label8 = new BLabel(BCBusLexicon.OPTIMIZATION);
		 label8.setHalign(BHalign.left);
		 edgePane.setCenter(label8);
		 label8.setForeground(BBrush.make("#000000"));
		
	}

	protected void createPane6(BCBusGridBox gridBox)
    {
		 pane6 = new BBorderPane();
		 pane6.setPadding(BInsets.make(2, 5, 2, 5));
		 
		 pane6.setBorder(BBorder.DEFAULT);

		 BEdgePane edgePane = new BEdgePane();
		 pane6.setContent(edgePane);
		 gridBox.add(null, pane6);

		 BCBusGridData pane6GrideData = new BCBusGridData(34);
		 pane6GrideData.widthHint = UNITS_WIDTH;  
		 pane6GrideData.heightHint = ROW_HIGHT ; 
		 gridBox.setConstraint(pane6, pane6GrideData);

		 label9 = new BLabel(BCBusLexicon.UNITS);
		 label9.setHalign(BHalign.left);
		 edgePane.setCenter(label9);
		 label9.setForeground(BBrush.make("#000000"));
	}

	
	/**
	 * Adds one read-only name cell, sized like the data-point header above it.
	 */
	protected void createPanePtName(BCBusGridBox gridBox, BTextField text)
    {
		 pane7 = new BBorderPane();
		 pane7.setPadding(BInsets.make(2, 5, 2, 5));
		 
		 pane7.setBorder(BBorder.DEFAULT);

		 BEdgePane edgePane = new BEdgePane();
		 pane7.setContent(edgePane);
		 gridBox.add(null, pane7);

		 BCBusGridData pane7GrideData = new BCBusGridData(34);
		 pane7GrideData.widthHint = DATA_PONINT_NAME_WIDTH;  
		 pane7GrideData.heightHint = ROW_HIGHT ; 
		 gridBox.setConstraint(pane7, pane7GrideData);
		 edgePane.setCenter(text);
	}

	/**
	 * Adds the occupied-value cell. A digital drop-down gets one item per state text, with the
	 * item at the stored default, cast to int, preselected. A text field gets the default as text.
	 */
	protected void createPaneDefocc(BCBusGridBox gridBox, BCBusScheduleUsablePoint usablePoint, BWidget widget)
    {
		usablePoint.lease();
		widget.lease();
		pane9 = new BBorderPane();
		pane9.setPadding(BInsets.make(2,5, 2, 5));
		 
		pane9.setBorder(BBorder.DEFAULT);

		BEdgePane edgePane = new BEdgePane();
		pane9.setContent(edgePane);
		gridBox.add(null, pane9); 
 

		BCBusGridData pane9GrideData = new BCBusGridData(34);
		pane9GrideData.widthHint = DEFAULT_OCC_VALUE_WIDTH;  
		pane9GrideData.heightHint = ROW_HIGHT ; 
		gridBox.setConstraint(pane9, pane9GrideData);

            if(CBusUtil.isDigitalPntType(usablePoint.getPointType()))
            {
                String args[] = CBusUtil.getStateTexts(usablePoint.getPointUnitDigital());
                if(args != null && args.length > 0)
                {
                    for(int i = 0; i < args.length; i++)
						((BListDropDown)widget).getList().addItem(args[i]);

                    // The default value is truncated to an int and used directly as an index into
                    // the state texts. For example, a default of 1.0 selects the second state.
                    int index = (int)usablePoint.getDefaultOccupiedValue();
					((BListDropDown)widget).getList().setSelectedItem(args[index]);
                }
			edgePane.setCenter(widget);
		} else
		{
			((BTextField)widget).setText(""+usablePoint.getDefaultOccupiedValue());
			edgePane.setCenter(widget);
		}
	} 

	/**
	 * Same as createPaneDefocc, but it reads and preselects the unoccupied default.
	 */
	protected void createPaneDefUnocc(BCBusGridBox gridBox, BCBusScheduleUsablePoint usablePoint, BWidget widget)
    {
		usablePoint.lease();
		widget.lease();
		 pane10 = new BBorderPane();
		 pane10.setPadding(BInsets.make(2, 5, 2, 5));
		 
		 pane10.setBorder(BBorder.DEFAULT);

		 BEdgePane edgePane = new BEdgePane();
		 pane10.setContent(edgePane);
		 gridBox.add(null, pane10);

		 BCBusGridData pane10GrideData = new BCBusGridData(34);
		 pane10GrideData.widthHint = DEFAULT_UNOCC_VALUE_WIDTH;  
		 pane10GrideData.heightHint = ROW_HIGHT ; 
		 gridBox.setConstraint(pane10, pane10GrideData);

            if(CBusUtil.isDigitalPntType(usablePoint.getPointType()))
            {
                String args[] = CBusUtil.getStateTexts(usablePoint.getPointUnitDigital());
                if(args != null && args.length > 0)
                {
                    for(int i = 0; i < args.length; i++)
						((BListDropDown)widget).getList().addItem(args[i]);
                    int index = (int)usablePoint.getDefaultUnoccupiedValue();
					((BListDropDown)widget).getList().setSelectedItem(args[index]);
                }
			edgePane.setCenter(widget);
		} else
		{
			((BTextField)widget).setText(""+usablePoint.getDefaultUnoccupiedValue());
			edgePane.setCenter(widget);
		}
	}

	/**
	 * Adds the optimization cell holding the given check box.
	 */
	protected void createPaneOpt(BCBusGridBox gridBox, BCheckBox checkBox)
    {
		 pane11 = new BBorderPane();
		 pane11.setPadding(BInsets.make(2, 5, 2, 5));
		 
		 pane11.setBorder(BBorder.DEFAULT);

		 BEdgePane edgePane = new BEdgePane();
		 pane11.setContent(edgePane);
		 gridBox.add(null, pane11);

		 BCBusGridData pane11GrideData = new BCBusGridData(68);
		 pane11GrideData.widthHint = OPTIMIZATION_WIDTH;  
		 pane11GrideData.heightHint = ROW_HIGHT ; 
		 gridBox.setConstraint(pane11, pane11GrideData);
		 edgePane.setCenter(checkBox);
		 checkBox.setForeground(BBrush.make("#000000"));
	}

	/**
	 * Adds a units cell as a non-editable text field. label5 is replaced on each call and keeps
	 * only the last row's field.
	 */
	protected void createPaneEngUnits(BCBusGridBox gridBox, String unitsText)
    {
		 pane12 = new BBorderPane();
		 pane12.setPadding(BInsets.make(2, 5, 2, 5));
		 
		 pane12.setBorder(BBorder.DEFAULT);

		 BEdgePane edgePane = new BEdgePane();
		 pane12.setContent(edgePane);
		 gridBox.add(null, pane12);

		 BCBusGridData pane12GrideData = new BCBusGridData(34);
		 pane12GrideData.widthHint = UNITS_WIDTH;  
		 pane12GrideData.heightHint = ROW_HIGHT ; 
		 gridBox.setConstraint(pane12, pane12GrideData);

		 label5 = new BTextField(unitsText, 20, false);
		 edgePane.setCenter(label5);
		
	}

	/**
	 * Builds the three-column button bar: a blank spacer label, then OK, then Cancel.
	 */
	protected void createPane1(BCBusGridBox gridBox)
    {
		pane1 = new BBorderPane();
		pane1.setPadding(BInsets.make(5, 5, 5, 5));

		BCBusGridBox gridBox1 = new BCBusGridBox();
		gridBox1.numColumns = 3;
		gridBox1.horizontalSpacing = 5;
		gridBox1.verticalSpacing = 5;
		pane1.setContent(gridBox1);
		gridBox.add(null, pane1);

		BCBusGridData pane1GrideData = new BCBusGridData(34);
		pane1GrideData.widthHint = ELEMENTS_GROUP_WIDTH;  
		pane1GrideData.heightHint = BUTTONS_GROUP_HEIGHT ; 
		gridBox.setConstraint(pane1, pane1GrideData);

		label1 = new BLabel();
		label1.setHalign(BHalign.left);
		gridBox1.add(null, label1);
		
		 BCBusGridData labeln1GrideData = new BCBusGridData(34);
		 // The spacer width is 812/2 - 55 - 5 = 346, which fixes where the two buttons sit.
		 labeln1GrideData.widthHint = (ELEMENTS_GROUP_WIDTH / 2) - BUTTON_WIDTH - 5;  
		 labeln1GrideData.heightHint = SCHEDULE_NAME_LABEL_HEIGHT ; 
		 gridBox1.setConstraint(label1, labeln1GrideData);
		
		label1.setForeground(BBrush.make("#000000"));

		btnOk = new BButton(BCBusLexicon.BTN_OK);
		gridBox1.add(null, btnOk);
		
		 BCBusGridData btnOkGrideData = new BCBusGridData(34);
		 btnOkGrideData.widthHint = BUTTON_WIDTH;  
		 btnOkGrideData.heightHint = BUTTON_HEIGHT ; 
		 gridBox1.setConstraint(btnOk, btnOkGrideData);
		 
		
		btnOk.setForeground(BBrush.make("#000000"));

		btnCancel = new BButton(BCBusLexicon.BTN_CANCEL);
		gridBox1.add(null, btnCancel);
		
		BCBusGridData btnCanelGrideData = new BCBusGridData(34);
		btnCanelGrideData.widthHint = BUTTON_WIDTH;  
		btnCanelGrideData.heightHint = BUTTON_HEIGHT ; 
		gridBox1.setConstraint(btnCancel, btnCanelGrideData);

		btnCancel.setForeground(BBrush.make("#000000"));

	}

	/**
	 * Starts at -1 and is only changed by windowClosing.
	 */
	private int result = -1;

	/**
	 * Parallel arrays indexed by table row, filled in createGroup2 and read in okButtonPress.
	 */
	BTextField lblPtNameArray[] = null;
	BWidget[] occWidgetArray = null;
	BWidget[] unOccWidgetArray = null;
	BCheckBox[] optimizationCheckBoxArray = null;
	BWidget[] unitsWidgetArray = null;

	BCBusTimeProgram timeProgram;
	BCBusTimeProgramView view;
	
	
	
	int oldOccIndex = 0;
	int oldUnOccIndex = 0;
	
	
	/**
	 * Layout sizes computed in createContents, and set before any create method reads them.
	 */
	private int BODY_PANE_WIDTH;
	private int BODY_PANE_HEIGHT;

	private int ELEMENTS_GROUP_WIDTH;
	private  int SCHEDULE_NAME_LABEL_WIDTH ;
	private  int SCHEDULE_NAME_WIDTH;

	private int ASSIGNED_DP_GROUP_HEIGHT;

	private int DATA_PONINT_NAME_WIDTH;
	private int DEFAULT_OCC_VALUE_WIDTH;

	private int DEFAULT_UNOCC_VALUE_WIDTH;

	private int OPTIMIZATION_WIDTH ;
	private int UNITS_WIDTH;
	
	//Individual dimensions
	private static final int ROW_HIGHT = 25;
	private static final int BUTTON_WIDTH= 55;
	private static final int BUTTON_HEIGHT = 23;
	
	private static final int BUTTONS_GROUP_HEIGHT = 46;
	private static final int NAME_GROUP_HEIGHT = 52;
	private static final int SCHEDULE_NAME_LABEL_HEIGHT = 21;

	
	

}
