package com.honeywell.cbus.ui;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.assertTrue;

import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BCBusTextFileStatus;
import com.tridium.workbench.shell.BNiagaraWbFrame;

import javax.baja.sys.BComponent;
import javax.baja.ui.BDialog;
import javax.baja.workbench.view.BWbView;

/**
 * Test fixture: a network linked behind the licence to the BNA stand-in, optionally with device
 * "dev" on controller 1.3 (AHU_North) with its files loaded, and an open workstation frame.
 */
class Workstation
{
  final BehindLicence s = new BehindLicence();
  final BCBusDevice d = new BCBusDevice();
  final BNiagaraWbFrame frame = new BNiagaraWbFrame();

  Workstation(boolean withDevice) throws Exception
  {
    try
    {
      if (withDevice)
      {
        d.setChannelNumber(1);
        d.setControllerNumber(3);
        s.network.add("dev", d);
      }
      s.start();
      assertTrue(s.link());
      if (withDevice)
      {
        d.doPing();
        assertTrue("files loaded", waitFor(() -> d.getFileLoading() == BCBusTextFileStatus.completed, 20000));
      }
      BDialog.takeShown();
      frame.open();
    }
    catch (Throwable t)
    {
      stop();
      throw t;
    }
  }

  /** Opens the component's default workstation view, as a hyperlink does. */
  @SuppressWarnings("unchecked")
  <T extends BWbView> T open(BComponent c)
  {
    frame.hyperlink(c.getSlotPathOrd());
    return (T) frame.getActiveView();
  }

  void stop()
  {
    frame.close();
    s.stop();
  }
}
