import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
  * CertIDTable is the component used by CertIDTableTab
  * to display the certificate ID items.
  */

public class CertIDTable extends JTable {

    /** Parent CertIDTableTab. */
    private ICertIDTabDialog parent;

    /**
     * Constructs a CertIDTable.
     * @param parent Parent ICertIDTabDialog.
     * @param model Corresponding CertIDModel.
     */

    public CertIDTable(ICertIDTabDialog parent, AbstractTableModel model) {
        super(model);
        this.parent = parent;
        // JTable's constructor calls tableChanged before parent is assigned. That is why
        // handleChange returns early on null and is run again here.
        handleChange();

        // Only whole rows can be selected, never single cells.
        rowSelectionAllowed = true;
        cellSelectionEnabled = false;

        if (getRowCount() > 0) {
            selectRow(0);
        } else {
            selectRow(-1);
        }
    }


    /**
     * Selects a row in the table.
     * @param row Number of row to be selected(first row is number 0).
     */

    public void selectRow(int row) {
        if (row < 0) {
            clearSelection();
        } else {
            setRowSelectionInterval(row, row);
        }
    }


    /**
     * This method is called whenever the contents of the table change.
     * @param e TableModelEvent to be processed.
     */

    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        handleChange();
    }

    /**
     * Called whenever the value of the selection changes.
     * @param e the event that characterizes the change
     */

    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        handleChange();
    }


    /**
     * Enable and disable the delete and edit buttons,
     * depending on state of table.
     */

    public void handleChange() {
        if (parent == null) return;

        // Edit and delete are enabled only while the table has rows and one of them is selected.
        if (getRowCount() == 0 || getSelectedRow() == -1) {
            parent.setButtonStates(false);
        } else {
            parent.setButtonStates(true);
        }
    }
}
