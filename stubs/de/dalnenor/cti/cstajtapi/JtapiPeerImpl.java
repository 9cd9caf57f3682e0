/* Stand-in for the maker's CSTA JTAPI peer: hands out one stand-in telephone system (ProviderImpl) per connection info. */
package de.dalnenor.cti.cstajtapi;

import java.util.HashMap;
import java.util.Map;

import javax.telephony.JtapiPeer;
import javax.telephony.Provider;
import javax.telephony.ProviderUnavailableException;

public class JtapiPeerImpl implements JtapiPeer
{
  private static final Map<String, ProviderImpl> PROVIDERS = new HashMap<>();

  /**
   * Returns the telephone system for the connection info, the same one for the same info.
   */
  public Provider getProvider(String aProviderString)
  {
    // A null string throws here, whereas JTAPI has getProvider(null) return a default provider.
    if (aProviderString == null || aProviderString.trim().isEmpty())
    {
      throw new ProviderUnavailableException("no server connection info given");
    }
    synchronized (PROVIDERS)
    {
      return PROVIDERS.computeIfAbsent(aProviderString.trim(), info -> new ProviderImpl());
    }
  }
}
