import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  Proxy for the Certificate Generator Request response
 */
public class JNICertGenCryptoInquireCertReqResponse implements IJNIProxy
{
  /** The ID for a JNICertGenCryptoInquireCertReqResponse == 26 */
  public static final byte ID = 26;

  /** The length of a JNICertGenCryptoInquireCertReqResponse == 5 */
  public static final int Length = 5;

  private byte             requestID;
  /**
   * Sent as a 4-byte big-endian int after the ID byte, so a response is 1 + 4 = 5 bytes.
   */
  private int              results;

  /**
   *  Create a JNICertGenCryptoInquireCertReqResponse
   */
  public JNICertGenCryptoInquireCertReqResponse()
  {
    this.requestID = JNICertGenCryptoInquireCertReqResponse.ID;
    this.results   = 0;
  }

  /**
   *  Return the ID for this response
   * 
   *  @return ID == 26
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
      // High byte first, so results 258 is written as 00 00 01 02.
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
   *  Create a JNICertGenCryptoInquireCertReqResponse from a byte[]
   * 
   *  @param serialized serialized byte array
   *  @return JNICertGenCryptoInquireCertReqResponse object
   */
  public static Object fromBytes(byte[] serialized)
  {
    // A wrong length or a first byte other than 26 gives null, and the length test runs first, so
    // an empty array is never indexed.
    if ((serialized.length == JNICertGenCryptoInquireCertReqResponse.Length) && (serialized[0] == JNICertGenCryptoInquireCertReqResponse.ID))
    {
      JNICertGenCryptoInquireCertReqResponse result = new JNICertGenCryptoInquireCertReqResponse();
      int                                    xres;

      ByteArrayInputStream b = new ByteArrayInputStream(serialized);
      DataInputStream      d = new DataInputStream(b);

      // With exactly 5 bytes accepted, readInt always has its 4 bytes, so the zero fallback does
      // not apply to accepted input.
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
