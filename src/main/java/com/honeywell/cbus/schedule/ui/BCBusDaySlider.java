/*
 * Shows one point day schedule as a vertical strip where the 24 hours are split into `units` equal
 * steps and each time schedule is drawn as a coloured band. The bands are held in a doubly linked
 * list of Range objects, kept sorted by start unit and headed by `first`. `load` or `copy` fill
 * the list from a BCBusPointDaySchedule, and `doLayout` caches each unit's pixel row in `unitY`,
 * which all hit tests and painting read. A mouse press or drag picks or creates a range.
 * `startDrag` fixes the drag mode and the unit bounds, `handleDrag` writes the new start and
 * finish times back into the shared time schedules, and the release path records the modified
 * state on the schedule, the time program and the view. Context menu commands open dialogs or
 * delete switch points and today overrides, and the commands offered depend on `nTabPage`.
 */
package com.honeywell.cbus.schedule.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.enums.BCBusScheduleStatusEnum;
import com.honeywell.cbus.schedule.BCBusDailySchedule;
import com.honeywell.cbus.schedule.BCBusPointDaySchedule;
import com.honeywell.cbus.schedule.BCBusScheduleUsablePoint;
import com.honeywell.cbus.schedule.BCBusSwitchPoint;
import com.honeywell.cbus.schedule.BCBusTimeProgram;
import com.honeywell.cbus.schedule.BCBusTimeSchedule;
import com.honeywell.cbus.schedule.BCBusTodayOverrideScheduleEntry;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.schedule.ui.BAbstractScheduleWidget;
import com.tridium.ui.UiEnv;
import com.tridium.ui.theme.Theme;
import com.tridium.ui.theme.WidgetTheme;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.Graphics;
import javax.baja.naming.SlotPath;
import javax.baja.schedule.BAbstractSchedule;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.MouseCursor;
import javax.baja.ui.event.BKeyEvent;
import javax.baja.ui.event.BMouseEvent;

/**
 * Draws a time slider for a given point day schedule.
 * 
 *
 */
public class BCBusDaySlider extends BAbstractScheduleWidget
{
    /**
     * schDragged topic
     */
	public final static Topic schDragged = newTopic(0, null);

    /**
     * @param event schDragged topic
     */   
    public void fireSchDragged(BValue event)
    {
    	// Raised by handleDrag with a null event after every drag step that changes a range.
    	fire(schDragged, event, null);
    }
    
    /**
     * schRemoved topic
     */
	public final static Topic schRemoved = newTopic(0, null);

    /**
     * @param event schRemoved topic
     */   
    public void fireSchRemoved(BValue event)
    {
    	// Raised by remove with the removed range's time schedule as the event.
    	fire(schRemoved, event, null);
    }
    
    /**
     * schSelected topic
     */
	public final static Topic schSelected = newTopic(0, null);

    /**
     * @param event schSelected topic
     */   
    public void fireSchSelected(BValue event)
    {
    	// Raised by select with the slider itself as the event, and only when the selection
    	// changes to a non-null range.
    	fire(schSelected, event, null);
    }
    
	public Type getType()
	{
		return TYPE;
	}
	
	public final static Type TYPE = Sys.loadType(BCBusDaySlider.class);
	
	////////////////////////////////////////////////////////////////
	// Constants
	////////////////////////////////////////////////////////////////
	
	private final static int BOTTOM = 0;
	/**
	 * Drag modes chosen by startDrag: BOTTOM moves the finish unit, CENTER moves the whole range
	 * at a fixed length, and TOP moves the start unit.
	 */
	private final static int CENTER = 1;
	private final static int TOP = 2;

	/**
	 * Leaves timeProgramView, the editor and the schedule null, and add by units, popup and the
	 * mouse handlers dereference timeProgramView; those paths need the three-argument constructor
	 * followed by load.
	 */
	public BCBusDaySlider()
	{
	}

	/**
	 * Public constructor used when creating a Time Program View.
	 * @param timeProgram Time Program as selected by the user.
	 * @param c Provides access to the parent Day Editor.
	 * @param nTabPage Tab where the slider is being rendered.
	 */	
	public BCBusDaySlider(BCBusTimeProgram timeProgram, Clipboard c, int nTabPage)
	{
		// The Clipboard must be a BCBusDayEditor or this cast throws ClassCastException, and the
		// view reference is taken from that editor.
		this.cbusDayEditor = (BCBusDayEditor)c;
		this.timeProgramView = this.cbusDayEditor.timeProgramView;
		this.timeProgram = timeProgram;
		// With week false, paintBackground never draws the default value text for sliders built by
		// this constructor.
		this.week = false;
		this.nTabPage = nTabPage;
	}
	
	/**
	 * Updates the reference to the time program displayed by this slider. 
	 * @param timeProgram
	 */
	public void setTimeProgram(BCBusTimeProgram timeProgram)
	{
		this.timeProgram = timeProgram;
	}
	
	////////////////////////////////////////////////////////////////
	// Operations
	////////////////////////////////////////////////////////////////
	
	/**
	 * Inserts a range with absolute time 
	 * @param value
	 * @param start
	 * @param finish
	 * @return
	 */
	public Range add(Object value, BTime start, BTime finish)
	{
		// Takes absolute times, names the new child from its start time, and lets the
		// three-argument Range constructor derive the units from those times.
		BCBusTimeSchedule ts = new BCBusTimeSchedule();
		ts.setStart(start);
		ts.setFinish(finish);
		ts.setEffectiveValue((BStatusValue)((BStatusValue)value).newCopy(true));

		// The child slot name is built from the start time plus the point type and index, so two
		// schedules for the same point are told apart only by their start times.
		String strTimeVal = "sp_" + CBusUtil.encodeTimeToString(ts.getStart()) 
			+ "_" + CBusUtil.pointTypeToEscapedString(this.schedule.getPointType(), this.schedule.getPointIndex());
		this.schedule.add(ts, SlotPath.escape("TS_"+strTimeVal));
		this.schedule.lease();
		
		Range r = new Range(this, this.schedule, ts);
		// Links the range into the list in start order; without this it would be in the schedule
		// but never drawn or hit-tested.
		add(r);
		return r;
	}

	/**
	 * Inserts a range with time as 'units'
	 * @param value
	 * @param start
	 * @param finish
	 * @return
	 */
	public Range add(Object value, int start, int finish)
	{
		// The start unit is converted with isStart true and the finish with false, so unit 0 means
		// midnight as a start and end of day as a finish. With 48 units, start 2 and finish 3 give
		// 3600000 and 5400000 ms, that is 01:00 to 01:30.
		BCBusTimeSchedule ts = new BCBusTimeSchedule();
		ts.setStart(BTime.make(BRelTime.make(unitToMillis(start, true))));
		ts.setFinish(BTime.make(BRelTime.make(unitToMillis(finish, false))));
		ts.setEffectiveValue((BStatusValue)((BStatusValue)value).newCopy(true));

		// If the time program or the matching usable point is missing, the error is logged, yet
		// the time schedule is still added, just without optimization, digital value or unit text.
		BCBusScheduleUsablePoint usablePt = this.timeProgramView.getUsablePointByTypeAndIndex(this.timeProgram, this.schedule);
		if(this.timeProgram == null || usablePt == null) {
			CBusConsts.error("2. slider->add time program / usable point is null", 1);
		} else {
			ts.setOptimization(usablePt.getDefaultOptimizationValue());
			if(CBusUtil.isDigitalPntType(this.schedule.getPointType())) {
				// Stores the index of the state text that matches the effective value, ignoring
				// case. If nothing matches, the digital value is left untouched. The cast requires
				// the value to be a BStatusString.
				String[] states = CBusUtil.getStateTexts(usablePt.getPointUnitDigital());
				for (int i=0 ; i<states.length ; ++i) {
					if (states[i].equalsIgnoreCase(((BStatusString)ts.getEffectiveValue()).getValue())) {
						ts.setDigitalValue(i);
						break;
					}
				}
			} else {
				// The analog unit text is what valueText appends after the value when painting.
				ts.setAnalogText(usablePt.getPointUnitAnalog());
	}
			ts.lease();
		}

		BCBusPointDaySchedule dpSch = this.schedule;
		// Marks the schedule, the time program and the view modified as soon as a range is
		// created, before it is inserted.
		dpSch.setModifiedStatus(BCBusScheduleStatusEnum.modified);
		if (this.timeProgram != null) {
			this.timeProgram.setIsModified(true);
		}
		this.timeProgramView.setModified();
		ts.lease();
		
		String strTimeVal = "sp_" + CBusUtil.encodeTimeToString(ts.getStart()) 
			+ "_" + CBusUtil.pointTypeToEscapedString(this.schedule.getPointType(), this.schedule.getPointIndex());
		this.schedule.add(ts, SlotPath.escape("TS_"+strTimeVal));
		this.schedule.lease();
		
		// The five-argument Range keeps the caller's units as given instead of recomputing them
		// from the times, so no millisecond rounding can move the new range off the units the user
		// pointed at.
		Range r = new Range(this, this.schedule, ts, start, finish);
		add(r);
		return r;
	}
	
	/**
	 * Clears the whole slider i.e. all ranges are cleared from the screen
	 */
	public void clearDay()
	{
		// remove also deletes each range's time schedule from the schedule and marks the program
		// modified, so clearing is not only a display change. The loop ends when remove has
		// advanced `first` to null.
		while (this.first != null)
		{
			remove(this.first);
		}
	}
	
	/**
	 * Clears the slider and the local Point Day Schedule, then copies the
	 * TimeSchedules of the given Point Day Schedule into it.
	 * @param s Point Day Schedule
	 */	
	public void copy(BCBusPointDaySchedule s)
	{		
		clearDay();
		
		// Empties the local schedule entirely after the ranges are gone, so only the copies made
		// below remain.
		this.schedule.removeAll(null);

		BCBusTimeSchedule[] timeSchs = s.getTimeSchedulesInOrder();
		// Add a copy of each TimeSchedule into the local Point Day Schedule
		for (int i = 0; i < timeSchs.length; i++) {
			// Each entry is a deep copy, so later drags change only this slider's schedule and
			// never the source.
			BCBusTimeSchedule ts = (BCBusTimeSchedule) timeSchs[i].newCopy(true);
			String strTimeVal = "sp_" + CBusUtil.encodeTimeToString(ts.getStart()) 
				+ "_" + CBusUtil.pointTypeToEscapedString(this.schedule.getPointType(), this.schedule.getPointIndex());
			this.schedule.add(ts, SlotPath.escape("TS_"+strTimeVal));
			this.schedule.lease();
			
			// Units are recomputed from the copied times with the start/finish conventions of
			// millisToUnit.
			Range r = new Range(this, this.schedule, ts, millisToUnit(ts.getStart().getTimeOfDayMillis(), true),
					millisToUnit(ts.getFinish().getTimeOfDayMillis(), false));
			add(r);
		}
	}

	/**
	 * Sets the preferred size of the slider
	 */	
	public void computePreferredSize()
	{
		// The width fits twelve 'W' characters in the theme font, and the height is the view's
		// schedule group height less 180 pixels.
		double w = font.width(STR_SLIDER_WIDTH);
		double h = BCBusTimeProgramView.SCHEDULE_GP_HEIGHT-180;
		setPreferredSize(w, h);
	}
	
	/**
	 * De-selects the currently selected range on the slider
	 */	
	public void deselect()
	{
		// Clears the selection without firing schSelected.
		this.selected = null;
		repaint();
	}
	
	public void doLayout(BWidget[] kids)
	{
		try 
		{
			// Refreshes the facets from the root schedule's "facets" slot so that value text
			// follows any change made since load.
			if (this.schedule != null) {
				BAbstractSchedule rootSchedule = this.schedule.getRootSchedule();
				this.facets = (BFacets)rootSchedule.get("facets");				
			}			
			
			// The table is allocated once, sized from `units`, so `units` must not grow after the
			// first layout.
			if (this.unitY == null) {
				this.unitY = new int[this.units + 1];
			}
			double height = this.getHeight();

			// Example: a height of 480 with 48 units gives a step of 10, so unitY[i] is 10*i and
			// the last entry is 479, which keeps the bottom edge inside the widget.
			double step = height / this.units;
			
			for(int i=0; i < this.units; i++) {
				this.unitY[i] = (int)Math.round(i * step);
			}
			this.unitY[this.units] = (int)height - 1;

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
		}

	}

	/**
	 * @return Currently selected TimeSchedule
	 */
	public BCBusTimeSchedule getSelectedSchedule()
	{
		if (this.selected == null) {
			return null;
		}
		return this.selected.timeSchedule;
	}
	
	public String getUnitLabel(int unit)
	{
		// Uses finish semantics and shows only the hour. With 48 units, unit 3 maps to 5400000 ms,
		// that is 1:30, and the label is "1:00".
		long 	millis	= unitToMillis(unit, false);
		BTime	time	= BTime.make(BRelTime.make(millis));
		return String.valueOf(time.getHour() + ":00");
	}
	
	public boolean isFocusTraversable()
	{
		// Keyboard focus is offered only while at least one range exists.
		return this.first != null;
	}
	
	public void load(BCBusPointDaySchedule item, BStatusValue defaultValue)
	{		
		// Replaces the list without calling remove, so unlike clearDay nothing is deleted from the
		// old or the new schedule.
		this.schedule = item;
		this.defaultValue = defaultValue;

		this.first = null;
		this.dragging = null;
		this.selected = null;

		BAbstractSchedule rs = item.getRootSchedule();

		this.facets = (BFacets)rs.get("facets");
		
		// add the items in the schedule parameter into the ranges to be displayed on the slider
		BCBusTimeSchedule[] timeSchedules =  item.getTimeSchedulesInOrder();				
		
		if(timeSchedules == null || timeSchedules.length == 0) {
			
			CBusConsts.trace("No data points are defined for this schedule: Slider->Time Schedules are null", 1);

		} else {

			for (int i = 0; i < timeSchedules.length; i++) {

				BCBusTimeSchedule ts = timeSchedules[i];
				// The Range is built before the duration test. Entries whose finish is not later
				// than their start within the day stay in the schedule but are not shown. A finish
				// of 00:00 counts as end of day, so 22:00 to 00:00 gives 7200000 ms and is shown.
				Range r = new Range(this, this.schedule, ts, millisToUnit(ts.getStart().getTimeOfDayMillis(), true),
						millisToUnit(ts.getFinish().getTimeOfDayMillis(), false));
				
				BTime start  =  ts.getStart();
				BTime finish  =  ts.getFinish();
				long finishMillis = finish.getTimeOfDayMillis() == 0 ? 86400000L : finish.getTimeOfDayMillis();
				long tsdur = finishMillis - start.getTimeOfDayMillis();				
				if(tsdur > 0)
					add(r);
			}
			
		}
	}
	
	public void keyPressed(BKeyEvent event)
	{
		
		// Keys are ignored while the widget is disabled or read-only.
		if (!isEnabled() || isReadonly())
		{
			return;
		}
		
		switch (event.getKeyCode())
		{
			case 8:		// backspace
			case 127:	// delete
			{
				if (this.selected == null)
				{
					break;
				}
				// The switch point is deleted only when the confirm dialog returns 4, and the
				// event is consumed only in that case.
				if (BDialog.confirm(null, BCBusLexicon.DELETE_SWITCH_POINT,
						BCBusLexicon.DELETE_SWITCH_POINT_CONFIRM, 12) == 4)
				{
					event.consume();
					deleteSwitchPoint(this.selected);
				}
				break;
			}
			// Tab selects the first range when nothing is selected, or else the next one. On the
			// last range the event is not consumed, so focus traversal can move on.
			case 9:		// tab
			{
				if (this.selected == null)
				{
					if (this.first != null)
					{
						select(this.first);
						event.consume();
					}
					break;
				}
				if (this.selected.next != null)
				{
					select(this.selected.next);
					event.consume();
				}
			}
		}
	}
	
	/**
	 * A millis value of 0 maps to unit 0 for a start but to `units` (the bottom) for a finish, so
	 * a schedule ending at midnight reaches the end of the strip. The local variable actually
	 * holds milliseconds per unit, 1800000 for 48 units, and 45 minutes (2700000 ms) rounds from
	 * 1.5 to unit 2.
	 */
	public int millisToUnit(long millis, boolean upper)
	{
		if (millis == 0)
		{
			return upper ? 0 : this.units;
		}
		float unitsPerMilli = 86400000F / this.units;
		return Math.round(millis / unitsPerMilli);
	}

	public void mouseDragged(BMouseEvent event)
	{
		processMouseMotionEvent(event);
	}

	public void mouseEntered(BMouseEvent event)
	{
		processMouseEvent(event);
	}

	public void mouseExited(BMouseEvent event)
	{
		processMouseEvent(event);
	}
	
	public void mouseMoved(BMouseEvent event)
	{
		processMouseMotionEvent(event);
	}

	public void mousePressed(BMouseEvent event)
	{
		processMouseEvent(event);
	}

	public void mousePulsed(BMouseEvent event)
	{
		processMouseEvent(event);
	}
	
	public void mouseReleased(BMouseEvent event)
	{
		processMouseEvent(event);
		// Once per completed drag, fireModified runs after processMouseEvent has updated the
		// modified flags through setDragValueatEndTime.
		if (this.dragHappened)
		{
			this.dragHappened = false;
			fireModified(null);
		}
	}
	
	public void paint(Graphics g)
	{
		paintBackground(g);
		paintForeground(g);
	}
	
	/**
	 * Records the click row in pressedY and selects the range under the pointer before the menu is
	 * built, because the commands act on `selected`.
	 */
	public void popup(BMouseEvent ev)
	{
		if (isReadonly())
		{
			return;
		}
 
		BMenu menu = new BMenu();
		this.pressedY = ev.getY();
		Range rangeSelected = yToRange(this.pressedY);

		if (rangeSelected != null)
		{
			if (!rangeSelected.equals(this.selected))
			{
				select(rangeSelected);
			}
			
			menu.add(null, new CmdConfigureDisplay());				
			// On the overview tab the menu offers today override commands, and editing or deleting
			// one is offered only when isTodayOverride matches this point. Other tabs offer switch
			// point editing instead.
			if (nTabPage == BCBusTimeProgramView.OVERVIEW) {
				
				menu.add(null, new CmdCreateTodayOverride());
				if(isTodayOverride(rangeSelected)) {
					menu.add(null, new CmdDeleteTodayOverride());
					menu.add(null, new CmdEditTodayOverride());
				}				
			} else {
				menu.add(null, new CmdDeleteSwitchPoint());
				menu.add(null, new CmdEditSwitchPoints());
			}			

		}
		else
		{	
			menu.add(null, new CmdConfigureDisplay());				
			if (nTabPage == BCBusTimeProgramView.OVERVIEW) {
				menu.add(null, new CmdCreateTodayOverride());
			} else {
				menu.add(null, new CmdEditSwitchPoints());
			}	
		}
		
		// With no usable points, or none that matches this schedule's point type and index, the
		// method returns and no menu opens.
		BCBusScheduleUsablePoint[] usablePts = this.timeProgramView.getUsablePoints(this.timeProgram);
		if(usablePts == null || usablePts.length == 0) {
			return;
		}
		BCBusScheduleUsablePoint usablePt = this.timeProgramView.getUsablePointByTypeAndIndex(this.timeProgram, this.schedule);
		if(usablePt == null) {
			return;
		}
		BCBusPointDaySchedule bSch = this.schedule;
		
		// On the weekly tab, a point day schedule with no daily schedule gets a menu with only the
		// configure display command.
		if (nTabPage == BCBusTimeProgramView.WEEKLY) {
			BCBusDailySchedule dayOfWeek = bSch.getDailySchedule();		
				if (dayOfWeek == null)
				{
					menu = new BMenu();
					menu.add(null, new CmdConfigureDisplay());				
				}
		}			
		menu.open(this, ev.getX(), ev.getY());
	}
	/**
	 * The popup trigger is handled before any other check, so the context menu also works on the
	 * overview tab, which otherwise ignores mouse input.
	 */
	private final void processMouseEvent(BMouseEvent ev)
	{
		if(ev.isPopupTrigger())
		{
			popup(ev);
			return;
		}
		
		if (nTabPage == BCBusTimeProgramView.OVERVIEW) {
			return;
		}

		// On the weekly tab, editing is only possible for a schedule that has a matching usable
		// point.
		if (nTabPage == BCBusTimeProgramView.WEEKLY) {		
			BCBusScheduleUsablePoint usablePt = this.timeProgramView.getUsablePointByTypeAndIndex(this.timeProgram, this.schedule);
			if(usablePt == null) {
				return;
			}
		}			
		
		switch (ev.getId())
		{
			case 501:	// mouse pressed
			{
				this.pressedY = ev.getY();
				// Active mode select or create switch, depending on hit
				if (ev.getClickCount() == 2 && yToRange(this.pressedY) != null) {
					CmdEditSwitchPoint cmd = new CmdEditSwitchPoint();
					cmd.doInvoke();
				}			
					
				if (ev.isButton1Down())
				{
					// Only a button-1 press starts dragging an existing range.
					this.dragging = yToRange(this.pressedY);
				}
				if (this.dragging == null)
				{
					// An empty spot gets a new one-unit range only without a mouse environment,
					// when button 1 is down. With a mouse, creation is left to the drag handler.
					// Example: unit 47 gives unit2 48 and a range is created, while at unit 48
					// unit2 equals unit and nothing happens.
					if (UiEnv.get().hasMouse() || !ev.isButton1Down())
					{
						return;
					}
					int unit = yToUnit(this.pressedY);
					int unit2 = Math.min(this.units, unit+1);
					if (unit == unit2)
					{
						return;
					}
					// Gives up when the row of the next unit already lies inside a range, so the
					// new range cannot overlap it.
					if (yToRange(unitToY(unit+1)) != null)
					{
						return;
					}
					this.dragging = add(newEffectiveValue(), unit, unit2);

				}
				select(this.dragging);
				
				if (!isEnabled() || isReadonly())
				{
					this.dragging = null;
					return;
				}
				
				// startDrag chooses the drag mode and unit bounds from where the press landed
				// within the range.
				startDrag(this.pressedY, false);
				requestFocus();
				break;
			}
			case 502:	// mouse released
			{
				if (!isEnabled() || isReadonly())
				{
					return;
				}
				// Active mode drag
				if(this.dragHappened) {

					// Only a release that follows at least one handleDrag step updates the
					// modified flags.
					setDragValueatEndTime();					
				}

				this.dragging = null;

				// The cursor is refreshed because the range under the pointer may have moved.
				checkCursor(ev.getY());
				break;
			}
			case 504:	// mouse entered
			{
				if (!isEnabled() || isReadonly())
				{
					return;
				}
				if (this.dragging == null)
				{
					checkCursor(ev.getY());
				}
				break;
			}
			case 505:	// mouse exited
			{
				if (!isEnabled() || isReadonly())
				{
					return;
				}
				if (this.dragging == null)
				{
					setMouseCursor(MouseCursor.normal);
				}
				break;
			}
		}
	}

 
/////////////////////////////Drag Value Start//////////////////////////	
	
private final void setDragValueatEndTime() {
	
	// After a drag, checks both neighbours of the dragged range. A neighbour counts as changed
	// when its start or finish differs from its old start or finish. If it touches the dragged
	// range, it counts only when the value text or the optimization also differs.
	if(this.dragging != null) {
		BCBusTimeSchedule currentTs = this.dragging.timeSchedule;
		// Starts from the program's current flag, so the neighbour checks can only raise it to
		// true, never clear it.
		boolean isModified = timeProgram.getIsModified();
		if(currentTs != null) {						


			currentTs.lease();

			// Check if Next TS
			Range nextRange = this.dragging.next;

			if(nextRange != null) {

				BCBusTimeSchedule nextTs = nextRange.timeSchedule;

				if (nextTs != null) {

					nextTs.lease();

					// A neighbour that touches the dragged range with an equal value and equal
					// optimization is not counted here, even if it moved.
					if(currentTs.getFinish().compareTo(nextTs.getStart()) == 0) {		
						String valueCurrent = ((BStatusString)currentTs.getEffectiveValue()).getValue();
						String valueNext = ((BStatusString)nextTs.getEffectiveValue()).getValue();
						if(!valueCurrent.equalsIgnoreCase(valueNext) || currentTs.getOptimization() != nextTs.getOptimization()) {							
							if ((nextTs.getOldStart().compareTo(nextTs.getStart()) != 0) || (nextTs.getOldFinish().compareTo(nextTs.getFinish()) != 0)) {
								this.schedule.setModifiedStatus(BCBusScheduleStatusEnum.modified);	
								nextTs.lease();
								isModified = true;
							} 

						}

					} else {


						if ((nextTs.getOldStart().compareTo(nextTs.getStart()) != 0) || (nextTs.getOldFinish().compareTo(nextTs.getFinish()) != 0)) {							
							this.schedule.setModifiedStatus(BCBusScheduleStatusEnum.modified);							
							nextTs.lease();	
							isModified = true;
						} 
						
					}		
				}
			}

			Range previousRange = this.dragging.prev;

			if(previousRange != null) {

				BCBusTimeSchedule previousTs = previousRange.timeSchedule;
				
				if (previousTs != null) {

					previousTs.lease();

					if(currentTs.getStart().compareTo(previousTs.getFinish()) == 0) {		
						String valueCurrent = ((BStatusString)currentTs.getEffectiveValue()).getValue();
						String value1 = ((BStatusString)previousTs.getEffectiveValue()).getValue();
						if(!valueCurrent.equalsIgnoreCase(value1) || currentTs.getOptimization() != previousTs.getOptimization()) {							
							if ((previousTs.getOldStart().compareTo(previousTs.getStart()) != 0) || (previousTs.getOldFinish().compareTo(previousTs.getFinish()) != 0)) {
								this.schedule.setModifiedStatus(BCBusScheduleStatusEnum.modified);
								previousTs.lease();	
								isModified = true;
							} 
						}
					} else {
						if ((previousTs.getOldStart().compareTo(previousTs.getStart()) != 0) || (previousTs.getOldFinish().compareTo(previousTs.getFinish()) != 0)) {						
							this.schedule.setModifiedStatus(BCBusScheduleStatusEnum.modified);
							previousTs.lease();
							isModified = true;
						} 
					}	
				}
			}						
		} else {
			CBusConsts.error("Slider->setDragValueatEndTime -> currentTs is null", 1);
		}		
		// The schedule is marked modified on every drag end, whatever the neighbour checks found;
		// only the program flag and the view depend on them.
		this.schedule.setModifiedStatus(BCBusScheduleStatusEnum.modified);
		this.timeProgram.setIsModified(isModified);
		if (this.timeProgram.getIsModified()) {
			this.timeProgramView.setModified();
		}
	} else {
		CBusConsts.error("Slider->setDragValueatEndTime -> dragging is null", 1);
	}
}	 

	/////////////////////////////Drag Value End//////////////////////////		

	private final void processMouseMotionEvent(BMouseEvent ev)
	{
		// Disabled, read-only and overview-tab sliders ignore mouse motion entirely.
		if (!isEnabled() || isReadonly())
		{
			return;
		}
		
		if (nTabPage == BCBusTimeProgramView.OVERVIEW) {
			return;
		}
		
		if (nTabPage == BCBusTimeProgramView.WEEKLY) {

			BCBusScheduleUsablePoint usablePt;

			usablePt = this.timeProgramView.getUsablePointByTypeAndIndex(this.timeProgram, this.schedule);

			if(usablePt != null) {

				BCBusPointDaySchedule bSch = this.schedule;

				if(bSch != null && bSch.getParent() == null) {
				}
			}					
		}		
		
		switch (ev.getId())
		{
			case 506:	// mouse dragged
			{
				// Dragging acts only while button 1 is held.
				if (!ev.isButton1Down())
				{
					return;
				}
				double newY = ev.getY();
				// An existing drag continues. Otherwise, a downward move of at least 1 pixel from
				// the press draws a new range from the press unit to the current unit and starts a
				// bottom-edge drag. For example, pressedY 100 and y 101 start a range, while
				// moving upwards never does.
				if (this.dragging != null)
				{
					handleDrag(newY);
				}
				else if (newY - this.pressedY >= 1)
				{
					this.dragging = add(newEffectiveValue(), yToUnit(this.pressedY), yToUnit(newY));
					select(this.dragging);
					startDrag(newY, true);
				}
				break;
			}
			case 503:	// mouse moved
			{
				checkCursor(ev.getY());
				break;
			}
		}
	}

	/**
	 * Expects a range that is linked into this list. A range other than the first must have a
	 * prev, whose next pointer is updated.
	 */
	public void remove(Range range)
	{
		if (range.equals(this.first))
		{
			if ((this.first = range.next) != null)
			{
				this.first.prev = null;
			}
		}
		else
		{
			if ((range.prev.next = range.next) != null)
			{
				range.next.prev = range.prev;
	}
		}
		if (range.equals(this.selected))
		{
			this.selected = null;
		}
		
		// Deletes the child both by its name and from the schedule's list of names, then fires
		// schRemoved and marks the view and the program modified.
		this.schedule.remove(range.timeSchedule.getTsName());
		this.schedule.removeTimeSchedulesName(range.timeSchedule.getTsName());

		fireSchRemoved(range.timeSchedule);	
		
		// Mark Schedule as modified
		timeProgramView.setModified();
		timeProgram.setIsModified(true);		
		
	}

	/**
	 * Selects the specified range on the slider
	 * @param r
	 */
	public final void select(Range r)
	{
		// Re-selecting the current range, or clearing an empty selection, does nothing, so no
		// repaint or event happens.
		if ((this.selected == null && r == null) || (this.selected != null && this.selected.equals(r)))
		{
			return;
		}
		this.selected = r;
		repaint();
		if (r != null)
		{
			fireSchSelected(this);
		}
	}

	/**
	 * @return Time from which the currently selected TimeSchedule can start
	 */
	public final BTime selectedEarliestStart()
	{
		// if the selected range is the first then the earliest start is MN=00:00 or 12:00AM
		// otherwise then the earliest start is the finish time of the previous TimeSchedule 
		if (this.selected.prev == null) {
			// Requires a selection; both bound methods dereference `selected` without a null
			// check.
			return BTime.make(0,0,0,0);
		}
		return this.selected.prev.timeSchedule.getFinish();
	}
	
	/**
	 * @return Time which is the latest finish time of any TimeSchedule before the currently selected TimeSchedule
	 */
	public final BTime selectedLatestFinish()
	{
		// if the selected range is the last then the latest Finish is MN=00:00 or 12:00AM
		// otherwise then the latest Finish is the Start time of the next TimeSchedule
		if (this.selected.next == null) {
			return BTime.make(0,0,0,0);
		}
		return this.selected.next.timeSchedule.getStart();
	}
	
	/**
	 * Unit 0 maps to 0 as a start and to 86400000 as a finish. Other units are multiplied by the
	 * milliseconds per unit and truncated, so with 48 units, unit 47 gives 84600000 (23:30) and
	 * unit 48 gives 86400000 under either flag.
	 */
	public long unitToMillis(int unit, boolean isStart)
	{
		if (unit == 0)
		{
			return isStart ? 0L : 86400000L;
		}

		float unitsPerMilli = 86400000F / this.units;
		return (long)(unitsPerMilli * unit);
	}
	
	public final int unitToY(int unit)
	{

		// Before the first layout every unit maps to row 0. Units above `units` are clamped, but a
		// negative unit would index outside the table.
		if(this.unitY == null) {
			return 0;
		}
		unit = Math.min(unit, this.units);
		return this.unitY[unit];
	}
	
	/**
	 * Rescales a unit onto a different unit count rather than to pixels. With 24 target units and
	 * 48 slider units the step is 0.5, so unit 10 becomes 5.
	 */
	public final int unitToY(int unit, int units)
	{
		float step = (float)units / this.units;

		return Math.round(unit * step);
	}	
	
	/**
	 * Recomputes the selected range's units from its time schedule, for when the times were
	 * changed elsewhere, then marks its point day schedule modified.
	 */
	public void updateSelectedSchedule()
	{
		if (this.selected != null)
		{
			this.selected.updateUnits();
			this.selected.pointDaySchedule.setModifiedStatus(BCBusScheduleStatusEnum.modified);
		}
		repaint();
	}
	
	public final Range yToRange(double y)
	{
		for (Range scan = this.first; scan != null; scan = scan.next)
		{
			double scanY = scan.startY();
			double scanHeight = scan.finishY();
			scanY = scan.startY();
			scanHeight = scan.finishY();
			// The hit span runs from startY to finishY + 1 inclusive. With a start of 100 and a
			// finish of 120, y from 100 to 121 matches, and since the scan is in start order, a
			// shared boundary row belongs to the earlier range.
			scanHeight = scanHeight - scanY + 1;
			if (y >= scanY && y <= scanY + scanHeight)
			{
				return scan;
			}
		}
		return null;
	}
	
	/**
	 * Scales y to a fraction of the height, rounds it and clamps it to at most `units`; there is
	 * no lower clamp. With a height of 480 and 48 units, y 244 gives 24.4, which rounds to unit
	 * 24.
	 */
	public final int yToUnit(double y)
	{
		y /= getHeight();
		y *= this.units;
		
		return (int)Math.min(Math.round(y), this.units);
	}
	
	//////////////////////////////////////////////////////////////////
	// Paint
	//////////////////////////////////////////////////////////////////
	
	protected void paintBackground(Graphics g)
	{
		double w = getWidth();
		double h = getHeight();
		// Read-only or disabled sliders use a light grey background.
		if (isReadonly() || !isEnabled()) {
			g.setBrush(clrRoBg);
		} else {
			g.setBrush(clrBg);
		}
		g.fillRect(0.0, 0.0, w, h);
		// Grid lines are drawn at each unit listed in unitLines, which with 48 units is every
		// three hours.
		if (this.unitLines != null)
		{
			g.setBrush(clrFg);
			for (int i = this.unitLines.length - 1; i >= 0; --i)
			{
				double y = unitToY(this.unitLines[i]);
				g.strokeLine(0, y, w, y);
			}
		}
		if (this.defaultValue != null)
		{
			g.setFont(font);
			g.setBrush(clrFg);
			// The default value text is drawn only for sliders whose `week` flag is set.
			if (this.week) {
				g.drawString(valueText(this.defaultValue), 2, 2 + fontOffset);
		}
		}		
	}
	
	protected void paintForeground(Graphics g)
	{
		g.setFont(font);
		double w = getWidth();
		double rangeStart = 0;
		double rangeFinish = 0;
		double rangeHeight = 0;
		double rangeEnd = 0;

		// Each range is clipped to its own band so its text lines cannot spill into neighbours.
		// The colour precedence is today override red, then blue, then orange, then yellow.
		for (Range range = this.first; range != null; range = range.next)
		{
			rangeStart = range.startY();
			rangeFinish = range.finishY();
			rangeHeight = rangeFinish - rangeStart + 1;
			// Item to be displayed for the TS
			BCBusTimeSchedule ts = range.timeSchedule;
			// Duration in whole minutes, for example 08:00 to 08:20 gives 20, which is compared
			// below against minTimeRange (30).
			int min = (int)(((ts.getFinish().getTimeOfDayMillis() - ts.getStart().getTimeOfDayMillis())/1000)/60);
			g.push();
			g.clip(0.0, rangeStart, w, rangeHeight);

			if (isTodayOverride(range)) {
				g.setBrush(clrSPRed);
			} else if (isSwitchPointLessThanUnocc(range)) {
				g.setBrush(clrSPBlue);
				
			} else if (isSwitchPointGreaterThanOcc(range)) {
				g.setBrush(clrSPOrange);
				
			} else {
				g.setBrush(clrSPYellow);
			}

			g.fillRect(0.0, rangeStart, w, rangeHeight);

			rangeEnd = rangeStart + rangeHeight - 1;

			// Ranges under 30 minutes get red edges and one text line of "time / value". When the
			// band is under 3 pixels tall, the lower line is drawn 3 pixels below the start so
			// that it stays visible.
			if(min < minTimeRange) {
				g.setBrush(BColor.red);	

				BFont saveFont = g.getFont();
				g.setFont(BFont.make(g.getFont(), 1));
								
				g.strokeLine(0.0, rangeStart, w, rangeStart);
				g.strokeLine(0, rangeHeight < 3 ? rangeStart + 3 : rangeEnd, w, rangeHeight < 3 ? rangeStart + 3 : rangeEnd);
				
				g.setFont(saveFont);
				g.setBrush(BColor.black);

				String rangeTime = rangeTime(range);
				String rangeText = rangeText(range);

				g.drawString(rangeTime + " / " +rangeText, 2, rangeStart + fontOffset);				

			} else {

				boolean isMinHeight = false;

				// The top edge turns red when the previous range lasts under 29 minutes and ends
				// on exactly this range's start row.
				if(range.prev != null) {						
					double pheight = range.prev.finishY();						
					int prmin = (int)(((range.prev.timeSchedule.getFinish().getTimeOfDayMillis() - range.prev.timeSchedule.getStart().getTimeOfDayMillis())/1000)/60);					
					if(prmin < 29 && rangeStart == pheight) {
						isMinHeight = true;
					}	
				}

				// A range of exactly 30 minutes puts time and value on one line, and longer ranges
				// get them on two lines.
				if(min == minTimeRange) {

					BColor topLineColor = isMinHeight ? BColor.red : BColor.black;
					g.setBrush(topLineColor);
					g.strokeLine(0.0, rangeStart, w, rangeStart);
					g.setBrush(BColor.black);
					g.strokeLine(0.0, rangeEnd, w, rangeEnd);

					String rangeTime = rangeTime(range);
					String rangeText = rangeText(range);

					g.drawString(rangeTime + " / " +rangeText, 2, rangeStart + fontOffset);
				} else {

					BColor topLineColor = isMinHeight ? BColor.red : BColor.black;
					g.setBrush(topLineColor);
					g.strokeLine(0.0, rangeStart, w, rangeStart);
					g.setBrush(BColor.black);
					g.strokeLine(0.0, rangeEnd, w, rangeEnd);

					String rangeTime = rangeTime(range);
					if (rangeTime != null) {
						g.drawString(rangeTime, 2, rangeStart + fontOffset);
					}
					String rangeText = rangeText(range);
					if (rangeText != null) {
						g.drawString(rangeText, 2, rangeStart + (fontOffset*2));
					}
				}
			}				

			String strOpt = "";
			if(range.timeSchedule.getOptimization()) {
				strOpt = BCBusLexicon.ON;
			} else {
				strOpt = BCBusLexicon.OFF;
			}
			// The third text line shows the optimization flag and is cut off by the clip on bands
			// too short to hold it.
			g.drawString("(Optimized=" + strOpt+')', 2, rangeStart + (fontOffset*3));
			// Restores the clip and graphics state pushed for this range before the next band is
			// painted.
			g.pop();

		}

	}	
	
	//////////////////////////////////////////////////////////////////
	// Private
	//////////////////////////////////////////////////////////////////
	
	private final boolean isSwitchPointLessThanUnocc(Range range) {

		boolean isLessThan = false;
		float value = 0;
		BStatusValue sv;

		try {

			BCBusTimeSchedule timeSchedule = range.timeSchedule;

			timeSchedule.lease();

			BCBusPointDaySchedule pointDaySchedule = (BCBusPointDaySchedule)timeSchedule.getParent();

			if (timeProgram != null && pointDaySchedule != null) {
				BCBusScheduleUsablePoint usablePt = this.timeProgramView.getUsablePointByTypeAndIndex(this.timeProgram, pointDaySchedule);
				if (usablePt != null) {
					if(CBusUtil.isDigitalPntType(pointDaySchedule.getPointType())) {
						value = timeSchedule.getDigitalValue();				
						isLessThan = value <= usablePt.getDefaultUnoccupiedValue();
					} else {
						sv = (BStatusString)timeSchedule.getEffectiveValue();				
						value = Float.parseFloat(((BStatusString)sv).getValue());
						CBusConsts.trace("isSwitchPointLessThanUnocc::" + value + "PointEntry unOcc::" + usablePt.getDefaultUnoccupiedValue(), 1);
						isLessThan = (value <= usablePt.getDefaultUnoccupiedValue());				
					}
				}
			}
		} catch (Exception ex) {
			CBusConsts.trace("isSwitchPointLessThanUnocc: Exception = " + ex.getMessage(), 1);
			LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
		}
		CBusConsts.trace("isSwitchPointLessThanUnocc: " + isLessThan, 1);
		return isLessThan;
	}

	private final boolean isSwitchPointGreaterThanOcc(Range range) {

		boolean isGreaterThan = false;
		float value = 0;
		BStatusValue sv;
		BCBusPointDaySchedule pointDaySchedule;
		
		// Digital points compare the stored state index and analog points parse the effective
		// value text as a float. Non-numeric text throws, the outer handler catches it, and the
		// result stays false.
		try {

			
				BCBusTimeSchedule timeSchedule = range.timeSchedule;

				timeSchedule.lease();

				pointDaySchedule = (BCBusPointDaySchedule)timeSchedule.getParent();

				BCBusScheduleUsablePoint usablePt = this.timeProgramView.getUsablePointByTypeAndIndex(this.timeProgram, pointDaySchedule);

				if (usablePt != null) {
					if(CBusUtil.isDigitalPntType(pointDaySchedule.getPointType())) {
						try {
							value = timeSchedule.getDigitalValue();
							isGreaterThan = value > usablePt.getDefaultOccupiedValue();
						} catch (Exception ex) {
							CBusConsts.trace("isSwitchPointGreaterThanOcc: Exception = " + ex.getMessage(), 1);
							LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
						}
					} else {
						sv = (BStatusString)timeSchedule.getEffectiveValue();						
						value = Float.parseFloat(((BStatusString)sv).getValue());					
						try {
							CBusConsts.trace("isSwitchPointGreaterThanOcc: effectiveValue = " + value, 1);
							CBusConsts.trace("isSwitchPointGreaterThanOcc: PointEntry Occ = " + usablePt.getDefaultOccupiedValue(), 1);
							isGreaterThan = value > usablePt.getDefaultOccupiedValue();
						} catch (Exception ex) {
							CBusConsts.trace("isSwitchPointGreaterThanOcc: Exception = " + ex.getMessage(), 1);
							LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
						}					
					}
				}

			
		} catch (Exception ex) {
			
			CBusConsts.trace("isSwitchPointGreaterThanOcc: Exception = " + ex.getMessage(), 1);
			LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
			
		}
		CBusConsts.trace("isSwitchPointGreaterThanOcc: " + isGreaterThan, 1);
		return isGreaterThan;
	}	
	
	private final boolean isTodayOverride(Range range)
	{
		boolean isTDOverride = false;
		
		// Overrides are only marked on the overview tab.
		if (nTabPage != BCBusTimeProgramView.OVERVIEW) 
		{
			return isTDOverride;
		} 
		
		// Today override range
		if (this.timeProgram != null)
		{		
			// The date comes from the overview tab's date text field, not from the clock.
			BAbsTime st =  CBusUtil.readStringAsTime(this.timeProgramView.txtDateOverview.getText().trim());

			// An override matches on its date and on point type and index only. The range's own
			// times are never compared, so every range of a matching point reports true.
			BCBusTodayOverrideScheduleEntry[] tdo = (BCBusTodayOverrideScheduleEntry[])this.timeProgram.getTodayOverrides().getChildren(BCBusTodayOverrideScheduleEntry.class);

			if(tdo != null && tdo.length > 0) {

				BTime st1 = null;

				for(int k=0; k < tdo.length; k++) {

					BCBusTodayOverrideScheduleEntry tdp = tdo[k];
					st1  =  tdp.getStartTime();

					// End time must be more than 2 minutes after the start time
					if (!tdp.getEndTime().isAfter(st1.add(BRelTime.makeMinutes(2)))) 
					{
						continue;
					} 
					// The Year
					if (st.getYear() != tdp.getActiveStartDate().getYear()) {
						continue;
					}
					// The day
					if (st.getDayOfYear() != tdp.getActiveStartDate().getDayOfYear()) {
						continue;
					}
					// Point Type
					if (this.schedule.getPointType() != tdp.getPointType()) {
						continue;
					}
					if (this.schedule.getPointIndex() != tdp.getPointIndex()) {
						continue;
					}

					isTDOverride = true;
					return isTDOverride;
				}
			}
		}		

		return isTDOverride;
		
	}
	
	/**
	 * Inserts after the last range whose start unit is not greater than this one, which keeps the
	 * list sorted by start. A new range with the same start as an existing one goes after it.
	 */
	private final void add(Range r)
	{
		Range pred = predecessor(r.start);
		if (pred == null)
		{
			if ((r.next = this.first) != null)
			{
				this.first.prev = r;
			}
			this.first = r;
		}
		else
		{
			if ((r.next = pred.next) != null)
			{
				r.next.prev = r;
			}
			r.prev = pred;
			pred.next = r;
		}		
	}
  
	/**
	 * The top and bottom RANGE_BORDER (4) pixels of a band show resize cursors and the inside
	 * shows an open hand. For a band from 100 to 140, y 103 gives nResize, 138 gives sResize and
	 * 120 gives openHand. Because the top test comes first, it wins on bands under 8 pixels tall.
	 */
	private final void checkCursor(double y)
	{
		if (!isEnabled() || isReadonly())
		{
			return;
		}
		Range r = yToRange(y);
		if (r == null)
		{
			setMouseCursor(MouseCursor.normal);
		}
		else if (y <= r.startY() + RANGE_BORDER)
		{
			setMouseCursor(MouseCursor.nResize);
		}
		else if (y >= r.finishY() - RANGE_BORDER)
		{
			setMouseCursor(MouseCursor.sResize);
		}
		else if (y > r.startY() && y < r.finishY())
		{
			setMouseCursor(MouseCursor.openHand);
		}
		else
		{
			setMouseCursor(MouseCursor.normal);
		}
	}
	
	private final void handleDrag(double y)
	{
		boolean repaint = false;
		
		switch (this.dragType)
		{
			case BOTTOM:
			{
				int u = yToUnit(y);
				// Clamps the unit to the bounds that startDrag fixed for this drag.
				u = u < this.minU ? this.minU : (u > this.maxU ? this.maxU : u);
				// A finish dragged past the next range's start pushes that start along, so the two
				// ranges never overlap.
				if (this.dragging.next != null && u > this.dragging.next.start)
				{
					this.dragging.next.start = u;
					this.dragging.next.updateStartTime();
					
					BCBusTimeSchedule ts = (BCBusTimeSchedule)this.schedule.get(this.dragging.next.timeSchedule.getTsName());
					ts.setStart(BTime.make(BRelTime.make(unitToMillis(this.dragging.next.start, false))));
				}
				repaint = u != this.dragging.finish;
				// An unchanged finish returns early, so no schDragged event fires and dragHappened
				// is not set.
				if (this.dragging.finish == u)
				{
					return;
				}
				this.dragging.finish = u;
				this.dragging.updateFinishTime();
				break;
			}
			case CENTER:
			{
				// Keeps the range length and subtracts the grab offset so the range moves with the
				// grab point. Example: a range from 10 to 14 with y minus the offset at unit 12
				// becomes 12 to 16, and a next range starting at 15 is pushed to start at 16.
				int len = this.dragging.finish - this.dragging.start;
				y = y - this.pressedOffset;
				int u = yToUnit(y);
				u = u < this.minU ? this.minU : (u > this.maxU ? this.maxU : u);
				if (this.dragging.prev != null && u < this.dragging.prev.finish)
				{
					this.dragging.prev.finish = u;
					this.dragging.prev.updateFinishTime();
					
					BCBusTimeSchedule ts = (BCBusTimeSchedule)this.schedule.get(this.dragging.prev.timeSchedule.getTsName());
					ts.setFinish(BTime.make(BRelTime.make(unitToMillis(this.dragging.prev.finish, false))));
				}
				if (this.dragging.next != null && u + len > this.dragging.next.start)
				{
					this.dragging.next.start = u + len;
					this.dragging.next.updateStartTime();
					
					BCBusTimeSchedule ts = (BCBusTimeSchedule)this.schedule.get(this.dragging.next.timeSchedule.getTsName());
					ts.setStart(BTime.make(BRelTime.make(unitToMillis(this.dragging.next.start, false))));
				}		
				repaint = u != this.dragging.start;
				if (this.dragging.start == u && this.dragging.finish == u + len)
				{
					return;
				}
				this.dragging.start = u;
				this.dragging.finish = u + len;
				this.dragging.updateStartTime();
				this.dragging.updateFinishTime();
				break;
			}
			case TOP:
			{
				int u = yToUnit(y);
				u = u < this.minU ? this.minU : (u > this.maxU ? this.maxU : u);
				if (this.dragging.prev != null && u < this.dragging.prev.finish)
				{
					this.dragging.prev.finish = u;
					this.dragging.prev.updateFinishTime();
					
					BCBusTimeSchedule ts = (BCBusTimeSchedule)this.schedule.get(this.dragging.prev.timeSchedule.getTsName());
					ts.setFinish(BTime.make(BRelTime.make(unitToMillis(this.dragging.prev.finish, false))));
				}
				repaint = u != this.dragging.start;
				if (this.dragging.start == u)
				{
					return;
				}
				this.dragging.start = u;
				this.dragging.updateStartTime();
				break;
			}
		}
		if (repaint)
		{
			repaint();
		}
		// Consumed by mouseReleased, which fires one modified event per drag.
		this.dragHappened = true;
		
		fireSchDragged(null);
		
	}
	
	private final BStatusValue newEffectiveValue()
	{
		if (this.timeProgram != null)
		{
			// Uses the first usable point whose point type and index match this schedule, or
			// returns null when there is none.
			BCBusScheduleUsablePoint[] usablePts = this.timeProgramView.getUsablePoints(this.timeProgram);

			for (int j = 0; j < usablePts.length; j++) {
				BCBusScheduleUsablePoint ptEntry = usablePts[j];

				// Matches the entry
				if (ptEntry.getPointIndex() != this.schedule.getPointIndex()
						|| ptEntry.getPointType() != this.schedule.getPointType()) {
					continue;
				}
			
				BCBusPointDaySchedule ds = this.schedule;
				// The time is taken from the last press row with finish semantics, so a press at
				// the very top maps to end of day.
				BTime t = BTime.make(BRelTime.make(unitToMillis(yToUnit(this.pressedY), false)));
			
				// Also replaces defaultValue, which the next call to getCurrentValueFromOccUnOcc
				// then reads as its fallback.
				this.defaultValue = new BStatusString(getCurrentValueFromOccUnOcc(ds, t));
				return this.defaultValue;
			}
		}
		return null;
	}
	
	/**
	 * Returns the default value text unless a time schedule covering t holds the point's
	 * unoccupied value; in that case it returns the occupied value as text. Covering means a start
	 * equal to t, or a start before t with a finish at or after t. Example: 08:00 to 12:00 holding
	 * the unoccupied value, with t at 09:00, yields the occupied value.
	 */
	public String getCurrentValueFromOccUnOcc(BCBusPointDaySchedule ds, BTime t) {

		String value = "";

		// With no default value the result is an empty string.
		if(this.defaultValue == null) {
			return value;
		}
		value = ((BStatusString)this.defaultValue).getValue();

		if(ds == null) {
			return value;
		}

		BCBusScheduleUsablePoint usablePt = this.timeProgramView.getUsablePointByTypeAndIndex(this.timeProgram, ds);
		if(usablePt == null) {
			return value;
		}

		BCBusTimeSchedule[] tsArray =  ds.getTimeSchedulesInOrder();
		for (int i = 0; i < tsArray.length; i++) {        
			if(tsArray[i] != null) {	
				if ((tsArray[i].getStart().getTimeOfDayMillis() == t.getTimeOfDayMillis()) || (tsArray[i].getStart().isBefore(t) 
						&& ((tsArray[i].getFinish().isAfter(t))
						|| (tsArray[i].getFinish().getTimeOfDayMillis() == t.getTimeOfDayMillis())))) {

					if(CBusUtil.isDigitalPntType(ds.getPointType())) {
						if(tsArray[i].getDigitalValue() == (int)usablePt.getDefaultUnoccupiedValue()) {
							value = usablePt.getDefaultOccupiedValue() + "";
							break;
						}
					} else {
						if(((BStatusString)tsArray[i].getEffectiveValue()).getValue().equalsIgnoreCase(usablePt.getDefaultUnoccupiedValue() + "")) {
							value = usablePt.getDefaultOccupiedValue() + "";
							break;
						}
					}
				}
			}
		}
		return value;		
	}
	
	/**
	 * Requires a selection. The override is chosen by the overview date text and the selected
	 * range's point type and index.
	 */
	public void deleteOverride() throws Exception {
		boolean isModfd;
		BCBusPointDaySchedule pointDaySch = this.selected.pointDaySchedule;
		isModfd = this.timeProgram.getIsModified();
		
		BAbsTime st =  CBusUtil.readStringAsTime(this.timeProgramView.txtDateOverview.getText().trim());
		
		if (this.timeProgram.deleteTodayOverride(st, pointDaySch.getPointType(), pointDaySch.getPointIndex())) {
			isModfd = true;
		}
		
		this.timeProgram.setIsModified(isModfd);

		if (this.timeProgram.getIsModified()) {
			this.timeProgramView.setModified();
		}
		
		
		// Reloads the overview tab so that override colours and menus reflect the deletion.
		this.timeProgramView.loadOverviewTabPage(this.timeProgram);
		
		// When the reload leaves the view without a time program, selecting list index 1 and then
		// 0 leaves the list on its first entry.
		if(this.timeProgramView.getTimeProgram() == null) {
			this.timeProgramView.lstTimeProgram.setSelectedIndex(1);
			this.timeProgramView.lstTimeProgram.setSelectedIndex(0);						
		}
		
		repaint();	
	}
	
	/**
	 * Works on the range's point day schedule and its daily schedule, then saves and reloads the
	 * overview, daily and weekly tabs. The Range itself is not unlinked from this slider's list
	 * here.
	 */
	public void deleteSwitchPoint(Range selectedRange) {

		BCBusPointDaySchedule schPointDaySchedule = selectedRange.pointDaySchedule;	
		BCBusTimeSchedule selectedTS = selectedRange.timeSchedule;

		if (schPointDaySchedule != null) {

			// Get the containing daily schedule
			BCBusDailySchedule parentDayOfWeek = schPointDaySchedule.getDailySchedule();

			// Get any associated switch points
			BCBusSwitchPoint[] switchPoints = this.timeProgramView.getSwitchPointsByTypeAndIndex(parentDayOfWeek,
					schPointDaySchedule.getPointType(), schPointDaySchedule.getPointIndex());

			if (switchPoints != null && switchPoints.length > 0) {
				for (int j = 0; j < switchPoints.length; j++) {
					// Every switch point of this point type and index in the daily schedule is
					// removed, using its escaped identifier as the slot name.
					parentDayOfWeek.remove(SlotPath.escape(switchPoints[j].getIdentifier()));
				}
			}
			// Remove the Time Schedule
			schPointDaySchedule.remove(selectedTS);
			schPointDaySchedule.setModifiedStatus(BCBusScheduleStatusEnum.modified);
			this.timeProgramView.saveDailySchedule(schPointDaySchedule, parentDayOfWeek);

			this.timeProgramView.loadOverviewTabPage(this.timeProgram);
			this.timeProgramView.loadDailyScheduleTabPage(this.timeProgram);
			this.timeProgramView.loadWeeklyScheduleTabPage(this.timeProgram);

			this.timeProgramView.setModified();

			timeProgram.setIsModified(true);

			repaint();

		} else {
			CBusConsts.error("DayEd->deleteFromController Data Point is NULL", 1);
		}
	}	

	/**
	 * Matches by content, not identity: the first range with an equal start, an equal finish and
	 * value text equal ignoring case is removed, and remove also deletes it from the schedule.
	 */
	public void removeTimeSchedule(BCBusTimeSchedule ts) {
		
		for (Range r = this.first; r != null; ) {
			if (r.timeSchedule != null) {
				BCBusTimeSchedule ts1 = r.timeSchedule;
				if (ts1.getStart().compareTo(ts.getStart()) == 0
						&& ts1.getFinish().compareTo(ts.getFinish()) == 0
						&& ((BStatusString)ts1.getEffectiveValue()).getValue()
						.equalsIgnoreCase(((BStatusString)ts.getEffectiveValue()).getValue())) {
					remove(r);
					break;
				}
				r = r.next;
			}
		}
	}

	/**
	 * Returns the last range whose start unit is not above the argument, or null when the list is
	 * empty or the argument lies before the first start.
	 */
	private final Range predecessor(double y)
	{
		Range pred = null;
		for (Range scan = this.first; scan != null; scan = scan.next)
		{
			if (y < scan.start)
			{
				return pred;
			}
			pred = scan;
		}
		return pred;
	}
	
	/**
	 * Falls back to "-" when there is no time schedule, value or point day schedule, and also on
	 * any exception, such as a missing usable point.
	 */
	private final String rangeText(Range r)
	{
		try
		{
			String tmp = "-";
			BCBusTimeSchedule ts = r.timeSchedule;
			if (ts == null)
			{
				return tmp;
			}
			
			ts.lease();
			
			BStatusValue e = ts.getEffectiveValue();
	
			if (e == null)
			{
				CBusConsts.error("slider->rangeText e is null", 1);
				return tmp;
			}
			 
			BCBusPointDaySchedule pointDaySchedule = r.pointDaySchedule;
	
			if (pointDaySchedule == null)
			{
				CBusConsts.error("slider->rangeText e is null-null", 1);
				return tmp;
			}
			
			if(CBusUtil.isDigitalPntType(pointDaySchedule.getPointType())) {
				BCBusScheduleUsablePoint usablePt = this.timeProgramView.getUsablePointByTypeAndIndex(this.timeProgram, pointDaySchedule);
				int nValue = ts.getDigitalValue();
				String[] pointUnits = CBusUtil.getStateTexts(usablePt.getPointUnitDigital());
				// Digital values show the state text at that index, and indices past the end show
				// "-".
				if(nValue < pointUnits.length) {
					tmp = pointUnits[nValue];
				} else {
					tmp = "-";
				}			
			} else {
				tmp = valueText(ts);
			}
			return tmp;		
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
			return "-";
		}
	}

	/**
	 * Formats "HH:MM-HH:MM" with zero padding, for example 8:05 to 17:30 gives "08:05-17:30". It
	 * returns "???" with no time schedule and an empty string with no value.
	 */
	private final String rangeTime(Range r)
	{
		try
		{
			BCBusTimeSchedule ts = r.timeSchedule;
			if (ts == null)
			{
				return("???");
			}
			BStatusValue e = ts.getEffectiveValue();
			if (e == null)
			{
				return "";
			}

			int hour = ts.getStart().getHour();
			int min = ts.getStart().getMinute();
			
			String sMin;
			String sHour;
			
			sHour = hour < 10 ? "0"+ hour : Integer.toString(hour);
			sMin = min < 10 ? "0"+ min : Integer.toString(min);
			
			
			StringBuilder x = new StringBuilder();
			x.append( sHour).append(':').append(sMin);

			hour = ts.getFinish().getHour();			
			min = ts.getFinish().getMinute();			

			sHour = hour < 10 ? "0"+ hour : Integer.toString(hour);
			sMin = min < 10 ? "0"+ min : Integer.toString(min);
			
			x.append('-').append(sHour).append(':').append(sMin);
			return x.toString();		
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
			return "-";			
		}
	}
	
	private final void startDrag(double y, boolean drawing)
	{
		if (this.dragging != null)
		{
			double scanY = this.dragging.startY();
			double scanHeight = this.dragging.finishY();
			// A drawn range or a press near the bottom edge resizes the finish. minU is the start
			// plus 1 so at least one unit remains, and maxU stops one unit before the next range's
			// finish. With a range from 10 to 14 and a next range from 14 to 20, the finish can
			// move between 11 and 19.
			if (y >= scanHeight - RANGE_BORDER || drawing)
			{
				this.dragType = BOTTOM;
				this.minU = this.dragging.start + 1;
				this.maxU = this.dragging.next != null ? this.dragging.next.finish - 1 : this.units;
				setMouseCursor(MouseCursor.sResize);
			}
			else if (y <= scanY + RANGE_BORDER)
			{
				setMouseCursor(MouseCursor.nResize);
				// Top-edge drag: the start may move from one unit after the previous range's start
				// up to one unit before this range's finish.
				this.dragType = TOP;
				this.minU = this.dragging.prev == null ? 0 : this.dragging.prev.start + 1;
				this.maxU = this.dragging.finish - 1;
}
			else
			{
				setMouseCursor(MouseCursor.grabHand);
				// Centre drag bounds keep the whole range between the previous range's start plus
				// 1 and the next range's finish minus 1. With a range from 10 to 14 (length 4), a
				// previous range from 4 to 10 and a next range from 14 to 20, the start can move
				// from 5 to 15.
				this.dragType = CENTER;
				this.pressedOffset = y - this.dragging.startY();
				int len = this.dragging.finish - this.dragging.start;
				this.minU = this.dragging.prev == null ? 0 : this.dragging.prev.start + 1;
				this.maxU = this.dragging.next != null ? this.dragging.next.finish - 1 - len : this.units - len;
			}
		}
		else
		{
			// Bounds when no range is being dragged, taken from the range found by predecessor.
			Range pred = predecessor(y);
			if (pred == null)
			{
				this.minU = 0;
				this.maxU = this.first != null ? this.first.start : this.units;
			}
			else
			{
				this.minU = pred.finish;
				this.maxU = pred.next != null ? pred.start : this.units;
			}
			setMouseCursor(MouseCursor.sResize);
		}
	}
	
	private final String valueText(BStatusValue bStValue)
	// Get a string representation of a value.
	{
		// Null-status values show the lexicon text for "day.null"; other values are formatted with
		// the root schedule's facets.
		if (bStValue.getStatus().isNull()) 
		{
			return lex("day.null");
		}
		return bStValue.getValueValue().toString(this.facets);
	}
	
	private final String valueText(BCBusTimeSchedule timeSchedule)
	// Get a string representation of a TimeSchedule.
	{
		if (timeSchedule.getEffectiveValue().getStatus().isNull()) 
		{
			return lex("day.null");
		}

		// Analog values get the time schedule's unit text appended after a space.
		return timeSchedule.getEffectiveValue().getValueValue().toString(this.facets) + " " + timeSchedule.getAnalogText();
	}	

	/**
	 * Opens the configure display dialogue for the Point Day Schedule of this slider.
	 */
	private class CmdConfigureDisplay	extends Command
	{
		CmdConfigureDisplay()
		{
			super(BCBusDaySlider.this, BCBusLexicon.CONFIGURE_DISPLAY);
		}

		/**
		 * Opens the display configuration dialog for this slider's point day schedule.
		 */
		public CommandArtifact doInvoke()
		{
			BCBusConfigureDisplayDialogue.open(BCBusDaySlider.this.timeProgramView, BCBusDaySlider.this.schedule, getShell(), 
					BCBusLexicon.CONFIGURE_DISPLAY, true);
			return null;
		}
	}
	
	private class CmdCreateTodayOverride	extends Command
	{
		CmdCreateTodayOverride()
		{
			super(BCBusDaySlider.this, BCBusLexicon.CREATE_TODAY_OVERRIDE);
		}		

		public CommandArtifact doInvoke()
		{

			if(BCBusDaySlider.this.timeProgramView != null) {
				BAbsTime now = Clock.time();
				BAbsTime stDate = CBusUtil.readStringAsTime(BCBusDaySlider.this.timeProgramView.txtDateOverview.getText().trim());

				// Refuses to create overrides for dates before today, as read from the overview
				// date field.
				if (stDate.getDate().isBefore(now.getDate())) {
					BDialog.error(null, BCBusLexicon.ERROR_ACTION_NOT_POSSIBLE);
					return null;
				}
			}

			// The selected time schedule is passed to the dialog, and with no selection a new
			// empty one is passed for the same point day schedule.
			if (BCBusDaySlider.this.selected != null && BCBusDaySlider.this.selected.timeSchedule!= null)
			{	
				BCBusTimeSchedule ts = BCBusDaySlider.this.selected.timeSchedule;
				BCBusPointDaySchedule pointDaySchedule = BCBusDaySlider.this.selected.pointDaySchedule;
				BCBusTodayOverrideDialogue.open(BCBusDaySlider.this.timeProgramView, ts, pointDaySchedule, getShell(), 
						BCBusLexicon.CREATE_TODAY_OVERRIDE, true);
			}	
			else
			{
				BCBusTimeSchedule ts = new BCBusTimeSchedule();
				BCBusPointDaySchedule pointDaySchedule = BCBusDaySlider.this.schedule;
				BCBusTodayOverrideDialogue.open(BCBusDaySlider.this.timeProgramView, ts, pointDaySchedule, getShell(), 
						BCBusLexicon.CREATE_TODAY_OVERRIDE, true);
			}			

			return null;
		}
	}	
	
	private class CmdDeleteTodayOverride	extends Command
	{
		CmdDeleteTodayOverride()
		{
			super(BCBusDaySlider.this, BCBusLexicon.DELETE_TODAY_OVERRIDE);
		}

		public CommandArtifact doInvoke() throws Exception
		{
			// Deletes only when the confirm dialog returns 4.
			if (BDialog.confirm(null, BCBusLexicon.DELETE_TODAY_OVERRIDE,
					BCBusLexicon.DELETE_TODAY_OVERRIDE_CONFIRM, 12) == 4)
			{
				deleteOverride();
			}
			return null;
		}
	}
	
	private class CmdDeleteSwitchPoint	extends Command
	{
		CmdDeleteSwitchPoint()
		{
			super(BCBusDaySlider.this, BCBusLexicon.DELETE_SWITCH_POINT);
		}

		public CommandArtifact doInvoke()
		{
			// Deletes the selected range's switch points only when the confirm dialog returns 4.
			if (BDialog.confirm(null, BCBusLexicon.DELETE_SWITCH_POINT,
					BCBusLexicon.DELETE_SWITCH_POINT_CONFIRM, 12) == 4)
			{
				deleteSwitchPoint(BCBusDaySlider.this.selected);
			}
			return null;
		}
	}	
	
	/**
	 * Allows editing of this Switch Point from a context menu.
	 *
	 */
	private class CmdEditSwitchPoint	extends Command
	{
		CmdEditSwitchPoint()
		{
			super(BCBusDaySlider.this, BCBusLexicon.SET_VALUE);
		}

		public CommandArtifact doInvoke()
		{
			// Requires a selection, because it reads `selected` without a check.
			BCBusPointDaySchedule pointDaySchedule = BCBusDaySlider.this.selected.pointDaySchedule;
			BCBusTimeSchedule ts = BCBusDaySlider.this.selected.timeSchedule;
			BCBusEditSwitchPointDialogue.open(BCBusDaySlider.this.timeProgramView, ts, pointDaySchedule, getShell(), 
					BCBusLexicon.EDIT_SWITCH_POINT, true);
			return null;
		}
	}	

	private class CmdEditSwitchPoints	extends Command
	{
		CmdEditSwitchPoints()
		{
			super(BCBusDaySlider.this, BCBusLexicon.EDIT_SWITCH_POINTS);
		}

		public CommandArtifact doInvoke()
		{
			// Opens the multi-point editor for the whole point day schedule, not just the
			// selection.
			BCBusPointDaySchedule pointDaySchedule = BCBusDaySlider.this.schedule;
			BCBusEditSwitchPointsDialogue.open(BCBusDaySlider.this.timeProgramView, pointDaySchedule, getShell(), 
					BCBusLexicon.EDIT_SWITCH_POINTS, true);
			return null;
		}
	}	
	
	private class CmdEditTodayOverride	extends Command
	{
		CmdEditTodayOverride()
		{
			super(BCBusDaySlider.this, BCBusLexicon.EDIT_TODAY_OVERRIDE);
		}
		
		CmdEditTodayOverride(BCBusDaySlider daySlider)
		{
			super(BCBusDaySlider.this, BCBusLexicon.EDIT_TODAY_OVERRIDE);
		}
 
		public CommandArtifact doInvoke()
		{
			// Edits the override through the selected range's time schedule and point day
			// schedule, so a selection is required.
			BCBusPointDaySchedule pointDaySchedule = BCBusDaySlider.this.selected.pointDaySchedule;
			BCBusTimeSchedule ts = BCBusDaySlider.this.selected.timeSchedule;
			BCBusTodayOverrideDialogue.open(BCBusDaySlider.this.timeProgramView, ts, pointDaySchedule, getShell(), BCBusLexicon.EDIT_TODAY_OVERRIDE, true);
			return null;
		}
	}
	
	/**
	 * Number of steps the day is split into. 48 gives 1800000 ms (30 minutes) per unit, and the
	 * size of unitY is fixed from this value at the first layout.
	 */
	int units = 48;
	
	
	/**
	 * One node of the slider's sorted, doubly linked list. Its time schedule is the same object
	 * that lives in the schedule, so the update methods change the stored times directly.
	 */
	public class Range
	{
		Range(BCBusDaySlider slider, BCBusPointDaySchedule ds, BCBusTimeSchedule timeSch)
		{
			this.slider = slider;
			this.pointDaySchedule = ds;
			this.timeSchedule  = timeSch;
			// Derives start and finish units from the time schedule's current times.
			updateUnits();
		}
		
		Range(BCBusDaySlider slider, BCBusPointDaySchedule ds, BCBusTimeSchedule timeSch, int start, int finish)
		{
			this.slider = slider;
			this.pointDaySchedule = ds;
			this.timeSchedule  = timeSch;
			this.start = start;
			// Keeps the caller's units without reading the times, which the time schedule may
			// already match.
			this.finish = finish;
		}
		
		public int getFinish()
		{
			return this.finish;
		}
		
		public int getStart()
		{
			return this.start;
		}
		
		public BCBusDaySlider getSlider()
		{
			return this.slider;
		}
		
		public Object getValue()
		{
			return this.timeSchedule.getEffectiveValue();
		}
		
		final double finishY()
		{
			return this.slider.unitToY(this.finish);
		}

		final double height()
		{
			double y1 = this.slider.unitToY(this.finish);
			double y2 = this.slider.unitToY(this.start);
			// Never reports less than one pixel, so zero-length ranges keep a visible height.
			return Math.max(y1 - y2, 1);
		}

		final double startY()
		{
			return this.slider.unitToY(this.start);
		}
		
		final void updateFinishTime()
		{
			BTime finishT = null;
			try {
				// Converts the finish unit with finish semantics, so unit 0 means end of day. If
				// the conversion throws, the previous finish is kept.
				finishT = BTime.make(BRelTime.make(unitToMillis(this.finish, false)));
			} catch(Exception ex) {
				finishT = this.timeSchedule.getFinish();
				LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
			}
			this.timeSchedule.setFinish(finishT);
		}

		final void updateStartTime()
		{			
			BTime startT = null;
			try {
				// Converts the start unit with start semantics, so unit 0 means midnight. If the
				// conversion throws, the previous start is kept.
				startT = BTime.make(BRelTime.make(unitToMillis(this.start, true)));
			} catch(Exception ex) {
				startT = this.timeSchedule.getStart();
				LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
			}
			this.timeSchedule.setStart(startT);
		}
		
		final void updateUnits()
		{
			this.start = millisToUnit(this.timeSchedule.getStart().getTimeOfDayMillis(), true);
			this.finish = millisToUnit(this.timeSchedule.getFinish().getTimeOfDayMillis(), false);
		}

		/**
		 * Start and finish positions in units from 0 to `units`; handleDrag and startDrag read and
		 * change them directly.
		 */
		int start;
		int finish;
		
		BCBusTimeSchedule timeSchedule;
		BCBusPointDaySchedule pointDaySchedule;
		
		Range prev;
		Range next;
		BCBusDaySlider slider;
	}
	
	/**
	 * The constructor casts the implementation to BCBusDayEditor, so other implementations cannot
	 * be passed to it.
	 */
	public static interface Clipboard
	{
		public BCBusPointDaySchedule get();
		public BStatusValue newEffectiveValue();
		public void set(BCBusPointDaySchedule d);
	}
	
	/**
	 * Unit indices where paintBackground draws grid lines, from 6 to 42 in steps of 6.
	 */
	int[] unitLines = new int[] {6, 12, 18, 24, 30, 36, 42};
	/**
	 * Compared with the view's OVERVIEW and WEEKLY constants to decide menus, painting and whether
	 * editing is allowed.
	 */
	int nTabPage;
	
	/** 
	 * The constant to denote the minimum time duration allowed per switch point. 
	 * 
	 */	
	public static final int minTimeRange = 30;
	
	
	//////////////////////////////////////////////////////////////////
	// Properties
	//////////////////////////////////////////////////////////////////
	
	private Range first;
	/**
	 * Public and also read by the command classes; null means nothing is selected.
	 */
	public Range selected;
	private Range dragging;
	/**
	 * Used as the fallback value for new ranges and replaced by every call to newEffectiveValue.
	 */
	public BStatusValue defaultValue;
	private BFacets facets;
	
	/**
	 * Pixel band at each range edge that selects a resize rather than a move, in both checkCursor
	 * and startDrag.
	 */
	private static int RANGE_BORDER = 4;
	
	private boolean week;
	
	/**
	 * Pixel row for each unit from 0 to `units`, filled by doLayout and read by unitToY.
	 */
	private int[] unitY;
	
	/**
	 * Pixel row of the last press or popup, which also fixes the value of new ranges in
	 * newEffectiveValue.
	 */
	private double pressedY;
	/**
	 * Distance from the range's top to the grab point, set by a centre drag so the range does not
	 * jump.
	 */
	private double pressedOffset;
	private int dragType;
	/**
	 * Inclusive unit bounds for the current drag, computed by startDrag and applied by handleDrag.
	 */
	private int minU;
	private int maxU;
	

	// True when a drag happened in processMouseMotionEvent.
	// Used to know when to fire a modified on mouseReleased.
	private boolean dragHappened = false;
	
	/**
	 * The point day schedule being edited; add, remove, copy and handleDrag add, remove or update
	 * its child time schedules by name.
	 */
	BCBusPointDaySchedule schedule;

	private BCBusTimeProgram timeProgram = null;
	private BCBusDayEditor cbusDayEditor;
	private BCBusTimeProgramView timeProgramView;
	
	public static final BBrush clrBg    = Theme.widget().getWindowBackground();
	public static final BBrush clrFg    = Theme.widget().getWindowForeground();
	public static final BBrush clrSelCurBg = Theme.widget().getSelectionBackground();
	public static final BBrush clrSelBg = BBrush.makeSolid(BColor.darkSeaGreen);
	public static final BBrush clrSelFg = Theme.widget().getSelectionForeground();

	/**
	 * Background brush used while the slider is read-only or disabled.
	 */
	public static final BBrush clrRoBg = BBrush.makeSolid(BColor.lightGray);

	public static final BBrush clrIndexEmptyFg = BBrush.makeSolid(BColor.darkGray);
	/**
	 * Band colours chosen in paintForeground, with red reserved for today overrides.
	 */
	public static final BBrush clrSPBlue  = BBrush.makeSolid(BColor.cornflowerBlue);
	public static final BBrush clrSPYellow = BBrush.makeSolid(BColor.yellow);
	public static final BBrush clrSPOrange = BBrush.makeSolid(BColor.orange);
	public static final BBrush clrSPRed = BBrush.makeSolid(BColor.red);

	public static final BImage imgAdd = BImage.make(BIcon.std("add.png"));  
	public static final BImage imgCalendar = BImage.make(BIcon.std("calendar.png"));  
	public static final BImage imgClock = BImage.make(BIcon.std("clock.png"));  
	public static final BImage imgDelete = BImage.make(BIcon.std("delete.png"));  
	public static final BImage imgDown = BImage.make(BIcon.std("arrowDown.png"));  
	public static final BImage imgEdit = BImage.make(BIcon.std("edit.png"));  
	public static final BImage imgRename = BImage.make(BIcon.std("rename.png"));
	public static final BImage imgProps = BImage.make(BIcon.std("propertySheet.png"));
	public static final BImage imgSchedule = BImage.make(BIcon.std("schedule.png"));
	public static final BImage imgTrash = BImage.make(BIcon.std("trashCan.png"));
	public static final BImage imgUp = BImage.make(BIcon.std("arrowUp.png"));
	
	private final static Logger LOGGER = Logger.getLogger("ClCbus.BCBusDaySlider");
	
	static WidgetTheme widgetTheme = Theme.widget();

	/**
	 * Shared theme text font, used both for preferred size and for text line spacing.
	 */
	static BFont font = widgetTheme.getTextFont();

	// make sure the text starts a each unit properly
	// by adding one pixel of padding
	static double fontOffset = font.getMaxAscent() + 1;

	/**
	 * Sample text whose rendered width sets the preferred slider width.
	 */
	public static String STR_SLIDER_WIDTH = "WWWWWWWWWWWW";
}
