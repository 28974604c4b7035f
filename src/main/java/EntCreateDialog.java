/*
 * Collects a password typed twice plus an administrator reference number and authorization code,
 * then asks Entrust.createEPF to create or recover a profile file. The mode chooses both the title
 * and the create flag, with 1 meaning create and any other value meaning recover. On success, ok()
 * puts CAInfo.epfFile into the parent tab's field, enables its recover and password buttons and
 * hides; on failure the dialog stays open for another try. showResult is static and turns each
 * Entrust result code into a message box.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Creates (mode 1) or recovers (mode 0) the Entrust profile of the EntrustTab
 */
public class EntCreateDialog extends JDialog {

    /**
     * Kept so a successful ok() can update the tab's file field and buttons.
     */
    private EntrustTab parent;
    private int mode;

    private JPasswordField passwordText;
    private JPasswordField verifyPasswordText;
    private JTextField refNumText;
    private JTextField authCodeText;

    /**
     * The dialog is modal, so this call blocks until OK succeeds or Cancel hides it.
     */
    public void showDialog() {
        setVisible(true);
    }

    /**
     * Shows the message that goes with a result of the Entrust proxy requests
     */
    public static void showResult(int result) {
        String message;

        // Codes not listed fall to the generic entError text; only SUCCESS gets the information
        // title and icon.
        switch (result) {
            case Entrust.SUCCESS:        message = MessageString.entSuccess; break;
            case Entrust.BAD_PASSWORD:   message = MessageString.entBadPassword; break;
            case Entrust.WRONG_PASSWORD: message = MessageString.entWrongPassword; break;
            case Entrust.BAD_REF_NUM:    message = MessageString.entBadRefNum; break;
            case Entrust.BAD_AUTH_CODE:  message = MessageString.entBadAuthCode; break;
            case Entrust.INI_NOT_FOUND:  message = MessageString.entIniNotFound; break;
            default:                     message = MessageString.entError; break;
        }
        JOptionPane.showMessageDialog(null, message,
            result == Entrust.SUCCESS ? LabelString.infoMsgTitle : LabelString.errorMsgTitle,
            result == Entrust.SUCCESS ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
    }

    public EntCreateDialog(EntrustTab parent, int mode) {
        // The true flag makes the dialog modal over the tab's frame.
        super(parent.getFrame(), true);
        this.parent = parent;
        this.mode = mode;

        setTitle(mode == 1 ? LabelString.entCreateDialogTitle : LabelString.entRecoverDialogTitle);

        // Every field starts empty and is 20 columns wide.
        passwordText = new JPasswordField("", 20);
        verifyPasswordText = new JPasswordField("", 20);
        refNumText = new JTextField("", 20);
        authCodeText = new JTextField("", 20);

        // The 2 by 2 grid puts each label beside its field.
        JPanel userPanel = new JPanel(new GridLayout(2, 2, 5, 5));
        userPanel.setBorder(new TitledBorder(LabelString.entCreateUserInfoTitle));
        userPanel.add(new JLabel(LabelString.entCreatePassword));
        userPanel.add(passwordText);
        userPanel.add(new JLabel(LabelString.entCreateVerifyPassword));
        userPanel.add(verifyPasswordText);

        JPanel adminPanel = new JPanel(new GridLayout(2, 2, 5, 5));
        adminPanel.setBorder(new TitledBorder(LabelString.entCreateAdminInfoTitle));
        adminPanel.add(new JLabel(LabelString.entCreateRefNum));
        adminPanel.add(refNumText);
        adminPanel.add(new JLabel(LabelString.entCreateAuthCode));
        adminPanel.add(authCodeText);

        JButton cancelButton = new JButton(LabelString.cancelButton);
        // Cancel only hides the dialog, so the typed values stay in the fields if this same dialog
        // is shown again.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        JButton okButton = new JButton(LabelString.okButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add("North", userPanel);
        getContentPane().add("Center", adminPanel);
        getContentPane().add("South", buttonPanel);
        // The size is fixed after pack, and the dialog is centred on the tab's frame.
        pack();
        setResizable(false);
        setLocationRelativeTo(parent.getFrame());
    }

    private void ok() {
        // getPassword returns a char array, which is turned into a String to compare and to pass
        // on.
        String password = new String(passwordText.getPassword());
        int overwrite = Entrust.FALSE;

        // When the two passwords differ, a warning is shown and Entrust is not called.
        if (!password.equals(new String(verifyPasswordText.getPassword()))) {
            JOptionPane.showMessageDialog(null, MessageString.invalidPasswordDifferent,
                LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
            return;
        }
        // An existing profile file matters only in create mode; a No returns without calling
        // Entrust, and recovery always passes FALSE for overwrite.
        if (mode == 1 && new File(CAInfo.epfFile).isFile()) {
            if (JOptionPane.showConfirmDialog(null, MessageString.epfFileExists,
                    LabelString.alertMsgTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            overwrite = Entrust.TRUE;
        }

        // The reference number and authorization code are trimmed, so " 123 " is sent as "123";
        // the verify password is read again from its field.
        int result = Entrust.createEPF(overwrite, password,
            new String(verifyPasswordText.getPassword()),
            refNumText.getText().trim(), authCodeText.getText().trim(), mode == 1 ? Entrust.TRUE : Entrust.FALSE);
        // Every result is shown, whether success or an error code.
        showResult(result);
        // Only on success is the tab updated and the dialog hidden; any other result leaves it
        // open with its values.
        if (result == Entrust.SUCCESS) {
            parent.getEpfFileText().setText(CAInfo.epfFile);
            parent.getRecoverButton().setEnabled(true);
            parent.getPasswordButton().setEnabled(true);
            setVisible(false);
        }
    }
}
