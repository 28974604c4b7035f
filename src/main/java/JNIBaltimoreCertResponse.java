/**
 *  Proxy for Baltimore Certificate Generator response
 */
public class JNIBaltimoreCertResponse implements IJNIProxy
{
  /** ID of Baltimore Certificate Generator Response */
  public static final byte ID     = 33;
  /** Length of Baltimore Certificate Generator Response */
  public static final int  Length = 2;

  /**
   * Serialized as two raw bytes, ID at index 0 and result at index 1, which gives Length 2.
   */
  private byte             requestID;
  private byte             result;

  /**
   *  JNIBaltimoreCertResponse constructor
   */
  public JNIBaltimoreCertResponse()
  {
    requestID = 33;
    result    = 6;
  }

  /**
   *  JNIBaltimoreCertResponse requestID == 33
   *
   *  @return requestID
   */
  public byte requestID() { return requestID; }

  /**
   *  Baltimore Certificate length
   *
   *  @return length
   */
  public int length() { return Length; }

  /**
   *  Baltimore Certificate To byte[]
   *
   *  @return byte[]
   */
  public byte[] toBytes()
  {
    byte[] serialized = new byte[Length];
    serialized[0] = requestID;
    serialized[1] = result;
    return serialized;
  }

  /**
   *  Baltimore Certificate to string
   *
   *  @return string
   */
  public String toString()
  {
    return new String("{ "+new Byte(requestID).toString()+" }");
  }

  /**
   *  Result of operation, 6 unless read from a serialized response
   *
   *  @return results
   */
  public byte results() { return result; }

  /**
   *  Create a JNIBaltimoreCertResponse object from byte[]
   * 
   *  @param serialized serialized byte array
   *  @return JNIBaltimoreCertResponse object
   */
  public static Object fromBytes(byte[] serialized)
  {
    // An empty or wrong-length array gives null; index 0 is read only after the length test
    // passes.
    if ((serialized.length == JNIBaltimoreCertResponse.Length) && (serialized[0] == JNIBaltimoreCertResponse.ID))
    {
      JNIBaltimoreCertResponse result = new JNIBaltimoreCertResponse();
      // Only the result byte comes from the input, while the ID stays the constructor's 33.
      result.result = serialized[1];

      return result;
    }

    return null;
  }
}
