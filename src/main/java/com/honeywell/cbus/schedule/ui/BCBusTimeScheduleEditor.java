/*
 * Edits one BCBusTimeSchedule using a start time widget, a finish time widget and a status-value
 * editor for the output. The constructor links each child's modified event to an action whose
 * do-method clamps the new time, writes it to the schedule and fires modified. The loading flag
 * makes those handlers return early while values are being loaded. load must come before any edit,
 * because the handlers read timeSchedule, earliestStart and latestFinish. doLayout reloads the
 * output whenever the root schedule's facets change.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.schedule.BCBusPointDaySchedule;
import com.honeywell.cbus.schedule.BCBusTimeSchedule;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.schedule.ui.BAbstractScheduleWidget;
import com.tridium.schedule.ui.BStatusValueEd;
import com.tridium.schedule.ui.BTimeWidget;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.schedule.BAbstractSchedule;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BCBusTimeScheduleEditor
  extends BAbstractScheduleWidget
{

	/**
	 * These actions are the targets of the links set up in the constructor, and each one
	 * dispatches to its matching do-method.
	 */
	public static final Action startModified = newAction(16,null);
	public void startModified() { invoke(startModified,null,null); }  
	
	public static final Action finishModified = newAction(16,null);
	public void finishModified() { invoke(finishModified,null,null); }  
	
	public static final Action outputModified = newAction(16,null);
	public void outputModified() { invoke(outputModified,null,null); }  
	
	
	public Type getType() { return TYPE; }
	  public static final Type TYPE = Sys.loadType(BCBusTimeScheduleEditor.class);
	  

  public BCBusTimeScheduleEditor()
  {
    // Both times show the current clock time until load or loadProto replaces them.
    BTime now = BTime.make(Clock.time());
    
    start = new BTimeWidget();
    start.setReadonly(true);
    start.loadValue(now);

    finish = new BTimeWidget();
    finish.setReadonly(true);
    finish.loadValue(now);

    output = new BStatusValueEd();
    
    BGridPane grid = new BGridPane(2);
    grid.setValign(BValign.center);
    grid.setHalign(BHalign.left);
    grid.add(null, start);
    grid.add(null, finish);
    grid.add(null, output);
    setContent(grid);

    linkTo(start, BTimeWidget.pluginModified, startModified);
    linkTo(finish, BTimeWidget.pluginModified, finishModified);
    linkTo(output, BStatusValueEd.modified, outputModified);
  }


////////////////////////////////////////////////////////////////
// Layout
////////////////////////////////////////////////////////////////

  public void doLayout(BWidget[] kids)
  {    
    if (timeSchedule != null)
    {
      BAbstractSchedule schedule   = timeSchedule.getRootSchedule();
      BFacets facetsObj = (BFacets)schedule.get("facets");
      // The identity check means the output is reloaded only when a different facets object
      // appears, not on every layout pass.
      if (facetsObj != null && facetsObj != this.facets)
      {
        facets = facetsObj;
        if (output != null)
        {
        	BCBusPointDaySchedule parent = (BCBusPointDaySchedule)timeSchedule.getParent();
        	// digital points show the state text instead of the raw value
        	if(CBusUtil.isDigitalPntType(parent.getPointType()))
        	{
        		String[] states = CBusUtil.getStateTexts(parent.getPointUnitDigital());
        		int idx = timeSchedule.getDigitalValue();
        		output.load(new BStatusString(states[idx]), facets);
        	}else{
        		output.load(timeSchedule.getEffectiveValue(), facets);
        	}
        }
      }
    }
    
    super.doLayout(kids);
  }

////////////////////////////////////////////////////////////////
// Loading
////////////////////////////////////////////////////////////////

  public void load(BCBusTimeSchedule ts, BTime earliest, BTime latest)
  {
    this.timeSchedule = ts;    
    this.earliestStart = earliest;
    this.latestFinish = latest;

    // Set so that loading start and finish does not fire the modify handlers. It is cleared here
    // only when output is null; otherwise it stays set, and the handlers keep returning early,
    // until reload() clears it in its finally block.
    loading = true;
    start.loadValue(ts.getStart(), null);
    finish.loadValue(ts.getFinish(), null);
    BAbstractSchedule schedule     = ts.getRootSchedule();
    facets = (BFacets)schedule.get("facets");
    if (output != null)
      output.load(ts.getEffectiveValue(), facets);
    else
      loading = false;
  }

  /**
   * Shows a prototype value read-only with the current time in both widgets, without touching
   * timeSchedule. Any exception is logged rather than thrown.
   */
  public void loadProto(BStatusValue prototype)
  {
	  try{
		  this.prototype = prototype;
		  output.load(prototype, facets);
		  output.setReadonly(true);
		  BTime now = BTime.make(Clock.time());
		  start.loadValue(now, null);
		  finish.loadValue(now, null);
	  }catch(Exception e){
		  LOGGER.log(Level.SEVERE,"Error loadProto "+e);
	  }
	  
  }
  
  /**
   * The finally block always clears loading, even if a load throws.
   */
  public void reload()
  {
    if (timeSchedule == null) return;
    try
    {
      loading = true;
      start.loadValue(timeSchedule.getStart(), null);
      finish.loadValue(timeSchedule.getFinish(), null);
      start.repaint();
      finish.repaint();
    }
    finally { loading = false; }
  }      
  
  public void setReadonly(boolean flag)
  {
	  try{
		  super.setReadonly(flag);
		  if(start != null)
		    start.setReadonly(flag);
		  if(finish != null)
		    finish.setReadonly(flag);
		  if(output != null)
		    output.setReadonly(flag);

	  }catch(Exception e){
		  LOGGER.log(Level.SEVERE,"Error setReadonly "+e);
	  }
  }


////////////////////////////////////////////////////////////////
// BTimeWidget modified
////////////////////////////////////////////////////////////////

  public void doStartModified()
  {
	  if (loading) return;
	  try{
		  BTime newTime = (BTime)start.saveValue();
		  // A start earlier than earliestStart is raised to earliestStart. Otherwise the start is
		  // capped at one minute before the current finish, where a finish of 00:00 counts as
		  // 24:00: a finish of 08:00 caps the start at 07:59, and a finish of 00:00 caps it at
		  // 23:59. Reloading the widget keeps the display in step with the stored value.
		  if(newTime.isBefore(earliestStart)){
			  newTime = (BTime) earliestStart;
			  start.loadValue(newTime, null);
		  }else{
			  long daysDurationInMills=timeSchedule.getFinish().getTimeOfDayMillis();
			  if(daysDurationInMills==0){
				  daysDurationInMills=24*60*60*1000;
			  }
			  daysDurationInMills-=60*1000;// 60 Sec Buffer
			  if(newTime.getTimeOfDayMillis()>daysDurationInMills){
				  newTime=BTime.make(BRelTime.make(daysDurationInMills));
				  start.loadValue(newTime,null);
			  }
		  }		  
		  timeSchedule.setStart(newTime);
		  fireModified(null);
	  }catch(Exception e){
		  LOGGER.log(Level.SEVERE,"Error doStartModified "+e);
	  }
	  
  }

  public void doFinishModified()
  {
	  if (loading) return;
	  try{
		  BTime newTime = (BTime)finish.saveValue();
		  // A latestFinish of 00:00 disables the upper clamp. Otherwise the finish is raised to at
		  // least one minute after the start, so with a start of 08:00 an entry of 07:30 becomes
		  // 08:01.
		  if(latestFinish.getTimeOfDayMillis()>0 &&(newTime.isAfter(latestFinish)||newTime.getTimeOfDayMillis()==0)){
			  newTime = (BTime) latestFinish;
			  finish.loadValue(newTime, null);
		  }else{
			  long daysStarTime=timeSchedule.getStart().getTimeOfDayMillis()+60*1000;// 60 Sec buffer added
			  if(newTime.getTimeOfDayMillis()!=0 && newTime.getTimeOfDayMillis()<daysStarTime){
				  newTime=BTime.make(BRelTime.make(daysStarTime));
				  finish.loadValue(newTime,null);  
			  }
		  }
		    timeSchedule.setFinish(newTime);
		    fireModified(null);
	  }catch(Exception e){
		  LOGGER.log(Level.SEVERE,"Error doFinishModified "+e);
	  }
  }

  /**
   * An output change only fires modified; the value is not written into timeSchedule here.
   */
  public void doOutputModified()
  {
	  if (loading) return;
	  fireModified(null);

  }


  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  boolean loading = false;

  /**
   * Bounds for the clamping in doStartModified and doFinishModified; load sets them.
   */
  BTime earliestStart, latestFinish;

  BWbFieldEditor start, finish;

  BStatusValueEd output;   

  BCBusTimeSchedule timeSchedule; 
  
  BFacets facets;
  
  private static final Logger LOGGER = Logger.getLogger("ClCbus.BCBusTimeScheduleEditor");

	BStatusValue prototype;

}
