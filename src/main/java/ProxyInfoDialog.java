/*
 * A modal dialog that edits the proxy server address and port held in the static ProxyInfo fields.
 * Each call to showDialog reloads both fields from ProxyInfo, so edits dropped with Cancel don't
 * show the next time. OK validates the input and only then updates ProxyInfo, writes it to a file
 * and calls ProxyInfo.setProxyInfo. The constructor builds the whole layout inside one try block,
 * and any exception there is shown in an error box.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProxyInfoDialog extends JDialog {

    private IPSecManager frame;

    private JLabel      serverLabel;
    /**
     * Unlike the labels and the Cancel button, these fields are package-private, so other classes
     * in the same package can reach them.
     */
    JTextField  serverText;
    private JLabel      portLabel;
    JTextField  portText;

    private JButton     cancelButton;
    JButton     okButton;

    public void showDialog() {

        // set title
        setTitle(LabelString.proxyDialogTitle);

        // init user selections from the proxy info
        serverText.setText(ProxyInfo.address);
        // This reloads the current values on every show, overwriting whatever was typed during an
        // earlier cancelled session.
        portText.setText(ProxyInfo.port.toString());

        // show the dialog now
        setVisible(true);
    }

    public ProxyInfoDialog(IPSecManager frame) {
        super(frame, true);

        try {
            // The frame is kept so that setLocationRelativeTo can center the dialog on it at the
            // end of construction.
            this.frame = frame;  // set member variable

            // create action listeners
            ActionListener cancelListener = new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    setVisible(false);
                }
            };
            ActionListener okListener = new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    // Both values are trimmed, so surrounding spaces neither fail validation nor
                    // get stored.
                    String server = serverText.getText().trim();
                    String port = portText.getText().trim();

                    // make sure the server and port are valid:
                    if (!server.equals("") &&
                        (Utilities.isNum(new StringTokenizer(server, ".").nextToken()) ?
                         !Utilities.isValidIPAddr(server) :
                         (!Utilities.isValidName(server) || server.indexOf(' ') != -1))) {
                        JOptionPane.showMessageDialog(null, MessageString.proxyInfoInvalidDomainName, LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    // Unlike the server, the port has no empty exemption and must pass both the
                    // numeric and the port check.
                    if (!Utilities.isNum(port) || !Utilities.isValidPort(port)) {
                        JOptionPane.showMessageDialog(null, MessageString.proxyInfoInvalidPortNumber, LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
                        return;
                    }

                    // set proxy info from dialog
                    ProxyInfo.address = server;
                    // Only input that passed both checks gets here, and the dialog hides only
                    // after the values are stored, written out and applied.
                    ProxyInfo.port = Integer.valueOf(port);

                    // write the proxy info to /var/adm/ipsec/proxyinfo.txt and send it
                    IPSecFileIO.writeProxyInfo("/var/adm/ipsec/proxyinfo.txt");
                    ProxyInfo.setProxyInfo();

                    setVisible(false);
                }
            };

            // create components
            serverLabel = new JLabel(LabelString.proxyServerLabel);
            Utilities.setSize(serverLabel);

            serverText = new JTextField("", 21);
            Utilities.setSize(serverText);

            portLabel = new JLabel(LabelString.proxyServerPortLabel);
            Utilities.setSize(portLabel);

            portText = new JTextField("", 6);
            Utilities.setSize(portText);

            cancelButton = new JButton(LabelString.cancelButton);
            cancelButton.addActionListener(cancelListener);
            Utilities.setSize(cancelButton);

            okButton = new JButton(LabelString.okButton);
            okButton.addActionListener(okListener);
            Utilities.setSize(okButton);

            // arrange components
            Utilities.alignComponents(new JComponent[] {serverLabel, portLabel});

            JPanel serverPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            serverPanel.add(serverLabel);
            serverPanel.add(serverText);
            Utilities.xSetSize(serverPanel, 5, 5);

            JPanel portPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            portPanel.add(portLabel);
            portPanel.add(portText);
            Utilities.xSetSize(portPanel, 5, 5);

            Utilities.alignComponents(new JComponent[] {serverPanel, portPanel});

            JPanel contentsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            contentsPanel.add(serverPanel);
            contentsPanel.add(portPanel);
            Utilities.ySetSize(contentsPanel, 0, 0);

            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
            // The leading glue pushes both buttons to the right edge, with 5 pixels between Cancel
            // and OK and a 10-pixel gap after OK.
            buttonPanel.add(Box.createHorizontalGlue());
            buttonPanel.add(cancelButton);
            buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
            buttonPanel.add(okButton);
            buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            Utilities.buttonPanelSetSize(buttonPanel);

            // add components to dialog
            getContentPane().setLayout(new BorderLayout(10, 10));
            getContentPane().add("Center", contentsPanel);
            getContentPane().add("South", buttonPanel);

            // The empty labels in North, East and West, together with the 10-pixel BorderLayout
            // gaps, act as margins on those three sides.
            getContentPane().add("North", new JLabel());
            getContentPane().add("East", new JLabel());
            getContentPane().add("West", new JLabel());

            // do final stuff to set up dialog
            pack();
            setResizable(false);
            setLocationRelativeTo(this.frame);
        } catch (Exception e) {
            // An exception here leaves the dialog only as far as it was built, and the constructor
            // still returns normally.
            JOptionPane.showMessageDialog(null, e, LabelString.errorMsgTitle, JOptionPane.ERROR_MESSAGE);
        }
    }
}
