/*
 * Holds the program's user-visible text and its policy-file tokens as public static Strings with
 * English defaults, and lets getLabelStrings replace many of them from a block of key/value text.
 * getLabelStrings splits that text into lines and hands each trimmed line to startsWith, once for
 * each key it knows. A key matches when the line begins with the field's name followed by a space.
 * On a match, processString cuts the name off, drops an optional equals sign and one pair of
 * surrounding quotes, and the result is assigned to the field of that name. All state lives in
 * these shared static fields, with no locking, and the final constants in the middle group can
 * never be replaced.
 */
import java.util.StringTokenizer;

/**
 * Every member is static, so the fields act as one program-wide table. Callers read them directly,
 * as in LabelString.okButton, and get whatever value the latest getLabelStrings call left. A
 * String already copied out of a field before that call keeps its old text, because reassigning
 * the field does not touch existing references.
 */
public class LabelString {
   /**
    * These fields are not final, so each one that has a branch in getLabelStrings can be
    * overwritten from data. Padding inside a default, such as the three spaces on each side of
    * okButton, is part of the value. Data can reproduce padding only by quoting the value, because
    * processString trims anything unquoted.
    */
   public static String 
	// The following are the labels and strings 
	// that appear on the various buttons.
	okButton = "   OK   ",
	cancelButton = "Cancel",
	helpButton = " Help ",
	closeButton = " Close ",
	addButton = "   Add   ",
	deleteButton = "  Delete  ",
	removeButton = "  Remove  ",
	editButton = "  Edit...  ",
	browseButton = "Browse...",
	openButton = "  Open  ",
	saveButton = "  Save  ",
	createButton = "Create...",
	ltEditButton = "Edit Lifetimes",
	certCreateButton = "Request Certificate...",
	certPendingButton = "  Check on Request... ",
	detailButton = "Details...",
	crlButton = "Get CRL",
	refreshButton = "Refresh",
	certImportCertButton = "Import Cert",
	defaultCheck = "Default",
	dropCheck = "Discard",
	exitButton = "   Exit   ",
	initFileButton = "Specify Init File...",
	createProfileButton = " Create Profile...  ",
	recoverProfileButton = "Recover Profile...",
	passwordButton = "Change Password...",
	
	// The following are the labels and strings on the VeriSign
	// configuration tab panel for Internet Key Exchange.
	sysCheck = "Use System Values",
	serviceCheck = "Configure Policy Based on Service",
	exclusiveCheck = "Exclusive",
	localToRemoteCheck = "From Local to Remote",
	remoteToLocalCheck = "From Remote to Local",
	tunnelCheck = "Tunnel",
	veriCheck = "VeriSign",
	entCheck = "Entrust",
	noCACheck = "None (using preshared keys)",
	fromFileCheck = "From File",
	
	// The following are the labels and strings that are 
	// components of the dialog boxes.
	delConfirmTitle = "Confirm Delete",
	itemExistsTitle = "Item Exists",
	fileExistsTitle = "File Exists",
	fileNotSavedTitle = "Policy Not Saved",
	alertMsgTitle = "Alert",
	errorMsgTitle = "Error",
	infoMsgTitle = "Information",
	epfFileExistsTitle = "Personal Profile Exists",
	policyFileFilter = "Policy Files (*.txt)",
	textFileFilter = "Text Files (*.txt)",
	initFileFilter = "Init Files (*.ini)",
	epfFileFilter = "Personal Profiles (*.epf)",
	
	// The following are the tokens used in the policy file
	// to denote various settings.
	separator = "=================================================",
	transformLtsecToken = "Lifetime (secs):",
	transformLtkbToken = "Lifetime (KB):",
	oakleyBeginToken = "ISAKMP Policy:",
	tunnelOakleyBeginToken = "Tunnel ISAKMP Policy:",
	oakleyLtsecToken = "Lifetime (secs):",
	oakleyGroupToken = "Oakley Group:",
	maxQMToken = "Max Quick Modes:",
	oakleyHashToken = "Hash:",
	oakleyEncrToken = "Encryption:",
	oakleyAuthToken = "Authentication:",
	filterBeginToken = "IPSec Policy:",
	filterRuleTypeToken = "Policy Type:",
	filterLocalAddrToken = "Local IP Address:",
	filterLocalMaskToken = "Local Subnet Mask:",
	filterLocalPortToken = "Local Port:",
	filterRemoteAddrToken = "Remote IP Address:",
	filterRemoteMaskToken = "Remote Subnet Mask:",
	filterRemotePortToken = "Remote Port:",
	filterSharedToken = "Shared SA:",
	filterDirectionToken = "Direction:",
	filterProtocolToken = "Protocol:",
	filterIPSecToken = "IPSec Transforms:",
	filterPathToken = "Tunnel Transforms:",
	ipsecPolicyTunnelEndptToken = "Tunnel Endpoint:";

   /**
    * Declared final, so getLabelStrings has no branch for these and no data line can replace them.
    * The address strings, the two prefix-length strings, the wildcard and the special tokens keep
    * exactly the text shown here for the life of the program.
    */
   public static final String
	// The following are the IP addresses used for pairing
	// policy information with their text labels.
	loopbackAddr = "127.0.0.1",
	allOnesAddr = "255.255.255.255",
	allZerosAddr = "0.0.0.0",
	v6AllOnePrefix = "128",
	v4AllOnePrefix = "32",
	wildcard = "*",
	
	// The following are special tokens that may appear in
	// the policy file.
	internalErrorException = "java.lang.InternalError:",
	tempCert = "tempCert";

   /**
    * Plain static like the first group, so a matching data line can replace any of these that has
    * a branch. Short keys such as and, all, na and pass still need a space right after them in the
    * data. For example, pass = Allow sets pass, but pass=Allow sets nothing.
    */
   public static String
	// The following are the string labels.
	and = "&",
	all = "all",
	none = "none",
	other = "other",
	defaultName = "default",
	na = "Not Applicable",
	untitled = "UNTITLED",
	pass = "Pass",
	no_action = "No Action",
	discard = "Discard",
	hashed = "Hashed",
	ordered = "Ordered",
	forwarding = "Forwarding",
	inbound = "Inbound",
	outbound = "Outbound",
	bidirectional = "Bi-directional",
	trueLabel = "True",
	falseLabel = "False",
	
	// The following are the labels that appear on the main
	// application window.
	ipsecManagerTitle = "IPSec Manager",
	oakleyTab = " ISAKMP Policies ",
	certTab = " Certificates ",
	pskeyTab = " Preshared Keys ",
	policyTab = " IPSec Policies ",
	transformTab = " Transforms ",
	idTypeTab = " Certificate IDs ",
	bypassListTab = " Bypass List ",
	fileMenu = "File",
	newMenuItem = "New",
	openMenuItem = "Open...",
	saveMenuItem = "Save...",
	saveAsMenuItem = "Save As...",
	printMenuItem = "Print Policies...",
	exitMenuItem = "Exit",
	optionsMenu = "Options",
	bootupMenuItem = "Boot-up Options...",
	systemMenu = "System",
	trMenuItem = "Transform Lifetimes...",
	proxyMenuItem = "Proxy Information...",
	caMenuItem = "Certificate Authority Settings",
	helpMenu = "Help",
	helpContentsMenuItem = "Contents...",
	helpAboutMenuItem = "About...",
	
	// The following are the dialog box titles, labels and strings on the
	// dialog boxes.
	openDialogTitle = "Open Policy File",
	saveDialogTitle = "Save Policy File",
	printDialogTitle = "Print Policy to File",
	proxyDialogTitle = "Proxy Server Settings",
	bootupDialogTitle = "Boot-up Options",
	bootupCheck = "Enable IPSec at Boot-up",
	bootupPolicyFilename = "Policy Filename:",
	bootupPolicyFileSelectDialogTitle = "Select Policy File",
	bootupAuditTitle = "Auditing",
	bootupAuditLevel = "Audit Level:",
	bootupAuditDir = "Audit Directory:",
	bootupAuditDirSelectDialogTitle = "Select Audit Directory",
	bootupAuditAlert = "Alert",
	bootupAuditError = "Error",
	bootupAuditWarning = "Warning",
	bootupAuditInformative = "Informative",
	certTableTitle = "VeriSign Certificates",
	certTableCol1 = "Name / IP Address",
	certTableCol2 = "Serial No.",
	certTableCol3 = "Expiration",
	certCreateDialogTitle = "Request Certificate",
	certCreateIPAddr = "IP Address:",
	certCreateSubject = "Local Hostname:",
	certCreateDomain = "Domain Name:",
	certCreateSize = "Size:",
	certCreateRemSvr = "CA Server Address:",
	certImpDialogTitle = "Import Certificate",
	certExpDialogTitle = "Export Certificate",
	certImpExpIPAddr = "Name / IP Address:",
	certImpExpFile = "File",
	certDetailsDialogTitle = "Certificate Details",
	certDetailsName = "Name / IP Address:",
	certDetailsExpiration = "Expiration:",
	certDetailsSubject = "Subject:",
	certDetailsIssuer = "Issuer:",
	certDetailsSerialNo = "Serial No.:",
	certDetailsData = "Certificate Data:",
	certDetailsPublic = "Public Key:",
	certDetailsPrivate = "Private Key:",
	entTabTitle = "Entrust Configuration",
	entTabInitFile = "Initialization File:",
	entTabEPFFile = "Entrust Profile:",
	initFileSelectDialogTitle = "Specify Initialization File",
	entCreateDialogTitle = "Create Entrust Profile",
	entRecoverDialogTitle = "Recover Entrust Profile",
	entCreateUser = "User Name:",
	entCreatePath = "Location:",
	entCreateRefNum = "Reference Number:",
	entCreateAuthCode = "Authorization Code:",
	entCreatePassword = "Password:",
	entCreateVerifyPassword = "Verify Password:",
	entCreateUserInfoTitle = "User Information",
	entCreateAdminInfoTitle = "Administrator Supplied Information",
	entPasswordDialogTitle = "Change Entrust Password",
	entPasswordOldPassword = "Old Password:",
	entPasswordNewPassword = "New Password:",
	entPasswordVerifyPassword = "Verify Password:",
	helpDialogTitle = "IPSec Manager Help",
	oakleyTableTitle = "ISAKMP Policies",
	oakleyTableCol1 = "Name",
	oakleyTableCol2 = "Lifetime (secs)",
	oakleyTableCol3 = "Max Quick Modes",
	oakleyAddDialogTitle = "Create ISAKMP Policy",
	oakleyModifyDialogTitle = "Edit ISAKMP Policy",
	oakleyName = "Name:",
	oakleyLtsec = "Lifetime (secs):",
	oakleyGroup = "Oakley Group:",
	oakleyMaxQM = "Max Quick Modes:",
	oakleyAlgorithmTitle = "Policy Attributes",
	oakleyHash = "Hash:",
	oakleyEncr = "Encryption:",
	oakleyAuth = "Authentication:",
	oakleyPrefixLength = "Prefix length",
	policyOrderedTableTitle = "IPSec Policies",
	policyHashTableCol1 = "Name",
	policyHashTableCol2 = "Local IP",
	policyHashTableCol3 = "Local Prefix Length",
	policyHashTableCol4 = "Remote IP",
	policyHashTableCol5 = "Remote Prefix Length",
	policyOrderedTableCol1 = "Index",
	policyOrderedTableCol2 = "Name",
	policyOrderedTableCol3 = "Local IP",
	policyOrderedTableCol4 = "Local Prefix Length",
	policyOrderedTableCol5 = "Remote IP",
	policyOrderedTableCol6 = "Remote Prefix Length",
	policyAddDialogTitle = "Create IPSec Policy",
	policyModifyDialogTitle = "Edit IPSec Policy",
	policyName = "Name:",
	policyRuleType = "Policy Type:",
	policyLocal = "Local",
	policyLocalAddr = "IP Address:",
	policyLocalMask = "Prefix Length:",
	policyServices = "Services and Ports",
	policyService = "Service:",
	policyDirection = "Direction:",
	policyInbound = "Inbound",
	policyOutbound = "Outbound",
	policyLocalPort = "Local Port:",
	policyRemote = "Remote",
	policyRemoteAddr = "IP Address:",
	policyRemoteMask = "Prefix Length:",
	policyRemotePort = "Remote Port:",
	policyProtocol = "Protocol:",
	policyDirectionTitle = "Apply to IP Datagrams",
	policyOakley = "ISAKMP Policy",
	policyTunnelOakley = "Tunnel ISAKMP Policy",
	policyTunnelEndpt = "Tunnel Endpoint:",
	policyTunnelTransform = "Tunnel Transform List ( authenticate, encrypt )",
	policyTransform = "IPSec Transform List ( authenticate, encrypt, pass, discard )",
	pskeyTableTitle = "ISAKMP Preshared Keys",
	pskeyTableCol1 = "Remote IP Address",
	pskeyTableCol2 = "Key ( ASCII )",
	pskeyTableCol3 = "Size",
	pskeyAddDialogTitle = "Create ISAKMP Preshared Key",
	pskeyModifyDialogTitle = "Edit ISAKMP Preshared Key",
	pskeyIPAddr = "Remote IP Address:",
	pskeyKey = "Key ( ASCII )",
	pskeyOpenDialogTitle = "Open Preshared Key File",
	transformTabTitle = "System Transform Lifetimes",
	transformTableTitle = "Transforms",
	transformTableCol1 = "Name",
	transformTableCol2 = "Lifetime (secs)",
	transformTableCol3 = "Lifetime (KB)",
	transformDialogTitle = "Edit Transform",
	transformLtsec = "Lifetime (secs):",
	transformLtkb = "Lifetime (KB):",
	trLtDialogTitle = "Edit Transform Lifetimes",
	trLtLtsec = "Lifetime (secs):",
	trLtLtkb = "Lifetime (KB):",
	trListDialogTitle = "Edit Transform List",
	tunnelTrListDialogTitle = "Edit Tunnel Transform List",
	trListEncr = "Encryption",
	trListAuth = "Authentication",
	trListTransform = "Transform",
	trListTransformList = "Transform List",
	
	// The following are the label strings for the Baltimore configuration panel.
	baltCertificates = "Baltimore Certificates",
	otherIpAddr = "Other",
	createNewCertId = "Create new Certificate ID",
	certIDType = "ID Type",
	atSign = " @ ",
	cnLabelString = "commonName(cn) =",
	oLabelString = "organization(o) =",
	cLabelString = "country(c) =",
	ouLabelString = "organizationalUnit(ou) =",
	editCertID = "Edit a Certificate ID",
	ipAddrColumn = "IP Address",
	subnetMaskColumn = "Subnet Mask",
	idTypeColumn = "ID Type",
	idValueColumn = "ID Value",
	createNewBypass = "Create new Bypass List entry",
	editBypass = "Edit Bypass List entry",
	
	ipV4Address = "IPv4 Address",
	fullyQualifiedDomainName = "FQDN",
	userFQDN = "User-FQDN", 
	distinguishedNameLabel = "Subject DN",
	certIDTabLabel = "Certificate IDs",
	bypassListTabLabel = "Bypass list entries",
	verisignTabLabel = "VeriSign",
	entrustTabLabel = "Entrust",
	baltimoreTabLabel = "Baltimore",
	proxyServerLabel = "Proxy Server:",
	proxyServerPortLabel = "Proxy Server Port:";

/**
 * Turns one matched data line into the new value for its key. token must be a prefix of label,
 * which getLabelStrings guarantees by calling startsWith first; a label shorter than token would
 * make substring throw. Worked example: label okButton = "  OK  " with token okButton returns   OK
 * with the two spaces on each side kept.
 */
public static String processString(String token, String label)
{ 
    // The key is removed by length alone, not by comparing text, and the remainder is trimmed. For
    // okButton = Yes this leaves = Yes; for okButton Yes it leaves Yes.
    label = label.substring(token.length()).trim();
    // The equals sign is optional, and only one leading = is removed, with the spaces after it
    // trimmed. So and = =x yields =x, and cnLabelString = commonName(cn) = yields commonName(cn) =
    // with its trailing = intact. A line such as okButton = with nothing after it comes out empty
    // and blanks the field.
    if(label.startsWith("=")){
        label = label.substring(1).trim();
    }

    // Nothing is trimmed after the quotes come off. That is why a quoted value keeps its edge
    // spaces while an unquoted one loses them. Each end is handled separately and at most one
    // quote is taken from each, so an unbalanced "Hi gives Hi.
    if(label.startsWith("\"")){
        label = label.substring(1);
    }
    // This is checked after the leading quote is already gone, and inner quotes are left alone.
    // For example, "Say "hi"" becomes Say "hi", and a value that ends in a quote but does not
    // start with one still loses that final quote.
    if(label.endsWith("\"")){
        label = label.substring(0, label.length() - 1);
    }
    
    return label; 
}


/**
 * Matches a key only when a space follows it, which keeps apart keys that are prefixes of other
 * keys. For the line oakleyTableTitle = X, the test for oakleyTab wants a space after oakleyTab,
 * finds l, and fails. The other side of the rule is that a key followed directly by = or by a tab,
 * as in okButton=OK, matches nothing and the line is ignored.
 */
public static boolean startsWith(String label, String prefix){
     return(label.startsWith(prefix + " "));
}

/**
 * Applies a block of key/value lines to the static fields, one line at a time, in data order.
 * Lines naming no known key, comment lines and keys written in another case are skipped without
 * error. Fields with no line keep their current value, which is the default unless an earlier call
 * changed it. A key given twice ends with the later line's value. data must be non-null. Fields
 * with no branch below, among them exitButton and every final constant, are never changed here, so
 * a new label field needs its own branch to be settable from data.
 */
public static void getLabelStrings(String data)
{

  // StringTokenizer treats a run of newlines as one delimiter and returns no empty tokens, so
  // blank lines are never seen. With Windows line endings each token keeps a trailing carriage
  // return until the trim below removes it.
  StringTokenizer st = new StringTokenizer(data, "\n");
  while(st.hasMoreTokens()){
        // Trimming lets keys be indented in the data. It also means a bare key with nothing after
        // it, such as okButton alone, loses its trailing space and matches no branch, so that
        // field is left unchanged.
        String label = st.nextToken().trim();

        // Each branch is a separate if with no else, so every line is tested against all keys.
        // Since no key contains a space, a line can match at most one key: two matches would make
        // one key plus a space a prefix of the other key, which would need a space inside a key.
        // The order of the branches therefore never changes the outcome.
        if(startsWith(label, "baltCertificates")){
            baltCertificates = processString("baltCertificates" , label);
        }

        if(startsWith(label, "otherIpAddr")){
            otherIpAddr = processString("otherIpAddr", label);
        }

        if(startsWith(label, "createNewCertId")){
            createNewCertId = processString("createNewCertId", label);
        }

        if(startsWith(label, "certIDType")){
            certIDType = processString("certIDType", label);
        }

        // The default has a space on each side of @. To keep them, the data must quote the value,
        // as in atSign = " @ ", because an unquoted value is trimmed down to just @.
        if(startsWith(label, "atSign")){
            atSign = processString("atSign", label);
        }

        // Only the first = after the key counts as the separator, so these four values may
        // themselves end in =. For example, cLabelString = country(c) = gives country(c) =, and
        // cLabelString country(c) = without a separator gives the same result.
        if(startsWith(label, "cnLabelString")){
            cnLabelString = processString("cnLabelString", label);
        }

        if(startsWith(label, "oLabelString")){
            oLabelString = processString("oLabelString", label);
        }

        if(startsWith(label, "cLabelString")){
            cLabelString = processString("cLabelString", label);
        }

        if(startsWith(label, "ouLabelString")){
            ouLabelString = processString("ouLabelString", label);
        }
        if(startsWith(label, "editCertID")){
            editCertID = processString("editCertID", label);
        }

        if(startsWith(label, "ipAddrColumn")){
            ipAddrColumn = processString("ipAddrColumn", label);
        }

        if(startsWith(label, "idTypeColumn")){
            idTypeColumn = processString("idTypeColumn", label);
        }

        if(startsWith(label, "idValueColumn")){
            idValueColumn = processString("idValueColumn", label);
        }

        if(startsWith(label, "ipV4Address")){
            ipV4Address = processString("ipV4Address", label);
        }

        if(startsWith(label, "fullyQualifiedDomainName")){
            fullyQualifiedDomainName = processString("fullyQualifiedDomainName", label);
        }

        if(startsWith(label, "userFQDN")){
            userFQDN = processString("userFQDN", label);
        }

        if(startsWith(label, "distinguishedNameLabel")){
            distinguishedNameLabel = processString("distinguishedNameLabel", label);
        }

        if(startsWith(label, "certIDTabLabel")){
            certIDTabLabel = processString("certIDTabLabel", label);
        }

        if(startsWith(label, "verisignTabLabel")){
            verisignTabLabel = processString("verisignTabLabel", label);
        }

        if(startsWith(label, "entrustTabLabel")){
            entrustTabLabel = processString("entrustTabLabel", label);
        }

        if(startsWith(label, "baltimoreTabLabel")){
            baltimoreTabLabel = processString("baltimoreTabLabel", label);
        }

       // The default has three spaces on each side for button width. okButton = OK written
       // unquoted yields OK with no padding, so a replacement that must keep the width has to be
       // quoted.
       if(startsWith(label, "okButton")){
            okButton = processString("okButton", label);
       }

       if(startsWith(label, "cancelButton")){
            cancelButton = processString("cancelButton", label);
       }

       if(startsWith(label, "helpButton")){
            helpButton = processString("helpButton", label);
       }

       if(startsWith(label, "closeButton")){
            closeButton = processString("closeButton", label);
       }

       if(startsWith(label, "addButton")){
            addButton = processString("addButton", label);
       }

       if(startsWith(label, "deleteButton")){
            deleteButton = processString("deleteButton", label);
       }

       if(startsWith(label, "removeButton")){
            removeButton = processString("removeButton", label);
       }

       if(startsWith(label, "editButton")){
            editButton = processString("editButton", label);
       }

       if(startsWith(label, "browseButton")){
            browseButton = processString("browseButton", label);
       }

       if(startsWith(label, "openButton")){
            openButton = processString("openButton", label);
       }

       if(startsWith(label, "saveButton")){
            saveButton = processString("saveButton", label);
       }

       if(startsWith(label, "createButton")){
            createButton = processString("createButton", label);
       }

       if(startsWith(label, "ltEditButton")){
            ltEditButton = processString("ltEditButton", label);
       }

       if(startsWith(label, "certCreateButton")){
            certCreateButton = processString("certCreateButton", label);
       }

       if(startsWith(label, "certPendingButton")){
            certPendingButton = processString("certPendingButton", label);
       }

       if(startsWith(label, "detailButton")){
            detailButton = processString("detailButton", label);
       }

       if(startsWith(label, "crlButton")){
            crlButton = processString("crlButton", label);
       }

       if(startsWith(label, "refreshButton")){
            refreshButton = processString("refreshButton", label);
       }

       if(startsWith(label, "initFileButton")){
            initFileButton = processString("initFileButton", label);
       }

       if(startsWith(label, "createProfileButton")){
            createProfileButton = processString("createProfileButton", label);
       }

       if(startsWith(label, "recoverProfileButton")){
            recoverProfileButton = processString("recoverProfileButton", label);
       }
       // The key pass, tested further down, is a prefix of passwordButton. A passwordButton line
       // still sets only this field, because the pass test needs a space where this key has w.
       if(startsWith(label, "passwordButton")){
            passwordButton = processString("passwordButton", label);
       }

       if(startsWith(label, "sysCheck")){
            sysCheck = processString("sysCheck", label);
       }

       if(startsWith(label, "serviceCheck")){
            serviceCheck = processString("serviceCheck", label);
       }

       if(startsWith(label, "exclusiveCheck")){
            exclusiveCheck = processString("exclusiveCheck", label);
       }

       if(startsWith(label, "localToRemoteCheck")){
            localToRemoteCheck = processString("localToRemoteCheck", label);
       }

       if(startsWith(label, "remoteToLocalCheck")){
            remoteToLocalCheck = processString("remoteToLocalCheck", label);
       }

       if(startsWith(label, "tunnelCheck")){
            tunnelCheck = processString("tunnelCheck", label);
       }

       if(startsWith(label, "veriCheck")){
            veriCheck = processString("veriCheck", label);
       }

       if(startsWith(label, "entCheck")){
            entCheck = processString("entCheck", label);
       }

       if(startsWith(label, "noCACheck")){
            noCACheck = processString("noCACheck", label);
       }

        if(startsWith(label, "fromFileCheck")){
            fromFileCheck = processString("fromFileCheck", label);
       }

       if(startsWith(label, "delConfirmTitle")){
            delConfirmTitle = processString("delConfirmTitle", label);
       }

       if(startsWith(label, "itemExistsTitle")){
            itemExistsTitle = processString("itemExistsTitle", label);
       }

       if(startsWith(label, "fileExistsTitle")){
            fileExistsTitle = processString("fileExistsTitle", label);
       }

       if(startsWith(label, "fileNotSavedTitle")){
            fileNotSavedTitle = processString("fileNotSavedTitle", label);
       }

       if(startsWith(label, "alertMsgTitle")){
            alertMsgTitle = processString("alertMsgTitle", label);
       }

       if(startsWith(label, "errorMsgTitle")){
            errorMsgTitle = processString("errorMsgTitle", label);
       }

       if(startsWith(label, "infoMsgTitle")){
            infoMsgTitle = processString("infoMsgTitle", label);
       }

       if(startsWith(label, "epfFileExistsTitle")){
            epfFileExistsTitle = processString("epfFileExistsTitle", label);
       }

       if(startsWith(label, "policyFileFilter")){
            policyFileFilter = processString("policyFileFilter", label);
       }

       if(startsWith(label, "textFileFilter")){
            textFileFilter = processString("textFileFilter", label);
       }

       if(startsWith(label, "initFileFilter")){
            initFileFilter = processString("initFileFilter", label);
       }

       if(startsWith(label, "epfFileFilter")){
            epfFileFilter = processString("epfFileFilter", label);
       }

       // separator and the Token fields after it are also plain static fields. A data line for one
       // of them replaces that token for any code that reads it afterwards, just as a line
       // replaces a button label.
       if(startsWith(label, "separator")){
            separator = processString("separator", label);
       }

       // transformLtsec, tested much later, is a prefix of this key. A line transformLtsecToken =
       // X sets only this field, because the later test needs a space after transformLtsec and
       // finds T.
       if(startsWith(label, "transformLtsecToken")){
            transformLtsecToken = processString("transformLtsecToken", label);
       }

       if(startsWith(label, "transformLtkbToken")){
            transformLtkbToken = processString("transformLtkbToken", label);
       }

       if(startsWith(label, "oakleyBeginToken")){
            oakleyBeginToken = processString("oakleyBeginToken", label);
       }

       if(startsWith(label, "tunnelOakleyBeginToken")){
            tunnelOakleyBeginToken = processString("tunnelOakleyBeginToken", label);
       }

       // The default text is the same as transformLtsecToken's, but each has its own key, so data
       // may give the two different values or change only one.
       if(startsWith(label, "oakleyLtsecToken")){
            oakleyLtsecToken = processString("oakleyLtsecToken", label);
       }

       if(startsWith(label, "oakleyGroupToken")){
            oakleyGroupToken = processString("oakleyGroupToken", label);
       }

       if(startsWith(label, "maxQMToken")){
            maxQMToken = processString("maxQMToken", label);
       }

       if(startsWith(label, "oakleyHashToken")){
            oakleyHashToken = processString("oakleyHashToken", label);
       }

       if(startsWith(label, "oakleyEncrToken")){
            oakleyEncrToken = processString("oakleyEncrToken", label);
       }

       if(startsWith(label, "oakleyAuthToken")){
            oakleyAuthToken = processString("oakleyAuthToken", label);
       }

       if(startsWith(label, "filterBeginToken")){
            filterBeginToken = processString("filterBeginToken", label);
       }

       if(startsWith(label, "filterRuleTypeToken")){
            filterRuleTypeToken = processString("filterRuleTypeToken", label);
       }

       if(startsWith(label, "filterLocalAddrToken")){
            filterLocalAddrToken = processString("filterLocalAddrToken", label);
       }

       if(startsWith(label, "filterLocalMaskToken")){
            filterLocalMaskToken = processString("filterLocalMaskToken", label);
       }

       if(startsWith(label, "filterLocalPortToken")){
            filterLocalPortToken = processString("filterLocalPortToken", label);
       }

       if(startsWith(label, "filterRemoteAddrToken")){
            filterRemoteAddrToken = processString("filterRemoteAddrToken", label);
       }

       if(startsWith(label, "filterRemoteMaskToken")){
            filterRemoteMaskToken = processString("filterRemoteMaskToken", label);
       }

       if(startsWith(label, "filterRemotePortToken")){
            filterRemotePortToken = processString("filterRemotePortToken", label);
       }

       if(startsWith(label, "filterSharedToken")){
            filterSharedToken = processString("filterSharedToken", label);
       }

       if(startsWith(label, "filterDirectionToken")){
            filterDirectionToken = processString("filterDirectionToken", label);
       }

       if(startsWith(label, "filterProtocolToken")){
            filterProtocolToken = processString("filterProtocolToken", label);
       }

       if(startsWith(label, "filterIPSecToken")){
            filterIPSecToken = processString("filterIPSecToken", label);
       }

       if(startsWith(label, "filterPathToken")){
            filterPathToken = processString("filterPathToken", label);
       }

       if(startsWith(label, "ipsecPolicyTunnelEndptToken")){
            ipsecPolicyTunnelEndptToken = processString("ipsecPolicyTunnelEndptToken", label);
       }

       // The keys and, all, none, other and na each match only that exact word plus a space. A
       // line such as andMore = x therefore sets nothing, because the character after and is M,
       // not a space.
       if(startsWith(label, "and")){
            and = processString("and", label);
       }

       if(startsWith(label, "all")){
            all = processString("all", label);
       }

       if(startsWith(label, "none")){
            none = processString("none", label);
       }

       if(startsWith(label, "other")){
            other = processString("other", label);
       }

       if(startsWith(label, "defaultName")){
            defaultName = processString("defaultName", label);
       }

       // No other key begins with na followed by a space, so a line starting na sets only this
       // field.
       if(startsWith(label, "na")){
            na = processString("na", label);
       }

       if(startsWith(label, "untitled")){
            untitled = processString("untitled", label);
       }

       // This branch is not reached as a match by passwordButton lines, because the character
       // after pass in them is w, not the required space.
       if(startsWith(label, "pass")){
            pass = processString("pass", label);
       }

       if(startsWith(label, "discard")){
            discard = processString("discard", label);
       }

       if(startsWith(label, "hashed")){
            hashed = processString("hashed", label);
       }

       if(startsWith(label, "ordered")){
            ordered = processString("ordered", label);
       }

       if(startsWith(label, "forwarding")){
            forwarding = processString("forwarding", label);
       }

       if(startsWith(label, "inbound")){
            inbound = processString("inbound", label);
       }

       if(startsWith(label, "outbound")){
            outbound = processString("outbound", label);
       }

       if(startsWith(label, "bidirectional")){
            bidirectional = processString("bidirectional", label);
       }

       if(startsWith(label, "trueLabel")){
            trueLabel = processString("trueLabel", label);
       }

       if(startsWith(label, "falseLabel")){
            falseLabel = processString("falseLabel", label);
       }

       if(startsWith(label, "ipsecManagerTitle")){
            ipsecManagerTitle = processString("ipsecManagerTitle", label); 
       }

       // oakleyTab is a prefix of oakleyTableTitle and of oakleyTableCol1 to Col3, but under the
       // space rule those lines set only their own fields. The default has a space on each side,
       // which survives only if the data value is quoted.
       if(startsWith(label, "oakleyTab")){
            oakleyTab = processString("oakleyTab", label); 
       }

       // certTab is a prefix of certTableTitle and of certTableCol1 to Col3, which are kept apart
       // in the same way. A quoted value is needed to keep the default's edge spaces.
       if(startsWith(label, "certTab")){
            certTab = processString("certTab", label); 
       }

       // pskeyTab begins pskeyTableTitle and pskeyTableCol1 to Col3. Those lines fail here at the
       // l after pskeyTab and are handled by their own branches further down.
       if(startsWith(label, "pskeyTab")){
            pskeyTab = processString("pskeyTab", label); 
       }

       if(startsWith(label, "policyTab")){
            policyTab = processString("policyTab", label); 
       }

       // transformTab is a prefix of transformTabTitle, transformTableTitle and transformTableCol1
       // to Col3. For transformTabTitle = X the character after transformTab is T, not a space, so
       // only transformTabTitle changes.
       if(startsWith(label, "transformTab")){
            transformTab = processString("transformTab", label); 
       }

        if(startsWith(label, "fileMenu")){
             fileMenu = processString("fileMenu", label); 
        }

        if(startsWith(label, "newMenuItem")){
             newMenuItem = processString("newMenuItem", label); 
        }

        if(startsWith(label, "openMenuItem")){
             openMenuItem = processString("openMenuItem", label); 
        }

        if(startsWith(label, "saveMenuItem")){
             saveMenuItem = processString("saveMenuItem", label); 
        }

        if(startsWith(label, "saveAsMenuItem")){
             saveAsMenuItem = processString("saveAsMenuItem", label); 
        }

        if(startsWith(label, "printMenuItem")){
             printMenuItem = processString("printMenuItem", label); 
        }

        if(startsWith(label, "exitMenuItem")){
             exitMenuItem = processString("exitMenuItem", label); 
        }

        if(startsWith(label, "optionsMenu")){
             optionsMenu = processString("optionsMenu", label); 
        }

        if(startsWith(label, "bootupMenuItem")){
             bootupMenuItem = processString("bootupMenuItem", label); 
        }

        if(startsWith(label, "systemMenu")){
             systemMenu = processString("systemMenu", label); 
        }

        if(startsWith(label, "trMenuItem")){
             trMenuItem = processString("trMenuItem", label); 
        }

        if(startsWith(label, "proxyMenuItem")){
             proxyMenuItem = processString("proxyMenuItem", label); 
        }

        if(startsWith(label, "caMenuItem")){
             caMenuItem = processString("caMenuItem", label); 
        }

        if(startsWith(label, "helpMenu")){
             helpMenu = processString("helpMenu", label); 
        }

        if(startsWith(label, "helpContentsMenuItem")){
             helpContentsMenuItem = processString("helpContentsMenuItem", label); 
        }

        if(startsWith(label, "helpAboutMenuItem")){
             helpAboutMenuItem = processString("helpAboutMenuItem", label); 
        }

        if(startsWith(label, "openDialogTitle")){
             openDialogTitle = processString("openDialogTitle", label); 
        }

        if(startsWith(label, "saveDialogTitle")){
             saveDialogTitle = processString("saveDialogTitle", label); 
        }

        if(startsWith(label, "printDialogTitle")){
             printDialogTitle = processString("printDialogTitle", label); 
        }

        if(startsWith(label, "bootupDialogTitle")){
             bootupDialogTitle = processString("bootupDialogTitle", label); 
        }

        if(startsWith(label, "bootupCheck")){
             bootupCheck = processString("bootupCheck", label); 
        }

        if(startsWith(label, "bootupPolicyFilename")){
             bootupPolicyFilename = processString("bootupPolicyFilename", label); 
        }

        if(startsWith(label, "bootupPolicyFileSelectDialogTitle")){
             bootupPolicyFileSelectDialogTitle = processString("bootupPolicyFileSelectDialogTitle", label); 
        }

        if(startsWith(label, "bootupAuditTitle")){
             bootupAuditTitle = processString("bootupAuditTitle", label); 
        }

        if(startsWith(label, "bootupAuditLevel")){
             bootupAuditLevel = processString("bootupAuditLevel", label); 
        }

        // bootupAuditDir is a prefix of bootupAuditDirSelectDialogTitle, tested next. A line for
        // the longer key fails here at S, so the directory label and the selection dialog title
        // never overwrite each other.
        if(startsWith(label, "bootupAuditDir")){
             bootupAuditDir = processString("bootupAuditDir", label); 
        }

        if(startsWith(label, "bootupAuditDirSelectDialogTitle")){
             bootupAuditDirSelectDialogTitle = processString("bootupAuditDirSelectDialogTitle", label); 
        }

        if(startsWith(label, "bootupAuditAlert")){
             bootupAuditAlert = processString("bootupAuditAlert", label); 
        }

        if(startsWith(label, "bootupAuditError")){
             bootupAuditError = processString("bootupAuditError", label); 
        }

        if(startsWith(label, "bootupAuditWarning")){
             bootupAuditWarning = processString("bootupAuditWarning", label); 
        }

        if(startsWith(label, "bootupAuditInformative")){
             bootupAuditInformative = processString("bootupAuditInformative", label); 
        }

        if(startsWith(label, "certTableTitle")){
             certTableTitle = processString("certTableTitle", label); 
        }

        if(startsWith(label, "certTableCol1")){
             certTableCol1 = processString("certTableCol1", label); 
        }

        if(startsWith(label, "certTableCol2")){
             certTableCol2 = processString("certTableCol2", label); 
        }

        if(startsWith(label, "certTableCol3")){
             certTableCol3 = processString("certTableCol3", label); 
        }

        if(startsWith(label, "certCreateDialogTitle")){
             certCreateDialogTitle = processString("certCreateDialogTitle", label); 
        }

        if(startsWith(label, "certCreateIPAddr")){
             certCreateIPAddr = processString("certCreateIPAddr", label); 
        }

        if(startsWith(label, "certCreateSubject")){
             certCreateSubject = processString("certCreateSubject", label); 
        }

        if(startsWith(label, "certCreateDomain")){
             certCreateDomain = processString("certCreateDomain", label); 
        }

        if(startsWith(label, "certCreateSize")){
             certCreateSize = processString("certCreateSize", label); 
        }

        if(startsWith(label, "certCreateRemSvr")){
             certCreateRemSvr = processString("certCreateRemSvr", label); 
        }

        if(startsWith(label, "certImpDialogTitle")){
             certImpDialogTitle = processString("certImpDialogTitle", label); 
        }

        if(startsWith(label, "certExpDialogTitle")){
             certExpDialogTitle = processString("certExpDialogTitle", label); 
        }

        if(startsWith(label, "certImpExpIPAddr")){
             certImpExpIPAddr = processString("certImpExpIPAddr", label); 
        }

        if(startsWith(label, "certImpExpFile")){
             certImpExpFile = processString("certImpExpFile", label); 
        }

        if(startsWith(label, "certDetailsDialogTitle")){
             certDetailsDialogTitle = processString("certDetailsDialogTitle", label); 
        }

        if(startsWith(label, "certDetailsName")){
             certDetailsName = processString("certDetailsName", label); 
        }

        if(startsWith(label, "certDetailsExpiration")){
             certDetailsExpiration = processString("certDetailsExpiration", label); 
        }

        if(startsWith(label, "certDetailsSubject")){
             certDetailsSubject = processString("certDetailsSubject", label); 
        }

        if(startsWith(label, "certDetailsIssuer")){
             certDetailsIssuer = processString("certDetailsIssuer", label); 
        }

        if(startsWith(label, "certDetailsSerialNo")){
             certDetailsSerialNo = processString("certDetailsSerialNo", label); 
        }

        if(startsWith(label, "certDetailsData")){
             certDetailsData = processString("certDetailsData", label); 
        }

        if(startsWith(label, "certDetailsPublic")){
             certDetailsPublic = processString("certDetailsPublic", label); 
        }

        if(startsWith(label, "certDetailsPrivate")){
             certDetailsPrivate = processString("certDetailsPrivate", label); 
        }

        if(startsWith(label, "entTabTitle")){
             entTabTitle = processString("entTabTitle", label); 
        }

        if(startsWith(label, "entTabInitFile")){
             entTabInitFile = processString("entTabInitFile", label); 
        }

        if(startsWith(label, "entTabEPFFile")){
             entTabEPFFile = processString("entTabEPFFile", label); 
        }

        if(startsWith(label, "initFileSelectDialogTitle")){
             initFileSelectDialogTitle = processString("initFileSelectDialogTitle", label); 
        }

        if(startsWith(label, "entCreateDialogTitle")){
             entCreateDialogTitle = processString("entCreateDialogTitle", label); 
        }

        if(startsWith(label, "entRecoverDialogTitle")){
             entRecoverDialogTitle = processString("entRecoverDialogTitle", label); 
        }

        if(startsWith(label, "entCreateUser")){
             entCreateUser = processString("entCreateUser", label); 
        }

        if(startsWith(label, "entCreatePath")){
             entCreatePath = processString("entCreatePath", label); 
        }

        if(startsWith(label, "entCreateRefNum")){
             entCreateRefNum = processString("entCreateRefNum", label); 
        }

        if(startsWith(label, "entCreateAuthCode")){
             entCreateAuthCode = processString("entCreateAuthCode", label); 
        }

        if(startsWith(label, "entCreatePassword")){
             entCreatePassword = processString("entCreatePassword", label); 
        }

        if(startsWith(label, "entCreateVerifyPassword")){
             entCreateVerifyPassword = processString("entCreateVerifyPassword", label); 
        }

        if(startsWith(label, "entCreateUserInfoTitle")){
             entCreateUserInfoTitle = processString("entCreateUserInfoTitle", label); 
        }

        if(startsWith(label, "entCreateAdminInfoTitle")){
             entCreateAdminInfoTitle = processString("entCreateAdminInfoTitle", label); 
        }

        if(startsWith(label, "entPasswordDialogTitle")){
             entPasswordDialogTitle = processString("entPasswordDialogTitle", label); 
        }

        if(startsWith(label, "entPasswordOldPassword")){
             entPasswordOldPassword = processString("entPasswordOldPassword", label); 
        }

        if(startsWith(label, "entPasswordNewPassword")){
             entPasswordNewPassword = processString("entPasswordNewPassword", label); 
        }

        if(startsWith(label, "entPasswordVerifyPassword")){
             entPasswordVerifyPassword = processString("entPasswordVerifyPassword", label); 
        }

        if(startsWith(label, "helpDialogTitle")){
             helpDialogTitle = processString("helpDialogTitle", label); 
        }

        if(startsWith(label, "oakleyTableTitle")){
             oakleyTableTitle = processString("oakleyTableTitle", label); 
        }

        if(startsWith(label, "oakleyTableCol1")){
             oakleyTableCol1 = processString("oakleyTableCol1", label); 
        }

        if(startsWith(label, "oakleyTableCol2")){
             oakleyTableCol2 = processString("oakleyTableCol2", label); 
        }

        if(startsWith(label, "oakleyTableCol3")){
             oakleyTableCol3 = processString("oakleyTableCol3", label); 
        }

        if(startsWith(label, "oakleyAddDialogTitle")){
             oakleyAddDialogTitle = processString("oakleyAddDialogTitle", label); 
        }

        if(startsWith(label, "oakleyModifyDialogTitle")){
             oakleyModifyDialogTitle = processString("oakleyModifyDialogTitle", label); 
        }

        if(startsWith(label, "oakleyName")){
             oakleyName = processString("oakleyName", label); 
        }

        // oakleyLtsec is a prefix of oakleyLtsecToken, which was handled earlier. A line
        // oakleyLtsecToken = X fails here at T and leaves this dialog label as it was. The same
        // separation holds for oakleyGroup, oakleyHash, oakleyEncr and oakleyAuth below and their
        // matching Token keys.
        if(startsWith(label, "oakleyLtsec")){
             oakleyLtsec = processString("oakleyLtsec", label); 
        }

        if(startsWith(label, "oakleyGroup")){
             oakleyGroup = processString("oakleyGroup", label); 
        }

        if(startsWith(label, "oakleyMaxQM")){
             oakleyMaxQM = processString("oakleyMaxQM", label); 
        }

        if(startsWith(label, "oakleyAlgorithmTitle")){
             oakleyAlgorithmTitle = processString("oakleyAlgorithmTitle", label); 
        }

        if(startsWith(label, "oakleyHash")){
             oakleyHash = processString("oakleyHash", label); 
        }

        if(startsWith(label, "oakleyEncr")){
             oakleyEncr = processString("oakleyEncr", label); 
        }

        if(startsWith(label, "oakleyAuth")){
             oakleyAuth = processString("oakleyAuth", label); 
        }

        if(startsWith(label, "policyOrderedTableTitle")){
             policyOrderedTableTitle = processString("policyOrderedTableTitle", label); 
        }

        if(startsWith(label, "policyHashTableCol1")){
             policyHashTableCol1 = processString("policyHashTableCol1", label); 
        }

        if(startsWith(label, "policyHashTableCol2")){
             policyHashTableCol2 = processString("policyHashTableCol2", label); 
        }

        if(startsWith(label, "policyHashTableCol3")){
             policyHashTableCol3 = processString("policyHashTableCol3", label); 
        }

        if(startsWith(label, "policyHashTableCol4")){
             policyHashTableCol4 = processString("policyHashTableCol4", label); 
        }

        if(startsWith(label, "policyHashTableCol5")){
             policyHashTableCol5 = processString("policyHashTableCol5", label); 
        }

        if(startsWith(label, "policyOrderedTableCol1")){
             policyOrderedTableCol1 = processString("policyOrderedTableCol1", label); 
        }

        if(startsWith(label, "policyOrderedTableCol2")){
             policyOrderedTableCol2 = processString("policyOrderedTableCol2", label); 
        }

        if(startsWith(label, "policyOrderedTableCol3")){
             policyOrderedTableCol3 = processString("policyOrderedTableCol3", label); 
        }

        if(startsWith(label, "policyOrderedTableCol4")){
             policyOrderedTableCol4 = processString("policyOrderedTableCol4", label); 
        }

        if(startsWith(label, "policyOrderedTableCol5")){
             policyOrderedTableCol5 = processString("policyOrderedTableCol5", label); 
        }

        if(startsWith(label, "policyOrderedTableCol6")){
             policyOrderedTableCol6 = processString("policyOrderedTableCol6", label); 
        }

        if(startsWith(label, "policyAddDialogTitle")){
             policyAddDialogTitle = processString("policyAddDialogTitle", label); 
        }

        if(startsWith(label, "policyModifyDialogTitle")){
             policyModifyDialogTitle = processString("policyModifyDialogTitle", label); 
        }

        if(startsWith(label, "policyName")){
             policyName = processString("policyName", label); 
        }

        if(startsWith(label, "policyRuleType")){
             policyRuleType = processString("policyRuleType", label); 
        }

        // policyLocal is a prefix of policyLocalAddr, policyLocalMask and policyLocalPort. Their
        // lines fail here at the capital letter after policyLocal, so the group heading and the
        // field labels change independently.
        if(startsWith(label, "policyLocal")){
             policyLocal = processString("policyLocal", label); 
        }

        if(startsWith(label, "policyLocalAddr")){
             policyLocalAddr = processString("policyLocalAddr", label); 
        }

        if(startsWith(label, "policyLocalMask")){
             policyLocalMask = processString("policyLocalMask", label); 
        }

        if(startsWith(label, "policyServices")){
             policyServices = processString("policyServices", label); 
        }

        // This key differs from policyServices, tested just above, only by the final s.
        // policyServices = X fails here because s, not a space, follows policyService. In the
        // other direction, policyService = Y failed above because a space stood where s was
        // needed.
        if(startsWith(label, "policyService")){
             policyService = processString("policyService", label); 
        }

        // policyDirection is a prefix of policyDirectionTitle, tested later. A line for the title
        // fails here at T, and a line for this key fails there, so each sets only its own field.
        if(startsWith(label, "policyDirection")){
             policyDirection = processString("policyDirection", label); 
        }

        if(startsWith(label, "policyInbound")){
             policyInbound = processString("policyInbound", label); 
        }

        if(startsWith(label, "policyOutbound")){
             policyOutbound = processString("policyOutbound", label); 
        }

        if(startsWith(label, "policyLocalPort")){
             policyLocalPort = processString("policyLocalPort", label); 
        }

        // policyRemote begins policyRemoteAddr, policyRemoteMask and policyRemotePort. As with the
        // local keys, only a line with a space right after policyRemote reaches this assignment.
        if(startsWith(label, "policyRemote")){
             policyRemote = processString("policyRemote", label); 
        }

        if(startsWith(label, "policyRemoteAddr")){
             policyRemoteAddr = processString("policyRemoteAddr", label); 
        }

        if(startsWith(label, "policyRemoteMask")){
             policyRemoteMask = processString("policyRemoteMask", label); 
        }

        if(startsWith(label, "policyRemotePort")){
             policyRemotePort = processString("policyRemotePort", label); 
        }

        if(startsWith(label, "policyProtocol")){
             policyProtocol = processString("policyProtocol", label); 
        }

        if(startsWith(label, "policyDirectionTitle")){
             policyDirectionTitle = processString("policyDirectionTitle", label); 
        }

        if(startsWith(label, "policyOakley")){
             policyOakley = processString("policyOakley", label); 
        }

        if(startsWith(label, "policyTunnelOakley")){
             policyTunnelOakley = processString("policyTunnelOakley", label); 
        }

        if(startsWith(label, "policyTunnelEndpt")){
             policyTunnelEndpt = processString("policyTunnelEndpt", label); 
        }

        if(startsWith(label, "policyTunnelTransform")){
             policyTunnelTransform = processString("policyTunnelTransform", label); 
        }

        if(startsWith(label, "policyTransform")){
             policyTransform = processString("policyTransform", label); 
        }

        if(startsWith(label, "pskeyTableTitle")){
             pskeyTableTitle = processString("pskeyTableTitle", label); 
        }

        if(startsWith(label, "pskeyTableCol1")){
             pskeyTableCol1 = processString("pskeyTableCol1", label); 
        }

        if(startsWith(label, "pskeyTableCol2")){
             pskeyTableCol2 = processString("pskeyTableCol2", label); 
        }

        if(startsWith(label, "pskeyTableCol3")){
             pskeyTableCol3 = processString("pskeyTableCol3", label); 
        }

        if(startsWith(label, "pskeyAddDialogTitle")){
             pskeyAddDialogTitle = processString("pskeyAddDialogTitle", label); 
        }

        if(startsWith(label, "pskeyModifyDialogTitle")){
             pskeyModifyDialogTitle = processString("pskeyModifyDialogTitle", label); 
        }

        if(startsWith(label, "pskeyIPAddr")){
             pskeyIPAddr = processString("pskeyIPAddr", label); 
        }

        if(startsWith(label, "pskeyKey")){
             pskeyKey = processString("pskeyKey", label); 
        }

        if(startsWith(label, "pskeyOpenDialogTitle")){
             pskeyOpenDialogTitle = processString("pskeyOpenDialogTitle", label); 
        }

        if(startsWith(label, "transformTabTitle")){
             transformTabTitle = processString("transformTabTitle", label); 
        }

        if(startsWith(label, "transformTableTitle")){
             transformTableTitle = processString("transformTableTitle", label); 
        }

        if(startsWith(label, "transformTableCol1")){
             transformTableCol1 = processString("transformTableCol1", label); 
        }

        if(startsWith(label, "transformTableCol2")){
             transformTableCol2 = processString("transformTableCol2", label); 
        }

        if(startsWith(label, "transformTableCol3")){
             transformTableCol3 = processString("transformTableCol3", label); 
        }

        if(startsWith(label, "transformDialogTitle")){
             transformDialogTitle = processString("transformDialogTitle", label); 
        }

        // This dialog label and transformLtsecToken begin alike but are kept apart by the space
        // rule. transformLtkb below and transformLtkbToken are separated in the same way.
        if(startsWith(label, "transformLtsec")){
             transformLtsec = processString("transformLtsec", label); 
        }

        if(startsWith(label, "transformLtkb")){
             transformLtkb = processString("transformLtkb", label); 
        }

        if(startsWith(label, "trLtDialogTitle")){
             trLtDialogTitle = processString("trLtDialogTitle", label); 
        }

        if(startsWith(label, "trLtLtsec")){
             trLtLtsec = processString("trLtLtsec", label); 
        }

        if(startsWith(label, "trLtLtkb")){
             trLtLtkb = processString("trLtLtkb", label); 
        }

        if(startsWith(label, "trListDialogTitle")){
             trListDialogTitle = processString("trListDialogTitle", label); 
        }

        if(startsWith(label, "tunnelTrListDialogTitle")){
             tunnelTrListDialogTitle = processString("tunnelTrListDialogTitle", label); 
        }

        if(startsWith(label, "trListEncr")){
             trListEncr = processString("trListEncr", label); 
        }

        if(startsWith(label, "trListAuth")){
             trListAuth = processString("trListAuth", label); 
        }

        // trListTransform is a prefix of trListTransformList, tested next. trListTransformList = X
        // fails here at L, so setting the list label never overwrites the single-transform label.
        if(startsWith(label, "trListTransform")){
             trListTransform = processString("trListTransform", label); 
        }

        // This is the last branch, after which the loop moves to the next line. A line that
        // matched none of the branches, such as a misspelt key, leaves every field unchanged and
        // raises no error.
        if(startsWith(label, "trListTransformList")){
             trListTransformList = processString("trListTransformList", label); 
        }

  }

}


}
