/*
 * Names which transfer, if any, is in progress with a device: idle, one of nine loading
 * activities, or saving schedules, at consecutive ordinals 0 to 10. The values form a fixed Baja
 * frozen enum, and idle is the default. The make factories resolve an ordinal or a tag to the
 * shared instance, so a status stored as an int can be turned back into its value.
 */
package com.honeywell.cbus.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The BCBusDeviceCommunicationStatus class defines what communication may be in progress with a device.
 *
 */
public final class BCBusDeviceCommunicationStatus
        extends BFrozenEnum
{

    /**
     * Ordinals run without gaps from IDLE at 0 to SAVING_SCHEDULES at 10. A new status given the
     * next free number, 11, keeps that run unbroken.
     */
    public final static int IDLE                      = 0;
    /**
     * The loading values are numbered in the order listed, point descriptors first and parameters
     * last. Nothing here makes a caller step through them in that order.
     */
    public final static int LOADING_POINT_DESCRIPTORS = 1;
    public final static int LOADING_ANALOG_ENG_UNITS  = 2;
    public final static int LOADING_DIGITAL_ENG_UNITS = 3;
    public final static int LOADING_ALARM_TEXTS       = 4;
    public final static int LOADING_CHARACTERISTICS   = 5;
    public final static int LOADING_DATA_POINTS       = 6;
    public final static int LOADING_SCHEDULES         = 7;
    public final static int LOADING_SCHEDULE_POINTS   = 8;
    public final static int LOADING_PARAMETERS        = 9;
    public final static int SAVING_SCHEDULES          = 10;

    /**
     * Idle.
     */
    public final static BCBusDeviceCommunicationStatus idle = new BCBusDeviceCommunicationStatus(IDLE);

    /**
     * Loading Point Descriptors.
     */
    public final static BCBusDeviceCommunicationStatus loadingPointDescriptors = new BCBusDeviceCommunicationStatus(LOADING_POINT_DESCRIPTORS);

    /**
     * Loading Analog Engineering Units.
     */
    public final static BCBusDeviceCommunicationStatus loadingAnalogEngUnits = new BCBusDeviceCommunicationStatus(LOADING_ANALOG_ENG_UNITS);

    /**
     * Loading Digital Engineering Units.
     */
    public final static BCBusDeviceCommunicationStatus loadingDigitalEngUnits = new BCBusDeviceCommunicationStatus(LOADING_DIGITAL_ENG_UNITS);

    /**
     * Loading Alarm Texts.
     */
    public final static BCBusDeviceCommunicationStatus loadingAlarmTexts = new BCBusDeviceCommunicationStatus(LOADING_ALARM_TEXTS);

    /**
     * Loading Characteristics.
     */
    public final static BCBusDeviceCommunicationStatus loadingCharacteristics = new BCBusDeviceCommunicationStatus(LOADING_CHARACTERISTICS);

    /**
     * Loading Data Points.
     */
    public final static BCBusDeviceCommunicationStatus loadingDataPoints = new BCBusDeviceCommunicationStatus(LOADING_DATA_POINTS);

    /**
     * Loading Schedules.
     */
    public final static BCBusDeviceCommunicationStatus loadingSchedules = new BCBusDeviceCommunicationStatus(LOADING_SCHEDULES);

    /**
     * Loading Schedule Points.
     */
    public final static BCBusDeviceCommunicationStatus loadingSchedulePoints = new BCBusDeviceCommunicationStatus(LOADING_SCHEDULE_POINTS);

    /**
     * Loading Parameters.
     */
    public final static BCBusDeviceCommunicationStatus loadingParameters = new BCBusDeviceCommunicationStatus(LOADING_PARAMETERS);

    /**
     * Saving Schedules.
     */
    public final static BCBusDeviceCommunicationStatus savingSchedules = new BCBusDeviceCommunicationStatus(SAVING_SCHEDULES);

    // Construction
    private BCBusDeviceCommunicationStatus(int ordinal)
    {
        // The private constructor keeps these eleven instances as the only values of the type.
        super(ordinal);
    }

    /**
     * Get the default.
     */
    public final static BCBusDeviceCommunicationStatus DEFAULT = idle;

    /**
     * Get the type.
     */
    public Type getType() { return TYPE; }

    /**
     * Get the type.
     */
    public final static Type TYPE = Sys.loadType(BCBusDeviceCommunicationStatus.class);

    /**
     * Factory method with ordinal.
     * @param ordinal possible ordinal value.
     */
    public static BCBusDeviceCommunicationStatus make(int ordinal)
    {
        // The idle instance serves only as the way into the range all instances share. For
        // example, make(7) returns loadingSchedules, and an ordinal above 10 matches no instance
        // declared here.
        return (BCBusDeviceCommunicationStatus) idle.getRange().get(ordinal, false);
    }

    /**
     * Factory method with tag.
     */
    public static BCBusDeviceCommunicationStatus make(String tag)
    {
        // Tag lookup goes through the same shared range.
        return (BCBusDeviceCommunicationStatus) idle.getRange().get(tag);
    }
}
