/* Stand-in for the JTAPI 1.4 API (javax.telephony), which no registry serves: only the members this project calls. */
package javax.telephony;

public interface ConnectionEvent extends CallEvent
{
}
