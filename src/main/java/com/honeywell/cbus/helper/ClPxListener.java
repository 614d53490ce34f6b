/*
 * Reacts to Px editor events by scanning the edited Px document for bindings to C-Bus writable
 * control points and managing each point's alarm-view hyperlink. pxEvent decodes the editor's Px
 * file and walks the widget tree recursively through processPxFile. Each resolved control point
 * goes to processPointOfView, which fills an empty hyperlink with the current view and collects
 * points whose hyperlink points elsewhere. Those points are offered in a dialog, and
 * changeHyperlink writes the view ord to the ones chosen. The activeOrd field carries the current
 * view ord between these steps, so a scan must refresh it before changeHyperlink reads it.
 */
package com.honeywell.cbus.helper;

import com.honeywell.cbus.point.BCBusBooleanWritable;
import com.honeywell.cbus.point.BCBusEnumWritable;
import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.ICBusAlarmViewHylerlink;
import com.honeywell.cbus.ui.BCBusAlarmHyperLinkDialog;
import com.honeywell.cbus.util.AlarmViewHyperLinkItem;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.px.editor.BPxEditor;
import javax.baja.px.editor.event.PxEditorEvent;
import javax.baja.px.editor.event.PxEvent;
import javax.baja.px.editor.event.PxListener;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.PxDecoder;

public class ClPxListener implements PxListener
{

	private static final Logger	LOG				= Logger.getLogger("clCBus.pxListener");

	/**
	 * Supplies the Px file, the workbench shell and the value space that binding ords are resolved
	 * against.
	 */
	private BPxEditor			editor			= null;
	/**
	 * Ord of the view being edited. It is set during scanning, trimmed of its editor suffix in
	 * processPointOfView, and then read by the dialog message and by changeHyperlink.
	 */
	private BOrd				activeOrd		= null;

	public ClPxListener(BPxEditor editor)
	{
		this.editor = editor;
	}

	public void pxEvent(PxEvent pxEvent)
	{
		List<AlarmViewHyperLinkItem> points = new ArrayList<AlarmViewHyperLinkItem>();

		LOG.finer("PxEditorMonitor.MyPxListener.pxEvent: event = " + pxEvent);

		// Only an event of type 0 that is a PxEditorEvent with id 1 starts a scan; every other
		// event is only logged.
		if ((pxEvent.getEventType() == 0) && pxEvent instanceof PxEditorEvent
				&& (((PxEditorEvent) pxEvent).getEventId() == 1))
		{
			// A null return means decoding or resolving failed; the check below treats it like an
			// empty list, so no dialog appears.
			points = checkForIOpoints(false);

			if (points != null && !points.isEmpty())
			{
				BCBusAlarmHyperLinkDialog dialog = new BCBusAlarmHyperLinkDialog(editor, points);

				String message = "[CBUS] Do you want to set a HyperlinkOrd to this new view?  '" + activeOrd + "'";
				int result = dialog.alarmDialog(message);
				// 4 is the dialog's "yes" answer
				if (result == 4)
				{
					// Only the points the user ticked are rewritten; the others keep their
					// existing hyperlink.
					List<BControlPoint> pointsToChange = dialog.getSelectedPoints();
					for (BControlPoint point : pointsToChange)
					{
						changeHyperlink(point);
					}
				}

			}

		}

	}

	@Override
	public void tidyUp()
	{

	}

	/**
	 * Refreshes activeOrd from the shell before decoding, then returns the C-Bus points whose
	 * hyperlink differs from the current view, or null if anything throws; loadedEvent is only
	 * passed along and logged.
	 */
	private List<AlarmViewHyperLinkItem> checkForIOpoints(boolean loadedEvent)
	{
		LOG.finer("PxEditorMonitor.checkForIOpoints: loadedEvent = " + loadedEvent);

		try
		{
			activeOrd = editor.getWbShell().getActiveOrd().getOrd().relativizeToSession();

			LOG.finer("PxEditorMonitor.checkForIOpoints: ActiveOrd: " + activeOrd + " loadedEvent = " + loadedEvent);

			// Create decoder
			PxDecoder decoder = new PxDecoder(editor.getPxFile());

			// Get root of widget decoded tree
			BWidget root = decoder.decodeDocument();
			return processPxFile(root, loadedEvent);
		}
		catch (Exception e)
		{
			LOG.severe("Unable to checkForIOpoints\n" + e);
			return null;
		}
	}

	/**
	 * Depth-first: children are handled before the component's own bindings, so items come out in
	 * post-order.
	 */
	private List<AlarmViewHyperLinkItem> processPxFile(BComponent component, boolean loadedEvent)
	{
		List<AlarmViewHyperLinkItem> result = new ArrayList<AlarmViewHyperLinkItem>();

		AlarmViewHyperLinkItem item;

		LOG.finer("PxEditorMonitor.checkForIOpoints: component = " + component + "; loadedEvent = " + loadedEvent);

		// Iterate over each child in heirarchical structure
		BComponent[] children = component.getChildComponents();
		for (int i = 0; i < children.length; ++i)
		{
			List<AlarmViewHyperLinkItem> childItems = processPxFile(children[i], loadedEvent);
			if (childItems != null)
				result.addAll(childItems);
		}

		try
		{
			// See if the component is a widget
			if (component instanceof BWidget)
			{
				// Get the widgets bindings
				BBinding[] bindings = ((BWidget) component).getBindings();

				// Iterate over each binding
				for (int b = 0; b < bindings.length; b++)
				{
					BBinding binding = bindings[b];

					// Get the bindings ord
					BOrd pointOrd = binding.getOrd();

					// If the ord is null, continue to next binding
					if (pointOrd == null || pointOrd.isNull())
					{
						continue;
					}

					// Resolve the ord to get the actual Baja object
					// DataType must be BControlPoint
					BObject objPoint = null;

					// see if the new Slot Path is of this format:
					// slot:/Drivers/CBusNetwork/System/default/setpoint
					try
					{
						// First try resolving the binding ord as written, in the editor's current
						// value space.
						objPoint = pointOrd.resolve(editor.getCurrentValueSpace()).get();
					}
					catch (Exception e)
					{
						// Without a component as current value there is no slot path to resolve
						// against, so this call returns null.
						if (!editor.getCurrentValue().isComponent())
						{
							LOG.warning(e.getMessage());
							return null;
						}
						// if above failed, resolve the ord relative to the
						// slot path of the current value
						SlotPath slotPathCurValue = ((BComponent) editor.getCurrentValue()).getSlotPath();

						// Normalise the ord text into a bare slot path, e.g.
						// 'slot:/Drivers/Net/Point/' becomes '/Drivers/Net/Point'; a trailing
						// '../' keeps its slash so the parent step stays intact.
						String sPointOrd = pointOrd.toString();
						if (sPointOrd.endsWith("/") && !sPointOrd.endsWith("../"))
						{
							sPointOrd = sPointOrd.substring(0, sPointOrd.length() - 1);
						}
						if (sPointOrd.startsWith("slot:"))
							sPointOrd = sPointOrd.substring(5);
						// Merge the binding path onto the current value's slot path, so relative
						// paths resolve from the component being viewed.
						SlotPath slotPathPoint = slotPathCurValue.merge(new SlotPath(sPointOrd));

						pointOrd = BOrd.make(slotPathPoint);
						objPoint = pointOrd.resolve(editor.getCurrentValueSpace()).get();
						LOG.severe("Unable to resolve point ord\n" + e);
					}

					// Bindings that resolve to anything other than a control point are ignored.
					if (objPoint instanceof BControlPoint)
					{
						item = processPointOfView((BControlPoint) objPoint, loadedEvent);
						LOG.finer("proccessed item " + item);
						if (null != item)
							result.add(item);
					}
				}
			}

			return result;
		}
		catch (Exception e)
		{
			LOG.severe("CBus PXlistener is Unable to load" + e);
			return null;
		}
	}

	/**
	 * Returns an item only for a C-Bus point whose existing hyperlink differs from the current
	 * view; otherwise returns null, after first filling an empty hyperlink with the view ord.
	 */
	private AlarmViewHyperLinkItem processPointOfView(BControlPoint point, boolean loadedEvent)
	{
		LOG.finer("CBusPXlistener.processPointOfView");

		point.loadSlots();
		point.lease();

		if (!isCBusPoint(point))
			return null;

		BOrd hyperlinkOrd = getAlarmViewHyperlinkFromPoint(point);

		LOG.finer("found AlarmViewHyperlink of Point[" + point.getDisplayName(null) + "] = " + hyperlinkOrd);
		activeOrd = editor.getWbShell().getActiveOrd().getOrd().relativizeToSession();
		String activeOrdString = activeOrd.toString();

		// Strip the editor view suffix so the stored link opens the view itself, e.g.
		// 'slot:/Views/Main|view:pxEditor:PxEditor' becomes 'slot:/Views/Main'; a trailing
		// '/editor' is removed the same way.
		if (activeOrdString.endsWith("/editor"))
		{
			activeOrdString = activeOrdString.substring(0, activeOrdString.length() - "/editor".length());
		}
		else if (activeOrdString.endsWith("|view:pxEditor:PxEditor"))
		{
			activeOrdString = activeOrdString.substring(0, activeOrdString.length() - "|view:pxEditor:PxEditor"
					.length());
		}
		activeOrd = BOrd.make(activeOrdString);
		LOG.finer("get activ ord: " + activeOrd);

		if (hyperlinkOrd == null || BOrd.NULL.equals(hyperlinkOrd))
		{
			// no AlarmViewHyperlink at point
			// set current view as default
			setAlarmViewHyperlinkFromPoint(point, activeOrd);
			return null;
		}
		else
		{

			LOG.finer("hyperlinkOrd is not null or a null ord");
			// Compared against the trimmed view ord, so a link that already targets this view is
			// not offered again.
			if (hyperlinkOrd.equals(activeOrd))
			{
				LOG.finer("hyperlinkOrd is current active ord");
				return null;
			}

			// offer to replace hyperlink ord
			else
			{
				AlarmViewHyperLinkItem result = new AlarmViewHyperLinkItem(hyperlinkOrd, point);

				LOG.finer("created alarmViewHyperLink Item: " + result);
				return result;
			}
		}

	}

	/**
	 * Writes the current activeOrd as the hyperlink; does nothing if no view ord is known or the
	 * point lacks the hyperlink interface.
	 */
	void changeHyperlink(BControlPoint point)
	{
		LOG.finer("CBus PXlistener.changeHyperlinks");
		if (activeOrd == null || BOrd.NULL.equals(activeOrd))
		{
			return;
		}

		BOrd hyperlinkOrd = activeOrd;

		LOG.finer("CBus PXlistener.changeHyperlinks: new hyperlinkOrd = " + hyperlinkOrd.toString());
		if (point instanceof ICBusAlarmViewHylerlink)
			((ICBusAlarmViewHylerlink) point).setAlarmViewHyperlink(hyperlinkOrd);

	}

	/**
	 * Null when the point does not implement the hyperlink interface, which processPointOfView
	 * treats the same as an empty link.
	 */
	private BOrd getAlarmViewHyperlinkFromPoint(BControlPoint point)
	{
		if (point instanceof ICBusAlarmViewHylerlink)
			return ((ICBusAlarmViewHylerlink) point).getAlarmViewHyperlink();

		return null;
	}

	private void setAlarmViewHyperlinkFromPoint(BControlPoint point, BOrd link)
	{
		if (point instanceof ICBusAlarmViewHylerlink)
			((ICBusAlarmViewHylerlink) point).setAlarmViewHyperlink(link);
	}

	/**
	 * Only the numeric, boolean and enum C-Bus writable point types take part; any other control
	 * point is skipped.
	 */
	private boolean isCBusPoint(BControlPoint point)
	{
		if (point instanceof BCBusNumericWritable)
			return true;

		if (point instanceof BCBusBooleanWritable)
			return true;

		if (point instanceof BCBusEnumWritable)
			return true;

		return false;
	}

}
