/*
 * Value key that names one parameter by file number and parameter number. Equality, hashing and
 * ordering all use both fields, so it can serve as a key in hash maps and sorted collections.
 */
package com.honeywell.cbus.parameter;

public class ParameterOnlineAddress
  implements Comparable
{
  
  public int _fileNumber;
  
  public int _paraNumber;
  
  /**
   * Creates a new parameter address.
   *
   * @param fileNumber - Parameter File Number
   * @param paraNumber - Parameter Number
   */
  public ParameterOnlineAddress(int fileNumber, int paraNumber)
  {
    _fileNumber = fileNumber;
    _paraNumber = paraNumber;
  }
  
  public ParameterOnlineAddress(ParameterOnlineAddress addr)
  {
    _fileNumber = addr._fileNumber;
    _paraNumber = addr._paraNumber;
  }
  
  @Override
  public int hashCode()
  {
    // The file number goes in the high 16 bits and the parameter number in the low 16; e.g. file
    // 2, parameter 5 gives 131077.
    return ((_fileNumber << 16) |  (_paraNumber));
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if(!(obj instanceof ParameterOnlineAddress)) return false;
    if(((ParameterOnlineAddress)obj)._fileNumber == _fileNumber
    && ((ParameterOnlineAddress)obj)._paraNumber == _paraNumber) return true;
    return false;
  }
  
  @Override
  public int compareTo(Object obj)
  {
    // Orders by file number first, then by parameter number, both ascending; e.g. file 1 parameter
    // 9 sorts before file 2 parameter 0. An argument that is not an address fails the cast.
    if(((ParameterOnlineAddress)obj)._fileNumber > _fileNumber) return -1;  
    if(((ParameterOnlineAddress)obj)._fileNumber < _fileNumber) return 1;
    if(((ParameterOnlineAddress)obj)._fileNumber == _fileNumber
    && ((ParameterOnlineAddress)obj)._paraNumber == _paraNumber) return 0;
    if(((ParameterOnlineAddress)obj)._fileNumber == _fileNumber
    && ((ParameterOnlineAddress)obj)._paraNumber > _paraNumber) return -1;
    if(((ParameterOnlineAddress)obj)._fileNumber == _fileNumber
    && ((ParameterOnlineAddress)obj)._paraNumber < _paraNumber) return 1;
    return 0;
  }
}
