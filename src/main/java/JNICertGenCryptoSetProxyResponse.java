/**
 * Proxy for the set-proxy response, sent as three raw bytes: ID 36, magic 10, and the result as 1
 * for true or 0 for false.
 */
public class    JNICertGenCryptoSetProxyResponse
       implements IJNIProxy
{
  /** The ID for a JNICertGenCryptoSetProxyResponse == 36 */
  public  static final byte  ID     = 36;

  /** The length of a JNICertGenCryptoSetProxyResponse == 3 */
  public  static final int   Length = 3;

  private byte               requestID;
  private byte               magic;
  private boolean            results;

  /** 
   *  Constructor
   */
  public JNICertGenCryptoSetProxyResponse() 
  {
    requestID = ID;
    magic     = 10;
    results   = false;
  }

  /**
   *  Request ID
   * 
   *  @return request ID 
   */
  public byte requestID() { return requestID; }

  /**
   *  Result property
   * 
   *  @return result
   */
  public boolean results() { return results; }

  private void setResults(boolean res) { results = res; }

  /**
   *  Return a byte[] representation of this request
   * 
   *  @return byte[]
   */
  public byte[] toBytes()
  {
    byte[] temp = new byte[Length];

    temp[0] = requestID;
    // Writes a literal 10, which equals magic because magic is never set to any other value.
    temp[1] = 10;
    temp[2] = (byte)(results?1:0);

    return temp;
  }

  /**
   *  Return the length of this request
   * 
   *  @return Length == 3 
   */
  public int length() { return Length; }

  /**
   *  Return a string representation of this request
   * 
   *  @return string 
   */
  public String toString()
  {
    return new String("{ "+new Byte(requestID).toString()+","+new Byte(magic).toString()+","+new Boolean(results).toString()+" }");
  }

  /**
   *  Create a JNICertGenCryptoSetProxyResponse from a byte[]
   * 
   *  @param serialized serialized byte array
   *  @return JNICertGenCryptoSetProxyResponse object
   */
  public static Object fromBytes(byte[] serialized)
  {
    // Only the ID and the magic byte are checked before the result byte at index 2 is read.
    if ((serialized[0] == ID) && (serialized[1] == 10))
    {
      JNICertGenCryptoSetProxyResponse val = new JNICertGenCryptoSetProxyResponse();

      // Any nonzero byte counts as true, not only 1.
      val.setResults(serialized[2] != 0);

      return val;
    }

    return null;
  }
}
