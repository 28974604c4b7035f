import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  Proxy for the Certificate generator inquire cert req request
 */
public class JNICertGenCryptoInquireCertReqRequest implements IJNIProxy
{
  /** The ID for a JNICertGenCryptoInquireCertReqRequest == 25 */
  public static final byte ID = 25;

  /** The length of a JNICertGenCryptoInquireCertReqRequest == 521 */
  public static final int Length = 521;

  /**
   * Wire layout is the ID byte, ealg and dalg as big-endian ints, then caserver and subject as
   * zero-padded 256-byte blocks, for 1 + 4 + 4 + 256 + 256 = 521.
   */
  private byte             requestID;
  private int              ealg;
  private int              dalg;
  private byte[]           caserver;
  private byte[]           subject;

  /**
   *  Create a JNICertGenCryptoInquireCertReqRequest
   */
  public JNICertGenCryptoInquireCertReqRequest()
  {
    this.requestID = JNICertGenCryptoInquireCertReqRequest.ID;
    this.ealg      = 0;
    this.dalg      = 0;
    this.caserver  = new byte[256];
    this.subject   = new byte[256];
  }

  /**
   *  Create a JNICertGenCryptoInquireCertReqRequest
   * 
   *  @param eAlg  ealg value
   *  @param dAlg  dalg value
   *  @param caSrv CA server name
   *  @param subj  subject
   */
  public JNICertGenCryptoInquireCertReqRequest(int eAlg, int dAlg, String caSrv, String subj)
  {
    this();

    this.ealg      = eAlg;
    this.dalg      = dAlg;
    // Fresh zeroed arrays replace the ones made by this(), so the bytes after the copied text are
    // zero.
    this.caserver  = new byte[256];
    this.subject   = new byte[256];

    // getBytes uses the platform default charset, so the byte count can exceed the character
    // count.
    byte[] cabyte = caSrv.getBytes();
    int len = cabyte.length;

    // Text over 256 bytes is cut to its first 256 bytes, with no zero byte left at the end.
    if (len > 256)
      len = 256;

    System.arraycopy(cabyte, 0, this.caserver, 0, len);

    cabyte = subj.getBytes();
    len = cabyte.length;

    if (len > 256)
      len = 256;

    System.arraycopy(cabyte, 0, this.subject, 0, len);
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
   *  Ealg property
   *
   *  @return ealg
   */
  public int Ealg() { return ealg; }
  
  /**
   *  Dalg property
   *
   *  @return dalg
   */
  public int Dalg() { return dalg; }

  /**
   *  Subject property
   *  
   *  @return String subject  
   */
  public String subject() { return new String(subject).replaceAll("\0+$", ""); }

  /**
   *  CA server property
   * 
   *  @return CA Server  
   */
  public String caServer() { return new String(caserver).replaceAll("\0+$", ""); }

  /** 
   *  Set Ealg property
   *
   *  @param ealg ealg value
   */
  public void setEalg(int ealg) { this.ealg = ealg; }
  
  /**
   *  Set Dalg property
   * 
   *  @param dalg dalg value
   */
  public void setDalg(int dalg)  { this.dalg = dalg; }

  /**
   * Copies at most 256 bytes and does not clear the rest; fromBytes always passes a full 256-byte
   * buffer, so there the whole field is replaced.
   */
  private void setCAServer(byte[] val)
  {
    int len = val.length;

    if (len > 256)
      len = 256;
    System.arraycopy(val, 0, caserver, 0, len);
  }

  private void setSubject(byte[] val)
  {
    int len = val.length;

    if (len > 256)
      len = 256;
    System.arraycopy(val, 0, subject, 0, len);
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

    try
    {
      // This order must match fromBytes: ID, ealg, dalg, caserver, subject.
      datastream.writeByte(requestID);
      datastream.writeInt(ealg);
      datastream.writeInt(dalg);
      datastream.write(caserver, 0, 256);
      datastream.write(subject, 0, 256);
    }
    catch (IOException x) {}

    return bytestream.toByteArray();
  }

  /**
   *  Return the length of this request
   * 
   *  @return Length == 521
   */
  public int length() { return Length; }

  /**
   *  Return a string representation of this request
   * 
   *  @return string 
   */
  public String toString() {
    // The raw buffers are shown with their trailing zeros, unlike subject() and caServer().
    return new String("{ "+new Byte(requestID).toString()+","+new Integer(ealg)+","+new Integer(dalg)+","+
                           new String(caserver)+","+new String(subject)+" }");
  }

  /**
   *  Create a JNICertGenCryptoInquireCertReqRequest from a byte[]
   * 
   *  @param serialized serialized byte array
   *  @return JNICertGenCryptoInquireCertReqRequest object
   */
  public static Object fromBytes(byte[] serialized)
  {
    // The exact length of 521 and ID 25 are both required, otherwise null is returned.
    if ((serialized.length == JNICertGenCryptoInquireCertReqRequest.Length) && (serialized[0] == JNICertGenCryptoInquireCertReqRequest.ID))
    {
      JNICertGenCryptoInquireCertReqRequest result = new JNICertGenCryptoInquireCertReqRequest();
      byte                                  buf1[] = new byte[256];
      byte                                  buf2[] = new byte[256];
      int                                   xea, xda;

      ByteArrayInputStream b = new ByteArrayInputStream(serialized);
      DataInputStream      d = new DataInputStream(b);

      try
      {
        // The ID byte was already checked and is read only to reach ealg.
        d.readByte();
        xea = d.readInt();
        xda = d.readInt();
        d.read(buf1, 0, 256);
        d.read(buf2, 0, 256);
      }
      catch (IOException x)
      {
        xea = 0;
        xda = 0;
      }

      result.setEalg(xea);
      result.setDalg(xda);
      result.setCAServer(buf1);
      result.setSubject(buf2);

      return result;
    }

    return null;
  }
}
