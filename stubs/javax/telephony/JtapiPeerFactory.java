/* Stand-in for the JTAPI 1.4 API (javax.telephony), which no registry serves: only the members this project calls. */
package javax.telephony;

public class JtapiPeerFactory
{
  /**
   * Loads and instantiates the named JtapiPeer class.
   */
  public static JtapiPeer getJtapiPeer(String aJtapiPeerName) throws JtapiPeerUnavailableException
  {
    try
    {
      // A null name fails here; JTAPI instead loads its default peer, DefaultJtapiPeer.
      return (JtapiPeer) Class.forName(aJtapiPeerName).getDeclaredConstructor().newInstance();
    }
    catch (Exception ex)
    {
      throw new JtapiPeerUnavailableException("cannot load " + aJtapiPeerName + ": " + ex);
    }
  }
}
