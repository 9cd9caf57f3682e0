/* Stand-in for the JTAPI 1.4 API (javax.telephony), which no registry serves: only the members this project calls. */
package javax.telephony;

import javax.telephony.events.ProvEv;

public interface ProviderObserver
{
  public void providerChangedEvent(ProvEv[] anEventArr);
}
