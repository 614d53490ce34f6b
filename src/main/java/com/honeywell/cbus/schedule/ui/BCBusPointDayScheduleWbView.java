/*
 * Day-schedule component built from a time program view and a daily schedule, with three actions
 * to create, modify and delete control points. Each public method invokes its action, and the
 * framework routes that call to the matching do method. Those handlers have empty bodies, so
 * invoking an action changes nothing here.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusPointDaySchedule;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCBusPointDayScheduleWbView extends BCBusPointDaySchedule
{


  /**
   * Flag 16 is passed to newAction along with a fresh BCBusCreateControlPoint as the default
   * argument.
   */
  public static final Action createControlPoint = newAction(16, new BCBusCreateControlPoint(), null);

  public void createControlPoint(BCBusCreateControlPoint controlPoint)
  {
    invoke(createControlPoint,controlPoint,null);
  }

  public static final Action modifyControlPoint = newAction(16, new BCBusModifyControlPoint(), null);

  public void modifyControlPoint(BCBusModifyControlPoint controlPoint)
  {
    invoke(modifyControlPoint,controlPoint,null);
  }

  public static final Action deleteControlPoint = newAction(16, new BCBusDeleteControlPoint(), null);

  public void deleteControlPoint(BCBusDeleteControlPoint controlPoint)
  {
    invoke(deleteControlPoint,controlPoint,null);
  }
  /**
   * Get the symbol type.
   */
  @Override
  public Type getType() { return TYPE; }

  /**
   * Type for BCBusPointDayScheduleWbView.
   */
  public static final Type TYPE = Sys.loadType(BCBusPointDayScheduleWbView.class);




  /////////////////////////////////////////////////////////////////////////
  // Constructors, Variables and other Methods
  /////////////////////////////////////////////////////////////////////////


  /**
   * Public Default Constructor
   */
  public BCBusPointDayScheduleWbView()
  {

  }

  public BCBusPointDayScheduleWbView(BCBusTimeProgramView timeProgramViewObj, BCBusDailySchedule dailySchedule)
  {
    // With a daily schedule, the program is looked up for that schedule; with null, the view's
    // current program is used and null is passed on as the schedule.
    super(((dailySchedule != null) ? timeProgramViewObj.getTimeProgram(dailySchedule) : timeProgramViewObj.getTimeProgram()),dailySchedule);
  }

  /**
   * The framework calls this when createControlPoint is invoked; the body is empty.
   */
  public void doCreateControlPoint(BCBusCreateControlPoint controlPoint)
  {

  }
  public void doModifyControlPoint(BCBusModifyControlPoint controlPoint)
  {

  }
  public void doDeleteControlPoint(BCBusDeleteControlPoint controlPoint)
  {

  }
  
  

}
