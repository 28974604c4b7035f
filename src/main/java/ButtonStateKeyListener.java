/*
 * After each key release, has the owning dialog re-evaluate which of its buttons are enabled.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ButtonStateKeyListener extends KeyAdapter {
    private final OakleyDialog dialog;

    ButtonStateKeyListener (OakleyDialog dialog)
    {
	this.dialog = dialog;
    }

    public void keyReleased(KeyEvent e) {
	dialog.setButtonStates();
    }
}
