/*
 * Action that writes a new number to the parameter it sits on. Its default argument is the
 * parameter's current value, and invoking it narrows the double argument to a float and invokes
 * the parameter's write action.
 */
package com.honeywell.cbus.parameter;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFloat;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sets a C-Bus Parameter value.
 */
@NiagaraType 
public class BCBusParameterSetAction
    extends BAction
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.honeywell.cbus.parameter.BCBusParameterSetAction(2025725775)1.0$ @*/

  //region Type

  @Override 
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusParameterSetAction.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    /**
     * Get the parameter type.
     */
    public Type getParameterType()
    {
        // Arguments arrive as BDouble, which invoke casts and then narrows to float.
        return BDouble.TYPE;
    }

    /**
     * Action has no return type.
     */
    @Override
    public Type getReturnType()
    {
        return null;
    }

    /**
     * Get the parameter default value from the current value of the parent BCBusParameter.
     * @return a BDouble
     */
    @Override
    public BValue getParameterDefault()
    {
        // Requires the action to sit on a BCBusParameter; anywhere else it throws
        // IllegalArgumentException instead of offering a default.
        BComponent parent = getParentComponent();
        if ((parent == null) || !(parent instanceof BCBusParameter))
        {
            throw new IllegalArgumentException("Action cannot be invoked. Parent Component is null or not an instance of BCBusParameter");
        }
        BCBusParameter para = (BCBusParameter) parent;
        // Prefills the argument with the parameter's current numeric value, e.g. a value of 21.5
        // is offered as 21.5.
        return BDouble.make(para.getValue().getValue());
    }

    /**
     * Perform a set operation on the specified component.
     * @see javax.baja.sys.Action#invoke
     */
    @Override
    public BValue invoke(BComponent target, BValue arg)
         throws Exception
    {        
        // The target is checked before any cast; an argument that is not a BDouble still fails the
        // cast below with ClassCastException.
        if (!(target instanceof BCBusParameter))
        {
            throw new IllegalArgumentException("Action cannot be invoked on " + target.getType());
        }
        BCBusParameter para = (BCBusParameter) target;
        
        // the value is written as a float, without converting it to a string first
        
        para.lease(2);        
        
        // Narrowing to float can lose precision; e.g. 0.1 is written as the nearest float, not
        // exactly 0.1.
        para.invoke(BCBusParameter.write, BFloat.make((float)((BDouble)arg).getDouble()));        
        // Returns null, which matches the null return type declared above.
        return null;
    }
}
