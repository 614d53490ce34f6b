/*
 * Workbench manager view over a device's parameter extension that shows parameter files as tree
 * roots, with their parameters as children. Loading a value makes the manager read the device's
 * current parameter files and hand them to the Model, which refreshes the tree table built in
 * makePane. Adding runs from Controller.doAdd: for each selected discovery group or leaf it finds
 * or builds a parameter file and fills in any missing parameters from the device's parameters
 * cache. It then commits an edit, whose rows Model.addInstances moves into the add container
 * before asking the extension to reorder its files. makePane must run before updateRoots or load,
 * since both use the model's table.
 */
package com.honeywell.cbus.ui;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.parameter.BCBusParameter;
import com.honeywell.cbus.parameter.BCBusParameterDeviceExt;
import com.honeywell.cbus.parameter.BCBusParameterDiscoveryGroup;
import com.honeywell.cbus.parameter.BCBusParameterDiscoveryLeaf;
import com.honeywell.cbus.parameter.BCBusParameterFile;
import com.honeywell.cbus.parameter.BCBusParametersCache;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.ndriver.ui.NMgrLearn;
import com.tridium.ndriver.ui.point.BNPointManager;
import com.tridium.ndriver.ui.point.NPointController;
import com.tridium.ndriver.ui.point.NPointModel;
import com.tridium.ndriver.ui.point.NPointState;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.SlotPath;
import javax.baja.space.Mark;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.util.BTitlePane;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
  *  BCBusParameterFileManager manages the parameter files of a BCBusParameterDeviceExt
  *
  */
public class BCBusParameterFileManager extends BNPointManager 
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /** Type for this object. */
  public static final Type TYPE = Sys.loadType(BCBusParameterFileManager.class);


  /**
   * Device cache filled lazily by getDevice; it is reset on every load, so it follows the
   * currently loaded value.
   */
  BCBusDevice _device = null;


  protected MgrLearn makeLearn() { return new Learn(this); }

  protected MgrModel makeModel() { return new Model(this); }

  protected MgrController makeController() { return new Controller(this); }


  protected MgrState makeState() { return new State(); }

  /**
   * After the base load, the model roots are refreshed so the tree shows the extension's current
   * parameter files; Controller.doAdd also calls this after every add attempt.
   */
  public void doLoadValue(BObject value, Context cx)
  {
    _device = null;
    super.doLoadValue(value, cx);
    updateModelData();
  }

  public BCBusDevice getDevice()
  { 
    // Resolved only when the current value is a parameter device extension; otherwise the field
    // stays null and null is returned.
    if (_device == null) 
    { 
      BObject obj = getCurrentValue();  
      if (obj instanceof BCBusParameterDeviceExt) 
        _device = (BCBusDevice)((BCBusParameterDeviceExt)obj).getDevice();
    } 
    return _device; 
  } 
  
  void updateModelData()
  { 
      // Leasing with depth 2 loads the parameter files and the parameters under them before
      // getChildren reads them.
      getDevice().getParameters().lease(2);
      BCBusParameterFile[] pntFiles= (BCBusParameterFile[])getDevice().getParameters().getChildren(BCBusParameterFile.class); 
        
      ((Model)this.getModel()).updateRoots(pntFiles);
  } 
  
  
  /**
   * Every discovery object maps to the file and parameter types. Because isMatchable is always
   * true and getExisting always null, no discovery entry is shown as already in the database;
   * presence checks happen in Controller.addParameterToFile instead.
   */
  private class Learn  extends NMgrLearn
  { 
    public MgrTypeInfo[] toTypes(Object obj) 
    {
      return new MgrTypeInfo[] { MgrTypeInfo.make(BCBusParameterFile.TYPE), MgrTypeInfo.make(BCBusParameter.TYPE) }; 
    }
    
    public Learn(BCBusParameterFileManager manager) 
    {
      super(manager);
    }

    public boolean isMatchable(Object discoveryObj, BComponent dbObj)
    {
      return true;
    }
    
    public BComponent getExisting(Object obj)
    {
      return null;
    }
  }
    
  
  /**
   * Tree model whose roots are parameter files and whose children are the parameters inside each
   * file.
   */
  public class Model extends NPointModel
  {   
    private MgrColumn _colName =  new MgrColumn.Name();
    private MgrColumn _colFileNo = new MgrColumn.Prop(BCBusParameter.paramFileNo, 4);
    private MgrColumn _colParamNo = new MgrColumn.Prop(BCBusParameter.paramNo, 4);
    private MgrColumn _colValue = new MgrColumn.Prop(BCBusParameter.value, 4);
    private MgrColumn _colUnit = new MgrColumn.Prop(BCBusParameter.unit, 4);
    private MgrColumn _colDescription = new MgrColumn.Prop(BCBusParameter.description, 4);
    
    MgrColumn[] _columns = new MgrColumn[] { _colName, _colFileNo, _colParamNo, _colValue, _colUnit, _colDescription  };

    /**
     * Snapshot of the parameter files, replaced whole by updateRoots and null until the first
     * update.
     */
    Object[] _roots;
    BCBusParameterModelTable _table=null;  //master table
    
    protected MgrColumn[] makeColumns() { return _columns; }
    
    public Model(BCBusParameterFileManager manager)
    {
      super(manager);
    }
    
    /**
     * Depth 2 subscribes both the files and their parameters, so the value column stays current.
     */
    public int getSubscribeDepth() { return 2; }
    
    /**
     * The data argument is ignored; the table always reloads from the device's parameter
     * extension.
     */
    public void load(BComponent data) 
    { 
      _table.reload(getDevice().getParameters()); 
    }
    
    public void updateRoots(Object[] obj)
    {
      // Cloning means later changes to the caller's array do not alter the roots the tree shows.
      _roots = (Object[])obj.clone();
      updateTable();     
    }
    
    public Object[] getRoots()
    {   
      return _roots;     
    }
    
    public Object[] getChildren(Object parent)
    {
      // Only parameter files have children; a parameter or null parent returns null, so it has no
      // rows below it.
      if ((parent != null) && (parent instanceof BCBusParameterFile))
      {
        BCBusParameterFile pntF = (BCBusParameterFile)parent;
        return pntF.getChildren(BCBusParameter.class);  
      }
      else return null;
    }
   
    public void updateTable()
    {   
      // Selection is cleared before the tree is rebuilt, so no rows from the old roots stay
      // selected.
      _table.getSelection().deselectAll();
      _table.treeTableModel.updateTreeTable(false);
    }
  
    public MgrTypeInfo[] getNewTypes() 
    {
      // The New command can create only parameter files, never loose parameters.
      return new MgrTypeInfo[] { MgrTypeInfo.make(BCBusParameterFile.TYPE) }; 
    }
     
    public BComponent newInstance(MgrTypeInfo info) throws Exception
    {
      BCBusParameterFile par = (BCBusParameterFile)info.newInstance();
      BCBusParameter point = new BCBusParameter();
      // The new file gets one placeholder parameter so it never starts empty.
      par.add("ParameterFile?", point);  //Ensure that parameterFile has a Child.
      return par;
    }
    
    /**
     * The base pane is built but discarded; the custom tree table becomes the attached transfer
     * widget, and it must exist before updateTable or load run.
     */
    public BWidget makePane()
    {
        super.makePane();
        _table = new BCBusParameterModelTable(this);
        getManager().attach(_table);
        getManager().setTransferWidget(_table);
        return BTitlePane.makePane(makeTableTitle(), _table);
    }  
    
    public BCBusParameterModelTable getMyTable() { return _table; }
    
    public CommandArtifact addInstances(MgrEditRow[] targets, Context cx)
      throws Exception
    {
        String[] names = new String[targets.length];
        BComponent[] instances = new BComponent[targets.length];

        // extract names and instances arrays
        for (int i = 0; i < targets.length; ++i)
        {
          names[i] = targets[i].getName();
          instances[i] = targets[i].getTarget();
          
          // A parameter file with no name, or with a dot in its name, is renamed from its file
          // number and module name and escaped for slot paths; every other target keeps its row
          // name.
          if ( (instances[i] instanceof BCBusParameterFile) 
            && ( (((BCBusParameterFile) instances[i]).getName() == null) || (((BCBusParameterFile) instances[i]).getName().indexOf('.') != -1) ) )
          {
            names[i] = CBusUtil.formatParamFileName(((BCBusParameterFile) instances[i]).getParamFileNo(), ((BCBusParameterFile)instances[i]).getModuleName());
            names[i] = SlotPath.escape(names[i]);
          }
        }         
       
        // use a mark to move newly created instances into new parent
        Mark mark = new Mark(instances, names);         
        // All targets move into the add container of the first row's edit, so at least one row is
        // required.
        BComponent parent = (BComponent)targets[0].getEdit().getAddContainer();
        mark.moveTo(parent, null); 

        //On the Server Side: Order the Parameter Objects in the Parameter Tree
        BCBusDevice device = ((BCBusParameterFileManager) getManager() ).getDevice();
        // The device and its extension are leased so that reorderParameterFiles sees the loaded
        // children, including the ones just moved in.
        device.lease();
        BCBusParameterDeviceExt pntDev = device.getParameters();
        pntDev.lease(10);
        //Reorder the parameter files
        pntDev.reorderParameterFiles();        
        
        // Returns null, so this step yields no undo artifact of its own.
        return null;
    }    
  }    // end Model class
  

  /**
   * Controller: new folder, new and edit are disabled, which leaves discovery add as the only way
   * to bring files and parameters in.
   */
  class Controller extends NPointController
  {
    public Controller(BCBusParameterFileManager manager)
    {
      super(manager);
      //obsolete Command
      newFolder.setEnabled(false);
      newCommand.setEnabled(false);
      edit.setEnabled(false);
    }
    
    /**
     * BCBusParameterFile in Node suchen
     * @param group
     * @return
     */
    BCBusParameterFile getParameterFile(BCBusParameterDiscoveryGroup group)
    {
      // Looks up the file with the group's file number in the device. If none exists, it builds a
      // new, unparented file from the cached file's number, plant, sub module and control loop,
      // and that file joins the database only when the edit commits.
      BCBusDevice device = ((BCBusParameterFileManager) getManager()).getDevice();
      device.lease();
      //Get the Parameters of the node (node points)
      BCBusParameterDeviceExt pntDev = device.getParameters();
      pntDev.lease(10);
      BCBusParameterFile parFile = pntDev.getParameterFileWithNumber(group.getParamFileNo());
      if (parFile == null)
      {
        BCBusParametersCache pntCac = device.getParametersCache();
        pntCac.lease(10);
        BCBusParameterFile pntFile = (BCBusParameterFile) pntCac.getParameterFileWithNumber(group.getParamFileNo());
        parFile = new BCBusParameterFile();
        // create new
        parFile.setParamFileNo(pntFile.getParamFileNo());
        parFile.setPlant(pntFile.getPlant());
        parFile.setSubModule(pntFile.getSubModule());
        parFile.setControlLoop(pntFile.getControlLoop());
      }
      return parFile;
    }
    
    /** 
     * BCBusParameterFile Container mit einem neuen Point bestuecken
     * @param parFile
     * @param parPnt
     */
    void addParameterToFile(BCBusParameterFile parFile, BCBusParameterDiscoveryLeaf parPnt)
    {
      parFile.lease(10);
      // A parameter already in the file is left untouched; only a missing one is copied from the
      // cache file with the same file number.
      BCBusParameter cBUSpntA = parFile.getParameterWithNumber(parPnt.getParamNo());
      if (cBUSpntA == null)
      {
        // copy from cac
        BCBusDevice device = ((BCBusParameterFileManager) getManager()).getDevice();
        device.lease();
        //Get the Parameters of the node (node points)
        BCBusParametersCache pntCac = device.getParametersCache();
        pntCac.lease(10);
        BCBusParameterFile cBUSpntFileA = (BCBusParameterFile) pntCac.getParameterFileWithNumber(parFile.getParamFileNo());
        BCBusParameter cBUSpntCac = cBUSpntFileA.getParameterWithNumber(parPnt.getParamNo());

        // create a Parameter to add to the Parameterfile
        cBUSpntA = new BCBusParameter();
        cBUSpntA.setParamFileNo(cBUSpntCac.getParamFileNo());
        cBUSpntA.setParamNo(cBUSpntCac.getParamNo());
        cBUSpntA.setUnitIndex(cBUSpntCac.getUnitIndex());
        // The cached value is copied with its status marked stale, because it is a stored reading
        // and not a live one; programmaticContext is passed with the set.
        cBUSpntA.setValue(new BStatusNumeric(cBUSpntCac.getValue().getValue(), BStatus.makeStale(cBUSpntCac.getValue().getStatus(), true)), CBusUtil.programmaticContext);
        cBUSpntA.setUnit(cBUSpntCac.getUnit());
        cBUSpntA.setFacets(BCBusParameter.value, cBUSpntCac.getSlotFacets(BCBusParameter.value));
        cBUSpntA.setDescription(cBUSpntCac.getDescription());
        // The copy is flagged as wanting subscription, and parameters are reordered after each
        // insert so the file stays sorted.
        cBUSpntA.setIsSubscribedDesired(true);
        parFile.addParameter(cBUSpntA);
        parFile.reorderParameters();
      }
    }
    
    /**
     * BCBusParameterFile Container mit neuen Parametern bestuecken
     * @param parFile
     * @param group
     */
    void addParametersToFile(BCBusParameterFile parFile, BCBusParameterDiscoveryGroup group)
    {
        // Each leaf goes through addParameterToFile, which skips parameters already present, so
        // adding the same group twice adds nothing new.
        BCBusParameterDiscoveryLeaf[] pnt = (BCBusParameterDiscoveryLeaf[]) group.getChildren(BCBusParameterDiscoveryLeaf.class);
        for (int j = 0; j < pnt.length; ++j)
        {
          addParameterToFile(parFile, (BCBusParameterDiscoveryLeaf)pnt[j]);
        }
    }
    
    // add the selected discovery objects, creating parameter files and parameters missing in the device database
    public final CommandArtifact doAdd(Context cx) throws Exception
    {
      try
      {
        // An empty learn selection returns null without editing anything.
        Object[] sels = getLearnTable().getSelectedObjects();
        if (sels.length < 1) return null;
        
        // On a non-null artifact the roots and tree are refreshed from the extension; doLoadValue
        // then reloads whether the add produced an artifact or not.
        CommandArtifact ca = doAdd(sels, cx);
        // added successfully?
        if (ca != null) 
        { 
          // yes, update the model and table
          Model model = (Model)getManager().getModel(); 
          model.updateRoots(((BCBusParameterFileManager)getManager()).getDevice().getParameters().getChildren(BCBusParameterFile.class));            
          ((Model)getManager().getModel()).getMyTable().getTreeModel().updateTreeTable(false);
        }
        ((BCBusParameterFileManager)getManager()).doLoadValue(getManager().getCurrentValue(), cx);
        return ca;
      }
      catch (Exception e)
      {
        // Any failure is logged as severe and shown through CBusConsts.error, and null is returned
        // instead of rethrowing.
        LOGGER.log(Level.SEVERE, e.getMessage() + e);
        CBusConsts.error(e.getMessage(), 8);
      }
      return null;
    }
    
    protected CommandArtifact doAdd(Object[] objects, Context cx) throws Exception
    {     
      // Create edit
      MgrEdit edit = makeEdit(add.getLabel());
      BCBusParameterFileManager manager = (BCBusParameterFileManager)getManager();
      Map<BCBusParameterDiscoveryGroup, BCBusParameterFile> files = new HashMap<BCBusParameterDiscoveryGroup, BCBusParameterFile>();
      // Groups and leaves each produce one edit row whose target is the parameter file; a leaf's
      // file comes from its parent group, and other selection types are ignored.
      for (int i = 0; i < objects.length; ++i)
      {
        // add point to Parameter File if not there
        Object obj = objects[i];
        if (obj instanceof BCBusParameterDiscoveryGroup)
        {
          BCBusParameterDiscoveryGroup group = (BCBusParameterDiscoveryGroup) obj;
          // Find ParameterFile
          BCBusParameterFile parFile = files.get(group);
          boolean isNew = (parFile == null);
          if (isNew) { parFile = getParameterFile(group); files.put(group, parFile); }
          // Add Parameter to ParameterFile
          addParametersToFile(parFile, group);
          // add new file to table
          MgrTypeInfo[] types = manager.getLearn().toTypes(obj);
          // The row carries the file as its target, the discovery object, and the types from
          // Learn.
          if (isNew && parFile.getParent() == null) edit.addRow(new MgrEditRow(parFile, obj, types));
          
        }
        else if (obj instanceof BCBusParameterDiscoveryLeaf)
        {
          BCBusParameterDiscoveryLeaf parPnt = (BCBusParameterDiscoveryLeaf) obj;
          BCBusParameterDiscoveryGroup group = (BCBusParameterDiscoveryGroup) parPnt.getParent();
          BCBusParameterFile parFile = files.get(group);
          boolean isNew = (parFile == null);
          if (isNew) { parFile = getParameterFile(group); files.put(group, parFile); }
          addParameterToFile(parFile, parPnt);
          MgrTypeInfo[] types = manager.getLearn().toTypes(obj);
          if (isNew && parFile.getParent() == null) edit.addRow(new MgrEditRow(parFile, obj, types));
          
        }

      }
      // add the rows and commit 
      return edit.commit();  // cmdArtifact returned for undo
    } 
  }

  
  //////////////////////////////////////////////////////////////////
  // State
  //////////////////////////////////////////////////////////////////
  
  class State extends NPointState
  {   
    @Override
    protected final void saveForOrd(BAbstractManager manager)
    {
      super.saveForOrd(manager);
    }
    
    @Override
    protected final void restoreForOrd(BAbstractManager manager)
    {
      super.restoreForOrd(manager);
    }
    
    /**
     * ORD-level save and restore go to the base class, but type-level save and restore do nothing,
     * so no state is kept per type.
     */
    protected final void saveForType(BAbstractManager manager)
    {
    }
    
    protected final void restoreForType(BAbstractManager manager)
    {
    }
  }

  /**
   * Logger
   */
  private static final Logger LOGGER = Logger.getLogger("ClCbus.BCBusParameterFileManager");
}
