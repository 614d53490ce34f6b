/* Stand-in for the host framework's object helpers, written from clCBus's callers
   (schedule/BCBusPointDaySchedule.generateUniqueName): a name not yet used in a container. */
package com.tridium.util;

public final class ObjectUtil
{
  private ObjectUtil() { }

  /** Names already taken in some place; add() takes one more. */
  public interface NameContainer
  {
    boolean contains(String name);
    void add(String name);
  }

  /** The prefix if free, else the prefix followed by 1, 2, ...; the name is taken in the container. */
  public static String generateUniqueName(String prefix, NameContainer names)
  {
    String name = prefix;
    for (int i = 1; names.contains(name); i++) name = prefix + i;
    names.add(name);
    return name;
  }
}
