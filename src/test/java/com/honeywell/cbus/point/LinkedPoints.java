package com.honeywell.cbus.point;

import static com.honeywell.cbus.BehindLicence.waitFor;
import static org.junit.Assert.assertTrue;

import com.honeywell.cbus.BehindLicence;
import com.honeywell.cbus.device.BCBusDevice;
import com.honeywell.cbus.enums.BClNotificationTypeEnum;
import com.honeywell.cbus.util.BClNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.baja.control.BControlPoint;
import javax.baja.job.BJob;
import javax.baja.util.BNotification;

import standin.bna.Controller;

/** Test fixture: controller 1.3 of the BNA stand-in, linked behind the licence, its files loaded. */
class LinkedPoints
{
  final BehindLicence s;
  final BCBusDevice d;
  final Controller c;
  /** Notifications raised while this fixture runs. */
  final List<BClNotification> notes = new CopyOnWriteArrayList<BClNotification>();
  private final Consumer<BNotification> receiver = n -> notes.add((BClNotification) n);

  LinkedPoints() throws Exception
  {
    s = new BehindLicence();
    d = s.linkedDevice("dev", 1, 3);
    c = s.bna.getModel().getController(1, 3);
    BehindLicence.loadFiles(d);
    BNotification.receivers.add(receiver);
  }

  /** Runs the point discovery job to its end and returns its leaves. */
  BCBusPointDiscoveryLeaf[] discover() throws Exception
  {
    BJob job = (BJob) d.getPoints().submitDiscoveryJob(new BCBusPointDiscoveryPreferences()).get();
    assertTrue(waitFor(() -> job.getJobState().isComplete(), 20000));
    return job.getChildren(BCBusPointDiscoveryLeaf.class);
  }

  /** Adds a point for the controller's point type.index as the point manager's Add does. */
  <P extends BControlPoint> P add(P point, int type, int index) throws Exception
  {
    for (BCBusPointDiscoveryLeaf leaf : discover())
      if (leaf.getPointType().getOrdinal() == type && leaf.getPointIndex() == index)
      {
        leaf.updateTarget(point);
        String name = leaf.getPointName();
        d.getPoints().add(d.getPoints().get(name) == null ? name : name + "1", point);
        return point;
      }
    throw new AssertionError("no point " + type + "." + index);
  }

  static BCBusProxyExt proxy(BControlPoint p) { return (BCBusProxyExt) p.getProxyExt(); }

  /** Waits until a notification of this type was raised. */
  boolean noted(BClNotificationTypeEnum type) throws Exception
  {
    return waitFor(() -> notes.stream().anyMatch(n -> n.getNotificationType() == type), 2000);
  }

  /** The device throttles each kind of notification to one in 3 s (a static clock): wait it out. */
  static void quiet() throws InterruptedException { Thread.sleep(3100); }

  void stop()
  {
    BNotification.receivers.remove(receiver);
    s.stop();
  }
}
