import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

/**
 * Methods for querying pfkeymon support
 */
public class Pfkeymon {
    /**
     * Returns whether or not the pfkeymon has
     * a security property and algorithm
     *
     * @return pfkeymon  is Supported or NotSupported, -1 on failure
     */
    static public int supported(int security, int algorithm) {
        // Sends a JNIPfkeyMonSupportedRequest.
        JNIPfkeyMonSupportedRequest request;
        // Every failure returns -1: host lookup, socket, send, receive or a null parsed response.
        // Otherwise response.results() is passed through unchanged, so callers must keep -1 apart
        // from the supported and unsupported values.
        request = new JNIPfkeyMonSupportedRequest(security, algorithm);

        // Receives a JNIPfkeyMonSupportedResponse.
        JNIPfkeyMonSupportedResponse response;
        byte[] buf = new byte[JNIPfkeyMonSupportedResponse.Length];
        InetAddress host = null;
        Socket socket = null;
        BufferedInputStream in_stream = null;
        BufferedOutputStream out_stream = null;

        // Acquires the local host.
        try {
            host = InetAddress.getByName(null);
        } catch (UnknownHostException hostException) {
            JOptionPane.showMessageDialog(null, hostException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            return -1;
        }

        // Acquires the port that the client and gui
        // communicate on.
        Integer portInt;
        // The JNIALTPORT system property overrides the default JNIProxyPort.
        portInt = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);
        int port = portInt.intValue();
        // Creates a socket that connects to port.
        try {
            socket = new Socket(host, port);
            in_stream = new BufferedInputStream(socket.getInputStream());
            out_stream =
                new BufferedOutputStream(socket.getOutputStream());
        } catch (IOException ioException) {
            JOptionPane.showMessageDialog(null, ioException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            try {
                // Any of the three constructors may have failed, so each resource is closed only
                // if it exists.
                if (socket != null) socket.close();
                if (in_stream != null) in_stream.close();
                if (out_stream != null) out_stream.close();
            } catch (IOException ioexception) {
            }
            return -1;
        }

        // Sends a JNIPfkeyMonSupportedRequest to the client,
        // to which it sends a JNIPfkeyMonSupportedResponse.
        try {
            out_stream.write(request.toBytes(), 0, JNIPfkeyMonSupportedRequest.Length);
            out_stream.flush();
        } catch (IOException ioException) {
            JOptionPane.showMessageDialog(null, ioException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            try {
                // The socket and both streams exist at this point, so they are closed without null
                // checks.
                socket.close();
                in_stream.close();
                out_stream.close();
            } catch (IOException ioexception) {
            }
            return -1;
        }
        // Receives a JNIPfkeyMonSupportedResponse from the client.
        try {
            in_stream.read(buf, 0, JNIPfkeyMonSupportedResponse.Length);
        } catch (IOException responseException) {
            JOptionPane.showMessageDialog(null, responseException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            try {
                socket.close();
                in_stream.close();
                out_stream.close();
            } catch (IOException ioexception) {
            }
            return -1;
        }

        response =
            (JNIPfkeyMonSupportedResponse)JNIPfkeyMonSupportedResponse.
            fromBytes(buf);

        // Closes the socket's streams and socket.
        try {
            socket.close();
            in_stream.close();
            out_stream.close();
        } catch (IOException ioException) {
        }

        if (response != null) {
            // The streams are already closed here, so only the parsed response is used.
            return response.results();
        } else {
            return -1;

        }
    }
}
