/*
 * Tab panel that holds a single bypass list table panel, stacked vertically, and passes the
 * manager frame through to it.
 */
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class BypassListTab extends JPanel {
 
    public IPSecManager frame;
    
    // BypassListTab has an BypassList panel     
    private BypassListTabPanel bypassListPanel;

    public BypassListTab(IPSecManager frame) {
        
        this.frame = frame; 
        
        bypassListPanel = new BypassListTableTab(this.frame);

            // Assemble the BypassList.

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(bypassListPanel); 
    }
}
