/*
 * Table model that reads its rows straight from PskeyCache, showing each entry's address, key and
 * key length. Each add, remove or replace changes the cache, rewrites the key file and then fires
 * the matching table event, so the table and its button states refresh after the file is written.
 */
import javax.swing.table.AbstractTableModel;

//Class used to hold the information on each preshared key entry.  It also handles edit, add,
//and delete operations.
public class PskeyModel
	extends AbstractTableModel
{
	public static final int IPADDR_COL = 0, KEY_COL = 1, SIZE_COL = 2;

	String[] columnNames = {LabelString.pskeyTableCol1, LabelString.pskeyTableCol2, LabelString.pskeyTableCol3};

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return PskeyCache.size();
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Object getValueAt(int row, int col)
	{
		Pskey pskey = PskeyCache.get(row);
		
		switch (col)
		{
			case IPADDR_COL:
				return pskey.ipaddr;
			
			case KEY_COL:
				return pskey.key;
			
			case SIZE_COL:
				// The length column is derived from the key text; for example, a 12-character key
				// shows "12".
				return Integer.toString(pskey.key.length());
			
			default:
				return null;
		}
	}

	public void addItem(Pskey pskey)
	{
		PskeyCache.add(pskey);
		IPSecFileIO.writePskeyFile("/var/adm/ipsec/pskeys.txt");
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}
	
	public void removeItem(int row)
	{
		PskeyCache.remove(row);
		IPSecFileIO.writePskeyFile("/var/adm/ipsec/pskeys.txt");
		fireTableRowsDeleted(row, row);
	}

	public void replaceItem(int row, Pskey pskey)
	{
		PskeyCache.set(pskey, row);
		IPSecFileIO.writePskeyFile("/var/adm/ipsec/pskeys.txt");
		fireTableRowsUpdated(row, row);
	}
}
