/**
 * Two byte reply: the ID, then 1 for true or 0 for false.
 */
public class JNIIsNotRootResponse implements IJNIProxy
{
	public final static byte ID = 2;
	public final static int Length = 2;

	private byte requestID = JNIIsNotRootResponse.ID;
	private boolean results = false;

	public JNIIsNotRootResponse()
	{
	}

	public byte requestID()
	{
		return requestID;
	}

	public boolean results()
	{
		return results;
	}

	private void setResults(boolean results)
	{
		this.results = results;
	}

	/**
	 * Overrides the toBytes method from proxy
	 */
	public byte[] toBytes()
	{
		byte[] ba = new byte[length()];
		ba[0] = requestID;
		ba[1] = (byte)(results ? 1 : 0);
		return ba;
	}

	/**
	 * Overrides the length method from proxy
	 */
	public int length()
	{
		return JNIIsNotRootResponse.Length;
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		return new String("{ " + new Byte(requestID).toString() + "," + new Boolean(results).toString() + " }");
	}

	/**
	 * Used to construct a JNIIsNotRootResponse from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>JNIIsNotRootResponse</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNIIsNotRootResponse.Length)
			return null;

		// check the id
		if(serialized[0] != JNIIsNotRootResponse.ID)
			return null;

		JNIIsNotRootResponse resp = new JNIIsNotRootResponse();
		// Any nonzero second byte decodes as true, so an incoming 2 reads as true and is written
		// back by toBytes as 1.
		resp.setResults(serialized[1] == 0 ? false : true);

		return resp;
	}
}
