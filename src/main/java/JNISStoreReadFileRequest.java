/*
 * Builds and parses a 261-byte request: a one-byte ID, a 32-bit file type and a 256-byte
 * zero-padded filename. The String constructor encodes the name with the platform default charset,
 * truncates it to 256 bytes and leaves the rest of the fixed buffer zero; filename() strips those
 * trailing zero bytes off again. toBytes always writes the full 261 bytes, while length() counts
 * only the ID, the type and the name's actual bytes. fromBytes accepts only a 261-byte block with
 * the matching ID.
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
 * |      1      |       4       |    256    |
 * ---------------------------------------------------------
 * | Request ID  |     File Type | Filename  |
 * |             |               |           |
 * ---------------------------------------------------------
 * </pre>
 */

public class JNISStoreReadFileRequest implements IJNIProxy
{

    public static final byte ID = (byte) 0xb;

    public static final int  Length = 261;

    private byte         requestID = JNISStoreReadFileRequest.ID;
    /**
     * Defaults to 1 for a request made with the no-argument constructor; fromBytes overwrites it
     * with the received value.
     */
    private int			 filetype   = 1;
    private byte[]		 filename   = new byte[256];
    private int          actualLength;
    
    public JNISStoreReadFileRequest()
    {
        
    }

    public JNISStoreReadFileRequest( String name, int type)
    {
    	filetype = type;
        byte[] baBuff = name.getBytes();
        int size = baBuff.length;
        if ( size > 256) size = 256;    		
        System.arraycopy( baBuff, 0, filename, 0, size);
        // Counts 1 ID byte + 4 type bytes + the name bytes: a 7-byte name gives 12, and a 300-byte
        // name is cut to 256 and gives 261. A request from the default constructor or from
        // fromBytes keeps 0 here.
        actualLength = size + 5;  		
    }

    public byte requestID()
    {
        return requestID;
    }
    
    public String filename()
    {
        return new String( filename).replaceAll("\0+$", "");
    }

    public int filetype()
    {
        return filetype;
    }

    private void setFilename( byte[] baBuff)
    {
        int size = baBuff.length;
        if ( size > 256) size = 256;
        
        System.arraycopy( baBuff, 0, filename, 0, size);
    }

    private void setFiletype( int type)
    {
        filetype = type;
    }

    public byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream( Length);
        DataOutputStream dos = new DataOutputStream( baos);
        
        try {
            dos.writeByte( requestID);
            dos.writeInt( filetype);
            // Writes all 256 bytes, padding included, so the output is always 261 bytes whatever
            // the name length.
            dos.write( filename, 0, 256);
        }
        catch( IOException ex) {
        }

        return baos.toByteArray();
        
    }
    
    public int length() {
        return actualLength;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append( "{ ");
        sb.append( new Byte(requestID).toString());
        sb.append( ",");
        sb.append( new Integer(filetype).toString());
        sb.append( ",");
        sb.append( new String(filename));
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

        if ( byteBlk.length != JNISStoreReadFileRequest.Length) return null;
        if ( byteBlk[0] != JNISStoreReadFileRequest.ID) return null;

        JNISStoreReadFileRequest req = new JNISStoreReadFileRequest();
        byte[] passBuffer = new byte[256];
        int fType = 0;
        
        
        ByteArrayInputStream bais = new ByteArrayInputStream( byteBlk);
        DataInputStream dis = new DataInputStream( bais);


        try {
            dis.readByte();
            fType = dis.readInt();
        	// Exactly 256 bytes remain after the 5-byte header, because the length was checked to
        	// be 261.
        	dis.read( passBuffer, 0, 256);
        }
        catch( IOException ex) {
        }


        req.setFilename( passBuffer);
        req.setFiletype( fType);
        
        return req;
    }
}
