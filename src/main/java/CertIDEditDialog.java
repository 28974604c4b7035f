import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * CertIDEditDialog modifies certificate IDs in the Certificate ID Table.
 *
 * It is a subclass of CertIDCreateDialog, but the IP Address field
 * is not modifiable. The content is set based on the ID type.
 *
 * If the user pushes the OK button and the fields are valid, the
 * information is saved in the cached certificate ID item.
 */

public class CertIDEditDialog extends CertIDCreateDialog implements ActionListener {

    // The cached item to be edited
    private CertID cachedId;

    /**
     * Modifies the certificate ID and saves it to the cache.
     *
     * @param evt ActionEvent that occurred.
     */

    public void actionPerformed(ActionEvent evt) {
        // The cached item is changed in place. No duplicate check is made, because the IP address
        // cannot be edited.
        if (validateFields(cachedId)) {
            setVisible(false);
        }
    } // actionPerformed


    /*
     * The IP address cannot be edited, so only the fields of the
     * selected ID type decide the state of the OK button.
     */

    public void setOKButtonState() {
        if (getOKButtonState())
            okButton.setEnabled(false);
        else
            okButton.setEnabled(true);
    }


    /**
     * Constructs a CertIDEditDialog.
     * @param parent Parent panel.
     * @param cachedId CertID object to be edited.
     */

    public CertIDEditDialog(CertIDTabPanel parent, CertID cachedId) {
        // The superclass constructor already fires the combo listener before cachedId is set, and
        // nothing on that path reads cachedId.
        super(parent);

        int idType;
        String mailAddr;

        this.cachedId = cachedId;

        setTitle(LabelString.editCertID);


        // The field is disabled, not just made read-only, so setEditable(true) in showDialog does
        // not reopen it.
        ipAddrText.setEnabled(false);
        ipAddrText.setBackground(parent.getBackground());
        ipAddrText.setText(this.cachedId.getIpAddr().getHostAddress());


        // Now, set the current values of the ID type list and the
        // appropriate values in the fields for that ID type.

        int selected = 0;
        // First, get the ID type

        idType = this.cachedId.getIdType().intValue();
        // An ID type not listed here leaves the IP address panel selected with an empty field.
        switch(idType) {
            case CertID.ID_IPV4_ADDR: // IP address
                selected = 0;
                ipAddrPanelText.setText(this.cachedId.getIdValue());
                break;

            case CertID.ID_FQDN: // domain name
                selected = 1;
                dnsAddrPanelText.setText(this.cachedId.getIdValue());
                break;

            case CertID.ID_USER_FQDN: // mail address
                selected = 2;

                mailAddr = this.cachedId.getIdValue();
                mailAddrPanelUserText.setText(mailAddr.substring(0,
                    mailAddr.indexOf('@')));
                mailAddrPanelDomainText.setText(mailAddr.substring(
                    mailAddr.indexOf('@')+1,
                    mailAddr.length()));
                break;

            case CertID.ID_DER_ASN1_DN: // distinguished name
                selected = 3;
                try {
                    // If the stored DN cannot be parsed, the DN fields stay empty but the type is
                    // still shown.
                    CertID.DNValue dnValue = (new CertID()).newDN(this.cachedId.getIdValue());
                    cnText.setText(dnValue.getCn());
                    oText.setText(dnValue.getO());
                    cText.setText(dnValue.getC());
                    ouText.setText(dnValue.getOu());
                } catch (Exception e) {}
             break;
        }
        // The index is set after the fields are filled, so the combo listener computes the OK
        // state from the loaded values.
        idTypeList.setSelectedIndex(selected);

    } // CertIDEditDialog

}
