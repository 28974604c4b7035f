/**
 * Lets callers set a cert-ID tab's button states and get its table.
 */
public interface ICertIDTabDialog {
    public void setButtonStates(boolean newOrEditState);
    public CertIDTable getCertIdTable();
}
