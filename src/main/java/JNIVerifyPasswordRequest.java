/*
 * Builds and parses a fixed 257-byte request: a one-byte ID and a 256-byte zero-padded password.
 * The String constructor encodes the password with the platform default charset, truncates it to
 * 256 bytes and leaves the rest zero; password() strips the trailing zero bytes. toBytes writes
 * the whole padded buffer, and fromBytes accepts only a 257-byte block that starts with the ID.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *
 *
 * <pre>
 * Request Format
 * ---------------------------------------------------------
 * |      1      |   256   |
 * ---------------------------------------------------------
 * | Request ID  |  Pass   |
 * |             |         |
 * ---------------------------------------------------------
 * </pre>
 */

public class JNIVerifyPasswordRequest implements IJNIProxy
{

    public static final byte ID = (byte) 0x5;

    public static final int  Length = 257;

    private byte         requestID = JNIVerifyPasswordRequest.ID;
    /**
     * A fixed-size buffer that is always sent in full; its zero tail is the padding.
     */
    private byte[]		 password   = new byte[256];
    
    public JNIVerifyPasswordRequest()
    {
        
    }

    public JNIVerifyPasswordRequest( String passBuff)
    {
        byte[] baBuff = passBuff.getBytes();
        int size = baBuff.length;
        if ( size > 256) size = 256;        		
        System.arraycopy( baBuff, 0, password, 0, size);
    }

    public byte requestID()
    {
        return requestID;
    }
    
    public String password()
    {
        // Removes only trailing NULs, so a password whose own characters end in NUL loses those as
        // well.
        return new String( password).replaceAll("\0+$", "");
    }

    private void setPassword( byte[] baBuff)
    {
        int size = baBuff.length;
        if ( size > 256) size = 256;
        
        System.arraycopy( baBuff, 0, password, 0, size);
    }

    public byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream( Length);
        DataOutputStream dos = new DataOutputStream( baos);
        
        try {
            dos.writeByte( requestID);
            dos.write( password, 0, 256);
        }
        catch( IOException ex) {
        }

        return baos.toByteArray();
    }
    
    public int length() {
        return Length;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append( "{ ");
        sb.append( new Byte(requestID).toString());
        sb.append( ",");
        // Appends the raw buffer with its padding, so the text holds the password followed by NUL
        // characters.
        sb.append( new String(password));
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

        if ( byteBlk.length != JNIVerifyPasswordRequest.Length) return null;
        if ( byteBlk[0] != JNIVerifyPasswordRequest.ID) return null;

        JNIVerifyPasswordRequest req = new JNIVerifyPasswordRequest();
        byte[] passBuffer = new byte[256];
        
        
        ByteArrayInputStream bais = new ByteArrayInputStream( byteBlk);
        DataInputStream dis = new DataInputStream( bais);


        try {
            dis.readByte();
        	// Reads the 256 bytes left after the ID; the size check above guarantees they are
        	// present.
        	dis.read( passBuffer, 0, 256);
        }
        catch( IOException ex) {
        }


        req.setPassword( passBuffer);
        return req;
    }
}
