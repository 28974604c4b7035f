/**
 * Lets callers reach a cert tab's table and set its button name, pending status, CRL button and
 * button states.
 */
public interface ICertTabDialog {
    public CertTable getCertTable();
    public void setButtonName(boolean isMap);
    public void setPendingStatus(String fileName);
    public void setCrlButtonState();
    void setButtonStates(boolean ok);
}
