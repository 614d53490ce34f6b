/*
 * Vector, held by a device, that caches parameter files and their parameters built from a parsed
 * parameter file. updateParameterFiles replaces the whole content: it clears the cache and creates
 * one file folder per module that has parameters. Each parameter is then created with a 1-based
 * number and its value, and gets unit facets when a usable unit text exists in the device's analog
 * units. The device ext's discovery reads the result through getParameterFiles.
 */
package com.honeywell.cbus.parameter;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.device.textlists.BCBusAnalogEngineeringUnit;
import com.honeywell.cbus.protocol.application.FTRaclParameter;
import com.honeywell.cbus.util.CBusUtil;

import java.util.Iterator;

import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BVector;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;

/**
 * C-Bus Parameters Cache
 */
@NiagaraType
public class BCBusParametersCache
    extends BVector
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.honeywell.cbus.parameter.BCBusParametersCache(3781506890)1.0$ @*/

  //region Type

  @Override 
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusParametersCache.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public BCBusParametersCache()
  {
  }

  @SuppressWarnings("unchecked")
  public void updateParameterFiles(FTRaclParameter rapFile)
  {
    // A null input leaves the current cache untouched; only a non-null input clears it.
    if (rapFile == null) return;
    // Clearing first means that modules missing from the new input disappear from the cache.
    this.removeAll();
    
    for (Iterator it = rapFile.getModules().keySet().iterator(); it.hasNext();)
    {
      Integer moduleId = (Integer) it.next();
      FTRaclParameter.ParameterModule module = (FTRaclParameter.ParameterModule) rapFile.getModules().get(moduleId);
      // Modules without parameters create no file folder.
      if (module.m_Parameter.size() > 0)
      {
        BCBusParameterFile cbusParameterFile = new BCBusParameterFile();
        cbusParameterFile.setParamFileNo(module.m_ModuleId);
        cbusParameterFile.setHidden(module.m_Hidden);
        // Only the number and the hidden flag are set, so getModuleName returns an empty string
        // and the slot name reflects only the file number.
        addParameterFile(cbusParameterFile);
        for (int p = 0; p < module.m_Parameter.size(); p++)
        {
          FTRaclParameter.Parameter para = (FTRaclParameter.Parameter) module.m_Parameter.get(p);
          BCBusParameter cbusParameter = new BCBusParameter();
          cbusParameter.setParamFileNo(module.m_ModuleId);
          // Parameter numbers are list positions plus one, so the first parameter in a module
          // becomes number 1.
          cbusParameter.setParamNo(p+1);
          cbusParameter.setUnitIndex(para.getUnitIndex());
          cbusParameter.setValue(new BStatusNumeric(para.getValue()));
          // Requires the cache's parent to be a BCBusDevice; the units vector is fetched again for
          // each parameter.
          BVector unitVector = ((BCBusDevice)getParent()).getAnalogEngineeringUnits().getUnitsVector();
          
          // Unit indexes are 1-based, while unit slots are named i followed by a 0-based index, so
          // unit index 3 looks up slot i2.
          BCBusAnalogEngineeringUnit cBusAnalogEngineeringUnit = (BCBusAnalogEngineeringUnit) unitVector.get(SlotPath.escape("i" + (cbusParameter.getUnitIndex()-1)));
          // A unit is applied only when the entry exists and its text is non-empty and contains no
          // | character; otherwise the value gets no unit facets.
          if (cBusAnalogEngineeringUnit != null && cBusAnalogEngineeringUnit.getText().length() > 0 && cBusAnalogEngineeringUnit.getText().indexOf("|") == -1)
          {
            cbusParameter.setUnit(cBusAnalogEngineeringUnit.getText());
            BUnit unit = BUnit.make(cBusAnalogEngineeringUnit.getText(), BDimension.NULL);
            // The facets carry the unit, the entry's trailing digits as precision, and an
            // unbounded minimum and maximum.
            BFacets facets = BFacets.makeNumeric(unit,BInteger.make(cBusAnalogEngineeringUnit.getTrailingDigits()), BFloat.NEGATIVE_INFINITY, BFloat.POSITIVE_INFINITY);            
            cbusParameter.setFacets(BCBusParameter.value, facets);
          }
          
          cbusParameter.setIsSubscribedDesired(false);
          // Goes through the file's addParameter action, so naming and duplicate rejection follow
          // doAddParameter.
          cbusParameterFile.addParameter(cbusParameter);
        }
      }
    }
  }

  /**
   * Add BCBusParameterFile to this cache.
   */
  public void addParameterFile(BCBusParameterFile paraFile)
  {
    String name = CBusUtil.formatParamFileName(paraFile.getParamFileNo(), paraFile.getModuleName());
    // A duplicate escaped name is logged and the new file is not added to the cache.
    if (get(SlotPath.escape(name)) != null)
    {
      CBusConsts.error("Failed to add BCBusParameterFile! Property with name "
              + name + " already exists!", 8);
      return;
    }

    /*
     * Escape the name to make it a valid slot name.
     */
    add(SlotPath.escape(name), paraFile, Flags.READONLY);
  }
  
  public BCBusParameterFile[] getParameterFiles()
  {
    // Returns direct child files in slot order; the device ext builds its discovery groups in this
    // same order.
    return (BCBusParameterFile[]) getChildren(BCBusParameterFile.class);
  }

  /**
   * Returns the first file with the given number, or null; files created here take the module id
   * as their number.
   */
  public BCBusParameterFile getParameterFileWithNumber(int fileNumber)
  {
    BCBusParameterFile[] parameterFiles = (BCBusParameterFile[]) getChildren(BCBusParameterFile.class);

    for (int i = 0; i < parameterFiles.length; i++)
    {
      if (parameterFiles[i].getParamFileNo() == (fileNumber))
        return parameterFiles[i];
    }
    return null;
  }
}
