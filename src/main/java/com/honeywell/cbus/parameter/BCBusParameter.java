/*
 * Represents one C-Bus RACL parameter, identified by a file number and a 1-based parameter number,
 * as a Niagara component under a BCBusParameterFile. It reaches the controller through the nearest
 * BCBusDevice ancestor. doRead sends a read command, and a successful completion stores the result
 * with the programmatic context, so changed() does not echo it back. A non-programmatic change to
 * value, for example from doWrite, makes changed() send a write command. Error response 101
 * triggers one resend on a new thread after the device refreshes its sequence; a Boolean in
 * userObject records whether that retry was already used.
 */
package com.honeywell.cbus.parameter;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.protocol.commands.CmdEventArgs;
import com.honeywell.cbus.protocol.commands.CommandBase;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterReadShort;
import com.honeywell.cbus.protocol.commands.parameter.CmdRaclParameterWrite;
import com.honeywell.cbus.protocol.enums.BClientJobError;
import com.honeywell.cbus.protocol.enums.BCommandEventType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.protocol.enums.BVariablePriorityEnum;
import com.honeywell.cbus.protocol.listeners.ICommandEventListener;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.ndriver.util.SfUtil;

import javax.baja.driver.point.BITunable;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFloat;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BCBusParameter is a control point for interacting with C-Bus RACL parameters.
 */
public class BCBusParameter
        extends BComponent
        implements ICommandEventListener
{


  ////////////////////////////////////////////////////////////////
  // Property: ParamNo
  ////////////////////////////////////////////////////////////////

  /**
   *
   * Slot:paramNo<br>
   * @see #getParamNo
   * @see #setParamNo
   */
  public static final Property paramNo = newProperty(1, 0,  SfUtil.incl("ed.ro"));
  /**
   * Get the paramNo.
   * @see #paramNo
   */
  public int getParamNo()                  { return getInt(paramNo); }
  /**
   * Set the paramNo.
   * @see #paramNo
   */
  public void setParamNo(int v)            {        setInt(paramNo, v, null); }



  ////////////////////////////////////////////////////////////////
  // Property: UnitIndex
  // Eng unit index
  ////////////////////////////////////////////////////////////////

  /**
   *
   * Slot:unitIndex <br>
   * @see #getUnitIndex
   * @see #setUnitIndex
   */
  public static final Property unitIndex = newProperty(1, 0, SfUtil.incl("ed.ro"));
  /**
   * Get the unitIndex.
   * @see #unitIndex
   */
  public int getUnitIndex()               { return getInt(unitIndex); }
  /**
   * Set the unitIndex.
   * @see #unitIndex
   */
  public void setUnitIndex(int v)            {        setInt(unitIndex, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property: Value
  ////////////////////////////////////////////////////////////////

  /**
   *
   * Slot:value<br>
   * @see #getValue
   * @see #setValue
   */
  public static final Property value = newProperty(8, new BStatusNumeric(0.0, BStatus.nullStatus), null);
  /**
   * Get the point value.
   * @see #value
   */
  public BStatusNumeric getValue()                     { return (BStatusNumeric)get(value); }
  /**
   * Set the point value.
   * @see #value
   */
  public void setValue(BStatusNumeric v)                  {        set(value, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property: description
  ////////////////////////////////////////////////////////////////

  /**
   *
   * Slot:description<br>
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(1, "", SfUtil.incl("ed.un.ro"));
  /**
   * Get the description.
   * @see #description
   */
  public String getDescription()                      { return getString(description); }
  /**
   * Set the description.
   * @see #description
   */
  public void setDescription(String v)                   {        setString(description, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property: Unit
  ////////////////////////////////////////////////////////////////

  /**
   *
   * Slot:unit <br>
   * @see #getUnit
   * @see #setUnit
   */
  public static final Property unit = newProperty(1, "", SfUtil.incl("ed.ro"));
  /**
   * Get the unit.
   * @see #unit
   */
  public String getUnit()                      { return getString(unit); }
  /**
   * Set the unit.
   * @see #unit
   */
  public void setUnit(String v)                   {        setString(unit, v, null); }


  ////////////////////////////////////////////////////////////////
  // Property: ParamFileNo
  ////////////////////////////////////////////////////////////////

  /**
   *
   * Slot:paramFileNo <br>
   * @see #getParamFileNo
   * @see #setParamFileNo
   */
  public static final Property paramFileNo = newProperty(1, 0,  SfUtil.incl("ed.ro"));
  /**
   * Get the paramFileNo.
   * @see #paramFileNo
   */
  public int getParamFileNo()                  { return getInt(paramFileNo); }
  /**
   * Set the paramFileNo.
   * @see #paramFileNo
   */
  public void setParamFileNo(int v)            {        setInt(paramFileNo, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property: Status
  ////////////////////////////////////////////////////////////////

  /**
   *
   * Slot:status <br>
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(1, BStatus.ok, null);
  /**
   * Get the status.
   * @see #status
   */
  public BStatus getStatus()                       { return (BStatus)get(status); }

  /**
   * Set the point status.
   * @see #status
   */
  public void setStatus(BStatus v)                      {        set(status, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property: TuningPolicyName
  ////////////////////////////////////////////////////////////////
  public static final Property tuningPolicyName = newProperty(5, "defaultPolicy", BITunable.TUNING_POLICY_NAME_FACETS);
  public String getTuningPolicyName()                     { return getString(tuningPolicyName); }
  public void setTuningPolicyName(String v)                  {        setString(tuningPolicyName, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property: IsSubscribedDesired
  ////////////////////////////////////////////////////////////////
  public static final Property isSubscribedDesired = newProperty(4, true, null);
  /**
   * When false, subscribed and unsubscribed do not register the parameter with the device.
   */
  public boolean getIsSubscribedDesired()                    { return getBoolean(isSubscribedDesired); }
  public void setIsSubscribedDesired(boolean v)              {        setBoolean(isSubscribedDesired, v, null); }

  ////////////////////////////////////////////////////////////////
  // Action: Read
  ////////////////////////////////////////////////////////////////

  /**
   *
   * Action:read <br>
   * The read action forces a read on this data point.
   * The status of this link must be ok in order for the action to occur.
   * @see #read()
   */
  public static final Action read = newAction(0, null);
  /**
   *
   * Invoke: read <br>
   * The read action forces a read on this data point.
   * The status of this link must be ok in order for the action to occur.
   * @see #read
   */
  public void read() { invoke(read, null, null); }


  ////////////////////////////////////////////////////////////////
  // Action: Write
  ////////////////////////////////////////////////////////////////

  /**
   *
   * Action:write <br>
   * The write action forces a write on this data point.
   * The status of this link must be ok in order for the action to occur.
   * @see #write(BFloat)
   */
  public static final Action write = newAction(4, BFloat.DEFAULT, null);
  /**
   *
   * Invoke: write <br>
   * The write action forces a write on this data point.
   * The status of this link must be ok in order for the action to occur.
   * @see #write
   */
  public void write(final BFloat value) { invoke(write, value, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusParameter.class);

  /**
   * Walks up the parent chain and returns the first BCBusDevice, or null if there is none.
   * changed, doRead and resendCommand use the result without a null check, so they need such an
   * ancestor.
   */
  public BCBusDevice getCBusDevice() {
    BComplex parent = getParent();
    while(parent != null) {
      if(parent instanceof BCBusDevice) return (BCBusDevice) parent;

      parent = parent.getParent();
    }

    return null;
  }

  public void started() throws Exception
  {
    super.started();
    // The check keeps the "Set" child from being added again each time the component starts.
    if (this.get(SlotPath.escape("Set")) == null)
    {
      this.add("Set", new BCBusParameterSetAction());
    }
  }


  ////////////////////////////////////////////////////////////////
  // Accept
  ////////////////////////////////////////////////////////////////

  /**
   * In most cases, this component is being added as a child to another component since it is used in conjunction with a BCBusParameterFile.
   * This guarantees that the loaded parameter belongs in the file and that the user does not accidentally create, copy or rename a
   * component to contain an illegal set of parameters.
   */
  public boolean isParentLegal(BComponent parent)
  {

    // Only a BCBusParameterFile may contain this component.
    if( !( parent instanceof BCBusParameterFile ) )
    {

      return false;
    }

    // While the parent is not running, for example during loading, the file number is not compared
    // and the parent is accepted.
    if( !parent.isRunning() )
    {

      return true;
    }
    BCBusParameterFile file = (BCBusParameterFile)parent;


    // Under a running file, the parameter's file number must equal the file's.
    if( file.getParamFileNo() != getParamFileNo() )
    {

      return false;
    }

    return true;
  }

  public void subscribed()
  {
    if( getIsSubscribedDesired() && getCBusDevice() != null )
    {
      // unsubscribed builds its address from the same file and parameter numbers.
      getCBusDevice().subscribeParameter(new ParameterOnlineAddress( getParamFileNo(), getParamNo() ), BVariablePriorityEnum.Normal);

      CBusConsts.trace("Parameter subscribed FileNo: " + getParamFileNo() + "ParaNo: " + getParamNo(), 8 );
    }
  }

  public void unsubscribed()
  {
    if( getIsSubscribedDesired() && getCBusDevice() != null )
    {
      getCBusDevice().unsubscribeParameter(new ParameterOnlineAddress( getParamFileNo(), getParamNo() ));

      CBusConsts.trace("Parameter UNsubscribed FileNo: " + getParamFileNo() + "ParaNo: " + getParamNo(), 8 );
    }
  }

  public void updateValue(float v, Context cx)
  {
    // Status bits of 0 mean ok. Callers pass the programmatic context, so changed() returns early
    // and does not write the value back.
    setValue(new BStatusNumeric(v, BStatus.make(0)), cx);
    setStatus(BStatus.make(0), CBusUtil.programmaticContext);
    CBusConsts.trace("Parameter Value Update FileNo: " + getParamFileNo() + "ParaNo: " + getParamNo() + " Value: " + v, 8 );
  }

  public void setValue(BStatusNumeric v, Context cx)
  {
    set(value, v, cx);
  }

  public void setStatus(BStatus s, Context cx)
  {
    set(status, s, cx);
  }


  ////////////////////////////////////////////////////////////////
  // Changed
  ////////////////////////////////////////////////////////////////
  public void changed(Property property, Context context)
  {
    super.changed(property, context);

    // Changes coming from device responses (programmatic context) or from decoding stored state
    // stop here, so they never trigger a write.
    if ((context != null) && ((context == CBusUtil.programmaticContext) || (context == Context.decoding)))
    {
      return;
    }
    if (!isRunning())
    {
      return;
    }

    if (property.equals(status))
    {
          // A user status change is copied into the value's status bits. The programmatic context
          // keeps this copy from being treated as a new value to write.
          setValue(new BStatusNumeric(getValue().getValue(), BStatus.make(getValue().getStatus(), getStatus().getBits())), CBusUtil.programmaticContext);

      return; //Don't propagate values for the status
    }

    if (!property.equals(value))
    {
      return;
    }
    // setStatus(BStatus) uses a null context, so changed() runs again and copies the down bit into
    // the value; no command is sent.
    if (!isOperational())
    {
      setStatus(BStatus.makeDown(getStatus(), true));
      return;
    }

    // A device ancestor is required here; the command is addressed by its channel, controller and
    // network IP address.
    BCBusDevice device = getCBusDevice();
    CmdRaclParameterWrite cmd = new CmdRaclParameterWrite(
          device.getChannelNumber(),
          device.getControllerNumber(),
          device.getCBusNetwork().getBnaIpAddress().getIpAddress());

    cmd.setParameterFile( getParamFileNo() );
    //The parameter index cc uses is zero based or in other words starts at zero
    //instead of one. Thus the need of "-1" to keep the numbering scheme consistent
    cmd.setParameterIndex( getParamNo()-1 );

    cmd.setEngUnitIndex( getUnitIndex() );
    // The stored double is narrowed to float for the command.
    cmd.setValue((float)getValue().getValue());
    // The sequence comes from the device for the RACL_Parameter file type; a resend replaces it
    // with a fresh one.
    cmd.setSequence(device.getFileTypeSequence( BFileTypeId.RACL_Parameter));
    cmd.setCommandEventListener(this);

    // false means the command has not yet been retried.
    cmd.userObject = new Boolean( false );
    // The send is asynchronous, and the outcome arrives in onCommandEventComplete.
    device.getCBusNetwork().getClient().send(cmd);
  }

    public void onCommandEventReceived(BCommandEventType cmdEvent, Object sender)
    {
    }

    public void onCommandEventComplete(Object sender, CmdEventArgs args)
    {

        if(sender instanceof CmdRaclParameterWrite)
        {

            CmdRaclParameterWrite cmd = (CmdRaclParameterWrite)sender;
            // For writes, only ErrorResponse is acted on; success leaves the already-set value
            // unchanged.
            if(args.getResult() == BClientJobError.ErrorResponse) {
                // The first 101 error resends the command. The resent command carries true in
                // userObject, so a second 101 marks the point down instead of looping.
                if(args.getResponseCode() == 101 &&
                   cmd.userObject != null && cmd.userObject instanceof Boolean && !(Boolean)cmd.userObject )
                    resendCommand( cmd );
                else
                {
                    setStatus(BStatus.makeDown(getStatus(), true));
                }
            }
        }
        else
        {
            if(sender instanceof CmdRaclParameterReadShort)
            {

                CmdRaclParameterReadShort cmd = (CmdRaclParameterReadShort)sender;

                // A successful read replaces the value and resets the status to ok.
                if( args.getResult() == BClientJobError.Success )
                {
                    updateValue( cmd.getValue(), CBusUtil.programmaticContext );
                }
                else
                {
                    // Read errors other than ErrorResponse leave status unchanged; ErrorResponse
                    // follows the same single-retry rule as writes.
                    if( args.getResult() == BClientJobError.ErrorResponse )
                    {
                        if(args.getResponseCode() == 101 &&
                           cmd.userObject != null && cmd.userObject instanceof Boolean && !(Boolean)cmd.userObject )
                            resendCommand( cmd );
                        else
                            setStatus(BStatus.makeDown(getStatus(), true));
                    }
                }
            }
        }

    }


    /**
     * Resends a failed command on a separate thread once the device update succeeds.
     */
    private void resendCommand( final CommandBase cmd )
    {
        // The resend runs on its own thread, so the completion callback returns at once.
        Thread resendFailedCommand = new Thread( new Runnable()
        {
            public void run()
            {
                // Nothing is resent if the component stopped in the meantime.
                if(isRunning())
                {
                    final BCBusDevice device = getCBusDevice();

                    //Refresh the sequence and mark the command as already retried
                    if(device.updateAPPTT( true ))
                    {
                         // If updateAPPTT(true) returns false, the command is dropped and status
                         // is left as is. Only the two RACL command types reach here, so the else
                         // branch casts to the read command.
                         if(cmd instanceof CmdRaclParameterWrite)
                             ((CmdRaclParameterWrite)cmd).setSequence(device.getFileTypeSequence(BFileTypeId.RACL_Parameter));
                         else
                             ((CmdRaclParameterReadShort)cmd).setSequence(device.getFileTypeSequence(BFileTypeId.RACL_Parameter));

                         // Marking the command as retried stops a further 101 from resending it
                         // again.
                         cmd.userObject = new Boolean( true );

                        device.getCBusNetwork().getClient().send(cmd);
                    }
                }
            }
        });

        resendFailedCommand.setName( "ResendThread" );
        resendFailedCommand.start();
    }

  public void doRead()
  {
    // A disabled point keeps its status; otherwise a non-operational point is marked down and no
    // command is sent.
    if (!isOperational())
    {
      if (!isDisabled())
      {
        setStatus(BStatus.makeDown(getStatus(), true));
      }
      return;
    }

    BCBusDevice device = getCBusDevice();
    CmdRaclParameterReadShort cmd = new CmdRaclParameterReadShort(
          device.getChannelNumber(),
          device.getControllerNumber(),
          device.getCBusNetwork().getBnaIpAddress().getIpAddress());

    // The parameter index is zero-based on the wire, as in changed().
    cmd.setParameterFile( getParamFileNo() );
    //The parameter index cc uses is zero based or in other words starts at zero
    //instead of one. Thus the need of "-1" to keep the numbering scheme consistent
    cmd.setParameterIndex( getParamNo()-1 );
    cmd.setSequence(device.getFileTypeSequence( BFileTypeId.RACL_Parameter));
    cmd.setCommandEventListener(this);

    // false means a first attempt, which allows one retry on error 101.
    cmd.userObject = new Boolean( false );
    device.getCBusNetwork().getClient().send(cmd);
  }

  /**
   * Write to the current point.
   */
  public void doWrite(final BFloat value)
  {
    // The same guard as doRead: disabled points keep their status and others are marked down.
    if (!isOperational())
    {
      if (!isDisabled())
      {
        setStatus(BStatus.makeDown(getStatus(), true));
      }
      return;
    }

    // A null context makes changed() send the write. The stale bit stays set until a successful
    // read resets the status through updateValue.
    setValue( new BStatusNumeric( value.getFloat(), BStatus.makeStale(getStatus(), false) ), null );
  }


  ////////////////////////////////////////////////////////////////
  // State Functions
  ////////////////////////////////////////////////////////////////

  public final boolean isDown()     { return getStatus().isDown(); }
  public final boolean isDisabled() { return getStatus().isDisabled(); }
  public final boolean isFault()    { return getStatus().isFault(); }

  /**
   * Determine if the point is operational.
   */
  public final boolean isOperational()
  {
    // Only down, disabled and fault block operation; stale or other status bits do not.
    if (!isDown() && !isDisabled() && !isFault())    // all valid
    {
      return true;
    }
    return false;
  }
}
