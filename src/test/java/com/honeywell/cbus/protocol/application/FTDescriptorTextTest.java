/*
 * Builds descriptor-text application files in memory and checks that FTDescriptorText reads their
 * 32-byte texts in order and refuses a file of another type. file() writes the standard header
 * layout described in its comment, parses the bytes through ApplicationFile and hands the parsed
 * file to the reader under test.
 */
package com.honeywell.cbus.protocol.application;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.baja.nre.util.ByteBuffer;

import org.junit.Test;

public class FTDescriptorTextTest
{
  /** A standard-header (format 1.0.0) file: type byte, 18-byte application name, 15-byte
      controller name, three shorts, then 32-byte texts and a 2-byte trailer. */
  private static ApplicationFile file(int fileType, String... texts) throws Exception
  {
    ByteBuffer b = new ByteBuffer();
    b.write(fileType);
    b.write(Arrays.copyOf("App".getBytes("US-ASCII"), 18));
    b.write(Arrays.copyOf("Ctrl".getBytes("US-ASCII"), 15));
    b.writeShort(texts.length * 2);
    b.writeShort(1);
    b.writeShort(1);
    // Each text is padded with zero bytes, or cut, to exactly 32 bytes.
    for (String t : texts) b.write(Arrays.copyOf(t.getBytes("US-ASCII"), 32));
    b.writeShort(0);
    ApplicationFile f = new ApplicationFile();
    f.read(new ByteBuffer(b.toByteArray()));
    return f;
  }

  @Test
  public void readsDescriptorTexts() throws Exception
  {
    FTDescriptorText ft = new FTDescriptorText();
    ft.read(file(23, "Supply Temp", "Return Temp"));
    assertEquals("Supply Temp", ft.getDescriptorText().getTextFromArray(0));
    assertEquals("Return Temp", ft.getDescriptorText().getTextFromArray(1));
    // The count equals the number of texts written, so no extra empty entries come from the
    // trailer.
    assertEquals(2, ft.getDescriptorText().m_TextArray.size());
  }

  @Test(expected = CBusApplicationException.class)
  public void rejectsOtherFileType() throws Exception
  {
    // Only the type byte differs from the passing case; the body is otherwise valid.
    new FTDescriptorText().read(file(24, "Alarm"));
  }
}
