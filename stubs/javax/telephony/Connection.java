/* Stand-in for the JTAPI 1.4 API (javax.telephony), which no registry serves: only the members this project calls. */
package javax.telephony;

public interface Connection
{
  public static final int IDLE = 0x30;
  public static final int INPROGRESS = 0x31;
  public static final int ALERTING = 0x32;
  public static final int CONNECTED = 0x33;
  public static final int DISCONNECTED = 0x34;
  public static final int FAILED = 0x35;
  public static final int UNKNOWN = 0x36;

  public Call getCall();

  public Address getAddress();

  public int getState();
}
