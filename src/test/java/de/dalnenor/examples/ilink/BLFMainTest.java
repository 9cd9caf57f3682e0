/*
 * Runs BLFMain with no arguments and checks that it reports the provider's state and opens a BLF
 * window with a label and a button for each configured address.
 */
package de.dalnenor.examples.ilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

public class BLFMainTest
{
  @Test
  public void mainOpensOneRowPerConfiguredAddress()
  {
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try
    {
      BLFMain.main(new String[0]);
    }
    finally
    {
      System.setOut(console);
    }
    // ProviderImpl.addObserver calls providerChangedEvent at once, so this output is captured
    // while main runs.
    assertTrue(out.toString().contains("providerChangedEvent: "));

    JFrame blf = null;
    // Frame.getFrames lists every frame in the JVM, including ones other tests opened, so only a
    // showing frame titled BLF is taken.
    for (Frame frame : Frame.getFrames())
    {
      if (frame.getTitle().equals("BLF") && frame.isShowing())
      {
        blf = (JFrame) frame;
      }
    }
    Component[] rows = blf.getContentPane().getComponents();
    String[] expected = { "Anna Berger", "201", "Jonas Keller", "202", "Lena Vogel", "203" };
    assertEquals(expected.length, rows.length);
    // Rows come in pairs, a name label followed by its number button, so three addresses give six
    // components.
    for (int i = 0; i < rows.length; i += 2)
    {
      assertEquals(expected[i], ((JLabel) rows[i]).getText());
      assertEquals(expected[i + 1], ((JButton) rows[i + 1]).getText());
    }
  }
}
