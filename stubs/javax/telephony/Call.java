/* Stand-in for the JTAPI 1.4 API (javax.telephony), which no registry serves: only the members this project calls. */
package javax.telephony;

public interface Call
{
  public static final int IDLE = 0x20;
  public static final int ACTIVE = 0x21;
  public static final int INVALID = 0x22;

  public Connection[] getConnections();

  public int getState();
}
