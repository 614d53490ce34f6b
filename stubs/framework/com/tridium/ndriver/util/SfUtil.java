/* Stand-in for the host framework's slot-facets helper of the driver toolkit, written from
   clCBus's callers (newProperty(..., SfUtil.incl()) and SfUtil.incl("ed.ro"), "ed.un.ro", "un").
   incl(masks) gives the facets that mark a slot for inclusion in the driver managers' columns,
   with the masks (dot-separated tags) as the facet value. */
package com.tridium.ndriver.util;

import javax.baja.sys.BFacets;

public final class SfUtil
{
  private SfUtil() { }

  public static BFacets incl(String... masks)
  {
    StringBuilder sb = new StringBuilder();
    for (String m : masks) sb.append(sb.length() == 0 ? "" : ".").append(m);
    return BFacets.make("mgrIncl", sb.toString());
  }
}
