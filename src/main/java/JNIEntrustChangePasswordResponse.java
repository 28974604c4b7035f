import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Five byte reply: the ID, then results as a four byte big-endian int.
 */
public class JNIEntrustChangePasswordResponse implements IJNIProxy
{
	public final static byte ID = 18;
	public final static int Length = 1 + 4;

	private byte requestID = JNIEntrustChangePasswordResponse.ID;
	private int results = 0;

	public JNIEntrustChangePasswordResponse()
	{
	}

	public byte requestID()
	{
		return requestID;
	}

	public int results()
	{
		return results;
	}

	private void setResults(int results)
	{
		this.results = results;
	}

	/**
	 * Overrides the toBytes method from proxy
	 */
	public byte[] toBytes()
	{
		ByteArrayOutputStream baOut = new ByteArrayOutputStream(length());
		DataOutputStream daOut = new DataOutputStream(baOut);
		try
		{
			daOut.writeByte((int)requestID);
			// writeInt writes the high order byte first, so results 1 serializes as 18, 0, 0, 0,
			// 1.
			daOut.writeInt(results);
		}
		catch(IOException ioException)
		{
		}

		return baOut.toByteArray();
	}

	/**
	 * Overrides the length method from proxy
	 */
	public int length()
	{
		return JNIEntrustChangePasswordResponse.Length;
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		return new String("{ " + new Byte(requestID).toString() + "," + new Integer(results).toString() + " }");
	}

	/**
	 * Used to construct a JNIEntrustChangePasswordResponse from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>Object</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNIEntrustChangePasswordResponse.Length)
			return null;

		// check the id
		if(serialized[0] != JNIEntrustChangePasswordResponse.ID)
			return null;

		JNIEntrustChangePasswordResponse resp = new JNIEntrustChangePasswordResponse();
		int results = 0;

		ByteArrayInputStream baIn = new ByteArrayInputStream(serialized);
		DataInputStream daIn = new DataInputStream(baIn);
		try
		{
			daIn.readByte();
			// The bytes are read back in the same big-endian order. The length check guarantees
			// all four are present, so results is never left at 0 because the array was short.
			results = daIn.readInt();
		}
		catch(IOException ioException)
		{
		}

		resp.setResults(results);

		return resp;
	}
}
