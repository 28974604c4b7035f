/**
 * Carries one boolean result tagged with request ID 6, encoded as two bytes: the ID, then 1 for
 * true or 0 for false. toBytes writes that form and the static fromBytes reads it back, returning
 * null unless the array has length 2 and starts with 6; any nonzero second byte reads as true.
 * Only fromBytes can set the result, so a newly constructed instance holds false.
 */
public class JNIVerifyPasswordResponse implements IJNIProxy 
{
    public static final byte ID = 6;
    public static final int Length = 2;
                                  
    //Request ID
    private byte requestID = ID; 

    //Response
    private boolean results = false; //value returned by verifyPassword
    
    public byte requestID() { return requestID; }

    public boolean results() { return results; }
    private void setResults(boolean results) { this.results = results; }
        
    public byte[] toBytes() {

       byte out[] = new byte[Length];

        out[0] = requestID;
        out[1] = (results) ? (byte)1: (byte)0;

        return out;
    }

    public int length() { return Length; }
    
    public String toString() {
       
       StringBuffer b = new StringBuffer();
       b.append("{ ");
       b.append(new Byte(requestID).toString());
       b.append(",");
       b.append(new Boolean(results).toString());
       b.append(" }");
       
       return new String(b);
 
    }

    public static Object fromBytes(byte in[]) {
     
        if(in.length != Length || in[0] != ID) return null; 
       
        JNIVerifyPasswordResponse resp = new JNIVerifyPasswordResponse();
        resp.setResults((in[1] != (byte)0) ? true:false);
  
        return resp;
        
    }  
   
}
