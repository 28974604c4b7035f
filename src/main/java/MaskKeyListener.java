/*
 * On each key release, refreshes the dialog's mask field first, so the button check then sees its
 * new text.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaskKeyListener extends KeyAdapter {
    private final OakleyDialog dialog;

    MaskKeyListener (OakleyDialog dialog)
    {
	this.dialog = dialog;
    }

    public void keyReleased(KeyEvent e) {
	dialog.setMaskEnabledState();
	dialog.setButtonStates();
    }
}
