/*
 * Abstract base for bypass list panels; it keeps the IPSecManager that the dialogs use as their
 * owner frame.
 */
import javax.swing.JPanel;

public abstract class BypassListTabPanel extends JPanel implements IBypassListTabDialog, ITabPanel { 

    private IPSecManager frame;
    
    public IPSecManager getFrame() {
        return frame;
    }
    
    public void setFrame(IPSecManager fr) {
        this.frame = fr;
       }
    
    public BypassListTabPanel(IPSecManager fr) {
        setFrame(fr);
    }
}
