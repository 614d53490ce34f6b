/* Stand-in for the host framework's marker for a discovery result (leaf or group), written from
   clCBus's callers (BINDiscoveryObject[] from getDiscoveryObjects, stored on the discovery job). */
package com.tridium.ndriver.discover;

public interface BINDiscoveryObject
{
}
