/*
 * Presents the shared OakleyCache as a five-column Swing table model, where each row number is a
 * cache index and getValueAt formats that entry for display. Each mutator changes the cache first
 * and then fires the matching table event, so listeners read rows that already reflect the change.
 */
import javax.swing.table.AbstractTableModel;

public class OakleyModel extends AbstractTableModel {

    // Static fields -- column indices
    public final static int NAME_COL = 0;
    public final static int ADDR_COL = 1;
    public final static int MASK_COL = 2;
    public final static int LTSEC_COL = 3;
    public final static int MAXQM_COL = 4;

    /**
     * Order must match the column index constants above, since getColumnName and getValueAt both
     * index by column.
     */
    String[] columnNames = {
	LabelString.oakleyTableCol1,
	LabelString.ipAddrColumn,
	LabelString.oakleyPrefixLength,
	LabelString.oakleyTableCol2,
	LabelString.oakleyTableCol3
    };

    public int getColumnCount() {
        return(columnNames.length);
    }

    public int getRowCount() {
        return(OakleyCache.size());
    }

    public String getColumnName(int col) {
	return(columnNames[col]);
    }

    // Mask address field is presented in prefix length (or bit
    // length) format
    public Object getValueAt(int row, int col) {
	Oakley oakley = OakleyCache.get(row);
	switch (col) {
	case NAME_COL:
	    return(oakley.name);
	case ADDR_COL:
	    // A stored remote of "0" is shown as "*", the any-address form the dialog accepts.
	    if (oakley.remote.equals("0")) {
		return("*");
	    } else {
		return(oakley.remote);
	    }
	case MASK_COL:
	    // An all-zero mask shows as none; IPv6 masks are shown as stored, while IPv4 dotted masks
	    // are converted to a prefix length.
	    if (oakley.remoteMask.equals("0.0.0.0")) {
		return(LabelString.none);
	    } else if (Utilities.isValidIPv6Addr(oakley.remote)) {
		return(oakley.remoteMask);
	    } else {
		return((Utilities.maskStringToBitLength(oakley.remoteMask)).toString());
	    }
	case LTSEC_COL:
	    return((new Long(oakley.ltsec)).toString());
	case MAXQM_COL:
	    return((new Long(oakley.maxQM)).toString());
	}
	return null;
    }

    // Adds an oakley to the list, then calculates and reports new
    // rows
    public void addItem(Oakley oakley) {
	OakleyCache.add(oakley);
	// The new entry was appended, so its row is the last one after the add.
	fireTableRowsInserted(getRowCount() - 1,getRowCount() - 1);
    }

    public void removeItem(int index) {
	OakleyCache.remove(index);
	fireTableRowsDeleted(index, index);
    }

    public void removeAll() {
	OakleyCache.removeAll();
        fireTableDataChanged();
    }

    public void replaceItem(int index, Oakley oakley) {
	OakleyCache.set(oakley, index);
	fireTableRowsUpdated(index, index);	
    }
}
