/*
 * Workbench service that owns one PxEditorMonitor thread and switches it on and off as the service
 * starts and stops. It also offers static helpers to find the main Workbench frame and to
 * hyperlink to an ord from a background thread. The monitor itself calls getShell on every poll to
 * read the active view.
 */
package com.honeywell.cbus.wbservice;

import com.tridium.workbench.shell.BNiagaraWbFrame;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BIHyperlinkShell;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetApplication;
import javax.baja.ui.BWidgetShell;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.tool.BWbService;

/**
 * BClWbService Workbench service that monitors the
 * current PxEditor
 */
@NiagaraType
public class BClWbService
   extends BWbService
{
   /*- JAVADOC IGNORE -*/ 
   public Type getType()
   {
      return TYPE;
   }

   /*- JAVADOC IGNORE -*/ 
   @Override
   public final void serviceStarted()
   {
      // Enabling comes before the start check, so a restarted service reuses the same thread,
      // which keeps looping after a stop and only needs its flag set again.
      _pxEditorMonitor.setEnabled(true);
      // A Thread can be started only once, so start is called only when the monitor is not already
      // running.
      if (!_pxEditorMonitor.isAlive())
      {
    	  _pxEditorMonitor.setName("WbPxEditorMonitor");
    	  _pxEditorMonitor.start();         
      }
   }

   /*- JAVADOC IGNORE -*/ 
   @Override
   public final void serviceStopped()
   {
	  // The thread is not stopped; the monitor sees the cleared flag on its next poll and detaches
	  // from its editor.
	  _pxEditorMonitor.setEnabled(false);	   
   }

  /**
   * Gets the first shell instance of type BNiagaraWbFrame and BIHyperlinkShell.
   * @return the first shell instance of type BNiagaraWbFrame and BIHyperlinkShell.
   * returns null if none found
   */
  public static BWbShell getShell()
  {
     BWidgetApplication app = BWidget.getApplication();
     BWidgetShell[] shells = app.getShells();
     if (shells != null && shells.length > 0)
     {
        for (int s = 0; s < shells.length; ++s)
        {
           BWidgetShell shell = shells[s];
           // A shell qualifies only if it is a Workbench shell, the Niagara Workbench frame and a
           // hyperlink shell at once; the first match in array order wins.
           if (shell instanceof BWbShell && shell instanceof BNiagaraWbFrame && shell instanceof BIHyperlinkShell)
           {
              return (BWbShell)shell;
           }
        } 
     }
     return null;
  }

  public static void hyperlink(final BOrd targetOrd) {
      // Work runs on a new thread, so the caller does not wait for the component space sync or the
      // navigation.
      new Thread(
        new Runnable() {
          public void run() {
            // Syncing the parent component's space loads the target into the proxy space; a
            // failure is only logged, and the hyperlink is still attempted.
            try {
              ((BComplex) targetOrd.get()).getParentComponent().getComponentSpace().sync();
            } catch (Exception e) {
              LOG.log(Level.SEVERE, "Unable to Lease to ensure the item is loaded into the proxy space\n" + e);
            }
            BWbShell shell = getShell();
            // With no qualifying shell, the request is dropped without notice.
            if (shell != null)  {
              shell.hyperlink(targetOrd);
            }
          }
        }).start();
    }

   /*- JAVADOC IGNORE -*/
   final PxEditorMonitor _pxEditorMonitor = new PxEditorMonitor();
   
   /*- JAVADOC IGNORE -*/ 
   public static final Type TYPE = Sys.loadType(BClWbService.class);

   /*- JAVADOC IGNORE -*/ 
   public static final Logger LOG = Logger.getLogger("clCBus.wbservice");
   
}
