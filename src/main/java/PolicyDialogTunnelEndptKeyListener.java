import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This key adapter sets the state of the dialog's OK button after
 * a key is released in one of the dialog's fields.
 */
class PolicyDialogTunnelEndptKeyListener extends KeyAdapter {
    // The policy dialog
    private final PolicyDialog policyDialog;

    /**
     * Constructor
     */
    PolicyDialogTunnelEndptKeyListener(PolicyDialog dialog) {
        policyDialog = dialog;
    }

    /**
     * Sets the state of the dialog's OK button. Repaints dialog.
     */
    public void keyReleased(KeyEvent e) {
        // Only the OK button state changes for these fields, and the repaint shows it at once.
        PolicyDialog.setOKButtonState();
        policyDialog.repaint();
    }
}
