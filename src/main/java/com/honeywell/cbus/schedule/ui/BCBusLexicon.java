/*
 * Loads every piece of user-visible schedule UI text once from the module lexicon and publishes
 * each as a public static final String. A single UiLexicon bound to this class is built first, and
 * each constant then calls getText with a literal key while the class initializes. Callers read
 * the constants directly, so a text is resolved when the class loads and not at each use. The
 * constants are grouped as labels, then notes and hints, then errors and messages.
 */
package com.honeywell.cbus.schedule.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.util.UiLexicon;

/**
 * Class containing the UI Text provided by the module lexicon.
 * It contains all strings used either in the graphical interface or in messages.
 * Each string is looked up once by its lexicon key.
 *
 */
public final class BCBusLexicon
    extends BComponent
{
    /**
     * Returns the shared TYPE registered through Sys.loadType, so every instance reports the same
     * framework type.
     */
    public Type getType() { return TYPE; } 
    public static final Type TYPE = Sys.loadType(BCBusLexicon.class); 
    
    /**
     * This field must stay above every text constant, because static fields initialize in textual
     * order. A constant placed before it would call getText on a null lexicon, and loading the
     * class would fail. The lexicon is bound to this class, so keys resolve against this module's
     * lexicon.
     */
    private static final UiLexicon lexicon = new UiLexicon(BCBusLexicon.class);   
    
    /**
     * Each value is fetched once during class initialization and stays fixed afterwards, so a
     * later change to the lexicon is not seen while the class stays loaded. Each key is a literal
     * that must match its lexicon entry exactly, including case.
     */
    public static final String HIDE =  lexicon.getText("Hide");
    public static final String DATA_POINT =  lexicon.getText("DataPoint");
    public static final String EDIT_DATA_POINTS =  lexicon.getText("EditDataPoints");
    public static final String ON =  lexicon.getText("On");
    public static final String OFF =  lexicon.getText("Off");
    /**
     * The button labels keep a BTN_ prefix on the constant, but their keys are plain "Ok" and
     * "Cancel", so renaming a constant never changes which entry it reads.
     */
    public static final String BTN_OK =  lexicon.getText("Ok");
    public static final String BTN_CANCEL =  lexicon.getText("Cancel");    
    public static final String LOAD_SWITCH_POINTS =  lexicon.getText("LoadSwitchPoints");    
    public static final String COPY_SWITCH_POINTS =  lexicon.getText("CopySwitchPoints");       
    public static final String COPY_SWITCH_POINTS_TITLE =  lexicon.getText("CopySwitchPointsTitle");    
    public static final String UNASSIGNED = lexicon.getText("Unassigned");
    public static final String CHECK_DISPLAY_BEFORE = lexicon.getText("CheckDisplayBefore");   
    public static final String DISPLAY_BEFORE =  lexicon.getText("DisplayBefore");
    public static final String NAME =  lexicon.getText("Name");
    public static final String NEW_NAME =  lexicon.getText("NewName");
    public static final String SCHEDULE_NAME =  lexicon.getText("ScheduleName");
    public static final String ASSIGNED_DATA_POINTS =  lexicon.getText("AssignedDataPoints");
    public static final String NO_DATA_POINTS =  lexicon.getText("NoDataPoints");
    /**
     * Constant names and keys do not always match. OCC_VALUE reads "OccupiedValue", and
     * DP_OVERRIDE further down reads "DailyProgramOverride". To trace a text to its entry, search
     * by the key string, not by the constant name.
     */
    public static final String OCC_VALUE =  lexicon.getText("OccupiedValue");
    public static final String UNOCC_VALUE = lexicon.getText("UnoccupiedValue");
    public static final String OPTIMIZATION = lexicon.getText("Optimization");
    public static final String UNITS =  lexicon.getText("Units");
    public static final String VALUE =  lexicon.getText("Value");
    public static final String START_TIME =  lexicon.getText("StartTime");
    public static final String CHECK_END_TIME =  lexicon.getText("CheckEndTime");
    public static final String END_TIME =  lexicon.getText("EndTime");
    /**
     * The constant is spelled CHECK_OTIMIZATION and callers must use that exact name. Its key is
     * "CheckOptimization", the same spelling the OPTIMIZATION key uses.
     */
    public static final String CHECK_OTIMIZATION =  lexicon.getText("CheckOptimization");
    public static final String DAILY_SCHEDULE_NAME = lexicon.getText("DailyScheduleName");
    public static final String NEW_DAILY_SCHEDULE = lexicon.getText("NewDailySchedule");
    public static final String EDIT_DAILY_SCHEDULE = lexicon.getText("EditDailySchedule"); 
    public static final String DELETE_DAILY_SCHEDULE = lexicon.getText("DeleteDailySchedule");
    /**
     * Each confirmation text has its own key, separate from the label of the action it belongs to.
     * Changing a label's wording therefore leaves the matching confirmation text unchanged.
     */
    public static final String DELETE_DS_CONFIRM = lexicon.getText("DeleteDSConfirm");
    public static final String CREATE_BLANK_DS = lexicon.getText("CreateBlankDs");
    public static final String COPY_FROM = lexicon.getText("CopyFrom");
    public static final String TIME_PROGRAM = lexicon.getText("TimeProgram");
    public static final String OVERVIEW = lexicon.getText("Overview");
    public static final String DAILY_SCHEDULE = lexicon.getText("DailySchedule");
    public static final String WEEKLY_SCHEDULE = lexicon.getText("WeeklySchedule");
    public static final String YEARLY_SCHEDULE = lexicon.getText("YearlySchedule");    
    public static final String HOLIDAY_SCHEDULE = lexicon.getText("HolidaySchedule");   
    public static final String WEEKLY_PROG = lexicon.getText("WeeklyProg");  
    public static final String HOLIDAY_PROG = lexicon.getText("HolidayProg");  
    public static final String YEARLY_PROG = lexicon.getText("YearlyProg");     
    public static final String CHECKBOX_HOLIDAY = lexicon.getText("CheckboxHoliday");     
    public static final String ENABLE_HOLIDAY_SCHEDULE = lexicon.getText("EnableHolidaySchedule");     
    public static final String HOLIDAY = lexicon.getText("Holiday");     
    public static final String DP_OVERRIDE = lexicon.getText("DailyProgramOverride");
    public static final String CREATE_OVERRIDE = lexicon.getText("CreateOverride");
    public static final String TODAY = lexicon.getText("Today");
    public static final String CREATE_TODAY_OVERRIDE = lexicon.getText("CreateTodayOverride");
    public static final String EDIT_TODAY_OVERRIDE = lexicon.getText("EditTodayOverride");
    public static final String DELETE_OVERRIDE = lexicon.getText("DeleteOverride");
    public static final String DELETE_TODAY_OVERRIDE = lexicon.getText("DeleteTodayOverride");
    public static final String DELETE_TODAY_OVERRIDE_CONFIRM = lexicon.getText("DeleteTodayOverrideConfirm");
    public static final String CONFIGURE_DISPLAY = lexicon.getText("ConfigureDisplay");
    public static final String DELETE = lexicon.getText("Delete");
    public static final String DELETE_SWITCH_POINT = lexicon.getText("DeleteSwitchPoint");
    public static final String DELETE_SWITCH_POINT_CONFIRM = lexicon.getText("DeleteSwitchPointConfirm");
    public static final String SET_VALUE = lexicon.getText("SetValue");
    public static final String SWITCH_POINT = lexicon.getText("SwitchPoint");
    public static final String SWITCH_POINTS = lexicon.getText("SwitchPoints");
    public static final String EDIT_SWITCH_POINT = lexicon.getText("EditSwitchPoint");
    public static final String EDIT_SWITCH_POINTS = lexicon.getText("EditSwitchPoints");
    public static final String REFRESH = lexicon.getText("Refresh");
    public static final String DISCARD_CHANGES = lexicon.getText("DiscardChanges");
    public static final String DISCARD_CHANGES_CONFIRM = lexicon.getText("DiscardChangesConfirm");
    public static final String SAVE = lexicon.getText("Save");
    public static final String SAVE_CHANGES = lexicon.getText("SaveChanges");
    public static final String SAVE_CHANGES_CONFIRM = lexicon.getText("SaveChangesConfirm");   
    public static final String DATE = lexicon.getText("Date");
    public static final String TIME = lexicon.getText("Time");
    public static final String START = lexicon.getText("Start");
    public static final String END = lexicon.getText("End");
    public static final String WEEK_DAY = lexicon.getText("WeekDay");
    public static final String START_DATE = lexicon.getText("StartDate");
    public static final String WEEK_RANGE = lexicon.getText("WeekRange");
    
    /**
     * These assignment and source labels follow the same pattern: one key per constant, looked up
     * once at load.
     */
    public static final String ASSIGNED_SCHEDULE = lexicon.getText("AssignedSchedule");
    public static final String ASSIGN_DAILY_SCHEDULE = lexicon.getText("AssignDailySchedule");
    public static final String SET_DAILY_SCHEDULE = lexicon.getText("SetDailySchedule");
    public static final String SOURCE = lexicon.getText("Source");
    public static final String DEFAULT = lexicon.getText("Default");
    public static final String DETAILS = lexicon.getText("Details");
    
    /**
     * The numbered notes and hints are separate keys and nothing loops over them. Adding another
     * one takes both a new constant here and a new lexicon entry.
     */
    public static final String NOTE_1 = lexicon.getText("Note1");
    public static final String NOTE_2 = lexicon.getText("Note2");
    public static final String NOTE_3 = lexicon.getText("Note3");
    public static final String HINT_1 = lexicon.getText("Hint1");
    public static final String HINT_2 = lexicon.getText("Hint2");
    
    /**
     * All error keys start with "Error", while the constants start with ERROR_. For example,
     * ERROR_1MINUTE_INTERVAL reads "Error1MinuteInterval".
     */
    public static final String ERROR_NONE_SHOWN = lexicon.getText("ErrorNoneShown");
    public static final String ERROR_DS_EMPTY = lexicon.getText("ErrorDSEmpty");
    public static final String ERROR_DS_TOO_LONG = lexicon.getText("ErrorDSTooLong");
    public static final String ERROR_DS_NOT_CHANGED = lexicon.getText("ErrorDSNotChanged");
    public static final String ERROR_DS_EXISTS =  lexicon.getText("ErrorDSExists");
    public static final String ERROR_NUMERIC_VALUES = lexicon.getText("ErrorNumericValues");   
    public static final String ERROR_INVALID_INPUT = lexicon.getText("ErrorInvalidInput");   
    public static final String ERROR_ACTION_NOT_POSSIBLE = lexicon.getText("ErrorActionNotPossible");   
    public static final String ERROR_WRITING_YS = lexicon.getText("ErrorWritingYS"); 
    public static final String ERROR_INVALID_START_HOUR = lexicon.getText("ErrorInvalidStartHour"); 
    public static final String ERROR_INVALID_START_MINUTE = lexicon.getText("ErrorInvalidStartMinute"); 
    public static final String ERROR_INVALID_END_HOUR = lexicon.getText("ErrorInvalidEndHour"); 
    public static final String ERROR_INVALID_END_MINUTE = lexicon.getText("ErrorInvalidEndMinute"); 
    public static final String ERROR_1MINUTE_INTERVAL = lexicon.getText("Error1MinuteInterval"); 
    public static final String ERROR_INVALID_VALUE = lexicon.getText("ErrorInvalidValue"); 
    
    /**
     * Message keys use the shorter "Msg" prefix instead of the constants' MESSAGE_ prefix, and
     * keep mixed case such as "MsgCanNotCopySP" and "MsgSelectTP".
     */
    public static final String MESSAGE_VALUES_NOT_CHANGED = lexicon.getText("MsgNoValuesChanged");
    public static final String MESSAGE_CANNOT_COPY_SP = lexicon.getText("MsgCanNotCopySP");
    public static final String MESSAGE_NO_DS_SELECTED = lexicon.getText("MsgNoDsSelected");
    public static final String MESSAGE_SINGLE_DS_EXISTS = lexicon.getText("MsgSingleDsExists");
    public static final String MESSAGE_CANNOT_EDIT_DS = lexicon.getText("MsgCanNotEditDS");
    public static final String MESSAGE_NO_DS_TO_EDIT = lexicon.getText("MsgNoDsToEdit");
    public static final String MESSAGE_SELECT_TP = lexicon.getText("MsgSelectTP");
    public static final String MESSAGE_CANNOT_DELETE_DS = lexicon.getText("MsgCanNotDeleteDS");
    
}
