/*
 * Worker loop for CmdHandlerThread. It polls the owner's queue with a timeout and dispatches each
 * CCommand by its type to the owner's matching handler. When a poll comes back empty, it refreshes
 * the connection's timeout instead. The loop ends when the thread is interrupted or running is
 * cleared, and it sets running back to false on exit.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.ShortPacketException;

import java.util.concurrent.TimeUnit;

class CmdHandlerThreadLoop extends Thread {
    final CmdHandlerThread owner;

    CmdHandlerThreadLoop(CmdHandlerThread p_owner) {
        owner = p_owner;
    }

    @Override
    public void run() {
        Logging.logInfo(owner.name, "CmdHandlerThread thread started");

        Thread.currentThread().setName(owner.name + " thread");
        // running becomes true only once the thread is inside run.
        owner.running = true;

        while (!isInterrupted() && owner.running) {
            // Preset so the ShortPacketException log always has a type to print.
            CommandType commandType = CommandType.UnkwownCommandType;
            try {
                CCommand command = (CCommand) owner.commandQueue.poll(owner.timeoutMillis, TimeUnit.MILLISECONDS);
                if (command != null) {
                    commandType = command.getType();


                    // CMD_DATA4 goes to the data handler's sendCommand and CMD_DATA3_RESENDPACKETS
                    // to sendDirectCommand; any type without a case is dropped without a log
                    // entry.
                    switch (commandType) {
                        case CMD_DATA_STREAM:
                            if (owner.streamHandler != null) {
                                owner.streamHandler.handleDirectedCommand(command);
                            }
                            break;
                        case CMD_DATA_DIRECTED:
                            if (owner.directedHandler != null) {
                                owner.directedHandler.handleCommand(command);
                            }
                            break;
                        case CMD_DATA4:
                            if (owner.dataHandler != null) {
                                owner.dataHandler.sendCommand(command);
                            }
                            break;
                        case CMD_MEETING_CONTROL:
                            if (owner.meetingControlHandler != null) {
                                owner.meetingControlHandler.receiveCommand(command);
                            }
                            break;
                        case CMD_MEETING_AUTHENTICATION:
                            if (owner.meetingAuthHandler != null) {
                                owner.meetingAuthHandler.parseReceivedData(command);
                            }
                            break;
                        case CMD_DATA3_ACKPACKET:
                            if (owner.dataHandler != null) {
                                owner.dataHandler.receiveAck(command);
                            }
                            break;
                        case CMD_DATA3_RESENDPACKETS:
                            if (owner.dataHandler != null) {
                                owner.dataHandler.sendDirectCommand(command);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // nothing arrived within the poll interval
                    if (owner.connection != null) {
                        // Every empty poll refreshes the connection timeout with the same 1500 ms.
                        owner.connection.setTimeout(owner.timeoutMillis);
                    }
                }
            } catch (InterruptedException ex) {
                Logging.logInfo(owner.name, "CmdHandlerThread thretad interrupt: " +
                        ex.getMessage());
                // Catching InterruptedException clears the flag; interrupting again sets it, so
                // the isInterrupted check ends the loop.
                interrupt();
            } catch (ShortPacketException ex) {
                // Only the short command is lost; the loop goes on with the next one.
                Logging.logError(owner.name, "processCCommand " + commandType + " " +
                        ex.getMessage());
            }
        }

        owner.running = false;
        Logging.logInfo(owner.name, "CmdHandlerThread thread ending");
    }
}
