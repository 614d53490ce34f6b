/*
 * Builds a dialog that lists schedule entries as rows of a Hide check box and a name, and writes
 * the user's choices back to the isDisplayed flag of time programs or usable points. The
 * constructor reads the time program selected in the owning view and resolves it to a child of the
 * view's scheduleDeviceExt, or to null for "<All>". createContents then lays out a heading row,
 * one row per entry, and an OK/Cancel row. Which entries appear depends on the view's active tab
 * and selection: all time programs, the usable points of one program, or the point day schedules
 * under the supplied schedule's daily schedule. okButtonPress rereads the same source, matches
 * each entry to a row by name, stores the inverse of its check box, asks the view to reload its
 * tab pages and closes.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusPointDaySchedule;
import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTodayOverrideScheduleEntry;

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
import javax.baja.ui.BWidget;
import javax.baja.ui.commands.ReflectCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BScrollPane;

/**
 * Purpose - To allow the user to configure the display of the schedule.
 */
public class BCBusConfigureDisplayDialogue extends BDialog {

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////
    
  public Type getType() { return TYPE; }
  
  /**
   * Registered with the Niagara type system through Sys.loadType; getType returns it so the
   * framework can identify instances of this dialog.
   */
  public static final Type TYPE = Sys.loadType(BCBusConfigureDisplayDialogue.class);
  
  //----------------------------------------------------------------
  // Declaration
  //----------------------------------------------------------------
    
    private BBorderPane bodyPane;
    /**
     * Holds the two-column grid of heading and entry rows; createBpTop wraps it in a scroll pane.
     */
    private BBorderPane bpTop;
    /**
     * Reassigned by createPaneCheckBox for every row, so after layout it refers only to the last
     * check box cell.
     */
    private BBorderPane pane3;
    private BBorderPane pane1;
    private BLabel label6;
    private BBorderPane pane2;
    private BLabel label3;
    /**
     * Reassigned by createPanePtName for every row, so after layout it refers only to the last
     * name cell.
     */
    private BBorderPane pane4;
    private BBorderPane bpBtnPane;
    /**
     * Created in createBpBtnPane; the constructor binds its command only after createContents, so
     * it is non-null by then.
     */
    private BButton btnOk;
    private BButton btnCancel;
    
    //----------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------
    public BCBusConfigureDisplayDialogue() {}
    /**
     * Resolves the selected time program, builds the whole widget tree and binds the buttons; the
     * view's time program list must have a selected item.
     */
    public BCBusConfigureDisplayDialogue
            ( BCBusTimeProgramView _view,
              BCBusPointDaySchedule _pointDaySchedule,
              BWidget _owner, 
              String _title, 
              boolean _modal )
    {
        super(_owner, _title, _modal);
        
        pointDaySchedule = _pointDaySchedule;
        timeProgramView = _view;
        // The list item's text is the program's display name; the literal "<All>" means every time
        // program rather than one.
        strSelectedTP = _view.lstTimeProgram.getSelectedItem().toString();
        if( "<All>".equalsIgnoreCase ( strSelectedTP ) )
        {
            timeProgram = null;
        }
        else if( timeProgram == null )
        {  
            // Field initializers have already run once super returned, so timeProgram is always
            // null here and the lookup always happens for a named program. The display name is
            // escaped back to a slot name for the lookup, and the program is leased for the
            // longest int duration before its slots are read.
            timeProgram = (BCBusTimeProgram)timeProgramView.scheduleDeviceExt.get( SlotPath.escape( strSelectedTP ) );
            timeProgram.lease( Integer.MAX_VALUE );
        }
        
        // Must run before the lines below: it creates bodyPane, btnOk and btnCancel, which are
        // null until then.
        createContents();
        
        BScrollPane spContent = new BScrollPane();
        spContent.setContent( bodyPane );
        setContent( spContent );
        
        // ReflectCommand finds the handler by method name, so okButtonPress and cancelButtonPress
        // must keep these names and stay public.
        btnOk.setCommand ( new ReflectCommand( this, "", "okButtonPress" ), false, false );
        btnCancel.setCommand ( new ReflectCommand( this, "", "cancelButtonPress" ), false, false );		
    }
    
    //----------------------------------------------------------------
    // Open
    //----------------------------------------------------------------
    public static int open
    ( BCBusTimeProgramView _view,
      BCBusPointDaySchedule _pointDaySchedule,
      BWidget _owner, 
      String _title, 
      boolean _modal )
    {
        // Convenience entry point that builds, centres and shows the dialog in one call.
        BCBusConfigureDisplayDialogue dlg = 
            new BCBusConfigureDisplayDialogue
            ( _view, _pointDaySchedule, _owner, _title, _modal );
        dlg.setBoundsCenteredOnOwner();
        dlg.open();
      
        // Only windowClosing changes result, to 2; OK and Cancel leave it at -1, so callers get -1
        // unless the window itself was closed.
        return dlg.getResult();
    }
    
    /**
     * Closing the window records result 2 and closes without saving any check box state.
     */
    public void windowClosing ( BWindowEvent windowEvent )
    {
        result = 2;
        close();
    }
    
    /*
     *create Contents Method creates the dialog
     */
    protected void createContents()
    {
        // A single-column outer grid stacks the scrollable row area above the button row, in the
        // order of the two calls below.
        bodyPane = new BBorderPane();
        bodyPane.setPadding( BInsets.make( 10.0d, 10.0d, 10.0d, 10.0d ) );
        BCBusGridBox bCBusGridBox = new  BCBusGridBox();
        bCBusGridBox.numColumns = 1;
        bCBusGridBox.horizontalSpacing = 5;
        bCBusGridBox.verticalSpacing = 5;
        bodyPane.setContent( bCBusGridBox );
        //Row1 //*TOP PANE*//
        createBpTop( bCBusGridBox );
        //Row2 //*BOTTOM BUTTON PANE*//
        createBpBtnPane( bCBusGridBox );
    }
    
    /*
     * Creates Top Panes
     */
    protected void createBpTop( BCBusGridBox bCBusGridBox )
    {
        //**Top Display pane**//
        bpTop = new  BBorderPane();
        bpTop.setPadding( BInsets.make( 5.0d, 5.0d, 5.0d, 5.0d ) );
        
        // Two columns pair each Hide check box with its name. Cells fill left to right, so the
        // headings go first and every row must add exactly one check box cell followed by one name
        // cell.
        BCBusGridBox bCBusGridBoxNW = new  BCBusGridBox();
        bCBusGridBoxNW.numColumns = 2;
        bCBusGridBoxNW.horizontalSpacing = 0;
        bCBusGridBoxNW.verticalSpacing = 0;
        bpTop.setContent( bCBusGridBoxNW );
        
        //**Scroll Pane**//
        BScrollPane scrollPane = new BScrollPane();
        scrollPane.setContent( bpTop );
        
        BBorderPane paneScrollPane = new BBorderPane();
        paneScrollPane.setPadding( BInsets.make( 5.0d, 5.0d, 5.0d, 5.0d ) );
        paneScrollPane.setContent( scrollPane );
        
        BCBusGridData bCBusGridData = null;
        // Set the Constraints
        bCBusGridData = new BCBusGridData( 34 );
        // The scroll area is fixed at 208 by 260, so long lists scroll inside it; 208 also matches
        // the width of the button row.
        bCBusGridData.widthHint = 208;
        bCBusGridData.heightHint = 260;
        bCBusGridBox.add( null, paneScrollPane );
        bCBusGridBox.setConstraint( paneScrollPane, bCBusGridData );
        
        // Heading cells are added before any entry rows so they take the first grid row.
        createPane1( bCBusGridBoxNW );
        createPane2( bCBusGridBoxNW);
        
        CBusConsts.trace ( "Selected TP Name is " + strSelectedTP, 1 );
        
        BCBusDailySchedule[] dailySchArray = null ;
        
        // Without a schedule no rows are built and checkBoxArray stays null; okButtonPress then
        // only logs an error, reloads the view and closes.
        if( pointDaySchedule != null )
        {
            // Overview shows either every time program or the points of one program; any other tab
            // is treated as the detailed view.
            int activeTabPage = timeProgramView.getActiveTabPage();
            if ( activeTabPage == BCBusTimeProgramView.OVERVIEW )
            {
                if( "<All>".equalsIgnoreCase ( strSelectedTP ) )
                {
                    BCBusScheduleDeviceExt schExt = timeProgramView.scheduleDeviceExt;
                    schExt.lease();
                    BCBusTimeProgram[] tpArray = (BCBusTimeProgram[]) schExt.getChildren ( BCBusTimeProgram.class );
                    // Both arrays are sized to the number of programs, and index i in each refers
                    // to the same row.
                    checkBoxArray = new BCheckBox[ tpArray.length ];
                    lblPtNameArray = new BLabel[ tpArray.length ];
                    for( int index = 0 ; index < tpArray.length ; index++ )
                    {
                        tpArray [ index ].lease();
                        checkBoxArray[ index ] = new BCheckBox();
                        // A selected box means hidden, so each box starts as the inverse of
                        // getIsDisplayed and okButtonPress inverts it again when saving; a
                        // displayed program, for example, starts unchecked.
                        checkBoxArray[ index ].setSelected( !tpArray[ index ].getIsDisplayed());
                        createPaneCheckBox(bCBusGridBoxNW,checkBoxArray[ index ]);

                        // The label shows the unescaped slot name; okButtonPress escapes the label
                        // text again to match it against programs.
                        lblPtNameArray[ index ] = new BLabel( SlotPath.unescape(tpArray[ index ].getName()) ) ; //Time program names
                        createPanePtName(bCBusGridBoxNW,lblPtNameArray[ index ]);
                    }
                }
                else//* Overview of a single time program *//
                {
                    // Rows for a single program are built only when the view reports at least one
                    // daily schedule for it; otherwise the arrays stay null.
                    dailySchArray =  timeProgramView.getDailySchedules( timeProgram );
                    
                    if ( dailySchArray != null && dailySchArray.length > 0 )
                    {
                        // One row per usable point reported by the view for this program, in the
                        // order returned.
                        BCBusScheduleUsablePoint[] pointArray =( BCBusScheduleUsablePoint[] ) timeProgramView.getUsablePoints ( timeProgram );
                        checkBoxArray = new BCheckBox[ pointArray.length ];
                        lblPtNameArray = new BLabel[ pointArray.length ];
                        
                        if ( pointArray.length > 0  )
                        {
                            for( int index = 0 ; index < pointArray.length ; index++ )
                            {
                                checkBoxArray[ index ] = new BCheckBox();
                                checkBoxArray[ index ].setSelected( !pointArray[ index ].getIsDisplayed());
                                createPaneCheckBox(bCBusGridBoxNW,checkBoxArray[ index ]);

                                lblPtNameArray[ index ] = new BLabel( pointArray[ index ].getPointName() );
                                createPanePtName(bCBusGridBoxNW,lblPtNameArray[ index ]);
                            }
                        }
                    }
                }
            }
            else//* Detailed view*//
            {
                // The detailed view lists the point day schedules that share the given schedule's
                // daily schedule; if that parent is not a BCBusDailySchedule, no rows are built.
                if( pointDaySchedule.getDailySchedule() instanceof BCBusDailySchedule )
                {
                    dailySchEntry = ( BCBusDailySchedule )pointDaySchedule.getDailySchedule();
                    
                    dailySchEntry.lease();
                    BCBusPointDaySchedule[] pointDaySchArray = (BCBusPointDaySchedule[]) dailySchEntry.getChildren ( BCBusPointDaySchedule.class );
                    checkBoxArray = new BCheckBox[ pointDaySchArray.length ];
                    lblPtNameArray = new BLabel[ pointDaySchArray.length ];
                    for( int index = 0 ; index < pointDaySchArray.length ; index++ )
                    {
                        pointDaySchArray [ index ].lease();
                        // A point day schedule with no usable point adds no cells, so its index in
                        // both arrays stays null and the grid has fewer rows; okButtonPress skips
                        // those null entries.
                        BCBusScheduleUsablePoint usablePoint = (BCBusScheduleUsablePoint) timeProgramView.getUsablePointByTypeAndIndex( timeProgram, pointDaySchArray [ index ] );
                        if( usablePoint != null  )
                        {
                            checkBoxArray[ index ] = new BCheckBox();
                            checkBoxArray[ index ].setSelected( ! usablePoint.getIsDisplayed());
                            createPaneCheckBox(bCBusGridBoxNW,checkBoxArray[ index ]);

                            lblPtNameArray[ index ] = new BLabel( usablePoint.getPointName() );
                            createPanePtName(bCBusGridBoxNW,lblPtNameArray[ index ]);
                        }
                    }
                }
            }
        } 
        else
        {
            // Only the heading row is shown in this case.
            CBusConsts.error ( "Configure Display Dialogue -> Schedule is NULL", 1 );
        }
    }
    
    /*
     * create PaneChecBoxMethod create dynamic checkbox for all UI
     */
    protected void createPaneCheckBox ( BCBusGridBox bCBusGridBoxCell, BCheckBox bCheckBox )
    {
        //**Check box cell pane**//
        pane3 = new  BBorderPane();
        // Each call adds a single grid cell, so the caller must follow it with createPanePtName to
        // complete the row.
        pane3.setPadding( BInsets.make( 5.0d, 5.0d, 5.0d, 5.0d ) );
        pane3.setBorder( BBorder.DEFAULT );
        
        //**EDGE PANE**//
        BEdgePane bEdgePane= new BEdgePane();
        pane3.setContent( bEdgePane );
        
        BCBusGridData bCBusGridData = null;
        
        // Set the Constraints
        bCBusGridBoxCell.add( null, pane3 );
        bCBusGridData = new  BCBusGridData ( 34 );
        // Width 36 and height 26 match the Hide heading cell from createPane1, so the column lines
        // up.
        bCBusGridData.widthHint = 36;
        bCBusGridData.heightHint = 26;
        bCBusGridBoxCell.setConstraint( pane3, bCBusGridData );
        
        bEdgePane.setCenter( bCheckBox );
        
        bCheckBox.setForeground( BBrush.make( "#000000" ));
    }
    
    /*
     * create PanePtName method - Dynamic label
     */
    protected void createPanePtName( BCBusGridBox bCBusGridBoxCell, BLabel lWidget )
    {
        //**Point name cell pane**//
        pane4 = new  BBorderPane();
        pane4.setPadding( BInsets.make( 5.0d, 5.0d, 5.0d, 5.0d ) );
        pane4.setBorder( BBorder.DEFAULT );
        
        //**EDGE PANE**//
        BEdgePane bEdgePane= new BEdgePane();
        pane4.setContent( bEdgePane );
        
        BCBusGridData bCBusGridData = null;
        
        bCBusGridBoxCell.add( null, pane4 );
        bCBusGridData = new  BCBusGridData ( 34 );
        // Width 135 matches the Data Point heading cell from createPane2, keeping the name column
        // aligned.
        bCBusGridData.widthHint = 135;
        bCBusGridData.heightHint = 26;
        bCBusGridBoxCell.setConstraint( pane4, bCBusGridData );
        
        // Names are left aligned, like the heading label above them.
        lWidget.setHalign( BHalign.left );
        
        bEdgePane.setCenter( lWidget );
        lWidget.setForeground( BBrush.make( "#000000" ));
    }
    
    /*
     * Create Pane1 method creates the heading of the hide column
     */
    protected void createPane1( BCBusGridBox bCBusGridBoxNW )
    {
        //**Top Pane 1**//
        pane1 = new  BBorderPane();
        pane1.setPadding( BInsets.make( 5.0d, 5.0d, 5.0d, 5.0d ) );
        pane1.setBorder( BBorder.DEFAULT );
        // The view's headingColor fill sets the heading apart from the unfilled entry rows.
        pane1.setFill( BBrush.makeSolid( BCBusTimeProgramView.headingColor ) );
        
        //**EDGE PANE**//
        BEdgePane bEdgePane= new BEdgePane();
        pane1.setContent( bEdgePane );
        
        BCBusGridData bCBusGridData = null;
        
        bCBusGridBoxNW.add( null, pane1 );
        bCBusGridData = new  BCBusGridData ( 34 );
        bCBusGridData.widthHint = 36;
        bCBusGridData.heightHint = 26;
        bCBusGridBoxNW.setConstraint( pane1, bCBusGridData );
        
        // The heading text comes from BCBusLexicon.HIDE.
        label6 = new BLabel( BCBusLexicon.HIDE );
        label6.setHalign( BHalign.left );
        
        bEdgePane.setCenter( label6 );
        label6.setForeground( BBrush.make( "#000000" ));
    }
    
    /*
     * Create Pane2 method creates the heading of the point name column
     */
    protected void createPane2( BCBusGridBox bCBusGridBoxNW )
    {
        //**DataPoint Pane**//
        pane2 = new  BBorderPane();
        pane2.setPadding( BInsets.make( 5.0d, 5.0d, 5.0d, 5.0d ) );
        pane2.setBorder( BBorder.DEFAULT );
        pane2.setFill( BBrush.makeSolid( BCBusTimeProgramView.headingColor ) );
        
        //**EDGE PANE**//
        BEdgePane bEdgePane= new BEdgePane();
        pane2.setContent( bEdgePane );
        
        BCBusGridData bCBusGridData = null;
        
        bCBusGridBoxNW.add( null, pane2 );
        bCBusGridData = new  BCBusGridData ( 34 );
        bCBusGridData.widthHint = 135;
        bCBusGridData.heightHint = 26;
        bCBusGridBoxNW.setConstraint( pane2, bCBusGridData );
        
        // The heading text comes from BCBusLexicon.DATA_POINT.
        label3 = new BLabel( BCBusLexicon.DATA_POINT );
        label3.setHalign( BHalign.left ); 
        bEdgePane.setCenter( label3 );
        label3.setForeground( BBrush.make( "#000000" ));
    }
    
    /*
     * create BottomPaneBtn - creates the pane holding the OK and Cancel buttons
     */
    protected void createBpBtnPane( BCBusGridBox bCBusGridBox )
    {
        //**Bottom Button Pane**//
        bpBtnPane = new  BBorderPane();
        bpBtnPane.setPadding( BInsets.make( 5.0d, 5.0d, 5.0d, 5.0d ) );
        
        BCBusGridBox bCBusGridBoxbtn = new  BCBusGridBox();
        bCBusGridBoxbtn.numColumns = 2;
        bCBusGridBoxbtn.horizontalSpacing = 5;
        bCBusGridBoxbtn.verticalSpacing = 5;
        bpBtnPane.setContent( bCBusGridBoxbtn );
        
        BCBusGridData bCBusGridData = null;
        // Set the Constraints
        bCBusGridBox.add( null, bpBtnPane );
        bCBusGridData = new  BCBusGridData ( 34 );
        // Width 208 matches the scroll area above, so both outer rows have the same width.
        bCBusGridData.widthHint = 208;
        bCBusGridData.heightHint = 66;
        bCBusGridBox.setConstraint( bpBtnPane, bCBusGridData );
        
        //**OK button**//
        btnOk = new BButton( BCBusLexicon.BTN_OK );
        // The two-column grid puts OK to the left of Cancel on one row.
        bCBusGridBoxbtn.add( null, btnOk );
        bCBusGridData = new  BCBusGridData ( 34 );
        bCBusGridData.widthHint = 55;
        bCBusGridData.heightHint = 23;
        bCBusGridBoxbtn.setConstraint( btnOk, bCBusGridData );
        
        btnOk.setForeground( BBrush.make( "#000000" ));
        
        //**Cancel button**//
        btnCancel = new BButton( BCBusLexicon.BTN_CANCEL );
        bCBusGridBoxbtn.add( null, btnCancel );
        bCBusGridData = new  BCBusGridData ( 34 );
        bCBusGridData.widthHint = 55;
        bCBusGridData.heightHint = 23;
        bCBusGridBoxbtn.setConstraint( btnCancel, bCBusGridData );
        btnCancel.setForeground( BBrush.make( "#000000" ));
    }
    
    /**
     * Validates that at least one entry stays displayed, writes each row's state back to its
     * source by name, then reloads the view and closes.
     */
    public void okButtonPress()
    {
        if( checkBoxArray != null )
        {
            // none ends true when at least one row is unchecked, that is, when at least one entry
            // stays displayed; null entries are ignored. Three rows all checked leave none false
            // and raise the error; an empty array starts none as true, so OK still closes.
            boolean none = checkBoxArray.length == 0;
            for( int index = 0 ; index < checkBoxArray.length ; index++ )
            {
                if( checkBoxArray[ index ] != null )
                {
            	none = none |
                        ( !checkBoxArray[ index ].getSelected() );
            	
                }
            }
            if(!none) //All are hidden
            {
                BDialog.error( null, BCBusLexicon.ERROR_NONE_SHOWN );
                // Returning here saves nothing and leaves the dialog open so the user can uncheck
                // a row.
                return;
            }
            BCBusScheduleDeviceExt schExt = timeProgramView.scheduleDeviceExt;
            schExt.lease();
            //Fetch available timeprograms//*O/P: Array of time pgms*//
            BCBusTimeProgram[] tpArray = ( BCBusTimeProgram[] ) schExt.getChildren ( BCBusTimeProgram.class );
            BCBusScheduleUsablePoint usablePoint;
            BCBusDailySchedule[] dailySchArray = null ;
            int activeTabPage = timeProgramView.getActiveTabPage();
            //**Configure Overview**//
            if ( activeTabPage == BCBusTimeProgramView.OVERVIEW )
            {
                if ( "<All>".equalsIgnoreCase ( strSelectedTP ) )
                {
                    // For each row, scans all programs for one whose escaped name equals the
                    // escaped label text, ignoring case, stores the inverse of the box, and stops
                    // at the first match.
                    for( int index1 =0; index1 < checkBoxArray.length ; index1++ )
                    {
                        //set checkbox value on setIsDisplayed
                        for( int index = 0 ; index < tpArray.length ; index++ )
                        {
                            // This local shadows the timeProgram field, which stays null in this
                            // mode and is what loadProgramViewTabPages receives.
                            BCBusTimeProgram timeProgram = tpArray [ index ];
                            timeProgram.lease();

                            boolean isDisplayed = checkBoxArray[index1].getSelected();

                            String lblPtName = SlotPath.escape(lblPtNameArray[index1].getText());
                            String timePrgName = timeProgram.getName();
                            if( lblPtName.equalsIgnoreCase( timePrgName ) == true )
                            {
                                timeProgram.setIsDisplayed(!isDisplayed);
                                break;
                            }
                        }
                    }
                }
                else//**Configure <ALL of particular TP of Overview >**//
                {
                    // Rows came from getUsablePoints, but saving walks every daily schedule and
                    // its point day schedules. A point reached from several days is set again with
                    // the same row value, and a point not reached this way keeps its old flag.
                    dailySchArray =  timeProgramView.getDailySchedules( timeProgram );
                    if ( dailySchArray != null && dailySchArray.length > 0 )
                    {
                        //Fetch dailySchedules
                        for( int index = 0 ; index < dailySchArray.length ; index++ )
                        {
                            dailySchEntry = dailySchArray[index];
                            dailySchEntry.lease();
                            BCBusPointDaySchedule[] pointDaySchArray = (BCBusPointDaySchedule[]) dailySchEntry.getChildren ( BCBusPointDaySchedule.class );
                            //Fetch PointDay schedules
                            for( int j=0 ; j < pointDaySchArray.length ; j++ )
                            {
                                pointDaySchArray [ j ].lease();
                                usablePoint = (BCBusScheduleUsablePoint) timeProgramView.getUsablePointByTypeAndIndex( timeProgram, pointDaySchArray [ j ] );
                                if( usablePoint != null  )
                                {
                                    //Fetch checkbox values
                                    for( int j1 =0 ; j1 < checkBoxArray.length ; j1++ )
                                    {
                                        // Every index is filled in this mode, so entries are read
                                        // without a null check.
                                        boolean isDisplayed1 = checkBoxArray[j1].getSelected() ;
                                        isDisplayed1 = !isDisplayed1;
                                        String lblPtName = SlotPath.escape(lblPtNameArray[j1].getText());
                                        String name = SlotPath.escape(usablePoint.getPointName());
                                        if( lblPtName.equalsIgnoreCase( name ) == true )
                                        {
                                            usablePoint.setIsDisplayed(isDisplayed1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //**Configure Detailed View**//
            else
            {
                // Detailed-view changes are saved only for a named program; with "<All>" selected
                // nothing is written, but the view is still reloaded and the dialog closed.
                if( timeProgram != null )
                {
                    dailySchEntry =  ( BCBusDailySchedule )pointDaySchedule.getDailySchedule();
                        
                    if(dailySchEntry != null )
                    {
                        //Fetch dailySchedules
                        dailySchEntry.lease();
                        BCBusPointDaySchedule[] pointDaySchArray = (BCBusPointDaySchedule[]) dailySchEntry.getChildren ( BCBusPointDaySchedule.class );
                        if ( pointDaySchArray != null && pointDaySchArray.length > 0 )
                        {
                            for( int j=0 ; j < pointDaySchArray.length ; j++ )
                            {
                                // Each point day schedule is mapped to its usable point, then
                                // matched to a row by escaped name, ignoring case.
                                BCBusScheduleUsablePoint usblPt = ( BCBusScheduleUsablePoint )timeProgramView.getUsablePointByTypeAndIndex( timeProgram, pointDaySchArray [ j ] );
                                if( usblPt != null  )
                                {
                                    //Fetch checkbox values
                                    for( int j1 =0 ; j1 < checkBoxArray.length ; j1++ )
                                    {
                                        // Rows without a usable point have no check box
                                        if( checkBoxArray[j1] == null || lblPtNameArray[j1] == null )
                                        {
                                            continue;
                                        }
                                        boolean isDisplayed1 = checkBoxArray[j1].getSelected() ;
                                        isDisplayed1 = !isDisplayed1;

                                        String lblPtName = SlotPath.escape(lblPtNameArray[j1].getText());
                                        String usblePtName = SlotPath.escape(usblPt.getPointName());
                                        if( lblPtName.equalsIgnoreCase( usblePtName ) == true )
                                        {
                                            usblPt.setIsDisplayed(isDisplayed1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            CBusConsts.error( "BConfigDisplayDialogue->checkBoxArray is null", 1 );
        }
        // Runs on every path that passes the all-hidden check, including when checkBoxArray is
        // null, so the view redraws with the current flags; timeProgram is null for "<All>".
        timeProgramView.loadProgramViewTabPages( timeProgram );
        close();
    }
    /**
     * Closes without writing any flags and leaves result unchanged.
     */
    public void cancelButtonPress()
    {
        close();
    }
    public int getResult()
    {
        return result;
    }
    
    /**
     * Starts at -1 and is set to 2 only by windowClosing; getResult returns it.
     */
    private int result = -1;
    /**
     * Row check boxes, parallel by index to lblPtNameArray; null until createBpTop builds rows,
     * and in the detailed view they may hold null entries.
     */
    BCheckBox[] checkBoxArray = null;
    BLabel[] lblPtNameArray = null;
    /**
     * Owning view that supplies the selection, active tab, schedule device extension, daily
     * schedules and point lookups.
     */
    BCBusTimeProgramView timeProgramView;
    BCBusPointDaySchedule pointDaySchedule = null;
    /**
     * Display name of the selected time program, or "<All>"; both createBpTop and okButtonPress
     * branch on it.
     */
    String strSelectedTP = "";
    /**
     * Scratch reference reused by createBpTop and okButtonPress for the daily schedule currently
     * being read.
     */
    BCBusDailySchedule dailySchEntry = null;
    BCBusTodayOverrideScheduleEntry todayOverrideScheduleEntry = null;
    /**
     * Set in the constructor to the selected program; null when "<All>" is selected.
     */
    BCBusTimeProgram timeProgram = null;
}
