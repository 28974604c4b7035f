import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

/**
 * Methods for the secure store: encrypted files and their permissions
 */
public class Sstore {
    /**
     * Reads a file of the secure store.
     *
     * @return the decrypted contents, null on failure
     */
    static public String readFile(String name, int type) {
        JNISStoreReadFileRequest request;
        request = new JNISStoreReadFileRequest(name, type);

        byte[] buf = send(request.toBytes(), null);
        if (buf == null || buf.length < JNISStoreReadFileResponse.headerLength) {
            return null;
        }

        JNISStoreReadFileResponse response;
        response =
            (JNISStoreReadFileResponse)JNISStoreReadFileResponse.fromBytes(buf);
        if (response != null) {
            return response.data();
        } else {
            return null;
        }
    }

    /**
     * Writes a file of the secure store.
     *
     * @return true on failure
     */
    static public boolean writeFile(String name, String data, int type) {
        JNISStoreWriteFileRequest request;
        request = new JNISStoreWriteFileRequest(name, data, type);

        byte[] buf = send(request.toBytes(), request.data());
        if (buf == null) {
            return true;
        }

        JNISStoreWriteFileResponse response;
        response =
            (JNISStoreWriteFileResponse)JNISStoreWriteFileResponse.fromBytes(buf);
        return response == null || !response.results();
    }

    /**
     * Gives a file owner-only permissions.
     */
    static public void setFilePermissions(String name) {
        JNISStoreSetFilePermRequest request;
        request = new JNISStoreSetFilePermRequest(name);

        send(request.toBytes(), null);
    }

    /**
     * Sends a request (and its data, if any) to the proxy and
     * returns the whole response, or null on failure.
     */
    static private byte[] send(byte[] request, byte[] data) {
        InetAddress host = null;
        Socket socket = null;
        BufferedInputStream in_stream = null;
        BufferedOutputStream out_stream = null;
        byte[] buf;

        // Acquires the local host.
        try {
            host = InetAddress.getByName(null);
        } catch (UnknownHostException hostException) {
            JOptionPane.showMessageDialog(null, hostException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // Acquires the port that the client and gui
        // communicate on.
        Integer portInt;
        portInt = Integer.getInteger("JNIALTPORT", IJNIProxy.JNIProxyPort);
        int port = portInt.intValue();

        // Sends the request and receives the response.
        try {
            socket = new Socket(host, port);
            in_stream = new BufferedInputStream(socket.getInputStream());
            out_stream =
                new BufferedOutputStream(socket.getOutputStream());
            out_stream.write(request, 0, request.length);
            if (data != null) {
                out_stream.write(data, 0, data.length);
            }
            out_stream.flush();
            buf = in_stream.readAllBytes();
        } catch (IOException ioException) {
            JOptionPane.showMessageDialog(null, ioException,
                LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            buf = null;
        }

        // Closes the socket.
        try {
            if (socket != null) socket.close();
        } catch (IOException ioException) {
        }

        return buf;
    }
}
