/*
 * Drives one non-blocking channel from selector events: handleSelectionKey completes a pending
 * connect, writes the head of the send queue, re-registers read and write interest, then reads.
 * Read bytes go into the CCommandReader, and each parsed command that passes the optional filter
 * and has a known type goes to the listener, or into receiveQueue while none is set, where
 * receiveWait or a later setListener collects it. Outgoing buffers enter through enqueue and leave
 * through the subclass's channelWrite. State starts at Ok and only its first change sticks; once
 * it leaves Ok for anything but ReadOnly, updateInterest closes the connection as soon as the send
 * queue is empty.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFilter;
import com.ixnevan.teamviewerlib.ccommand.CCommandReader;
import com.ixnevan.teamviewerlib.command.CommandType;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.security.InvalidParameterException;
import java.util.AbstractQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class AbstractConnection implements NioChannelHandler, Connection {
    protected String logTag = "TV_AbstractConnection";

    /**
     * Capacity of the buffer allocated afresh on every readable event, so one read hands at most
     * 32768 bytes to the parser.
     */
    protected int bufferSize = 32768;
    /**
     * Assigned by subclasses; updateInterest and closeWithState dereference it, so it must be set
     * before either runs.
     */
    protected AbstractSelectableChannel channel;
    protected ConnectionStatus state;
    /**
     * Null lets every parsed command through; close(Complete) clears it.
     */
    private CCommandFilter filter;

    /**
     * Running totals of positive channelRead and channelWrite results; zero and negative counts
     * are not added.
     */
    protected long bytesRead;
    protected long bytesWritten;

    /**
     * AddressedBuffer entries in send order; a concurrent queue, so enqueue can add while
     * flushSendQueue peeks at and removes the head.
     */
    protected final AbstractQueue sendQueue = new ConcurrentLinkedQueue();
    /**
     * Commands read while no listener was set, plus InterruptCommand markers from closeWithState;
     * drained by receiveWait or setListener.
     */
    protected final BlockingQueue receiveQueue = new LinkedBlockingQueue();

    protected ConnectionListener listener;
    protected CCommandReader parser;
    /**
     * updateInterest registers selector operations only while this is true; it starts false, so
     * nothing is registered until a subclass sets it.
     */
    protected boolean notifyEnabled = false;

    /**
     * Starts in Ok with zero byte counts and no listener; logTag becomes the concrete class's
     * simple name.
     */
    protected AbstractConnection(final CCommandReader parser) {
        this.logTag = getClass().getSimpleName();
        this.parser = parser;
        notifyEnabled = false;
        state = ConnectionStatus.Ok;
        bytesRead = bytesWritten = 0;
    }

    /**
     * Blocks up to timeoutMillis for the next queued command and returns null on timeout, on
     * interrupt (restoring the thread's flag), or when the item is the InterruptCommand posted by
     * closeWithState, which releases a waiting caller early.
     */
    @Override
    public final CCommand receiveWait(long timeoutMillis) {
        CCommand res = null;

        try {
            res = (CCommand) receiveQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            if (res instanceof InterruptCommand) {
                res = null;
                Logging.logWarning(logTag, "receiveWait: InterruptBlockCommand");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Logging.logWarning(logTag, "receiveWait: " + e.getMessage());
            res = null;
        }

        return res;
    }

    /**
     * Hands a command straight to the current listener, skipping the filter and receiveQueue; with
     * no listener the command is dropped. The listener is read under the lock but called outside
     * it.
     */
    @Override
    public final void deliver(final CCommand command) {
        ConnectionListener lsnr;
        synchronized (this) {
            lsnr = listener;
        }
        if (lsnr != null) {
            lsnr.onEvent(ConnectionStatus.Ok, command, this);
        }
    }

    protected void setFilter(final CCommandFilter f) {
        filter = f;
    }

    /**
     * Complete drops listener and filter and marks ClosedByUser; ReadOnly marks ReadOnly so
     * enqueue discards outgoing data while reads go on. Neither changes the state unless it is
     * still Ok.
     */
    @Override
    public void close(final CloseMode mode) {
        if (mode == CloseMode.Complete) {
            setListener(null);
            updateState(ConnectionStatus.ClosedByUser);
            filter = null;
        } else {
            // receive interface stays available
            updateState(ConnectionStatus.ReadOnly);
        }
        // After Complete this calls closeImmediately(true) at once if nothing is queued; otherwise
        // the close happens on a later updateInterest call once flushSendQueue has emptied the
        // queue.
        updateInterest(true);
    }

    /**
     * Installs the listener and, under the same lock, replays the queued commands oldest first.
     * Holding the lock makes readChannel wait, so new commands cannot overtake replayed ones.
     * Passing null leaves the queue for receiveWait.
     */
    @Override
    public final void setListener(final ConnectionListener lsnr) {
        synchronized (this) {
            listener = lsnr;
            while (listener != null) {
                if (receiveQueue.isEmpty()) break;
                CCommand cmd = null;
                try {
                    cmd = (CCommand) receiveQueue.take();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

                //just to be sure
                if (cmd != null) {
                    listener.onEvent(ConnectionStatus.Ok, cmd, this);
                }
            }
        }
    }

    /**
     * Only the first move away from Ok takes effect: after Error, a later ClosedByUser or ReadOnly
     * is ignored.
     */
    protected final void updateState(final ConnectionStatus status) {
        if (state == ConnectionStatus.Ok) state = status;
    }

    /**
     * Drops the buffer silently in ReadOnly state; otherwise queues it and has updateInterest add
     * write interest.
     */
    protected final void enqueue(final InetSocketAddress addr, final ByteBuffer b) {
        if (state == ConnectionStatus.ReadOnly) {
            return;
        }
        sendQueue.add(new AddressedBuffer(addr, b));
        updateInterest(true);
    }

    /**
     * An invalid key goes to onDisconnect. Otherwise connect completion runs before writing, and
     * interest is recomputed after the write so OP_WRITE goes once the queue empties; reading
     * comes last. A key cancelled midway is logged and ignored.
     */
    @Override
    public final void handleSelectionKey(SelectionKey key) {
        try {
            if (!key.isValid()) {
                onDisconnect();
            }
            else {
                if (key.isConnectable()) {
                    finishConnect();
                }
                if (key.isWritable()) {
                    flushSendQueue();
                }
                updateInterest(false);
                if (key.isReadable()) {
                    readChannel();
                }
            }
        } catch (final CancelledKeyException e) {
            Logging.logInfo(logTag, "operationsReady(): cancelled - " + e.getMessage());
        }
    }

    protected abstract void finishConnect();

    /**
     * In Ok state with notifications on, requests OP_READ plus OP_WRITE while anything is queued,
     * passing sendValue to ConnectionHandler.setOperations. In any other state but ReadOnly it
     * calls closeImmediately(true) once the queue is empty or the channel closed. Example: closed
     * with two buffers queued, the close waits until flushSendQueue has removed both.
     */
    protected final void updateInterest(final boolean sendValue) {
        if (state == ConnectionStatus.Ok) {
            if (notifyEnabled) {
                int operations = SelectionKey.OP_READ;
                if (!sendQueue.isEmpty()) {
                    operations |= SelectionKey.OP_WRITE;
                }
                final ConnectionHandler handler = ConnectionHandler.getInstance();
                handler.setOperations(this, operations, sendValue);
            }
        } else if (state != ConnectionStatus.ReadOnly) {
            if (sendQueue.isEmpty() || !channel.isOpen()) {
                closeImmediately(true);
            }
        }
    }

    /**
     * Records the status if still Ok, detaches the listener and passes it the stored state with a
     * null command; with no listener it posts an InterruptCommand so a blocked receiveWait
     * returns. After close(ReadOnly), a later read error is reported as ReadOnly, not Error.
     */
    protected final void closeWithState(ConnectionStatus status) {
        updateState(status);

        ConnectionListener lsnr;
        synchronized (this) {
            lsnr = listener;
            listener = null;
        }
        if (lsnr == null) {
            receiveQueue.add(new InterruptCommand());
        } else {
            lsnr.onEvent(state, null, this);
        }

        try {
            channel.close();
        } catch (final IOException e) {
            Logging.logError(logTag, "ioError(): close() " + e.getMessage());
        }
    }

    /**
     * Only logs an error here; subclasses that send commands override it.
     */
    @Override
    public void sendCommand(CCommand command) {
        Logging.logError(logTag, "send CCommand called");
    }

    /**
     * Called from handleSelectionKey when the key is no longer valid.
     */
    protected abstract void onDisconnect();

    /**
     * Returns the bytes written from the buffer, or a negative value to have the connection closed
     * with Error.
     */
    protected abstract int channelWrite(final AddressedBuffer b);

    /**
     * Fills b and returns the byte count: positive is parsed, negative closes with Error, zero is
     * ignored.
     */
    protected abstract int channelRead(final ByteBuffer b);

    /**
     * Writes only the head buffer per call; a partial write leaves it at the head so the next
     * writable event resumes from the buffer's position.
     */
    private final void flushSendQueue() {
        if (!sendQueue.isEmpty()) {
            final AddressedBuffer o = (AddressedBuffer) sendQueue.peek();
            if (o != null) {
                final int count = channelWrite(o);
                if (count < 0) {
                    Logging.logError(logTag, "write error");
                    closeWithState(ConnectionStatus.Error);
                } else {
                    bytesWritten += count;
                    if (!o.buffer.hasRemaining()) sendQueue.remove();
                }
            } else {
                Logging.logWarning(logTag, "operationWrite: sendQueue is empty");
            }
        }
    }

    /**
     * Reads one chunk, feeds it to the parser and extracts every complete command it now holds; a
     * null from readCommand ends the loop until more bytes arrive.
     */
    private final void readChannel() {
        final ByteBuffer b = ByteBuffer.allocate(bufferSize);
        int count = channelRead(b);

        if (count > 0) {
            bytesRead += count;
            // Switches the buffer from filling to draining so the parser sees exactly the count
            // bytes just read.
            b.flip();
            parser.addData(b);

            CCommand cmd = null;
            while (true) {
                try {
                    cmd = parser.readCommand();
                } catch (final InvalidParameterException e) {
                    Logging.logError(logTag, "read: " + e.getMessage());
                    parser.reset();
                    cmd = null;
                }
                if (cmd == null) break;

                boolean filtered = true;
                if (filter != null) filtered = filter.matches(cmd);

                // Commands of type UkwownCommandType are dropped even when the filter matches.
                if (filtered && (cmd.getType() != CommandType.UnkwownCommandType)) {
                    ConnectionListener lsnr;
                    synchronized (this) {
                        lsnr = listener;
                        // Queuing inside the lock keeps this in step with setListener's replay, so
                        // no command is queued after a listener was installed.
                        if (lsnr == null) receiveQueue.add(cmd);
                    }
                    if (lsnr != null) {
                        lsnr.onEvent(ConnectionStatus.Ok, cmd, this);
                    }
                }
            }
        } else if (count < 0) {
            // No error is logged after a user close, and updateState then keeps ClosedByUser.
            if (state != ConnectionStatus.ClosedByUser) {
                Logging.logError(logTag, "operationRead(): read error");
            }
            closeWithState(ConnectionStatus.Error);
        }
    }

    @Override
    public final SelectableChannel getChannel() {
        return channel;
    }

    @Override
    public final ConnectionStatus getState() {
        return state;
    }
} /* AbstractConnection */
