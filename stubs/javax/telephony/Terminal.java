/* Stand-in for the JTAPI 1.4 API (javax.telephony), which no registry serves: only the members this project calls. */
package javax.telephony;

public interface Terminal
{
  public String getName();

  public Address[] getAddresses();

  public void addCallListener(CallListener aListener);
}
