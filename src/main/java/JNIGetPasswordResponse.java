import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Response carrying a password as a fixed 256 byte field.
 * <br>
 */
public class JNIGetPasswordResponse implements IJNIProxy
{
	public final static byte ID = 4;
	/**
	 * One ID byte plus the 256 byte password field.
	 */
	public final static int Length = 257;

	private byte requestID = JNIGetPasswordResponse.ID;
	private byte[] password = new byte[256];

	public JNIGetPasswordResponse()
	{
	}

	public byte requestID()
	{
		return requestID;
	}

	public String password()
	{
		// Only the trailing NUL padding is stripped; the stored field keeps it.
		return new String(password).replaceAll("\0+$", "");
	}

	private void setPassword(byte[] tba)
	{
		int length = tba.length;
		// At most 256 bytes are copied. A shorter array leaves the rest of the buffer unchanged,
		// which is zero on a fresh instance.
		if(length > password.length)
			length = password.length;
		System.arraycopy(tba, 0, password, 0, length);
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
			daOut.write(password, 0, password.length);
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
		return JNIGetPasswordResponse.Length;
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		return new String("{ " + new Byte(requestID).toString() + "," + new String(password) + " }");
	}

	/**
	 * Used to construct a JNIGetPasswordResponse from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>JNIGetPasswordResponse</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNIGetPasswordResponse.Length)
			return null;

		// check the id
		if(serialized[0] != JNIGetPasswordResponse.ID)
			return null;

		JNIGetPasswordResponse resp = new JNIGetPasswordResponse();
		byte[] password = new byte[256];

		ByteArrayInputStream baIn = new ByteArrayInputStream(serialized);
		DataInputStream daIn = new DataInputStream(baIn);
		try
		{
			daIn.readByte();
			// The length check guarantees 256 bytes after the ID, so this read fills the whole
			// field.
			daIn.read(password,0,256);
		}
		catch(IOException ioException)
		{
		}

		resp.setPassword(password);

		return resp;
	}
}
