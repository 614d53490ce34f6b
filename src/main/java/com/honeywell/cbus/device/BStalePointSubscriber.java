/*
 * Keeps the stale or incompletely loaded CBus points of its parent BCBusDevice subscribed, adding
 * new subscriptions only as free command slots allow. Each update subscribes newly found stale
 * points and releases points that recovered or timed out. Once no point is in progress, it clears
 * all subscriptions and may pause for a minute. stalePointMap records when each point was
 * subscribed, and pointsToIgnore holds points that stayed stale too long so later runs skip them.
 * The component must be a child of a BCBusDevice.
 */
package com.honeywell.cbus.device;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.point.BCBusProxyExt;
import com.honeywell.cbus.protocol.commands.CommandBase;
import com.honeywell.cbus.util.PointHelper;

import java.util.HashMap;
import java.util.HashSet;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BStalePointSubscriber
  extends BComponent
{
  
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStalePointSubscriber.class);

  
  public BStalePointSubscriber(){
    pointsToIgnore = new HashSet();
  }
  
  public static final Property enabled = newProperty(0, true, null);

  /**
   * Releases all subscriptions while disabled and does nothing before earliestNextRun, which starts
   * at construction time, so the first call runs at once.
   */
  public void update(){
    if(!getEnabled()){
      subscriber.unsubscribeAll();
      stalePointMap.clear();
      return;
    }
    BAbsTime rightNow = BAbsTime.now();
    if(rightNow.isBefore(earliestNextRun)){
      return;
    }
    BCBusDevice device = getDevice();
    // Free slots are the device maximum minus the commands running for this channel, controller
    // and network IP; for example, a maximum of 5 with 3 running allows 2 new subscriptions.
    int numOfFreeRunningCmds = BCBusDevice._maxRunningCommands - CommandBase.getRunningCommands(device.getChannelNumber(), device.getControllerNumber(), device.getCBusNetwork().getBnaIpAddress().getIpAddress());
    boolean hasFreeRunningCmds = true;  
    // With no free slot, one point is still allowed so at least one new point can be subscribed
    // per call, but the one-minute pause below is then skipped.
    if(numOfFreeRunningCmds<=0){
      hasFreeRunningCmds = false;
      numOfFreeRunningCmds = 1;
    }
      
    BControlPoint[] points= device.getPoints().getPoints();
    //Subscribe to stale points, limited by the number of free running commands
    for (int p = 0; p < points.length && numOfFreeRunningCmds >0; p++) {
      BControlPoint point = points[p];
      if(!isPointToCheck(point)){
        continue;
      }
      if(isPointStale(point)){
        // A point already in the map keeps its first subscription time and uses no slot.
        if(!stalePointMap.containsKey(point)){
          stalePointMap.put(point, BAbsTime.now());
          subscriber.subscribe(point);
          numOfFreeRunningCmds--;
        }
      }
    }
    
    //Check if all stale points are fully loaded. If fully loaded, then unsubscribe
    //pointsToIgnore - points in this list will be ignored in the update process
    int candidatesToUnsubscribe = 0;
    int stalePointCount = 0;
    BAbsTime now = BAbsTime.now();
    for (int p = 0; p < points.length; p++) {
      BControlPoint point = points[p];
      if(!isPointToCheck(point)){
        continue;
      }
      
      if(isPointStale(point)){
        stalePointCount++;
        if(stalePointMap.containsKey(point)){
          BAbsTime s = (BAbsTime)stalePointMap.get(point);
          long val = s.delta(now).getMinutes();
          // A point still stale 12 minutes after subscribing is unsubscribed and ignored from then
          // on. Once the ignore list holds more than 100 points, such a point is only traced and
          // may be subscribed again on a later run.
          if(val>=12){
            subscriber.unsubscribe(point);
            stalePointMap.remove(point);
            if(pointsToIgnore.size()>100){
              CBusConsts.trace(String.format("BCBusDevice(%s)::StalePointSubscriber - Warning! More than 100 points in Ignore List!", device.getName()));
            }
            else {
              pointsToIgnore.add(point);
            }
          }
        }
      }
      else {
        candidatesToUnsubscribe++;
        if(stalePointMap.containsKey(point)){
          BAbsTime s = (BAbsTime)stalePointMap.get(point);
          long val = s.delta(now).getMinutes();
          // A point that recovered stays subscribed for at least one minute before it is released.
          if(val>=1){
            subscriber.unsubscribe(point);
            stalePointMap.remove(point);  
          }
        }
      }
      
    }
    
    int stalePointCountInProgress = 0;
    for (int p = 0; p < points.length; p++) {
      BControlPoint point = points[p];
      if(!isPointToCheck(point)){
        continue;
      }
      if(stalePointMap.containsKey(point)){
        stalePointCountInProgress++;
      }
    }
    
    // When nothing is in progress, every subscription is dropped. The next run is delayed one
    // minute only if slots were free at the start of this run.
    if(stalePointCountInProgress==0){
      //All stale points processed
      subscriber.unsubscribeAll();
      stalePointMap.clear();
      if(hasFreeRunningCmds){
        earliestNextRun = BAbsTime.now().add(BRelTime.makeMinutes(1));
      }
    }
    // candidatesToUnsubscribe counts every non-stale point, whether subscribed or not, so this
    // traced figure is floored at zero.
    int stalePointsSubscribed = stalePointCountInProgress - candidatesToUnsubscribe;
    if(stalePointsSubscribed<0){
      stalePointsSubscribed = 0;
    }
    CBusConsts.trace(String.format("BCBusDevice(%s)::StalePointSubscriber stalePointCount = %s, stalePointCountInProgress = %s, stalePointsSubscribed = %s, pointsInIgnoreList = %s", 
        device.getName(), stalePointCount, stalePointCountInProgress, stalePointsSubscribed, this.pointsToIgnore.size()), 9);
  }


  /**
   * A numeric point needs flag bits 1 and 4 clear, and any other point needs bits 2 and 4 clear.
   */
  private boolean areAllMandatoryAttributesLoaded(BControlPoint point){
    BCBusProxyExt proxyExt = (BCBusProxyExt)point.getProxyExt();
    
    // A set flag bit means the attribute still has to be read
    if(proxyExt.isNumeric()){
      if((proxyExt.getPointFlags() & 1)==1){
        return false;
      }
      if((proxyExt.getPointFlags() & 4)==4){
        return false;
      }
    }
    else {
      if((proxyExt.getPointFlags() & 2)==2){
        return false;
      }
      if((proxyExt.getPointFlags() & 4)==4){
        return false;
      }
    }
    
    return true;
  }
  


  /**
   * Only CBus points that have a BCBusProxyExt and are not on the ignore list are considered.
   */
  private boolean isPointToCheck(BControlPoint point){
    if(!PointHelper.isCBusPoint(point)){
      return false;
    }
    BAbstractProxyExt proxyExt = point.getProxyExt();
    if(proxyExt==null){
      return false;
    }
    if(pointsToIgnore.contains(point)){
      return false;
    }
    if(!(proxyExt instanceof BCBusProxyExt)){
      return false;
    }
    
    return true;
  }
  

  /**
   * A point with good status still counts as stale while a mandatory attribute flag is set.
   */
  private boolean isPointStale(BControlPoint point) {
    if(point.getStatus().isStale()){
      return true;
    }
    return(!areAllMandatoryAttributesLoaded(point));
  }



  private BCBusDevice getDevice() {
    return  (BCBusDevice)getParent();
  }

 


  /** Subscriber used only to keep stale points subscribed. */
  private class MySubscriber
    extends Subscriber
  {

    @Override
    public void event(BComponentEvent event)
    {
      //dummy for subscriber
    }
  }
  
  private MySubscriber subscriber = new MySubscriber();
  /**
   * Maps each subscribed point to its subscription time; the map has raw types, so values are cast
   * to BAbsTime when read.
   */
  private HashMap stalePointMap = new HashMap();
  private BAbsTime earliestNextRun= BAbsTime.now();
  private HashSet pointsToIgnore;

}
