/**
 * The request is the ID byte alone, so fromBytes accepts only the one byte array holding 1.
 */
public class JNIIsNotRootRequest implements IJNIProxy
{
	public final static byte ID = 1;
	public final static int Length = 1;

	private byte requestID = JNIIsNotRootRequest.ID;

	public JNIIsNotRootRequest()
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
		byte[] ba = new byte[length()];
		ba[0] = requestID;

		return ba;
	}

	/**
	 * Overrides the length method from proxy
	 */
	public int length()
	{
		return JNIIsNotRootRequest.Length;
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		return new String("{ " + new Byte(requestID).toString() + " }");
	}

	/**
	 * Used to construct a JNIIsNotRootRequest from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>JNIIsNotRootRequest</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNIIsNotRootRequest.Length)
			return null;

		// check the id
		if(serialized[0] != JNIIsNotRootRequest.ID)
			return null;

		// Nothing follows the ID, so there is nothing more to decode.
		JNIIsNotRootRequest req = new JNIIsNotRootRequest();
		return req;
	}
}
