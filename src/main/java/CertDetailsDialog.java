/*
 * Shows a modal, read-only view of the certificate selected in the parent panel's table. The
 * constructor creates every label, field, scrollable text area and button, and attaches the help,
 * close and help-timer listeners. showDialog then looks up the Cert for the selected row in
 * CertCache, fills the fields, builds the panel layout and shows the dialog. The help dialog
 * shared through IPSecManager is hidden when this dialog opens. A timer shows it again once this
 * dialog is on screen, if IPSecManager.helpVisible is set. showDialog relies on components made by
 * the constructor, so it must be called on a constructed instance.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

public class CertDetailsDialog extends JDialog
{
    /**
     * Started by showDialog; its listener stops it once this dialog is visible, so until then it
     * fires about every millisecond.
     */
    private Timer           helpTimer;
    /**
     * Owning tab panel: supplies the certificate table whose selected row picks the cert, and is
     * the component the dialog is centered on.
     */
    private CertTabPanel    parent;
    private IPSecManager    frame;
    /**
     * Certificate being shown, replaced on every showDialog call.
     */
    private Cert            cert;
    private JLabel          nameLabel;
    private JTextField      nameText;
    private JLabel          expirationLabel;
    private JTextField      expirationText;
    private JLabel          subjectLabel;
    private JTextField      subjectText;
    private JLabel          issuerLabel;
    private JTextField      issuerText;
    private JLabel          serialNoLabel;
    private JTextArea       serialNoArea;
    private JScrollPane     serialNoScrollPane;
    private JLabel          dataLabel;
    private JTextArea       dataArea;
    private JScrollPane     dataScrollPane;
    private JLabel          publicLabel;
    private JTextArea       publicArea;
    private JScrollPane     publicScrollPane;
    private JButton         helpButton;
    private JButton         okButton;

    /**
     * Fills the fields from the selected certificate, lays out the rows, then blocks in the modal
     * setVisible call until OK hides the dialog.
     */
    public void showDialog()
    {
        // Hidden before the modal dialog appears so it is not left behind it; helpTimer decides
        // whether to show it again.
        IPSecManager.helpDialog.setVisible(false);
        helpTimer.start();

        String	subject	                    = "";
        String	issuer	                    = "";

        // The table's selected row index is used directly as the CertCache lookup key, so table
        // order must match cache order.
        cert = CertCache.get(parent.getCertTable().getSelectedRow());

        // Each value is cut at double quotes and only the first run of non-quote characters is
        // kept, so "\"host1\"" becomes host1. A value made only of quotes makes nextToken throw,
        // and this code is outside the try below.
        if (!cert.subjectCommon.equals(""))
        {
            subject 	= (new StringTokenizer(cert.subjectCommon,"\"")).nextToken();
            if (!cert.subjectXname.equals(""))
            {
                StringTokenizer st = (new StringTokenizer(cert.subjectXname,"\""));
                subject = subject + " - " + st.nextToken();
            }
        }
        // A non-empty organization replaces the common-name text entirely, so organization plus
        // unit wins over common name. For example, "\"Eng\"" and "\"QA\"" give "Eng - QA".
        if (!cert.subjectOrg.equals(""))
        {
            subject = (new StringTokenizer(cert.subjectOrg,"\"")).nextToken();
            if (!cert.subjectOrgUnit.equals(""))
            {
                StringTokenizer st = (new StringTokenizer(cert.subjectOrgUnit,"\""));
                subject = subject + " - " + st.nextToken();
            }
        }

        // Issuer is built the same way, as issuer name plus optional " - unit".
        if (!cert.issuer.equals(""))
        {
            issuer = (new StringTokenizer(cert.issuer,"\"")).nextToken();
            if (!cert.issuerUnit.equals(""))
            {
                StringTokenizer st = (new StringTokenizer(cert.issuerUnit,"\""));
                issuer = issuer + " - " + st.nextToken();
            }
        }

        nameText.setEditable(false);
        nameText.setText(cert.name);

        expirationText.setEditable(false);
        // The expiration is held as a hex string and turned into display text by
        // Utilities.hexStringToDate.
        expirationText.setText(Utilities.hexStringToDate(cert.expiration));

        subjectText.setEditable(false);
        subjectText.setText(subject);

        issuerText.setEditable(false);
        issuerText.setText(issuer);

        serialNoArea.setEditable(false);
        // Binary fields (serial number, certificate data, public key) are shown as hex dumps in
        // scrollable areas.
        serialNoArea.setText(HexDump.stringToHexDump(cert.serialNo,true));

        dataArea.setEditable(false);
        dataArea.setText(HexDump.stringToHexDump(cert.certData,true));

        publicArea.setEditable(false);
        publicArea.setText(HexDump.stringToHexDump(cert.publicKey,true));

        // Layout failures are reported in an error box, but the dialog is still made visible after
        // the catch.
        try
        {
            Utilities.alignComponents(new JComponent[] { nameLabel,
                                                         expirationLabel,
                                                         subjectLabel,
                                                         issuerLabel
                                                       });

            JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            namePanel.add(nameLabel);
            namePanel.add(nameText);
            Utilities.xSetSize(namePanel,5,5);

            JPanel expirationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            expirationPanel.add(expirationLabel);
            expirationPanel.add(expirationText);
            Utilities.xSetSize(expirationPanel,5,5);

            JPanel subjectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            subjectPanel.add(subjectLabel);
            subjectPanel.add(subjectText);
            Utilities.xSetSize(subjectPanel,5,5);

            JPanel issuerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            issuerPanel.add(issuerLabel);
            issuerPanel.add(issuerText);
            Utilities.xSetSize(issuerPanel,7,5);

            Utilities.alignComponents(new JComponent[] { serialNoLabel,
                                                         serialNoScrollPane,
                                                         dataLabel,
                                                         dataScrollPane,
                                                         publicLabel,
                                                         publicScrollPane
                                                       });

            // The hex-dump rows use zero vertical gap inside their FlowLayout, unlike the 5-pixel
            // gap of the single-line rows above.
            JPanel serialNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
            serialNoPanel.add(serialNoLabel);
            serialNoPanel.add(serialNoScrollPane);
            Utilities.ySetSize(serialNoPanel,5,5);

            JPanel dataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
            dataPanel.add(dataLabel);
            dataPanel.add(dataScrollPane);
            Utilities.ySetSize(dataPanel,5,5);

            JPanel publicPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
            publicPanel.add(publicLabel);
            publicPanel.add(publicScrollPane);
            Utilities.ySetSize(publicPanel,5,0);

            Utilities.alignComponents(new JComponent[] { namePanel,
                                                         expirationPanel,
                                                         subjectPanel,
                                                         issuerPanel,
                                                         serialNoPanel,
                                                         dataPanel,
                                                         publicPanel
                                                       });

            JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
            northPanel.add(namePanel);
            // Only when at least one of these fields is non-empty are the expiration, subject,
            // issuer, serial and data rows added. Otherwise just the name and public-key rows
            // show. subjectCommon is not part of this test.
            if (!cert.subjectOrg.equals("") || !cert.issuer.equals("") || !cert.expiration.equals("") || !cert.serialNo.equals("") || !cert.certData.equals(""))
            {
                northPanel.add(expirationPanel);
                northPanel.add(subjectPanel);
                northPanel.add(issuerPanel);
                northPanel.add(serialNoPanel);
                northPanel.add(dataPanel);
            }
            northPanel.add(publicPanel);
            Utilities.ySetSize(northPanel,0,0);

            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
            buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
            buttonPanel.add(helpButton);
            buttonPanel.add(Box.createHorizontalGlue());
            buttonPanel.add(okButton);
            buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
            Utilities.buttonPanelSetSize(buttonPanel);

            // The empty labels in North, East and West take no space, so the 10-pixel BorderLayout
            // gaps act as a margin around the content.
            getContentPane().setLayout(new BorderLayout(10,10));
            getContentPane().add("Center", northPanel);
            getContentPane().add("South", buttonPanel);
            getContentPane().add("North", new JLabel());
            getContentPane().add("East", new JLabel());
            getContentPane().add("West", new JLabel());

            // pack sizes the dialog to its preferred layout before it is fixed in size and
            // centered over the parent panel.
            pack();
            setResizable(false);
            setLocationRelativeTo(parent);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
        }

        // Modal: this call returns only after the OK button hides the dialog.
        setVisible(true);
    }

    /**
     * Creates a modal dialog owned by the parent panel's frame and builds the components that
     * showDialog fills and arranges.
     */
    public CertDetailsDialog(CertTabPanel parent)
    {
        super(parent.getFrame(),true);

        try
        {
            this.parent = parent;
            frame = this.parent.getFrame();
            setTitle(LabelString.certDetailsDialogTitle);

            ActionListener helpListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Shows a wait cursor while the help page loads, then restores the default
                    // cursor.
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    IPSecManager.helpDialog.showDialog("cert_db_details.html");
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            };

            ActionListener closeListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Only hides the dialog, which ends the modal setVisible call in showDialog.
                    setVisible(false);
                }
            };

            // Runs on the Swing timer thread after showDialog starts the timer. It waits until
            // this dialog is showing. If help was flagged visible, it brings the help dialog back
            // over this one. If help is not flagged, it just stops the timer.
            ActionListener helpTimerListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The modal dialog may not be on screen yet on the first ticks, so the timer
                    // keeps running until it is.
                    if (!CertDetailsDialog.this.isVisible())
                    {
                        return;
                    }
                    if (IPSecManager.helpVisible)
                    {
                        if (IPSecManager.helpDialog.isVisible())
                        {
                            return;
                        }

                        IPSecManager.helpDialog.setVisible(true);
                    }
                    helpTimer.stop();
                }
            };

            // Delay of 1 millisecond; a Swing Timer repeats by default, so it keeps firing until
            // the listener calls stop.
            helpTimer = new Timer(1,helpTimerListener);

            //
            // Name field
            //
            nameLabel 	  	= new JLabel(LabelString.certDetailsName);
            Utilities.setSize(nameLabel);

            // Each single-line field is 25 columns wide.
            nameText   	 	= new JTextField("",25);
            Utilities.setSize(nameText);

            //
            // Expiration date
            //
            expirationLabel 	= new JLabel(LabelString.certDetailsExpiration);
            Utilities.setSize(expirationLabel);

            expirationText      = new JTextField("",25);
            Utilities.setSize(expirationText);

            //
            // Subject field
            //
            subjectLabel 	  	= new JLabel(LabelString.certDetailsSubject);
            Utilities.setSize(subjectLabel);

            subjectText      	= new JTextField("",25);
            Utilities.setSize(subjectText);

            //
            // Issuer field
            //
            issuerLabel 	  	= new JLabel(LabelString.certDetailsIssuer);
            Utilities.setSize(issuerLabel);

            issuerText      	= new JTextField("",25);
            Utilities.setSize(issuerText);

            //
            // Serial number text area
            //
            serialNoLabel         = new JLabel(LabelString.certDetailsSerialNo);
            Utilities.setSize(serialNoLabel);

            // Each hex area is 4 rows by 37 columns, with a scroll pane for longer dumps.
            serialNoArea          = new JTextArea(4,37);
            Utilities.setSize(serialNoArea);

            serialNoScrollPane    = new JScrollPane(serialNoArea);
            Utilities.setSize(serialNoScrollPane);

            //
            // Data text area
            //
            dataLabel         = new JLabel(LabelString.certDetailsData);
            Utilities.setSize(dataLabel);

            dataArea          = new JTextArea(4,37);
            Utilities.setSize(dataArea);

            dataScrollPane    = new JScrollPane(dataArea);
            Utilities.setSize(dataScrollPane);

            //
            // Public key text area
            //
            publicLabel         = new JLabel(LabelString.certDetailsPublic);
            Utilities.setSize(publicLabel);

            publicArea          = new JTextArea(4,37);
            publicScrollPane    = new JScrollPane(publicArea);
            Utilities.setSize(publicScrollPane);
            Utilities.setSize(publicArea);

            //
            // Help button
            //
            helpButton = new JButton(LabelString.helpButton);
            helpButton.addActionListener(helpListener);
            Utilities.setSize(helpButton);

            //
            // OK button
            //
            okButton = new JButton(LabelString.okButton);
            okButton.addActionListener(closeListener);
            Utilities.setSize(okButton);
        }
        catch (Exception e)
        {
            // A failure while building components is reported here, and the constructor still
            // returns. Fields created after the failure stay null.
            JOptionPane.showMessageDialog(null,e,LabelString.errorMsgTitle,JOptionPane.ERROR_MESSAGE);
        }
    }
}
