/*
 * Asks a helper process on the local machine whether an IP address range is valid. One call opens
 * a TCP socket to the loopback address, writes the serialized request, reads one fixed-length
 * response, closes everything and returns the response's results. The port comes from the system
 * property JNIALTPORT, or IJNIProxy.JNIProxyPort when that is unset. Any failure returns false,
 * and each failure caused by an exception also shows an error dialog.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class IPAddrCheck {
   /**
	* This routine calls the native routine to check whether the IP
	* address range passed in is a valid one or not.
    * @param sIP the starting IP address
    * @param eIP the ending IP address
    * @return whether IP address is valid or not
	*/
	public static boolean isValidIPAddr(long sIP, long eIP) {
		JNIIsValidIPAddrRequest request = new JNIIsValidIPAddrRequest(sIP, eIP);
		byte responseBytes[] = new byte[JNIIsValidIPAddrResponse.Length];
		JNIIsValidIPAddrResponse response;
		InetAddress inetAddress = null;
		Socket       socket     = null;
		BufferedInputStream  in = null;
		BufferedOutputStream out= null;


		try {
			inetAddress = InetAddress.getByName(null); // 127.0.0.1
		} catch (UnknownHostException ee) {
			JOptionPane.showMessageDialog(null, ee,
					LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Integer.getInteger also falls back to the default when the property is not a valid
		// integer.
		Integer port = Integer.getInteger("JNIALTPORT",
				IJNIProxy.JNIProxyPort) ;
		try {
			socket = new Socket (inetAddress, port.intValue());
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
			return false;
		}

		try {
			out.write( request.toBytes(), 0, JNIIsValidIPAddrRequest.Length);
			out.flush();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e,
					LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
			try {
				socket.close();
				in.close();
				out.close();
			} catch (IOException f) {}
			return false;
		}

		try {
			in.read(responseBytes, 0, JNIIsValidIPAddrResponse.Length);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e,
					LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
			try {
				socket.close();
				in.close();
				out.close();
			} catch (IOException f) {}
			return false;
		}

		// fromBytes returns a general type, so the result is cast to the response class.
		response = (JNIIsValidIPAddrResponse)
	          JNIIsValidIPAddrResponse.fromBytes(responseBytes);

		try {
			socket.close();
			in.close();
			out.close();
		} catch (IOException f) {}

		// A response that fails to parse counts as an invalid range.
		if (response != null)
			return response.results();
		else
			return false;
	}
}
