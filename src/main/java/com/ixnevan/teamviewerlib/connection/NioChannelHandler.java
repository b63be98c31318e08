/*
 * Pairs a selectable channel with the code that handles its ready selection keys.
 */
package com.ixnevan.teamviewerlib.connection;

import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

public interface NioChannelHandler {
    void handleSelectionKey(SelectionKey key);
    SelectableChannel getChannel();
}
