/*
 * Starts the BLF application. The constructor reads BLFPhones.xml from the working directory,
 * obtains a JTAPI peer and from it a provider using the configured connection string. It then
 * observes that provider and creates an empty BLF window. main then calls createBLF, which adds
 * one row per configured address and shows the window. That order matters because createBLF uses
 * the parsed config and the window built in the constructor. A setup failure shows a warning
 * dialog or stack trace and exits.
 */
package de.dalnenor.examples.ilink;

import de.dalnenor.cti.util.XMLPropertyParser;
import de.dalnenor.examples.BLF;

import java.io.FileInputStream;

import javax.swing.JOptionPane;
import javax.telephony.JtapiPeer;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.JtapiPeerUnavailableException;
import javax.telephony.Provider;
import javax.telephony.ProviderObserver;
import javax.telephony.ProviderUnavailableException;
import javax.telephony.events.ProvEv;

public class BLFMain implements ProviderObserver 
{

  
 //~ Instance/static variables .................................................

private Provider fProvider = null;
private XMLPropertyParser fPhoneConfig;
private String     fConnectInfo;
private BLF fBLF;

//~ Constructors ..............................................................

  /**
   * Creates a new BLFMain object.
   */
	BLFMain() 
	{
		// Must run first: fConnectInfo, passed to getProvider below, is set here.
		parseConfigFile("BLFPhones.xml");
		
		JtapiPeer peer = null;
		
		try 
		{
			peer = JtapiPeerFactory.getJtapiPeer("de.dalnenor.cti.cstajtapi.JtapiPeerImpl");
		}
		catch (JtapiPeerUnavailableException ex) 
		{
			JOptionPane.showMessageDialog(null, 
				"Peer is unavailable \n please check your configuration on the BLFPhones.xml file and try again"
				, "unavailable peer",JOptionPane.WARNING_MESSAGE);
			ex.printStackTrace();
			// Exits with status 0 after this dialog, while the later failures exit with -1.
			System.exit(0);
		}
		
		try 
		{ 	 
			fProvider = peer.getProvider(fConnectInfo); 
		}
		catch (ProviderUnavailableException ex) 
		{
			JOptionPane.showMessageDialog(null, 
				"Provider is unavailable \n please check your configuration "
				, "busy Provider",JOptionPane.WARNING_MESSAGE);
			ex.printStackTrace();
			System.exit(-1);
		}

		try 
		{
			fProvider.addObserver(this);
		} 
		catch (Exception ex) 
		{
			JOptionPane.showMessageDialog(null, "Cannot add Provider. Is unavailable !",
				 "Cannot add Provider observer ("+ex.getMessage()
				,JOptionPane.WARNING_MESSAGE);
			ex.printStackTrace();
		System.exit(-1);
		}
		
		fBLF = new BLF(fProvider);
	}	// method


	private void parseConfigFile(String fileName)
	{
		try 
	     {
	       FileInputStream fis;
	       fis = new FileInputStream (fileName);
	       byte[] data = new byte[fis.available()];
	       fis.read (data);
	       fis.close();
	       fPhoneConfig = XMLPropertyParser.createPropertyParserFromXMLString (new String(data));
	       
	       // This key supplies the string later handed to peer.getProvider.
	       fConnectInfo = fPhoneConfig.getNodeValueForKey("monitoredAddresses.serverConnectionInfo");	       
	     } 
	     catch (Exception ex)
	     {
	     	ex.printStackTrace();
	     System.exit(-1);
	     }
	}	// method
	
	
	private void createBLF()
	{
	 	// Address i comes from monitoredAddresses.address[i].name and .phonenumber; the phone
	 	// number is both the button text and the terminal name the listener looks up.
	 	int arrSize = fPhoneConfig.getArraySizeForNode("monitoredAddresses", "address");
	 	
		for(int i=0; i<arrSize; i++)
		{
			String phoneName    = fPhoneConfig.getNodeValueForKey("monitoredAddresses.address[" + i + "].name");
			String phoneNumber  = fPhoneConfig.getNodeValueForKey("monitoredAddresses.address[" + i + "].phonenumber");
			fBLF.addAddress(phoneName, phoneNumber);
		}

		// pack sizes the frame to the rows just added, so it must follow the loop.
		fBLF.pack();
		fBLF.setVisible(true);
	}

	

	/**
	 * Implements the <code>ProviderObserver</code> interface.
	 * <p>
	 * @param aProviderEventArr the array of <code>ProvEv</code> events.
	 * @see javax.telephony.events.ProvEv
	 */
	 public void providerChangedEvent(ProvEv [] aProviderEventArr) 
	 {
		// Provider changes are only logged by event class name and do not affect the window.
		for(int i=0; i<aProviderEventArr.length; i++)
		{
			System.out.println("providerChangedEvent: "+ aProviderEventArr[i].getClass().getName());	
		}	
	 } // providerChangedEvent

	 	 
	public static void main(String[] args) 
	{
		BLFMain theApp = new BLFMain();
		theApp.createBLF();
	} // main() 

	
	public Provider getProvider()
	{
	 return fProvider;	
	}

  
}
