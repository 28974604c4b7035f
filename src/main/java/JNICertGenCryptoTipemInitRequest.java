import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Fixed 257 byte message: the ID at byte 0, then the domain in bytes 1 to 256, zero padded.
 */
public class JNICertGenCryptoTipemInitRequest implements IJNIProxy
{
	public final static byte ID = 19;
	public final static int Length = 257;

	private byte requestID = JNICertGenCryptoTipemInitRequest.ID;
	private byte[] domain = new byte[256];

	public JNICertGenCryptoTipemInitRequest()
	{
	}

	/**
	 * The domain is encoded with the platform default charset and cut to 256 bytes. A null domain
	 * throws NullPointerException.
	 */
	public JNICertGenCryptoTipemInitRequest(String domain)
	{
		byte[] tba = domain.getBytes();
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.domain, 0, length);
	}

	public byte requestID()
	{
		return requestID;
	}

	public String domain()
	{
		// Only the trailing NUL padding is stripped, so a domain that fills all 256 bytes comes
		// back whole.
		return new String(domain).replaceAll("\0+$", "");
	}

	private void setDomain(byte[] tba)
	{
		int length = tba.length;
		if(length > domain.length)
			length = domain.length;
		System.arraycopy(tba, 0, domain, 0, length);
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
			// All 256 bytes are always written, so the output length equals Length whatever the
			// domain length.
			daOut.write(domain, 0, domain.length);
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
		return JNICertGenCryptoTipemInitRequest.Length;
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		return new String("{ " + new Byte(requestID).toString() + "," + new String(domain) + " }");
	}

	/**
	 * Used to construct a JNICertGenCryptoTipemInitRequest from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>Object</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNICertGenCryptoTipemInitRequest.Length)
			return null;

		// check the id
		if(serialized[0] != JNICertGenCryptoTipemInitRequest.ID)
			return null;

		JNICertGenCryptoTipemInitRequest req = new JNICertGenCryptoTipemInitRequest();
		byte[] domain = new byte[256];

		ByteArrayInputStream baIn = new ByteArrayInputStream(serialized);
		DataInputStream daIn = new DataInputStream(baIn);
		try
		{
			// The exact length check leaves 256 bytes after the ID, so this read fills the whole
			// field.
			daIn.readByte();
			daIn.read(domain, 0, 256);
		}
		catch(IOException ioException)
		{
		}

		req.setDomain(domain);

		return req;
	}
}
