/*
 * Builds and parses a write request whose 266-byte header (ID, magic byte 10, 32-bit data length,
 * 32-bit file type and a 256-byte zero-padded filename) is followed by the file data. The String
 * constructor encodes both the name and the data with the platform default charset, truncates only
 * the name to 256 bytes, and sets the length field from the data's byte count. toBytes emits the
 * header alone, so callers pair it with data() and dataLength(). fromBytes expects the header and
 * the data in one block and reads the data right after the filename.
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
 * |      1      |       1        |    4      |     4     |   256    |
 * ---------------------------------------------------------
 * | 0x09        | magic (10)     |  Data Len | File Type | Filename |
 * |             |                |           |           |          |
 * ---------------------------------------------------------
 * | Data                                            |
 * |                                                 |
 * ---------------------------------------------------------
 * </pre>
 */

public class JNISStoreWriteFileRequest implements IJNIProxy
{

    public static final byte ID = (byte) 0x9;

    private byte         	requestID = JNISStoreWriteFileRequest.ID;
    private byte			magic = 10;	
    /**
     * The declared data length in bytes. From the constructor it equals data.length; from
     * fromBytes it is the received value, even if fewer bytes followed.
     */
    private int          	length = 0;
    private int				fileType = 1;
	private byte			filename[] = new byte[256];
	private byte[]			data = null;
    
    public JNISStoreWriteFileRequest()
    {
        
    }

    public JNISStoreWriteFileRequest( String name, String data, int dataType)
    {
    	byte[] baBuff1 = name.getBytes();
        	    	
        // Filename
    	int size = baBuff1.length;
        if ( size > 256) size = 256;    		
        System.arraycopy( baBuff1, 0, filename, 0, size);

    	// Data
    	byte[] baBuff2 = data.getBytes();
        
        // This is a byte count, not a character count: a string with multibyte characters gives a
        // length larger than its number of characters.
        length = baBuff2.length;
        this.data = new byte[length];
        System.arraycopy( baBuff2, 0, this.data, 0, length);

        // File type
        fileType = dataType;
        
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
        if ( size > 256) size = 256;
        
        System.arraycopy( baBuff, 0, filename, 0, size);
    }

    private void setLength( int size)
    {
        length = size;
    }

    private void setFiletype( int type)
    {
        fileType = type;
    }

    private void setData( byte[] data) {
        this.data = new byte[data.length];
        System.arraycopy( data, 0, this.data, 0, data.length);
    }

    // Only the header and filename are serialized; the data is sent separately.
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream( 2048);
        DataOutputStream dos = new DataOutputStream( baos);
        
        try {
            dos.writeByte( requestID);
            dos.writeByte( magic);
            dos.writeInt( length);
            dos.writeInt( fileType);
            dos.write( filename, 0, 256);
        }
        catch( IOException ex) {
        }

        return baos.toByteArray();
    }
    
    public int length() {
        // 1 ID + 1 magic + 4 length + 4 file type + 256 filename = 266, the size of what toBytes
        // writes.
        return 266;
    }

    public int dataLength() {
        return length;
    }
    public byte[] data() {
        return data;
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append( "{ ");
        sb.append( new Byte(requestID).toString());
        sb.append( ",");
        sb.append( new Byte(magic).toString());
        sb.append( ",");
        sb.append( new Integer(length).toString());
        sb.append( ",");
        sb.append( new Integer(fileType).toString());
        sb.append( ",");        
        sb.append( new String(filename));
        sb.append( ",");        
        sb.append( new String(data));
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

    	// Only the ID and the magic byte are checked; no total length is required, because the
    	// data part varies.
    	if ( byteBlk[0] != JNISStoreWriteFileRequest.ID) return null;
    	if ( byteBlk[1] != (byte) 10) return null;

    	JNISStoreWriteFileRequest req = new JNISStoreWriteFileRequest();
    	byte[] passFileBuffer = null;
    	byte[] passFilenameBuffer = new byte[256];
    	int dataLen = 0;
    	int fileType = 0;
    	
    	ByteArrayInputStream bais = new ByteArrayInputStream( byteBlk);
        DataInputStream dis = new DataInputStream( bais);
        
        try {
        	dis.readByte();
        	dis.readByte();
        	dataLen = dis.readInt();
        	fileType = dis.readInt();
        	dis.read( passFilenameBuffer, 0, 256);
        	// A negative declared length rejects the whole block before any array is sized from
        	// it.
        	if ( dataLen < 0) return null;
        	// Clamps to the bytes remaining after the header: a declared length of 500 with 200
        	// bytes following yields 200 bytes of data, while dataLength() still reports 500.
        	passFileBuffer = new byte[Math.min( dataLen, dis.available())];
        	dis.read( passFileBuffer, 0, passFileBuffer.length); 
        }
        catch( IOException ex) {
        }

        req.setLength( dataLen);
    	req.setFiletype( fileType);
    	req.setFilename( passFilenameBuffer);
    	req.setData( passFileBuffer);
    	return req;    	    	
    }
}
