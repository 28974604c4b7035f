import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Fixed 257 byte message: the ID at byte 0, then caserver in bytes 1 to 256, zero padded.
 */
class JNIConvertBCRLRequest implements IJNIProxy
{
	public final static byte ID = 34;
	public final static int Length = 257;

	private byte requestID = JNIConvertBCRLRequest.ID;
	private byte[] caserver = new byte[256];

	public JNIConvertBCRLRequest()
	{
	}

	/**
	 * The string is encoded with the platform default charset and cut to 256 bytes. A null
	 * argument throws NullPointerException.
	 */
	public JNIConvertBCRLRequest(String caserver)
	{
		byte[] tba = caserver.getBytes();
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.caserver, 0, length);
	}

	public byte requestID()
	{
		return requestID;
	}

	/**
	 * Overrides the toBytes method from proxy
	 */
	public byte[] toBytes()
	{
		int length = length();
		// The new array starts zeroed, so the caserver bytes plus their padding fill offsets 1 to
		// 256 exactly.
		byte[] ba = new byte[length];

		// pack the requestID into the front of the array
		ba[0] = requestID;

		// pack the caserver string into the ba at offset 1
		System.arraycopy(caserver, 0, ba, 1, 256);

		return ba;
	}

	/**
	 * Overrides the length method from proxy
	 */
	public int length()
	{
		return JNIConvertBCRLRequest.Length;
	}

	public String caServer()
	{
		// Only trailing NULs are trimmed, so NULs inside the name are kept.
		return new String(caserver).replaceAll("\0+$", "");
	}

	private void setCAServer(byte[] tba)
	{
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, caserver, 0, length);
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		return new String("{ " + new Byte(requestID).toString() + "," + new String(caserver) + " }");
	}

	/**
	 * Used to construct a JNIConvertBCRLRequest from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>Object</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNIConvertBCRLRequest.Length)
			return null;

		// check the id
		if(serialized[0] != JNIConvertBCRLRequest.ID)
			return null;

		JNIConvertBCRLRequest req = new JNIConvertBCRLRequest();
		byte[] caserver = new byte[256];

		ByteArrayInputStream baIn = new ByteArrayInputStream(serialized);
		DataInputStream daIn = new DataInputStream(baIn);

		try
		{
			daIn.readByte(); // throw away the ID
			daIn.read(caserver, 0, caserver.length); // read the caserver
		}
		catch(IOException ioException)
		{
			// An IOException here returns null rather than a partly filled request.
			return null;
		}

		req.setCAServer(caserver);

		return req;
	}
}
