/**
 *  Proxy for Baltimore CRL conversion response
 */
public class JNIConvertBCRLResponse implements IJNIProxy
{
  /** ID of Baltimore CRL conversion Response */
  public static final byte ID     = 35;
  /** Length of Baltimore CRL conversion Response */
  public static final int  Length = 2;

  /**
   * The response is serialized as two bytes: the ID, then the result.
   */
  private byte             requestID;
  private byte             result;

  /**
   *  JNIConvertBCRLResponse constructor
   */
  public JNIConvertBCRLResponse()
  {
    requestID = 35;
    // The result defaults to 1, a failure, so an object not filled from a reply never reads as
    // success.
    result    = 1;
  }

  /**
   *  JNIConvertBCRLResponse requestID == 35
   *
   *  @return requestID
   */
  public byte requestID() { return requestID; }

  /**
   *  Baltimore CRL conversion length
   *
   *  @return length
   */
  public int length() { return Length; }

  /**
   *  Baltimore CRL conversion To byte[]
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
   *  Baltimore CRL conversion to string
   *
   *  @return string
   */
  public String toString()
  {
    // A successful reply prints as "{ 35,0 }".
    return new String("{ "+new Byte(requestID).toString()+","+new Byte(result).toString()+" }");
  }

  /**
   *  Result of operation: 0 success, 1 unless read from a serialized response
   *
   *  @return results
   */
  public byte results() { return result; }

  /**
   *  Create a JNIConvertBCRLResponse object from byte[]
   * 
   *  @param serialized serialized byte array
   *  @return JNIConvertBCRLResponse object
   */
  public static Object fromBytes(byte[] serialized)
  {
    // Any other length, or a first byte other than ID, gives null. For example {35, 0} parses to
    // result 0, while {36, 0} gives null.
    if ((serialized.length == JNIConvertBCRLResponse.Length) && (serialized[0] == JNIConvertBCRLResponse.ID))
    {
      JNIConvertBCRLResponse result = new JNIConvertBCRLResponse();
      result.result = serialized[1];

      return result;
    }

    return null;
  }
}
