/*
 * Watches the terminal for one address name and turns its connection states into a traffic-light
 * colour: green when nothing is active, yellow while only ringing, red once any other live state
 * appears. init looks up the terminal through the provider and registers this object for its call
 * events. Each JTAPI callback forwards its own name to one of four dispatchers. Every connection
 * event recomputes the colour, which goes onto the button or, without a button, to standard
 * output. The dispatchers also write a timestamped terminal report when their private flag is on.
 */
package de.dalnenor.examples;

import java.awt.Color;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallEvent;
import javax.telephony.Connection;
import javax.telephony.ConnectionEvent;
import javax.telephony.MetaEvent;
import javax.telephony.Provider;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnectionEvent;
import javax.telephony.TerminalConnectionListener;

/**
 * CallListener.
 * Observiert ein Terminal und setzt die Hintergrundfarbe eines Buttons
 *
 * 
 */
public class CallListener implements TerminalConnectionListener {

	/**
	 * One formatter shared by all instances; it stamps each report written by logTerminalInfo.
	 */
	private static final DateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private Terminal fTerminal = null;
	private String fAddressName = null;
	
	private JButton fButton = null;
	/**
	 * Last colour applied; updateStatus compares Color constants by reference against it and acts
	 * only on a change, so a first result of green does nothing.
	 */
	private Color fStatus = Color.green;
	
	/**
	 * Each flag gates the report for one event family; all start false and init clears them again,
	 * so reports stay off until one is set to true.
	 */
	private boolean fTerminalConnectionEventEnabled = false;
	private boolean fConnectionEventEnabled = false;
	private boolean fCallEventEnabled = false;
	private boolean fMetaEventEnabled = false;
	
	
	/**
	 * Without a button, status changes are printed instead of shown.
	 */
	CallListener(Provider aProvider, String anAddressName)
	{
		init(aProvider, anAddressName, null);
	}
	
	
	CallListener(Provider aProvider, String anAddressName, JButton aButton)
	{
		init(aProvider, anAddressName, aButton);
	}
	
	
	/**
	 * If getTerminal throws, fTerminal keeps its earlier value (null on construction) and nothing
	 * is registered; if registration throws, fTerminal is set but unregistered. Either way only
	 * the message is printed and construction completes normally.
	 */
	public void init(Provider aProvider, String anAddressName, JButton aButton)
	{
		fAddressName = anAddressName;
		fButton = aButton;
		
		try 
		{
			fTerminal = aProvider.getTerminal(fAddressName);
			fTerminal.addCallListener(this);
		}
		catch(Exception anExc)
		{
			System.out.println(anExc.getMessage());
		}
		
		fTerminalConnectionEventEnabled = false;
		fConnectionEventEnabled = false;
		fCallEventEnabled = false;
		fMetaEventEnabled = false;
	} // init
	
	

  /**
   * Maps a Connection state to its name by scanning parallel arrays; the loop does not stop at a
   * match, so the last equal entry wins. An unlisted value keeps the fallback, e.g. 99 gives
   * "--fatal--(99)", while Connection.ALERTING gives "ALERTING(" plus its int value and ")".
   */
  public static String connectionStateToString(int aState)
  {
	int[] connectionStatesAsInt = {Connection.IDLE, Connection.DISCONNECTED, Connection.INPROGRESS, Connection.ALERTING, Connection.CONNECTED, Connection.UNKNOWN, Connection.FAILED};
	String[] connectionStatesAsString = {"IDLE", "DISCONNECTED", "INPROGRESS", "ALERTING", "CONNECTED", "UNKNOWN", "FAILED"};
	
	String connStateString = "--fatal--";
	
	for(int i = 0; i < connectionStatesAsInt.length; i++)
	{
		if (aState == connectionStatesAsInt[i])
		{
			connStateString = connectionStatesAsString[i];
		}
	}
	
	return connStateString + "(" + aState + ")"; 
	
  } // connectionStateToString
  

  
  
  /**
   * Same scheme for Call states, with "--undefined--" as the fallback, e.g. 42 gives
   * "--undefined--(42)".
   */
  public static String callStateToString(int aState)
  {
	int[] callStatesAsInt = {Call.IDLE, Call.ACTIVE, Call.INVALID};
	String[] callStatesAsString = {"IDLE", "ACTIVE", "INVALID"};
	
	String callStateString = "--undefined--";
	
	for(int i = 0; i < callStatesAsInt.length; i++)
	{
		if (aState == callStatesAsInt[i])
		{
			callStateString = callStatesAsString[i];
		}
	}
	
	return callStateString + "(" + aState + ")"; 
	
  } // callStateToString
  


  /**
   * Prints, without a newline, the call that owns the given local connection: the call object, its
   * state, the count of all its connections including the local one, then in brackets the state
   * and address of every other connection in array order. A call with the local side, A connected
   * and B alerting prints "... 3 [CONNECTED(n)/A,ALERTING(m)/B]".
   */
  public void logCallInfo(Connection aLocalConnection)
  {
	int nConnEnum, nRemoteConn;
	String addressName;
	
	Call call = aLocalConnection.getCall();
	Connection[] connArr = call.getConnections();
	
	System.out.print("call=<" + call + "> callstate=" + callStateToString(call.getState()) + " " + connArr.length + " ");
	System.out.print("[");
	
	// nRemoteConn counts printed entries so a comma goes only before the second and later remote
	// entries.
	nRemoteConn = 0;
	for (nConnEnum = 0; nConnEnum < connArr.length; nConnEnum++)
	{
		Connection conn = connArr[nConnEnum];
		
		// Identity comparison skips the connection the caller passed in.
		if (conn != aLocalConnection)
		{
			if (nRemoteConn != 0)
			{
				System.out.print(",");
			}
			nRemoteConn++;
			
			Address addr = conn.getAddress();
			addressName = addr.getName();
			
			System.out.print(connectionStateToString(conn.getState()) + "/" + addressName);
		} // if
		
	} // for
	
	System.out.print("]");

  } // logCallInfo()
  

  /**
   * Prints a timestamped header with the terminal and event name. For each address of the terminal
   * it then prints the name and connection count. For each of those connections it prints the
   * local state and logCallInfo's output. The println after that call ends the line logCallInfo
   * leaves open.
   */
  public void logTerminalInfo(String eventType)
  {
	String dateString = DATE_FORMATTER.format(new Date());
	
	System.out.println(dateString + ": " + fTerminal + " " + eventType + " " + fTerminal.getName());
	
	Address[] addrArr = fTerminal.getAddresses();
	for (int addrEnum = 0; addrEnum < addrArr.length; addrEnum++)
	{
		Address addr = addrArr[addrEnum];
		
		Connection[] connArr = addr.getConnections();
		System.out.println("  " + addr.getName() + " " + connArr.length);
		
		for (int connEnum = 0; connEnum < connArr.length; connEnum++)
		{
			Connection localconn = connArr[connEnum];
			
			System.out.print("    localstate=" + connectionStateToString(localconn.getState()) + " ");

			logCallInfo(localconn);
			
			System.out.println();
		} // for
		
	} // for
	
  } // logTerminalInfo()
  


  /**
   * Recomputes the colour from the connections on each address of the terminal and applies it only
   * when it differs from fStatus.
   */
  public void updateStatus()
  {
	boolean alerting = false;
	boolean talking = false;
	  
	Color newStatus = fStatus;
	
	Address[] addrArr = fTerminal.getAddresses();
	for (int addrEnum = 0; addrEnum < addrArr.length; addrEnum++)
	{
		Address addr = addrArr[addrEnum];
		
		Connection[] connArr = addr.getConnections();
				
		if (connArr != null)
		{
			for (int connEnum = 0; connEnum < connArr.length; connEnum++)
			{
				Connection localconn = connArr[connEnum];
				
				int localstate = localconn.getState();
				
				// ALERTING marks ringing; any state other than ALERTING and DISCONNECTED,
				// including IDLE, INPROGRESS, CONNECTED, FAILED and UNKNOWN, counts as talking.
				if (localstate == Connection.ALERTING)
				{
					alerting = true;
				}
				else
				{
					if (localstate != Connection.DISCONNECTED)
					{
						talking = true;
					}
				}
			} // for
	 	
			
			// Talking wins over alerting: alerting with nothing talking gives yellow, any talking
			// gives red, and an empty array or only disconnected connections give green.
			if (alerting && !talking)
			{
				newStatus = Color.yellow;
			}
			else if(talking)
			{
				newStatus = Color.red;
			}
			else // could be that there are no connections
			{
				newStatus = Color.green;
			}
		}
		else // no Connections at all
		{
			newStatus = Color.green;
		}

		if (newStatus != fStatus)
		{
			fStatus = newStatus;
			
			if (fButton != null)
			{
				fButton.setBackground(newStatus);
			}
			else
			{
				// in case this listener is used without a button.
				// Useful to log to report events on a set of extensions
				System.out.println(addr.getName() + " Status = " + fStatus); 
			}
		}		
	} // for
	
  } // updateStatus()
  
  
  
  //------------------------
  public void terminalConnectionEvent(TerminalConnectionEvent event, String eventType)
  {
	if (fTerminalConnectionEventEnabled)
	{
		logTerminalInfo(eventType);
	}
	  
  } // terminalConnectionEvent();


  /**
   * Every connection callback below lands here, so connection state changes are the only trigger
   * for recolouring.
   */
  public void connectionEvent(ConnectionEvent event, String eventType)
  {
	if (fConnectionEventEnabled)
	{
		logTerminalInfo(eventType);
	}
	
	  // updateStatus wird unabhaengig von fConnectionEventEnabled gemacht
	  updateStatus();
  }; 



  public void callEvent(CallEvent event, String eventType)
  {
	// Call events only feed the optional report and do not change the colour.
	if (fCallEventEnabled)
	{
		logTerminalInfo(eventType);
	} 
	
  }; 


  public void metaEvent(MetaEvent event, String eventType)
  {
	if (fMetaEventEnabled)
	{
		logTerminalInfo(eventType);
	}
	 
  }

  //------------------------

  /**
   * Implements the <code>TerminalConnectionListener</code> interface.
   */
  public void terminalConnectionActive(TerminalConnectionEvent event) 
  { 
	  // Each callback passes its own method name as the event label shown in reports.
	  terminalConnectionEvent(event, "terminalConnectionActive");
  } //terminalConnectionActive

  /**
   * Implements the <code>TerminalConnectionListener</code> interface.
   */
  public void terminalConnectionCreated(TerminalConnectionEvent event) 
  { 
	  terminalConnectionEvent(event, "terminalConnectionCreated");
  } //terminalConnectionCreated

  
  /**
   * Implements the <code>TerminalConnectionListener</code> interface.
   */
  public void terminalConnectionDropped(TerminalConnectionEvent event) 
  { 
      terminalConnectionEvent(event, "terminalConnectionDropped");
  } //terminalConnectionDropped

  
  /**
   * Implements the <code>TerminalConnectionListener</code> interface.
   */
  public void terminalConnectionPassive(TerminalConnectionEvent event) 
  { 
	  terminalConnectionEvent(event, "terminalConnectionPassive"); 
  } //terminalConnectionPassive
	
  
  /**
   * Implements the <code>TerminalConnectionListener</code> interface.
   */
  public void terminalConnectionRinging(TerminalConnectionEvent event) 
  { 
	  terminalConnectionEvent(event, "terminalConnectionRinging"); 
  } //terminalConnectionRinging

  
  /**
   * Implements the <code>TerminalConnectionListener</code> interface.
   */
  public void terminalConnectionUnknown(TerminalConnectionEvent event) 
  { 
	  terminalConnectionEvent(event, "terminalConnectionUnknown"); 
  } //terminalConnectionUnknown

  //------------------------
  
  /**
   * Implements the <code>ConnectionListener</code> interface.
   */ 
  public void connectionAlerting(ConnectionEvent event) 
  {
	  // Connection callbacks all go through connectionEvent, so each one may log and always
	  // recomputes the colour.
	  connectionEvent(event, "connectionAlerting");
  } 

  
  /**
   * Implements the <code>ConnectionListener</code> interface.
   */ 
  public void connectionConnected(ConnectionEvent event) 
  {
	  connectionEvent(event, "connectionConnected");
  } 

  
  /**
   * Implements the <code>ConnectionListener</code> interface.
   */ 
  public void connectionCreated(ConnectionEvent event) 
  {
	  connectionEvent(event, "connectionCreated"); 
  } 

  
  /**
   * Implements the <code>ConnectionListener</code> interface.
   */ 
  public void connectionDisconnected(ConnectionEvent event)
  {
	  connectionEvent(event, "connectionDisconnected"); 
  } 

  
  /**
   * Implements the <code>ConnectionListener</code> interface.
   */ 
  public void connectionFailed(ConnectionEvent event) { connectionEvent(event, "connectionFailed"); }; 
  /**
   * Implements the <code>ConnectionListener</code> interface.
   */ 
  public void connectionInProgress(ConnectionEvent event) { connectionEvent(event, "connectionInProgress"); };

  /**
   * Implements the <code>ConnectionListener</code> interface.
   */
  public void connectionUnknown(ConnectionEvent event) { connectionEvent(event, "connectionUnknown"); };
  
  //------------------------
  public void callActive(CallEvent event) { callEvent(event, "callActive"); }; 
  /**
   * Call and meta callbacks reach only their flag-gated report.
   */
  public void callInvalid(CallEvent event) { callEvent(event, "callInvalid"); }; 
  public void callEventTransmissionEnded(CallEvent event) { callEvent(event, "callEventTransmissionEnded"); }; 
  
  //------------------------
  public void singleCallMetaProgressStarted(MetaEvent event) { metaEvent(event, "singleCallMetaProgressStarted"); }
  public void singleCallMetaProgressEnded(MetaEvent event) { metaEvent(event, "singleCallMetaProgressEnded"); }
  public void singleCallMetaSnapshotStarted(MetaEvent event) { metaEvent(event, "singleCallMetaSnapshotStarted"); }
  public void singleCallMetaSnapshotEnded(MetaEvent event) { metaEvent(event, "singleCallMetaSnapshotEnded"); }
  public void multiCallMetaMergeStarted(MetaEvent event) { metaEvent(event, "multiCallMetaMergeStarted"); }
  public void multiCallMetaMergeEnded(MetaEvent event) { metaEvent(event, "multiCallMetaMergeEnded"); }
  public void multiCallMetaTransferStarted(MetaEvent event) { metaEvent(event, "multiCallMetaTransferStarted"); }
  public void multiCallMetaTransferEnded(MetaEvent event) { metaEvent(event, "multiCallMetaTransferEnded"); }
	
}
