/*
 * Modal Swing dialog that creates or edits one IPsec policy filter. It holds a name, local and
 * remote address with mask, protocol and ports, an ordered transform list and an optional tunnel
 * with its own transform list; the protocol and ports can be filled from a table of known
 * services. showDialog loads the selected ordered rule, or a blank Filter, into the widgets and
 * into shared static vectors, and the edit buttons pass those vectors to a TrListDialog. OK runs
 * actionPerformed, which validates the form, builds a new Filter and writes it through the parent
 * table model. addFilter and removeFilter keep IPSecPolicyCache and TransformCache entries in step
 * with the filter. Almost all widgets and state are static, so the static helpers only work after
 * the constructor has built the widgets and showDialog has filled the vectors.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/** Dialog for creating and modifying IPsec policy rules */
public class PolicyDialog extends JDialog implements
  ActionListener {
  /**
   * Modes passed to showDialog and kept in dialogMode; actionPerformed and the help listener
   * branch on them.
   */
  public static final int EDIT_DIALOG = 0;
  public static final int CREATE_DIALOG = 1;

  /**
   * Started by showDialog; its listener waits until this dialog is visible, re-shows the help
   * dialog if IPSecManager.helpVisible is set, then stops itself.
   */
  private Timer helpTimer;

  /**
   * Owning tab; its orderedTable supplies the selected row in edit mode and shows the saved
   * result, and its frame owns this modal dialog.
   */
  public PolicyTab parent;
  public IPSecManager frame;
 
  /**
   * Static, so the last showDialog call on any instance decides the mode that actionPerformed and
   * the help listener read.
   */
  private static int dialogMode;

  private String ruleType;
  /**
   * Filter being shown: a blank Filter in create mode, or the cached ordered-rule entry at the
   * selected row in edit mode. Its name decides the default-rule lockouts in showDialog,
   * setWidgetStates and the transform edit listener.
   */
  private static Filter filter;
  /**
   * Transform objects for the non-keyword entries of trListVector, in the same order. addFilter
   * reads trVector.elementAt(i) for the i-th list entry and stops at the first keyword, so
   * transforms must come before any keyword for the indexes of the two vectors to match.
   */
  private static Vector trVector;
  /**
   * Display strings for trList: either a keyword label (no_action, discard or pass) or a
   * transform's trName(). actionPerformed, showDialog and setWidgetStates read element 0 directly,
   * so those paths need at least one entry; setOKButtonState keeps OK disabled while the vector is
   * empty.
   */
  private static Vector trListVector;
  /**
   * Same pairing as trVector and trListVector, but for the tunnel policy. It is filled only when
   * the loaded filter has a tunnel path or the user edits the tunnel list, and cleared whenever
   * the tunnel is switched off.
   */
  private static Vector tunnelTrVector;
  private static Vector tunnelTrListVector;
  /**
   * Non-null only while a transform list edit is running: the edit listener creates it, shows it,
   * then disposes it and sets it back to null, and it ignores clicks while it is set.
   */
  private static TrListDialog trListDialog;
  /**
   * True while the address field holds * and its mask shows LabelString.none. setMaskEnabledState
   * uses it to seed a 32-bit mask only on the change away from the wildcard, so a mask the user
   * typed later is not overwritten.
   */
  private static boolean localSetToZeros;
  private static boolean remoteSetToZeros;
  /**
   * True after a discard (or, in setWidgetStates, no action) first entry has disabled the tunnel
   * controls. setWidgetStates uses it to clear the tunnel list and re-enable the checkbox once,
   * when the first entry changes back.
   */
  private static boolean setToDropTr;
  private static boolean dupRemoteAddr;
  private static boolean oakleyEnabled;
  private static int lastOakleyIndex;
  private static boolean dupTunnelEndpt;
  private static boolean tunnelOakleyEnabled;
  private static int lastTunnelOakleyIndex; 
  /**
   * Guards serviceSelectListener. enableServices sets it only after rebuilding and selecting both
   * combos, and disableServices clears it first, so the listener ignores the events those combo
   * changes fire.
   */
  private static boolean servicesEnabled;

  /**
   * Mask text for a single IPv4 host as a prefix length. setMaskEnabledState restores it, and
   * setInitialExclusiveCheckEnabled and setExclusiveCheckEnabled compare against it.
   */
  private final static String LEFTMOST32BITS = "32";

  /**
   * The service table is four parallel arrays indexed alike. serviceName[i] is shown in
   * serviceCombo, servicePort[i] and serviceProtocol[i] give its port and IP protocol number, and
   * servicePortProtocol[i] repeats that pair for the reverse lookup in showDialog. For example,
   * index 1, DNS-UDP, is port 53 with protocol 17. A new service must go into all four arrays at
   * the same position.
   */
  public static final String[] serviceName = {
             "DNS-TCP",
             "DNS-UDP",
             "FTP data",
             "FTP control",
             "http-TCP",
             "http-UDP",
             "NTP",
             "rexec",
             "rlogin",
             "rwho",
             "remsh",
             "remote print",
             "SMTP",
             "telnet",
             "TFTP"
            }; 
  /**
   * Well-known port for each service at the same index. A port can appear twice with different
   * protocols, as 53 does for DNS over TCP and over UDP.
   */
  public static final int[] servicePort = {
              53,
              53,
              20,
              21,
              80,
              80,
              123,
              512,
              513,
              513,
              514,
              515,
              25,
              23,
              69
              }; 
  /**
   * IP protocol numbers, 6 for TCP and 17 for UDP. enableServices and serviceSelectListener turn
   * them into a protocolCombo index through Utilities.protocolValue and Utilities.find.
   */
  public static final int[] serviceProtocol = {
              6, 
              17, 
              6, 
              6, 
              6, 
              17, 
              17, 
              6, 
              6, 
              17, 
              6, 
              6, 
              6, 
              6, 
              17, 
              };
  /**
   * Pairs of {port, protocol} that showDialog searches with Utilities.find to tell whether a
   * stored filter's port and protocol match a service; the index found selects serviceCombo.
   */
  public static final int[][] servicePortProtocol = {
              {53, 6},
              {53, 17},
              {20, 6},
              {21, 6},
              {80, 6},
              {80, 17},
              {123, 17},
              {512, 6},
              {513, 6},
              {513, 17},
              {514, 6},
              {515, 6},
              {25, 6},
              {23 ,6},
              {69, 17},
              };
  /**
   * Index 0 is inbound and index 1 outbound. showDialog selects by these indexes; inbound puts the
   * service port on the local side and outbound puts it on the remote side.
   */
  public static final String[] direction = {
              LabelString.policyInbound,
              LabelString.policyOutbound
              };

  // Name Panel 
  private JLabel nameLabel;
  /**
   * The widgets are static so that the static helpers and anonymous listeners can reach them. Each
   * constructor call replaces them, so only the most recently built dialog's widgets are
   * referenced.
   */
  private static JTextField nameText;
  private static JCheckBox exclusiveCheck;

  private JLabel ruleTypeLabel;
  /**
   * Shows the rule type text that showDialog sets: default or ordered.
   */
  private static JLabel ruleTypeValue;

  // Address Panel 
  private JLabel localLabel;
  /**
   * Local address text. A * means any address and is stored in the filter as 0.
   */
  private static JTextField localText;
  private JLabel localMaskLabel;
  /**
   * Prefix length text. actionPerformed passes it, with the address, to
   * Utilities.bitLengthToMaskString; it shows LabelString.none and is locked while the address is
   * *.
   */
  private static JTextField localMaskText;

  private JLabel remoteLabel;
  /**
   * Remote address text, with the same * and 0 handling as the local side.
   */
  private static JTextField remoteText;
  private JLabel remoteMaskLabel;
  private static JTextField remoteMaskText;

  // Services Panel
  private static JCheckBox serviceCheck;
  private static JLabel serviceLabel;
  /**
   * Lists serviceName while services are on, or only LabelString.na while they are off.
   */
  private static JComboBox serviceCombo;
  private JLabel protocolLabel;
  /**
   * Lists Utilities.protocol() followed by LabelString.other; choosing other makes protocolText
   * editable for any protocol number.
   */
  private static JComboBox protocolCombo;
  /**
   * Numeric protocol that actionPerformed validates, parses and stores. It is read-only whenever
   * it mirrors a named combo entry.
   */
  private static JTextField protocolText;
  private static JLabel dirLabel;
  /**
   * Direction of the chosen service. Inbound puts the service port in localPortText and * in
   * remotePortText, and outbound the reverse.
   */
  private static JComboBox dirCombo;

  private JLabel localPortLabel;
  /**
   * A * here stands for Filter.ALL_PORTS; any other text is stored as an Integer.
   */
  private static JTextField localPortText;
  private JLabel remotePortLabel;
  private static JTextField remotePortText;

  // Transform Panel 
  private static JList trList;
  private static JScrollPane trListSp;
  /**
   * The main and tunnel edit buttons share one listener, which tells them apart by the event
   * source.
   */
  private static JButton trEditButton;

  // Tunnel Panel
  private JLabel tunnelEndptLabel;
  private static JTextField tunnelEndptText;
  /**
   * Switches the tunnel policy on or off. When it is on, addFilter builds a second policy and
   * stores its id in filter.path.
   */
  private static JCheckBox tunnelCheck;
  private static JList tunnelTrList;
  private static JScrollPane tunnelTrListSp;
  private static JButton tunnelTrEditButton;

  // Command Buttons
  private static JButton helpButton;
  private static JButton cancelButton;
  /**
   * Its action listener is this dialog, so a click runs actionPerformed; setOKButtonState sets its
   * enabled state.
   */
  private static JButton okButton;

  /**
   * Releases the cache entries that addFilter made for a filter. For the main policy
   * (filter.ipsec) and the tunnel policy (filter.path) it walks the transform ids and skips the
   * keyword actions. A system transform loses one use count; a user transform is deleted together
   * with any AND partner. Finally the policy itself is removed from IPSecPolicyCache. The filter's
   * row is not touched here; callers update the table model themselves.
   */
  private void removeFilter(Filter filter) {
    
    // NO_POLICY means no main policy is attached, so there is nothing to release.
    if (filter.ipsec != Filter.NO_POLICY) {
      IPSecPolicy ipSecPolicy = IPSecPolicyCache.get(
        IPSecPolicyCache.find(filter.ipsec));
      // Stops at the END_TR_LIST marker, or after MAX_TR_LIST slots when the list is full.
      for (int i = 0;
           i < IPSecPolicy.MAX_TR_LIST && ipSecPolicy.transforms[i] != IPSecPolicy.END_TR_LIST;
           i++){
        // Keyword actions are stored as special codes and have no transform cache entry.
        if (ipSecPolicy.transforms[i] != IPSecPolicy.DROP_TR &&
            ipSecPolicy.transforms[i] != IPSecPolicy.NO_ACTION_TR &&
            ipSecPolicy.transforms[i] != IPSecPolicy.CLEAR_TR) {
          // The true flag searches system transforms. A system transform is shared between
          // policies, so its copy gets one fewer use and is written back at the same index instead
          // of being removed.
          if (TransformCache.find(ipSecPolicy.transforms[i], true) != -1) {
            Transform transform = TransformCache.get(
              TransformCache.find(ipSecPolicy.transforms[i], true),true).copy();
            transform.useCount--;
            TransformCache.set(transform, 
              TransformCache.find(ipSecPolicy.transforms[i], true), true);
          } else {
            // Otherwise the id belongs to a user transform owned by this policy alone. An ESP
            // entry split by addFilter links its AH half through andWith, and that half is removed
            // together with it.
            Transform transform = TransformCache.get(
              TransformCache.find(ipSecPolicy.transforms[i], false), 
              false).copy();
            if (transform.andWith != Transform.NO_AND)
              TransformCache.remove(
                TransformCache.find(transform.andWith, false));
            TransformCache.remove(
              TransformCache.find(ipSecPolicy.transforms[i], false));
          }
        }
      }
      // The policy entry is dropped only after all its transforms have been released.
      IPSecPolicyCache.remove(IPSecPolicyCache.find(filter.ipsec));
    }

    // The tunnel policy kept in filter.path is released the same way as the main policy.
    if (filter.path != Filter.NO_POLICY) {
      IPSecPolicy ipSecPolicy = IPSecPolicyCache.get(
        IPSecPolicyCache.find(filter.path));
      for (int i = 0;
           i < IPSecPolicy.MAX_TR_LIST && ipSecPolicy.transforms[i] != IPSecPolicy.END_TR_LIST;
           i++){
        if (ipSecPolicy.transforms[i] != IPSecPolicy.DROP_TR &&
            ipSecPolicy.transforms[i] != IPSecPolicy.NO_ACTION_TR &&
            ipSecPolicy.transforms[i] != IPSecPolicy.CLEAR_TR) {
          // The same system-or-user choice as for the main policy: system entries are decremented,
          // user entries and their AND partner are deleted.
          if (TransformCache.find(ipSecPolicy.transforms[i], true) != -1) {
            Transform transform = TransformCache.get(
              TransformCache.find(ipSecPolicy.transforms[i], true),true).copy();
            transform.useCount--;
            TransformCache.set(transform, 
              TransformCache.find(ipSecPolicy.transforms[i], true), true);
          } else {
            Transform transform = TransformCache.get(
              TransformCache.find(ipSecPolicy.transforms[i], false), 
              false).copy();
            if (transform.andWith != Transform.NO_AND)
              TransformCache.remove(
                TransformCache.find(transform.andWith, false));
            TransformCache.remove(
              TransformCache.find(ipSecPolicy.transforms[i], false));
          }
        }
      }
      IPSecPolicyCache.remove(IPSecPolicyCache.find(filter.path));
    }
  }

  /**
   * Builds the IPsec policies from the dialog's transform vectors and attaches them to filter. The
   * main policy id goes into filter.ipsec. When the tunnel box is checked, a tunnel policy id goes
   * into filter.path; otherwise path is set to NO_POLICY. Each list entry fills one slot of the
   * policy's transforms array: a keyword writes its action code and ends the list, a system
   * transform is shared by raising its cached use count, and a user transform is added to
   * TransformCache, an ANDed one as two linked entries.
   */
  private void addFilter(Filter filter) {
    // Main, non-tunnel policy: tunnel is FALSE and the endpoint text is 0.
    IPSecPolicy ipSecPolicy = new IPSecPolicy();
    ipSecPolicy.tunnel = IPSecPolicy.FALSE;
    ipSecPolicy.tunnelEndpt = "0";
    // Slot i is written for list entry i. A keyword always writes the last slot, because the loop
    // breaks right after it.
    for (int i = 0; i < trListVector.size(); i++) {
      if (trListVector.elementAt(i).equals(LabelString.no_action)) {
        ipSecPolicy.transforms[i] = IPSecPolicy.NO_ACTION_TR;
        break;
      } else if (trListVector.elementAt(i).equals(LabelString.discard)) {
        ipSecPolicy.transforms[i] = IPSecPolicy.DROP_TR;
        break;
      } else if (trListVector.elementAt(i).equals(LabelString.pass)) {
        ipSecPolicy.transforms[i] = IPSecPolicy.CLEAR_TR;
        break;
      } else {
                
        Transform transform = ((Transform)
          trVector.elementAt(i)).copy();

        // System transforms are shared: reuse the cached entry and bump its use count
        if (transform.sys) {
          // The cached system transform is re-read so that the increment applies to its current
          // use count, not to the dialog's snapshot. It is written back at the index
          // TransformCache.find returns for its name.
          Transform tempXform = TransformCache.get(
            TransformCache.find(transform.id, true), true);
          transform = tempXform.copy();
          ipSecPolicy.transforms[i] = transform.id;
          transform.useCount++;
          TransformCache.set(transform, 
            TransformCache.find(transform.name), true);
        } else {
          // A plain ESP or AH user transform gets one use and a new cache entry. Its id is read
          // right after TransformCache.add, then becomes its name and the value stored in the
          // policy slot.
          if (transform.type != Transform.ANDED_TYPE) {
            transform.useCount++;
            TransformCache.add(transform);
            transform.name = Integer.toString(transform.id); 
            ipSecPolicy.transforms[i] = transform.id;
          } else {
            // Split a combined transform into two linked cache entries
            Transform transform1 = transform.copy();
            Transform transform2 = transform.copy();

            // The AH half is made first: it loses the ESP algorithm and the AND link, and its
            // hmacIndex is looked up from its trName in DOI.AH_VALUES. Its id is set to NO_ID
            // before add and read right after, so it exists before the ESP half needs it.
            transform2.andWith = Transform.NO_AND;
            transform2.type = DOI.AH_TYPE;
            transform2.espIndex = Transform.NO_ALGORITHM;
            transform2.hmacIndex = DOI.HASH_INDEX[Utilities.find(transform2.trName(), DOI.AH_VALUES)];
            transform2.useCount++;
            transform2.id = Transform.NO_ID;
            TransformCache.add(transform2);
            transform2.name = Integer.toString(transform2.id); 

            // The ESP half drops its AH algorithm and stores the AH half's id in andWith; only the
            // ESP id goes into the policy slot. removeFilter and showDialog follow andWith to find
            // the AH half again.
            transform1.type = DOI.ESP_TYPE;
            transform1.ahIndex = Transform.NO_ALGORITHM;
            transform1.andWith = transform2.id;
            transform1.id = Transform.NO_ID;
            transform1.useCount++;
            TransformCache.add(transform1);
            transform1.name = Integer.toString(transform1.id); 
            ipSecPolicy.transforms[i] = transform1.id;
          }
        }
      }
    }

    // The policy is added first so it has an id before it is named and referenced by the filter.
    IPSecPolicyCache.add(ipSecPolicy);
// A default rule's policy gets a fixed name made of LabelString.defaultName, Filter.IPSEC_POL,
// Filter.DEFAULT_RULE and the text IPSEC, joined by underscores. filter.ipsec then takes the id of
// the cache entry that IPSecPolicyCache.find returns for that name.
if (filter.ruleType.equals(Filter.DEFAULT_RULE)) {
  StringBuffer ruleName = new StringBuffer();
  ruleName.append(LabelString.defaultName);
  ruleName.append("_");
  ruleName.append(Filter.IPSEC_POL);
  ruleName.append("_");
  ruleName.append(Filter.DEFAULT_RULE);
  ruleName.append("_");
  ruleName.append("IPSEC");
  ipSecPolicy.name = ruleName.toString();
  filter.ipsec = IPSecPolicyCache.get(IPSecPolicyCache.find(
    ipSecPolicy.name)).id;
} else {
      // An ordered rule's policy is named by its numeric id; for example, id 7 gives the name 7.
      ipSecPolicy.name = Integer.toString(ipSecPolicy.id); 
      filter.ipsec = ipSecPolicy.id;
}
    // Writes the named policy back at its cache position, which is found by id.
    IPSecPolicyCache.set(ipSecPolicy, IPSecPolicyCache.find(ipSecPolicy.id));

    // The tunnel policy is built from the tunnel vectors in the same way, with tunnel TRUE and the
    // trimmed endpoint text. Keyword labels again end the list.
    if (tunnelCheck.isSelected()) {
      IPSecPolicy tunnelPolicy = new IPSecPolicy();
      tunnelPolicy.tunnel = IPSecPolicy.TRUE;
      tunnelPolicy.tunnelEndpt = tunnelEndptText.getText().trim();
      for (int i = 0; i < tunnelTrListVector.size(); i++) {
        if (tunnelTrListVector.elementAt(i).equals(LabelString.discard)) {
          tunnelPolicy.transforms[i] = IPSecPolicy.DROP_TR;
          break;
        } else if (tunnelTrListVector.elementAt(i).equals(LabelString.pass)) {
          tunnelPolicy.transforms[i] = IPSecPolicy.CLEAR_TR;
          break;
        } else if (tunnelTrListVector.elementAt(i).equals(LabelString.no_action)) {
          tunnelPolicy.transforms[i] = IPSecPolicy.NO_ACTION_TR;
          break;
        } else {
           
          // Unlike the main loop, the user transform is taken from tunnelTrVector as it is; the
          // cache updates below then act on that object.
          Transform transform = (Transform) tunnelTrVector.elementAt(i);
          if (transform.sys) {
            Transform tempXform = TransformCache.get(
              TransformCache.find(transform.id, true), true);
            transform = tempXform.copy();
            tunnelPolicy.transforms[i] = transform.id;
            transform.useCount++;
            TransformCache.set(transform, 
              TransformCache.find(transform.name), true);
          } else { 
            if (transform.type != Transform.ANDED_TYPE) {
              transform.useCount++;
              TransformCache.add(transform);
              transform.name = Integer.toString(transform.id); 
              tunnelPolicy.transforms[i] = transform.id;
            } else {
              Transform transform1 = transform.copy();
              Transform transform2 = transform.copy();

              transform2.andWith = Transform.NO_AND;
              transform2.type = DOI.AH_TYPE;
              transform2.espIndex = Transform.NO_ALGORITHM;
              transform2.hmacIndex = DOI.HASH_INDEX[Utilities.find(transform2.trName(), DOI.AH_VALUES)];
              transform2.useCount++;
              transform2.id = Transform.NO_ID;
              TransformCache.add(transform2);
              transform2.name = Integer.toString(transform2.id); 
              transform1.type = DOI.ESP_TYPE;
              transform1.ahIndex = Transform.NO_ALGORITHM;
              transform1.andWith = transform2.id;
              transform1.id = Transform.NO_ID;
              transform1.useCount++;
              TransformCache.add(transform1);
              transform1.name = Integer.toString(transform1.id); 
              tunnelPolicy.transforms[i] = transform1.id;
            }
          }
        }
      }

      // As with the main policy, the id assigned by add becomes the tunnel policy's name and the
      // value of filter.path.
      IPSecPolicyCache.add(tunnelPolicy);

      tunnelPolicy.name = Integer.toString(tunnelPolicy.id); 

      filter.path = tunnelPolicy.id;
    } else {
      // No tunnel: path is set to NO_POLICY, which removeFilter and showDialog skip.
      filter.path = Filter.NO_POLICY;
    }
  }

  /**
   * Switches the services panel on. It fills both combos, selects the first service and inbound,
   * and derives the protocol and ports from that service, then locks the protocol and port fields.
   * For example, DNS-TCP inbound selects the protocol entry for 6, local port 53 and remote port
   * *. servicesEnabled is set last, so serviceSelectListener ignores the events fired while the
   * combos are rebuilt.
   */
  public static void enableServices() {
    serviceCombo.removeAllItems();
    for (int i = 0; i < serviceName.length; i++)
      serviceCombo.addItem(serviceName[i]);
    serviceCombo.setEnabled(true);

    dirCombo.removeAllItems();
    for (int i = 0; i < direction.length; i++)
      dirCombo.addItem(direction[i]);
    dirCombo.setEnabled(true);

    serviceCombo.setSelectedIndex(0);
    dirCombo.setSelectedIndex(0);

    // The protocol now comes from the service, so neither the combo nor the text can be changed by
    // hand.
    protocolCombo.setEnabled(false);
    protocolText.setEditable(false);
    
    // Finds the index of the selected service. Setting protocolCombo fires protocolListener, which
    // rewrites protocolText; the port fields are then written from the service port according to
    // direction.
    for (int i = 0; i < serviceName.length; i++) {
      if (serviceName[i].equals(serviceCombo.getSelectedItem())) {
        protocolCombo.setSelectedIndex(Utilities.find(Utilities.protocolValue(
          serviceProtocol[i]), Utilities.protocol())); 
        if (dirCombo.getSelectedItem().equals(LabelString.policyInbound)) {
          localPortText.setText(Integer.toString(servicePort[i]));
          remotePortText.setText("*");
        } else {
          remotePortText.setText(Integer.toString(servicePort[i]));
          localPortText.setText("*");
        }
      }
    }

    // Port fields are locked after the loop because protocolListener may have made them editable
    // for TCP or UDP.
    remotePortText.setEditable(false);
    localPortText.setEditable(false);

    servicesEnabled = true;
  }

  /**
   * Switches services off. It clears the flag first so that serviceSelectListener ignores the
   * combo rebuilds, shows only n/a in both combos, and hands the protocol choice back to the user.
   * Both ports are reset to * and become editable.
   */
  public static void disableServices() {
    servicesEnabled = false;

    serviceCombo.removeAllItems();
    serviceCombo.addItem(LabelString.na);
    serviceCombo.setEnabled(false);
    serviceCombo.setSelectedIndex(0);

    dirCombo.removeAllItems();
    dirCombo.addItem(LabelString.na);
    dirCombo.setEnabled(false);
    dirCombo.setSelectedIndex(0);

    // Selecting index 0 fires protocolListener, which sets protocolText from the first named
    // protocol before the text is locked again below.
    protocolCombo.setEnabled(true);
    protocolCombo.setSelectedIndex(0);
    protocolText.setEditable(false);

    remotePortText.setText("*");
    remotePortText.setEditable(true);
    localPortText.setText("*");
    localPortText.setEditable(true);
  }

  /**
   * OK handler. It turns the form into a Filter, stopping with a warning at the first failed
   * check, then writes the filter through the ordered table model and hides the dialog. Checks run
   * in this order: name, address wildcards, IPv4 or IPv6 address family, ports, protocol, tunnel
   * endpoint family, single-host address equal to the tunnel endpoint, and protocol against
   * family. A name clash with another rule asks for confirmation before that rule is replaced.
   */
  public void actionPerformed(ActionEvent e) {

    String localAddr = localText.getText().trim();
    String remoteAddr = remoteText.getText().trim();
    String localMask = "";
    String remoteMask = "";
    String localMaskStr = localMaskText.getText().trim();
    String remoteMaskStr = remoteMaskText.getText().trim();

    // A * with no mask means any address and is stored as 0 with mask 0.0.0.0. Otherwise
    // Utilities.bitLengthToMaskString turns the prefix text into the mask string that later checks
    // compare.
    if (localMaskStr.equals(LabelString.none) && localAddr.equals("*")) {
      localAddr = "0";
      localMask = "0.0.0.0";
    } else {
      localMask = Utilities.bitLengthToMaskString(localMaskStr, localAddr);
    }

    if (remoteMaskStr.equals(LabelString.none) && remoteAddr.equals("*")) {
      remoteAddr = "0";
      remoteMask = "0.0.0.0";
    } else {
      remoteMask = Utilities.bitLengthToMaskString(remoteMaskStr, remoteAddr);
    }

    // The name must pass Utilities.isValidName. In create mode the default rule name is refused in
    // any letter case, because that name turns a rule into the default rule below.
    if (!Utilities.isValidName(nameText.getText().trim())) {
      JOptionPane.showMessageDialog(null, MessageString.invalidNameTooLong, 
        LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
      return;
    } else {
      if (dialogMode == CREATE_DIALOG &&
        nameText.getText().trim().toLowerCase().equals(LabelString.defaultName)) {
        JOptionPane.showMessageDialog(null, 
          MessageString.invalidNameReserved,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
        return;
      }
    }

    // Both address texts must pass the wildcard check before the address family is worked out.
    if (Utilities.ipaddrWildcardError(localText.getText().trim())) {
      JOptionPane.showMessageDialog(null, MessageString.invalidIPAddress,
        LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
      return;
    }

    if (Utilities.ipaddrWildcardError(remoteText.getText().trim())) {
      JOptionPane.showMessageDialog(null, MessageString.invalidIPAddress,
        LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
      return;
    }


    // Address family detection: ipv4 starts true and becomes false when the local address fails
    // the IPv4 check but passes the IPv6 check. An address that fails both checks stops here.
    boolean ipv4 = true;
    if (!Utilities.isValidIPAddr(localText.getText().trim(), localMask)) {
      ipv4 = false;
      if (!Utilities.isValidIPv6Addr(localText.getText().trim(), localMask)) {
        JOptionPane.showMessageDialog(null, MessageString.invalidIPAddress,
        LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
      return;
      } 
    }

    // With an IPv4 local address, a remote address that is not IPv4 is accepted only when local is
    // * and remote is valid IPv6, which switches the rule to IPv6. For example, local * with an
    // IPv6 remote host leaves ipv4 false.
    if (ipv4) {
      if (!Utilities.isValidIPAddr(remoteText.getText().trim(), remoteMask)) {
        if (!localText.getText().trim().equals("*") ||
            !Utilities.isValidIPv6Addr(remoteText.getText().trim(), remoteMask)) {
          JOptionPane.showMessageDialog(null, MessageString.invalidIPAddress,
            LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
          return;
        }
        ipv4 = false;
      }
    } else {
      // An IPv6 local address requires an IPv6 remote address.
      if (!Utilities.isValidIPv6Addr(remoteText.getText().trim(), remoteMask)) {
        JOptionPane.showMessageDialog(null, MessageString.invalidIPAddress,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
        return;
      }
    }

    // Both port texts must pass Utilities.isValidPort before the code below converts any that are
    // not * into Integer values.
    if (!(Utilities.isValidPort(localPortText.getText().trim()) && 
          Utilities.isValidPort(remotePortText.getText().trim()))) {
      JOptionPane.showMessageDialog(null, 
        MessageString.invalidPort,
        LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
      return;
    }

    // Checked before the Integer.parseInt calls below, which read the same text.
    if (!Utilities.isValidProtocol(protocolText.getText().trim())) {
      JOptionPane.showMessageDialog(null, MessageString.invalidProtocol,
       LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
      return;
    }

    // The tunnel endpoint must match the family. For an IPv4 rule where both addresses are *, an
    // IPv6 endpoint switches the rule to IPv6. Otherwise an IPv4 rule needs an IPv4 endpoint and
    // an IPv6 rule needs an IPv6 endpoint.
    if (tunnelCheck.isSelected()) {
      if (ipv4) {
        if (localText.getText().trim().equals("*") && 
            remoteText.getText().trim().equals("*") && 
            Utilities.isValidIPv6Addr(tunnelEndptText.getText().trim())) {
          ipv4 = false;
        } else if (!Utilities.isValidIPAddr(tunnelEndptText.getText().trim())) {
          JOptionPane.showMessageDialog(null,
            MessageString.invalidTunnelAddr, 
            LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
          return;
        }
      } else {
        if (!Utilities.isValidIPv6Addr(tunnelEndptText.getText().trim())) {
          JOptionPane.showMessageDialog(null,
            MessageString.invalidTunnelAddr, 
            LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
          return;
        }
      }
    }

    if (ipv4) {
      if (remoteMask.equals("255.255.255.255") &&
          remoteAddr.equals(tunnelEndptText.getText().trim()) && 
          !((String)trListVector.elementAt(0)).equals(LabelString.pass)) {
        JOptionPane.showMessageDialog(null,
          MessageString.invalidIPAddrRemoteEqualsTunnel,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
        return;
      }
      if (localMask.equals("255.255.255.255") &&
          localAddr.equals(tunnelEndptText.getText().trim())) {
        JOptionPane.showMessageDialog(null,
          MessageString.invalidIPAddrLocalEqualsTunnel,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
        return;
      }
    } else {
      // For IPv6 a single host has mask 128, and addresses are compared with
      // Utilities.iPv6AddrValuesEqual rather than string equality.
      if (remoteMask.equals("128") &&
          Utilities.iPv6AddrValuesEqual(remoteAddr, tunnelEndptText.getText().trim()) && 
          !((String)trListVector.elementAt(0)).equals(LabelString.pass)) {
        JOptionPane.showMessageDialog(null,
          MessageString.invalidIPAddrRemoteEqualsTunnel,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
        return;
      }
      if (localMask.equals("128") &&
          Utilities.iPv6AddrValuesEqual(localAddr, tunnelEndptText.getText().trim())) {
        JOptionPane.showMessageDialog(null,
          MessageString.invalidIPAddrLocalEqualsTunnel,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
        return;
      }

      // For an IPv6 rule, protocol 2 is refused with its own message.
      if (Integer.parseInt(protocolText.getText().trim()) == 2) {
        JOptionPane.showMessageDialog(null, 
          "IPv6 does not support IGMP",
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
        return;
      }

    }

    // Protocol 58 is refused for IPv4 rules, and protocol 1 is refused for IPv6 rules.
    if (ipv4 && Integer.parseInt(protocolText.getText().trim()) == 58 ) {
      JOptionPane.showMessageDialog(null,
          MessageString.noICMPv6,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
        return;
    }

    if (!ipv4 && Integer.parseInt(protocolText.getText().trim()) == 1 ) {
      JOptionPane.showMessageDialog(null,
          MessageString.noICMP,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
        return;
    }

    if (!ipv4 && Integer.parseInt(protocolText.getText().trim()) == 58 ) {
      JOptionPane.showMessageDialog(null,
          MessageString.noSupportICMPv6,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);
    }

    if (!ipv4 && Integer.parseInt(protocolText.getText().trim()) == 0 ) {
      JOptionPane.showMessageDialog(null,
          MessageString.noIGMPv6,
          LabelString.alertMsgTitle, JOptionPane.WARNING_MESSAGE);

    }

    // On create, oldFilter stays a blank Filter. On edit it keeps the selected ordered rule as
    // loaded, and is used to find that rule's row and release its policies.
    Filter oldFilter = new Filter();
    Filter newFilter = new Filter();

    if (dialogMode == CREATE_DIALOG) {
      newFilter = new Filter();
    } else {
      newFilter = FilterCache.get(
        parent.orderedTable.getSelectedRow(), 
        Filter.IPSEC_POL,
        Filter.ORDERED_RULE).copy();
      oldFilter = newFilter.copy();
    }

    // Names are stored in lower case, so the FilterCache lookup below lower-cases the text too.
    newFilter.name = (nameText.getText().trim().toLowerCase());
    newFilter.polType = Filter.IPSEC_POL;

    if (exclusiveCheck.isSelected()) {
      newFilter.exclusive = Filter.TRUE;
    } else {
      newFilter.exclusive = Filter.FALSE;
    }

    // Giving a rule the default name turns it into the default rule.
    newFilter.ruleType = Filter.ORDERED_RULE ;
    if (newFilter.name.equals(LabelString.defaultName))
      newFilter.ruleType = Filter.DEFAULT_RULE;

    newFilter.protocol =  new Integer(protocolText.getText().trim());
    // Both directions are always set; the services direction only chooses which port field holds
    // the service port.
    newFilter.outbound = Filter.TRUE;
    newFilter.inbound = Filter.TRUE;
    newFilter.local = localAddr;

    // A * address entered with a mask is also stored as 0, and the mask computed above is kept.
    if (newFilter.local.equals("*"))
      newFilter.local = "0";

    newFilter.localMask = localMask;

    newFilter.remote = remoteAddr;

    if (newFilter.remote.equals("*"))
      newFilter.remote = "0";

    newFilter.remoteMask = remoteMask;

    // A * port maps to Filter.ALL_PORTS; any other text has already passed isValidPort.
    if (localPortText.getText().trim().equals("*"))
      newFilter.localPort = Filter.ALL_PORTS;
    else
      newFilter.localPort = new Integer(localPortText.getText().trim());

    if (remotePortText.getText().trim().equals("*"))
      newFilter.remotePort = Filter.ALL_PORTS;
    else
      newFilter.remotePort = new Integer(remotePortText.getText().trim());

    PolicyTable table = parent.orderedTable;
    PolicyOrderedModel model = (PolicyOrderedModel) table.getModel();

    // newRowIndex is the row of an existing rule with the new name and rule type, or -1 if there
    // is none. On edit, oldRowIndex finds the rule being edited by its old name and type.
    int newRowIndex = FilterCache.find(nameText.getText().trim().toLowerCase(), 
                                    newFilter.polType, newFilter.ruleType);
    int oldRowIndex;

    if (dialogMode == CREATE_DIALOG)
      oldRowIndex = newRowIndex;
    else 
      oldRowIndex = FilterCache.find(oldFilter.name, 
                                    oldFilter.polType, oldFilter.ruleType);

    // Handles a name clash. On create, or on edit when the match is another row or the rule type
    // changed, the user must confirm the replacement. For example, editing row 2 and renaming it
    // to the name at row 5: row 2's policies and row are removed, the target moves up to row 4,
    // and that rule's policies are released before its row is replaced.
    if (newRowIndex > -1) {

      if (dialogMode == CREATE_DIALOG ||
          ( dialogMode == EDIT_DIALOG && 
            ( newRowIndex != table.getSelectedRow() 
              || !oldFilter.ruleType.equals(newFilter.ruleType) ) ) ) {
        if (JOptionPane.showConfirmDialog(null, MessageString.itemExistsConfirm,
          LabelString.itemExistsTitle, 
          JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
          return;
        } else {
          if (dialogMode == EDIT_DIALOG) {
            removeFilter(oldFilter);
            model.removeItem(oldRowIndex);
            table.clearSelection();
            // Removing the old row shifts later rows of the same list up by one. A change of rule
            // type means the rows are in different lists, so the index is left alone.
            if (newRowIndex > oldRowIndex && oldFilter.ruleType.equals(newFilter.ruleType))
              newRowIndex--;
          }

          // The replaced rule's policies are released before the new ones are attached.
          removeFilter(FilterCache.get(newRowIndex, newFilter.polType, newFilter.ruleType));
          addFilter(newFilter);
          model.replaceItem(newRowIndex, newFilter);
          table.selectRow(newRowIndex);
        }
      } else { 

        // The clash is the selected row itself, so this is an edit in place: old policies are
        // released, then new ones attached. The row is replaced only when the rule type is
        // unchanged.
        removeFilter(oldFilter);
        addFilter(newFilter);
        if (oldFilter.ruleType.equals(newFilter.ruleType)) {
          model.replaceItem(newRowIndex, newFilter);
          table.selectRow(newRowIndex);
        }
      }

    } else {
      addFilter(newFilter);

      // After an add, the selected row is counted back from the end of the table: getRowCount() -
      // 2 for an ordered rule and getRowCount() - 1 for the default rule.
      int i = 1;
      if (newFilter.ruleType.equals(Filter.ORDERED_RULE))
        i++;

      if (dialogMode == CREATE_DIALOG) {
        model.addItem(newFilter);
        table.selectRow(table.getRowCount() - i);
      } else {
        // Edit with a new, unused name: old policies are released and the selected row is replaced
        // in place.
        removeFilter(oldFilter);
        model.replaceItem(table.getSelectedRow(), newFilter);
      }
    }

    // Refreshes the parent tab's controls for the ordered table before the dialog closes.
    PolicyTab.setWidgetStates(PolicyTable.ORDERED_TYPE);

    setVisible(false);
  }

  /**
   * Prepares and shows the modal dialog for mode, either EDIT_DIALOG or CREATE_DIALOG. It resets
   * the shared vectors and flags, loads the selected ordered rule or a blank Filter, and fills
   * every field from it. It rebuilds both transform lists from the caches and checks whether the
   * ports match a known service. Default-rule lockouts and the exclusive checkbox state are
   * applied last. setVisible(true) blocks until the dialog is hidden, because the dialog is modal.
   */
  public void showDialog(int mode, String type) {

    // Hides the help window now; helpTimer shows it again once this dialog is visible, if help was
    // open.
    IPSecManager.helpDialog.setVisible(false);
    helpTimer.start();

    dialogMode = mode;

    ruleType = type;
    localSetToZeros = false;
    remoteSetToZeros = false;
    setToDropTr = false;
    servicesEnabled = false;

    // New vectors each time, so lists from an earlier showing do not carry over. They start with
    // capacity 3 and grow by 2.
    trVector = new Vector(3, 2);
    trListVector = new Vector(3, 2);
    tunnelTrVector = new Vector(3, 2);
    tunnelTrListVector = new Vector(3, 2);
    trList.clearSelection();
    trList.setListData(trListVector);
    tunnelTrList.clearSelection();
    tunnelTrList.setListData(tunnelTrListVector);
 
    filter = new Filter();
    IPSecPolicy ipSecPolicy = new IPSecPolicy();
    IPSecPolicy tunnelPolicy = new IPSecPolicy();

    switch (dialogMode) {
      case EDIT_DIALOG:
        setTitle(LabelString.policyModifyDialogTitle);
        // Edit mode always reads the ordered-rule list at the table's selected row.
        filter = FilterCache.get(
          parent.orderedTable.getSelectedRow(), 
          Filter.IPSEC_POL,
          Filter.ORDERED_RULE);

        break;
      case CREATE_DIALOG:
        setTitle(LabelString.policyAddDialogTitle);
        break;
    }

    // Every widget is reset to its editable default before loading; later steps lock fields as the
    // loaded filter requires.
    nameText.setEditable(true);
    exclusiveCheck.setEnabled(true);
    ruleTypeValue.setEnabled(true);
    protocolText.setEditable(true);
    protocolCombo.setEnabled(true);
    localText.setEditable(true);
    localMaskText.setEditable(true);
    localPortText.setEditable(true);
    remoteText.setEditable(true);
    remoteMaskText.setEditable(true);
    remotePortText.setEditable(true);
    serviceCombo.removeAllItems();
    serviceCombo.addItem(LabelString.na);
    serviceCombo.setEnabled(false);
    serviceCombo.setSelectedIndex(0);
    dirCombo.removeAllItems();
    dirCombo.addItem(LabelString.na);
    dirCombo.setEnabled(false);
    dirCombo.setSelectedIndex(0);
    trEditButton.setEnabled(true);
    tunnelTrEditButton.setEnabled(true);
    tunnelCheck.setEnabled(true);
    tunnelEndptText.setEditable(true);
    okButton.setEnabled(true);
    cancelButton.setEnabled(true);

    nameText.setText(filter.name);

    if (filter.ruleType.equals(Filter.DEFAULT_RULE))
      ruleTypeValue.setText(LabelString.defaultName);
    else {
      ruleTypeValue.setText(LabelString.ordered);
    }
   
    // A protocol that is not among the named entries selects the last combo item, which is other,
    // and leaves protocolText editable. A named protocol locks the text instead.
    int protocol = (new Integer(filter.protocol)).intValue();
    int index = Utilities.find(Utilities.protocolValue(protocol), 
      Utilities.protocol());
    if (index == -1) {
      protocolCombo.setSelectedIndex(protocolCombo.getItemCount() - 1);
    } else {
      protocolCombo.setSelectedIndex(index);
      protocolText.setEditable(false);
    }

    protocolText.setText((new Integer(filter.protocol)).toString());

    if (filter.local.equals("0"))
      localText.setText("*");
    else
      localText.setText(filter.local);
    if (localText.getText().trim().equals("*")) {
      localMaskText.setEditable(false);
      localMaskText.setText(LabelString.none);
      localSetToZeros = true;
    } else if (Utilities.isValidIPAddr(localText.getText().trim())) {
      localMaskText.setText(
        Utilities.maskStringToBitLength(filter.localMask).toString());  
    } else { 
      localMaskText.setText(filter.localMask);
    }
    if (filter.localPort == Filter.ALL_PORTS)
      localPortText.setText("*");
    else
      localPortText.setText((new Integer(filter.localPort)).toString());

    // The remote side is loaded with the same rules as the local side.
    if (filter.remote.equals("0"))
      remoteText.setText("*");
    else
      remoteText.setText(filter.remote);
    if (remoteText.getText().trim().equals("*")) {
      remoteMaskText.setEditable(false);   
      remoteMaskText.setText(LabelString.none);
      remoteSetToZeros = true;
    } else if (Utilities.isValidIPAddr(remoteText.getText().trim())) {
      remoteMaskText.setText(
        Utilities.maskStringToBitLength(filter.remoteMask).toString());
    } else {
      remoteMaskText.setText(filter.remoteMask);
    }
    if (filter.remotePort == Filter.ALL_PORTS)
      remotePortText.setText("*");
    else
      remotePortText.setText((new Integer(filter.remotePort)).toString());

    // Ports apply only to protocols 0, 6 and 17; for any other protocol both port fields are
    // locked at *.
    if (protocol != 0 && 
        protocol != 6 &&
        protocol != 17) {
      localPortText.setEditable(false);
      localPortText.setText("*");
      remotePortText.setEditable(false);      
      remotePortText.setText("*");
    }

    // Without a main policy, the blank IPSecPolicy created above is walked instead.
    if (filter.ipsec != Filter.NO_POLICY) {
      ipSecPolicy = 
          IPSecPolicyCache.get(IPSecPolicyCache.find(filter.ipsec)).copy();
    }
    // Rebuilds the two parallel lists. A keyword adds only its label to trListVector; a transform
    // id adds a Transform to trVector and its trName to trListVector. END_TR_LIST only breaks out
    // of the switch, so the loop still visits all MAX_TR_LIST slots.
    for (int i = 0; i < IPSecPolicy.MAX_TR_LIST; i++) {
      int trFinder;
      switch (trFinder = ipSecPolicy.transforms[i]) {
        case IPSecPolicy.END_TR_LIST:
          break;
        case IPSecPolicy.NO_ACTION_TR:
          trListVector.addElement(LabelString.no_action);
          break;
        case IPSecPolicy.DROP_TR:
          trListVector.addElement(LabelString.discard);
          break;
        case IPSecPolicy.CLEAR_TR:
          trListVector.addElement(LabelString.pass);
          break;
        default:
          Transform transform;
          // The system transform cache (true) is searched first, then the user transforms.
          if (TransformCache.find(trFinder, true) != -1) {
            transform = TransformCache.get(TransformCache.find(trFinder, true), true).copy();
          } else {
            transform = TransformCache.get(TransformCache.find(trFinder, false), false).copy();
          }
          // An ESP transform with an AH partner is shown as one ANDed transform that takes its
          // ahIndex from the partner; addFilter splits it into two entries again on save.
          if (transform.andWith != Transform.NO_AND) {
            transform.type = Transform.ANDED_TYPE;
            transform.ahIndex = TransformCache.get(
              TransformCache.find(transform.andWith, false), false).copy().ahIndex;
          }
          trVector.addElement(transform);
          trListVector.addElement(transform.trName());
      }
    }
    trList.setListData(trListVector); 

    // A first entry of discard disables the tunnel checkbox and sets setToDropTr, so that
    // setWidgetStates can re-enable it later.
    if (((String) trListVector.elementAt(0)).equals(LabelString.discard)) {
      tunnelCheck.setEnabled(false);
      setToDropTr = true;
    }

    // Keyword slots are skipped here, so the tunnel list shows only transforms.
    if (filter.path != Filter.NO_POLICY) { 
      tunnelPolicy = IPSecPolicyCache.get(IPSecPolicyCache.find(filter.path)).copy();
      tunnelCheck.setSelected(true);
      tunnelEndptText.setText(tunnelPolicy.tunnelEndpt);
      for (int i = 0; i < IPSecPolicy.MAX_TR_LIST; i++) {
        int trFinder;
        switch (trFinder = tunnelPolicy.transforms[i]) {
          case IPSecPolicy.END_TR_LIST:
            break;
          case IPSecPolicy.DROP_TR:
            break;
          case IPSecPolicy.CLEAR_TR:
            break;
          case IPSecPolicy.NO_ACTION_TR:
            break;
          default:
            Transform transform;
            if (TransformCache.find(trFinder, true) != -1) {
              transform = TransformCache.get(TransformCache.find(trFinder, true), true).copy();
            } else {
              transform = TransformCache.get(TransformCache.find(trFinder, false), false).copy();
            }

            if (transform.andWith != Transform.NO_AND) {
              transform.type = Transform.ANDED_TYPE;
              transform.ahIndex = TransformCache.get(
                TransformCache.find(transform.andWith, false), false).copy().ahIndex;
            }
            tunnelTrVector.addElement(transform);
            tunnelTrListVector.addElement(transform.trName());
        }
      }
      tunnelTrList.setListData(tunnelTrListVector);
    } else {
      // No tunnel: the tunnel controls are cleared and locked.
      tunnelCheck.setSelected(false);
      tunnelEndptText.setEditable(false);
      tunnelEndptText.setText("");
      tunnelTrEditButton.setEnabled(false);
      tunnelTrVector.removeAllElements();
      tunnelTrListVector.removeAllElements();
      tunnelTrList.setListData(tunnelTrListVector);
    }

    // Service detection. When the remote port is all ports, the local port is looked up and the
    // direction is inbound; otherwise the remote port is looked up. The filter counts as a service
    // only if exactly one port is all, the pair is in servicePortProtocol, and both directions are
    // set. For example, local 23, remote all, protocol 6 is telnet inbound.
    int serviceIndex = -1;
    boolean inbound = false;
    boolean isService = true;
    if (filter.remotePort == Filter.ALL_PORTS) {
      serviceIndex = Utilities.find(filter.localPort, filter.protocol, 
        servicePortProtocol);
      inbound = true;
    } else {
      serviceIndex = Utilities.find(filter.remotePort, filter.protocol,
        servicePortProtocol);
    }

    if ((filter.localPort != Filter.ALL_PORTS) && (filter.remotePort != Filter.ALL_PORTS)) {
      isService = false;
    }

    if (filter.localPort == Filter.ALL_PORTS && filter.remotePort == Filter.ALL_PORTS)
      isService = false;

    if (serviceIndex == -1) {
      isService = false;
    }

    if (filter.inbound == Filter.FALSE || 
        filter.outbound == Filter.FALSE) {
      isService = false;
    }

    if (isService) {

      // enableServices selects the first service and inbound, so the real direction and service
      // are selected afterwards. Those selections fire serviceSelectListener, which rewrites the
      // port fields from the table.
      enableServices();
      serviceCheck.setSelected(true);
      if (inbound) {
        dirCombo.setSelectedIndex(0);
      } else {
        dirCombo.setSelectedIndex(1);
      }
      serviceCombo.setSelectedIndex(serviceIndex);
      remotePortText.setEditable(false);
      localPortText.setEditable(false);

    } 

    // Evaluated after every field and list is loaded, because its rule reads all of them.
    setOKButtonState();

    // The default rule can only have its transforms and exclusive state changed; its name,
    // addresses, ports, protocol, services and tunnel are locked.
    if (filter.name.equals(LabelString.defaultName)) {
      nameText.setEditable(false);
      serviceCheck.setEnabled(false);
      // Selecting index 0 fires protocolListener, which rewrites protocolText before the combo is
      // disabled.
      protocolCombo.setSelectedIndex(0);
      protocolCombo.setEnabled(false);
      ruleTypeValue.setEnabled(false);
      localText.setEditable(false);
      localMaskText.setEditable(false);
      localPortText.setEditable(false);
      remoteText.setEditable(false);
      remoteMaskText.setEditable(false);
      remotePortText.setEditable(false);
      tunnelCheck.setEnabled(false);
    }

    setInitialExclusiveCheckEnabled(filter);
    setInitialExclusiveCheckSelected(filter);

    // Blocks here until OK or Cancel hides the dialog.
    setVisible(true);
  }

  /**
   * OK stays disabled while any required text is empty, the main transform list is empty, or the
   * tunnel is checked without an endpoint or tunnel transforms. It is called from showDialog and
   * from the tunnel and protocol listeners. Keeping OK disabled for an empty list matters because
   * actionPerformed reads trListVector element 0.
   */
  public static void setOKButtonState() {
 
    if (nameText.getText().trim().equals("") ||
        localText.getText().trim().equals("") ||
        localMaskText.getText().trim().equals("") ||
        remoteText.getText().trim().equals("") ||
        remoteMaskText.getText().trim().equals("") ||
        trListVector.size() == 0 ||
        (tunnelEndptText.getText().trim().equals("") && tunnelCheck.isSelected()) ||
        (tunnelTrListVector.size() == 0 && tunnelCheck.isSelected()) ||
        protocolText.getText().trim().equals("") 
       ) {
      okButton.setEnabled(false);
    } else { 
      okButton.setEnabled(true);
    }
  }


  public void setMaskEnabledState() {

    if (localText.getText().trim().equals("*")) {
      localMaskText.setEditable(false);
      localMaskText.setText(LabelString.none);
      localSetToZeros = true;
    } else if (localSetToZeros) {
      localMaskText.setEditable(true);
      localMaskText.setText(LEFTMOST32BITS);
      localSetToZeros = false;
    }

    if (remoteText.getText().trim().equals("*")) {
      remoteMaskText.setEditable(false);
      remoteMaskText.setText(LabelString.none);
      remoteSetToZeros = true;
    } else if (remoteSetToZeros) {
      remoteMaskText.setEditable(true);
      remoteMaskText.setText(LEFTMOST32BITS);
      remoteSetToZeros = false;
    }
  }

  /**
   * Called after the main transform list is edited. If the first entry is discard or no action,
   * the tunnel cannot be used: its controls and lists are cleared and disabled, and setToDropTr is
   * set. Once the first entry changes away from those, the tunnel list is emptied once and the
   * checkbox is re-enabled, except for the default rule. Reads element 0, so the list must not be
   * empty.
   */
  public static void setWidgetStates() {

    if (((String) trListVector.elementAt(0)).equals(LabelString.discard) ||    
        ((String) trListVector.elementAt(0)).equals(LabelString.no_action)) {
      tunnelCheck.setEnabled(false);
      tunnelCheck.setSelected(false);
      tunnelEndptText.setText("");
      tunnelEndptText.setEditable(false);
      tunnelTrEditButton.setEnabled(false);
      tunnelTrVector.removeAllElements();
      tunnelTrListVector.removeAllElements();
      tunnelTrList.setListData(tunnelTrListVector);
      setToDropTr = true;
    } else if (setToDropTr) {
      tunnelTrVector.removeAllElements();
      tunnelTrListVector.removeAllElements();
      tunnelTrList.setListData(tunnelTrListVector);
      if (!filter.name.equals(LabelString.defaultName)) 
        tunnelCheck.setEnabled(true);
      setToDropTr = false;
    }
  }

  /**
   * The default rule always shows as exclusive; other rules show the stored Filter.TRUE or FALSE
   * value.
   */
  public static void setInitialExclusiveCheckSelected(Filter newFilter) {

    boolean exclusive;

    if (newFilter.name.equals(LabelString.defaultName)) { 
      exclusive = true;
    } else {
      if (newFilter.exclusive == Filter.TRUE)
        exclusive = true;
      else 
        exclusive = false;
    }
    
    exclusiveCheck.setSelected(exclusive);

  } 

  /**
   * Disables the exclusive checkbox for the default rule, or when the first main entry is pass,
   * discard or no action. Otherwise it keeps the checkbox's current enabled state, which
   * showDialog has just set to enabled. Unlike the other readers of element 0, this one checks for
   * an empty list first.
   */
  public static void setInitialExclusiveCheckEnabled(Filter newFilter) {

    boolean firstPass = false;
    boolean firstDiscard = false;
    boolean firstNoAction = false;
    boolean tunnelPass = false;
    boolean tunnelDiscard = false;
    boolean localWide = false;
    boolean remoteWide = false;

    if (!trListVector.isEmpty()) {
      if (((String) trListVector.elementAt(0)).equals(LabelString.pass))
        firstPass = true;
      if (((String) trListVector.elementAt(0)).equals(LabelString.discard))
        firstDiscard = true;
      if (((String) trListVector.elementAt(0)).equals(LabelString.no_action))
        firstNoAction = true;
    }


    if (tunnelCheck.isSelected()) {
      if (!tunnelTrListVector.isEmpty()) {
        if (((String) tunnelTrListVector.elementAt(0)).equals(LabelString.pass))
          tunnelPass = true;
        if (((String) tunnelTrListVector.elementAt(0)).equals(LabelString.discard))
          tunnelDiscard = true;
      }
    }

    String mask = localMaskText.getText().trim();
    if (mask.equals(LEFTMOST32BITS) || mask.equals("128"))
      localWide = true;

    mask = remoteMaskText.getText().trim();
    if (mask.equals(LEFTMOST32BITS) || mask.equals("128"))
      remoteWide = true;

    boolean enabled = exclusiveCheck.isEnabled();

    if (newFilter.name.equals(LabelString.defaultName))
      enabled = false;
    else {
      if (firstDiscard || firstPass || firstNoAction)
        enabled = false;
    }

    exclusiveCheck.setEnabled(enabled);

  }

  /**
   * Called after the main list is edited. A keyword first entry (pass, discard or no action)
   * clears and disables the exclusive checkbox; any other first entry enables it and keeps its
   * current selection.
   */
  public static void setExclusiveCheckEnabled(boolean flag) {
    boolean firstPass = false;
    boolean firstDiscard = false;
    boolean firstNoAction = false;
    boolean ipv6 = false;
    boolean ipv4Mask = false;
    boolean ipv6Mask = false;
    boolean selected; 
    boolean enabled; 

    if (!trListVector.isEmpty()) {
      if (((String) trListVector.elementAt(0)).equals(LabelString.pass))
        firstPass = true;
      if (((String) trListVector.elementAt(0)).equals(LabelString.discard))
        firstDiscard = true;
      if (((String) trListVector.elementAt(0)).equals(LabelString.no_action))
        firstNoAction = true;
    }

    String remoteAddr = remoteText.getText().trim();
    String remoteMask = remoteMaskText.getText().trim();

    if (Utilities.isValidIPv6Addr(remoteAddr))
      ipv6 = true;

    if (ipv6) {
      if (remoteMask.equals("128"))
        ipv6Mask = true;
    } else {
      if (remoteMask.equals(LEFTMOST32BITS))
        ipv4Mask = true;
    }

    enabled = exclusiveCheck.isEnabled();

    selected = exclusiveCheck.isSelected();

    if (!(firstDiscard || firstPass || firstNoAction)) {
      enabled = true;
    } else {
      selected = false;
      enabled = false;
    }

    exclusiveCheck.setSelected(selected);
    exclusiveCheck.setEnabled(enabled);

  }

  /**
   * Builds every widget, wires the listeners and lays out the panels once. The static widget
   * fields are assigned here, so the static helpers can be used only after construction.
   */
  public PolicyDialog(PolicyTab newParent) {

    // Modal dialog owned by the parent tab's frame, so showDialog blocks until it is hidden.
    super(newParent.frame, true);

    try {

      this.parent = newParent;
      this.frame = parent.frame;

      KeyListener keyListener = new PolicyDialogKeyListener(this);
      KeyListener tunnelEndptKeyListener = 
        new PolicyDialogTunnelEndptKeyListener(this);
      KeyListener localKeyListener = 
        new PolicyDialogLocalKeyListener(this);
      KeyListener remoteKeyListener = 
        new PolicyDialogRemoteKeyListener(this);

      // Command Button Listeners
      ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Cancel only hides the dialog: the caches and the table stay unchanged, and the blocked
          // showDialog call returns.
          setVisible(false);
        }
      };

      ActionListener serviceCheckListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          // Toggling the services checkbox rebuilds the service and direction combos and switches
          // between service-derived and hand-entered protocol and ports.
          if (serviceCheck.isSelected()) { 
            enableServices();
          } else {
            disableServices(); 
          }
          repaint();
        }
      };
      
      ActionListener helpListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          // The help page depends on the mode, and a wait cursor is shown while it loads.
          setCursor(new Cursor(Cursor.WAIT_CURSOR));
          switch (dialogMode) {
            case EDIT_DIALOG:
              IPSecManager.helpDialog.showDialog("ippolicy_db_mod.html");
              break;
            case CREATE_DIALOG:
              IPSecManager.helpDialog.showDialog("ippolicy_db_add.html");
              break;
          }
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      };

      ActionListener tunnelCheckListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          // Checking enables the endpoint and tunnel edit button. Unchecking also clears the
          // endpoint and both tunnel vectors. Both branches re-run setOKButtonState, because the
          // tunnel fields are part of its rule.
          if (tunnelCheck.isSelected()) {
            tunnelEndptText.setEditable(true);
            tunnelTrEditButton.setEnabled(true);
            tunnelTrVector.removeAllElements();
            tunnelTrList.setListData(tunnelTrListVector); 
          } else {
            tunnelEndptText.setEditable(false);
            tunnelEndptText.setText("");
            tunnelTrEditButton.setEnabled(false);
            tunnelTrVector.removeAllElements();
            tunnelTrListVector.removeAllElements();
            tunnelTrList.setListData(tunnelTrListVector); 
          }
          setOKButtonState();
          repaint();
        }
      };

      ActionListener protocolListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Choosing other empties protocolText for typing; a named entry writes its number there
          // and locks the text. The port fields stay editable only for protocols 0, 6 and 17;
          // otherwise they are locked at *.
          String selectedItem = (String) protocolCombo.getSelectedItem();
          if (selectedItem.equals(LabelString.other)) {
            protocolText.setText("");
            protocolText.setEditable(true);
          } else {
            protocolText.setText((new Integer(Utilities.protocolIndex(
              selectedItem))).toString());
            protocolText.setEditable(false);
          }
          int protocol = Utilities.protocolIndex(selectedItem);
          if (protocol != 0 && 
              protocol != 6 &&
              protocol != 17) {
            localPortText.setEditable(false);
            localPortText.setText("*");
            remotePortText.setEditable(false);      
            remotePortText.setText("*");
          } else {
            localPortText.setEditable(true);
            remotePortText.setEditable(true);
          }
          setOKButtonState();
          repaint();
        }
      };

      ActionListener serviceSelectListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          // Ignores the events fired while the combos are being rebuilt.
          if (!servicesEnabled) return;

          // Uses the same mapping as enableServices. Setting protocolCombo fires protocolListener,
          // which may unlock the port fields, so the ports are written afterwards and everything
          // is locked at the end.
          for (int i = 0; i < serviceName.length; i++) 
            if (serviceName[i].equals(serviceCombo.getSelectedItem())) {
              protocolCombo.setSelectedIndex(Utilities.find(Utilities.protocolValue(
                serviceProtocol[i]), Utilities.protocol())); 
              if (dirCombo.getSelectedItem().equals(LabelString.policyInbound)) {
                localPortText.setText(Integer.toString(servicePort[i]));
                remotePortText.setText("*");
              } else {
                remotePortText.setText(Integer.toString(servicePort[i]));
                localPortText.setText("*");
              }
             
            }
          localPortText.setEditable(false);
          remotePortText.setEditable(false);
          protocolCombo.setEnabled(false);
          protocolText.setEditable(false);

        }
      };

      ActionListener trEditListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          Object object = e.getSource();

          setCursor(new Cursor(Cursor.WAIT_CURSOR));

          // The transform list dialog is created fresh for each edit and disposed afterwards;
          // while trListDialog is set, further clicks do nothing. For the default rule,
          // skipTransforms is passed as true.
          if (trListDialog == null) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            trListDialog = new TrListDialog(parent.policyDialog);
            boolean skipTransforms = false;
            if (filter.name.equals(LabelString.defaultName)) skipTransforms = true;
            // After the main list is edited, the exclusive checkbox and tunnel controls are
            // re-evaluated from the new first entry.
            if (object == trEditButton) {
              trListDialog.showDialog(trList, trListVector, trVector, 
                false, skipTransforms);
                
              setExclusiveCheckEnabled(true);
              setWidgetStates();
            }
            if (object == tunnelTrEditButton) {
              trListDialog.showDialog(tunnelTrList, tunnelTrListVector, 
                tunnelTrVector, true, false);
                
            }

            // Drops the transform dialog and revalidates both scroll panes so they show the
            // changed lists.
            trListDialog.dispose();
            trListDialog = null;
            trListSp.revalidate();
            tunnelTrListSp.revalidate();
            repaint();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          }
        }
      };

      ActionListener helpTimerListener = new ActionListener() { 
        public void actionPerformed(ActionEvent e){
          // Waits until this dialog is shown; the timer keeps firing until the code below stops
          // it.
          if (isVisible() == false) return;
          if (IPSecManager.helpVisible) {
            if ((IPSecManager.helpDialog.isVisible() == true)) return;
            IPSecManager.helpDialog.setVisible(true);
          }
          helpTimer.stop();
        }
          };
      // A 1 ms delay; a Swing Timer repeats by default, so the listener polls until its stop
      // condition is met.
      helpTimer = new Timer(1, helpTimerListener);
      
      // Name Panel -- Widget Creation
      nameLabel = new JLabel(LabelString.policyName);
      Utilities.setSize(nameLabel);
      
      nameText = new JTextField("", 32);
      nameText.addKeyListener(keyListener);
      Utilities.setSize(nameText);

      exclusiveCheck = new JCheckBox(LabelString.exclusiveCheck);
      Utilities.setSize(exclusiveCheck);

      ruleTypeLabel = new JLabel(LabelString.policyRuleType);
      Utilities.setSize(ruleTypeLabel);

      ruleTypeValue = new JLabel(LabelString.ordered);
      Utilities.setSize(ruleTypeValue);

      // Address Panel -- Widget Creation
      localLabel = new JLabel(LabelString.policyLocalAddr);
      Utilities.setSize(localLabel);

      localText = new JTextField("", 28);
      localText.addKeyListener(localKeyListener);
      Utilities.setSize(localText);

      localMaskLabel = new JLabel(LabelString.policyLocalMask);
      Utilities.setSize(localMaskLabel);

      localMaskText = new JTextField("", 10);
      localMaskText.addKeyListener(localKeyListener);
      Utilities.setSize(localMaskText);

      remoteLabel = new JLabel(LabelString.policyRemoteAddr);
      Utilities.setSize(remoteLabel);

      remoteText = new JTextField("", 28);
      remoteText.addKeyListener(remoteKeyListener);
      Utilities.setSize(remoteText);

      remoteMaskLabel = new JLabel(LabelString.policyRemoteMask);
      Utilities.setSize(remoteMaskLabel);

      remoteMaskText = new JTextField("", 10);
      remoteMaskText.addKeyListener(remoteKeyListener);
      Utilities.setSize(remoteMaskText);

      // Services Panel -- Widget Creation
      serviceCheck = new JCheckBox(LabelString.serviceCheck);
      serviceCheck.addActionListener(serviceCheckListener);
      Utilities.setSize(serviceCheck);

      serviceLabel = new JLabel(LabelString.policyService);
      Utilities.setSize(serviceLabel);
      
      // The na entry is present while Utilities.setSize runs and is removed afterwards, so the
      // combo holds only service names until services are toggled.
      serviceCombo = new JComboBox(serviceName);
      serviceCombo.addItem(LabelString.na);
      serviceCombo.addActionListener(serviceSelectListener);
      Utilities.setSize(serviceCombo);
      serviceCombo.removeItem(LabelString.na);
    
      dirLabel = new JLabel(LabelString.policyDirection);
      Utilities.setSize(dirLabel);

      // The direction combo is sized with the na entry present, then holds only inbound and
      // outbound, like the service combo.
      dirCombo = new JComboBox(direction);
      dirCombo.addItem(LabelString.na);
      dirCombo.addActionListener(serviceSelectListener);
      Utilities.setSize(dirCombo);
      dirCombo.removeItem(LabelString.na);

      protocolLabel = new JLabel(LabelString.policyProtocol);
      Utilities.setSize(protocolLabel);

      // The other entry is appended last, which showDialog relies on when it selects
      // getItemCount() - 1 for a protocol that is not in the list.
      protocolCombo = new JComboBox(Utilities.protocol());
      protocolCombo.addItem(LabelString.other);
      protocolCombo.addActionListener(protocolListener);
      Utilities.setSize(protocolCombo);

      protocolText = new JTextField("", 4);
      protocolText.addKeyListener(keyListener);
      Utilities.setSize(protocolText);

      localPortLabel = new JLabel(LabelString.policyLocalPort);
      Utilities.setSize(localPortLabel);

      localPortText = new JTextField("", 6);
      localPortText.addKeyListener(keyListener);
      Utilities.setSize(localPortText);

      remotePortLabel = new JLabel(LabelString.policyRemotePort);
      Utilities.setSize(remotePortLabel);

      remotePortText = new JTextField("", 6);
      remotePortText.addKeyListener(keyListener);
      Utilities.setSize(remotePortText);

      // Transform Panel -- widget creation
      trList = new JList();
      trListSp = new JScrollPane(trList);
      // Both list panes are sized to 30 of the list font's widest characters by 4 line heights.
      FontMetrics metrics = trList.getFontMetrics(trList.getFont());
      trListSp.setPreferredSize(new Dimension(metrics.getMaxAdvance() * 30,
        metrics.getHeight() * 4));

      trEditButton = new JButton(LabelString.editButton);
      trEditButton.addActionListener(trEditListener);
      Utilities.setSize(trEditButton);

      // Tunnel Panel -- Widget Creation
      tunnelEndptLabel = new JLabel(LabelString.policyTunnelEndpt);
      Utilities.setSize(tunnelEndptLabel);

      tunnelEndptText = new JTextField("", 28);
      tunnelEndptText.addKeyListener(tunnelEndptKeyListener);
      Utilities.setSize(tunnelEndptText);

      tunnelCheck = new JCheckBox(LabelString.tunnelCheck);
      tunnelCheck.addActionListener(tunnelCheckListener);
      Utilities.setSize(tunnelCheck);

      tunnelTrList = new JList();
      tunnelTrListSp = new JScrollPane(tunnelTrList);
      tunnelTrListSp.setPreferredSize(new Dimension(metrics.getMaxAdvance() * 
        30,  metrics.getHeight() * 4));

      tunnelTrEditButton = new JButton(LabelString.editButton);
      tunnelTrEditButton.addActionListener(trEditListener);
      Utilities.setSize(tunnelTrEditButton);

      // Command Buttons -- Widget Creation
      helpButton = new JButton(LabelString.helpButton);
      helpButton.addActionListener(helpListener);
      Utilities.setSize(helpButton);

      cancelButton = new JButton(LabelString.cancelButton);
      cancelButton.addActionListener(listener);
      Utilities.setSize(cancelButton);

      okButton = new JButton(LabelString.okButton);
      // OK is the only button that runs this dialog's actionPerformed.
      okButton.addActionListener(this);
      Utilities.setSize(okButton);

      // Name Panel -- Widget Placement
      JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
      namePanel.add(nameLabel);
      namePanel.add(nameText);
      namePanel.add(exclusiveCheck);
      Utilities.xSetSize(namePanel, 5, 0);

      JPanel ruleTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
      ruleTypePanel.add(ruleTypeLabel);
      ruleTypePanel.add(ruleTypeValue);
      Utilities.xSetSize(ruleTypePanel, 5, 0);
      
      // Address Panel -- Widget Placement
      Utilities.alignComponents(new JComponent[]{ localLabel,
                                                  localMaskLabel,
                                                  remoteLabel,
                                                  remoteMaskLabel      });
      JPanel localPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      localPanel1.add(localLabel);
      localPanel1.add(localText);
      Utilities.xSetSize(localPanel1, 5, 5);
      JPanel localPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      localPanel2.add(localMaskLabel);
      localPanel2.add(localMaskText);
      Utilities.xSetSize(localPanel2, 5, 5);
      JPanel remotePanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      remotePanel1.add(remoteLabel);
      remotePanel1.add(remoteText);
      Utilities.xSetSize(remotePanel1, 5, 5);
      JPanel remotePanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      remotePanel2.add(remoteMaskLabel);
      remotePanel2.add(remoteMaskText);
      Utilities.xSetSize(remotePanel2, 5, 5);

      Utilities.alignComponents(new JComponent[]{ localPanel1,
                                                  localPanel2,
                                                  remotePanel1,
                                                  remotePanel2 });

      JPanel localBox = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      localBox.setBorder(new TitledBorder(LabelString.policyLocal));
      localBox.add(localPanel1);
      localBox.add(localPanel2);
      Utilities.ySetSize(localBox, 0, 0);
      JPanel remoteBox = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      remoteBox.setBorder(new TitledBorder(LabelString.policyRemote));
      remoteBox.add(remotePanel1);
      remoteBox.add(remotePanel2);
      Utilities.ySetSize(remoteBox, 0, 0);
      JPanel addressPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
      addressPanel.add(localBox);
      addressPanel.add(remoteBox);
      Utilities.xSetSize(addressPanel, 5, 0);

      // Services Panel -- Widget Placement
      JPanel serviceCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      serviceCheckPanel.add(serviceCheck);
      Utilities.xSetSize(serviceCheckPanel, 5, 5);

      JPanel servicePanel0 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      JLabel spacer = new JLabel();
      spacer.setPreferredSize(new Dimension(20, 0));
      servicePanel0.add(serviceLabel);
      servicePanel0.add(serviceCombo);
      servicePanel0.add(spacer);
      servicePanel0.add(dirLabel);
      servicePanel0.add(dirCombo);
      Utilities.xSetSize(servicePanel0, 5, 5);
      
      JPanel servicePanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      servicePanel1.add(protocolLabel);
      servicePanel1.add(protocolCombo);
      servicePanel1.add(protocolText);
      Utilities.xSetSize(servicePanel1, 5, 5);

      JPanel servicePanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      spacer = new JLabel();
      spacer.setPreferredSize(new Dimension(10, 0));
      servicePanel2.add(localPortLabel);
      servicePanel2.add(localPortText);
      servicePanel2.add(spacer);
      servicePanel2.add(remotePortLabel);
      servicePanel2.add(remotePortText);
      Utilities.xSetSize(servicePanel2, 5, 5);

      Utilities.alignComponents(new JComponent[]{ serviceCheckPanel,
                                                  servicePanel0,
                                                  servicePanel1,
                                                  servicePanel2  });

      JPanel servicesBox = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
      servicesBox.setBorder(new TitledBorder(LabelString.policyServices));
      servicesBox.add(serviceCheckPanel);
      servicesBox.add(servicePanel0);
      servicesBox.add(servicePanel1);
      servicesBox.add(servicePanel2);
      Utilities.ySetSize(servicesBox, 5, 0);

      // Transform Panel -- Widget Placement
      JPanel transformPanel = 
        new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
      transformPanel.setBorder(new TitledBorder(LabelString.policyTransform));
      transformPanel.add(trListSp);
      transformPanel.add(trEditButton);
      Utilities.xSetSize(transformPanel, 5, 0);

      // Tunnel Panel -- Widget Placement
      JPanel tunnelPanel1 = 
        new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      tunnelPanel1.add(tunnelEndptLabel);
      tunnelPanel1.add(tunnelEndptText);
      tunnelPanel1.add(tunnelCheck);
      Utilities.xSetSize(tunnelPanel1, 5, 5);
      JPanel tunnelPanel2 = 
        new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
      tunnelPanel2.setBorder(
        new TitledBorder(LabelString.policyTunnelTransform));
      tunnelPanel2.add(tunnelTrListSp);
      tunnelPanel2.add(tunnelTrEditButton);
      Utilities.xSetSize(tunnelPanel2, 5, 0);

      // Dialog Panel -- Widget Placement
      Utilities.alignComponents(new JComponent[]{namePanel, 
                                                 ruleTypePanel, 
                                                 addressPanel, 
                                                 servicesBox,
                                                 transformPanel, 
                                                 tunnelPanel1,
                                                 tunnelPanel2      });
      JPanel dialogPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
      dialogPanel.add(namePanel);
      dialogPanel.add(ruleTypePanel);
      dialogPanel.add(addressPanel);
      dialogPanel.add(servicesBox);
      dialogPanel.add(transformPanel); 
      dialogPanel.add(tunnelPanel1);
      dialogPanel.add(tunnelPanel2);
      Utilities.ySetSize(dialogPanel, 0, 5);

      // Command Button Panel -- Widget Placement
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPanel.add(helpButton);
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(cancelButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
      buttonPanel.add(okButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      Utilities.buttonPanelSetSize(buttonPanel);

      // Empty labels in the north, east and west slots give the content a margin through the
      // BorderLayout gaps of 10.
      this.getContentPane().setLayout(new BorderLayout(10, 10));
      this.getContentPane().add("Center", dialogPanel);
      this.getContentPane().add("South", buttonPanel);
      this.getContentPane().add("North", new JLabel());
      this.getContentPane().add("East", new JLabel());
      this.getContentPane().add("West", new JLabel());

      // Packed once to the preferred sizes and then made non-resizable, so the layout stays as
      // built. It is centered on the owner frame.
      this.pack();

      this.setResizable(false);
      this.setLocationRelativeTo(frame);

    } catch (Exception ex) {
      // Any exception during construction is shown in an error message box instead of being passed
      // to the caller.
      JOptionPane.showMessageDialog(null, ex, LabelString.errorMsgTitle, 
        JOptionPane.ERROR_MESSAGE);
    }
  }
}
