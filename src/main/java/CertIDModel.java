import javax.swing.table.AbstractTableModel;

/**
  * CertIDModel represents the content of the CertIDTable.
  */
public class CertIDModel extends AbstractTableModel {

    /** Column number of the IP address. */
    public static final int IPADDR_COL      = 0;

    /** Column number of the ID Type. */
    public static final int IDTYPE_COL      = 1;

    /** Column number of the ID Value. */
    public static final int IDVALUE_COL     = 2;

    /** Array of column names. */
    private String[] columnNames = {LabelString.ipAddrColumn,
                                    LabelString.idTypeColumn,
                                    LabelString.idValueColumn};

    /**
     * Get number of columns in the table.
     */

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Get the number of rows in the table, which is the size
     * of the CertIDCache.
     */

    public int getRowCount() {
        return CertIDCache.size();
    }

    /**
     * Get the name of a column.
     * @param col Column number to get name.
     */

    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Get the value of a (row,column) pair.
     * @param rowIndex Row number(first row is number 0).
     * @param columnIndex Column number (first column is number 0).
     */

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows are read directly from CertIDCache, so a row index is a cache position. Any cache
        // change needs a matching fire call.
        CertID id = CertIDCache.get(rowIndex);

        switch(columnIndex) {

        case IPADDR_COL:
            return id.getIpAddr().getHostAddress();

        case IDTYPE_COL:
            // The stored ID type is mapped to the name at the same index the dialogs' combo box
            // uses.
            if (id.getIdType().intValue() == CertID.ID_IPV4_ADDR) return
                CertIDTableTab.idTypeNames[0];
            if (id.getIdType().intValue() == CertID.ID_FQDN) return
                CertIDTableTab.idTypeNames[1];
            if (id.getIdType().intValue() == CertID.ID_USER_FQDN) return
                CertIDTableTab.idTypeNames[2];
            if (id.getIdType().intValue() == CertID.ID_DER_ASN1_DN) return
                CertIDTableTab.idTypeNames[3];
            // Unknown ID type: fall through and show the ID value

        case IDVALUE_COL:
            return id.getIdValue();

        default:
            return null;
        }
    } // getValueAt


    /**
     * Add a new item to the model.
     */

    public void addItem(CertID id) {
        CertIDCache.add(id);
        // The row index is taken after the add, so it names the last row.
        fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    } // addItem

    /**
     * Remove an item from the model.
     * @param pos Row number to be removed (first row is number 0).
     */

    public void removeItem(int pos) {
        CertIDCache.remove(pos);
        fireTableRowsDeleted(pos,pos);
    }

    /**
     * Remove all items from the model.
     *
     */

    public void removeAll() {
        CertIDCache.removeAll();
        fireTableDataChanged();
    }


    /**
     * Replace an item in the model.
     * @param pos Row number to be replaced (first row is number 0).
     * @param newItem CertID object that replaces old item.
     *
     *
     */

    public void replaceItem(int pos, CertID newItem) {
        // CertIDCache.set takes the item first and the position second.
        CertIDCache.set(newItem, pos);
        fireTableRowsUpdated(pos,pos);
    }

}
