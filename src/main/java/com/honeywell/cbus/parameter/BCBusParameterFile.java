/*
 * Folder that holds the parameters of one numbered parameter file, plus read-only descriptive
 * fields such as plant, sub-module and control loop. Parameters enter through the addParameter
 * action, which names each slot from the file number, parameter number and description and rejects
 * duplicates. reorderParameters sorts the dynamic slots by parameter number with an in-place
 * quicksort and then applies the order. Lookups cover direct children only, and getModuleName
 * joins the descriptive fields into the text used for the folder's own slot name.
 */
package com.honeywell.cbus.parameter;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.ndriver.util.SfUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * C-Bus Parameter File holds a list of parameters.
 */
@NiagaraType
@NiagaraProperty(
  name = "paramFileNo",
  type = "int",
  defaultValue = "0",
  facets = @Facet("SfUtil.incl(\"ed.ro\")"),
  flags = Flags.READONLY
)
@NiagaraProperty(
  name = "hidden",
  type = "boolean",
  defaultValue = "false",
  facets = @Facet("SfUtil.incl(\"ed.ro\")"),
  flags = Flags.READONLY
)
@NiagaraProperty(
  name = "plant",
  type = "String",
  defaultValue = "\"\"",
  facets = @Facet("SfUtil.incl(\"ed.ro\")"),
  flags = Flags.READONLY
)
@NiagaraProperty(
  name = "subModule",
  type = "String",
  defaultValue = "\"\"",
  facets = @Facet("SfUtil.incl(\"ed.ro\")"),
  flags = Flags.READONLY
)
@NiagaraProperty(
  name = "controlLoop",
  type = "String",
  defaultValue = "\"\"",
  facets = @Facet("SfUtil.incl(\"ed.ro\")"),
  flags = Flags.READONLY
)
@NiagaraAction(
  name = "addParameter",
  parameterType = "BCBusParameter",
  defaultValue = "new BCBusParameter()",
  flags = Flags.HIDDEN 
)
@NiagaraAction(
  name = "reorderParameters",
  flags = Flags.HIDDEN 
)
public class BCBusParameterFile
  extends BFolder
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.honeywell.cbus.parameter.BCBusParameterFile(1031672578)1.0$ @*/

  //region Property "paramFileNo"

  /**
   * Slot for the {@code paramFileNo} property.
   * @see #getParamFileNo
   * @see #setParamFileNo
   */
  public static final Property paramFileNo = newProperty(Flags.READONLY, 0, SfUtil.incl("ed.ro"));
  
  /**
   * Get the {@code paramFileNo} property.
   * @see #paramFileNo
   */
  public int getParamFileNo() { return getInt(paramFileNo); }
  
  /**
   * Set the {@code paramFileNo} property.
   * @see #paramFileNo
   */
  public void setParamFileNo(int v) { setInt(paramFileNo, v, null); }

  //endregion Property "paramFileNo"

  //region Property "hidden"

  /**
   * Slot for the {@code hidden} property.
   * @see #getHidden
   * @see #setHidden
   */
  public static final Property hidden = newProperty(Flags.READONLY, false, SfUtil.incl("ed.ro"));
  
  /**
   * Get the {@code hidden} property.
   * @see #hidden
   */
  public boolean getHidden() { return getBoolean(hidden); }
  
  /**
   * Set the {@code hidden} property.
   * @see #hidden
   */
  public void setHidden(boolean v) { setBoolean(hidden, v, null); }

  //endregion Property "hidden"

  //region Property "plant"

  /**
   * Slot for the {@code plant} property.
   * @see #getPlant
   * @see #setPlant
   */
  public static final Property plant = newProperty(Flags.READONLY, "", SfUtil.incl("ed.ro"));
  
  /**
   * Get the {@code plant} property.
   * @see #plant
   */
  public String getPlant() { return getString(plant); }
  
  /**
   * Set the {@code plant} property.
   * @see #plant
   */
  public void setPlant(String v) { setString(plant, v, null); }

  //endregion Property "plant"

  //region Property "subModule"

  /**
   * Slot for the {@code subModule} property.
   * @see #getSubModule
   * @see #setSubModule
   */
  public static final Property subModule = newProperty(Flags.READONLY, "", SfUtil.incl("ed.ro"));
  
  /**
   * Get the {@code subModule} property.
   * @see #subModule
   */
  public String getSubModule() { return getString(subModule); }
  
  /**
   * Set the {@code subModule} property.
   * @see #subModule
   */
  public void setSubModule(String v) { setString(subModule, v, null); }

  //endregion Property "subModule"

  //region Property "controlLoop"

  /**
   * Slot for the {@code controlLoop} property.
   * @see #getControlLoop
   * @see #setControlLoop
   */
  public static final Property controlLoop = newProperty(Flags.READONLY, "", SfUtil.incl("ed.ro"));
  
  /**
   * Get the {@code controlLoop} property.
   * @see #controlLoop
   */
  public String getControlLoop() { return getString(controlLoop); }
  
  /**
   * Set the {@code controlLoop} property.
   * @see #controlLoop
   */
  public void setControlLoop(String v) { setString(controlLoop, v, null); }

  //endregion Property "controlLoop"

  //region Action "addParameter"

  /**
   * Slot for the {@code addParameter} action.
   * @see #addParameter(BCBusParameter para)
   */
  public static final Action addParameter = newAction(Flags.HIDDEN, new BCBusParameter(), null);
  
  /**
   * Invoke the {@code addParameter} action.
   * @see #addParameter
   */
  public void addParameter(BCBusParameter para) { invoke(addParameter, para, null); }

  //endregion Action "addParameter"

  //region Action "reorderParameters"

  /**
   * Slot for the {@code reorderParameters} action.
   * @see #reorderParameters()
   */
  public static final Action reorderParameters = newAction(Flags.HIDDEN, null);
  
  /**
   * Invoke the {@code reorderParameters} action.
   * @see #reorderParameters
   */
  public void reorderParameters() { invoke(reorderParameters, null, null); }

  //endregion Action "reorderParameters"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusParameterFile.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BCBusParameterFile()
  {
  }

  /**
   * Runs the addParameter action. The slot name uses this folder's file number, so that number
   * must already be set on the folder before any parameter is added.
   */
  public void doAddParameter(BCBusParameter para)
  {
    String name = CBusUtil.formatParamName(getParamFileNo(), para.getParamNo(), para.getDescription());
    // The duplicate check uses the escaped name, the same text that add uses below. On a clash the
    // parameter is only logged and not added, and no exception reaches the caller.
    if (get(SlotPath.escape(name)) != null)
    {
      CBusConsts.error("Failed to add BCBusParameter! Property with name "
              + name + " already exists!", 8);
      return;
    }

    add(SlotPath.escape(name), para, Flags.READONLY);
  }

  /**
   * Quick-Sort of the Parameters.
   */
  private int partition(Property[] properties, int left, int right)
  {
    // Hoare-style partition on parameter number: i moves right past entries below the pivot, j
    // moves left past entries above it, and out-of-place pairs swap until the two cross. The
    // returned i is the first index of the right part, and nothing to its left is greater than the
    // pivot.
    int i = left, j = right;
    Property tmp;
    // The pivot is the middle element's value, read before any swap, so it stays fixed even when
    // its slot moves.
    Property pivot = properties[(left + right) / 2];
    // Each dynamic property must yield a BCBusParameter here; any other type fails the cast, and
    // doReorderParameters catches the exception.
    BCBusParameter paraPivot = (BCBusParameter) pivot.getDefaultValue();

    while (i <= j)
    {
      // Each scan stops at the pivot value at the latest, which keeps i and j within left..right.
      while (((BCBusParameter) properties[i].getDefaultValue()).getParamNo() < paraPivot.getParamNo())
        i++;
      while (((BCBusParameter) properties[j].getDefaultValue()).getParamNo() > paraPivot.getParamNo())
        j--;
      // Entries equal to the pivot are swapped too, which keeps both scans moving when many
      // parameters share a number.
      if (i <= j)
      {
        tmp = properties[i];
        properties[i] = properties[j];
        properties[j] = tmp;
        i++;
        j--;
      }
    }

    return i;
  }

  /**
   * Recurses on left..index-1 and on index..right, each only when it holds at least two elements.
   * E.g. numbers 3,1,2 with pivot 1 become 1,3,2 with index 1; the right half 3,2 with pivot 3
   * becomes 2,3, giving 1,2,3.
   */
  private void quickSort(Property[] properties, int left, int right)
  {
    int index = partition(properties, left, right);
    if (left < index - 1)
      quickSort(properties, left, index - 1);
    if (index < right)
      quickSort(properties, index, right);
  }

  public void doReorderParameters()
  {
    Property[] properties = null;
    try
    {
      properties = getDynamicPropertiesArray();
      // Zero or one parameter is already in order, so the sort is skipped; reorder still runs with
      // the unchanged array.
      if (properties.length > 1)
        quickSort(properties, 0, properties.length - 1);
      reorder(properties);
    } catch (Exception ex)
    {
      // The failure is both reported through CBusConsts and logged. When it happens before
      // reorder, the slot order stays as it was.
      CBusConsts.error("Failed to sort Parameters! " + ex.getMessage(),
              8);
      LOGGER.log(Level.SEVERE, ex.getMessage() + ex);
    }
  }

  /**
   * Returns direct children only; parameters nested deeper are not included.
   */
  public BCBusParameter[] getParameters()
  {
    return (BCBusParameter[]) getChildren(BCBusParameter.class);
  }

  /**
   * Linear search that returns the first parameter with the given number, or null; parameters the
   * cache creates are numbered from 1, so asking for 0 returns null for those.
   */
  public BCBusParameter getParameterWithNumber(int paramNumber)
  {
    BCBusParameter[] parameters = (BCBusParameter[]) getChildren(BCBusParameter.class);

    for (int i = 0; i < parameters.length; i++)
    {
      if (parameters[i].getParamNo() == (paramNumber))
        return parameters[i];
    }
    return null;
  }

  /**
   * Joins plant, sub-module and control loop with " / ", adding a separator only between a
   * non-empty prefix and a non-empty next part. E.g. plant A, an empty sub-module and control loop
   * C give A / C; all three empty give an empty string.
   */
  public String getModuleName()
  {
    String name = getPlant();
    if (name.length() > 0 && getSubModule().length() > 0)
      name += " / ";
    name += getSubModule();
    if (name.length() > 0 && getControlLoop().length() > 0)
      name += " / ";
    name += getControlLoop();
    return name;
  }

  @Override
  public BIcon getIcon()
  {
    // A dynamic slot named icon that holds a BIcon overrides the default icon; any other value, or
    // no such slot, falls back to pointFolder.png.
    BValue dynamic = get("icon");
    if (dynamic instanceof BIcon)
    {
      return (BIcon) dynamic;
    }
    return icon;
  }
  private static final BIcon icon =
          BIcon.std("pointFolder.png");
  private static final Logger LOGGER =
          Logger.getLogger("ClCbus.BCBusParameterFile");
}
