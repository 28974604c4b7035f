/*
 * Keeps every Filter in one of four shared static lists, chosen by policy type (forward, or
 * anything else treated as ipsec) and rule type (ordered or default together, or anything else
 * treated as hash). Each lookup, update and search repeats that choice, so an index only has
 * meaning together with the polType and ruleType it came from. The duplicate searches compare
 * remote addresses or path-policy tunnel endpoints, the latter fetched through IPSecPolicyCache.
 * add, set and remove set IPSecFileIO.policyModified; removeAll and init do not.
 */
import java.util.Vector;

public class FilterCache {

   /**
    * Each Vector starts with room for 10 filters and grows by 5. Ordered and default rules share
    * one list per policy type, and add keeps the default rules at its end.
    */
   public static Vector forwardHashCache = new Vector (10, 5);
   public static Vector forwardOrderedCache = new Vector (10, 5);
   public static Vector ipsecHashCache = new Vector (10, 5);
   public static Vector ipsecOrderedCache = new Vector (10, 5);

   /**
    * Clears all four lists; nothing else is reset.
    */
   public static void init() {
      removeAll();
   }

   /**
    * Returns the index of the first filter with this name in the selected list, or -1; filters in
    * the other lists are not searched.
    */
   public static int find (String name, String polType, String ruleType) {
      Vector cache = new Vector();

      if (polType.equals (Filter.FORWARD_POL)) {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = forwardOrderedCache;
         else
            cache = forwardHashCache;
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = ipsecOrderedCache;
         else
            cache = ipsecHashCache;
      }

      for (int i = 0; i < cache.size(); i++)
         if (((Filter) cache.elementAt (i)).name.equals (name))
            return i;

      return -1;
   }

   /**
    * Collects the filters whose oakley or pathOakley equals this number, searching only the two
    * ipsec lists, hash entries first and then ordered ones; the Vector is empty when none match.
    */
   public static Vector find (int oakleyPolicy) {
      Vector filters = new Vector (10, 5);

      int hashSize = ipsecHashCache.size();

      for (int i = 0; i < hashSize; i++)
         if (((Filter) ipsecHashCache.elementAt (i)).oakley == oakleyPolicy || ((Filter) ipsecHashCache.elementAt (i)).pathOakley == oakleyPolicy)
            filters.addElement (ipsecHashCache.elementAt (i));

      int orderedSize = ipsecOrderedCache.size();

      for (int i = 0; i < orderedSize; i++)
         if (((Filter) ipsecOrderedCache.elementAt (i)).oakley == oakleyPolicy || ((Filter) ipsecOrderedCache.elementAt (i)).pathOakley == oakleyPolicy)
            filters.addElement (ipsecOrderedCache.elementAt (i));

      return filters;
   }

   /**
    * Returns the index of the first filter in the selected list with the same remote address and
    * mask, other than filter itself, or -1; masks must match as exact strings.
    */
   public static int findDupRemoteAddr (Filter filter, String remote, String remoteMask, String polType, String ruleType) {
      Vector cache = new Vector();

      if (polType.equals (Filter.FORWARD_POL)) {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = forwardOrderedCache;
         else
            cache = forwardHashCache;
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = ipsecOrderedCache;
         else
            cache = ipsecHashCache;
      }

      for (int i = 0; i < cache.size(); i++) {

         // When remote passes Utilities.isValidIPv6Addr the addresses are compared with
         // Utilities.iPv6AddrEqual; any other remote is compared as exact text.
         if (Utilities.isValidIPv6Addr (remote)) {

            if (Utilities.iPv6AddrEqual (((Filter) cache.elementAt (i)).remote, remote) && ((Filter) cache.elementAt (i)).remoteMask.equals (remoteMask))
               if (find (filter.name, polType, ruleType) != i || !filter.polType.equals (polType) || !filter.ruleType.equals (ruleType))
                  return i;

         } else { // IPv4 address

            if (((Filter) cache.elementAt (i)).remote.equals (remote) && ((Filter) cache.elementAt (i)).remoteMask.equals (remoteMask))
               if (find (filter.name, polType, ruleType) != i || !filter.polType.equals (polType) || !filter.ruleType.equals (ruleType))
                  return i;
         }
      }

      return -1;
   }

   /**
    * Like findDupRemoteAddr but with no filter to exclude: returns every matching index in
    * ascending order, or an empty array.
    */
   public static int[] findDupRemoteAddrArray (String remote, String remoteMask, String polType, String ruleType) {

      Vector cache = new Vector();

      if (polType.equals (Filter.FORWARD_POL)) {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = forwardOrderedCache;
         else
            cache = forwardHashCache;
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = ipsecOrderedCache;
         else
            cache = ipsecHashCache;
      }

      Vector found = new Vector();

      for (int i = 0; i < cache.size(); i++) {

         if (Utilities.isValidIPv6Addr (remote)) {

            if (Utilities.iPv6AddrEqual (((Filter) cache.elementAt (i)).remote, remote) && ((Filter) cache.elementAt (i)).remoteMask.equals (remoteMask))
               found.addElement (new Integer (i));

         } else { // IPv4 address

            if (((Filter) cache.elementAt (i)).remote.equals (remote) && ((Filter) cache.elementAt (i)).remoteMask.equals (remoteMask))
               found.addElement (new Integer (i));
         }
      }

      // Moves the boxed indexes from the growable Vector into an int array of exactly that length.
      int[] records = new int[found.size()];

      for (int i = 0; i < found.size(); i++)
         records[i] = ((Integer) found.elementAt (i)).intValue();

      return records;
   }

   /**
    * Returns the first filter in the selected list, other than filter itself, whose path policy
    * has this tunnel endpoint, or -1; filter is excluded by the same rule as in findDupRemoteAddr.
    */
   public static int findDupTunnelEndpt (Filter filter, String tunnelEndpt, String polType, String ruleType) {
      Vector cache = new Vector();

      if (polType.equals (Filter.FORWARD_POL)) {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = forwardOrderedCache;
         else
            cache = forwardHashCache;
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = ipsecOrderedCache;
         else
            cache = ipsecHashCache;
      }

      for (int i = 0; i < cache.size(); i++) {
         Filter filter2 = (Filter) cache.elementAt (i);

         // A filter with no path policy has no tunnel endpoint to compare and is never matched.
         if (filter2.path != Filter.NO_POLICY) {

            if (Utilities.isValidIPv6Addr (tunnelEndpt)) {

               if (Utilities.iPv6AddrEqual (IPSecPolicyCache.get (IPSecPolicyCache.find (filter2.path)).tunnelEndpt, tunnelEndpt)) {
                  if (find (filter.name, polType, ruleType) != i || !filter.polType.equals (polType) || !filter.ruleType.equals (ruleType))
                     return i;
               }

            } else { // IPv4 address

               if (IPSecPolicyCache.get (IPSecPolicyCache.find (filter2.path)).tunnelEndpt.equals (tunnelEndpt)) {
                  if (find (filter.name, polType, ruleType) != i || !filter.polType.equals (polType) || !filter.ruleType.equals (ruleType))
                     return i;
               }
            }
         }
      }

      return -1;
   }

   /**
    * Collects every index whose path-policy tunnel endpoint matches, in ascending order, with no
    * self-exclusion; the array is empty when none match.
    */
   public static int[] findDupTunnelEndptArray (String tunnelEndpt, String polType, String ruleType) {
      Vector cache = new Vector();

      if (polType.equals (Filter.FORWARD_POL)) {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = forwardOrderedCache;
         else
            cache = forwardHashCache;
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            cache = ipsecOrderedCache;
         else
            cache = ipsecHashCache;
      }

      Vector found = new Vector();

      for (int i = 0; i < cache.size(); i++) {
         Filter filter2 = (Filter) cache.elementAt (i);

         if (filter2.path != Filter.NO_POLICY) {

            if (Utilities.isValidIPv6Addr (tunnelEndpt)) {

               if (Utilities.iPv6AddrEqual (IPSecPolicyCache.get (IPSecPolicyCache.find (filter2.path)).tunnelEndpt, tunnelEndpt))
                  found.addElement (new Integer (i));

            } else { // IPv4 address

               if (IPSecPolicyCache.get (IPSecPolicyCache.find (filter2.path)).tunnelEndpt.equals (tunnelEndpt))
                  found.addElement (new Integer (i));
            }
         }
      }

      int[] records = new int[found.size()];

      for (int i = 0; i < found.size(); i++)
         records[i] = ((Integer) found.elementAt (i)).intValue();

      return records;
   }

   public static void add (Filter filter, String polType, String ruleType) {

      // ordered rules go in front of the last entry, default rules are appended
      if (polType.equals (Filter.FORWARD_POL)) {
         // Only the exact ordered rule type is inserted; default is appended and any other rule
         // type goes to the hash list. Example: with [A, D] the new rule lands at index 1, giving
         // [A, new, D]. The ordered list must already hold one entry, because insertElementAt at
         // -1 throws ArrayIndexOutOfBoundsException.
         if (ruleType.equals (Filter.ORDERED_RULE))
            forwardOrderedCache.insertElementAt (filter, size (Filter.FORWARD_POL, Filter.ORDERED_RULE) - 1);
         else if (ruleType.equals (Filter.DEFAULT_RULE))
            forwardOrderedCache.addElement (filter);
         else
            forwardHashCache.addElement (filter);
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE))
            ipsecOrderedCache.insertElementAt (filter, size (Filter.IPSEC_POL, Filter.ORDERED_RULE) - 1);
         else if (ruleType.equals (Filter.DEFAULT_RULE))
            ipsecOrderedCache.addElement (filter);
         else
            ipsecHashCache.addElement (filter);
      }

      IPSecFileIO.policyModified = true;
   }

   /**
    * Replaces the entry at index in the selected list in place; index must already exist, since
    * setElementAt throws ArrayIndexOutOfBoundsException otherwise.
    */
   public static void set (Filter filter, int index, String polType, String ruleType) {

      if (polType.equals (Filter.FORWARD_POL)) {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            forwardOrderedCache.setElementAt (filter, index);
         else
            forwardHashCache.setElementAt (filter, index);
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            ipsecOrderedCache.setElementAt (filter, index);
         else
            ipsecHashCache.setElementAt (filter, index);
      }

      IPSecFileIO.policyModified = true;
   }

   /**
    * Later entries shift down by one, so indexes taken from earlier searches of this list no
    * longer point to the same filters.
    */
   public static void remove (int index, String polType, String ruleType) {

      if (polType.equals (Filter.FORWARD_POL)) {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            forwardOrderedCache.removeElementAt (index);
         else
            forwardHashCache.removeElementAt (index);
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            ipsecOrderedCache.removeElementAt (index);
         else
            ipsecHashCache.removeElementAt (index);
      }

      IPSecFileIO.policyModified = true;
   }

   /**
    * Empties all four lists without marking the policy as modified.
    */
   public static void removeAll() {
      forwardHashCache.removeAllElements();
      forwardOrderedCache.removeAllElements();
      ipsecHashCache.removeAllElements();
      ipsecOrderedCache.removeAllElements();
   }

   /**
    * Returns the stored Filter object itself, not a copy, so changing its fields changes the
    * cached entry; a missing index throws ArrayIndexOutOfBoundsException.
    */
   public static Filter get (int index, String polType, String ruleType) {

      if (polType.equals (Filter.FORWARD_POL)) {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            return (Filter) forwardOrderedCache.elementAt (index);
         else
            return (Filter) forwardHashCache.elementAt (index);
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            return (Filter) ipsecOrderedCache.elementAt (index);
         else
            return (Filter) ipsecHashCache.elementAt (index);
      }
   }

   /**
    * For ordered or default this counts both kinds together, since they share one list.
    */
   public static int size (String polType, String ruleType) {

      if (polType.equals (Filter.FORWARD_POL)) {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            return forwardOrderedCache.size();
         else
            return forwardHashCache.size();
      } else {
         if (ruleType.equals (Filter.ORDERED_RULE) || ruleType.equals (Filter.DEFAULT_RULE))
            return ipsecOrderedCache.size();
         else
            return ipsecHashCache.size();
      }
   }

}
