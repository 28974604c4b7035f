import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This key adapter updates the mask state and the dialog's OK button
 * after a key is released in one of the dialog's fields.
 */
class PolicyDialogLocalKeyListener extends KeyAdapter {
    // The policy dialog
    private final PolicyDialog policyDialog;

    /**
     * Constructor
     */
    PolicyDialogLocalKeyListener(PolicyDialog dialog) {
        policyDialog = dialog;
    }

    /**
     * Sets whether or not the local or remote mask
     * exclusive check boxes should be enabled.  Sets the state of the
     * dialog's OK button. Repaints dialog.
     */
    public void keyReleased(KeyEvent e) {
        // On every key release the mask state is set first and the exclusive check boxes are
        // disabled. The OK button state is set last.
        policyDialog.setMaskEnabledState();
        PolicyDialog.setExclusiveCheckEnabled(false);
        PolicyDialog.setOKButtonState();
        policyDialog.repaint();
    }
}
