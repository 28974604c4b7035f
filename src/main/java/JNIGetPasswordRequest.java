/**
 * The request is the ID byte alone. Any other length or first byte makes fromBytes return null,
 * and a null array throws NullPointerException.
 */
public class JNIGetPasswordRequest implements IJNIProxy
{
	public final static byte ID = 3;
	public final static int Length = 1;

	private byte requestID = JNIGetPasswordRequest.ID;

	public JNIGetPasswordRequest()
	{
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
		byte[] ba = new byte[length];
		ba[0] = requestID;

		return ba;
	}

	/**
	 * Overrides the length method from proxy
	 */
	public int length()
	{
		return JNIGetPasswordRequest.Length;
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		return new String("{ " + new Byte(requestID).toString() + " }");
	}

	/**
	 * Used to construct a JNIGetPasswordRequest from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>JNIGetPasswordRequest</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNIGetPasswordRequest.Length)
			return null;

		// check the id
		if(serialized[0] != JNIGetPasswordRequest.ID)
			return null;

		// No payload follows the ID, so a fresh instance already equals the decoded message.
		JNIGetPasswordRequest req = new JNIGetPasswordRequest();
		return req;
	}
}
