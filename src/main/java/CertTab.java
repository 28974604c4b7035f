/*
 * Panel holding a left-placed tabbed pane with a VeriSign tab and a Baltimore tab, each a JPanel
 * wrapping its own sub-tab. The constructor selects the tab that matches CAInfo.caType. A change
 * listener keeps CAInfo.caType, ResourceString.certFilename and ResourceString.privkeyFilename in
 * step with whichever tab the user picks, then refreshes that tab's table. Because CertModel saves
 * to ResourceString.certFilename, switching tabs also changes where later certificate edits are
 * written.
 */
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabs for choosing the certificate authority type (VeriSign or Baltimore)
 */
public class CertTab extends JPanel
{    
    protected static final int VERISIGN_TAB   = 0;
    protected static final int BALTIMORE_TAB   = 1;
        
    /** parent frame with everything in it*/
    public IPSecManager frame; 
    
    private JTabbedPane certificateTypePane;
    private  JPanel verisignTab;
    private  JPanel baltimoreTab;
     
    private BaltimoreTab baltimore;
    private VeriSignTab veriSign;
    
    public CertTab(IPSecManager frame_)
    {
        super();   
        frame = frame_;
        
        certificateTypePane = new JTabbedPane();       
        verisignTab = new JPanel();
        baltimoreTab = new JPanel();
        
        baltimore = new BaltimoreTab(frame);
        veriSign = new VeriSignTab(frame);
        certificateTypePane.setTabPlacement(JTabbedPane.LEFT);
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS)); 
        add(certificateTypePane);         
        verisignTab.setLayout(new BoxLayout(verisignTab,BoxLayout.X_AXIS));
        verisignTab.add(veriSign);
        certificateTypePane.add(verisignTab);
        baltimoreTab.setLayout(new BoxLayout(baltimoreTab,BoxLayout.X_AXIS));
        baltimoreTab.add(baltimore);
        certificateTypePane.add(baltimoreTab);     
        // Titles are set by index, so VERISIGN_TAB and BALTIMORE_TAB must match the order in which
        // the panels were added above.
        certificateTypePane.setTitleAt(VERISIGN_TAB,LabelString.verisignTabLabel);
        certificateTypePane.setTitleAt(BALTIMORE_TAB,LabelString.baltimoreTabLabel);       
        
        // The listener is not attached yet, so the constructor sets the file names and refreshes
        // the table itself rather than relying on stateChanged.
        if(CAInfo.caType.equals(CAInfo.VERISIGN))
        {
            certificateTypePane.setSelectedIndex(VERISIGN_TAB); 
            ResourceString.certFilename = "/var/adm/ipsec/certs.txt";
            ResourceString.privkeyFilename = "/var/adm/ipsec/javabeans.txt";            
            veriSign.TableRefresh();
        }
        
        if(CAInfo.caType.equals(CAInfo.BALTIMORE))
        {
            certificateTypePane.setSelectedIndex(BALTIMORE_TAB); 
            ResourceString.certFilename = "/var/adm/ipsec/.Bcerts";
            ResourceString.privkeyFilename = "/var/adm/ipsec/.Bsec";            
            baltimore.TableRefresh();         
        }
        
        // For an unknown type the VeriSign tab is shown, but no file names are set and no table is
        // refreshed until the user changes tabs.
        if(CAInfo.caType.equals(CAInfo.UNKNOWN))  
            certificateTypePane.setSelectedIndex(VERISIGN_TAB);   
            
        // handle the event when a new tab is selected by the user
        ChangeListener changeListener = new ChangeListener() 
        {
            public void stateChanged(ChangeEvent changeEvent) 
            {
                switch(certificateTypePane.getSelectedIndex())
                {
                    case VERISIGN_TAB:
                    {
                        CAInfo.caType = CAInfo.VERISIGN;
                        // set the files to read from
                        ResourceString.certFilename = "/var/adm/ipsec/certs.txt";
                        ResourceString.privkeyFilename = "/var/adm/ipsec/javabeans.txt";
                        // The file names are changed before TableRefresh runs, so the refresh
                        // happens with the new pair already in place.
                        veriSign.TableRefresh();
                        break;
                    }
                    
                    case BALTIMORE_TAB:
                    {
                        CAInfo.caType = CAInfo.BALTIMORE;
                        // set the files to read from
                        ResourceString.certFilename = "/var/adm/ipsec/.Bcerts";
                        ResourceString.privkeyFilename = "/var/adm/ipsec/.Bsec";
                        baltimore.TableRefresh();                        
                        break;
                    }
                    
                    // Any other index, such as -1 when no tab is selected, marks the type unknown
                    // and leaves the file names as they were.
                    default:
                    {
                        CAInfo.caType = CAInfo.UNKNOWN;
                        break;
                    }
                }                
            }
        };
        certificateTypePane.addChangeListener(changeListener);
    }
    
}
