/*
 * Maps int ids to objects in a Hashtable and hands out random ids not yet in use.
 */
import java.util.Hashtable;
import java.util.Random;

/**
  *  This is the IDCache class.
  *  It stores a table keyed by an id.
  */
public class IDCache {
	public static final int MAX_RAND_NUM = 9999;

	private Hashtable idTable = new Hashtable (50);
	private Random randGen = new Random ();
/*****
 *
 * Constructor
 *
*****/
	public IDCache () {
		removeAll();
	}
/*****
 *
 * Public functions
 *
*****/
	public void add (int Id, Object src) {
		idTable.put (new Integer (Id), src);
	}

	public void remove (int Id) {
		idTable.remove(new Integer (Id));
	}

	public void removeAll () {
		idTable.clear();
	}

	public Object get (int id) {
		return idTable.get(new Integer(id));
	}

	public boolean idFound (int id) {
		boolean ret;

		if (get(id) == null) {
			ret = false;
		}
		else {
			ret = true;
		}

		return ret;
	}

	public int newID () {
		int Id = 0;
		do {
			// Math.round of nextFloat()*9999 gives a value from 0 to 9999, and the loop retries
			// until it is non-zero and not already a key. The id is not reserved until the caller
			// passes it to add().
			Id = Math.round (randGen.nextFloat () * MAX_RAND_NUM);
		} while (idFound (Id) || Id==0);
		return (Id);
	}
}
