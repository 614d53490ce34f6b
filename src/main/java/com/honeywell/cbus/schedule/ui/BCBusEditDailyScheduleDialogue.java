/*
 * Renames the daily schedule selected in one drop-down, within the time program selected in
 * another, and refreshes the owning BCBusTimeProgramView. The static open method builds the
 * dialog, centers and opens it, then returns its result code. The constructor resolves the time
 * program from the device extension, builds the widget tree and binds the OK and Cancel buttons to
 * okButtonPress and cancelButtonPress by name. okButtonPress validates the new name and renames
 * the schedule through the time program. It then marks the program and view modified, reloads the
 * view's tab pages and reselects the new name before closing.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.schedule.BCBusScheduleDeviceExt;
import com.honeywell.cbus.schedule.BCBusTimeProgram;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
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

public class BCBusEditDailyScheduleDialogue extends BDialog
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  /** 
   * Get the BComponent type
   */
  public static final Type TYPE = Sys.loadType(BCBusEditDailyScheduleDialogue.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private BBorderPane bodyPane; 
  private BBorderPane pane1; 
  private BBorderPane pane3; 
  private BLabel label2; 
  private BTextField txtNewName; 
  private BBorderPane pane4; 
  private BBorderPane pane2; 
  private BButton btnOk; 
  private BButton btnCancel; 
  
  private int result;
  
  BListDropDown lstDailyScheduleDs; 
  private BCBusTimeProgramView timeProgramView; 
  BCBusTimeProgram timeProgram;
  
  /**
   * The no-argument constructor builds no content and binds no buttons.
   */
  public BCBusEditDailyScheduleDialogue()  {
    
  }
  
  
  public BCBusEditDailyScheduleDialogue
  ( 
      BCBusTimeProgramView timeProgramView, 
      BCBusScheduleDeviceExt scheduleDeviceExt,
      BListDropDown programDS, BListDropDown lstDailyScheduleDS,
                                       BWidget parentShell, String title,boolean modal)
  {
    super(parentShell, title, modal);

    this.timeProgramView = timeProgramView; 
    
    // The program is looked up as a child slot under the escaped form of the selected display
    // name. The object found must be a BCBusTimeProgram, or the cast fails.
    this.timeProgram = (BCBusTimeProgram) scheduleDeviceExt.get(SlotPath.escape(programDS.getSelectedItem().toString()));
        
    // Leases the program for Integer.MAX_VALUE milliseconds.
    timeProgram.lease(Integer.MAX_VALUE);
    timeProgram.getTimeProgramIndex();
    timeProgram.getName();
    
    
    // Must be assigned before createContents, because createPane3 seeds the text field from this
    // list's selection.
    this.lstDailyScheduleDs = lstDailyScheduleDS;
    
    createContents();
    
    BScrollPane bsp = new BScrollPane();
    bsp.setContent(bodyPane);
    setContent(bsp);
    
    // ReflectCommand looks up the named public method on this dialog, so renaming okButtonPress or
    // cancelButtonPress leaves the buttons unbound.
    btnOk.setCommand(new ReflectCommand(this, "", "okButtonPress"), false, false);
    btnCancel.setCommand(new ReflectCommand(this, "", "cancelButtonPress"), false, false);
  }

  public static int open(BCBusTimeProgramView timeProgramView, BCBusScheduleDeviceExt scheduleDeviceExt,
                         BListDropDown  lstProgramDS1, BListDropDown lstDailyScheduleDS1, BWidget owner,String title,boolean modal)
  {

    BCBusEditDailyScheduleDialogue deleteDailyScheduleDailogue =
    new BCBusEditDailyScheduleDialogue(timeProgramView, scheduleDeviceExt, lstProgramDS1, lstDailyScheduleDS1, owner,title,modal);

    deleteDailyScheduleDailogue.setBoundsCenteredOnOwner();
    
    deleteDailyScheduleDailogue.open();
    
    // When modal is true, open returns only after the dialog closes, so the result reflects how it
    // ended.
    return deleteDailyScheduleDailogue.getResult();
  }
  
  public void windowClosing(BWindowEvent event) {
    // 2 marks a window close. OK and Cancel never set result, so it stays at its default of 0.
    result = 2;
    close();
    
  }

  public int getResult()
  {
    return result; 
  }

  public void okButtonPress() throws Exception
  {
        // Validation works on the trimmed text.
        String newName = txtNewName.getText().trim(); 
        if ("".equalsIgnoreCase(newName)) {
          error(null, ERROR_DS_EMPTY);
          return; 
        } 
        
        // Names over 18 characters are rejected. A 19-character name shows ERROR_DS_TOO_LONG and
        // keeps the dialog open.
        if(newName.length() > 18){
            error(null, ERROR_DS_TOO_LONG);
            return; 
          } 
        
        // The comparison ignores case and surrounding spaces, so renaming "Day1" to " DAY1 "
        // reports the name as unchanged.
        if (lstDailyScheduleDs.getSelectedItem().toString().trim().equalsIgnoreCase(newName)) {
          error(null, ERROR_DS_NOT_CHANGED);
          return;
        } 

        String oldName = lstDailyScheduleDs.getSelectedItem().toString(); 
        
        updateDailyScheduleName(oldName, newName);

        // The program and the view are both flagged modified before the tab pages are rebuilt from
        // the program.
        timeProgram.setIsModified(true);
        timeProgramView.setModified();
        timeProgramView.loadProgramViewTabPages(timeProgram);
        
        // Reselects the renamed entry after the reload.
        timeProgramView.lstDailyScheduleDS.setSelectedItem(newName);
        close();
  }
  
  public void cancelButtonPress()
  {
    close(); 
      
  }
  
  
    /**
     * Builds a one-column grid with pane1, which holds the name row and an empty row, above pane2,
     * which holds the buttons.
     */
    protected void createContents()
    {
        bodyPane = new BBorderPane(); // Parent group starts.
        bodyPane.setPadding(BInsets.make(10, 10, 10, 10)); 
        BCBusGridBox gb  = new BCBusGridBox();
        gb.numColumns = 1; 
        gb.horizontalSpacing = 5; 
        gb.verticalSpacing = 5; 
        bodyPane.setContent(gb);

        this.createPane1(gb);
        this.createPane2(gb);
    } 

    protected void createPane1(BCBusGridBox parent)
    {
        pane1 = new BBorderPane()
;
        pane1.setPadding(BInsets.make(5, 5, 5, 5)); 
        BCBusGridBox gb = new BCBusGridBox();
        gb.numColumns = 1; 
        gb.horizontalSpacing = 5; 
        gb.verticalSpacing = 5; 
        pane1.setContent(gb);
      
        parent.add(null,pane1);
        
        // Size hints for pane1 as a cell of the outer grid.
        BCBusGridData gd = new BCBusGridData(34);
        gd.widthHint = 350; 
        gd.heightHint = 58; 
        parent.setConstraint(pane1, gd);  
        
        
        this.createPane3(gb);
        this.createPane4(gb);
    }

    protected void createPane3(BCBusGridBox parent)
    {
        pane3 = new BBorderPane();
        pane3.setPadding(BInsets.make(0, 5, 0, 5)); 
        BCBusGridBox gb = new BCBusGridBox();
        gb.numColumns = 2; 
        gb.horizontalSpacing = 5; 
        gb.verticalSpacing = 5; 
        pane3.setContent(gb);
        
        parent.add(null,pane3);
        BCBusGridData gd = new BCBusGridData(34);
        gd.widthHint = 340; 
        gd.heightHint = 22; 
        parent.setConstraint(pane3, gd);  
        
        label2 = new BLabel(NEW_NAME); 
        label2.setHalign(BHalign.left);
        gb.add(null,label2);
        gd = new BCBusGridData(34);
        gd.widthHint = 104; 
        gd.heightHint = 21; 
        gb.setConstraint(label2, gd);  
        label2.setForeground(BBrush.make("#000000"));
        
        
        // Starts with the current name, so pressing OK without editing reports the name as
        // unchanged.
        txtNewName = new BTextField(lstDailyScheduleDs.getSelectedItem().toString());
        gb.add(null,txtNewName);
        gd = new BCBusGridData(34);
        gd.widthHint = 154;
        gd.heightHint = 21;
        gb.setConstraint(txtNewName, gd);  
      
    }

    protected void createPane4(BCBusGridBox parent)
    {
        // Adds a three-column row with no children, which only takes up space below the name row.
        pane4 = new BBorderPane();
        pane4.setPadding(BInsets.make(0, 5, 0, 5)); 
        BCBusGridBox gb = new BCBusGridBox();
        gb.numColumns = 3; 
        gb.horizontalSpacing = 5; 
        gb.verticalSpacing = 5; 
  
        pane4.setContent(gb);
        parent.add(null, pane4);
      
        BCBusGridData gd = new BCBusGridData(34);
        gd.widthHint = 340; 
        gd.heightHint = 22; 
        parent.setConstraint(pane4, gd);  
    }

    protected void createPane2(BCBusGridBox parent)
    {
        pane2 = new BBorderPane();
        pane2.setPadding(BInsets.make(5, 5, 5, 5)); 
        BCBusGridBox gb = new BCBusGridBox();
        gb.numColumns = 2; 
        gb.horizontalSpacing = 5; 
        gb.verticalSpacing = 5; 
      
        pane2.setContent(gb);
        parent.add(null,pane2);

        BCBusGridData gd = new BCBusGridData(34);
        gd.widthHint = 350; 
        gd.heightHint = 43; 
        parent.setConstraint(pane2, gd);
        
         // OK and Cancel share one two-column row.
         btnOk = new BButton(BTN_OK); 
        gb.add(null,btnOk);
        gd = new BCBusGridData(34);
        gd.widthHint = 55; 
        gd.heightHint = 23; 
        gb.setConstraint(btnOk, gd);
        btnOk.setForeground(BBrush.make("#000000"));
        
         btnCancel = new BButton(BTN_CANCEL); 
        gb.add(null,btnCancel);
        gd = new BCBusGridData(34);
        gd.widthHint = 55; 
        gd.heightHint = 23; 
        gb.setConstraint(btnCancel, gd);  
        btnCancel.setForeground(BBrush.make("#000000"));
        
       
    }
    
    

    
    private final void updateDailyScheduleName(String oldName, String newName)
    {
      // Delegates the rename to the time program, passing the old and new names.
      timeProgram.updateDailyScheduleName(oldName, newName);
    }
    
    /*******************
     * Constants
     *******************/
    private static final String ERROR_DS_EMPTY = BCBusLexicon.ERROR_DS_EMPTY;
    /**
     * Message and label texts come from BCBusLexicon.
     */
    private static final String ERROR_DS_TOO_LONG = BCBusLexicon.ERROR_DS_TOO_LONG;
    private static final String ERROR_DS_NOT_CHANGED = BCBusLexicon.ERROR_DS_NOT_CHANGED;

    private static final String BTN_OK =  BCBusLexicon.BTN_OK;
    private static final String BTN_CANCEL =  BCBusLexicon.BTN_CANCEL;
    
    private static final String NEW_NAME =  BCBusLexicon.NEW_NAME;

}
