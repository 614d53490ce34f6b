/* Stand-in for a controller's files as the BNA gateway hands them out, built in the byte layouts
   clCBus parses: the controller-info sections of protocol/commands/CmdReadControllerInfo, the
   7-byte entries of CmdReadAPPTT, and application files as protocol/application/ApplicationFile
   reads them (standard header, file format 1.0.0, one unsectioned data block, 2 trailing bytes)
   with the fixed records of FTDescriptorText, FTEngineeringUnits, FTCharacteristics, FTStateText
   and FTAlarmText, and the data of FTTimeProgram (TimeProgram.zpg) and FTRaclParameter
   (Parameters.fileData). All multi-byte values are little-endian. */
package standin.bna;

import java.util.Map;

final class AppFiles
{
  /** File type ids, as in the project's protocol/enums/BFileTypeId. */
  static final int CONTROLLER_INFO = 4, GLOBAL_REFRESH_SETUP = 7, FLASH_ROM = 12, RACL_PROGRAM = 16, RACL_PARAMETER = 17,
      TIME_PROGRAM = 21, DATA_POINT_DESCRIPTION = 22, DESCRIPTION_TEXT = 23, ALARM_TEXT = 24, STATE_TEXT = 25,
      ENGINEERING_UNITS = 26, CHARACTERISTICS = 27, APPTT = 30;

  /** The application files listed in the APPTT with a version of their own. */
  static final int[] SERVED = { DATA_POINT_DESCRIPTION, DESCRIPTION_TEXT, ALARM_TEXT, STATE_TEXT,
      ENGINEERING_UNITS, CHARACTERISTICS };

  /** The file of this type, or null when the controller has none. */
  static byte[] image(Controller c, int type)
  {
    switch (type)
    {
      case CONTROLLER_INFO: return controllerInfo(c);
      case APPTT: return apptt(c);
      case DESCRIPTION_TEXT: return appFile(c, type, descriptorData(c));
      case ENGINEERING_UNITS: return appFile(c, type, unitData(c));
      case CHARACTERISTICS: return appFile(c, type, characteristicData(c));
      case STATE_TEXT: return appFile(c, type, stateTextData(c));
      case ALARM_TEXT: return appFile(c, type, alarmData(c));
      case TIME_PROGRAM: return c.timePrograms.isEmpty() ? null : appFile(c, type, TimeProgram.zpg(c));
      case RACL_PARAMETER: return c.parameters.isEmpty() ? null : appFile(c, type, Parameters.fileData(c));
      default: return null;
    }
  }

  /** Sections 0x01..0x80: name, program, state, number, software type + version, download
      time, country and language code, flags (none). */
  static byte[] controllerInfo(Controller c)
  {
    return new SusiFrame.Out(false).text(c.encode(c.name), 15, 0).text(c.encode(c.program), 18, 0)
        .u8(c.state).u8(c.number).u8(c.softwareType).u8(c.firmware[0]).u8(c.firmware[1]).u8(c.firmware[2])
        .raw(new byte[] { 12, 0, 0, 1, 1, 20 }).u16(c.countryCode).u16(0).u8(0).toBytes();
  }

  /** Per file: type, size in 16-byte paragraphs, sequence, version. */
  static byte[] apptt(Controller c)
  {
    SusiFrame.Out o = new SusiFrame.Out(false);
    for (Map.Entry<Integer, int[]> e : c.files.entrySet())
    {
      byte[] f = image(c, e.getKey());
      o.u8(e.getKey()).u16(f == null ? 0 : (f.length + 15) / 16).u16(e.getValue()[1]).u16(e.getValue()[0]);
    }
    return o.toBytes();
  }

  /** Standard header: type, application name (18), controller name (15), size in paragraphs,
      version, sequence; then the data and a 2-byte checksum. */
  static byte[] appFile(Controller c, int type, byte[] data)
  {
    int[] vs = c.files.get(type);
    return new SusiFrame.Out(false).u8(type).text(c.encode(c.program), 18, 0).text(c.encode(c.name), 15, 0)
        .u16((data.length + 15) / 16).u16(vs[0]).u16(vs[1]).raw(data).u16(0).toBytes();
  }

  /** 32-byte texts, record i for descriptor i. */
  static byte[] descriptorData(Controller c)
  {
    return records(c, c.descriptors, 32, 255);
  }

  /** 18-byte texts, record i for user alarm i (system alarms would follow record 128). */
  static byte[] alarmData(Controller c)
  {
    return records(c, c.alarms, 18, 128);
  }

  /** 4-byte analog units (3 characters, trailing digits), record n-1 for unit number n; when
      there are state units, all 234 unit records followed by one 4-byte record per state unit
      (number of states, 0, first state text record). */
  static byte[] unitData(Controller c)
  {
    SusiFrame.Out o = new SusiFrame.Out(false);
    int n = c.states.isEmpty() ? (c.units.isEmpty() ? 0 : c.units.lastKey()) : 234;
    for (int i = 1; i <= n; i++)
    {
      String[] u = c.units.get(i);
      o.text(c.encode(u == null ? "" : u[0]), 3, ' ').u8(u == null ? 255 : Integer.parseInt(u[1]));
    }
    int record = 0;
    for (String[] s : c.states.values())
    {
      o.u8(s.length).u16(0).u8(record);
      record += (s.length + 1) & ~1;
    }
    return o.toBytes();
  }

  /** 18-byte state texts: each state unit's texts in turn, each unit starting at an even record. */
  static byte[] stateTextData(Controller c)
  {
    SusiFrame.Out o = new SusiFrame.Out(false);
    for (String[] s : c.states.values())
    {
      for (String t : s)
        o.text(c.encode(t), 18, ' ');
      if (s.length % 2 != 0)
        o.text(new byte[0], 18, ' ');
    }
    return o.toBytes();
  }

  /** 50-byte records: name (18), then 4 pairs of raw and converted float. */
  static byte[] characteristicData(Controller c)
  {
    SusiFrame.Out o = new SusiFrame.Out(false);
    for (Map.Entry<String, float[]> e : c.characteristics.entrySet())
    {
      o.text(c.encode(e.getKey()), 18, ' ');
      for (float f : e.getValue())
        o.f32(f);
    }
    return o.toBytes();
  }

  private static byte[] records(Controller c, Map<Integer, String> texts, int size, int max)
  {
    SusiFrame.Out o = new SusiFrame.Out(false);
    int n = 0;
    for (int i : texts.keySet())
      if (i < max)
        n = i + 1;
    for (int i = 0; i < n; i++)
      o.text(c.encode(texts.containsKey(i) ? texts.get(i) : ""), size, ' ');
    return o.toBytes();
  }
}
