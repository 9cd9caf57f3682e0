/*
 * Tests CallListener's console output against the provider: the status line when a watched address
 * rings, the text for state numbers, and the terminal report of both parties.
 */
package de.dalnenor.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import de.dalnenor.cti.cstajtapi.JtapiPeerImpl;
import de.dalnenor.cti.cstajtapi.ProviderImpl;

import org.junit.Test;

public class CallListenerTest
{
  /**
   * Providers are kept per connection info, so every test instance shares this one; the tests use
   * distinct numbers and hang up so no call is left behind.
   */
  private final ProviderImpl fProvider = (ProviderImpl) new JtapiPeerImpl().getProvider("listener-test");

  private String console(Runnable anAction)
  {
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try
    {
      anAction.run();
    }
    finally
    {
      // Restored in finally, so a failing action cannot leave System.out redirected for later
      // tests.
      System.setOut(console);
    }
    return out.toString();
  }

  @Test
  public void withoutButtonLogsStatusChange()
  {
    new CallListener(fProvider, "401");
    String out = console(() -> fProvider.execute("call 402 401"));
    assertTrue(out, out.contains("401 Status = " + Color.yellow));
    fProvider.execute("hangup 401");
  }

  @Test
  public void statesAsText()
  {
    // 52 is Connection.DISCONNECTED (0x34) and 34 is Call.INVALID (0x22); 7 matches neither set,
    // so the fallback texts are expected.
    assertEquals("DISCONNECTED(52)", CallListener.connectionStateToString(52));
    assertEquals("--fatal--(7)", CallListener.connectionStateToString(7));
    assertEquals("INVALID(34)", CallListener.callStateToString(34));
    assertEquals("--undefined--(7)", CallListener.callStateToString(7));
  }

  @Test
  public void terminalInfoShowsLocalAndRemoteParty()
  {
    CallListener listener = new CallListener(fProvider, "411");
    // 411 places the call, so its connection is CONNECTED (51) and 412's is ALERTING (50).
    fProvider.execute("call 411 412");
    String out = console(() -> listener.logTerminalInfo("test"));
    assertTrue(out, out.contains("localstate=CONNECTED(51)"));
    assertTrue(out, out.contains("[ALERTING(50)/412]"));
    fProvider.execute("hangup 411");
  }
}
