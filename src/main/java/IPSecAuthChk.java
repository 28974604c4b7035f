/*
 * Asks the local helper process, over a loopback TCP socket, whether the current user lacks root
 * capabilities. It uses the same connect, write, read and close sequence as IPAddrCheck, with the
 * port taken from the system property JNIALTPORT or IJNIProxy.JNIProxyPort when that is unset. Any
 * failure returns true, so the caller treats the user as not root, and each failure caused by an
 * exception also shows an error dialog.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class IPSecAuthChk {
   /**
	* This routine calls the native routine to determine whether
	* this user has root capabilities or not.
    */
	public static boolean isNotRoot() {
		JNIIsNotRootRequest request = new JNIIsNotRootRequest();
		byte responseBytes[] = new byte[JNIIsNotRootResponse.Length];
		JNIIsNotRootResponse response;
		InetAddress inetAddress = null;
		Socket       socket     = null;
		BufferedInputStream  in = null;
		BufferedOutputStream out= null;


		try {
			inetAddress = InetAddress.getByName(null); // 127.0.0.1
		} catch (UnknownHostException ee) {
			JOptionPane.showMessageDialog(null, ee,
					LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
			return true;
		}

		// Held as Object and cast back to Integer when the socket is opened.
		Object port = Integer.getInteger("JNIALTPORT",
				IJNIProxy.JNIProxyPort) ;
		try {
			socket = new Socket (inetAddress, ((Integer)port).intValue());
			in = new BufferedInputStream (socket.getInputStream());
			out= new BufferedOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e,
					LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
			try {
				// The null checks are needed because the failure may happen before the socket or
				// either stream exists.
				if (socket != null) socket.close();
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException f) {}
			return true;
		}

		try {
			out.write( request.toBytes(), 0, JNIIsNotRootRequest.Length);
			out.flush();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e,
					LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
			try {
				socket.close();
				in.close();
				out.close();
			} catch (IOException f) {}
			return true;
		}

		try {
			in.read(responseBytes, 0, JNIIsNotRootResponse.Length);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e,
					LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
			try {
				socket.close();
				in.close();
				out.close();
			} catch (IOException f) {}
			return true;
		}

		response = (JNIIsNotRootResponse)
	          JNIIsNotRootResponse.fromBytes(responseBytes);

		try {
			socket.close();
			in.close();
			out.close();
		} catch (IOException f) {}

		// A response that fails to parse also yields true.
		if (response != null)
			return response.results();
		else
			return true;
	}
}
