/*
 * A modal dialog for changing the Entrust profile password, with fields for the old, new and
 * repeated password. The constructor builds the layout and wires both buttons, and showDialog only
 * makes it visible. OK first compares the new and repeated entries locally, then passes all three
 * with CAInfo.initFile to Entrust.changePassword. It shows the returned code through
 * EntCreateDialog.showResult and hides the dialog only on Entrust.SUCCESS.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Changes the password of the Entrust profile of the EntrustTab
 */
public class EntPasswordDialog extends JDialog {

    private JPasswordField oldPasswordText;
    private JPasswordField newPasswordText;
    private JPasswordField verifyPasswordText;

    /**
     * Because the dialog is modal, setVisible(true) blocks the caller until Cancel, or an OK that
     * succeeds, hides it.
     */
    public void showDialog() {
        setVisible(true);
    }

    public EntPasswordDialog(EntrustTab parent) {
        // The true argument makes the dialog modal to the parent's frame, and that frame is also
        // used for placement.
        super(parent.getFrame(), true);

        setTitle(LabelString.entPasswordDialogTitle);

        oldPasswordText = new JPasswordField("", 20);
        newPasswordText = new JPasswordField("", 20);
        verifyPasswordText = new JPasswordField("", 20);

        // The grid has three rows of two cells, filled in the order added, so each label sits to
        // the left of its field.
        JPanel passwordPanel = new JPanel(new GridLayout(3, 2, 5, 5));
        passwordPanel.add(new JLabel(LabelString.entPasswordOldPassword));
        passwordPanel.add(oldPasswordText);
        passwordPanel.add(new JLabel(LabelString.entPasswordNewPassword));
        passwordPanel.add(newPasswordText);
        passwordPanel.add(new JLabel(LabelString.entPasswordVerifyPassword));
        passwordPanel.add(verifyPasswordText);

        JButton cancelButton = new JButton(LabelString.cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        JButton okButton = new JButton(LabelString.okButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String newPassword = new String(newPasswordText.getPassword());
                String verifyPassword = new String(verifyPasswordText.getPassword());

                // A mismatch stops here without calling Entrust, and the dialog stays open so the
                // entries can be corrected.
                if (!newPassword.equals(verifyPassword)) {
                    JOptionPane.showMessageDialog(null, MessageString.invalidPasswordDifferent,
                        LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // The old password is not checked locally, so changePassword judges it from the
                // returned code.
                int result = Entrust.changePassword(new String(oldPasswordText.getPassword()),
                    newPassword, verifyPassword, CAInfo.initFile);
                // The outcome is reported for every code, success included, and a failure leaves
                // the dialog open for another try.
                EntCreateDialog.showResult(result);
                if (result == Entrust.SUCCESS)
                    setVisible(false);
            }
        });

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        getContentPane().setLayout(new BorderLayout(10, 10));
        getContentPane().add("Center", passwordPanel);
        getContentPane().add("South", buttonPanel);
        pack();
        setResizable(false);
        setLocationRelativeTo(parent.getFrame());
    }
}
