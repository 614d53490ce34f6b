/*
 * Builds the Workbench point manager for the C-Bus driver from three helpers the framework
 * requests: a learn helper that turns discovered C-Bus points into writable point types and
 * default names, a model with a fixed column set read mostly through each point's proxy extension,
 * and a controller that adds a match-by-name command. Both the inherited match and match-by-name
 * end with the same steps: request fast attribute polling on every point of the current point
 * device extension, show an info dialog, then ask the owning device to recheck which points exist
 * in the database. Match-by-name writes discovered point indexes into existing proxy extensions
 * whose type and name agree but whose index differs.
 */
package com.honeywell.cbus.ui;

import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.point.BCBusBooleanWritable;
import com.honeywell.cbus.point.BCBusEnumWritable;
import com.honeywell.cbus.point.BCBusNumericWritable;
import com.honeywell.cbus.point.BCBusPointDeviceExt;
import com.honeywell.cbus.point.BCBusPointDiscoveryLeaf;
import com.honeywell.cbus.point.BCBusPointFolder;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.tridium.ndriver.ui.NMgrLearn;
import com.tridium.ndriver.ui.point.BNPointManager;
import com.tridium.ndriver.ui.point.NPointController;
import com.tridium.ndriver.ui.point.NPointModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.mgr.BLearnTable;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * The Class BCBusPointManager.
 */
public class BCBusPointManager
  extends BNPointManager
{
  ////////////////////////////////////////////////////////////////
  // Definitions
  ////////////////////////////////////////////////////////////////
  
  /** Type BCBusPointManager . */
  public Type getType( ) { return TYPE; }
  /** The class type for this component. */
  public static final Type TYPE = Sys.loadType(BCBusPointManager.class);
  
  ////////////////////////////////////////////////////////////////
  // Init
  ////////////////////////////////////////////////////////////////
    
  /**
   * Make learn.
   *
   * @return new instance of MgrLearn
   */
  protected MgrLearn makeLearn()
  {
    // Each factory hands this manager to its helper, so learn, model and controller all work
    // against the same view and its current value.
    return new Learn( this );
  }

  /**
   * Make model.
   *
   * @return new instance of MgrModel
   */
  protected MgrModel makeModel()
  {
    return new Model( this );
  }

  /**
   * Make controller.
   *
   * @return new instance of MgrController
   */
  protected MgrController makeController()
  {
    return new Controller( this );
  }

  ////////////////////////////////////////////////////////////////
  // Learn
  ////////////////////////////////////////////////////////////////
  
  /** The Class Learn. */
  private class Learn extends NMgrLearn
  { 
    ////////////////////////////////////////////////////////////////
    // MgrLearn overrides
    ////////////////////////////////////////////////////////////////

    /**
     * To types.
     *
     * @param discovery the discovery
     * @return the MgrTypeInfo[]
     */
    @Override
    public MgrTypeInfo[] toTypes(Object discovery)
    {
      // Every handled ordinal adds exactly one type, so the array built here holds at most one
      // entry.
      Array arr = new Array(TypeInfo.class);
      BCBusPointDiscoveryLeaf leaf = (BCBusPointDiscoveryLeaf) discovery;
      // map the point type ordinal to the writable point type to create
      switch ( leaf.getPointType().getOrdinal() )
      {
        // Ordinals 0, 1, 4, 5, 7, 9 and 14 map to the numeric writable; for example a leaf whose
        // point type ordinal is 2 falls to the boolean case below and yields an array holding only
        // BCBusBooleanWritable.
        case 0:
        case 1:
        case 4:
        case 5:
        case 7:
        case 9:
        case 14:
          arr.add(BCBusNumericWritable.TYPE.getTypeInfo());
          break;  
        case 2:
        case 3:
          arr.add(BCBusBooleanWritable.TYPE.getTypeInfo());
          break;
        case 8:
        case 10:
          arr.add(BCBusEnumWritable.TYPE.getTypeInfo());
          break;
        case 13:
          arr.add(BCBusEnumWritable.TYPE.getTypeInfo());
          break;
        default:
          // Any ordinal not listed, such as 6, 11 or 12, returns null instead of an array, so no
          // point type is offered for that leaf.
          return null;
      }
      // trim returns an array sized to the single added entry, which is cast and wrapped for the
      // learn table.
      return MgrTypeInfo.makeArray( (TypeInfo[]) arr.trim() );
    }

    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////

    /**
     * Instantiates a new learn.
     *
     * @param manager the manager
     */
    public Learn(BCBusPointManager manager) { super(manager); }

    ////////////////////////////////////////////////////////////////
    // NMgrLearn overrides
    ////////////////////////////////////////////////////////////////

    /**
     * To row.
     *
     * @param discovery the discovery
     * @param row the row
     */
    @Override
    public void toRow(Object discovery, MgrEditRow row)
    {
       // The base class fills the row first; the default name set afterwards replaces whatever
       // name it chose.
       super.toRow(discovery, row);
       BCBusPointDiscoveryLeaf discoveryLeaf = (BCBusPointDiscoveryLeaf) discovery; 
       // The discovered name is escaped so characters that are not allowed in a slot name, such as
       // spaces, still give a usable component name.
       row.setDefaultName(SlotPath.escape(discoveryLeaf.getPointName()));
    }

    /**
     * Checks if is matchable.
     *
     * @param discoveryObject the discovery object
     * @param databaseObject the database object
     * @return true, if is matchable
     */
    @Override
    public boolean isMatchable(Object discoveryObject, BComponent databaseObject)
    {
      // Any control point counts as matchable with any discovered leaf; type and name are not
      // compared here, unlike match-by-name.
      if (databaseObject instanceof BControlPoint && 
          discoveryObject instanceof BCBusPointDiscoveryLeaf )
      {
        return true;
      }
      return false;
    }
  }

  ////////////////////////////////////////////////////////////////
  // MgrColumn definitions
  ////////////////////////////////////////////////////////////////
    
  /** The col path. */
  private MgrColumn _colPath = new MgrColumn.Path(2);
  
  /** The col name. */
  private MgrColumn _colName = new MgrColumn.Name();
  
  /** The col type. */
  private MgrColumn _colType = new MgrColumn.Type(2);
  
  /** The col to string. */
  private MgrColumn _colToString = new MgrColumn.ToString("Out", 0);
  
  /** The col point type. */
  private MgrColumn _colPointType = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BCBusProxyExt.pointType}, 
    4);
  
  /** The col poll frequency. */
  private MgrColumn _colPollFrequency = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BCBusProxyExt.pollFrequency}, 
    3);
  
  /** The col enabled. */
  private MgrColumn _colEnabled = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BProxyExt.enabled},  
    3);
  
  /** The col point index */
  private MgrColumn _colPointIndex = new MgrColumn.PropPath(
    new Property[]{BControlPoint.proxyExt, BCBusProxyExt.pointIndex}, 
    4);
  
  /** The col format info */
  private MgrColumn _colFormatInfo = new MgrColumn.PropPath(
    new Property[]{BControlPoint.proxyExt, BCBusProxyExt.formatInfo}, 
    2);
  
  /** The col eng unit. */
  private MgrColumn _colEngUnit = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BCBusProxyExt.engineeringUnit}, 
    2);
  
  /** The col facets. */
  private MgrColumn _colFacets = new MgrColumn.PropPath(
    new Property[] {BControlPoint.facets}, 
    3);
  
  /** The col tuning policy. */
  private MgrColumn _colTuningPolicy = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BProxyExt.tuningPolicyName}, 
    2);
  
  /** The col device facets. */
  private MgrColumn _colDeviceFacets = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BProxyExt.deviceFacets}, 
    3);
  
  /** The col conversion. */
  private MgrColumn _colConversion = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BProxyExt.conversion}, 
    3);
  
  /** The col fault cause. */
  private MgrColumn _colFaultCause = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BProxyExt.faultCause}, 
    4);
  
  /** The col read value. */
  private MgrColumn _colReadValue = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BProxyExt.readValue}, 
    2);
  
  /** The col write value. */
  private MgrColumn _colWriteValue = new MgrColumn.PropPath(
    new Property[] {BControlPoint.proxyExt, BProxyExt.writeValue}, 
    2);
  
  /** The columns. */
  MgrColumn[] _columns =  new MgrColumn[] {
      _colPath,
      _colName,
      _colType,
      _colToString,
      _colPointType,
      _colPollFrequency,
      _colEnabled,
      _colPointIndex,
      _colFormatInfo,
      _colEngUnit,
      _colFacets,
      _colTuningPolicy,
      _colDeviceFacets,
      _colConversion,
      _colFaultCause,
      _colReadValue,
      _colWriteValue
  };

  ////////////////////////////////////////////////////////////////
  // Model
  ////////////////////////////////////////////////////////////////
  
  /** The Class Model. */
  private class Model
      extends NPointModel
  { 
    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////
    
    /**
     * Instantiates a new model.
     *
     * @param manager the manager
     */
    public Model(BCBusPointManager manager) { super(manager); }
    
    ////////////////////////////////////////////////////////////////
    // MgrModel overrides
    ////////////////////////////////////////////////////////////////
  
    /**
     * Make columns.
     *
     * @return the mgr column[]
     */
    protected MgrColumn[] makeColumns() { return _columns; }
  
  }


  ////////////////////////////////////////////////////////////////
  // Controller
  ////////////////////////////////////////////////////////////////

  /**
   * Controller.
   */
  class Controller
      extends NPointController
  {
    ////////////////////////////////////////////////////////////////
    // MatchByNameCmd
    ////////////////////////////////////////////////////////////////

    public final MgrController.MgrCommand _matchByName;

    class MatchByNameCmd extends MgrController.MgrCommand
    {
      MatchByNameCmd(BWidget owner)
      {
        // The command label comes from the driver lexicon, falling back to the English text when
        // the key is missing.
        super(owner, _lex.get("matchByName", "Match By Name"));
      }

      public CommandArtifact doInvoke() throws Exception { return doMatchByName(); }

      public javax.baja.ui.Command doMerge(javax.baja.ui.Command next) { return this; }
    }

    /**
     * Do match by name.
     *
     * @return the command artifact
     */
    public CommandArtifact doMatchByName()
    {
      // Without a learn table there are no discovered rows to match against, so the command does
      // nothing.
      BLearnTable table = getLearnTable();
      if (null == table) return null;

      // Database-side selection comes from the main table, discovery-side selection from the learn
      // table; every selected learn row must be a BCBusPointDiscoveryLeaf or the cast throws
      // ClassCastException.
      BComponent[] selectedComps = getTable().getSelectedComponents();
      List<BCBusPointDiscoveryLeaf> selectedRows = Arrays.stream(Controller.super.getLearnSelectedRows())
        .boxed().map(table::getObjectAt).map(BCBusPointDiscoveryLeaf.class::cast).collect(Collectors.toList());

      // first we check if there are any matching points in the point manager
      Map<String, String> result = checkForExistingPoints(selectedComps, selectedRows);

      // Polling, the dialog and the device recheck only happen when at least one point was
      // actually matched.
      if (!result.isEmpty())
      {
        // we explicitly poll all points attributes as fast as possible!
        pollAllPointsAttributesPrio1();

        // ui part:
        Integer longest = result.entrySet().stream()
          .map(element -> element.getValue().length())
          .max(Integer::compare)
          .orElse(15);
        // Each line pads the discovered name to the longest name; with names Lamp1 and
        // KitchenLight the width is 12, giving "Lamp1        -> <slot path>", and the lines are
        // joined with platform line separators.
        Optional<String> resultTable = result.entrySet().stream()
          .map(element -> {
            String format = "%-" + longest + "s -> %s";
            return String.format(format, element.getValue(), element.getKey());
          })
          .reduce((subtotal, element) -> String.format("%s%n%s", subtotal, element));

        // The dialog shows the lexicon message, a blank line, then the aligned name-to-slot-path
        // list.
        BDialog.info(BWbShell.getWbShell(getManager()),
          String.format("%s%n%n%s",
            _lex.get("CBusPointManager.PointMatchedInfo", POINT_MATCHED_INFO_DEFAULT),
            resultTable.isPresent() ? resultTable.get() : ""));

        // The device is found from the manager's current value, which may be a point device
        // extension or a point folder.
        BCBusDevice device = getCBusDevice();
        if (null != device)
        {
          device.checkExistenceOfPointsInDatabase();
        }
      }
     // Returns null on every path, so this command yields no command artifact.
     return null;
   }

    private static final String POINT_MATCHED_INFO_DEFAULT = "One or more points got matched! \n" +
      "Please wait for a while to update the point status! \n" +
      "Depending on the number of points in the database " +
      "this can take up to 5 minutes!";

    /**
     * Walks the selected database components against every selected discovered leaf, descending
     * into point folders, and returns a map from each matched point's slot path to the leaf name
     * that matched it. Matching is not read-only: each hit immediately writes the leaf's point
     * index into the proxy extension.
     */
    private Map<String, String> checkForExistingPoints(BComponent[] selectedComps,
                                                       List<BCBusPointDiscoveryLeaf> selectedRows)
    {
      Map<String, String> results = new HashMap<>();

      for (BCBusPointDiscoveryLeaf leaf : selectedRows)
      {
        for (BComponent comp : selectedComps)
        {
          if (comp instanceof BControlPoint)
          {
            BControlPoint controlPoint = (BControlPoint) comp;
            // Slots are loaded on both the point and its proxy extension before reading them, so
            // the type, name and index compared below are present on components that may not have
            // been fully loaded yet.
            comp.loadSlots();
            BAbstractProxyExt controlPointExt = controlPoint.getProxyExt();
            controlPointExt.loadSlots();
            if (controlPointExt instanceof BCBusProxyExt)
            {
              BCBusProxyExt cBusProxyExt = (BCBusProxyExt) controlPointExt;
              if (isProxyExtMatingDiscoveryLeaf(cBusProxyExt, leaf))
              {
                // After this write the index agrees with the leaf, so a second leaf with the same
                // type and name but another index would match again and overwrite it; the last
                // such leaf in selection order wins.
                cBusProxyExt.setPointIndex(leaf.getPointIndex());
                // Keyed by slot path, so a point matched more than once appears only once, with
                // the latest leaf name.
                results.put(controlPoint.getSlotPath().toString(), leaf.getPointName());
              }
            }
          }
          else if (comp instanceof BCBusPointFolder)
          {
            BCBusPointFolder folder = (BCBusPointFolder) comp;
            // The folder's children are checked against the full leaf list, so each folder is
            // scanned once for every outer leaf; the map keys collapse the repeated hits.
            results.putAll(checkForExistingPoints(folder.getChildComponents(), selectedRows));
          }
        }
      }
      return results;
    }

    /**
     * A point matches only when type and name are equal and the index differs; a point already at
     * the discovered index is not reported and not rewritten.
     */
    private boolean isProxyExtMatingDiscoveryLeaf(BCBusProxyExt cBusProxyExt, BCBusPointDiscoveryLeaf leaf)
    {
      return leaf.getPointType().equals(cBusProxyExt.getPointType())
        && leaf.getPointName().equals(cBusProxyExt.getPointName())
        && leaf.getPointIndex() != cBusProxyExt.getPointIndex();
    }

    private BCBusDevice getCBusDevice()
    {
      BCBusDevice device = null;

      // Any other kind of current value, or none, leaves the result null, and callers then skip
      // the device recheck.
      BObject curValue = getManager().getCurrentValue();
      if (curValue != null)
      {
        if (curValue instanceof BCBusPointDeviceExt)
        {
          // The owning device is cast to BCBusDevice, so a device of another class would throw
          // ClassCastException here.
          device = (BCBusDevice) ((BCBusPointDeviceExt) curValue).getDevice();
        }
        else if (curValue instanceof BCBusPointFolder)
        {
          device = (BCBusDevice) ((BCBusPointFolder) curValue).getDevice();
        }
      }
      return device;
    }

    private void pollAllPointsAttributesPrio1()
    {
      BObject ext = getManager().getCurrentValue();
      // Only a point device extension triggers polling; when the current value is a point folder,
      // nothing is polled even though getCBusDevice still finds a device.
      if (ext != null && ext instanceof BCBusPointDeviceExt)
      {
        ((BCBusPointDeviceExt)ext).lease( 10 );
        // Every point under the extension is asked for a priority attribute update, not just the
        // matched ones; proxies of other classes are skipped.
        BControlPoint[] points = ((BCBusPointDeviceExt)ext).getPoints();
        for (int p = 0; p < points.length; ++p)
        {
          BControlPoint point = points[p];
          BAbstractProxyExt pExt = point.getProxyExt();
          if (pExt != null && pExt instanceof BCBusProxyExt)
          {
            ((BCBusProxyExt)pExt).updatePointAttribPrio1();
          }
        }
      }
    }

    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////

    /**
     * Do match.
     *
     * @param cx the cx
     * @return the command artifact
     * @throws Exception the exception
     */
    @Override
    public CommandArtifact doMatch(Context cx) throws Exception
    {
      // The base match runs first so its artifact is returned unchanged after the C-Bus follow-up
      // steps.
      CommandArtifact result = super.doMatch(cx);

      // we explicitly poll all points attributes as fast as possible!
      pollAllPointsAttributesPrio1();

      // ui part:
      BDialog.info(BWbShell.getWbShell(getManager()),
         _lex.get("CBusPointManager.PointMatchedInfo", POINT_MATCHED_INFO_DEFAULT));

      BCBusDevice device = getCBusDevice();
      if (null != device)
      {
         device.checkExistenceOfPointsInDatabase();
      }
   
      return result;
    }

    ////////////////////////////////////////////////////////////////
    // NMgrController overrides
    ////////////////////////////////////////////////////////////////

    /**
     * Update commands.
     */
    @Override
    public void updateCommands()
    {
        super.updateCommands();

        // Match-by-name is enabled exactly when at least one learn row is selected; the inherited
        // commands keep the state set by the base class.
        int[] selectedRows = getLearnSelectedRows();

        _matchByName.setEnabled(selectedRows.length > 0);
    }

    ////////////////////////////////////////////////////////////////
    // MgrController overrides
    ////////////////////////////////////////////////////////////////

    /**
     * Make commands.
     *
     * @return the IMgrCommand[]
     */
    @Override
    protected IMgrCommand[] makeCommands()
    {
      // The base command list keeps its order and match-by-name is appended at the end.
      return append(super.makeCommands(), new IMgrCommand[]
          {
              _matchByName
          });
    }

    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////

    /**
     * Instantiates a new controller.
     *
     * @param view the view
     */
    public Controller(BCBusPointManager view)
    {
      super(view);
      // The command is owned by the manager view and stored in a final field so updateCommands and
      // makeCommands refer to the same instance.
      _matchByName = new MatchByNameCmd( view );
      _matchByName.setFlags( 5 );
    }
  }

  /**
   * Shared by all instances; lookups use the default locale current when the class loads and
   * always supply an English fallback.
   */
  public static final Lexicon _lex = Lexicon.make( "clCBus", Locale.getDefault( )  );    

  private static final Logger LOG = Logger.getLogger("CBusPointManager");

}
