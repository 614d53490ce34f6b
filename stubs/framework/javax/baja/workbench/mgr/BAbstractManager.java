/* Stand-in for the host framework's manager view, written from clCBus's callers (BCBusDeviceManager,
   BCBusPointManager, BCBusParameterFileManager): makeModel/makeController/makeLearn/makeState,
   getModel/getController/getLearn, doLoadValue, setTransferWidget, attach (view). On its first load
   it makes learn, model, controller and state, then its content: the learn table above the model's
   pane. Each load: the model loads the current component, the state restores what was kept for this
   ord (the learn's discovery objects), the commands are updated. When the shell replaces the view,
   the state is saved. */
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.workbench.view.BWbComponentView;

public abstract class BAbstractManager
  extends BWbComponentView
{
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);
  public Type getType() { return TYPE; }

  protected MgrModel makeModel() { return new MgrModel(this); }
  protected MgrController makeController() { return new MgrController(this); }
  protected MgrLearn makeLearn() { return null; }
  protected MgrState makeState() { return new MgrState(); }

  public MgrModel getModel() { return model; }
  public MgrController getController() { return controller; }
  public MgrLearn getLearn() { return learn; }

  public void doLoadValue(BObject value, Context cx)
  {
    if (model == null)
    {
      learn = makeLearn();
      model = makeModel();
      controller = makeController();
      state = makeState();
      BEdgePane pane = new BEdgePane();
      if (learn != null) pane.setTop(learn.getTable());
      pane.setCenter(model.makePane());
      setContent(pane);
    }
    if (value instanceof BComponent) model.load((BComponent)value);
    state.restore(this);
    controller.updateCommands();
  }

  /** The widget that takes part in drag and drop / clipboard for the view. */
  public void setTransferWidget(BWidget widget) { transferWidget = widget; }

  public void deactivated()
  {
    if (state != null) state.save(this);
    super.deactivated();
  }

  private MgrModel model;
  private MgrController controller;
  private MgrLearn learn;
  private MgrState state;
  private BWidget transferWidget;
}
