import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  Proxy for the Certificate Generator request
 */
public class JNICertGenCryptoGetCRLRequest implements IJNIProxy
{
  /** The ID for a JNICertGenCryptoGetCRLRequest == 21 */
  public static final byte ID = 21;

  /** The length of a JNICertGenCryptoGetCRLRequest == 257 */
  public static final int Length = 257;

  private byte             requestID;
  /**
   * Always 256 bytes, with shorter text padded by zeros, so a request is 1 + 256 = 257 bytes.
   */
  private byte[]           caserver;

  /**
   *  Create a JNICertGenCryptoGetCRLRequest
   */
  public JNICertGenCryptoGetCRLRequest()
  {
    this.requestID = JNICertGenCryptoGetCRLRequest.ID;
    this.caserver  = new byte[256];
  }

  /**
   *  Create a JNICertGenCryptoGetCRLRequest
   * 
   *  @param caSrv CA server name
   */
  public JNICertGenCryptoGetCRLRequest(String caSrv)
  {
    this();
    // A fresh zero-filled array, so every byte past the copied name is padding.
    this.caserver = new byte[256];
    byte[] cabyte = caSrv.getBytes();
    int    len    = cabyte.length;

    // Names over 256 bytes are cut to the first 256, which leaves no zero byte at the end.
    if (len > 256)
      len = 256;

    System.arraycopy(cabyte, 0, this.caserver, 0, len);
  }

  /**
   *  Return the RequestID
   * 
   *  @return The request ID
   */
  public byte requestID()
  {
    return requestID;
  }

  /**
   *  Return the Certificate Authority server name
   * 
   *  @return The certificate authority server name
   */
  public String CAServer()
  {
    // Trailing zero padding is stripped, so "ca1" followed by 253 zeros reads back as "ca1".
    return new String(caserver).replaceAll("\0+$", "");
  }

  /**
   * Overwrites only the first len bytes, and bytes past a shorter input keep their earlier values.
   */
  private void setCAServer(byte[] cabyte)
  {
    int len = cabyte.length;

    if (len > 256)
      len = 256;
    System.arraycopy(cabyte, 0, caserver, 0, len);
  }

  /**
   *  Return a byte[] representation of this request
   * 
   *  @return byte[]
   */
  public byte[] toBytes()
  {
    ByteArrayOutputStream bytestream = new ByteArrayOutputStream(Length);
    DataOutputStream      datastream = new DataOutputStream(bytestream);

    // Writes into a ByteArrayOutputStream do not fail, so the empty catch only satisfies the
    // checked exception.
    try
    {
      datastream.writeByte(requestID);
      datastream.write(caserver, 0, 256);
    }
    catch (IOException x) {}

    return bytestream.toByteArray();
  }

  /**
   *  Return the length of this request
   * 
   *  @return Length == 257
   */
  public int length() { return Length; }

  /**
   *  Return a string representation of this request
   * 
   *  @return string 
   */
  public String toString()
  {
    return new String("{ "+new Byte(requestID).toString()+","+new String(caserver)+" }");
  }

  /**
   *  Create a JNICertGenCryptoGetCRLRequest from a byte[]
   * 
   *  @param serialized serialized byte array
   *  @return JNICertGenCryptoGetCRLRequest object
   */
  public static Object fromBytes(byte[] serialized)
  {
    // The exact length of 257 and a first byte of 21 are both required, otherwise null is
    // returned.
    if ((serialized.length == JNICertGenCryptoGetCRLRequest.Length) && (serialized[0] == JNICertGenCryptoGetCRLRequest.ID))
    {
      JNICertGenCryptoGetCRLRequest result = new JNICertGenCryptoGetCRLRequest();
      byte[]                        buffer = new byte[256];

      ByteArrayInputStream b = new ByteArrayInputStream(serialized);
      DataInputStream      d = new DataInputStream(b);

      try
      {
        // The ID byte was already checked, so it is read only to reach the name block.
        d.readByte();
        d.read(buffer, 0, 256);
      }
      catch (IOException x) {}
  
      result.setCAServer(buffer);

      return result;
    }

    return null;
  }
}
