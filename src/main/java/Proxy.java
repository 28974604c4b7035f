import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

/**
 * Methods for Proxy Terminate request.
 */
public class Proxy {

    /*
     * Sends a terminate request to the proxy and wait for a response to
     * determine if the proxy stopped properly.
     *
     * @return boolean 	true if the proxy was successfully stopped,
     *			false otherwise
     */
    public static boolean terminateProxy(){

	/* set up request and response buffers */
	JNIProxyTerminateRequest request = new JNIProxyTerminateRequest();
	// The response buffer is exactly the fixed response length.
	byte b[] = new byte[JNIProxyTerminateResponse.Length];
	Socket socket = null;
	BufferedInputStream in = null;
	BufferedOutputStream out = null;

	/* get local host ip address */
	InetAddress host;
	try {
	    // getByName(null) yields the loopback address, so the request goes to a local service.
	    host = InetAddress.getByName(null);
	} catch(UnknownHostException e){
	    JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle,
		    JOptionPane.ERROR_MESSAGE);
	    return false;
	}

	/* use the port configured to be active for jni requests */
	Integer port = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);

	// initialize socket and i/o buffers for transaction
	try {
	    // The port comes from the JNIALTPORT system property, or IJNIProxy.JNIProxyPort if it is
	    // unset.
	    socket = new Socket(host, port.intValue());
	    in = new BufferedInputStream(socket.getInputStream());
	    out = new BufferedOutputStream(socket.getOutputStream());
	} catch (IOException e){
	    JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle,
		JOptionPane.ERROR_MESSAGE);
	    // Setup may have failed partway, so any of socket, in and out can still be null.
	    try {
		if (socket != null)
		    socket.close();
		if (in != null)
		    in.close();
		if (out != null)
		    out.close();
	    } catch (IOException closeException){}
	    return false;
	}

	/* send the request via normal socket */
	try {
	    out.write(request.toBytes(), 0, JNIProxyTerminateRequest.Length);
	    out.flush();
	} catch(IOException e){
	    JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle,
		JOptionPane.ERROR_MESSAGE);
	    try {
		socket.close();
		in.close();
		out.close();
	    } catch (IOException closeException){}
	    return false;
	}

	/* retrieve the response via normal socket */
	try {
	    // A single read is made. Any bytes not received stay zero in b.
	    in.read(b, 0, b.length);
	} catch(IOException e){
	    JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle,
		JOptionPane.ERROR_MESSAGE);
	    try {
		socket.close();
		in.close();
		out.close();
	    } catch (IOException closeException){}
	    return false;
	}

	JNIProxyTerminateResponse response =
	    (JNIProxyTerminateResponse) JNIProxyTerminateResponse.fromBytes(b);

	/* close socket and buffers */
	try {
	    socket.close();
	    in.close();
	    out.close();
	} catch (IOException e){}

	// A response that fromBytes returns as null counts as failure.
	if (response != null){
	    return response.results();
	}
	return false;
    }
}
