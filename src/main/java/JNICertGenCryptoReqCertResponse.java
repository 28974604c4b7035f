import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  Proxy for the Certificate Generator Request response
 */
public class JNICertGenCryptoReqCertResponse implements IJNIProxy
{
  /** The ID for a JNICertGenCryptoReqCertResponse == 24 */
  public static final byte ID = 24;

  /** The length of a JNICertGenCryptoReqCertResponse == 5 */
  public static final int Length = 5;

  /**
   * Sent as a 4-byte big-endian int after the ID byte, so a response is 1 + 4 = 5 bytes.
   */
  private byte             requestID;
  private int              results;

  /**
   *  Create a JNICertGenCryptoReqCertResponse
   */
  public JNICertGenCryptoReqCertResponse()
  {
    this.requestID = JNICertGenCryptoReqCertResponse.ID;
    this.results   = 0;
  }

  /**
   *  Return the ID for this response
   * 
   *  @return ID == 24
   */
  public byte requestID()
  {
    return requestID;
  }

  /**
   *  Return the results code for this response
   * 
   *  @return Result code
   */
  public int results()
  {
    return results;
  }

  private void setResults(int results)
  {
    this.results = results;
  }

  /**
   *  Return a byte[] represenation of this response
   * 
   *  @return Serialized status 
   */
  public byte[] toBytes()
  {
    ByteArrayOutputStream bytestream = new ByteArrayOutputStream(Length);
    DataOutputStream      datastream = new DataOutputStream(bytestream);

    try
    {
      datastream.writeByte(requestID);
      // High byte first, so results -1 goes out as FF FF FF FF.
      datastream.writeInt(results);
    }
    catch (IOException x) {}

    return bytestream.toByteArray();
  }

  /**
   *  Return the length of this response
   * 
   *  @return Length of Response
   */
  public int length() { return Length; }

  /**
   *  Return a string representation of this response
   * 
   *  @return string
   */
  public String toString()
  {
    return new String("{ "+new Byte(requestID).toString()+","+new Integer(results).toString()+" }");
  }

  /**
   *  Create a JNICertGenCryptoReqCertResponse from a byte[]
   * 
   *  @param serialized serialized byte array
   *  @return JNICertGenCryptoReqCertResponse object
   */
  public static Object fromBytes(byte[] serialized)
  {
    // A wrong length or a first byte other than 24 gives null, and the length test runs first, so
    // an empty array is never indexed.
    if ((serialized.length == JNICertGenCryptoReqCertResponse.Length) && (serialized[0] == JNICertGenCryptoReqCertResponse.ID))
    {
      JNICertGenCryptoReqCertResponse result = new JNICertGenCryptoReqCertResponse();
      int                             xres;

      ByteArrayInputStream b = new ByteArrayInputStream(serialized);
      DataInputStream      d = new DataInputStream(b);

      // The 5-byte length check ensures readInt finds its 4 bytes, so the zero fallback does not
      // apply to accepted input.
      try
      {
        // This skips the ID byte tested above.
        d.readByte();
        xres = d.readInt();
      }
      catch (IOException x) { xres = 0; }

      result.setResults(xres);

      return result;
    }

    return null;
  }
}
