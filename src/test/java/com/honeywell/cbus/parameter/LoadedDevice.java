package com.honeywell.cbus.parameter;


import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.device.BCBusDevice;

import standin.bna.Controller;

/** Test fixture: controller 1.3 of the BNA stand-in, linked behind the licence, its files loaded. */
class LoadedDevice
{
  final BehindLicence s;
  final BCBusDevice d;
  final Controller c;

  LoadedDevice() throws Exception
  {
    s = new BehindLicence();
    c = s.bna.getModel().getController(1, 3);
    try
    {
      d = s.linkedDevice("dev", 1, 3);
      BehindLicence.loadFiles(d);
    }
    catch (Throwable t)
    {
      s.stop();
      throw t;
    }
  }

  /** Adds a cached parameter to the parameters ext as the parameter manager's Add does. */
  BCBusParameter add(int fileNo, int no)
  {
    BCBusParameterDeviceExt ext = d.getParameters();
    BCBusParameterFile file = ext.getParameterFileWithNumber(fileNo);
    if (file == null)
    {
      file = new BCBusParameterFile();
      file.setParamFileNo(fileNo);
      ext.addParameterFile(file);
      ext.reorderParameterFiles();
    }
    BCBusParameter p = new BCBusParameter();
    BCBusParameter cached = d.getParametersCache().getParameterFileWithNumber(fileNo).getParameterWithNumber(no);
    p.setParamFileNo(fileNo);
    p.setParamNo(no);
    p.setUnitIndex(cached.getUnitIndex());
    p.setValue((javax.baja.status.BStatusNumeric) cached.getValue().newCopy());
    file.addParameter(p);
    file.reorderParameters();
    return file.getParameterWithNumber(no);
  }

  void stop() { s.stop(); }
}
