/*
 * Builds and parses a fixed 257-byte request: a one-byte ID followed by a 256-byte zero-padded
 * filename. The String constructor encodes the name with the platform default charset and
 * truncates it to 256 bytes; filename() trims the trailing zero bytes. toBytes always writes all
 * 257 bytes, and fromBytes accepts only that size with the matching ID.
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
 * |      1      |    256    |
 * ---------------------------------------------------------
 * | Request ID  | Filename  |
 * |             |           |
 * ---------------------------------------------------------
 * </pre>
 */

public class JNISStoreSetFilePermRequest implements IJNIProxy
{

    public static final byte ID = (byte) 0xd;

    public static final int  Length = 257;

    private byte		requestID = JNISStoreSetFilePermRequest.ID;
    /**
     * A fixed 256-byte buffer; the bytes past the name stay zero and form the padding sent on the
     * wire.
     */
    private byte[]		filename  = new byte[256];

    public JNISStoreSetFilePermRequest()
    {
    }

    public JNISStoreSetFilePermRequest( String name)
    {
        byte[] baBuff = name.getBytes();
        int size = baBuff.length;
        if ( size > 256) size = 256;    		
        System.arraycopy( baBuff, 0, filename, 0, size);
    }

    public byte requestID()
    {
        return requestID;
    }
    
    public String filename()
    {
        return new String( filename).replaceAll("\0+$", "");
    }

    private void setFilename( byte[] baBuff)
    {
        int size = baBuff.length;
        // Caps the copy at the buffer size so that a longer source cannot overrun it; a shorter
        // source leaves the buffer's existing bytes in place past its end.
        if ( size > 256) size = 256;
        
        System.arraycopy( baBuff, 0, filename, 0, size);
    }

    public byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream( Length);
        DataOutputStream dos = new DataOutputStream( baos);
        
        try {
            dos.writeByte( requestID);
            dos.write( filename, 0, 256);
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
        // Uses the raw buffer, so unlike filename() the text includes the trailing zero padding.
        sb.append( new String(filename));
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

        if ( byteBlk.length != JNISStoreSetFilePermRequest.Length) return null;
        if ( byteBlk[0] != JNISStoreSetFilePermRequest.ID) return null;

        JNISStoreSetFilePermRequest req = new JNISStoreSetFilePermRequest();
        byte[] passBuffer = new byte[256];
        
        
        ByteArrayInputStream bais = new ByteArrayInputStream( byteBlk);
        DataInputStream dis = new DataInputStream( bais);


        try {
            dis.readByte();
        	// The 257-byte size check leaves exactly 256 bytes after the ID.
        	dis.read( passBuffer, 0, 256);
        }
        catch( IOException ex) {
        }


        req.setFilename( passBuffer);
        return req;
    }
}
