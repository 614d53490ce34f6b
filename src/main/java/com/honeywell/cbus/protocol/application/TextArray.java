/*
 * Reads a block of indexed, zero-terminated strings from a buffer and keeps them in a map from
 * text index to string. The block starts with the first and last index, followed by one 16-bit
 * offset per index, each relative to the block start. getTextFromArray looks up an index and falls
 * back to a placeholder. A failure while reading is reported and leaves whatever was already
 * parsed in the map.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.util.CBusUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.baja.nre.util.ByteBuffer;

/**
 * TextArray class to read and map text index to strings.
 */
public class TextArray
{
/* ------------------------------------------------------------------------
 * C O N S T R U C T O R
 * ------------------------------------------------------------------------ */

  // no constructor needed
  
/* ------------------------------------------------------------------------
 * M E M B E R S
 * ------------------------------------------------------------------------ */
  
  public Map  m_TextArray = new TreeMap();   // text index to string

/* ------------------------------------------------------------------------
 * P U B L I C  M E T H O D S
 * ------------------------------------------------------------------------ */
  
  public void read( ByteBuffer rd, int codepage )
  {
    // Any previous content is dropped, even when the header then turns out to be empty or invalid.
    m_TextArray.clear();  
    try
    {
      long startpos = rd.getPosition();
      int first = rd.readUnsignedShort();
      int last = rd.readUnsignedShort() & 0xFFFF;
      
      // A zero index or a reversed range reads nothing more. Example: first 5 and last 7 read
      // three offsets, which become keys 5, 6 and 7.
      if ( first > 0 && last > 0 && last >= first )
      {
        List off = new ArrayList();
        List text = new ArrayList();
        
        // offsets of the zero terminated strings, relative to the start of the array
        for( int i = first; i <= last; i++ )
          off.add( new Integer(rd.readUnsignedShort()) );
  
        for( int k = 0; k < off.size(); k++ )
        {
          int pos = (Integer)off.get( k );
          // An offset of 0 means no text, so that index gets no entry.
          if ( pos > 0 )
          {
            // Seeks relative to where the block began, so after the loop the buffer is left
            // wherever the last string ended.
            rd.seek( (int) (startpos+(long)pos) );
            
            while( true )
            {
              byte c = rd.readByte();
              if ( c == 0 ) break;
              text.add( new Byte( c ) );
            }
            
            byte[] byteArray = new byte[text.size()];
            for( int i = 0; i < byteArray.length; i++ )
              byteArray[i] = (Byte)text.get( i );
            
            String s = CBusUtil.getStringFromBytes( byteArray, codepage ); 
            m_TextArray.put( new Integer( first + k ), s );
            
            // Reset here so the next string does not include bytes from this one.
            text.clear();
          }
        }
      }
    }
    catch( Exception ex )
    {
      CBusConsts.exception( "Unable to reaad text string", ex );
    }
  }
  
  public String getTextFromArray( int idx )
  {
    Integer value = new Integer( idx );
    
    if ( m_TextArray.containsKey( value ) )
      return (String)m_TextArray.get( value );
    
    // Missing indices give a placeholder; for example, index 12 gives "# 12".
    return "# " + value;
  }
 
  protected Object clone()
          throws CloneNotSupportedException
  {
    // The copy is a new TextArray whose map holds the same keys and String objects.
    TextArray obj = new TextArray();
    obj.m_TextArray.putAll( m_TextArray );
    return obj;
  }
  
}
