/*
 * Blocks mouse presses on the tabs while the owning view's time-program drop-down sits at index 0.
 * Only the view constructor supplies the view that mousePressed reads. tpName is a string property
 * that defaults to empty.
 */
package com.honeywell.cbus.schedule.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BTabbedPane;

public class BCBusTabbedPane 
extends BTabbedPane
{
	public static final Property tpName = newProperty(0,"",null);

	public String getTpName() { return getString(tpName); }
	public void setTpName(String v) { setString(tpName,v,null); }	
		
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BCBusTabbedPane.class);
	
	public BCBusTabbedPane(){}
	
	public BCBusTabbedPane(BCBusTimeProgramView view){
		this.view = view;
	}
	
	BCBusTimeProgramView view;
	
	// tabs are inactive while no time program is selected
	public void mousePressed(BMouseEvent event){
			if(view.lstTimeProgram.getSelectedIndex() == 0){
				return;
			}
		super.mousePressed(event);
	}
		

}
