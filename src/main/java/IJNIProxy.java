/**
  *   This is the Proxy Interface.
  */
public interface IJNIProxy {
	/**
	 * IPAddrCheck and IPSecAuthChk connect to this port unless the system property JNIALTPORT is
	 * set.
	 */
	public static final int    JNIProxyPort = 30453;
	public static final int    JNIMaxStringBufferLength = 256;
	public static final byte   MAGIC = (byte) 10;
	public static final int    MAXIOBUFLEN = 2048;

	public byte[] toBytes();
	public int length();
	public String toString();
}
