package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFilter;
import com.ixnevan.teamviewerlib.ccommand.CCommandParser;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.support.TaskTimer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.AbstractQueue;
import java.util.List;
import java.util.TimerTask;

/**
 * TCP connection that switches to CCmdV2 once the parser reports a header, then filters incoming
 * commands through ccmdWindow.
 */
public class TcpConnection extends AbstractConnection implements CCommandFilter
{
  boolean ccmdV2Active = false;
  
  /*
   * Ack scheduler. Fires every 5 seconds while CCmdV2 is active to send an ack packet when necessary.
   */
  private TaskTimer ackScheduler = new TaskTimer(new AckTask(this));
  final CommandWindow ccmdWindow;
  private Object writeLock = new Object();
  protected final TimerTask connectTimeoutTask = new ConnectTimeoutTask(this);
  
  /**
   * Handed to the parser as header callback. It is removed after the first switch and in
   * closeImmediately.
   */
  private final Runnable switchTask = new SwitchTask(this);
  
  /*
   * Opens a TCP connection on port 5938,
   *  - sets TCP_NODELAY
   *  - waits up to 20 seconds for the connect to finish
   *  - registers the channel with the ConnectionHandler.
   * Throws an IOException
   *  - if the address cannot be resolved, the connect times out or Socket operations fail 
   */
  public TcpConnection(String address, CommandWindow ccmdWindow) throws IOException
  {
    super(new CCommandParser());
    this.logTag = "TV_TcpConnection";
    this.ccmdWindow = ccmdWindow;
    ((CCommandParser)parser).setHeaderCallback(switchTask);
    
    channel = SocketChannel.open();
    // Non-blocking, so connect returns at once and the loop below polls for completion.
    channel.configureBlocking(false);
    ((SocketChannel) channel).socket().setTcpNoDelay(true);
    InetSocketAddress socketAddress = new InetSocketAddress(address, 5938);
    
    try
    {
      ((SocketChannel) channel).connect(socketAddress);
    }
    catch (UnresolvedAddressException e)
    {
      // Notifications stay off for a connection whose address never resolved.
      notifyEnabled = false;
      Logging.logError(logTag, "TcpConnection: " + e.getMessage());
      channel.close();
      throw new IOException("UnresolvedAddressException");
    }
    
    Logging.logInfo(logTag, "connect to " + address + ": " + "5938 connected=" + ((SocketChannel) channel).isConnected());
    
    long now = System.currentTimeMillis();
    
   	// Polls every 100 ms for up to 20 seconds. An IOException from finishConnect, such as a
   	// refused connect, leaves the constructor. After an interrupt, polling continues.
   	while (!((SocketChannel) channel).isConnected())
   	{
   	  if (System.currentTimeMillis() > now + 20000L)
   	  {
   	    Logging.logError(logTag, "TcpConnection(" + address + ") connect timeout!");
   	    updateState(ConnectionStatus.ConnectTimeout);
        channel.close();
        throw new IOException("connect timeout!");
   	  }
   	  else
   	  {
     	  try {
     	    Thread.sleep(100);
        try {
          ((SocketChannel) channel).finishConnect();
        } catch (IOException ioe) {
          channel.close();
          throw ioe;
        }
     	  } catch (InterruptedException e) {
     	    Logging.logError(logTag, "InterruptedException: " + e.getMessage());
     	    e.printStackTrace();
     		  // ignore
     	  }	
   	  }
   	}
    
    if (((SocketChannel) channel).isConnected())
    {
      notifyEnabled = true;
      // Reading is registered only once the connect has completed.
      ConnectionHandler.getInstance().setOperations(this, SelectionKey.OP_READ);
    }
    else
    {
      ConnectionHandler.getInstance().setOperations(this, SelectionKey.OP_CONNECT);
    }
  }
  
  /**
   * Switches this connection to the CCmdV2 protocol: installs itself as command filter,
   * starts the ack scheduler and removes the parser's header callback.
   */
  final void switchToCCmdV2() {
    // Repeat calls only log, so the switch to CCmdV2 is one-way.
    if (ccmdV2Active) {
      Logging.logError(logTag, "switchToCCmdV2() called while CCmdV2 active");
    } else {
      ccmdV2Active = true;
      setFilter(this);
      
      // An ack check every 5 seconds; AckTask decides whether an ack is actually needed.
      ackScheduler.scheduleRepeating(5000L);
      ((CCommandParser)parser).setHeaderCallback(null);
    }
  }

  @Override
  protected final int channelWrite(AddressedBuffer data) {
    SocketChannel ch = (SocketChannel) channel;
    try {
      // Returns the bytes written, or -1 in place of an IOException.
      return ch.write(data.buffer);
    } catch (IOException e) {
      Logging.logError(logTag, "channelWrite(): write " + e.getMessage());
      return -1;
    }
  }

  /**
   * Read data from the channel
   */
  @Override
  protected final int channelRead(ByteBuffer into) {
    SocketChannel ch = (SocketChannel) channel;
    try {
      // -1 means end of stream or, via the catch, a read error; callers see no difference.
      return ch.read(into);
    } catch (IOException e) {
      Logging.logError(logTag, "channelRead(): read " + e.getMessage());
      return -1;
    }
  }

  @Override
  protected void finishConnect()
  {
    SocketChannel ch = (SocketChannel) channel;
    // On connect failure the connection is closed with Error and no further setup runs.
    if (ch.isConnectionPending()) {
      try {
        ch.finishConnect();
        ch.isConnected();
      } catch (IOException e) {
        Logging.logError(logTag, "operationConnect(): finishConnect " + e.getMessage());
        closeWithState(ConnectionStatus.Error);
        return;
      }
    }
    
    if (ch.isConnected()) {
      // Once connected, the pending connect timeout must not close the connection.
      connectTimeoutTask.cancel();
      notifyEnabled = true;
      try {
        ch.socket().setTcpNoDelay(true);
      } catch (SocketException e) {
        Logging.logError(logTag, "operationConnect(): setTcpNoDelay(true) " + e.getMessage());
      }
    }
  }

  @Override
  public final void send(Packet settings) {
    sendCommand(settings.toMessage());
  }
  
  /**
   * Hands the pending messages of this connection over to another connection. With CCmdV2 active,
   * the commands not yet acked by the remote side are enqueued on the other connection; otherwise
   * the old send queue is moved over and cleared.
   */
  public void flushTo(TcpConnection other) {
    // In V2 mode, only commands the window still holds as unacked move over; unreliable commands
    // were never kept.
    if (ccmdV2Active) {
      for (CCommand msg : (List<CCommand>) ccmdWindow.getPendingCommands())
      {
        other.enqueue(null, msg.serialize());
      }
    } else {
      for (AddressedBuffer m : (AbstractQueue<AddressedBuffer>) sendQueue) {
        other.enqueue(m.address, m.buffer);
      }
      // The old queue is emptied only in the non-V2 branch, after its entries moved.
      sendQueue.clear();
      updateInterest(true);
    }
  }

  @Override
  protected final void onDisconnect() {
    Logging.logInfo(logTag, "operationsReady(): invalid");
    // false forces a full close instead of a half-close.
    closeImmediately(false);
  }

  @Override
  public final void sendCommand(CCommand msg) {
    // Id assignment and enqueueing share one lock, so reliable ids go out in ascending order. The
    // remote accepts only the next id and would reject an out-of-order one.
    synchronized (writeLock) {
      if (ccmdV2Active) {
        // send puts the header into msg, so it must run before serialize.
        ccmdWindow.send(msg);
      }
      enqueue(null, msg.serialize());
    }
    
    // On a read-only socket the command is still enqueued; this only logs.
    if (getState() == ConnectionStatus.ReadOnly) {
      Logging.logError(logTag, "attempting to send on read only socket");
    }
  }

  /**
   * Close the underlying SocketChannel or, if the channel could still be 
   * written to, helpfully shutdownOutput().
   */
  @Override
  public void closeImmediately(boolean mayWrite)
  {
    ((CCommandParser)parser).setHeaderCallback(null);
    // Stopping the header callback and the ack timer first keeps a switch or an ack off a closing
    // socket.
    ackScheduler.cancel();
    
    Socket sock = ((SocketChannel) channel).socket();
    
    if (!sock.isClosed()) {
      boolean connected = sock.isConnected();
      
      // A writable, connected socket is only half-closed and stays readable. If shutdownOutput
      // fails, the socket is closed fully.
      if (mayWrite && connected) {
        try {
          sock.shutdownOutput();
          return;
        } catch (IOException e) {
          Logging.logWarning(logTag, "closeImmediately(): shutdownOutput " + e.getMessage());
        }
      }
      
      try {
        sock.close();
      } catch (IOException e) {
        Logging.logError(logTag, "closeImmediately(): close " + e.getMessage());
      }
    }
  }

  @Override
  public final boolean matches(CCommand command) {
    // Reliable commands are accepted only in exact id order; duplicates and gaps are rejected.
    return ccmdWindow.checkIncoming(command);
  }
}
