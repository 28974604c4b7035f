import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * CertIDTab is used to display certificate ID items as a table.
 */
public class CertIDTab extends JPanel {

    /** Parent frame. */
    public IPSecManager frame;

    /** Panel containing table of cert IDs. */
    private CertIDTabPanel certIdPanel;

    /**
     * Constructs a CertIDTab.
     * @param frame Parent top-level frame.
     */
    public CertIDTab(IPSecManager frame) {

        this.frame=frame;
        // The panel is the concrete CertIDTableTab, and it gets the same frame.
        certIdPanel = new CertIDTableTab(this.frame);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(certIdPanel);
    }

}
