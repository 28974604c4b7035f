import javax.swing.JPanel;

/**
 * CertIDTabPanel is the abstract superclass for CertIDTableTab.
 * It implements the methods that pertain to the frame containing
 * the panel.
 *
 */
public abstract class CertIDTabPanel
    extends JPanel
    implements ICertIDTabDialog, ITabPanel {

    /** Frame containing the tab panel. */
    private IPSecManager frame;

    /**
     * Gets the frame containing the tab panel.
     */
    public IPSecManager getFrame() {
        return frame;
    }

    /**
     * Sets the frame containing the tab panel.
     */
    public void setFrame(IPSecManager value) {
        frame = value;
    }

    /**
     * Constructs the panel given the parent frame.
     * @param parent Parent top-level frame.
     */
    public CertIDTabPanel(IPSecManager parent) {
        // The frame is stored before a subclass constructor body runs, so that body can already
        // call getFrame().
        setFrame(parent);
    }

}
