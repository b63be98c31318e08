/*
 * Runs one background thread that owns a single NIO Selector and serves every registered
 * NioChannelHandler through it. Other threads call setOperations to store the interest set they
 * want for a handler in the operations map and wake the selector. After each select() the thread
 * first passes ready keys to the handler attached to each key, then walks the operations map,
 * registering a handler's channel the first time it is seen and updating its key's interestOps
 * after that. registeredKeys maps each handler to its key, and a handler whose key has gone
 * invalid is dropped from both maps. On interrupt the selector is closed and both maps are
 * cleared.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ConnectionHandler extends Thread {

    /**
     * The only instance, built in the static initializer when the class loads, so the selector
     * thread is running before any caller can reach it.
     */
    private static final ConnectionHandler instance;
    /**
     * Maps each handler to the Integer interest set it last asked for; entries stay until the
     * handler's channel is closed or its key turns invalid.
     */
    private final ConcurrentHashMap operations;
    /**
     * Maps each handler to the SelectionKey made when its channel was registered, so each channel
     * is registered only once.
     */
    private final ConcurrentHashMap registeredKeys;
    private final Selector selector;


    private ConnectionHandler() {
        super();
        this.operations = new ConcurrentHashMap();
        this.registeredKeys = new ConcurrentHashMap();

        Selector openedSelector = null;

        try {
            // These are process-wide system properties, so they affect all networking in the JVM,
            // not only this handler's channels.
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");
            openedSelector = Selector.open();
        } catch (IOException e) {
            Logging.logError("ConnectionHandler", "exception caught when creating selector");
            e.printStackTrace();
        }

        // If Selector.open() failed the field stays null and the thread is never started, so
        // stored operations are never applied.
        this.selector = openedSelector;
        if (this.selector != null) {
            this.start();
        }

    }

    public static ConnectionHandler getInstance() {
        return instance;
    }

    /**
     * Puts the entry without checking, so this is the form that brings a new handler in; wakeup()
     * makes a blocked select() return so the change is applied without waiting for I/O.
     */
    public final void setOperations(NioChannelHandler handler, int ops) {
        this.operations.put(handler, Integer.valueOf(ops));
        if (this.selector != null) {
            this.selector.wakeup();
        }

    }

    /**
     * Updates only handlers already in the map and just logs unknown ones, including handlers
     * dropped after an invalid key; passing wakeup=false lets callers batch changes until select()
     * next returns.
     */
    public final void setOperations(NioChannelHandler handler, int ops, boolean wakeup) {
        if (this.operations.get(handler) != null) {
            this.operations.put(handler, Integer.valueOf(ops));
        } else {
            Logging.logError("ConnectionHandler", "setOperations unknown " + handler);
        }

        if (wakeup && this.selector != null) {
            this.selector.wakeup();
        }

    }

    public void run() {
        Thread.currentThread().setName("ConnectionHandler");

        // The outer loop never repeats: once the inner loop ends on interrupt, cleanup runs and
        // the method returns.
        while (true) {
            while (!this.isInterrupted()) {
                if (this.selector == null) {
                    Logging.logError("ConnectionHandler", "!!! selector is null !!!");
                    return;
                }

                int selectedCount = 0;

                try {
                    // Blocks until a key is ready or wakeup() is called; any exception is logged
                    // and selectedCount stays 0, so the pass goes straight to applying operations.
                    selectedCount = this.selector.select();
                } catch (IOException e) {
                    Logging.logError("ConnectionHandler", "select() " + e.getMessage());
                    e.printStackTrace();
                } catch (ClosedSelectorException e) {
                    Logging.logError("ConnectionHandler", "select() " + e.getMessage());
                    e.printStackTrace();
                } catch (CancelledKeyException e) {
                    Logging.logError("ConnectionHandler", "select() " + e.getMessage());
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    Logging.logError("ConnectionHandler", "select() " + e.getMessage());
                    e.printStackTrace();
                }

                if (selectedCount > 0) {
                    try {
                        Set selectedKeys = this.selector.selectedKeys();
                        Iterator keyIterator = selectedKeys.iterator();

                        while (keyIterator.hasNext()) {
                            SelectionKey selectedKey = (SelectionKey) keyIterator.next();
                            // The attachment is the handler passed to register(), so each ready
                            // key goes back to the handler that owns its channel.
                            NioChannelHandler attachedHandler = (NioChannelHandler) selectedKey.attachment();
                            attachedHandler.handleSelectionKey(selectedKey);
                        }

                        // The selector never empties the selected-key set itself; without this
                        // clear the same keys would be passed on again after the next select().
                        selectedKeys.clear();
                    } catch (ClosedSelectorException e) {
                        Logging.logError("ConnectionHandler", "selectedKeys() " + e.getMessage());
                        e.printStackTrace();
                    } catch (CancelledKeyException e) {
                        Logging.logError("ConnectionHandler", "selectedKeys() " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                // Every pass walks all entries, not only changed ones, so each handler's current
                // interest set is reapplied whenever select() returns.
                if (this.operations.size() > 0) {
                    Iterator entryIterator = this.operations.entrySet().iterator();

                    // The nested loops exit only through the break when the iterator runs out.
                    operationLoop:
                    while (true) {
                        while (true) {
                            while (true) {
                                if (!entryIterator.hasNext()) {
                                    break operationLoop;
                                }

                                Map.Entry entry = (Map.Entry) entryIterator.next();
                                NioChannelHandler handler = (NioChannelHandler) entry.getKey();
                                int ops = ((Integer) entry.getValue()).intValue();
                                SelectionKey registeredKey = (SelectionKey) this.registeredKeys.get(handler);
                                // Registration is done here on the selector thread, right after
                                // select() returned, so register() does not wait on a select()
                                // running on another thread.
                                if (registeredKey == null) {
                                    // not registered with the selector yet
                                    try {
                                        SelectableChannel channel = handler.getChannel();
                                        // A handler with no channel yet is left in the map and
                                        // tried again on the next pass.
                                        if (channel != null) {
                                            SelectionKey newKey = channel.register(this.selector, ops, handler);
                                            this.registeredKeys.put(handler, newKey);
                                        }
                                    } catch (ClosedChannelException e) {
                                        Logging.logError("ConnectionHandler", "channel register " + e.getMessage());
                                        e.printStackTrace();
                                        // ConcurrentHashMap iterators support remove() and do not
                                        // throw ConcurrentModificationException when other threads
                                        // change the map during the walk.
                                        entryIterator.remove();
                                        this.registeredKeys.remove(handler);
                                    } catch (CancelledKeyException e) {
                                        Logging.logError("ConnectionHandler", "channel register " + e.getMessage());
                                        e.printStackTrace();
                                    } catch (IndexOutOfBoundsException e) {
                                        Logging.logError("ConnectionHandler", "channel register " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                } else if (registeredKey.isValid()) {
                                    try {
                                        registeredKey.interestOps(ops);
                                    } catch (CancelledKeyException e) {
                                        Logging.logError("ConnectionHandler", "interestOps " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The key was cancelled or its channel closed, so the handler
                                    // is dropped; after this only the two-argument setOperations
                                    // can bring it back.
                                    entryIterator.remove();
                                    this.registeredKeys.remove(handler);
                                    registeredKey.cancel();
                                    registeredKey.attach(null);
                                }
                            }
                        }
                    }
                }
            }

            // Reached only after the thread has been interrupted.
            try {
                if (this.selector != null) {
                    this.selector.close();
                }

                this.operations.clear();
                this.registeredKeys.clear();
            } catch (IOException e) {
                Logging.logError("ConnectionHandler", "caught exception on close selector");
                e.printStackTrace();
            }

            return;
        }
    }

    static {
        instance = new ConnectionHandler();
    }
}
