/*
 * Key listener that refreshes the given TrListDialog's button states whenever a key is released.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TrListKeyAdapter extends KeyAdapter
{
    private final TrListDialog  dialog;


    TrListKeyAdapter(TrListDialog dialog)
    {
        this.dialog = dialog;
    }


    public void keyReleased(KeyEvent event)
    {
        dialog.setButtonStates();
    }
}
