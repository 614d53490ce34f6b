/*
 * Parses the unsectioned data of a time program application file into a list of TpModule objects,
 * each holding named day schedules plus one-time, yearly, holiday and weekly programs. read checks
 * the file type, wraps section -1 in a little-endian buffer and hands it to the format reader.
 * read100 loops readModule, which calls the section readers in a fixed order: day, one-time,
 * yearly, holiday, weekly. That order is required because the yearly, holiday and weekday entries
 * refer to day schedules by their position in _daySchedules. Each reader returns the bytes it
 * consumed so callers can check them against the length entries.
 */
package com.honeywell.cbus.protocol.application;

import com.honeywell.cbus.CBusConsts;
import com.honeywell.cbus.protocol.enums.BCBusPointType;
import com.honeywell.cbus.protocol.enums.BFileTypeId;
import com.honeywell.cbus.schedule.BCBusHolidaysEnum;
import com.honeywell.cbus.util.ApplicationHelper;

import java.io.IOException;
import java.util.HashMap;

import javax.baja.nre.util.Array;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;

/**
 * FTTimeProgram reads time program file data into data structures.
 */
public class FTTimeProgram
{
/* ------------------------------------------------------------------------
 * C O N S T R U C T O R
 * ------------------------------------------------------------------------ */

  // no constructor needed

/* ------------------------------------------------------------------------
 * C L A S S E S 
 * ------------------------------------------------------------------------ */

  public class TpDatapoint
  {
    /**
     * Filled from the low four bits of a datapoint flags byte in day programs, or from a whole
     * byte in one-time programs.
     */
    public BCBusPointType _type;
    public int _index;
  }
  
  /**
   * Datapoint with a single value, used by one-time schedules.
   */
  public class TpDatapointValue
  {
    public TpDatapointValue()   { _datapoint = new TpDatapoint(); }
    public TpDatapoint   _datapoint;
    public float         _value;
  }

  /**
   * Datapoint entry of a switch point; _active comes from flag bit 0x20 and _optimize from bit
   * 0x10.
   */
  public class TpDatapointValueOpt
  {
    public TpDatapointValueOpt()  { _datapoint = new TpDatapoint(); }
    public TpDatapoint   _datapoint;
    public boolean       _optimize;
    public boolean       _active;
    public float         _value;
  }
  
  public class TpSwitchPoint
  {
    public Array       _datapoints;
    /**
     * Taken from five flag bits, so the value ranges 0..31; minute is taken from six bits, so it
     * ranges 0..63.
     */
    public int         _hour = 0;
    public int         _minute = 0;
    public boolean     _active = true;
    { _datapoints = new Array(TpDatapointValueOpt.class); }
  }

  /**
   * _switchPoints keeps the order in which the switch points appear in the file.
   */
  public class TpDaySchedule
  {
    public String      _name;
    public Array       _switchPoints;
    { _switchPoints = new Array(TpSwitchPoint.class); }
  }

  /**
   * The start and end fields hold raw bytes read from the file.
   */
  public class TpOneTimeSchedule
  {
    public TpOneTimeSchedule()   { _datapoint = new TpDatapointValue(); }
    /**
     * Midnight on January 1 of the stored year, moved forward by the day-of-year minus one, then
     * set to the stored hour and minute.
     */
    public BAbsTime          _activation;        
    public int               _startHour;
    public int               _startMinute;
    public int               _endHour;
    public int               _endMinute;
    public boolean           _optimize;
    public TpDatapointValue  _datapoint;
  }
  
  /**
   * _daySchedule is the same object that sits in the module's _daySchedules, not a copy.
   */
  public class TpYearSchedule
  {
    public BAbsTime          _from;
    public BAbsTime          _to;
    public TpDaySchedule     _daySchedule;  
  }
  
  public class TpModule
  {
    public String            _name;
    public Array             _daySchedules;           
    public Array             _oneTimeSchedules;
    public Array             _yearSchedules; 
    /**
     * Keys are BCBusHolidaysEnum values and values are shared TpDaySchedule objects; if a holiday
     * occurs twice, only its first mapping is kept.
     */
    public HashMap            _holidaySchedules;
    public boolean           _holidaysActive;    
    
    /**
     * Each weekday points into _daySchedules and stays null when the file gives an out-of-range
     * index.
     */
    public TpDaySchedule     _monday;
    public TpDaySchedule     _tuesday;
    public TpDaySchedule     _wednesday;
    public TpDaySchedule     _thursday;
    public TpDaySchedule     _friday;
    public TpDaySchedule     _saturday;
    public TpDaySchedule     _sunday;
    
    /**
     * Gathered only from the switch points of the first day schedule read.
     */
    public Array             _datapoints;
    
    {
      _name = "";
      _daySchedules = new Array(TpDaySchedule.class);          
      _oneTimeSchedules = new Array(TpOneTimeSchedule.class);
      _yearSchedules = new Array(TpYearSchedule.class); 
      _holidaySchedules = new HashMap();
      _holidaysActive = true;
  
      _monday = null;
      _tuesday = null;
      _wednesday = null;
      _thursday = null;
      _friday = null;
      _saturday = null;
      _sunday = null;
      _datapoints = new Array(TpDatapoint.class);
    }
    
  }
  
/* ------------------------------------------------------------------------
 * M E M B E R S
 * ------------------------------------------------------------------------ */

  private Array             _modules;
  /**
   * Bytes left after the module data, rounded down to a multiple of 16; it is 4096 before the
   * first read and is recomputed by every read.
   */
  private int               _padSpace;
  
  private final static int NAME_LENGTH = 18;
  /**
   * Format codes compared against src.getFileFormat(); both are parsed with the same layout.
   */
  private final static int VER_1_0_0 = 0x00010000;
  private final static int VER_1_1_0 = 0x00010100;

  { 
    _modules = new Array(TpModule.class); 
    _padSpace = 4096;
  }
  
/* ------------------------------------------------------------------------
 * P U B L I C  M E T H O D S
 * ------------------------------------------------------------------------ */

  public Array getModules()  
  { 
    return _modules; 
  }

  public int getPaddingSpace()
  {
    return _padSpace;
  }
  
  public void setPaddingSpace( int value )
  {
    _padSpace = value;
  }

  public void read( ApplicationFile src )
         throws CBusApplicationException, IOException
  {
    // Only time program files are accepted; any other type throws before any state is changed.
    if ( src.getFileType() != BFileTypeId.TimeProgram )
      throw new CBusApplicationException("File type is not time program");
    
    // Key -1 is the unsectioned data, the only section this parser reads.
    if ( !src.getSections().containsKey( new Integer(-1) ) )
      throw new CBusApplicationException("Unsectioned data not found");
    
    DataSection sec = (DataSection)src.getSections().get( new Integer(-1) );
    ByteBuffer buf = new ByteBuffer( sec.getData() );
    // All multi-byte fields in this format are little-endian.
    buf.setBigEndian( false );
    
    _modules.clear();
    // Previous results are discarded, so after read the modules reflect only this file.
    _padSpace = 0;
    
    switch( src.getFileFormat() )
    {
      case VER_1_0_0: read100( buf, src.getCodePage() ); break;
      case VER_1_1_0: read110( buf, src.getCodePage() ); break;
      default: 
        throw new CBusApplicationException("Unknown file format");
    }
  }
    
  /**
   * @return size of module read
   */
  private int readModule( ByteBuffer rd, int codepage )
              throws IOException
  {
    // The module length counts the 18-byte name plus every section that follows, but not its own 2
    // bytes.
    TpModule mod = new TpModule();
    
    int len = rd.readUnsignedShort();
    mod._name = ApplicationHelper.encGetString( rd, NAME_LENGTH, codepage );
    mod._name = ApplicationHelper.trimEnd( mod._name, ApplicationHelper.TRIMCHARS );
    // Every section reader returns its size including its own length entry, so summing them can be
    // compared with len.
    int n = NAME_LENGTH;
    n += readDayProgram( rd, codepage, mod );
    n += readOneTimeProgram( rd, mod );
    n += readYearlyProgram( rd, mod );
    n += readHolidayProgram( rd, mod );
    n += readWeeklyProgram( rd, mod );
    
    _modules.add( mod );
    
    if (n != len) CBusConsts.error( "Module length entry invalid" );
    // Adds the 2 bytes of this module's length entry, so read100 can match its total against the
    // top-level length.
    return n+2;
  }
 
  /**
   * @return number of bytes read, including the length entry
   */
  private int readDayProgram( ByteBuffer rd, int codepage, TpModule mod )
              throws IOException
  {
    // Counts only the day schedule entries that follow, not these 2 bytes.
    int len = rd.readUnsignedShort();
    int n = 0;
    // Each entry returns its full size including its length entry, so n advances past whole
    // entries until it reaches len.
    while( n < len )
      n += readDayProgramEntry( rd, codepage, mod );
    
    if (n != len) CBusConsts.error( "Day program length entry invalid" );
    
    return n+2;
  }

  /**
   * @return number of bytes read, including the length entry
   */
  private int readDayProgramEntry( ByteBuffer rd, int codepage, TpModule mod )
              throws IOException
  {
    TpDaySchedule daysched = new TpDaySchedule();
    
    int len = rd.readUnsignedShort();
    daysched._name = ApplicationHelper.encGetString( rd, NAME_LENGTH, codepage );
    daysched._name = ApplicationHelper.trimEnd( daysched._name, ApplicationHelper.TRIMCHARS );
    // The entry length covers the name, one skipped byte and the switch points, but not its own
    // 2-byte length field.
    int n = NAME_LENGTH;
    rd.readUnsignedByte();
    n++;
    // readSwitchingPoint returns its length plus the trailing 2-byte copy of that length, so those
    // 2 extra bytes count toward n here.
    while( n < len )
      n += readSwitchingPoint( rd, daysched );
    
    // the datapoints of the module are taken from its first day schedule
    if ( mod._daySchedules.size() == 0 )
    {
      for( int x = 0; x < daysched._switchPoints.size(); x++ )
      {
        TpSwitchPoint swp = (TpSwitchPoint)daysched._switchPoints.get( x );
        for( int y = 0; y < swp._datapoints.size(); y++ )
        {
          TpDatapointValueOpt dp = (TpDatapointValueOpt)swp._datapoints.get( y );
          mod._datapoints.add( dp._datapoint );
        }
      }
    }

    if (n != len) CBusConsts.error( "Day program entry length entry invalid" );
    
    // Added only after the datapoint check above, so the size test is true for the first entry
    // alone.
    mod._daySchedules.add( daysched );
    
    return n+2;
  }
    
  /**
   * @return number of bytes read, excluding the bottom length entry
   */
  private int readSwitchingPoint( ByteBuffer rd, TpDaySchedule daysched )
              throws IOException
  {
    TpSwitchPoint swp = new TpSwitchPoint();
    
    // The top length covers itself and the 2 flag bytes, which is why n starts at 4; a matching
    // copy of it follows the data.
    int len = rd.readUnsignedShort();
    
    int flags = rd.readUnsignedShort();
    // Example: flags 0x0A5E gives minute 0x1E = 30, hour 0x0A = 10, and active true because bit
    // 0x40 is set.
    swp._minute = flags & 0x3F;
    swp._hour = ( flags >> 8 ) & 0x1F;
    swp._active = ( flags & 0x40 ) != 0;
    
    int n = 4;
    while( n < len )
    {
      TpDatapointValueOpt dpval = new TpDatapointValueOpt();
      dpval._datapoint._index = ApplicationHelper.readPointIndex( rd );
      int index_size = ApplicationHelper.getPointIndexSize( dpval._datapoint._index );
      
      // Bit 0x20 is active, bit 0x10 is optimize, and the low nibble is the point type ordinal.
      flags = rd.readUnsignedByte();
      dpval._active = ( flags & 0x20 ) != 0;
      dpval._optimize = ( flags & 0x10 ) != 0;
      dpval._datapoint._type = BCBusPointType.make( flags & 0x0F );
      
      // The value field always takes 4 bytes: these ordinals use one unsigned byte followed by
      // three skipped bytes, and all others use a little-endian float.
      switch( dpval._datapoint._type.getOrdinal() )
      {
        case 2:
        case 3:
        case 6:
        case 8:
        case 10:
          dpval._value = (float)rd.readUnsignedByte();
          rd.readUnsignedByte();
          rd.readUnsignedByte();
          rd.readUnsignedByte();
        break;
      
        default:
          dpval._value = rd.readFloat();
          break;
      }
      
      // Each datapoint takes its variable-size index, one flags byte and 4 value bytes.
      n += ( index_size + 1 + 4 );
      swp._datapoints.add( dpval );
    }
    
    daysched._switchPoints.add( swp );
    
    if (n != len) CBusConsts.error( "Switch point structure top length entry invalid" );
    
    // The bottom length must repeat the top one; it is read after the check of n.
    int blen = rd.readUnsignedShort();
    
    if (blen != len) CBusConsts.error( "Switch point structure bottom length entry invalid" );
    
    return n+2;
  }

  /**
   * @return number of bytes read, including the length entry
   */
  private int readOneTimeProgram( ByteBuffer rd, TpModule mod )
              throws IOException
  {
    int len = rd.readUnsignedShort();
    int n = 0;
    while ( n < len )
    {
      TpOneTimeSchedule onesched = new TpOneTimeSchedule();
      
      // Example: day_of_year 32 with hour 6 and minute 0 gives 06:00 on February 1 of that year.
      int day_of_year = rd.readUnsignedShort();
      int year = rd.readUnsignedShort();
      int activation_hour = rd.readUnsignedByte();
      int activation_minute = rd.readUnsignedByte();
      onesched._activation = BAbsTime.make( year, BMonth.january, 1, 12, 0 );
      onesched._activation = onesched._activation.add( BRelTime.makeDays( day_of_year - 1 ) );
      onesched._activation = BAbsTime.make( onesched._activation.getYear(), onesched._activation.getMonth(), onesched._activation.getDay(), activation_hour, activation_minute );

      onesched._startHour = rd.readUnsignedByte();
      onesched._startMinute = rd.readUnsignedByte();
      onesched._endHour = rd.readUnsignedByte();
      onesched._endMinute = rd.readUnsignedByte();
      
      onesched._datapoint._datapoint._type = BCBusPointType.make( rd.readUnsignedByte() );
      onesched._datapoint._datapoint._index = ApplicationHelper.readPointIndex( rd );
      int index_size = ApplicationHelper.getPointIndexSize( onesched._datapoint._datapoint._index );
      
      switch( onesched._datapoint._datapoint._type.getOrdinal() )
      {
        case 2:
        case 3:
        case 6:
        case 8:
        case 10:
          onesched._datapoint._value = (float)rd.readUnsignedByte();
          rd.readUnsignedByte();
          rd.readUnsignedByte();
          rd.readUnsignedByte();
          break;
      
        default:
          onesched._datapoint._value = rd.readFloat();
          break;
      }
      
      // Only bit 0 of this trailing byte is used, and it sets the optimize flag.
      int reserved = rd.readUnsignedByte();
      onesched._optimize = ( reserved & 1 ) == 1;
      
      // The 16 fixed bytes are: day 2, year 2, activation 2, start and end 4, type 1, value 4 and
      // reserved 1; the variable-size index is added to these.
      n += ( index_size + 16 );
      
      mod._oneTimeSchedules.add( onesched );
    }

    if (n != len) CBusConsts.error( "One time program length entry invalid" );

    return n + 2;    
  }

  /**
   * @return number of bytes read, including the length entry
   */
  private int readYearlyProgram( ByteBuffer rd, TpModule mod )
              throws IOException
  {
    // The fixed record is four unsigned shorts for the start and end days and years, plus one byte
    // for the day schedule index.
    final int TimeProgramYearlySize = 9;
    
    int len = rd.readUnsignedShort();
    int n = 0;
    while( n < len )
    {
      TpYearSchedule yearsched = new TpYearSchedule();
      
      int start_day_of_year = rd.readUnsignedShort();
      int start_year = rd.readUnsignedShort();      
      int end_day_of_year = rd.readUnsignedShort();
      int end_year = rd.readUnsignedShort();      
      yearsched._from = BAbsTime.make( start_year, BMonth.january, 1, 12, 0 );
      yearsched._from = yearsched._from.add( BRelTime.makeDays( start_day_of_year - 1 ) );
      yearsched._to = BAbsTime.make( end_year, BMonth.january, 1, 12, 0 );
      yearsched._to = yearsched._to.add( BRelTime.makeDays( end_day_of_year - 1 ) );
      int dp_index = rd.readUnsignedByte(); 
      
      // An index that does not match a day schedule read earlier is reported, and its record is
      // not added.
      if ( dp_index < mod._daySchedules.size() )
      {
        yearsched._daySchedule = (TpDaySchedule)mod._daySchedules.get( dp_index );
      
        mod._yearSchedules.add( yearsched );
      }
      else
        CBusConsts.error( "Invalid day schedule index in yearly schedule" );
      
      // Advances by the full record size even when the record was rejected, so the stream and the
      // count stay in step.
      n += TimeProgramYearlySize;
    }
    
    if (n != len) CBusConsts.error( "Yearly program length entry invalid" );

    return n+2;
  }

  /**
   * @return number of bytes read, including the length entry
   */
  private int readHolidayProgram( ByteBuffer rd, TpModule mod )
              throws IOException
  {
    int len = rd.readUnsignedShort();
    
    // The length counts this flags byte, so n starts at 1; bit 0 sets _holidaysActive.
    int flags = rd.readUnsignedByte();
    mod._holidaysActive = ( flags & 1 ) != 0;
    
    int n = 1;
    while( n < len )
    {
      BCBusHolidaysEnum holiday = BCBusHolidaysEnum.make( rd.readUnsignedByte() );
      int dp_index = rd.readUnsignedByte();

      if ( dp_index < mod._daySchedules.size() )
      {
        // If a holiday is listed again, the first day schedule found for it is kept.
        if ( !mod._holidaySchedules.containsKey( holiday ) )   // collapse
          mod._holidaySchedules.put( holiday, mod._daySchedules.get( dp_index ) );
      }
      else
        CBusConsts.error( "Invalid day schedule index in holiday schedule" );
      
      // Each pair is one holiday byte and one day schedule index byte.
      n += 2;
    }
    
    if (n != len) CBusConsts.error( "Holiday program length entry invalid" );

    return n + 2;
  }

  /**
   * @return number of bytes read
   */
  private int readWeeklyProgram( ByteBuffer rd, TpModule mod )
              throws IOException
  {
    // Seven index bytes, Monday to Sunday; they have no length entry, which is why the fixed 7 is
    // returned.
    int dp_index = rd.readUnsignedByte();       
    if ( dp_index < mod._daySchedules.size() )
      mod._monday = (TpDaySchedule)mod._daySchedules.get( dp_index );
    else
      CBusConsts.error( "Invalid day schedule for monday" );

    dp_index = rd.readUnsignedByte();       
    if ( dp_index < mod._daySchedules.size() )
      mod._tuesday = (TpDaySchedule)mod._daySchedules.get( dp_index );
    else
      CBusConsts.error( "Invalid day schedule for tuesday" );
    
    dp_index = rd.readUnsignedByte();       
    if ( dp_index < mod._daySchedules.size() )
      mod._wednesday = (TpDaySchedule)mod._daySchedules.get( dp_index );
    else
      CBusConsts.error( "Invalid day schedule for wednesday" );

    dp_index = rd.readUnsignedByte();       
    if ( dp_index < mod._daySchedules.size() )
      mod._thursday = (TpDaySchedule)mod._daySchedules.get( dp_index );
    else
      CBusConsts.error( "Invalid day schedule for thursday" );

    dp_index = rd.readUnsignedByte();       
    if ( dp_index < mod._daySchedules.size() )
      mod._friday = (TpDaySchedule)mod._daySchedules.get( dp_index );
    else
      CBusConsts.error( "Invalid day schedule for friday" );

    dp_index = rd.readUnsignedByte();       
    if ( dp_index < mod._daySchedules.size() )
      mod._saturday = (TpDaySchedule)mod._daySchedules.get( dp_index );
    else
      CBusConsts.error( "Invalid day schedule for saturday" );

    dp_index = rd.readUnsignedByte();       
    if ( dp_index < mod._daySchedules.size() )
      mod._sunday = (TpDaySchedule)mod._daySchedules.get( dp_index );
    else
      CBusConsts.error( "Invalid day schedule for sunday" );

    return 7;
  }

  private void read100( ByteBuffer rd, int codepage )
                  throws IOException
  {
    // The top-level length covers the modules only; readModule returns each module's full size,
    // including its own length entry.
    int len = rd.readUnsignedShort();
    int n = 0;
    while ( n < len )
      n += readModule( rd, codepage );
    
    if (n != len) CBusConsts.error( "Time program length entry invalid" );
    
    // Example: 100 bytes left after the modules gives 100 - (100 % 16) = 96.
    _padSpace = rd.getLength() - rd.getPosition();
    _padSpace -= ( _padSpace % 16 );
  }
  
  private void read110( ByteBuffer rd, int codepage )
                  throws IOException
  {
    // Format 1.1.0 has the same layout as 1.0.0.
    read100( rd, codepage );
  }
  
}
