/*
 * Holds the bootup settings as static fields, reads them from KEY=value lines in a config text,
 * and renders each setting back as one line. getBootupInfo resets the fields to defaults first, so
 * keys missing from the text keep their defaults. The audit lines are rendered only when a policy
 * filename is set.
 */
import java.util.StringTokenizer;

// this class provides a container for the policy bootup information
// that will be kept in /etc/rc.config.d/ipsecconf
public class BootupInfo {

    // bootup config info
    public static String policyFilename;    // initial policy file
    public static String auditLevel;    // AUDIT_LEVEL=       <alert | error  | warning | informative>
    public static String auditDir;        // AUDIT_DIR=           <path>

    // static constants
    public final static String POLICYFILE_TOKEN = "POLICY_FILENAME=";
    public final static String AUDITLEVEL_TOKEN = "AUDIT_LEVEL=";
    public final static String AUDITDIR_TOKEN = "AUDIT_DIR=";

    public final static String AUDIT_ALERT = "alert";
    public final static String AUDIT_ERROR = "error";
    public final static String AUDIT_WARNING = "warning";
    public final static String AUDIT_INFORMATIVE = "informative";

    public final static String DEFAULT_AUDITLEVEL = AUDIT_ERROR;
    public final static String DEFAULT_AUDITDIR = "/var/adm/ipsec";

    /**
     * Defaults: no policy file, error level, and the default audit directory.
     */
    public static void init() {
        policyFilename = "";
        auditLevel = DEFAULT_AUDITLEVEL;
        auditDir = DEFAULT_AUDITDIR;
    }

    /**
     * Splits the text on newlines and trims each line. A line starting with a key sets that field
     * to the trimmed remainder, and a repeated key keeps its last value. For example, "
     * AUDIT_LEVEL= warning " sets auditLevel to "warning". Values are not checked against the four
     * levels.
     */
    public static void getBootupInfo(String fileStr) {
        init();
        StringTokenizer finder = new StringTokenizer(fileStr, "\n");
        String token;
        while (finder.hasMoreTokens()) {
            token = finder.nextToken().trim();
            if (token.startsWith(POLICYFILE_TOKEN)) {
                policyFilename = token.substring(POLICYFILE_TOKEN.length()).trim();
            }
            if (token.startsWith(AUDITLEVEL_TOKEN)) {
                auditLevel = token.substring(AUDITLEVEL_TOKEN.length()).trim();
            }
            if (token.startsWith(AUDITDIR_TOKEN)) {
                auditDir = token.substring(AUDITDIR_TOKEN.length()).trim();
            }
        }
    }

    /******************************************************
     *  Generate bootup info string.
     *****************************************************/
    public static String policyFilenameToStr() {
        // The key is always emitted, even when the filename is empty.
        return (POLICYFILE_TOKEN + policyFilename);
    }

    public static String auditLevelToStr() {
        String str = "";
        // Returns an empty string when no policy file is set, matching the dialog's rule that
        // audit settings exist only alongside a policy.
        if (!policyFilename.trim().equals("")) {
            str = (AUDITLEVEL_TOKEN + auditLevel);
        }
        return str;
    }

    public static String auditDirToStr() {
        String str = "";
        if (!policyFilename.trim().equals("")) {
            str = (AUDITDIR_TOKEN + auditDir);
        }
        return str;
    }

}
