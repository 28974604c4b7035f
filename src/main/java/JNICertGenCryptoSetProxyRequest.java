/*
 * Serializes a set-proxy request into a fixed 774-byte record: the ID byte, a constant 10 byte, a
 * 4-byte big-endian port, then three zero-padded 256-byte fields for address, username and
 * password. The string constructor truncates each field to 256 bytes and zero-fills the rest.
 * fromBytes reads the same layout back through the private setters. The string getters strip
 * trailing NULs.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class    JNICertGenCryptoSetProxyRequest
       implements IJNIProxy
{
  /** The ID for a JNICertGenCryptoSetProxyRequest == 35 */
  public  static final byte ID     = 35;

  /** The length of a JNICertGenCryptoSetProxyRequest == 774 */
  public  static final int  Length = 2 + 4 + 256 + 256 + 256;

  private byte              requestID;
  /**
   * Always 10 in this class; fromBytes rejects input whose second byte is not 10.
   */
  private byte              magic;
  private int               port;     
  private byte[]            address;
  private byte[]            username;
  private byte[]            password;

  /** 
   *  Constructor
   */
  public JNICertGenCryptoSetProxyRequest() 
  {
    requestID  = ID;
    magic      = 10;
    // The default port of 80 is replaced by the string constructor and by fromBytes.
    port       = 80;
    address    = new byte[256];
    username   = new byte[256];
    password   = new byte[256];
  }

  /** 
   *  Constructor
   * 
   *  @param addr Address 
   *  @param port port number
   *  @param user Username
   *  @param pass Password
   */
  public JNICertGenCryptoSetProxyRequest(String addr, int port, String user, String pass)
  {
    this();
    this.port       = port;
    // These arrays replace the zeroed ones made by this(), so every field starts out all zeros.
    this.address    = new byte[256];
    this.username   = new byte[256];
    this.password   = new byte[256];

    byte[] temp = addr.getBytes();
    int    len = temp.length;
    // A 300-byte address keeps only its first 256 bytes, so the field then has no trailing zero.
    if (len > 256) len = 256;
    // An empty string copies one zero byte, which leaves the field all zeros.
    if (len == 0)
    {
      temp = new byte[1];
      temp[0] = 0;
      len = 1;
    }

    System.arraycopy(temp,0,address,0,len);
    for (int i = len; i < address.length; i++) address[i] = 0;
    temp = user.getBytes();
    len = temp.length;
    if (len > 256) len = 256;
    if (len == 0)
    {
      temp = new byte[1];
      temp[0] = 0;
      len = 1;
    }
    System.arraycopy(temp,0,username,0,len);
    for (int i = len; i < username.length; i++) username[i] = 0;

    temp = pass.getBytes();
    len = temp.length;
    if (len > 256) len = 256;
    if (len == 0)
    {
      temp = new byte[1];
      temp[0] = 0;
      len = 1;
    }
    System.arraycopy(temp,0,password,0,len);
    for (int i = len; i < password.length; i++) password[i] = 0;
  }

  /**
   *  Request ID
   * 
   *  @return request ID 
   */
  public byte   requestID() { return requestID; }

  /**
   *  Address property
   * 
   *  @return address
   */
  public String address() { return new String(address).replaceAll("\0+$", ""); }

  /**
   * Zeroes everything past the copied bytes, so a shorter value leaves none of the earlier
   * contents behind.
   */
  private void setAddress(byte[] bytes) 
  { 
    int len = bytes.length;
    if (len > 256) len = 256;
    System.arraycopy(bytes,0,address,0,len);
    for (int i = len; i < address.length; i++) address[i] = 0;
  }

  /**
   *  Username property
   * 
   *  @return username
   */
  public String username() { return new String(username).replaceAll("\0+$", ""); }

  private void setUsername(byte[] bytes) 
  { 
    int len = bytes.length;
    if (len > 256) len = 256;
    System.arraycopy(bytes,0,username,0,len);
    for (int i = len; i < username.length; i++) username[i] = 0;
  }

  /**
   *  Password property
   * 
   *  @return password
   */
  public String password() { return new String(password).replaceAll("\0+$", ""); }

  private void setPassword(byte[] bytes)
  { 
    int len = bytes.length;
    if (len > 256) len = 256;
    System.arraycopy(bytes,0,password,0,len);
    for (int i = len; i < password.length; i++) password[i] = 0;
  }

  /**
   *  Port property 
   * 
   *  @return port
   */
  public int    port() { return port; }

  private void  setPort(int port) { this.port = port; }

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
      // This order fixes the offsets fromBytes expects: 0 ID, 1 magic, 2–5 port, 6 address, 262
      // username and 518 password, for 774 bytes in all.
      datastream.writeByte(requestID);
      datastream.writeByte(magic);
      datastream.writeInt(port);
      datastream.write(address,0,256);
      datastream.write(username,0,256);
      datastream.write(password,0,256);
    }
    catch (IOException x) {}

    return bytestream.toByteArray();
  }

  /**
   *  Return the length of this request
   * 
   *  @return Length == 774 
   */
  public int length() { return Length; }

  /**
   *  Return a string representation of this request
   * 
   *  @return string 
   */
  public String toString()
  {
    // Prints the raw 256-byte fields, including trailing NULs and the password.
    return new String("{ "+new Byte(requestID).toString()+","+new Byte(magic).toString()+","+new Integer(port).toString()+", '"+new String(address)+"', '"+new String(username)+"', '"+new String(password)+"' }");
  }

  /**
   *  Create a JNICertGenCryptoSetProxyRequest from a byte[]
   * 
   *  @param serialized serialized byte array
   *  @return JNICertGenCryptoSetProxyRequest object
   */
  public static Object fromBytes(byte[] serialized)
  {
    // Only the first two bytes are checked, not the array length, so an array shorter than two
    // bytes throws ArrayIndexOutOfBoundsException.
    if ((serialized[0] == ID) && (serialized[1] == 10))
    {
      JNICertGenCryptoSetProxyRequest results = new JNICertGenCryptoSetProxyRequest();
      byte[] abuf = new byte[256];
      byte[] ubuf = new byte[256];
      byte[] pbuf = new byte[256];
      int    port;

      ByteArrayInputStream b = new ByteArrayInputStream(serialized);
      DataInputStream      d = new DataInputStream(b);

      try
      {
        // Skips the ID and magic bytes, which the check above has already matched.
        d.readByte();
        d.readByte();
        // With fewer than six bytes, readInt throws EOFException, so the port becomes 0 and all
        // three buffers stay zero. A shorter tail just leaves the unread part of each buffer zero.
        port = d.readInt();
        d.read(abuf,0,256);
        d.read(ubuf,0,256);
        d.read(pbuf,0,256);
      }
      catch (IOException x) { port = 0;}

      results.setPort(port);
      results.setAddress(abuf);
      results.setUsername(ubuf);
      results.setPassword(pbuf);

      return results;
    }

    return null;
  }
}
