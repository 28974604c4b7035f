/*
 * Holds one host's certificate identity: a resolved IP address plus an identity type code and a
 * string value checked against that type. Values arrive either as constructor arguments or as a
 * newline-separated text block, and both paths go through setIpAddr and then validateIdVal, which
 * validates the value and stores it. toString writes the same begin/ipaddress/idtype/idvalue/end
 * block that the text constructor reads, so an instance can be written out and parsed back. The
 * inner DNValue parses and normalizes distinguished names for the ID_DER_ASN1_DN type.
 */
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/* File CertID.java sets up the object identified with a host and its
 * associated certificate.
 */


public class CertID {

    /**
     * Line markers of the text form; the parser matches all but END_TOKEN as prefixes of a trimmed
     * line, and END_TOKEN by exact match.
     */
    public final static String BEGIN_TOKEN = "begin certid";
    public final static String IPADDR_TOKEN = "ipaddress:";
    public final static String IDTYPE_TOKEN = "idtype:";
    public final static String IDVALUE_TOKEN = "idvalue:";
    public final static String END_TOKEN = "end certid";

    /**
     * Identity type codes stored in idType; validateIdVal accepts only these four and rejects any
     * other with IllegalArgumentException.
     */
    public final static int ID_IPV4_ADDR = 1;
    public final static int ID_FQDN = 2;
    public final static int ID_USER_FQDN = 3;
    public final static int ID_DER_ASN1_DN = 9;

    private InetAddress ipAddr; 
        // IPv4 address of this authorization policy

    private int idType;
        // Type of identity value (e.g., IP addr, FQDN, etc.)

    private String idValue;
        // Identity (derived) value string


    public class DNValue {

        /**
         * The no-argument constructor sets each to the empty string, while DNValue(null) returns
         * early and leaves them null.
         */
        private String cn, c, o, ou;

        /**
         * Attribute keys are compared after lowercasing, so "CN" and "CommonName" both match;
         * toString writes only the short forms.
         */
        private final String CN = "cn";
        private final String OU = "ou";
        private final String C = "c";
        private final String O = "o";
        private final String CN_FULL = "commonname";
        private final String OU_FULL = "organizationalunit";
        private final String C_FULL = "country";
        private final String O_FULL = "organization";
        private final String EQUALS = "=";
        private final String COMMA = ",";

	public DNValue() {
	    c = "";
	    ou = "";
	    o = "";
	    cn = "";
	}

        /**
         * Splits the value on commas, then each part on '=', and matches the lowercased key
         * against the short or full names. For example, "CN=host, C=US, O=Org" has three parts and
         * sets cn=host, c=US and o=Org. An unknown key throws IllegalArgumentException, and a
         * later duplicate key overwrites an earlier one.
         */
        public DNValue(String theVal) throws IllegalArgumentException {
            StringTokenizer tk1, tk2;
            String tmpStr = null, tmpToken;
            int tokenCount = 0;

	    if (theVal == null) {
		return;
	    }

	    tk1 = new StringTokenizer(theVal, COMMA);

	    try {
		while (tk1.hasMoreTokens()) {

		    tokenCount++;

		    tmpToken = tk1.nextToken().trim();
		    tk2 = new StringTokenizer(tmpToken, EQUALS);
		    // The inner loop continues past the value, so a part like "cn=a=b" treats "b" as
		    // another key, which is unknown and throws.
		    while (tk2.hasMoreTokens()) {
			tmpStr = tk2.nextToken().trim().toLowerCase();

			if ((tmpStr.equals(CN)) || 
			    (tmpStr.equals(CN_FULL)) ||
			    (tmpStr.equals(OU)) ||
			    (tmpStr.equals(OU_FULL)) ||
			    (tmpStr.equals(C)) ||
			    (tmpStr.equals(C_FULL)) ||
			    (tmpStr.equals(O)) ||
			    (tmpStr.equals(O_FULL))) {

			    tmpToken = tk2.nextToken().trim();
			    
			    if ((tmpStr.equals(CN)) || (tmpStr.equals(CN_FULL))) {
				cn = tmpToken;
			    } else if ((tmpStr.equals(OU)) || 
				       (tmpStr.equals(OU_FULL))) { 
				ou = tmpToken;
			    } else if ((tmpStr.equals(C)) || (tmpStr.equals(C_FULL))) {
				c = tmpToken;
			    } else if ((tmpStr.equals(O)) || (tmpStr.equals(O_FULL))) {
				o = tmpToken;
			    }
			} else {
			    throw new IllegalArgumentException();
			}
		    }
		}
            } catch(java.lang.NullPointerException e) {
                throw new IllegalArgumentException();
            }

	    // support full and partial suffix
	    if ((tokenCount > 4) || (tokenCount < 3)) {
		throw new IllegalArgumentException();
	    } else if (tokenCount == 3) {
		if ((c == null) || (c.equals("")) ||
		    (cn == null) || (cn.equals("")) ||
		    (o == null) || (o.equals(""))) {
		    throw new IllegalArgumentException();
		}
	    }
        }


	/**
	 * Rebuilds the name in the fixed order cn, ou, c, o, using short keys and no spaces, and
	 * leaves out ou when it is empty. For example, it gives cn=host,ou=Eng,c=US,o=Org. This is the
	 * normalized form that validateIdVal stores as idValue.
	 */
	public String toString() {
	    String tmpStr;

	    // A null ou becomes empty here, so its segment is dropped rather than printed.
	    if (ou == null) {
		ou = new String();
	    }
	    tmpStr = 
		ou.equals("") ?
		"" :
		new StringBuffer(OU).append(EQUALS).append(ou).append(COMMA).toString();

	    // full DN is assumed
	    return new String(new StringBuffer(CN).append(EQUALS).
			      append(cn).append(COMMA).
			      append(tmpStr).
			      append(C).append(EQUALS).
			      append(c).append(COMMA).
			      append(O).append(EQUALS).
			      append(o).toString());
	}

	public String getC() {
	    return c;
	}


	/**
	 * Each setter ignores null and keeps the previous value.
	 */
	public void setC(String newValue) {
	    if (newValue == null) {
		return;
	    }
	    c = newValue;
	}


	public String getCn() {
	    return cn;
	}


	public void setCn(String newValue) {
	    if (newValue == null) {
		return;
	    }
	    cn = newValue;
	}


	public String getO() {
	    return o;
	}


	public void setO(String newValue) {
	    if (newValue == null) {
		return;
	    }
	    o = newValue;
	}


	public String getOu() {
	    return ou;
	}


	public void setOu(String newValue) {
	    if (newValue == null) {
		return;
	    }
	    ou = newValue;
	}

    }


    // Constructor
    // ============================================

    public CertID() {

        // Attempt to resolve localhost address
        try {
            // Defaults to the local host's address; if that cannot be resolved, getByName(null)
            // yields the loopback address.
            ipAddr = InetAddress.getLocalHost();
        } catch (UnknownHostException uhe) {
 
            try {
                ipAddr = InetAddress.getByName(null); 
            } catch (UnknownHostException uhe2) {}  

        } // end try

        // Set derived ID type and value strings
        idType = ID_IPV4_ADDR;
        idValue = ipAddr.getHostAddress();

    } // end constructor 
    

    /**
     * Exposes DNValue parsing to callers; an invalid name propagates IllegalArgumentException
     * unchanged.
     */
    public DNValue newDN(String theVal) throws IllegalArgumentException {
	try {
	    return new DNValue(theVal);
	} catch (IllegalArgumentException e) {
	    throw e;
	}
    }


    public CertID(String newHost, 
                  int newIdType, 
                  String newIdValue) 
              throws UnknownHostException, IllegalArgumentException 
    {
        // A null host or identity value returns at once, leaving ipAddr and idValue null and
        // idType 0.
        if ((newHost == null) || (newIdValue == null)) {
           return; 
        }

        // invoke corresponding "accessor" method
        try {        
            // The host is resolved before the identity is checked, so an unresolvable host throws
            // before idType or idValue is set.
            setIpAddr(InetAddress.getByName(newHost));
        } catch (UnknownHostException uhe) {
            throw uhe;
        } // end try

        // invoke corresponding "accessor" method
        try {        
            validateIdVal(newIdType, newIdValue);
        } catch (UnknownHostException uhe) {
            throw uhe;
        } catch (IllegalArgumentException iae) {
            throw iae;
        } // end try

    } // end constructor


    /**
     * Accepts a dotted name whose first dot is neither first nor last, which does not end in a
     * dot, and which holds no whitespace or '@'. Each dot-separated label must also start with a
     * letter. So "host.example.com" passes, while "1host.com" and "localhost" fail.
     */
    private boolean validateFQDN(String val) {

	int position;

	if (((position = val.indexOf('.')) == 0) ||
	    (position == -1) ||
	    (position == (val.length() - 1))) {
	    return false;
	} else if (val.charAt(val.length() - 1) == '.') {
	    return false;
	} else if (!validateUserName(val)) {
	    return false;
	}

	// parse value into its FQDN components
	// validate each FQDN text component
	StringTokenizer tokenL = 
	    new StringTokenizer(val, ".");
	String tmpStr;

	while(tokenL.hasMoreTokens()) {

	    tmpStr = new String(tokenL.nextToken());
	    for (int i = 0; i < tmpStr.length(); i++) {
		if (Character.isWhitespace(tmpStr.charAt(i))) {
		    return false;
		}
	    }
	    if (!Character.isLetter(tmpStr.charAt(0))) {
		return false;
	    }
	}
	return true;

    }


    /**
     * True when the string contains no whitespace and no '@'; an empty string passes.
     */
    private boolean validateUserName(String val) {

	for (int i = 0; i < val.length(); i++) {
	    if ((Character.isWhitespace(val.charAt(i))) ||
		(val.charAt(i) == '@')) {
		return false;
	    }
	}
	return true;

    }


    private boolean validateUFQDN(String val) {

	int position;

	// factor UFQDN into its components
	if (((position = val.indexOf('@')) == 0) ||
	    (position == -1) ||
	    (position == (val.length() - 1))) {
	    return false;
	}

	StringTokenizer tokenL = 
	    new StringTokenizer(val, "@");
	int tCount = 0;
	boolean validVal = true;

	while(tokenL.hasMoreTokens()) {

	    // When a check fails, its token is not consumed, so the loop reaches the default case and
	    // returns false.
	    switch(tCount) {
		case 0:
		    // check if username part is valid
		    if (validVal) {
			validVal = validateUserName(tokenL.nextToken());
		    }
		    break;
		case 1:
		    // check if FQDN part is valid
		    if (validVal) {
			validVal = validateFQDN(tokenL.nextToken());
		    }
		    break;
		default:
		    return false;
	    }
	    tCount++;
	}

	return validVal;
    }


    /**
     * Validates the value for the given type and stores it in idValue. idType is assigned only
     * after the switch completes, and every rejection throws before any assignment, so a rejected
     * value leaves both fields as they were.
     */
    private void validateIdVal(int newIdType, 
			       String newIdValue) 
	throws UnknownHostException, 
	       IllegalArgumentException {

	// invoke corresponding "mutator" method
        switch(newIdType) {
           case ID_IPV4_ADDR:
                try {
                    // Resolution only confirms that the value resolves; the given string itself is
                    // stored, not the resolved address.
                    InetAddress.getByName(newIdValue);
                } catch (UnknownHostException uhe) {
                    throw uhe;
                } // end try
                idValue = newIdValue;
                break;
           case ID_FQDN:
               if (!validateFQDN(newIdValue)) {
		   throw new IllegalArgumentException();
               }
	       idValue = newIdValue;
               break;
           case ID_USER_FQDN:
               if (!validateUFQDN(newIdValue)) {
		   throw new IllegalArgumentException();
               }
	       idValue = newIdValue;
               break;
           case ID_DER_ASN1_DN:
	       DNValue tmpDNV;
	       try {
		   // Storing the parsed DN's toString output normalizes key names and spacing, so
		   // "CN=host, C=US, O=Org" is kept as "cn=host,c=US,o=Org".
		   tmpDNV = new DNValue(newIdValue);
	       } catch (IllegalArgumentException e) {
		   throw e;
	       } 
	       // normalize newIdValue
	       // escape characters not supported :,",#,+,<,>
	       idValue = tmpDNV.toString();
               break;
           default:
               throw new IllegalArgumentException();
        } // end switch

	idType = newIdType;

    }


    // "Get" ACCESSOR METHODS
    //=============================================
    
    public InetAddress getIpAddr() {
        return ipAddr;
    }

    /**
     * Resolves a host name or address text and passes the result to the InetAddress overload; a
     * resolution failure propagates UnknownHostException.
     */
    public void setIpAddr(String newValue) throws UnknownHostException {
        InetAddress ipTemp;

        // attempt to resolve newValue to an IP addr
        try {
            ipTemp = InetAddress.getByName(newValue);
        } catch (UnknownHostException uhe) {
            throw uhe;
        } // end try

        setIpAddr(ipTemp);
    }


    /**
     * A null address is ignored and the current one is kept.
     */
    public void setIpAddr(InetAddress newValue) {
        if (newValue == null) {
            return;
        }

        ipAddr = newValue;
    }


    /**
     * Returns the type code boxed as an Integer.
     */
    public Integer getIdType() {
        return new Integer(idType);
    }


    public String getIdValue() {
        return idValue;
    }

    /**
   	 * Set IDType and IDValue
   	 */
  	public void setIdTypeAndVal(int newValue, String idv)
  	throws UnknownHostException, IllegalArgumentException {

  		// invoke corresponding "mutator" method
  		try { 
  		
  			// Uses the same validation as the argument constructor; a failure leaves idType and
  			// idValue unchanged.
  			validateIdVal(newValue,idv);
  		} 
  		catch (UnknownHostException uhe) { 
  			         throw uhe;
  		} 
  		catch (IllegalArgumentException iae) { 
  		         throw iae; 
  		} // end try

  	}


    // Constructor (parameterized CertID String)
    // ============================================
    public CertID(String certID) 
                throws UnknownHostException, IllegalArgumentException 
    {
        String aLine;
        boolean foundBegin = false;
        boolean foundIpAddr = false;
        boolean foundIdType = false;
        boolean foundIdValue = false;
        boolean foundEnd = false;

        // Temporary class fields for parsing
        String tempVal = "";
        String tempIpAddr = "";
        int tempIdType = 0; 
        String tempIdValue = "";
        
        // Set reasonable default values for class fields
        // Attempt to resolve localhost address
        try {
            // Fields first get the same localhost defaults as the no-argument constructor, and
            // parsing then overwrites them.
            ipAddr = InetAddress.getLocalHost();
        } catch (UnknownHostException uhe) {
            ipAddr = InetAddress.getByName(null);
        } // end try
        // Set derived ID type and value strings
        idType = ID_IPV4_ADDR;
        idValue = ipAddr.getHostAddress();


        // parse string into its CertID components
        StringTokenizer tokenL = 
            new StringTokenizer(certID, "\n");

        while(tokenL.hasMoreTokens()) {
           
            aLine = tokenL.nextToken().trim();         

            if (aLine.startsWith(BEGIN_TOKEN)) {
                // Set flag
                foundBegin = true;
            }
            else if (aLine.startsWith(IPADDR_TOKEN)) {
                tempIpAddr = aLine.substring(IPADDR_TOKEN.length()).trim();
                // Set flag
                foundIpAddr = true;
            }    
            else if (aLine.startsWith(IDTYPE_TOKEN)) {
                tempVal = aLine.substring(IDTYPE_TOKEN.length()).trim();               
                // A non-numeric type throws NumberFormatException, which is a subclass of
                // IllegalArgumentException.
                tempIdType = (new Integer(tempVal)).intValue();
                // Set flag
                foundIdType = true;
            }
            else if (aLine.startsWith(IDVALUE_TOKEN)) {
                tempIdValue = aLine.substring(IDVALUE_TOKEN.length()).trim();
                // Set flag
                foundIdValue = true;
            }
            else if (aLine.equals(END_TOKEN)) {
                // Set flag
                foundEnd = true;
            }
            else {
                // Ignore unrecognized strings
            }
      
        } // end while

        // Assign temporary values to object fields
        if ((foundBegin) && (foundIpAddr) && (foundIdType) &&
            (foundIdValue) && (foundEnd)) {
                
            // Reached only when all five markers were seen, in any order; otherwise the else
            // branch rejects the block.
            try {        
                setIpAddr(tempIpAddr);
            } catch (UnknownHostException uhe) {
                throw uhe;
            } // end try

            // invoke corresponding "accessor" method
            try {        
                setIdTypeAndVal(tempIdType,tempIdValue);
            } catch (UnknownHostException uhe) {
                throw uhe;
            } catch (IllegalArgumentException iae) {
                throw iae;
            } // end try

        }
        else {
            throw new IllegalArgumentException();
        } // end if


    } // end constructor



    // Copy method
    //============================================
    public CertID copy() {
        // The new instance first resolves localhost in the no-argument constructor, and then all
        // three fields are overwritten; the InetAddress object is shared, not copied.
        CertID newCertID = new CertID();

        newCertID.ipAddr = ipAddr;
        newCertID.idType = idType;
        newCertID.idValue = idValue;

        return newCertID;
    }


    // toString() method
    //============================================
    public String toString() {
        // Emits the block that the String constructor parses, with the address also appended to
        // the begin line; the parser still accepts that line because it matches the begin marker
        // as a prefix. The output ends with a blank line, and ipAddr must be non-null here.
        return new StringBuffer(BEGIN_TOKEN).append(" ").
               append(ipAddr.getHostAddress()).
               append("\n").
               append(IPADDR_TOKEN).
               append(" ").
               append(ipAddr.getHostAddress()).
               append("\n").
               append(IDTYPE_TOKEN).
               append(" ").
               append((new Integer(idType)).toString()).
               append("\n").
               append(IDVALUE_TOKEN).
               append(" ").
               append(idValue).
               append("\n").
               append(END_TOKEN).
               append("\n\n").
               toString();
    }
}
