/*
 * Drives one call between extensions 301 and 302 through the provider's command lines and checks
 * both buttons' colours after each step.
 */
package de.dalnenor.examples;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import de.dalnenor.cti.cstajtapi.JtapiPeerImpl;
import de.dalnenor.cti.cstajtapi.ProviderImpl;

import org.junit.Test;

public class BLFTest
{
  @Test
  public void buttonsShowTheLineStateThroughACall()
  {
    ProviderImpl provider = (ProviderImpl) new JtapiPeerImpl().getProvider("blf-test");
    BLF blf = new BLF(provider);
    blf.addAddress("Caller", "301");
    blf.addAddress("Callee", "302");

    // execute delivers its events on this thread before it returns, so the colours can be checked
    // at once: 301 is connected (red) and 302 is ringing (yellow).
    provider.execute("call 301 302");
    assertEquals(Color.red, blf.getContentPane().getComponent(1).getBackground());
    assertEquals(Color.yellow, blf.getContentPane().getComponent(3).getBackground());

    provider.execute("answer 302");
    assertEquals(Color.red, blf.getContentPane().getComponent(1).getBackground());
    assertEquals(Color.red, blf.getContentPane().getComponent(3).getBackground());

    // Hanging up at either end disconnects every connection of the call, so both turn green.
    provider.execute("hangup 301");
    assertEquals(Color.green, blf.getContentPane().getComponent(1).getBackground());
    assertEquals(Color.green, blf.getContentPane().getComponent(3).getBackground());
  }
}
