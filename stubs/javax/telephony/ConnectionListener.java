/* Stand-in for the JTAPI 1.4 API (javax.telephony), which no registry serves: only the members this project calls. */
package javax.telephony;

public interface ConnectionListener extends CallListener
{
  public void connectionCreated(ConnectionEvent anEvent);

  public void connectionAlerting(ConnectionEvent anEvent);

  public void connectionConnected(ConnectionEvent anEvent);

  public void connectionDisconnected(ConnectionEvent anEvent);
}
