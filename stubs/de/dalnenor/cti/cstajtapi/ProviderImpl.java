/*
 * Stand-in for the telephone system (PBX) behind the maker's CSTA JTAPI peer. Its activity is typed
 * on standard input or handed to execute(), one line at a time: "call A B", "answer B", "hangup X".
 */
package de.dalnenor.cti.cstajtapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.Connection;
import javax.telephony.ConnectionEvent;
import javax.telephony.ConnectionListener;
import javax.telephony.Provider;
import javax.telephony.ProviderObserver;
import javax.telephony.Terminal;
import javax.telephony.events.ProvEv;

public class ProviderImpl implements Provider
{
  private final Map<String, Extension> fExtensions = new HashMap<>();

  ProviderImpl()
  {
    Thread reader = new Thread(this::readCommands, "PBX console");
    reader.setDaemon(true);
    reader.start();
  }

  public synchronized Terminal getTerminal(String aName)
  {
    if (aName == null || aName.trim().isEmpty())
    {
      throw new IllegalArgumentException("no terminal name given");
    }
    // Any name makes a new extension here, where JTAPI throws InvalidArgumentException for a name
    // outside the provider's domain.
    return fExtensions.computeIfAbsent(aName.trim(), Extension::new);
  }

  /**
   * Reports the provider's state, which is always in service, to the observer.
   */
  public void addObserver(ProviderObserver anObserver)
  {
    anObserver.providerChangedEvent(new ProvEv[] { new ProvInServiceEv() });
  }

  private void readCommands()
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
    try
    {
      for (String line = reader.readLine(); line != null; line = reader.readLine())
      {
        execute(line);
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Carries out one line of the telephone system's activity, or prints why it can't.
   */
  public synchronized void execute(String aLine)
  {
    String[] words = aLine.trim().split("\\s+");
    int size = words[0].equals("call") ? 3 : 2;
    if (!words[0].matches("call|answer|hangup") || words.length != size)
    {
      System.out.println("PBX: unknown command or missing number: " + aLine);
      return;
    }
    Extension extension = (Extension) getTerminal(words[1]);
    if (words[0].equals("call"))
    {
      CallImpl call = new CallImpl();
      call.connect(extension, Connection.CONNECTED);
      call.connect((Extension) getTerminal(words[2]), Connection.ALERTING);
      return;
    }
    for (ConnectionImpl conn : extension.fConnections)
    {
      if (words[0].equals("hangup"))
      {
        conn.fCall.disconnect();
        return;
      }
      if (conn.fState == Connection.ALERTING)
      {
        conn.setState(Connection.CONNECTED);
        return;
      }
    }
    System.out.println("PBX: " + (words[0].equals("hangup") ? "no call at " : "nobody ringing at ") + words[1]);
  }

  /** An extension: its terminal and its address. */
  static class Extension implements Terminal, Address
  {
    private final String fName;
    private final List<ConnectionImpl> fConnections = new ArrayList<>();
    private final List<CallListener> fListeners = new ArrayList<>();

    Extension(String aName)
    {
      fName = aName;
    }

    public String getName()
    {
      return fName;
    }

    public Address[] getAddresses()
    {
      return new Address[] { this };
    }

    public Connection[] getConnections()
    {
      return fConnections.toArray(new Connection[0]);
    }

    public void addCallListener(CallListener aListener)
    {
      fListeners.add(aListener);
    }
  }

  static class CallImpl implements Call
  {
    private final List<ConnectionImpl> fConnections = new ArrayList<>();
    private int fState = Call.ACTIVE;

    public Connection[] getConnections()
    {
      return fConnections.toArray(new Connection[0]);
    }

    public int getState()
    {
      return fState;
    }

    /**
     * Adds a connection of the extension to this call and reports it as created, then in its state.
     */
    void connect(Extension anExtension, int aState)
    {
      ConnectionImpl conn = new ConnectionImpl(this, anExtension, aState);
      fConnections.add(conn);
      anExtension.fConnections.add(conn);
      conn.deliver(Connection.IDLE);
      conn.deliver(aState);
    }

    /**
     * Disconnects every connection of this call, which becomes invalid.
     */
    void disconnect()
    {
      fState = Call.INVALID;
      for (ConnectionImpl conn : fConnections)
      {
        conn.fExtension.fConnections.remove(conn);
        conn.setState(Connection.DISCONNECTED);
      }
    }
  }

  static class ConnectionImpl implements Connection
  {
    private final CallImpl fCall;
    private final Extension fExtension;
    private int fState;

    ConnectionImpl(CallImpl aCall, Extension anExtension, int aState)
    {
      fCall = aCall;
      fExtension = anExtension;
      fState = aState;
    }

    public Call getCall()
    {
      return fCall;
    }

    public Address getAddress()
    {
      return fExtension;
    }

    public int getState()
    {
      return fState;
    }

    void setState(int aState)
    {
      fState = aState;
      deliver(aState);
    }

    /**
     * Tells the listeners on each terminal of the call of the state; IDLE reports the connection as created.
     */
    void deliver(int aState)
    {
      ConnectionEvent event = new ConnectionEvent() {};
      for (ConnectionImpl party : fCall.fConnections)
      {
        for (CallListener listener : party.fExtension.fListeners)
        {
          if (listener instanceof ConnectionListener)
          {
            ConnectionListener connListener = (ConnectionListener) listener;
            if (aState == Connection.IDLE)
            {
              connListener.connectionCreated(event);
            }
            else if (aState == Connection.ALERTING)
            {
              connListener.connectionAlerting(event);
            }
            else if (aState == Connection.CONNECTED)
            {
              connListener.connectionConnected(event);
            }
            else
            {
              connListener.connectionDisconnected(event);
            }
          }
        }
      }
    }
  }

  /** The provider's in-service event. */
  static class ProvInServiceEv implements ProvEv
  {
  }
}
