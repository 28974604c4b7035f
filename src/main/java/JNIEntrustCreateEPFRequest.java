/*
 * Carries an EPF creation request across the JNI proxy as one fixed 1033-byte record: a one-byte
 * ID, two four-byte integers (refnum, then creating) and four 256-byte zero-padded fields for the
 * auth code, password, init file and EPF file. The six-argument constructor fills these for
 * sending, and toBytes writes them in that order. The static fromBytes checks length and ID, then
 * reads them back in the same order into a no-argument instance through the private setters.
 * String accessors trim trailing zero bytes, while the integers come back exactly as written.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JNIEntrustCreateEPFRequest implements IJNIProxy
{
	public final static byte ID = 15;
	/**
	 * 1 + 4 + 4 + 4 × 256 = 1033; fromBytes accepts only arrays of exactly this size.
	 */
	public final static int Length = 1 + 4 + 4 + 256 + 256 + 256 + 256;

	private byte requestID = JNIEntrustCreateEPFRequest.ID;
	/**
	 * Both integers travel big-endian, because DataOutputStream.writeInt and
	 * DataInputStream.readInt use that byte order; refnum 258 is sent as the bytes 00 00 01 02.
	 */
	private int refnum = 0;
	private int creating = 0;
	private byte[] authcode = new byte[256];
	private byte[] password = new byte[256];
	private byte[] initfile = new byte[256];
	private byte[] epffile = new byte[256];

	public JNIEntrustCreateEPFRequest()
	{
	}

	public JNIEntrustCreateEPFRequest(int refnum, int creating, String authcode, String password, String initfile, String epffile)
	{
		this.refnum = refnum;
		this.creating = creating;
		// Starts each text field from a fresh zero-filled 256-byte array, so bytes beyond the
		// copied string remain padding.
		this.authcode = new byte[256];
		this.password = new byte[256];
		this.initfile = new byte[256];
		this.epffile = new byte[256];

		// Each string is encoded with the platform default charset and cut to 256 bytes; a 10-byte
		// auth code fills bytes 0 to 9 and leaves 246 zeros.
		byte[] tba = authcode.getBytes();
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.authcode, 0, length);

		tba = password.getBytes();
		length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.password, 0, length);

		tba = initfile.getBytes();
		length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.initfile, 0, length);

		tba = epffile.getBytes();
		length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.epffile, 0, length);
	}

	public byte requestID()
	{
		return requestID;
	}

	public int refNum()
	{
		return refnum;
	}

	public int creating()
	{
		return creating;
	}

	public String password()
	{
		// Removes only trailing NUL characters, so a full 256-byte value with no padding comes
		// back whole.
		return new String(password).replaceAll("\0+$", "");
	}

	public String epfFile()
	{
		return new String(epffile).replaceAll("\0+$", "");
	}

	public String initFile()
	{
		return new String(initfile).replaceAll("\0+$", "");
	}

	public String authCode()
	{
		return new String(authcode).replaceAll("\0+$", "");
	}

	private void setRefNum(int refnum)
	{
		this.refnum = refnum;
	}

	private void setCreating(int creating)
	{
		this.creating = creating;
	}

	/**
	 * Called only from fromBytes; copies at most 256 bytes into the already allocated array
	 * without reallocating it.
	 */
	private void setAuthCode(byte[] tba)
	{
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, authcode, 0, length);
	}

	private void setPassword(byte[] tba)
	{
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, password, 0, length);
	}

	private void setInitFile(byte[] tba)
	{
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, initfile, 0, length);
	}

	private void setEpfFile(byte[] tba)
	{
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, epffile, 0, length);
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
			// Offsets on the wire: 0 ID, 1 refnum, 5 creating, 9 auth code, 265 password, 521 init
			// file, 777 EPF file.
			daOut.writeByte((int)requestID);
			daOut.writeInt(refnum);
			daOut.writeInt(creating);
			daOut.write(authcode, 0, authcode.length);
			daOut.write(password, 0, password.length);
			daOut.write(initfile, 0, initfile.length);
			daOut.write(epffile, 0, epffile.length);
		}
		catch(IOException ioException)
		{
		}

		return baOut.toByteArray();
	}

	public int length()
	{
		return JNIEntrustCreateEPFRequest.Length;
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		// Shows the raw 256-byte arrays, so the text fields include their zero padding, unlike the
		// trimming accessors.
		return new String("{ " +
			new Byte(requestID).toString() + "," +
			new Integer(refnum) + "," +
			new Integer(creating) + "," +
			new String(authcode) + "," +
			new String(password) + "," +
			new String(initfile) + "," +
			new String(epffile) + " }");
	}

	/**
	 * Used to construct a JNIEntrustCreateEPFRequest from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>Object</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNIEntrustCreateEPFRequest.Length)
			return null;

		// check the id
		if(serialized[0] != JNIEntrustCreateEPFRequest.ID)
			return null;

		JNIEntrustCreateEPFRequest req = new JNIEntrustCreateEPFRequest();
		// Both start at zero; the length check above guarantees at least nine bytes, so the two
		// readInt calls replace them.
		int refnum = 0, creating = 0;
		byte[] authcode = new byte[256];
		byte[] password = new byte[256];
		byte[] initfile = new byte[256];
		byte[] epffile = new byte[256];

		ByteArrayInputStream baIn = new ByteArrayInputStream(serialized);
		DataInputStream daIn = new DataInputStream(baIn);
		try
		{
			// Discards the ID byte already validated, then reads fields in exactly the order
			// toBytes writes them; changing either side alone would shift every later field.
			daIn.readByte();
			refnum = daIn.readInt();
			creating = daIn.readInt();
			daIn.read(authcode, 0, 256);
			daIn.read(password, 0, 256);
			daIn.read(initfile, 0, 256);
			daIn.read(epffile, 0, 256);
		}
		catch(IOException ioException)
		{
		}

		req.setRefNum(refnum);
		req.setCreating(creating);
		req.setAuthCode(authcode);
		req.setPassword(password);
		req.setInitFile(initfile);
		req.setEpfFile(epffile);

		return req;
	}
}
