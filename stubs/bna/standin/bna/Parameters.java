/* Stand-in for a controller's RACL parameter files behind the BNA gateway: the RACL_Parameter file
   as clCBus's protocol/application/FTRaclParameter reads it (format 1.0.0: name, total size,
   modules of id, size and 5-byte parameters: unit index and float), and the online read
   (CmdRaclParameterReadShort, file 16 section 0x20) and write (CmdRaclParameterWrite, section
   0x21) of protocol/commands/parameter. Parameter numbers count from 1. All values little-endian. */
package standin.bna;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Parameters
{
  /** Response code for a parameter file or number the controller does not have. */
  static final int INVALID_ID = 0x6E;

  private Parameters()
  {
  }

  /** parameters <file> <value>[:<unit index>]... (unit index default 0) */
  static void load(Controller c, String[] t)
  {
    List<float[]> l = new ArrayList<float[]>();
    for (int i = 2; i < t.length; i++)
    {
      String[] v = t[i].split(":");
      l.add(new float[] { Float.parseFloat(v[0]), v.length > 1 ? Integer.parseInt(v[1]) : 0 });
    }
    c.parameters.put(Integer.valueOf(t[1]), l);
    if (c.files.get(AppFiles.RACL_PARAMETER)[0] == 0)
      c.files.put(AppFiles.RACL_PARAMETER, new int[] { 1, 1 });
  }

  static byte[] fileData(Controller c)
  {
    SusiFrame.Out modules = new SusiFrame.Out(false);
    for (Map.Entry<Integer, List<float[]>> e : c.parameters.entrySet())
    {
      modules.u8(e.getKey()).u16(3 + 5 * e.getValue().size());
      for (float[] p : e.getValue())
        modules.u8((int) p[1]).f32(p[0]);
    }
    return new SusiFrame.Out(false).text(c.encode(c.program), 18, ' ').u16(20 + modules.size())
        .raw(modules.toBytes()).toBytes();
  }

  private static float[] parameter(Controller c, ByteBuffer b) throws PointCommands.Refused
  {
    PointCommands.checkSequence(c, AppFiles.RACL_PARAMETER, b.getShort() & 0xFFFF);
    int file = b.get() & 0xFF, no = b.get() & 0xFF;
    // reads and writes of files from 0x80 carry the number from 0
    if (file >= 0x80)
      no++;
    List<float[]> l = c.parameters.get(file);
    if (l == null || no < 1 || no > l.size())
      throw new PointCommands.Refused(INVALID_ID);
    return l.get(no - 1);
  }

  /** Online read: sequence, file, number; answers file, number, float type, value, unit index. */
  static byte[] read(Controller c, int section, byte[] req) throws PointCommands.Refused
  {
    if (section != 0x20)
      throw new PointCommands.Refused(PointCommands.INVALID_SECTION);
    float[] p = parameter(c, ByteBuffer.wrap(req).order(ByteOrder.LITTLE_ENDIAN));
    return new SusiFrame.Out(false).u8(req[2]).u8(req[3]).u8(0x80).f32(p[0]).u8((int) p[1]).toBytes();
  }

  /** Online write: sequence, file, number, value type, value, unit index. */
  static void write(Controller c, byte[] file) throws PointCommands.Refused
  {
    if (c.parameterFailure != 0)
    {
      int code = c.parameterFailure;
      c.parameterFailure = 0;
      throw new PointCommands.Refused(code);
    }
    ByteBuffer b = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
    float[] p = parameter(c, b);
    p[0] = (b.get() & 0xFF) == 0x80 ? b.getFloat() : b.getInt();
    p[1] = b.get() & 0xFF;
  }
}
