/*
 * Edits one existing bypass entry by reusing the create dialog's layout. The constructor records
 * the cache row of the address being edited and prefills the field. OK then overwrites that row
 * instead of appending. It fires no table event; the caller refreshes the row after the dialog
 * closes.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class BypassListEditDialog extends BypassListCreateDialog implements ActionListener {
    
    /**
     * Cache index of the address being edited, found once at construction; it is -1 if the address
     * was not cached.
     */
    private int row;

    public void actionPerformed(ActionEvent ev) {

        boolean rc = true;

        // cache original number of elements
        int nElements = BypassListCache.size();

        String addr = ipAddrText.getText().trim();

        // the entry being edited may keep its own value
        int found = BypassListCache.find(addr);

        // A match at the edited row itself is allowed, so saving an unchanged address is not
        // reported as a duplicate.
        if (found >= 0 && found != row) {   // duplicates
            JOptionPane.showMessageDialog(null,
                MessageString.certIDDupEntriesNotAllowed, LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        rc = validateFields(addr);

        if (!rc) {      // !rc = invalid address
            JOptionPane.showMessageDialog(null,
                MessageString.certIDInvalidIPAddress, LabelString.errorMsgTitle,
                JOptionPane.ERROR_MESSAGE);
        } else {
            // Overwrites the entry in place; BypassListTableTab then calls replaceItem so the
            // table shows the new value.
            BypassListCache.set(addr, row);
            setVisible(false);
        }
    }

    public BypassListEditDialog(BypassListTabPanel parent, String addr) {
        super(parent);

        row = BypassListCache.find(addr);

        setTitle(LabelString.editBypass);
        ipAddrText.setText(addr);
    }
}
