/*
 * Mutable record for one parameter subscription: its online address, latest float value, priority,
 * state, quality, timestamp, refresh deadline and postponed flag, all kept in public fields that
 * callers read and write directly.
 */
package com.honeywell.cbus.parameter;

import com.honeywell.cbus.protocol.enums.BQualityEnum;
import com.honeywell.cbus.protocol.enums.BSubscriptionState;
import com.honeywell.cbus.protocol.enums.BVariablePriorityEnum;

import javax.baja.sys.BAbsTime;

public class ParameterSubscriptionData
{

    public ParameterSubscriptionData(ParameterOnlineAddress addr, BVariablePriorityEnum prio)
    {
        _value = 0;
        // This Normal default is always replaced by prio a few lines below.
        _priority = BVariablePriorityEnum.Normal;
        _state = BSubscriptionState.Idle;
        _quality = BQualityEnum.NoValue;
        // No value has arrived yet, so quality starts as NoValue with an empty timestamp, while
        // the refresh deadline starts at construction time.
        _timeStamp = BAbsTime.NULL;
        _refreshUpdateTimeout = BAbsTime.now();
        _postponed = false;
        _address = addr;
        _priority = prio;
    }

    public ParameterOnlineAddress _address;
    public float _value;
    public BVariablePriorityEnum _priority;
    public BSubscriptionState _state;
    public BQualityEnum _quality;
    public BAbsTime _timeStamp;
    public BAbsTime _refreshUpdateTimeout;
    public boolean _postponed;
}
