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
     
    private BaltimoreTab Baltimore;
    private VeriSignTab Verisign;
    
    public CertTab(IPSecManager frame_)
    {
        super();   
        frame = frame_;
        
        certificateTypePane = new JTabbedPane();       
        verisignTab = new JPanel();
        baltimoreTab = new JPanel();
        
        Baltimore = new BaltimoreTab(frame);
        Verisign = new VeriSignTab(frame);
        certificateTypePane.setTabPlacement(JTabbedPane.LEFT);
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS)); 
        add(certificateTypePane);         
        verisignTab.setLayout(new BoxLayout(verisignTab,BoxLayout.X_AXIS));
        verisignTab.add(Verisign);
        certificateTypePane.add(verisignTab);
        baltimoreTab.setLayout(new BoxLayout(baltimoreTab,BoxLayout.X_AXIS));
        baltimoreTab.add(Baltimore);
        certificateTypePane.add(baltimoreTab);     
        certificateTypePane.setTitleAt(VERISIGN_TAB,LabelString.verisignTabLabel);
        certificateTypePane.setTitleAt(BALTIMORE_TAB,LabelString.baltimoreTabLabel);       
        
        if(CAInfo.caType.equals("verisign"))
        {
            certificateTypePane.setSelectedIndex(VERISIGN_TAB); 
            ResourceString.certFilename = new String("/var/adm/ipsec/certs.txt");
            ResourceString.privkeyFilename = new String("/var/adm/ipsec/javabeans.txt");            
            Verisign.TableRefresh();
        }
        
        if(CAInfo.caType.equals("baltimore"))
        {
            certificateTypePane.setSelectedIndex(BALTIMORE_TAB); 
            ResourceString.certFilename = new String("/var/adm/ipsec/.Bcerts");
            ResourceString.privkeyFilename = new String("/var/adm/ipsec/.Bsec");            
            Baltimore.TableRefresh();         
        }
        
        if(CAInfo.caType.equals("unknown"))  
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
                        CAInfo.caType = "verisign";
                        // set the files to read from
                        ResourceString.certFilename = new String("/var/adm/ipsec/certs.txt");
                        ResourceString.privkeyFilename = new String("/var/adm/ipsec/javabeans.txt");
                        Verisign.TableRefresh();
                        break;
                    }
                    
                    case BALTIMORE_TAB:
                    {
                        CAInfo.caType = "baltimore";
                        // set the files to read from
                        ResourceString.certFilename = new String("/var/adm/ipsec/.Bcerts");
                        ResourceString.privkeyFilename = new String("/var/adm/ipsec/.Bsec");
                        Baltimore.TableRefresh();                        
                        break;
                    }
                    
                    default:
                    {
                        CAInfo.caType = "unknown";
                        break;
                    }
                }                
            }
        };
        certificateTypePane.addChangeListener(changeListener);
    }
    
}
