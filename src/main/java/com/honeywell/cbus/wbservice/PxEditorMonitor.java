/*
 * Daemon thread that polls once a second and keeps a single ClPxListener attached to whichever
 * PxEditor is the active view of the Workbench frame. While enabled, it detaches from the previous
 * editor and attaches a new listener whenever the active editor changes, and it detaches when the
 * view is no longer a PxEditor. When disabled, it removes its listener. The enabled flag is set by
 * BClWbService from another thread, while the editor and listener references change only inside
 * the polling loop.
 */
package com.honeywell.cbus.wbservice;

import com.honeywell.cbus.helper.ClPxListener;

import java.util.logging.Logger;

import javax.baja.px.editor.BPxEditor;
import javax.baja.workbench.BWbShell;

/**
 * This class maintains a reference to the currently active PxEditor (if any)
 * and ensures that the ClPxListener instances are added as listeners to the
 * PxEditor and are active.
 */
public class PxEditorMonitor extends Thread {
	/**
	 * Creates the monitor as a daemon thread.
	 */
	public PxEditorMonitor() {
		super();
		// As a daemon, this endless loop does not keep the JVM alive on exit.
		setDaemon(true);
		LOG.fine("PxEditorMonitor.PxEditorMonitor");

	}

	/*-
	 ************************************************************************
	 * Override methods from Thread
	 ************************************************************************
	 -*/
	public void start() {
		LOG.finer("PxEditorMonitor.start");
		super.start();
	}

	/**
	 * @return whether this monitor is enabled
	 */
	boolean getEnabled() {
		LOG.finer("PxEditorMonitor.getEnabled: enabled = " + enabled);
		return enabled;
	}

	/**
	 * @param b whether this monitor is enabled
	 */
	void setEnabled(boolean b) {
		LOG.finer("PxEditorMonitor.getEnabled: enabled = " + b);
		enabled = b;
	}

	public void run() {
		String msg = "Started PxEditor Monitor";
		LOG.finer(msg);
		LOG.finer("PxEditorMonitor.run: " + msg);

		// The loop never ends, and any exception is swallowed so one failed poll does not kill the
		// thread; the sleep is skipped for that pass.
		while (true) {
			try {
				if (getEnabled()) {
					execute();
				}

				else {
					// Disabling removes the listener from the editor but, unlike tidyUp, does not
					// call the listener's own tidyUp.
					if (pxEditor != null) {
						pxEditor.removePxListener(pxListener);
						pxEditor = null;
						pxListener = null;
					}
				}
				Thread.sleep(1000);
			}
			// Ignore any exception
			catch (Exception e) {
			}
		}
	}

	/*-
	 * ************************************************************************
	 * Instance methods
	 * ************************************************************************
	 */

	private void execute() {

		LOG.finer("PxEditorMonitor.execute");
		BWbShell shell = BClWbService.getShell();
		if (shell == null) {
			return;
		}

		if (shell.getActiveView() != null && shell.getActiveView() instanceof BPxEditor) {
			BPxEditor editor = (BPxEditor) shell.getActiveView();

			// The same editor keeps its existing listener; a different one first releases the old
			// pair, so at most one listener is attached at a time.
			if (editor.equals(pxEditor)) {
				// there is nothing new to add
			} else {
				if (pxEditor != null) {
					tidyUp();
				}

				pxEditor = editor;

				// A new listener is created per editor and bound to it; pxEditor and pxListener
				// are always set and cleared together, which tidyUp relies on.
				pxListener = new ClPxListener(pxEditor);
				pxEditor.addPxListener(pxListener);
			}
		} else {
			if (pxEditor != null) {
				tidyUp();
			}
		}
	}

	/**
	 * Shutdown, remove and tidy up old ClPxListeners and PxEditors
	 */
	private void tidyUp() {
		// ensure that the ClPxListener is no longer listening to this PxEditor
		pxListener.tidyUp();
		// The listener is shut down before it is removed, and both references are then cleared so
		// the next poll treats any editor as new.
		pxEditor.removePxListener(pxListener);

		// Clean up
		pxEditor = null;
		pxListener = null;
	}

	/*-
	 ************************************************************************
	 * Attributes
	 ************************************************************************
	 -*/

	private static Logger LOG = Logger.getLogger("clCBus.wbservice");

	// enable flag to indicate if this Thread is enabled or not
	private volatile boolean enabled = false;

	// reference to the currently active PxEditor (if any)
	private BPxEditor pxEditor = null;

	// reference to the PxListener currently active (if any)
	private ClPxListener pxListener = null;
}
