/*
 * Manages the parameter side of a bus device in the Niagara driver framework: it holds
 * parameter-file folders as dynamic children, keeps them sorted by file number and drives
 * parameter discovery. Discovery runs through a submitted job that gets its own copy of the
 * preferences. The framework then calls getDiscoveryObjects, which reads the owning device's
 * parameters cache rather than this ext's own children, and turns each cached file into a group
 * and each parameter into a leaf. getParameters walks the whole child tree to collect every
 * parameter. The import action raises a notification that names this ext as its source.
 */
package com.honeywell.cbus.parameter;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BClNotificationTypeEnum;
import com.honeywell.cbus.job.BCBusDiscoverParametersJob;
import com.honeywell.cbus.util.BClNotification;
import com.honeywell.cbus.util.CBusUtil;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.point.BNPointDeviceExt;
import com.tridium.util.ContextThread;

import java.net.InetAddress;
import java.util.ArrayList;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * C-Bus Parameter Device Ext
 */
@NiagaraType
@NiagaraProperty(
  name = "discoveryPreferences",
  type = "BCBusParameterDiscoveryPreferences",
  defaultValue = "new BCBusParameterDiscoveryPreferences()",
  flags= Flags.HIDDEN
)
/*
 The file sequence number of the last downloaded PARAM file.
 */
@NiagaraProperty(
  name = "fileSequence",
  type = "int",
  defaultValue = "-1",
  flags= Flags.HIDDEN
)
/*
 The file version of the last downloaded PARAM file.
 */
@NiagaraProperty(
  name = "fileVersion",
  type = "int",
  defaultValue = "-1",
  flags= Flags.HIDDEN
)
@NiagaraAction(
 name = "submitDiscoveryJob",
 parameterType = "BCBusParameterDiscoveryPreferences",
 defaultValue = "new BCBusParameterDiscoveryPreferences()",
 returnType = "BOrd",
 flags= Flags.HIDDEN
)
@NiagaraAction(
  name = "importParameterTxtFile",
  flags= 0
)

public class BCBusParameterDeviceExt extends BNPointDeviceExt
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $com.honeywell.cbus.parameter.BCBusParameterDeviceExt(2979906276)1.0$ @*/

  //region Property "discoveryPreferences"

  /**
   * Slot for the {@code discoveryPreferences} property.
   * @see #getDiscoveryPreferences
   * @see #setDiscoveryPreferences
   */
  public static final Property discoveryPreferences = newProperty(Flags.HIDDEN, new BCBusParameterDiscoveryPreferences(), null);
  
  /**
   * Get the {@code discoveryPreferences} property.
   * @see #discoveryPreferences
   */
  public BNDiscoveryPreferences getDiscoveryPreferences() { return (BNDiscoveryPreferences)get(discoveryPreferences); }
  
  /**
   * Set the {@code discoveryPreferences} property.
   * @see #discoveryPreferences
   */
  public void setDiscoveryPreferences(BNDiscoveryPreferences v) { set(discoveryPreferences, v, null); }

  //endregion Property "discoveryPreferences"

  //region Property "fileSequence"

  /**
   * Slot for the {@code fileSequence} property.
   * The file sequence number of the last downloaded PARAM file.
   * @see #getFileSequence
   * @see #setFileSequence
   */
  public static final Property fileSequence = newProperty(Flags.HIDDEN, -1, null);
  
  /**
   * Get the {@code fileSequence} property.
   * The file sequence number of the last downloaded PARAM file.
   * @see #fileSequence
   */
  public int getFileSequence() { return getInt(fileSequence); }
  
  /**
   * Set the {@code fileSequence} property.
   * The file sequence number of the last downloaded PARAM file.
   * @see #fileSequence
   */
  public void setFileSequence(int v) { setInt(fileSequence, v, null); }

  //endregion Property "fileSequence"

  //region Property "fileVersion"

  /**
   * Slot for the {@code fileVersion} property.
   * The file version of the last downloaded PARAM file.
   * @see #getFileVersion
   * @see #setFileVersion
   */
  public static final Property fileVersion = newProperty(Flags.HIDDEN, -1, null);
  
  /**
   * Get the {@code fileVersion} property.
   * The file version of the last downloaded PARAM file.
   * @see #fileVersion
   */
  public int getFileVersion() { return getInt(fileVersion); }
  
  /**
   * Set the {@code fileVersion} property.
   * The file version of the last downloaded PARAM file.
   * @see #fileVersion
   */
  public void setFileVersion(int v) { setInt(fileVersion, v, null); }

  //endregion Property "fileVersion"

  //region Action "submitDiscoveryJob"

  /**
   * Slot for the {@code submitDiscoveryJob} action.
   * @see #submitDiscoveryJob(BCBusParameterDiscoveryPreferences arg)
   */
  public static final Action submitDiscoveryJob = newAction(Flags.HIDDEN, new BCBusParameterDiscoveryPreferences(), null);
  
  /**
   * Invoke the {@code submitDiscoveryJob} action.
   * @see #submitDiscoveryJob
   */
  public BOrd submitDiscoveryJob(BCBusParameterDiscoveryPreferences arg) { return (BOrd)invoke(submitDiscoveryJob, arg, null); }
  
  //endregion Action "submitDiscoveryJob"

  //region Action "importParameterTxtFile"

  /**
   * Slot for the {@code importParameterTxtFile} action.
   * @see #importParameterTxtFile()
   */
  public static final Action importParameterTxtFile = newAction(0, null);
  
  /**
   * Invoke the {@code importParameterTxtFile} action.
   * @see #importParameterTxtFile
   */
  public void importParameterTxtFile() { invoke(importParameterTxtFile, null, null); }

  //endregion Action "importParameterTxtFile"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCBusParameterDeviceExt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  public BCBusParameterDeviceExt()
  {
  }

  /**
   * Ties this ext to the device type it belongs under.
   */
  @Override
  public Type getDeviceType()
  {
    return BCBusDevice.TYPE;
  }

  /**
   * Point folders under this ext are parameter-file components, the same type that the cache and
   * addParameterFile use.
   */
  @Override
  public Type getPointFolderType()
  {
    return BCBusParameterFile.TYPE;
  }

  /**
   * Returns null, so no proxy extension type is supplied for points under this ext.
   */
  @Override
  public Type getProxyExtType()
  {
    return null;
  }

  /**
   * Returns false to opt out of the base class's auto manager behaviour.
   */
  @Override
  protected boolean useAutoManager()
  {
    return false;
  }

  /**
   * Stores a copy of the given preferences on this ext, then creates a discovery job for this ext
   * and hands it a second, separate copy. The stored property and the job therefore never share
   * one object, and later edits to either leave the other alone. Returns the ord that submit
   * yields for the job.
   */
  public BOrd doSubmitDiscoveryJob(BCBusParameterDiscoveryPreferences discoveryPreferences)
  {
    setDiscoveryPreferences((BCBusParameterDiscoveryPreferences) discoveryPreferences.newCopy());
    BCBusDiscoverParametersJob discoveryJob = new BCBusDiscoverParametersJob(this);
    discoveryJob.setDiscoveryPreferences((BNDiscoveryPreferences) discoveryPreferences.newCopy());
    BOrd orb = discoveryJob.submit(null);  // create & submit the new discovery job
    return orb;
  }

  /**
   * Builds the discovery tree from the device's parameters cache, with one group per cached file
   * in the cache's child order and one leaf per parameter. What discovery shows therefore depends
   * on the last cache update, not on the files already under this ext. Display text is unescaped,
   * so slot-escaped names read normally again in group descriptions and leaf names.
   */
  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences preferences) throws Exception
  {
    // Requires the parent device to be a BCBusDevice; any other device fails this cast and the
    // exception propagates to the caller.
    BCBusParameterFile[] parameterFiles = ((BCBusDevice) getDevice()).getParametersCache().getParameterFiles();

    BCBusParameterDiscoveryGroup[] groups;
    // Sized to the file count and filled completely by the loop, so an empty cache yields an empty
    // array rather than null.
    groups = new BCBusParameterDiscoveryGroup[parameterFiles.length];

    for (int f = 0; f < parameterFiles.length; f++)
    {
      BCBusParameterFile file = parameterFiles[f];
      BCBusParameterDiscoveryGroup group = new BCBusParameterDiscoveryGroup();
      groups[f] = group;

      group.setDescription(SlotPath.unescape(CBusUtil.formatParamFileName(file.getParamFileNo(), file.getModuleName())));
      // The file number is copied onto the group and onto every leaf, so each discovery row
      // carries it.
      group.setParamFileNo(file.getParamFileNo());

      BCBusParameter[] parameters = file.getParameters();
      for (int p = 0; p < parameters.length; p++)
      {
        BCBusParameter para = parameters[p];
        BCBusParameterDiscoveryLeaf discoveryLeaf = new BCBusParameterDiscoveryLeaf();
        discoveryLeaf.setLeafName(SlotPath.unescape(CBusUtil.formatParamName(file.getParamFileNo(), para.getParamNo(), para.getDescription())));
        discoveryLeaf.setParamFileNo(file.getParamFileNo());
        discoveryLeaf.setParamNo(para.getParamNo());
        discoveryLeaf.setDescription(para.getDescription());
        // Keyed by the parameter's slot name in the cached file, which is already escaped and
        // unique within that file, so leaf names do not clash within one group.
        group.add(para.getName(), discoveryLeaf);
      }
    }

    return groups;
  }

  /**
   * Linear search over the direct parameter-file children that returns the first file whose number
   * matches, or null; e.g. asking for 7 when only files 1 and 3 exist returns null.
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

  /**
   * Add BCBusParameterFile to this device.
   */
  public void addParameterFile(BCBusParameterFile paraFile)
  {
    // The name combines file number and module name. Its escaped form serves as both the
    // duplicate-check key and the slot name, so the check matches exactly what add would create.
    String name = CBusUtil.formatParamFileName(paraFile.getParamFileNo(), paraFile.getModuleName());
    if (get(SlotPath.escape(name)) != null)
    {
      // A duplicate is only logged and the new file is dropped; the existing slot stays and the
      // caller gets no exception.
      CBusConsts.error("Failed to add BCBusParameterFile! Property with name "
              + name + " already exists!", 8);
      return;
    }

    /*
     * Escape the name to make it a valid slot name.
     */
    add(SlotPath.escape(name), paraFile);
  }

  /**
   * Sorts the dynamic parameter-file slots into ascending file-number order and applies that order
   * with reorder.
   */
  public void reorderParameterFiles()
  {
    Property properties[];
    BCBusParameterFile paraFileX, paraFileY;

    try
    {
      properties = getDynamicPropertiesArray();

      // For each position x, the loop looks for a later entry with a smaller file number. On the
      // first one found, the two swap and x stays put, so the new occupant is checked again; x
      // advances only once nothing after it is smaller. E.g. numbers 3,1,2 become 1,3,2, then x
      // advances and they become 1,2,3.
      for (int x = 0; x < properties.length;)
      {
        // Every dynamic property must yield a BCBusParameterFile here; any other dynamic slot
        // fails the cast, the exception is caught below, and no reorder is applied.
        paraFileX = (BCBusParameterFile) properties[x].getDefaultValue();
        boolean greater = false;
        for (int y = x + 1; y < properties.length; y++)
        {
          paraFileY = (BCBusParameterFile) properties[y].getDefaultValue();
          if (paraFileX.getParamFileNo() > paraFileY.getParamFileNo())
          {
            greater = true;
            Property prop = properties[x];
            properties[x] = properties[y];
            properties[y] = prop;
            break;
          }
        }
        if (!greater)
          x++;
      }
      // The whole permuted array is applied in one call, so all dynamic slots are reordered
      // together.
      reorder(properties);
    } catch (Exception ex)
    {
      CBusConsts.exception("Failed to sort Parameter Files! ", ex);
    }
  }

  /**
   * Collects every BCBusParameter below this ext at any depth, in depth-first slot order; an ext
   * with no files yields an empty array.
   */
  public BCBusParameter[] getParameters()
  {
    ArrayList<BCBusParameter> list = new ArrayList<BCBusParameter>();
    getParameters(this, list);
    return (BCBusParameter[]) list.toArray(new BCBusParameter[list.size()]);
  }

  private void getParameters(BComponent comp, ArrayList list)
  {
    // loadSlots makes sure the child's slots are loaded before the cursor reads its properties.
    SlotCursor<Property> cursor = comp.loadSlots().getProperties();
    // nextComponent skips non-component properties, such as the int properties fileSequence and
    // fileVersion on this ext.
    while (cursor.nextComponent())
    {
      BComponent kid = (BComponent) cursor.get().asComponent();
      // Parameters are collected but not searched further, while any other component, such as a
      // parameter file, is searched recursively.
      if (kid instanceof BCBusParameter)
        list.add(kid);
      else
        getParameters(kid, list);
    }
  }

  /**
   * Raises a notification of type paramTextFileNotification whose host id comes from the local
   * host address and whose source is this ext's slot path.
   */
  public void doImportParameterTxtFile()
  {
    try
    {
      BClNotification notification = new BClNotification();
      //create hostId
      InetAddress localHost = Sys.getLocalHost();
      // The id is the text ip: followed by the local host's numeric address string.
      String hostId = "ip:" + localHost.getHostAddress();
      notification.setHostId(hostId);
      notification.setSourceSlotPathOrd(this.getSlotPathOrd());
      notification.setNotificationType(BClNotificationTypeEnum.paramTextFileNotification);
      // The flag passed to raise is true exactly when the calling thread is not a ContextThread,
      // so the behaviour depends on which thread runs the action.
      notification.raise(!(Thread.currentThread() instanceof ContextThread));
    } catch (Exception ex)
    {
      // Any failure, including resolving the local host, is logged with this ext's display name
      // and not rethrown, so the action invocation itself still completes.
      CBusConsts.exception((this.getDisplayName(null) + ": Failed sending Import Parameter Txt File Notification, caught an exception: "), ex);
    }
  }

}
