/*
 * Holds one certificate record as plain string fields and converts it to and from a line-based
 * text form, where each line is a fixed label followed by a value. The parsing constructor reads
 * such text up to the end label, and toString(boolean) writes it back, leaving out blank optional
 * fields and leaving out the private-key lines unless asked. getPrivateKey and outputPrivateKey
 * carry only the private-key pair, so a record written without secrets can get its keys back from
 * a separate string. Every field starts as "" rather than null, which the output methods depend
 * on.
 */
import java.util.StringTokenizer;

/* This implements a certificate object, it could also be defined as
/* a data structure
/*
 */

public class Cert
{
    /* By default all fields are set to blank */
    public Cert()
    {
        // Blank rather than null is required here, because toString calls equals on the optional
        // fields and would fail on a null.
        name = "";
        expiration = "";
        subjectCommon = "";
	subjectXname = "";
        subjectOrg = "";
        subjectOrgUnit = "";
	issuer = "";
        issuerUnit = "";
        serialNo = "";
        certData = "";
        publicKey = "";
        privateKey = "";
        ipaddr = "";
        crl = "";
        publicKeyBer = "";
        privateKeyBer = "";
    }

    /* This parses a string and parses it into its cert parts */
    public Cert(String certString)
    {
        // Any field whose labelled line is missing from the input keeps this blank value.
        name = "";
        expiration = "";
        subjectCommon = "";
	subjectXname = "";
        subjectOrg = "";
        subjectOrgUnit = "";
	issuer = "";
        issuerUnit = "";
        serialNo = "";
        certData = "";
        publicKey = "";
	publicKeyBer = "";
        privateKey = "";
        privateKeyBer = "";
        ipaddr = "";
        crl = "";
        // Values are split on newlines, so a value that itself held a newline would be read back
        // only up to its first line; StringTokenizer also drops empty tokens, so blank lines are
        // skipped.
        StringTokenizer tokenizer = new StringTokenizer(certString, "\n");
        String tmp;

        while(tokenizer.hasMoreTokens())
        {
            // Trimming lets indented lines match, and the trim after each substring drops the
            // space that toString puts between label and value.
            tmp = tokenizer.nextToken().trim();
            // Every label that is not the begin or end marker ends in a colon, so no label is a
            // prefix of another line's label, for example "rsa-ber: x" does not start with "rsa:";
            // each line therefore fills at most one field, and if a label repeats the last one
            // wins.
            if(tmp.startsWith(BEGIN_TOKEN))
                name = tmp.substring(BEGIN_TOKEN.length()).trim();

            if(tmp.startsWith(EXPIRATION_TOKEN))
                expiration =  tmp.substring(EXPIRATION_TOKEN.length()).trim();

            if(tmp.startsWith(SUBJECT_COMMON_TOKEN))
                subjectCommon = tmp.substring(SUBJECT_COMMON_TOKEN.length()).trim();

	    if(tmp.startsWith(SUBJECT_XNAME_TOKEN))
		subjectXname = tmp.substring(SUBJECT_XNAME_TOKEN.length()).trim();

            if(tmp.startsWith(SUBJECT_ORG_TOKEN))
                subjectOrg = tmp.substring(SUBJECT_ORG_TOKEN.length()).trim();

            if(tmp.startsWith(SUBJECT_ORG_UNIT_TOKEN))
                subjectOrgUnit = tmp.substring(SUBJECT_ORG_UNIT_TOKEN.length()).trim();

	    if(tmp.startsWith(ISSUER_TOKEN))
		issuer = tmp.substring(ISSUER_TOKEN.length()).trim();

            if(tmp.startsWith(ISSUER_UNIT_TOKEN))
                issuerUnit = tmp.substring(ISSUER_UNIT_TOKEN.length()).trim();

            if(tmp.startsWith(SERIAL_TOKEN))
                serialNo = tmp.substring(SERIAL_TOKEN.length()).trim();

            if(tmp.startsWith(CERT_DATA_TOKEN))
                certData = tmp.substring(CERT_DATA_TOKEN.length()).trim();

	    if(tmp.startsWith(PUBLIC_KEY_TOKEN))
		publicKey = tmp.substring(PUBLIC_KEY_TOKEN.length()).trim();

	    if(tmp.startsWith(PUBLIC_KEY_BER_TOKEN))
		publicKeyBer = tmp.substring(PUBLIC_KEY_BER_TOKEN.length()).trim();

	    if(tmp.startsWith(PRIVATE_KEY_TOKEN))
                privateKey = tmp.substring(PRIVATE_KEY_TOKEN.length()).trim();

            if(tmp.startsWith(PRIVATE_KEY_BER_TOKEN))
                privateKeyBer = tmp.substring(PRIVATE_KEY_BER_TOKEN.length()).trim();

            if(tmp.startsWith(IPADDR_TOKEN))
                ipaddr = tmp.substring(IPADDR_TOKEN.length()).trim();

            if(tmp.startsWith(CRL_TOKEN))
                crl = tmp.substring(CRL_TOKEN.length()).trim();

            // The end label must match the whole trimmed line, and any text after it is never
            // read, so only the first record in a longer string is parsed.
            if(tmp.equals(END_TOKEN))
                break;
        }
    }

    public Cert copy()
    {
	// Fields are copied by reference, but String is immutable, so later reassigning a field on
	// either object leaves the other unchanged.
	Cert cert = new Cert();
        cert.name = name;
        cert.expiration = expiration;
        cert.subjectCommon = subjectCommon;
	cert.subjectXname = subjectXname;
	cert.subjectOrg = subjectOrg;
        cert.subjectOrgUnit = subjectOrgUnit;
	cert.issuer = issuer;
        cert.issuerUnit = issuerUnit;
        cert.serialNo = serialNo;
        cert.certData = certData;
        cert.publicKey = publicKey;
	cert.publicKeyBer = publicKeyBer;
	cert.privateKey = privateKey;
	cert.privateKeyBer = privateKeyBer;
        cert.ipaddr = ipaddr;
	cert.crl = crl;

	return cert; 
    }

    /* Output the cert in string form, with the private key if secret is set */
    public String toString(boolean secret)
    {
        // The begin, expiration, common name, issuer, serial, certificate data and both public-key
        // lines are always written, even when blank; the optional lines are written only when
        // non-empty, which the parsing constructor reads back as the same blank value.
        StringBuffer buf = new StringBuffer();
        buf.append(BEGIN_TOKEN + " " + name + "\n");
        buf.append(EXPIRATION_TOKEN + " " + expiration + "\n");
        buf.append(SUBJECT_COMMON_TOKEN + " " + subjectCommon + "\n");
	if (!subjectXname.equals(""))
	    buf.append(SUBJECT_XNAME_TOKEN + " " + subjectXname + "\n");
	if (!subjectOrg.equals(""))
	    buf.append(SUBJECT_ORG_TOKEN + " " + subjectOrg  + "\n");
        if (!subjectOrgUnit.equals(""))
	    buf.append(SUBJECT_ORG_UNIT_TOKEN + " " + subjectOrgUnit + "\n");
	buf.append(ISSUER_TOKEN + " " + issuer  + "\n");
        if (!issuerUnit.equals(""))
	    buf.append(ISSUER_UNIT_TOKEN + " " + issuerUnit  + "\n");
        buf.append(SERIAL_TOKEN + " " + serialNo + "\n");
        buf.append(CERT_DATA_TOKEN + " " + certData + "\n");
	buf.append(PUBLIC_KEY_BER_TOKEN + " " + publicKeyBer + "\n");
        buf.append(PUBLIC_KEY_TOKEN + " " + publicKey + "\n");
	// With secret false the private-key lines are left out, so parsing that output gives blank
	// private keys until getPrivateKey fills them in.
	if (secret)
        	buf.append(PRIVATE_KEY_BER_TOKEN + " " + privateKeyBer + "\n" + PRIVATE_KEY_TOKEN + " " + privateKey + "\n");
        if(!ipaddr.equals(""))
            buf.append(IPADDR_TOKEN + " " + ipaddr + "\n");
        if(!crl.equals(""))
            buf.append(CRL_TOKEN + " " + crl + "\n");
        // Writing the end label last lets the parsing constructor stop at this record's end.
        buf.append(END_TOKEN + "\n");
        return buf.toString();
    }

    /* Given a cert in string form, it sets just the private key */
    public void getPrivateKey(String certString)
    {
        // Unlike the parsing constructor, this loop does not stop at the end label, so matching
        // lines anywhere in the string are read, the last one winning; all other fields are left
        // as they were.
        StringTokenizer tokenizer = new StringTokenizer(certString, "\n");
        String tmp;

        while(tokenizer.hasMoreTokens())
        {
            tmp = tokenizer.nextToken().trim();
	    if(tmp.startsWith(PRIVATE_KEY_BER_TOKEN))
            	privateKeyBer = tmp.substring(PRIVATE_KEY_BER_TOKEN.length()).trim();
            if(tmp.startsWith(PRIVATE_KEY_TOKEN))
                privateKey = tmp.substring(PRIVATE_KEY_TOKEN.length()).trim();
        }
    }

    /* Output the private key in string form */
    public String outputPrivateKey()
    {
        StringBuffer buf = new StringBuffer();
        // Text in this shape, passed to getPrivateKey, sets privateKeyBer and privateKey back on a
        // record.
        buf.append(BEGIN_TOKEN + " " + name + "\n");
	buf.append(PRIVATE_KEY_BER_TOKEN + " " + privateKeyBer + "\n");
        buf.append(PRIVATE_KEY_TOKEN + " " + privateKey + "\n");
        buf.append(END_TOKEN + "\n");
        return buf.toString();
    }

/* public vars */
    public String name;
    /**
     * Callers may assign these public fields directly, but none may be set to null, because
     * toString calls equals on the optional ones.
     */
    public String expiration;
    public String subjectCommon;
    public String subjectXname;
    public String subjectOrg;
    public String subjectOrgUnit;
    public String issuer;
    public String issuerUnit;
    public String serialNo;
    public String certData;
   public String publicKey;
    public String privateKey;
    public String publicKeyBer;
    public String privateKeyBer;
    public String ipaddr;
    public String crl;

    public static final int CRYPTO_PKI_GRANTED = 100;
    public static final int CRYPTO_PKI_REJECTION = 101;
    public static final int CRYPTO_PKI_PENDING = 102;
    public static final int CRYPTO_PKI_QUERY_SUCC = 103;
    public static final int CRYPTO_PKI_QUERY_FAIL = 104;
    public static final int CRYPTO_PKI_STATUS_UNKNOWN = 500;

/* line tokens of the string form */
    public static final String BEGIN_TOKEN = "begin certificate";
    public static final String EXPIRATION_TOKEN = "CertificateExpiration:";
    public static final String SUBJECT_COMMON_TOKEN = "SubjectName-COMMONNAME:";
    public static final String SUBJECT_XNAME_TOKEN = "SubjectName-xName:";
    public static final String SUBJECT_ORG_TOKEN = "SubjectName-Organization:";
    public static final String SUBJECT_ORG_UNIT_TOKEN = "SubjectName-OrganizationalUnit:";
    public static final String ISSUER_TOKEN = "IssuerName-Organization:";
    public static final String ISSUER_UNIT_TOKEN = "IssuerName-OrganizationalUnit:";
    public static final String SERIAL_TOKEN = "CertificateSerialNumber:";
    public static final String CERT_DATA_TOKEN = "Certificate:";
    public static final String PUBLIC_KEY_BER_TOKEN = "rsa-ber:";
    public static final String PRIVATE_KEY_BER_TOKEN = "rsaprivkey-ber:";
    public static final String PUBLIC_KEY_TOKEN = "rsa:";
    public static final String PRIVATE_KEY_TOKEN = "rsaprivkey:";
    public static final String IPADDR_TOKEN = "ipaddr:";
    public static final String CRL_TOKEN = "CRL:";
    public static final String END_TOKEN = "end certificate";

    public static final String DEFAULT_NAME = "127.0.0.1";
    public static final int DEFAULT_SIZE = 508;
}
