/* Stand-in for the host framework's growable byte buffer, written from clCBus's callers: one
   position shared by reads and writes, big-endian multi-byte fields unless setBigEndian(false),
   reads past the end throw EOFException. */
package javax.baja.nre.util;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public class ByteBuffer
{
  private byte[] data;
  private int length;
  private int pos;
  private boolean bigEndian = true;

  public ByteBuffer() { this(64); }

  public ByteBuffer(int capacity) { data = new byte[Math.max(capacity, 1)]; }

  /** Wraps the array: its bytes are the content, read from position 0. */
  public ByteBuffer(byte[] bytes) { data = bytes; length = bytes.length; }

  public void setBigEndian(boolean big) { bigEndian = big; }

  public int getLength() { return length; }

  public int getPosition() { return pos; }

  public int available() { return length - pos; }

  public void seek(int p) { pos = p; }

  public int skipBytes(int n)
  {
    n = Math.max(0, Math.min(n, length - pos));
    pos += n;
    return n;
  }

  public void setLength(int len)
  {
    ensure(len);
    if (len > length) Arrays.fill(data, length, len, (byte) 0);
    length = len;
    pos = Math.min(pos, len);
  }

  public byte[] getBytes() { return toByteArray(); }

  public byte[] toByteArray() { return Arrays.copyOf(data, length); }

  // reads

  private int next() throws IOException
  {
    if (pos >= length) throw new EOFException();
    return data[pos++] & 0xFF;
  }

  public byte readByte() throws IOException { return (byte) next(); }

  public int readUnsignedByte() throws IOException { return next(); }

  public int readUnsignedShort() throws IOException
  {
    int a = next(), b = next();
    return bigEndian ? a << 8 | b : b << 8 | a;
  }

  public int readInt() throws IOException
  {
    int a = readUnsignedShort(), b = readUnsignedShort();
    return bigEndian ? a << 16 | b : b << 16 | a;
  }

  public float readFloat() throws IOException { return Float.intBitsToFloat(readInt()); }

  public int read(byte[] b, int off, int len) throws IOException
  {
    if (len > length - pos) throw new EOFException();
    System.arraycopy(data, pos, b, off, len);
    pos += len;
    return len;
  }

  // writes

  private void ensure(int size)
  {
    if (size > data.length) data = Arrays.copyOf(data, Math.max(size, data.length * 2));
  }

  public void write(int b)
  {
    ensure(pos + 1);
    data[pos++] = (byte) b;
    if (pos > length) length = pos;
  }

  public void write(byte[] b) { write(b, 0, b.length); }

  public void write(byte[] b, int off, int len)
  {
    ensure(pos + len);
    System.arraycopy(b, off, data, pos, len);
    pos += len;
    if (pos > length) length = pos;
  }

  public void writeByte(int b) { write(b); }

  public void writeShort(int v)
  {
    if (bigEndian) { write(v >> 8); write(v); }
    else { write(v); write(v >> 8); }
  }

  public void writeInt(int v)
  {
    if (bigEndian) { writeShort(v >> 16); writeShort(v); }
    else { writeShort(v); writeShort(v >> 16); }
  }

  public void writeFloat(float f) { writeInt(Float.floatToIntBits(f)); }
}
