/**
 * The request is the ID byte alone. An empty array fails the length check before byte 0 is read,
 * and a null array throws NullPointerException.
 */
class JNICronGetPasswordRequest implements IJNIProxy
{
	public final static byte ID = 31;
	public final static int Length = 1;

	private byte requestID = JNICronGetPasswordRequest.ID;

	public JNICronGetPasswordRequest()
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
		return JNICronGetPasswordRequest.Length;
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		return new String("{ " + new Byte(requestID).toString() + " }");
	}

	/**
	 * Used to construct a JNICronGetPasswordRequest from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>Object</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNICronGetPasswordRequest.Length)
			return null;

		// check the id
		if(serialized[0] != JNICronGetPasswordRequest.ID)
			return null;

		// Nothing follows the ID, so once the length and ID match there is no payload to decode.
		JNICronGetPasswordRequest req = new JNICronGetPasswordRequest();
		return req;
	}
}
