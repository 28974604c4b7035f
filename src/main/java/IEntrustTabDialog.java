/*
 * Exposes an Entrust tab's file text field and its create, recover and password buttons.
 */
import javax.swing.JButton;
import javax.swing.JTextField;

public interface IEntrustTabDialog {
    public JTextField getEpfFileText();
    public JButton getCreateButton();
    public JButton getRecoverButton();
    public JButton getPasswordButton();
}
