/*
 * Reads a text export of parameter files and copies its plant, module and control loop headings
 * and per-parameter descriptions into a device's parameter data. handle lets the user pick a .txt
 * file and passes its path to importParameterTxtFile. That method reads the file twice: the first
 * pass updates the device's parameters cache, the second the parameter files of the parameter
 * extension. In each pass, heading lines are collected until a "Parameter file number" line names
 * the target file. The rows with "|" after it are then handed to importParameterDescription, which
 * sets each parameter's description.
 */
package com.honeywell.cbus.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.parameter.BCBusParameter;
import com.honeywell.cbus.parameter.BCBusParameterDeviceExt;
import com.honeywell.cbus.parameter.BCBusParameterFile;
import com.honeywell.cbus.parameter.BCBusParametersCache;
import com.honeywell.cbus.util.BClNotification;
import com.honeywell.cbus.util.CBusUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.file.ExtFileFilter;
import javax.baja.workbench.BWbShell;

/**
 * Import parameter descriptions from a text file.
 * 
 */
public class BCBusImportParameterTxtFileNotification extends BClNotification
{

    public Type getType() {return TYPE;}
    public static final Type TYPE = Sys.loadType(BCBusImportParameterTxtFileNotification.class);
	
	//Tokens in the input txt file.
    private final static String Plant = "Plant";
	private final static String Submodule = "Submodule";
	private final static String ControlLoop = "Control loop";
	private final static String Position = "Position";
	private final static String MainModule = "Main module";
	private final static String ParameterFileNumber = "Parameter file number";

	
	/**
	 * Action to start up the import process.
	 * 
	 */
	public void handle(BObject obj, BWbShell shell, Context cx)
	{
        // Only .txt files are offered; a cancelled chooser returns without importing.
        BFileChooser fileChooser = BFileChooser.makeOpen(shell); 
        fileChooser.addFilter(new ExtFileFilter("txt files (.txt)", "txt"));

        BOrd fileOrd = fileChooser.show();

        if(fileOrd == null)
        	return;
        
        try
        {
        	String path = ((BIFile)fileOrd.get()).getFilePath().toString();
            // Strips the "file:/" prefix from the path text so that FileInputStream can open it.
            path = TextUtil.replace(path, "file:/", "");        	
        	if(path.length() > 0)
        	{
        		// obj must be a BCBusParameterDeviceExt; a failed cast or read is logged under
        		// "Unable to open file".
        		importParameterTxtFile((BCBusParameterDeviceExt)obj, BString.make(path));
        	}
        }
        catch(Exception e)
        {
            CBusConsts.exception("Unable to open file", e);
        }
	}
	
    public void importParameterTxtFile(BCBusParameterDeviceExt parameterDeviceExt, BString path)
    {
		// The extension and its device are leased before reading; the device's codepage chooses
		// the charset used to decode the file.
		parameterDeviceExt.lease(10);
        BCBusDevice device = (BCBusDevice) parameterDeviceExt.getDevice();
        device.lease();
        //Import the description twice:
        //1. Update the readable description in BCBusParametersCache
        //2. Update the readable description in parameters files
        for(int loop=1; loop <= 2; loop++)
        {
            InputStreamReader streamReader = null;
        	BufferedReader bufferedReader = null;
	        try
	        {
				streamReader = new InputStreamReader(new FileInputStream (path.getString()),
                		CBusUtil.codePageToCharsetName(device.getCodepage()));
	            bufferedReader = new BufferedReader(streamReader);
	            String currentLine;
	            String mainModule = "";
	            String plant = "";
	            String submodule = "";
	            String controlLoop = "";
	            String position = "";
	            int fileNumber = -1;
	            
	            // Each line is checked against every key, so headings build up across lines until
	            // a file number arrives.
	            while((currentLine = bufferedReader.readLine()) != null)
	            {
	            	int mainModulePos = -1;
	            	if(currentLine.indexOf(MainModule)>-1)
	            	{
	            		mainModulePos = currentLine.indexOf(":");
	            		if(mainModulePos>-1)
	            		{	            			
	            			mainModule = currentLine.substring(mainModulePos+1).trim();
	            		}
	            	}
	            	
	            	int plantPos = -1;
	            	if(currentLine.indexOf(Plant)>-1)
	            	{
	            		plantPos = currentLine.indexOf(":");
	            		if(plantPos>-1)
	            		{	            			
	            			plant = currentLine.substring(plantPos+1).trim();
	            		}
	            	}
	            	
	            	int submodulePos = -1;
	            	if(currentLine.indexOf(Submodule)>-1)
	            	{
	            		submodulePos = currentLine.indexOf(":");
	            		if(submodulePos>-1)
	            		{	            			
	            			submodule = currentLine.substring(submodulePos+1).trim();
	            		}
	            	}
	            	
	            	int controlLoopPos = -1;
	            	if(currentLine.indexOf(ControlLoop)>-1)
	            	{
	            		controlLoopPos = currentLine.indexOf(":");
	            		if(controlLoopPos>-1)
	            		{	            			
	            			controlLoop = currentLine.substring(controlLoopPos+1).trim();
	            		}
	            	}
	            	
	            	int positionPos = -1;
	            	if(currentLine.indexOf(Position)>-1)
	            	{
	            		positionPos = currentLine.indexOf(":");
	            		if(positionPos>-1)
	            		{	            			
	            			position = currentLine.substring(positionPos+1).trim();
	            		}
	            	}
	            	
					int fileNumberPos=-1;		            	
	            	if(currentLine.indexOf(ParameterFileNumber)>-1)
	            	{
	            		fileNumberPos = currentLine.indexOf(":");
	            		if(fileNumberPos>-1)
	            		{	            			
	            			// A file number that is not an integer throws, which ends the current
	            			// pass with a logged exception.
	            			fileNumber = Integer.parseInt(currentLine.substring(fileNumberPos+1).trim());
	            		}
	            	}
	            	
	            	// A parsed file number closes the current block: headings are applied to the
	            	// matching file, and an unknown number skips the block.
	            	if(fileNumber > -1)
	            	{
	            		BCBusParameterFile parameterFile = null;
	            		if(loop==1) //This is for BCBusParametersCache
	            		{
	            			BCBusParametersCache parametersCache = (BCBusParametersCache) device.getParametersCache();
	            			parametersCache.lease(10);
	            			parameterFile = parametersCache.getParameterFileWithNumber(fileNumber);
	            		}
	            		else //This is for the parameter files
	            		{	            			
		            		parameterFile = parameterDeviceExt.getParameterFileWithNumber(fileNumber);	            			
	            		}

	            		if(parameterFile !=null)
	            		{
		            		// Empty headings are skipped, so a value already on the file is not
		            		// wiped. The file has no main module field: a main module heading
		            		// fills the submodule field only when the block has no submodule.
		            		if(plant.length()>0)
		            			parameterFile.setPlant(plant);
		            		if(submodule.length()>0)
		            			parameterFile.setSubModule(submodule);
		            		if(mainModule.length()>0 && submodule.length()==0)
		            			parameterFile.setSubModule(mainModule);
		            		if(controlLoop.length()>0)
		            			parameterFile.setControlLoop(controlLoop);
		            		// Skips the four lines after the headings, then treats each following
		            		// line that contains "|" as a parameter row. The first line without
		            		// "|" ends the block and is not checked for keys.
		            		currentLine = bufferedReader.readLine();
		            		currentLine = bufferedReader.readLine();
		            		currentLine = bufferedReader.readLine();
		            		currentLine = bufferedReader.readLine();
		            		if(parameterFile !=null)
		            		{
				            	while(currentLine != null && currentLine.indexOf("|")>-1)
				            	{
				            		importParameterDescription(currentLine, parameterFile);
				            		currentLine = bufferedReader.readLine();
				            	}
		            		}
	            		}
	            		// Resetting after each block, even when no file matched, stops headings
	            		// from carrying into the next file number.
	            		mainModule = "";
	            		plant = "";
	            		submodule = "";
	            		controlLoop = "";
	            		position = "";
	            		fileNumber = -1;
	            	}
	            }
	        }
	        catch(Exception e)
	        {
	            CBusConsts.exception("Unable to importParameterTxtFile", e);
	        }
	        finally
	        {
	        	// Both readers are closed on every path, including after an exception, and a
	        	// failed close is only logged.
	        	if(bufferedReader != null)
	        	{
	        		try
	        		{
	        			bufferedReader.close();
	        		}
	        		catch(IOException e)
	        		{
	        			CBusConsts.exception("Unable to close bufferedReader", e);
	        		}
	        	}
	        	if(streamReader != null)
	        	{
	        		try
	        		{
	        			streamReader.close();
	        		}
	        		catch(IOException e)
	        		{
	        			CBusConsts.exception("Unable to close streamReader", e);
	        		}
	        	}
	        }
        }
    }
    
    /**
     * Method to update the description in Parameter when importing data 
     * from the parameter text file.
     */
    private void importParameterDescription(String currentLine, BCBusParameterFile parameterFile)
    {
		int paraNumber = -1;
		int pos = -1;
		
		pos = currentLine.indexOf("|");
		if(pos > 4)
		{
			try
			{
				paraNumber = Integer.parseInt(currentLine.substring(0, pos-1).trim());
			}
			catch(Exception e)
			{}
			
			if(paraNumber > -1)
			{
				String description = "";
				StringTokenizer st = new StringTokenizer(currentLine,"|");
				if (st.countTokens() >= 2)
				{
					st.nextToken();
					description = st.nextToken().trim();
				}
				if(description.length()>0)
				{
					parameterFile.lease();
					BCBusParameter para = parameterFile.getParameterWithNumber(paraNumber);
					if(para!=null)
						para.setDescription(description);
				}
			}
		}
    }
}
