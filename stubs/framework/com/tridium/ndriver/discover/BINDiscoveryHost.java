/* Stand-in for the host framework's discovery host (what a discovery job asks for results),
   written from clCBus's callers: BCBusNetwork, BCBusPointDeviceExt/BCBusPointFolder and
   BCBusParameterDeviceExt implement it; BCBusDiscoverPointsJob calls both members on it. */
package com.tridium.ndriver.discover;

public interface BINDiscoveryHost
{
  BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception;

  BNDiscoveryPreferences getDiscoveryPreferences();
}
