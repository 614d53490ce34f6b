/*
 * Locates a run of state texts: the table index, and how many states it has, which defaults to
 * two.
 */
package com.honeywell.cbus.protocol.application;

public class StateTextIndex
{
/* ------------------------------------------------------------------------
 * C O N S T R U C T O R
 * ------------------------------------------------------------------------ */

  // no constructor needed
  
/* ------------------------------------------------------------------------
 * M E M B E R S
 * ------------------------------------------------------------------------ */

  public  int       _tableIndex = 0;        // TEXTARRAY_ID
  public  int       _numberOfStates=2;     // number of states 

}
