import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.UnknownHostException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * CertIDCreateDialog lets the user create a new certificate ID item and adds
 * it to the CertIDCache.
 *
 * CertIDCreateDialog provides fields to specify an IP address.
 * The CertID item must always have an IP address, so validation of the IP
 * address is done for all IDTypes.
 *
 * The certificate ID type can be specified in a combo box.
 * Depending on the ID type, there are different additional panels
 * that let the user enter more information.
 */

public class CertIDCreateDialog extends JDialog implements ActionListener {

    /** Stores the parent panel. */
    protected CertIDTabPanel parent;

    /** Stores the top-level frame. */
    protected IPSecManager frame;

    /** Certificate ID item. */
    protected CertID certId;

    /** Message text. */
    protected String msg;

    /** Timer used to control when help window is displayed. */
    protected Timer helpTimer;

    /** Holds label for TextField. */
    protected JLabel ipAddrLabel;

    /** Holds label for Combobox. */
    protected JLabel idTypeLabel;

    /** Holds IP address. */
    protected JTextField ipAddrText;

    /** Lets user select a certificate ID type for the object. */
    protected JComboBox  idTypeList;

    /** Button that shows help. */
    protected JButton    helpButton;

    /** Button that exits dialog without creating certificate Id object. */
    protected JButton    cancelButton;

    /** Button that creates certificate ID object. */
    protected JButton    okButton;

    /** Listener that handles combobox action commands. */
    protected ActionListener idTypeComboListener;
    /** Stores the JPanel that is visible (based on the ID type). */
    protected JPanel visiblePanel = null;

    /** JPanel that has the "card panel". */
    protected JPanel cardPanel;
    /** JPanel that has the IP address text field. */
    protected JPanel ipAddrPanel;
    /** JPanel that has the DNS text field. */
    protected JPanel dnsPanel;
    /** JPanel that has the mail address subpanels and text fields. */
    protected JPanel mailAddrPanel;
    /** JPanel that has the distinguished name subpanels and text fields. */
    protected JPanel dnPanel;

    /** Holds JTextField for ID type IP address. */
    protected JTextField ipAddrPanelText;
    /** Holds JTextField for ID type DNS address. */
    protected JTextField dnsAddrPanelText;
    /** Holds JTextField for username of ID type mail address. */
    protected JTextField mailAddrPanelUserText;
    /** Holds JTextField for domain name of ID type mail address. */
    protected JTextField mailAddrPanelDomainText;
    /** Holds JTextField for CN of ID type distinguished name. */
    protected JTextField cnText;
    /** Holds JTextField for O of ID type distinguished name. */
    protected JTextField oText;
    /** Holds JTextField for C of ID type distinguished name. */
    protected JTextField cText;
    /** Holds JTextField for OU of ID type distinguished name. */
    protected JTextField ouText;


    /**
     * Validates the fields of the selected ID type and sets
     * the ID type and value of the certificate ID item.
     *
     * @param id Object to hold new certificate ID item.
     *
     *
     * @return true if certificate ID item was set,
     *         false if it was not.
     */

    protected boolean validateFields(CertID id) {
        String mailAddr;
        String dn = "";
        String[] dnSubstrs;
        String cn, o, c, ou;
        int sub, i;

        // The index follows the order of CertIDTableTab.idTypeNames in the combo box: 0 IP
        // address, 1 domain name, 2 mail address, 3 distinguished name. Any other index leaves the
        // item unchanged and the method still returns true.
        int selected = idTypeList.getSelectedIndex();
        switch(selected) {

            // ID type 1: IP address
            case 0: try {
                        // The text is trimmed so surrounding spaces never reach the address check.
                        id.setIdTypeAndVal(CertID.ID_IPV4_ADDR,
                                           ipAddrPanelText.getText().trim());
                    } catch (UnknownHostException u) {
                        JOptionPane.showMessageDialog(
                                   null,
                                   MessageString.certIDInvalidIPAddress,
                                   LabelString.errorMsgTitle,
                                   JOptionPane.ERROR_MESSAGE);
                        return false;
                    } catch (IllegalArgumentException ile) {}
                        break;

            // ID type 2: domain name
            case 1: try {
                        id.setIdTypeAndVal(CertID.ID_FQDN,
                                                dnsAddrPanelText.getText().trim());
                    } catch(IllegalArgumentException ile) {
                        JOptionPane.showMessageDialog(
                                   null,
                                   MessageString.certIDInvalidDomainName,
                                   LabelString.errorMsgTitle,
                                   JOptionPane.ERROR_MESSAGE);
                        return false;
                    } catch(UnknownHostException uhe) {}
                    break;

            // ID type 3: mail address
            case 2: mailAddr = new StringBuffer()
                       .append(mailAddrPanelUserText.getText().trim())
                       .append("@")
                       .append(mailAddrPanelDomainText
                               .getText().trim())
                               .toString();
                    try {
                       id.setIdTypeAndVal(CertID.ID_USER_FQDN, mailAddr);
                    } catch(IllegalArgumentException e1) {
                        JOptionPane.showMessageDialog(
                                   null,
                                   MessageString.certIDInvalidUserFQDN,
                                   LabelString.errorMsgTitle,
                                   JOptionPane.ERROR_MESSAGE);
                        return false;
                    } catch(UnknownHostException uhe) {}
                    break;

            // ID type 9: distinguished name
            case 3: dn = "";
                    cn = cnText.getText().trim();
                    o = oText.getText().trim();
                    ou = ouText.getText().trim();
                    c = cText.getText().trim();

                    // sub counts the non-empty attributes. It sizes dnSubstrs and decides which
                    // part gets no trailing comma.
                    sub = 0;
                    if (cn.length() > 0) {
                        // The prefix is added only to non-empty parts, so the length checks below
                        // still treat a part as non-empty exactly when the user typed it.
                        cn = new StringBuffer().append("cn=").append(cn).toString();
                        sub = sub + 1;
                    }
                    if (o.length() > 0) {
                        o = new StringBuffer().append("o=").append(o).toString();
                        sub = sub + 1;
                    }
                    if (ou.length() > 0) {
                        ou=new StringBuffer().append("ou=").append(ou).toString();
                        sub = sub + 1;
                    }
                    if (c.length() > 0) {
                        c = new StringBuffer().append("c=").append(c).toString();
                        sub = sub + 1;
                    }
                    // With all four fields empty no DN can be built, so nothing is set on the
                    // item.
                    if (sub == 0) {
                        JOptionPane.showMessageDialog(
                           null,
                           MessageString.certIDInvalidDistinguishedName,
                           LabelString.errorMsgTitle,
                           JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                    // Parts are stored in the fixed order cn, o, ou, c, skipping empty ones, so i
                    // ends equal to sub.
                    dnSubstrs = new String[sub];
                    i = 0;
                    if (cn.length() > 0) {
                        dnSubstrs[i++] = cn;
                    }
                    if (o.length() > 0) {
                        dnSubstrs[i++] = o;
                    }
                    if (ou.length() > 0) {
                        dnSubstrs[i++] = ou;
                    }
                    if (c.length() > 0) {
                        dnSubstrs[i++] = c;
                    }

                    // Joins with commas, but none after the last part, e.g. cn=a, o=b and c=d give
                    // "cn=a,o=b,c=d".
                    for (i = 0; i < sub; i++) {
                        if (i == sub - 1) {
                            dn = new StringBuffer().append(dn)
                                                   .append(dnSubstrs[i])
                                             .toString();
                        } else {
                            dn = new StringBuffer().append(dn)
                                                   .append(dnSubstrs[i])
                                                   .append(",")
                                                   .toString();
                        }
                    }
                    try {
                        id.setIdTypeAndVal(CertID.ID_DER_ASN1_DN, dn);
                    } catch(IllegalArgumentException e1) {
                        JOptionPane.showMessageDialog(
                                   null,
                                   MessageString.certIDInvalidDistinguishedName,
                                   LabelString.errorMsgTitle,
                                   JOptionPane.ERROR_MESSAGE);
                        return false;
                    } catch (UnknownHostException uhe) {}
                    break;


        } // switch
        // This is also reached when no case matched the selected index.
        return true;
    } // validateFields


    /**
     * Add the certificate ID item to the cache.
     * @param evt ActionEvent that occurred.
     */

    public void actionPerformed(ActionEvent evt) {

        // The size is read before the add, so the table events below can cover the existing rows
        // and the new rows separately.
        int old_size = CertIDCache.size();
        CertID id = new CertID();

        try {
            // The IP address is checked first and for every ID type. If it fails, the type fields
            // are not looked at.
            id.setIpAddr(ipAddrText.getText().trim());
        } catch (UnknownHostException e) {
            JOptionPane.showMessageDialog(null,
                                          MessageString.certIDInvalidIPAddress,
                                          LabelString.errorMsgTitle,
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }


        // If there is already a cert ID entry with this IP address,
        // we do not allow a duplicate

        if (CertIDCache.find(id.getIpAddr()) >= 0) {
            JOptionPane.showMessageDialog(
                 null,
                 MessageString.certIDDupEntriesNotAllowed,
                 LabelString.errorMsgTitle,
                 JOptionPane.ERROR_MESSAGE);
            return;
        }

        // validateFields shows its own error. On failure the dialog stays open with the input
        // kept.
        if (validateFields(id)) {
            CertIDCache.add(id);
        } else {
            return;
        }

        // Update the cert ID table

        int new_size = CertIDCache.size();

        ((CertIDModel)parent.getCertIdTable().getModel())
            .fireTableRowsUpdated(0, old_size - 1);
        ((CertIDModel)parent.getCertIdTable().getModel())
            .fireTableRowsInserted(old_size, new_size - 1);

        // This is reached only after the item was cached. Every error path above returns with the
        // dialog still shown.
        setVisible(false);

    } // actionPerformed

    /**
     * Displays the dialog box.
     * @param enableOK Specifies whether the OK button
     * should be enabled.
     */
    public void showDialog(boolean enableOK) {
        // Any earlier help window is hidden here. helpTimer reopens it once this dialog is
        // visible, if IPSecManager.helpVisible is set.
        IPSecManager.helpDialog.setVisible(false);
        // The timer is started before setVisible because this dialog is modal, and
        // setVisible(true) blocks until the dialog is hidden.
        helpTimer.start();
        ipAddrText.setEditable(true);
        helpButton.setEnabled(true);
        cancelButton.setEnabled(true);
        // The caller decides the first OK state. Key releases and type changes then recompute it
        // through setOKButtonState.
        okButton.setEnabled(enableOK);
        setVisible(true);
    }


    /**
     * Checks the fields of the selected ID type.
     * @return true if a required field is empty.
     */
    protected boolean getOKButtonState() {
        // A true result means a required field is missing and OK must be disabled.
        boolean state = false;

        int selected = idTypeList.getSelectedIndex();
        switch(selected) {
            case 0: // IPADDR
                if (ipAddrPanelText.getText().trim().equals("")) {
                    state = true;
                } break;

            case 1: // DNS
                if (dnsAddrPanelText.getText().trim().equals("")) {
                    state = true;
                }
                break;

            case 2: // MAIL ADDR
                if (mailAddrPanelUserText.getText().trim().equals("")
                    ||
                    mailAddrPanelDomainText.getText().trim().equals("")) {
                    state = true;
                }
                break;

            // Here cn, c and o are required and ou is optional, although validateFields accepts
            // any single non-empty part.
            case 3: // DN
                if (cnText.getText().trim().equals("")
                    || cText.getText().trim().equals("")
                    || oText.getText().trim().equals("")) {
                    state = true;
                }
                break;

            // An unknown index counts as complete.
            default:
                break;
        }
        return state;
    }



    /**
     * Set the new state of the OK button depending on
     * whether other fields contain enough valid information.
     */

    public void setOKButtonState() {
        // OK needs both the selected type's fields and the IP address field to be filled.
        // CertIDEditDialog overrides this and drops the IP check.
        if (getOKButtonState() || (ipAddrText.getText().trim().equals("")))
            okButton.setEnabled(false);
        else
            okButton.setEnabled(true);
    } // setOKButtonState



    /**
     * Constructs a CertIDCreateDialog.
     * @param parent The parent panel.
     */
    public CertIDCreateDialog(CertIDTabPanel parent) {
        // The dialog is modal and owned by the frame, so showing it blocks the caller until it is
        // hidden.
        super(parent.getFrame(), true);
        // Any exception while building is shown in a message box instead of being thrown, so
        // construction still returns.
        try {
            this.parent = parent;
            this.frame = this.parent.getFrame();

            // helpTimer monitors if the help dialog window was closed
            // but should be reopened. If so, it is reopened.
            ActionListener helpTimerListener = new ActionListener() {
                // The listener does nothing while this dialog is hidden. Once the dialog is shown,
                // it reopens help if help is flagged visible but closed, then stops. While the
                // help window is still open, the timer keeps firing.
                public void actionPerformed(ActionEvent evt) {
                    if (!isVisible()) {
                        return;
                    }
                    if (IPSecManager.helpVisible) {
                        if (IPSecManager.helpDialog.isVisible()) {
                            return;
                        }
                        IPSecManager.helpDialog.setVisible(true);
                    }
                    helpTimer.stop();
                }
            };


            // Exactly one type panel inside centerPanel is shown at a time, and visiblePanel
            // tracks which one.
            idTypeComboListener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    int selected = idTypeList.getSelectedIndex();
                    // Hide the existing panel

                    if (visiblePanel != null)
                        visiblePanel.setVisible(false);


                    switch(selected) {
                        case 0:  visiblePanel = ipAddrPanel; break;
                        case 1:  visiblePanel = dnsPanel; break;
                        case 2:  visiblePanel = mailAddrPanel; break;
                        case 3:  visiblePanel = dnPanel; break;
                        default: break;
                    }

                    if (visiblePanel != null) {
                        visiblePanel.setVisible(true);
                        // The OK state is recomputed because each ID type has different required
                        // fields.
                        setOKButtonState();
                    }
                }
            };

            // keyReleased is used so the field text already includes the typed key when it is
            // read.
            KeyAdapter keyListener = new KeyAdapter() {
                public void keyReleased(KeyEvent evt) {
                    setOKButtonState();
                }
            };

            // If the user pushes the "Help" button, show the help page.

            ActionListener helpButtonListener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    CertIDCreateDialog. this.setCursor(
                       new Cursor(Cursor.WAIT_CURSOR));
                    // The wait cursor covers loading the help page.
                    IPSecManager.helpDialog.showDialog("certid_create.html");
                    CertIDCreateDialog. this.setCursor(
                     new Cursor(Cursor.DEFAULT_CURSOR));
                } // actionPerformed
            }; // helpButtonListener


            ActionListener cancelListener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    setVisible(false);
                }
            }; // cancelListener


            // Now define the actual contents of the dialog.

            helpTimer = new Timer(1, helpTimerListener);
            this.setTitle(LabelString.createNewCertId);

            ipAddrLabel = new JLabel(LabelString.certCreateIPAddr);
            ipAddrText=new JTextField("",15);
            ipAddrText.addKeyListener(keyListener);
            idTypeLabel = new JLabel(LabelString.certIDType);
            // The order of idTypeNames must match the switch indexes here, in validateFields, in
            // getOKButtonState and in CertIDEditDialog.
            idTypeList = new JComboBox(CertIDTableTab.idTypeNames);
            idTypeList.addActionListener(idTypeComboListener);
            ipAddrText.setText("");

            // We lay out the IP address panel, character string panel, etc.

            JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));

            ipAddrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,5));

            // The type labels reuse the combo item texts, so labels and choices stay in step.
            JLabel ipAddrTypeLabel = new JLabel((String)idTypeList.getItemAt(0)+":");
            ipAddrPanelText = new JTextField("", 15);
            ipAddrPanelText.addKeyListener(keyListener);

            ipAddrPanel.add(ipAddrTypeLabel);
            ipAddrPanel.add(ipAddrPanelText);
            // Every type panel starts hidden. The combo listener shows one of them.
            ipAddrPanel.setVisible(false);

            dnsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            JLabel dnsLabel = new JLabel((String) idTypeList.getItemAt(1)+":");
            dnsAddrPanelText = new JTextField("", 15);
            dnsAddrPanelText.addKeyListener(keyListener);
            dnsPanel.add(dnsLabel);
            dnsPanel.add(dnsAddrPanelText);
            dnsPanel.setVisible(false);


            mailAddrPanel = new JPanel();
            mailAddrPanel.setLayout(new BoxLayout(mailAddrPanel,BoxLayout.Y_AXIS));
            JPanel mailAddrLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            mailAddrLabelPanel.add(new JLabel((String) idTypeList.getItemAt(2) + ":"));
            mailAddrPanelUserText = new JTextField("" , 15);
            mailAddrPanelUserText.addKeyListener(keyListener);
            mailAddrPanelDomainText = new JTextField("", 15);
            mailAddrPanelDomainText.addKeyListener(keyListener);

            JPanel mailAddrPanelText = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            mailAddrPanelText.add(mailAddrPanelUserText);
            mailAddrPanelText.add(new JLabel(LabelString.atSign));
            mailAddrPanelText.add(mailAddrPanelDomainText);

            mailAddrPanel.add(mailAddrLabelPanel);
            mailAddrPanel.add(mailAddrPanelText);
            mailAddrPanel.setVisible(false);

            dnPanel = new JPanel();
            dnPanel.setLayout(new BoxLayout(dnPanel,BoxLayout.Y_AXIS));
            JPanel dnPanelLabel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
            dnPanelLabel.add(new JLabel((String)idTypeList.getItemAt(3) + ":"));
            dnPanel.add(dnPanelLabel);

            // The grid has 4 rows of label and field pairs, in the order cn, o, c, ou.
            JPanel dnLayout = new JPanel(new GridLayout(4,2,5,5));
            JLabel cnLabel = new JLabel(LabelString.cnLabelString);
            JLabel oLabel  = new JLabel(LabelString.oLabelString);
            JLabel cLabel  = new JLabel(LabelString.cLabelString);
            JLabel ouLabel = new JLabel(LabelString.ouLabelString);

            cnText = new JTextField("", 15);
            cnText.addKeyListener(keyListener);
            oText  = new JTextField("", 15);
            oText.addKeyListener(keyListener);
            cText  = new JTextField("", 15);
            cText.addKeyListener(keyListener);
            ouText = new JTextField("", 15);
            ouText.addKeyListener(keyListener);

            Utilities.setSize(cnLabel);
            Utilities.setSize(oLabel);
            Utilities.setSize(cLabel);
            Utilities.setSize(ouLabel);
            Utilities.setSize(cnText);
            Utilities.setSize(oText);
            Utilities.setSize(cText);
            Utilities.setSize(ouText);

            dnLayout.add(cnLabel);
            dnLayout.add(cnText);
            dnLayout.add(oLabel);
            dnLayout.add(oText);
            dnLayout.add(cLabel);
            dnLayout.add(cText);
            dnLayout.add(ouLabel);
            dnLayout.add(ouText);

            dnPanel.add(dnLayout);
            dnPanel.setVisible(false);
            centerPanel.add(ipAddrPanel);

            centerPanel.add(dnsPanel);
            centerPanel.add(mailAddrPanel);
            centerPanel.add(dnPanel);
            // Set all the panels to be the size of the DN panel.
            Dimension newDimension = dnPanel.getPreferredSize();
            // centerPanel takes the DN panel size plus 5 pixels each way, so switching type never
            // resizes the dialog. For example, 200x120 becomes 205x125.
            newDimension.setSize(newDimension.width + 5, newDimension.height + 5);
            centerPanel.setPreferredSize(newDimension);

            helpButton = new JButton(LabelString.helpButton);
            helpButton.addActionListener(helpButtonListener);
            cancelButton = new JButton(LabelString.cancelButton);
            cancelButton.addActionListener(cancelListener);
            okButton = new JButton(LabelString.okButton);
            // The listener is this, so an override of actionPerformed in a subclass handles OK.
            okButton.addActionListener(this);

            JPanel topPanel;

            topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,5));
            topPanel.add(ipAddrLabel);
            topPanel.add(ipAddrText);
            JPanel topPanel2=new JPanel(new FlowLayout(FlowLayout.LEFT, 5,5));
            topPanel2.add(idTypeLabel);
            topPanel2.add(idTypeList);

            JPanel northPanel=new JPanel(new FlowLayout(FlowLayout.LEFT, 5,5));
            northPanel.add(topPanel);
            northPanel.add(topPanel2);
            northPanel.add(centerPanel);

            Utilities.ySetSize(northPanel, 5, 5);

            JPanel southPanel = new JPanel();
            southPanel.setLayout(new BoxLayout(southPanel,BoxLayout.X_AXIS));
            southPanel.add(Box.createRigidArea(new Dimension(10,0)));
            southPanel.add(helpButton);
            southPanel.add(Box.createHorizontalGlue());
            southPanel.add(cancelButton);
            southPanel.add(Box.createRigidArea(new Dimension(5,0)));
            southPanel.add(okButton);
            southPanel.add(Box.createRigidArea(new Dimension(10,0)));

            // Now set the sizes for all the buttons.
            Utilities.buttonPanelSetSize(southPanel);

            getContentPane().setLayout(new BorderLayout(10, 10));
            getContentPane().add("Center", northPanel);
            // The empty labels in the border positions, together with the 10-pixel gaps, act as
            // margins.
            getContentPane().add("North",  new JLabel());
            getContentPane().add("South",  southPanel);
            getContentPane().add("East",   new JLabel());
            getContentPane().add("West",   new JLabel());

            // pack runs after all panels are added. Turning resizing off keeps the fixed
            // centerPanel size.
            pack();
            setResizable(false);
            setLocationRelativeTo(this.parent);

            // Selecting an index fires idTypeComboListener even when the index is unchanged. That
            // shows the IP panel and sets the OK state, which is why it comes last, after okButton
            // and the panels exist.
            idTypeList.setSelectedIndex(0);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(
                     null,
                     e,
                     LabelString.errorMsgTitle,
                     JOptionPane.ERROR_MESSAGE);
        }

    } // CertIDCreateDialog
}
