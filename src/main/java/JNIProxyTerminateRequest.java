/*
 * Builds and parses a request that consists only of its one-byte request ID, with no payload.
 * toBytes emits that single byte. fromBytes accepts a block only when it is exactly one byte long
 * and equal to the ID, returning a new request, or null otherwise.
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
 * |      1      |
 * ---------------------------------------------------------
 * | Request ID  |
 * |             |
 * ---------------------------------------------------------
 * </pre>
 */

public class JNIProxyTerminateRequest implements IJNIProxy
{

    public static final byte ID = (byte) 0x1d;

    /**
     * The whole message is the ID byte, so length() and the size check in fromBytes both use 1.
     */
    public static final int  Length = 1;

    private byte         requestID = JNIProxyTerminateRequest.ID;
    
    public JNIProxyTerminateRequest()
    {        
    }

    public byte requestID()
    {
        return requestID;
    }

    public byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream( Length);
        DataOutputStream dos = new DataOutputStream( baos);
        
        try {
            dos.writeByte( requestID);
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
        sb.append( " }");

        return new String( sb);
    }

    public static Object fromBytes( byte[] byteBlk)
    {

        // A longer block that merely starts with the right ID is still rejected, because the
        // length must be exactly 1.
        if ( byteBlk.length != JNIProxyTerminateRequest.Length) return null;
        if ( byteBlk[0] != JNIProxyTerminateRequest.ID) return null;

        JNIProxyTerminateRequest req = new JNIProxyTerminateRequest();
        byte[] passBuffer = new byte[256];
        
        ByteArrayInputStream bais = new ByteArrayInputStream( byteBlk);
        DataInputStream dis = new DataInputStream( bais);

        try {
        	dis.readByte();
        }
        catch( IOException ex) {
        }

        return req;
    }
}
