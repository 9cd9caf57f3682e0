/*
 * Shows a window with one row per monitored address, a name label beside a disabled button whose
 * background a CallListener recolours as that address's calls change state; closing the window
 * ends the process.
 */
package de.dalnenor.examples;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.telephony.Provider;

public class BLF extends JFrame
{
  
  private Provider fProvider;
  private JPanel fContentPane = null;
  
  
  public BLF(Provider aProvider)
  {
    super("BLF");
    fProvider = aProvider;
    
    fContentPane = new JPanel();
    // Zero rows with two columns lets the grid grow by one row for each label and button pair that
    // addAddress appends.
    fContentPane.setLayout(new GridLayout(0, 2));
    setContentPane(fContentPane);
    
    addWindowListener(new BLFWindowAdaptor());
  }
  
  public void addAddress(String aName, String anAddressName)
  {
    JButton button = new JButton(anAddressName);
    button.setEnabled(false);
    
    JLabel nameLabel = new JLabel(aName);
    nameLabel.setForeground(Color.black);
    nameLabel.setFont(new Font(null, Font.PLAIN, 15));
    
    // Label first, then button, so each pair fills the left and right cells of one grid row.
    fContentPane.add(nameLabel);
    fContentPane.add(button);
    
    // The listener is not kept here; its init registers it with the terminal named by the address,
    // and it holds the button to recolour.
    new CallListener(fProvider, anAddressName, button);
  }
  
  
  /**
   * Shutdown the Application.
   *
   */
  static class BLFWindowAdaptor extends WindowAdapter
  {
    
    public void windowClosing(WindowEvent e) {
      System.exit(0);
    }
    
  }
  
  
}
