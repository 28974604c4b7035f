/*
 * Carries a password-change request across the JNI proxy as one fixed 1025-byte record: a one-byte
 * ID followed by four 256-byte zero-padded fields for the init file, EPF file, old password and
 * new password, in that order. The four-string constructor fills the fields for sending, and
 * toBytes packs them. The static fromBytes checks the length and ID, then unpacks into an instance
 * built with the no-argument constructor through the private setters. The string accessors strip
 * trailing zero bytes, so a value shorter than 256 bytes round-trips unchanged.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JNIEntrustChangePasswordRequest implements IJNIProxy
{
	public final static byte ID = 17;
	/**
	 * One ID byte plus four 256-byte fields, 1025 in all; fromBytes rejects any array whose size
	 * differs from this.
	 */
	public final static int Length = 1 + 256 + 256 + 256 + 256;

	private byte requestID = JNIEntrustChangePasswordRequest.ID;
	/**
	 * Each field is fixed at 256 bytes and starts zero-filled, so unused tail bytes act as padding
	 * that the accessors trim.
	 */
	private byte[] initfile = new byte[256];
	private byte[] epffile = new byte[256];
	private byte[] oldpassword = new byte[256];
	private byte[] newpassword = new byte[256];

	public JNIEntrustChangePasswordRequest()
	{
	}

	/**
	 * Encodes each string with the platform default charset and copies at most 256 bytes, so a
	 * 300-byte path keeps bytes 0 to 255 and a shorter value leaves the rest of its field zero.
	 */
	public JNIEntrustChangePasswordRequest(String initfile, String epffile, String oldPassword, String newPassword)
	{
		byte[] tba = initfile.getBytes();
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.initfile, 0, length);

		tba = epffile.getBytes();
		length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.epffile, 0, length);

		tba = oldPassword.getBytes();
		length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.oldpassword, 0, length);

		tba = newPassword.getBytes();
		length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, this.newpassword, 0, length);
	}

	public byte requestID()
	{
		return requestID;
	}

	public String oldPassword()
	{
		// Decodes all 256 bytes and removes only the trailing run of NUL characters, so "abc"
		// followed by 253 zeros yields "abc", while zeros inside the value are kept.
		return new String(oldpassword).replaceAll("\0+$", "");
	}

	public String epfFile()
	{
		return new String(epffile).replaceAll("\0+$", "");
	}

	public String initFile()
	{
		return new String(initfile).replaceAll("\0+$", "");
	}

	public String newPassword()
	{
		return new String(newpassword).replaceAll("\0+$", "");
	}

	/**
	 * Copies up to 256 bytes into the existing array; these private setters are called only from
	 * fromBytes, each time with a 256-byte buffer.
	 */
	private void setNewPassword(byte[] tba)
	{
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, newpassword, 0, length);
	}

	private void setOldPassword(byte[] tba)
	{
		int length = tba.length;
		if(length > 256)
			length = 256;
		System.arraycopy(tba, 0, oldpassword, 0, length);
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
			// Write order defines the wire layout: offset 0 ID, 1 init file, 257 EPF file, 513 old
			// password, 769 new password; fromBytes must read in this same order.
			daOut.writeByte((int)requestID);
			daOut.write(initfile, 0, initfile.length);
			daOut.write(epffile, 0, epffile.length);
			daOut.write(oldpassword, 0, oldpassword.length);
			daOut.write(newpassword, 0, newpassword.length);
		}
		catch(IOException ioException)
		{
		}

		return baOut.toByteArray();
	}

	public int length()
	{
		return JNIEntrustChangePasswordRequest.Length;
	}

	/**
	 * Overrides the toString method from object
	 */
	public String toString()
	{
		// Uses the raw arrays, so each field appears with its zero padding rather than trimmed as
		// the accessors return it.
		return new String("{ " +
			new Byte(requestID).toString() + "," +
			new String(initfile) + "," +
			new String(epffile) + "," +
			new String(oldpassword) + "," +
			new String(newpassword) + " }");
	}

	/**
	 * Used to construct a JNIEntrustChangePasswordRequest from an array of bytes.
	 * <br>
	 * @param serialized sequence of <code>byte</code>'s.
	 * @return <code>Object</code> on success, <code>null</code> otherwise
	 */
	public static Object fromBytes(byte[] serialized)
	{
		// check the length
		if(serialized.length != JNIEntrustChangePasswordRequest.Length)
			return null;

		// check the id
		if(serialized[0] != JNIEntrustChangePasswordRequest.ID)
			return null;

		JNIEntrustChangePasswordRequest req = new JNIEntrustChangePasswordRequest();
		byte[] oldPassword = new byte[256];
		byte[] newPassword = new byte[256];
		byte[] initFile = new byte[256];
		byte[] epfFile = new byte[256];

		ByteArrayInputStream baIn = new ByteArrayInputStream(serialized);
		DataInputStream daIn = new DataInputStream(baIn);
		try
		{
			// Skips the ID byte checked above, then reads the fields in the order toBytes wrote
			// them, not the order the locals are declared.
			daIn.readByte();
			daIn.read(initFile, 0, 256);
			daIn.read(epfFile, 0, 256);
			daIn.read(oldPassword, 0, 256);
			daIn.read(newPassword, 0, 256);
		}
		catch(IOException ioException)
		{
		}

		req.setInitFile(initFile);
		req.setEpfFile(epfFile);
		req.setOldPassword(oldPassword);
		req.setNewPassword(newPassword);

		return req;
	}
}
