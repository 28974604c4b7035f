import javax.swing.table.AbstractTableModel;

// Defines the columns and contents of the ordered Policy Table.
public class PolicyOrderedModel extends AbstractTableModel {
    // column indices
    public static final int PRIORITY_COL = 0;
    /**
     * These indices must match the order of columnNames, because getColumnName and getValueAt both
     * use them.
     */
    public static final int NAME_COL = 1;
    public static final int LOCAL_COL = 2;
    public static final int LOCALMASK_COL = 3;
    public static final int REMOTE_COL = 4;
    public static final int REMOTEMASK_COL = 5;

    // Names of the table columns
    String[] columnNames =
        {LabelString.policyOrderedTableCol1, LabelString.policyOrderedTableCol2,
        LabelString.policyOrderedTableCol3, LabelString.policyOrderedTableCol4,
        LabelString.policyOrderedTableCol5, LabelString.policyOrderedTableCol6
    };

    /**
     * Returns the number of columns in this table model
     *
     * @return the number of columns in this table model
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Returns the number of rows in this table model
     *
     * @return the number of rows in this table model
     */
    public int getRowCount() {
        // The row count covers only ordered IPsec policy filters in FilterCache, so row indices
        // are positions within that subset.
        return FilterCache.size(Filter.IPSEC_POL, Filter.ORDERED_RULE);
    }

    /**
     * Returns the column name of the specified column
     *
     * @return the column name
     *
     * @param    column
     *             the column index
     */
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Returns the value at the specified table cell
     *
     * @return the table data value
     *
     * @param    row
     *             the row index
     * @param    column
     *             the column index
     */
    public Object getValueAt(int row, int column) {
        Filter filter;

        filter = FilterCache.get(row, Filter.IPSEC_POL, Filter.ORDERED_RULE);

        switch (column) {
        case PRIORITY_COL:
            // Priority is the 1-based row position, so row 0 shows "1". Moving or removing rows
            // renumbers the priorities.
            return new Integer(row + 1).toString();
        case NAME_COL:
            return filter.name;
        case LOCAL_COL:
            // A local address of "0" is shown as "*".
            if (filter.local.equals("0"))
                return "*";
            else
                return filter.local;
        case LOCALMASK_COL:
            // The all-zero mask is tested first, so it shows as none even when the address is not
            // a valid IP.
            if (filter.localMask.equals("0.0.0.0"))
                return LabelString.none;
            // Only for a valid IP address is the mask shown as a bit length. Any other address
            // shows the mask as stored.
            if (Utilities.isValidIPAddr(filter.local)) {
                return Utilities.maskStringToBitLength(filter.localMask).toString();
            } else {
                return filter.localMask;
            }
        case REMOTE_COL:
            if (filter.remote.equals("0"))
                return "*";
            else
                return filter.remote;
        case REMOTEMASK_COL:
            if (filter.remoteMask.equals("0.0.0.0"))
                return LabelString.none;
            if (Utilities.isValidIPAddr(filter.remote)) {
                return Utilities.maskStringToBitLength(filter.remoteMask).toString();
            } else {
                return filter.remoteMask;
            }
        default:
            return null;
        }
    }

    /**
     * Adds a row to the model and fires the "RowsInserted" event
     *
     * @param filter   the new Filter object
     */
    public void addItem(Filter filter) {
        FilterCache.add(filter, Filter.IPSEC_POL, Filter.ORDERED_RULE);
        // The inserted event names the last index, which matches an append to the end of the
        // ordered subset.
        fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }

    /**
     * Removes a row from the table and fires the "RowsDeleted" event
     *
     * @param row   the index for the selected row
     */
    public void removeItem(int row) {
        FilterCache.remove(row, Filter.IPSEC_POL, Filter.ORDERED_RULE);
        // The event is fired after the cache removal, so listeners see the shortened row count.
        fireTableRowsDeleted(row, row);
    }

    /**
     * Empties the policy table
     */
    public void removeAll() {
        // This clears ipsecOrderedCache directly. A full data-changed event follows because every
        // row is gone.
        FilterCache.ipsecOrderedCache.removeAllElements();
        fireTableDataChanged();
    }

    /**
     * Replaces a row in the table and fires the "RowsUpdated" event
     *
     * @param row      the index for the selected row
     * @param filter   the replacement object
     */
    public void replaceItem(int row, Filter filter) {
        FilterCache.set(filter, row, Filter.IPSEC_POL, Filter.ORDERED_RULE);
        // The cache is updated before the event, so listeners read the replacement value.
        fireTableRowsUpdated(row, row);
    }

}
