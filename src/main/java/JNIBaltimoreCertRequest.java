import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  Proxy for the Baltimore Certificate generator request
 */
class JNIBaltimoreCertRequest implements IJNIProxy
{
  /** Baltimore Certificate Generator Request ID 32 */
  public static final byte ID     = 32;

  /** Length of a JNIBaltimoreCertRequest == 769 */
  public static final int  Length = 769;

  /**
   * Each field is a fixed 256-byte block padded with zeros; 1 ID byte plus three blocks gives
   * Length 769.
   */
  private byte[]           CAIP     = new byte[256];
  private byte[]           Password = new byte[256];
  private byte[]           Filename = new byte[256];
  private byte             requestID;

  /**
   *  JNIBaltimoreCertRequest constructor
   */
  public JNIBaltimoreCertRequest()
  {
    requestID = 32;
  }

  /**
   *  JNIBaltimoreCertRequest constructor
   *
   *  @param caIP     CA IP address
   *  @param filename File name
   *  @param password Password
   */
  public JNIBaltimoreCertRequest(String caIP, String filename, char[] password)
  {
    this();
    System.arraycopy(caIP.getBytes(), 0, CAIP, 0, caIP.getBytes().length);
    // Copies at most 255 bytes, so the last byte of the filename field always stays zero.
    System.arraycopy(filename.getBytes(), 0, Filename, 0, Math.min(filename.getBytes().length, 255));
    // Each char keeps only its low 8 bits, so a char above 255 does not survive the cast.
    for (int i = 0; i < password.length; i++)
      Password[i] = (byte)password[i];
  }

  /**
   *  JNIBaltimoreCertRequest request ID == 32
   *
   *  @return request ID
   */
  public byte requestID() { return requestID; }

  /**
   *  JNIBaltimoreCertRequest length
   *
   *  @return length
   */
  public int length() { return Length; }

  /**
   *  JNIBaltimoreCertRequest to bytes
   *
   *  @return bytes
   */
  public byte[] toBytes()
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream(2048);
    DataOutputStream      d = new DataOutputStream(b);

    try
    {
      // Wire order is ID, CAIP, Password, Filename, and a reader must take the blocks in this
      // order.
      d.writeByte(requestID);
      d.write(CAIP    , 0, 256);
      d.write(Password, 0, 256);
      d.write(Filename, 0, 256);
    }
    catch (IOException x) {}

    return b.toByteArray();
  }

  /**
   *  JNIBaltimoreCertRequest to string
   *
   *  @return string representation
   */
  public String toString()
  {
    return new String("{ "+new Byte(requestID).toString()+" }");
  }
}
