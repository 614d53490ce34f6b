/* Stand-in for the host framework's station user, written from clCBus's callers
   (BClServerSideCallHandler.isReadable/isWriteable: getCurrentAuthenticatedUser() (null = no user),
   getPermissionsFor(comp), check(comp, permissions)). A user here holds one permission set for every
   component; the web dispatch (ServerSideCall, Rpc) runs a call as its user with runAs. */
package javax.baja.user;

import java.util.concurrent.Callable;

import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUser
  extends BObject
{
  public static final Type TYPE = Sys.loadType(BUser.class);
  public Type getType() { return TYPE; }

  private static final ThreadLocal<BUser> current = new ThreadLocal<BUser>();

  private final String name;
  private final BPermissions permissions;

  public BUser(String name, BPermissions permissions)
  {
    this.name = name;
    this.permissions = permissions;
  }

  /** The user the calling thread works for, or null. */
  public static BUser getCurrentAuthenticatedUser() { return current.get(); }

  /** Runs work with user as the thread's authenticated user. */
  public static <T> T runAs(BUser user, Callable<T> work) throws Exception
  {
    BUser before = current.get();
    current.set(user);
    try { return work.call(); }
    finally { current.set(before); }
  }

  public BPermissions getPermissionsFor(BComponent comp) { return permissions; }

  /** Throws SecurityException unless the user has p on comp. */
  public void check(BComponent comp, BPermissions p)
  {
    if (!getPermissionsFor(comp).includes(p)) throw new SecurityException(name + " lacks " + p + " on " + comp.getName());
  }

  public String toString() { return name; }
}
