/*
 * Runs one file-transfer session over a command connection, both listing remote folders and moving
 * files in either direction. The constructor registers the session and announces the connection
 * mode, and then every incoming command arrives through onPacket. onPacket handles version and
 * partner info, echo and access control, passes transfer commands to the download or upload state
 * machine that matches transferDirection, and routes the rest to the session, listing and error
 * handlers. Progress for both directions is kept in one shared transferMetadata object. An upload
 * works through uploadQueue one file at a time, and the partner's acknowledgement of each chunk
 * triggers the next one.
 */
package com.ixnevan.teamviewerlib.connection2;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixnevan.teamviewerlib.AccessControlManager;
import com.ixnevan.teamviewerlib.SessionListener;
import com.ixnevan.teamviewerlib.FileOperation;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ParameterKey;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ModeField;
import com.ixnevan.teamviewerlib.ResultField;
import com.ixnevan.teamviewerlib.CapabilityField;
import com.ixnevan.teamviewerlib.FileTransferCommand;
import com.ixnevan.teamviewerlib.FileTransferError;
import com.ixnevan.teamviewerlib.ProtocolField;
import com.ixnevan.teamviewerlib.FileConflictAction;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.AccessLevel;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.buddylist.Buddy;
import com.ixnevan.teamviewerlib.buddylist.BuddyList2;
import com.ixnevan.teamviewerlib.buddylist.OnlineState;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.connection.ConnectionStatus;
import com.ixnevan.teamviewerlib.connection.KeepAliveManager;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.filetransfer.FilePlatform;
import com.ixnevan.teamviewerlib.filetransfer.FileTransferInfo;
import com.ixnevan.teamviewerlib.filetransfer.PlatformPaths;
import com.ixnevan.teamviewerlib.filetransfer.TVFile;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as both the session handler registered with SessionManager and the SessionListener that
 * receives packets, messages and connection events.
 */
public class SessionFiletransfer extends SessionHandler implements SessionListener {

    /**
     * Registers this instance under slot 0 before storing the connection, then sends
     * TVCmdConnectionMode carrying the mode code from the current session properties; this first
     * command goes straight through the connection, while most later sends go through
     * SessionManager.
     */
    public SessionFiletransfer(SessionCommandHandler connection) {
        SessionManager.getInstance().addSession(0, this);
        this.connection = connection;
        ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
        TVCommand modeCommand = new TVCommand(CommandType.TVCmdConnectionMode, StreamDefaults.defaultSettings);
        modeCommand.setInt(ModeField.Mode, sessionProperties.connectionMode.getCode());
        this.connection.sendCommand(modeCommand);
    }

	/*******************************************************/
	/*****************	PRIVATE ATTRIBUTES ****************/
	/*******************************************************/

    private SessionCommandHandler connection;
    /**
     * Waiters for a directory listing; values are cast to TransferCallback when notified and keys
     * are never read here. Cleared after a non-empty listing or when the partner ends the session;
     * error and empty-listing notifications leave the waiters in place.
     */
    private Map listeners = new HashMap<>();

    /**
     * Receives every download step; its boolean result decides whether a directory is created, a
     * file is accepted or a chunk counts as written, so it must be non-null whenever
     * transferDirection is Download.
     */
    private RequestHandler downloadCallback;
    /**
     * Notified of upload progress; uploadEnd sets it to null, so later notifications only log an
     * error.
     */
    private RequestHandler uploadCallback;

    /**
     * Chooses which state machine onPacket tries: null means no transfer in progress, so both
     * processors return false and the command falls through to the session-level handlers.
     */
    private FileOperation transferDirection;

    /**
     * 80 KiB (81920 bytes): the read size for each upload chunk and the unit for the download byte
     * estimate.
     */
    private final int chunkSize = 80 * 1024;
    /**
     * Partners whose first version component is below this are rejected, for example "6.2.1"
     * parses to 6 and fails.
     */
    private int minMajorVersion = 7;
    /**
     * Holds the partner's access-control state; handleAccessControl updates it and then reads
     * desktopAccess.
     */
    private AccessControlManager accessControl = new AccessControlManager();
    /**
     * Display name for the partner, chosen in onPacket from the buddy list, alias, user name or
     * numeric id, in that order of preference.
     */
    private String partnerName = "";
    /**
     * progressLevel and packageCounter only thin out logging: a package is logged when the counter
     * reaches 2^level, so with level starting at 0 the packages logged are 1, 2, 4, 8 and so on.
     */
    private int progressLevel;
    private int packageCounter;
    /**
     * Number of packages handled for the current file; reset at each new file. While it is zero,
     * an upload still sends one package even at end of file, so an empty file yields a single
     * empty package.
     */
    private int filePackageIndex = 0;
    /**
     * for downloads and uploads:
     */
    private FileTransferInfo transferMetadata;

    /**
     * for uploads:
     */
    private Map uploadQueue;
    /**
     * Queue entry being uploaded; it stays at the head of its list until end of file, a skip or a
     * read failure removes it.
     */
    private TVFile activeFile;
    /**
     * uploadQueue key the active file came from; the part of the file path after this key is
     * appended to remoteBasePath to build the remote name.
     */
    private String activeQueueKey;
    /**
     * Item number sent with each upload command; reset on RequestFiles and incremented once per
     * announced file.
     */
    private int itemNumber;
    /**
     * Opened lazily by the first uploadFileChunk call for a file and closed by uploadNextFile or
     * uploadEnd.
     */
    private FileInputStream uploadStream = null;
    /**
     * Remote folder prefix for uploaded names; it is concatenated as is, with no separator added.
     */
    private String remoteBasePath;

    /**
     * Shared path helper: supplies the separator, normalises remote names and stores the platform
     * detected from a root listing.
     */
    private PlatformPaths fileSystemHelper = PlatformPaths.getInstance();

    /**
     * Ensures requestSession sends RequestSession only once; EndSession resets it so a later
     * session info can request a new session.
     */
    boolean sessionStarted = false;

    /**
     * Result read by waitForOverwriteDecision after its wait ends; the confirm listeners receive
     * this instance together with the lock.
     */
    boolean overwriteConfirmed = false;

	/*******************************************************/
	/*****************	PRIVATE METHODS	*******************/
	/*******************************************************/

    private TVFile[] parseDirectoryListing(String data, byte[] st, int iItems) {
        // Each record is eleven little-endian ints (44 bytes), a 260-char UTF-16 name (520 bytes)
        // and a 14-char alternate name (28 bytes), 592 bytes in all. The records are read back to
        // back, so st must hold at least 592 * iItems bytes, otherwise the buffer throws
        // BufferUnderflowException.
        int i, j;

        boolean zeroFound;
        String sName;

        TVFile[] tvflist = new TVFile[iItems];

        String folder = data;
        // the listing contains iItems WIN32_FIND_DATA entries:
        ByteBuffer byteBuffer = ByteBuffer.wrap(st);
        // The buffer is little-endian, so each getChar reads two bytes low byte first, as
        // UTF-16LE.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        for (i = 0; i < iItems; i++) {
            // The times, sizes and reserved words are read only to move past them; only the
            // attributes and the name reach TVFile.
            int dwFileAttributes, dwReserved0, dwReserved1, nFileSizeHigh, nFileSizeLow, ftCreationTime_h, ftCreationTime_l, ftLastAccessTime_h, ftLastAccessTime_l, ftLastWriteTime_h, ftLastWriteTime_l;

            dwFileAttributes = byteBuffer.getInt();
            dwReserved0 = byteBuffer.getInt();
            dwReserved1 = byteBuffer.getInt();
            ftCreationTime_h = byteBuffer.getInt();
            ftCreationTime_l = byteBuffer.getInt();
            ftLastAccessTime_h = byteBuffer.getInt();
            ftLastAccessTime_l = byteBuffer.getInt();
            ftLastWriteTime_h = byteBuffer.getInt();
            ftLastWriteTime_l = byteBuffer.getInt();
            nFileSizeHigh = byteBuffer.getInt();
            nFileSizeLow = byteBuffer.getInt();
            char[] szFileName = new char[260];
            // Every one of the 260 chars is consumed so the next field starts at the right offset;
            // chars after the first NUL are dropped even if non-zero.
            zeroFound = false;
            int len = 0;
            for (j = 0; j < 260; j++) {
                char b = byteBuffer.getChar();
                if (b == 0) zeroFound = true;
                if (!zeroFound) {
                    len++;
                    szFileName[j] = b;
                }
            }
            char[] szFileName_trimmed = new char[len];
            for (j = 0; j < len; j++) szFileName_trimmed[j] = szFileName[j];

            // The alternate name is read only to advance the buffer and is never used.
            char[] szAlternateFileName = new char[14];
            zeroFound = false;
            len = 0;
            for (j = 0; j < 14; j++) {
                char b = byteBuffer.getChar();
                if (b == 0) zeroFound = true;
                if (!zeroFound) {
                    len++;
                    szAlternateFileName[j] = b;
                }
            }

            sName = String.valueOf(szFileName_trimmed);

            TVFile.FileType eFileType = TVFile.FileType.File;
            // Attribute bit 0x10 marks a directory; the 0x2000000 test comes second, so when both
            // bits are set the entry becomes Drive.
            if ((dwFileAttributes & 0x10) == 16)
                eFileType = TVFile.FileType.Directory;
            if ((0x2000000 & dwFileAttributes) == 33554432)
                eFileType = TVFile.FileType.Drive; // it is a drive

            // Since folder is updated in place, the separator is added once, on the first entry.
            // An empty folder gets none, so a root entry's path is just its name; "C:\\Users" with
            // name "a.txt" and separator "\\" gives "C:\\Users\\a.txt".
            if (!folder.equals("") && !folder.endsWith(fileSystemHelper.getSeparator()))
                folder += fileSystemHelper.getSeparator();
            TVFile file = new TVFile(sName,
                    folder + sName,
                    eFileType, TVFile.Source.Remote, dwFileAttributes
            );
            tvflist[i] = file;
        }
        return tvflist;
    }

    /**
     * Splits on both '/' and '\\' and matches whole segments only: "a/../b" and "..\\x" return
     * true, while "a..b", "..." and null return false.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null) return false;
        for (String segment : path.split("[\\\\/]")) {
            if (segment.equals("..")) return true;
        }
        return false;
    }

    /**
     * Replies only when the echo carries a PacketNr, sending back the same number.
     */
    private void handleEcho(TVCommand sc) {
        IntResult pn = sc.getIntParam(ResultField.PacketNr);

        // answer echo
        if (pn.length > 0) {
            TVCommand outcommand = new TVCommand(CommandType.TVCmdEcho, StreamDefaults.defaultSettings);
            outcommand.setInt(ResultField.PacketNr, pn.value);
            SessionManager.getInstance().sendCommand(outcommand);
        }
    }

    /**
     * Returns true when the command belonged to the download flow and was consumed. Abort and
     * ReplyError return false so that onPacket passes them on to handleAbort and handleReplyError.
     */
    private boolean processDownloadCommands(TVCommand command) {
        boolean handled = false;
        // be sure we are in download mode, otherwise return false
        if (transferDirection != FileOperation.Download) return false;

        // starting download
        if (command.getCommandCode() == FileTransferCommand.ReplyBeginFileTransfer.getCode()) {
            // A new transfer always starts with fresh metadata; the callback's boolean answer is
            // ignored at this step.
            Logging.logInfo("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyBeginFileTransfer");
            EventHub.getInstance().dispatch(EventType.EVENT_FILETRANSFER_DOWNLOAD_STARTED);
            transferMetadata = new FileTransferInfo();
            downloadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyBeginFileTransfer, transferMetadata);
            handled = true;
        } else if (command.getCommandCode() == FileTransferCommand.ReplyFileRecursionStatus.getCode()) {
            // The partner's session id is used only to address any error reply.
            Logging.logInfo("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyFileRecursionStatus");
            IntResult sId = command.getIntParam(ProtocolField.iSessionID);
            IntResult iItems = command.getIntParam(ProtocolField.uiItemsCount);
            long bytes = command.getLongParam(ProtocolField.ui64BytesCount).value;

            // The field setters are used as they stand: the item count goes into the sessionId
            // field and the total byte count into startTime, while size starts at zero as the
            // running byte counter.
            transferMetadata.setSessionId(iItems.value); // iItems
            transferMetadata.setStartTime(bytes); // ui64BytesCount
            transferMetadata.setSize(0L); // initialize with zero bytes

            // A refusal reports FileSystemError, but transferDirection and the metadata remain
            // set, so later download commands are still handled.
            if (!downloadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyFileRecursionStatus, transferMetadata)) {
                TVCommand outcommand = new TVCommand(FileTransferCommand.ReplyError, StreamDefaults.defaultSettings);
                outcommand.setInt(ProtocolField.iSessionID, sId.value);
                outcommand.setInt((ParameterKey) ProtocolField.ErrorID, (int) FileTransferError.FileSystemError.getId());
                SessionManager.getInstance().sendCommand(outcommand);
            }
            handled = true;
        } else if (command.getCommandCode() == FileTransferCommand.ReplyNewDirectory.getCode()) {
            // The directory name is stored and completed set to true before the callback sees it.
            Logging.logInfo("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyNewDirectory");
            IntResult sId = command.getIntParam(ProtocolField.iSessionID);
            String dir = (String) command.getStringParam(ProtocolField.sDir).value;
            transferMetadata.setName(dir);

            transferMetadata.setCompleted(true);

            // Because of short-circuiting, a name containing a ".." segment is refused without
            // calling the callback. Any refusal sends CreateDirFailed and then an Abort with
            // bSkipAllFiles set.
            if (hasParentSegment(dir) || !downloadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyNewDirectory, transferMetadata)) {
                TVCommand outcommand = new TVCommand(FileTransferCommand.ReplyError, StreamDefaults.defaultSettings);
                outcommand.setInt(ProtocolField.iSessionID, sId.value);
                outcommand.setInt((ParameterKey) ProtocolField.ErrorID, (int) FileTransferError.CreateDirFailed.getId());
                SessionManager.getInstance().sendCommand(outcommand);

                // skip all files:
                outcommand = new TVCommand(FileTransferCommand.Abort, StreamDefaults.defaultSettings);
                outcommand.setInt(ProtocolField.iSessionID, sId.value);
                outcommand.setBoolean(ProtocolField.bSkipAllFiles, true);
                SessionManager.getInstance().sendCommand(outcommand);
            }
            handled = true;
        } else if (command.getCommandCode() == FileTransferCommand.ReplyNewFile.getCode()) {
            // Throttling counters and filePackageIndex are reset so progress and logging start
            // over for each file.
            Logging.logInfo("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyNewFile");
            progressLevel = 0;
            packageCounter = 0;

            // Read Client SessionID
            IntResult sId = command.getIntParam(ProtocolField.iSessionID);
            // Read File name
            String winName = (String) command.getStringParam(ProtocolField.sName).value; //windows variant
            // Determine file size
            long size = command.getLongParam(ProtocolField.ui64Size).value;
            // Read items
            IntResult iItems = command.getIntParam(ProtocolField.uiItemsNo);

            // The remote name is converted by the path helper before the ".." check and before the
            // callback sees it.
            String portableName = fileSystemHelper.normalizePath(winName);

            // speed keeps the bytes already processed before this file and offset keeps this
            // file's size. A skip then adds both, for example 1000 bytes done plus a 500-byte file
            // gives size 1500.
            transferMetadata.setPriority(iItems.value); // iItems
            transferMetadata.setSpeed(transferMetadata.getSize());
            transferMetadata.setCompleted(false);
            transferMetadata.setName(portableName);
            transferMetadata.setOffset(size); // size
            filePackageIndex = 0;
            // An accepted file is requested from byte 0 with Overwrite, so there is no resume. A
            // refused or ".." name is answered with Skip and the progress counter moves past the
            // file.
            if (!hasParentSegment(portableName) && downloadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyNewFile, transferMetadata)) {
                TVCommand outcommand = new TVCommand(FileTransferCommand.ReplyNewFile, StreamDefaults.defaultSettings);
                outcommand.setInt(ProtocolField.iSessionID, sId.value);
                outcommand.setLong(ProtocolField.ui64Start, 0L);
                outcommand.setInt((ParameterKey) ProtocolField.eFTResumeType, (int) FileConflictAction.Overwrite.getCode());
                SessionManager.getInstance().sendCommand(outcommand);
            } else {
                transferMetadata.setSize(transferMetadata.getOffset() + transferMetadata.getSpeed());
                TVCommand outcommand = new TVCommand(FileTransferCommand.ReplyNewFile, StreamDefaults.defaultSettings);
                outcommand.setInt(ProtocolField.iSessionID, sId.value);
                outcommand.setLong(ProtocolField.ui64Start, 0L);
                outcommand.setInt((ParameterKey) ProtocolField.eFTResumeType, (int) FileConflictAction.Skip.getCode());
                SessionManager.getInstance().sendCommand(outcommand);
            }
            handled = true;

        } else if (command.getCommandCode() == FileTransferCommand.ReplyFilePackage.getCode()) {
            // Math.pow returns a double, and the int counter is widened for the comparison; exact
            // for the small counts used here.
            packageCounter++;
            if (Math.pow(2, progressLevel) == packageCounter) {
                progressLevel++;
                Logging.logInfo("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyFilePackage");
            }

            // Read Client SessionID
            IntResult sId = command.getIntParam(ProtocolField.iSessionID);
            // Read items
            IntResult iItems = command.getIntParam(ProtocolField.uiItemsNo);
            // Read file chunk
            byte[] filedata = (byte[]) command.getRawParam(ProtocolField.pFileData).value;

            // A package without data is handled as an empty chunk so the counters below still
            // advance.
            if (filedata == null) {
                filedata = new byte[0];
            }

            transferMetadata.setPriority(iItems.value); // iItems
            // An estimate that assumes every package is full: the third package (index 2) records
            // 3 * 81920 = 245760 whatever its real length.
            transferMetadata.setTotalBytes(((long) filePackageIndex + 1) * chunkSize);
            transferMetadata.setData(filedata);
            transferMetadata.setSize(transferMetadata.getSize() + filedata.length);
            filePackageIndex++;

            // A successful write is acknowledged with ReceivedFilePackage echoing the item number
            // as a long, and the partner waits for it before sending the next package.
            if (downloadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyFilePackage, transferMetadata)) {
                TVCommand outcommand = new TVCommand(FileTransferCommand.ReceivedFilePackage, StreamDefaults.defaultSettings);
                outcommand.setInt(ProtocolField.iSessionID, sId.value);
                outcommand.setLong((ParameterKey) ProtocolField.uiItemsNo, (long) iItems.value);
                SessionManager.getInstance().sendCommand(outcommand);
            } else {
                // A failed write reports FileSystemError and then aborts every remaining file.
                TVCommand outcommand = new TVCommand(FileTransferCommand.ReplyError, StreamDefaults.defaultSettings);
                outcommand.setInt(ProtocolField.iSessionID, sId.value);
                outcommand.setInt((ParameterKey) ProtocolField.ErrorID, (int) FileTransferError.FileSystemError.getId());
                SessionManager.getInstance().sendCommand(outcommand);

                Logging.logError("SessionFiletransfer", "processDownloadFileTransferCommands(): writing file failed!");

                // skip all files:
                outcommand = new TVCommand(FileTransferCommand.Abort, StreamDefaults.defaultSettings);
                outcommand.setInt(ProtocolField.iSessionID, sId.value);
                outcommand.setBoolean(ProtocolField.bSkipAllFiles, true);
                SessionManager.getInstance().sendCommand(outcommand);
            }
            handled = true;

        } else if (command.getCommandCode() == FileTransferCommand.ReplyEndFileTransfer.getCode()) {
            // all files have been sent, finish transfer
            Logging.logInfo("SessionFiletransfer", "processDownloadFileTransferCommands(): ReplyEndFileTransfer");

            // Only this step checks for a null callback.
            if (downloadCallback != null) {
                downloadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyEndFileTransfer, transferMetadata);
            }
            // Clears all download state, so another download needs a new direction and callback to
            // be set.
            transferMetadata = null;
            transferDirection = null;
            downloadCallback = null;
            EventHub.getInstance().dispatch(EventType.EVENT_FILETRANSFER_DOWNLOAD_COMPLETED);
            handled = true;

        } else if (command.getCommandCode() == FileTransferCommand.Abort.getCode() || command.getCommandCode() == FileTransferCommand.ReplyError.getCode()) {
            // Not consumed here, so onPacket's later branches show the abort toast or process the
            // error.
            handled = false;
        } else {
            Logging.logError("SessionFiletransfer", "processDownloadFileTransferCommands(): Default ID: " + (int) command.getCommandCode());
            handled = false;
        }

        return handled;
    }

    /**
     * Upload is driven by the partner: RequestFiles starts the queue, and each ReplyNewFile or
     * ReceivedFilePackage triggers exactly one more chunk, so only one package is ever in flight.
     */
    private boolean processUploadCommands(TVCommand command) {
        boolean handled = false;
        // be sure we are in upload mode, otherwise return false
        if (transferDirection != FileOperation.Upload) return false;
        // Item numbering restarts at 0 and the partner is told the transfer begins before the
        // first file is announced.
        if (command.getCommandCode() == FileTransferCommand.RequestFiles.getCode()) {
            itemNumber = 0;
            Logging.logInfo("SessionFiletransfer", "processUploadFileTransferCommands(): requestFiles");
            ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
            TVCommand oc = new TVCommand(FileTransferCommand.ReplyBeginFileTransfer, StreamDefaults.defaultSettings);
            oc.setInt(ProtocolField.iSessionID, sessionProperties.sessionId);
            SessionManager.getInstance().sendCommand(oc);
            uploadNextFile();
            handled = true;
        } else if (command.getCommandCode() == FileTransferCommand.ReplyNewFile.getCode()) {
            // The partner accepted the announced file, so the first chunk goes out at once.
            Logging.logInfo("SessionFiletransfer", "processUploadFileTransferCommands(): replyNewFile");
            progressLevel = 0;
            packageCounter = 0;
            uploadFileChunk();
            handled = true;
        } else if (command.getCommandCode() == FileTransferCommand.ReceivedFilePackage.getCode()) {
            // This acknowledges the previous chunk, which allows the next read.
            packageCounter++;
            if (Math.pow(2, progressLevel) == packageCounter) {
                progressLevel++;
                Logging.logInfo("SessionFiletransfer", "processUploadFileTransferCommands(): receivedFilePackage");
            }
            uploadFileChunk();
            handled = true;
        } else if (command.getCommandCode() == FileTransferCommand.Abort.getCode()) {
            // Marked as handled so handleAbort's toast is not shown during an upload.
            Logging.logInfo("SessionFiletransfer", "processUploadFileTransferCommands(): Abort received while uploading. Ignored. ");
            handled = true;
        } else if (command.getCommandCode() == FileTransferCommand.ReplyError.getCode()) {
            // Error codes not matched below leave handled false, so onPacket then sends the
            // command to handleReplyError.
            IntResult errorId = command.getIntParam(ProtocolField.ErrorID);

            Logging.logError("SessionFiletransfer", "processUploadFileTransferCommands(): Error occured (Code: " + errorId.value + ")");

            if (errorId.value == FileTransferError.OperationDenied.getId()) {
                TVApplication.showToastById(StringResourceIds.filetransfer_error_opdenied, null);
                abortUpload();
                handled = true;
            } else if (errorId.value == FileTransferError.CreateDirFailed.getId()) {
                TVApplication.showToastById(StringResourceIds.filetransfer_error_create_dir_failed, null);
                abortUpload();
                handled = true;
            } else if (errorId.value == FileTransferError.FileAlreadyExists.getId()) {
                // Blocks this thread, which holds onPacket's monitor, until the user picks
                // overwrite or skip in the dialog.
                if (waitForOverwriteDecision()) {
                    sendOverwriteReply();
                } else {
                    uploadSkipFile();
                }
                handled = true;
            } else if (errorId.value == FileTransferError.FileSystemError.getId()) {
                // A file-system error skips only the current file and the queue continues.
                TVApplication.showToastById(StringResourceIds.filetransfer_error_filesystem, null);
                uploadSkipFile();
                handled = true;
            }

        } else if (command.getCommandCode() == FileTransferCommand.ReplyEndFileTransfer.getCode()) {
            // uploadEnd runs, but handled stays false, so onPacket goes on matching this code
            // against its remaining branches.
            Logging.logInfo("SessionFiletransfer", "processUploadFileTransferCommands(): replyEndFiletransfer");
            uploadEnd();
        }
        return handled;
    }

    private void handleReplyDeleteStatus(TVCommand sc) {
    }

    /**
     * The session id comes from the session properties, and sDir is sent as an empty string.
     */
    private void requestSession() {
        if (!sessionStarted) {
            sessionStarted = true;
            ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
            TVCommand outgoingCommand = new TVCommand(FileTransferCommand.RequestSession, StreamDefaults.defaultSettings);
            outgoingCommand.setInt(ProtocolField.iSessionID, sessionProperties.sessionId);
            outgoingCommand.setString(ProtocolField.sDir, "");
            SessionManager.getInstance().sendCommand(outgoingCommand);
        }
    }

    private void handleReplyRename(TVCommand sc) {
    }

    /**
     * Reads the next chunk of the active file and sends it. A 200000-byte file goes out as 81920,
     * 81920 and 36160 bytes; the fourth call reads -1, removes the file from the queue head and
     * moves to the next file.
     */
    private void uploadFileChunk() {
        FileInputStream filestream = uploadStream;
        TVFile file = activeFile;

        // With no open stream the file is opened now; a missing active file or a file that cannot
        // be found is skipped, which also tells the partner.
        if (filestream == null) {
            if (file == null) {
                // We should have a file to upload! upload next file!
                Logging.logError("SessionFiletransfer", "uploadFileChunk(): Active file is null");
                uploadSkipFile();
                return;
            }
            try {
                filestream = new FileInputStream(file.getPath());
                uploadStream = filestream;
            } catch (FileNotFoundException e) {
                Logging.logError("SessionFiletransfer", "uploadFileChunk(): File not found");
                uploadSkipFile();
                return;
            }
        }

        // A new buffer is allocated for each call because a full read passes the buffer itself,
        // uncopied, into the command.
        byte[] buffer = new byte[chunkSize];
        try {
            int read = filestream.read(buffer, 0, chunkSize);
            byte[] data;
            // An immediate -1 on the first package (index 0) still sends an empty package so the
            // partner receives the file.
            if (read == -1 && filePackageIndex != 0) { // also send first package if no file is present
                //end of file
                Logging.logInfo("SessionFiletransfer", "uploadFileChunk(): nothing more to read");
                List content = (List) uploadQueue.get(activeQueueKey);
                content.remove(0);
                uploadNextFile();
            } else {
                // Short reads are copied into an array of the exact length; read is clamped at 0
                // for the empty-file case.
                if (read != chunkSize) {
                    if (read < 0) read = 0;
                    data = new byte[read]; //smaller array
                    for (int i = 0; i < data.length; i++) {
                        data[i] = buffer[i];
                    }
                } else {
                    data = buffer; //full array
                }

                ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
                TVCommand oc = new TVCommand(FileTransferCommand.ReplyFilePackage, StreamDefaults.defaultSettings);

                // Set the client ID
                oc.setInt(ProtocolField.iSessionID, sessionProperties.sessionId);
                // Set the items number
                oc.setLong((ParameterKey) ProtocolField.uiItemsNo, (long) itemNumber);
                // Set the data buffer.
                oc.setBytes(ProtocolField.pFileData, data);

                SessionManager.getInstance().sendCommand(oc);
                if (transferMetadata != null) {
                    // The running total assumes every earlier chunk was full: index 2 with 36160
                    // bytes gives 2 * 81920 + 36160 = 200000.
                    transferMetadata.setTotalBytes(((long) 1) * filePackageIndex * chunkSize + data.length);
                    transferMetadata.setSize(transferMetadata.getSize() + data.length);
                    filePackageIndex++;
                    if (uploadCallback != null) {
                        uploadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyFilePackage, transferMetadata);
                    } else {
                        Logging.logError("SessionFiletransfer", "uploadFileChunk : upload callback is null");
                    }
                } else {
                    Logging.logError("SessionFiletransfer", "uploadFileChunk: TransferMetadata is null");
                }
            }
        } catch (IOException e) {
            // A read failure drops the file locally and continues with the queue without sending
            // Abort to the partner.
            Logging.logError("SessionFiletransfer", "uploadFileChunk(): IOException - file will be skipped");
            // upload next file
            List content = (List) uploadQueue.get(activeQueueKey);
            content.remove(0);
            uploadNextFile();
        }
    }

    /**
     * This path reads ErrorID as a byte and compares it with each error id.
     */
    private void handleReplyError(TVCommand sc) {
        byte errorId = sc.getByteParam(ProtocolField.ErrorID).value;

        if (errorId == FileTransferError.OperationDenied.getId()) {
            Logging.logError("SessionFiletransfer", "stateReplyError(): OperationDenied");

            // OperationDenied before any transfer is treated as an authentication failure and
            // releases the whole session.
            if (transferDirection == null) // not ready
            {
                SessionManager.getInstance().handleConnectionState(connection.sessionId, ConnectionState.ERROR_AUTHENTIFICATION);
                SessionManager.getInstance().releaseSession();
            }
            // FileOperation type is available
            else if (transferDirection == FileOperation.Download || transferDirection == FileOperation.Upload) {
                // During a transfer, each callback that is set is told of the error. Download
                // state is cleared here, while upload cleanup goes through uploadEnd, which also
                // sends ReplyEndFileTransfer.
                if (downloadCallback != null) {
                    downloadCallback.handleRequest(ResultCode.Error, null, null);
                    transferMetadata = null;
                    transferDirection = null;
                    downloadCallback = null;
                }

                if (uploadCallback != null) {
                    uploadCallback.handleRequest(ResultCode.Error, null, null);
                    uploadEnd();
                }
            }
        } else if (errorId == FileTransferError.GetDir.getId()) {
            TVApplication.showToastById(StringResourceIds.filetransfer_session_err_getdir, ActivityTracker.getInstance().getLastActivity());
            Logging.logError("SessionFiletransfer", "stateReplyError(): getDir");

        } else if (errorId == FileTransferError.InvalidSessionID.getId()) {
            TVApplication.showToastById(StringResourceIds.filetransfer_session_err_invalsession, ActivityTracker.getInstance().getLastActivity());
            Logging.logError("SessionFiletransfer", "stateReplyError(): InvalidSessionID");

        } else if (errorId == FileTransferError.GetDirAccessDenied.getId()) {
            TVApplication.showToastById(StringResourceIds.filetransfer_session_err_getdiraccess, ActivityTracker.getInstance().getLastActivity());
            Logging.logError("SessionFiletransfer", "stateReplyError(): GetDirAccessDenied");

        } else if (errorId == FileTransferError.FileSystemError.getId()) {
            TVApplication.showToastById(StringResourceIds.filetransfer_session_err_fserror, ActivityTracker.getInstance().getLastActivity());
            Logging.logError("SessionFiletransfer", "stateReplyError(): FileSystemError");

        } else if (errorId == FileTransferError.ServerError.getId()) {
            TVApplication.showToastById(StringResourceIds.filetransfer_session_err_servererror, ActivityTracker.getInstance().getLastActivity());
            Logging.logError("SessionFiletransfer", "stateReplyError(): ServerError");

        } else {
            TVApplication.showToastById(StringResourceIds.filetransfer_session_err_other, ActivityTracker.getInstance().getLastActivity());
        }

        // notify the transfer failed, also use to dismiss progress bar
        for (TransferCallback callback : (Collection<TransferCallback>) listeners.values()) {
            // Whatever the error code, every listing waiter gets an Error result with an empty
            // list; the waiters are not removed.
            callback.onTransferResult(ResultCode.Error, "", 0, new TVFile[0]);
        }
    }

    /**
     * Tells the partner the upload is over, hands the final metadata to the callback before
     * clearing it, and closes any open stream. This runs when the queue empties, on the partner's
     * ReplyEndFileTransfer, on abort and on OperationDenied.
     */
    private void uploadEnd() {
        ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
        TVCommand outcommand = new TVCommand(FileTransferCommand.ReplyEndFileTransfer, StreamDefaults.defaultSettings);
        outcommand.setInt(ProtocolField.iSessionID, sessionProperties.sessionId);
        SessionManager.getInstance().sendCommand(outcommand);

        // The direction is cleared first, so later upload commands no longer reach
        // processUploadCommands.
        transferDirection = null;
        if (uploadCallback != null) {
            uploadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyEndFileTransfer, transferMetadata);
        } else {
            Logging.logError("SessionFiletransfer", "uploadEnd: upload callbakc already null");
        }

        if (uploadStream != null) {
            try {
                uploadStream.close();
            } catch (IOException e) {
                Logging.logError("SessionFiletransfer", "uploadEnd(): m_Filestream IOException");
                e.printStackTrace();
            }
        }

        // The stream is cleared even when closing failed, so a later upload opens a fresh stream.
        uploadStream = null;
        activeFile = null;
        uploadCallback = null;
        transferMetadata = null;
    }

    /**
     * Shows a toast only; transfer state is left as it is.
     */
    private void handleAbort(TVCommand sc) {
        TVApplication.showToastById(StringResourceIds.filetransfer_session_abort, ActivityTracker.getInstance().getLastActivity());
    }

    /**
     * Answers FileAlreadyExists with resume type Overwrite for the current item number.
     */
    private void sendOverwriteReply() {
        TVCommand oc = new TVCommand(FileTransferCommand.ReplyError, StreamDefaults.defaultSettings);
        ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
        oc.setInt(ProtocolField.iSessionID, sessionProperties.sessionId);
        oc.setInt(ProtocolField.uiItemsNo, itemNumber);
        oc.setInt((ParameterKey) ProtocolField.eFTResumeType, (int) FileConflictAction.Overwrite.getCode());
        SessionManager.getInstance().sendCommand(oc);
        // The queue head is still the same file, so decrementing here makes uploadNextFile
        // re-announce it under the same number: 3 becomes 2, then goes back to 3.
        itemNumber--;
        uploadNextFile();
    }

    /**
     * Turns a ReplyGetDir packet into TVFile entries and passes them to every waiting listener.
     */
    private void handleReplyGetDir(TVCommand command) {
        // this command contains the directory listing
        TVFile[] tvFileList = null;

        // Read sessionID from command
        IntResult sessionIdResult = command.getIntParam(ProtocolField.iSessionID);
        // stop method when ID does not match

        if (sessionIdResult.value != FileTransferCommand.version) {
            // A listing is accepted only when its iSessionID equals FileTransferCommand.version;
            // otherwise every waiter receives an Error result.
            Logging.logError("SessionFiletransfer", "stateReplyGetDir(): SessionIDs don't match");

            for (TransferCallback callback : (Collection<TransferCallback>) listeners.values()) {
                callback.onTransferResult(ResultCode.Error, "", 0, new TVFile[0]);
            }

        } else {
            // Read items
            IntResult iItemsResult = command.getIntParam(ProtocolField.uiItemsCount);
            int iItems = iItemsResult.value;

            // A listing with zero or a negative number of items skips parsing and reports an empty
            // array.
            if (iItems > 0) {
                // Read active folder
                String strDirectory = (String) command.getStringParam(ProtocolField.sDir).value;
                // Read directory entries
                byte[] st = (byte[]) command.getRawParam(ProtocolField.pDirList).value;

                tvFileList = parseDirectoryListing(strDirectory, st, iItems);

                // An empty folder means a root listing, whose paths are the bare names. If every
                // name starts with "/" the platform is set to Mac, otherwise to Windows, so a
                // single "C:" drive gives Windows.
                if (strDirectory.equals("")) {
                    boolean linux = true;
                    for (TVFile file : tvFileList) {
                        if (!file.getPath().startsWith("/")) {
                            linux = false;
                            break;
                        }
                    }
                    if (linux) {
                        PlatformPaths.getInstance().setPlatform(FilePlatform.Mac);
                    } else {
                        PlatformPaths.getInstance().setPlatform(FilePlatform.Windows);
                    }
                }

                // notify the requests complete
                for (TransferCallback callback : (Collection<TransferCallback>) listeners.values()) {
                    callback.onTransferResult(ResultCode.Ok, "", 0, tvFileList);
                }
                // Waiters are removed only after a non-empty listing; an empty listing notifies
                // them and keeps them.
                listeners.clear();
            } else {
                for (TransferCallback callback : (Collection<TransferCallback>) listeners.values()) {
                    callback.onTransferResult(ResultCode.Ok, "", 0, new TVFile[0]);
                }
            }

        }
    }

    /**
     * Announces the next queued item to the partner. Files are announced and left at the head of
     * their list; directories are announced, removed and followed at once by a recursive call; an
     * empty queue ends the upload.
     */
    private void uploadNextFile() {
        TVFile tvf = null;
        boolean done = false;
        String skey = "";

        // close the old file
        if (uploadStream != null) {
            try {
                uploadStream.close();
            } catch (IOException e) {
                Logging.logError("SessionFiletransfer", "uploadNextFile(): Filestream IOException");
            }
            uploadStream = null;
        } else {
            Logging.logInfo("SessionFiletransfer", "uploadNextFile(): no Filestream to close");
        }

        // Search for file to upload in file queue
        while (true) {
            // The key array is rebuilt on each pass because empty keys are removed inside the
            // loop; the first key in the map's key-set order is always taken.
            Object[] keyArray = uploadQueue.keySet().toArray();
            if (keyArray == null || keyArray.length <= 0) {
                done = false;
                break;
            }
            skey = keyArray[0].toString();

            // A key whose list is empty is dropped and the search goes on; the first non-empty
            // list supplies its head item.
            List files = (List) uploadQueue.get(skey);
            if (files.size() == 0) {
                // This key has no more files left:
                uploadQueue.remove(keyArray[0]);
            } else {
                tvf = (TVFile) files.get(0);
                done = true;
                break;
            }
        }

        if (done) {

            // Upload the next file
            activeFile = tvf;
            // The key is kept so that later removals and remote name building use the same list.
            activeQueueKey = skey;


            // If file is a simple file
            if (tvf.getType() == TVFile.FileType.File) {
                //set the session id from the session properties
                ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
                // The item number is incremented before it is sent, so the first file of a
                // RequestFiles run goes out as 1.
                TVCommand oc = new TVCommand(FileTransferCommand.ReplyNewFile, StreamDefaults.defaultSettings);
                oc.setInt(ProtocolField.iSessionID, sessionProperties.sessionId);
                // Set the iteration number
                itemNumber++;
                oc.setLong((ParameterKey) ProtocolField.uiItemsNo, (long) itemNumber);
                // Now we have to build up the file name on the server (use
                // remote base path)
                String temp[] = tvf.getPath().split(Pattern.quote(activeQueueKey));
                // The local path must contain the queue key followed by at least one character,
                // otherwise split leaves no second element. With key "/sdcard/DCIM", path
                // "/sdcard/DCIM/a/b.jpg" and base "/remote", the name becomes "/remote/a/b.jpg".
                String strFileName = temp[1];

                strFileName = this.remoteBasePath + strFileName;
                Logging.logInfo("SessionFiletransfer", "uploading file '" + tvf.getName() + "' to '" + strFileName + "'");
                oc.setString(ProtocolField.sName, strFileName);
                // empty 16 byte buffer as last write time
                byte[] pBuffer = new byte[16];
                // The last-write time goes out as 16 zero bytes, and the size is taken from the
                // local file.
                oc.setBytes(ProtocolField.pFileTimeLastWrite, pBuffer);
                File f = new File(activeFile.getPath());
                oc.setLong(ProtocolField.ui64Size, f.length());

                SessionManager.getInstance().sendCommand(oc);
                // speed keeps the bytes processed before this file and offset keeps its size,
                // which uploadSkipFile later adds together to jump past a skipped file.
                if (transferMetadata != null) {
                    transferMetadata.setPriority(itemNumber); // Iteration number
                    transferMetadata.setSpeed(transferMetadata.getSize()); // The bytes which were already processed
                    transferMetadata.setName(activeFile.getPath());
                    transferMetadata.setOffset(f.length());
                    filePackageIndex = 0;
                    if (uploadCallback != null) {
                        uploadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyNewFile, transferMetadata);
                    } else {
                        Logging.logError("SessionFiletransfer", "uploadNextFile : upload callback is null");
                    }
                } else {
                    Logging.logError("SessionFiletransfer", "uploadNextFile: TransferMetadata is null");
                }
                // If file is a directory
            } else if (tvf.getType() == TVFile.FileType.Directory) {
                //set the session id from the session properties
                ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
                // Directories are sent as ReplyNewDirectory using the same prefix replacement as
                // files; no reply is awaited before moving on.
                TVCommand oc = new TVCommand(FileTransferCommand.ReplyNewDirectory, StreamDefaults.defaultSettings);
                oc.setInt(ProtocolField.iSessionID, sessionProperties.sessionId);
                // Build up the new path on the server
                String temp[] = tvf.getPath().split(Pattern.quote(activeQueueKey));
                String strDirectory = temp[1];
                oc.setString(ProtocolField.sServerPath, (this.remoteBasePath + strDirectory));

                SessionManager.getInstance().sendCommand(oc);
                if (transferMetadata != null) {
                    transferMetadata.setName(tvf.getPath());
                    if (uploadCallback != null) {
                        uploadCallback.handleRequest(ResultCode.Ok, FileTransferCommand.ReplyNewDirectory, transferMetadata);
                    } else {
                        Logging.logError("SessionFiletransfer", "uploadNextFile : upload callback is null");
                    }
                } else {
                    Logging.logError("SessionFiletransfer", "uploadNextFile: TransferMetadata is null");
                }
                // Remove this directory from the filequeue
                List content = (List) uploadQueue.get(skey);
                // The directory leaves the queue at once, and the recursion continues with the
                // next item, often its contents.
                content.remove(0);
                uploadNextFile(); // repeat for contents of directory
            } else {
                // Selected file is neither file nor directory
                Logging.logError("SessionFiletransfer", "uploadNextFile(): selected file is no file or directory");
                // upload next file
                uploadSkipFile();
            }
        } else {
            // Nothing is left in any list, so the upload finishes.
            Logging.logInfo("SessionFiletransfer", "uploadNextFile(): no more files to upload");
            // nor more file to upload
            uploadEnd();
        }
    }

    /**
     * Handles both ReplySession and EndSession; for other codes it does nothing.
     */
    private void handleReplySession(TVCommand sc) {
        // TVCommand with ID 'ReplySession' ?
        if (sc.getCommandCode() == FileTransferCommand.ReplySession.getCode()) {

            // The connection state is reported with the session id that the partner returned.
            EventHub.getInstance().dispatch(EventType.EVENT_FILETRANSFER_SESSION_STARTED);
            IntResult sessionIDResult = sc.getIntParam(ProtocolField.iSessionID);
            SessionManager.getInstance().handleConnectionState(sessionIDResult.value, ConnectionState.ACTION_FILETRANSFER_SESSION_STARTED);
            Logging.logInfo("SessionFiletransfer", "stateReplySesssion(): start session");

            // TVCommand with ID 'EndSession' ?
        } else if (sc.getCommandCode() == FileTransferCommand.EndSession.getCode()) {

            EventHub.getInstance().dispatch(EventType.EVENT_FILETRANSFER_SESSION_CLOSED_BY_PARTNER);

            Logging.logInfo("SessionFiletransfer", "stateReplySesssion(): Session ended");
            // A session ended by the partner drops any listing waiters without notifying them.
            listeners.clear();

            // Reset so that the next session info sends RequestSession again.
            sessionStarted = false;
        }
    }

    private void uploadSkipFile() {
        // Abort this file, but continue with other files recursively
        TVCommand oc = new TVCommand(FileTransferCommand.Abort, StreamDefaults.defaultSettings);
        // Sent with bSkipAllFiles false, so only the current file is abandoned and the partner
        // keeps the session.
        ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
        oc.setInt(ProtocolField.iSessionID, sessionProperties.sessionId);
        oc.setBoolean(ProtocolField.bSkipAllFiles, false);
        SessionManager.getInstance().sendCommand(oc);
        // Progress jumps to the bytes done before this file plus its full size, as if it had been
        // sent.
        if (transferMetadata != null) {
            transferMetadata.setSize(transferMetadata.getOffset() + transferMetadata.getSpeed());
        } else {
            Logging.logError("SessionFiletransfer", "uploadSkipFile: TransferMetadata");
        }

        // Get the upload queue
        if (uploadQueue != null) {
            // When uploadQueue is set, the active key must still be present in it, because its
            // list is read without a null check.
            List content = (List) uploadQueue.get(activeQueueKey);
            content.remove(0);
        } else {
            Logging.logError("SessionFiletransfer", "uploadSkipFile: no upload map - skip removal");
        }

        uploadNextFile();
    }

    /**
     * The connection is marked established before the session is requested; RequestSession goes
     * out only once per session.
     */
    private void handleWindowsSessionInfo(TVCommand command) {
        SessionManager.getInstance().handleConnectionState(connection.sessionId, ConnectionState.ACTION_FILETRANSFER_CONNECTION_ESTABLISHED);
        requestSession();
    }

    /**
     * Aborts every remaining file with the partner, empties the local queue and then ends the
     * upload through uploadEnd.
     */
    private void abortUpload() {
        TVCommand oc = new TVCommand(FileTransferCommand.Abort, StreamDefaults.defaultSettings);
        ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
        // Only here is a null session-properties object tolerated; the Abort then goes out without
        // a session id.
        if (sessionProperties != null) oc.setInt(ProtocolField.iSessionID, sessionProperties.sessionId);
        oc.setBoolean(ProtocolField.bSkipAllFiles, true);
        SessionManager.getInstance().sendCommand(oc);
        uploadQueue.clear();
        uploadEnd();
    }

    /**
     * Applies the received access rules first, then shows a toast when desktopAccess is Confirm or
     * DenyAll; other levels show nothing.
     */
    private void handleAccessControl(TVCommand sc) {
        accessControl.applyAccessControlCommand(sc);
        if (accessControl.accessControl.desktopAccess == AccessLevel.Confirm) {
            TVApplication.showToastById(StringResourceIds.filetransfer_access_confirm, null);
        }
        if (accessControl.accessControl.desktopAccess == AccessLevel.DenyAll) {
            TVApplication.showToastById(StringResourceIds.filetransfer_access_denied, null);
        }
    }

    /**
     * Asks the user whether to overwrite an existing remote file and returns the choice. It blocks
     * the calling thread, so it must not run on the UI thread, which has to show the dialog.
     */
    private boolean waitForOverwriteDecision() {
        // new Boolean gives a distinct object to lock on, unlike the shared Boolean.FALSE.
        final Boolean lock = new Boolean(false);

        // Without a current activity no dialog can be shown, so the file is skipped (false).
        Activity ctx = ActivityTracker.getInstance().getLastActivity();
        AlertDialog.Builder builder;
        if (ctx != null) {
            builder = new AlertDialog.Builder(ctx);
            builder
                    .setMessage(StringResourceIds.filetransfer_dialog_file_exists_header)
                    .setCancelable(false)
                    .setPositiveButton(StringResourceIds.filetransfer_dialog_file_exists_override, new AcceptConfirmListener(this, lock))
                    .setNegativeButton(StringResourceIds.filetransfer_dialog_file_exists_skip, new DenyConfirmListener(this, lock));


        } else {
            return false;
        }

        //wait for user input
        synchronized (lock) {
            // The dialog is posted while the lock's monitor is held; wait() gives the monitor up
            // and returns once something notifies on the lock.
            ctx.runOnUiThread(new ShowDialogRunnable(this, builder));
            try {
                // On interrupt the flag is restored, and the method returns whatever
                // overwriteConfirmed already holds, because it is not reset before the prompt.
                lock.wait();
            } catch (InterruptedException e) {
                Logging.logError("SessionFiletransfer", "runResponse(): Interrupt Exception on waiting");
                Thread.currentThread().interrupt();
            }
        }

        return overwriteConfirmed;
    }

	/*******************************************************/
	/*****************	PUBLIC METHODS	********************/
	/*******************************************************/

    @Override
    public void destroy() {
        // The connection is closed only once; repeat calls skip the close but still report the
        // session end.
        if (connection != null) {
            connection.close();
            connection = null;
        }
        // remove session immediately
        SessionManager sm = SessionManager.getInstance();
        // The end is reported with SessionManager's current session id, not the connection's id.
        sm.handleConnectionState(sm.getSessionId(), ConnectionState.ACTION_SESSION_ENDED);
    }

    /**
     * Synchronized, so packets are handled one at a time, including while waitForOverwriteDecision
     * blocks. Command classes are checked first, then the download and upload state machines, then
     * session-level codes, so Abort and ReplyError reach their generic handlers only when the
     * active state machine leaves them unconsumed.
     */
    @Override
    public final synchronized void onPacket(TVCommand command) {
        if (command.getCommandClass() == CommandType.TVCmdInfo) {
            String softwareVersion = (String) command.getStringParam(CapabilityField.Version).value;

            // The first dot-separated part becomes the major version: "15.2.3" gives 15. A null
            // version stays "0", and an empty or non-numeric part fails parsing, leaving 0, so in
            // both cases the partner is rejected.
            String majorVersion = "0";
            if (softwareVersion != null) {
                String[] parts = softwareVersion.split("\\.");
                if (parts.length > 0) {
                    majorVersion = parts[0];
                } else {
                    Logging.logError("SessionFiletransfer", "processCommand(): error getting MajorVersion out of String");
                }
            }

            int iMajorVersion = 0;
            try {
                iMajorVersion = Integer.parseInt(majorVersion);
            } catch (NumberFormatException e) {
                Logging.logError("SessionFiletransfer", "processCommand(): major version could not be parsed");
            }

            // An unsupported partner gets a version error state, the session is released and a
            // toast shows the minimum major version.
            if (iMajorVersion < minMajorVersion) {
                SessionManager.getInstance().handleConnectionState(connection.sessionId, ConnectionState.ERROR_NEGOTIATE_VERSION);
                Logging.logInfo("SessionFiletransfer", "processCommand(): version not supported");
                SessionManager.getInstance().releaseSession();
                TVApplication.showToastOnUiThread(TVApplication.getFormattedString(StringResourceIds.connectFailedVersion, minMajorVersion), null);
            } else {
                // The user name and alias are compared with "" below without null checks, so the
                // partner must send both.
                String userName = (String) command.getStringParam(CapabilityField.UserName).value;
                IntResult dyngateIdResult = command.getIntParam(CapabilityField.DyngateID);
                int dyngateID = dyngateIdResult.value;
                // check if we know the partner and use the windows nick name.
                String windowsUserName = null;
                String remoteAlias = (String) command.getStringParam(CapabilityField.AccountAlias).value;

                // try to get the trusted partner
                BuddyList2 netManager = TVApplication.getInstance().getNetworkManager().getDispatcher();
                // A buddy-list display name is used only while the buddy list is online and has an
                // account matching the DyngateID.
                if (netManager.getConnectionState() == OnlineState.online) {
                    Buddy trustedPartner = netManager.getBuddyByAccountId(((long) dyngateID));
                    if (trustedPartner != null) {
                        windowsUserName = trustedPartner.getDisplayName();
                    }
                }

                // Fallback order: alias, then user name, then the numeric id as text.
                if (windowsUserName == null) {
                    if (!remoteAlias.equals("")) {
                        partnerName = remoteAlias;
                    } else if (!userName.equals("")) {
                        partnerName = userName;
                    } else {
                        partnerName = String.valueOf(dyngateID);
                    }

                } else {
                    partnerName = windowsUserName;
                }

                // Sends our own info only after the partner's version has been accepted.
                sendInfo();
            }
        } else if (command.getCommandClass() == CommandType.TVCmdEcho) {
            handleEcho(command);
        } else if (command.getCommandClass() == CommandType.TVCmd_Permission) {
            Logging.logInfo("SessionFiletransfer", "received TVCmd_Permission");
        } else if (command.getCommandClass() == CommandType.TVCmdSendAccessControl) {
            handleAccessControl(command);
        } else if (command.getCommandClass() == CommandType.TVCmdWindowsSessionInfo) {
            // This is the step that requests the file-transfer session.
            handleWindowsSessionInfo(command);
        } else if (processDownloadCommands(command) || processUploadCommands(command)) {
            // nothing to do
        } else if (command.getCommandCode() == FileTransferCommand.ReplySession.getCode()) {
            // EndSession reaches handleReplySession through its own branch below.
            handleReplySession(command);
        } else if (command.getCommandCode() == FileTransferCommand.ReplyGetDir.getCode()) {
            handleReplyGetDir(command);
        } else if (command.getCommandCode() == FileTransferCommand.Abort.getCode()) {
            handleAbort(command);
        } else if (command.getCommandCode() == FileTransferCommand.ReplyError.getCode()) {
            handleReplyError(command);
        } else if (command.getCommandCode() == FileTransferCommand.ReplyRename.getCode()) {
            handleReplyRename(command);
        } else if (command.getCommandCode() == FileTransferCommand.ReplyDeleteStatus.getCode()) {
            handleReplyDeleteStatus(command);
        } else if (command.getCommandCode() == FileTransferCommand.EndSession.getCode()) {
            handleReplySession(command);
        } else {
            // Anything not matched is only logged at debug level.
            Logging.logDebug("SessionFiletransfer", "unexpected TVCommand" + command.getCommandClass());
        }
    }

    /**
     * Forwards the command unless it is flagged as ignored; after destroy the connection is null
     * and nothing is sent.
     */
    @Override
    public final synchronized void onMessage(TVCommand command, boolean ignored) {
        if (!ignored) {
            // send a plain message
            if (connection != null) connection.sendCommand(command);
        }
    }

    @Override
    public void onConnectionEvent(ConnectionStatus status) {

        // filetransfer errors
        if (status == ConnectionStatus.Error) {
            // Only the Error status is acted on, and it is published as a lost internet
            // connection.
            Logging.logError("SessionFiletransfer", "connectionEvent(): Connection status is error");
            EventHub.getInstance().dispatch(EventType.EVENT_INTERNET_LOST);
        }
    }

    /**
     * This handler reports that it is not a meeting and, below, returns null for remote settings
     * and session info.
     */
    @Override
    public boolean isMeeting() {
        return false;
    }

    @Override
    public RemoteSettings getRemoteSettings() {
        return null;
    }

    @Override
    public SessionInfo getSessionInfo() {
        return null;
    }

    /**
     * Sends our client id, login name, version, OS value and statistics flag to the partner.
     */
    @Override
    public void sendInfo() {
        DeviceSettings settings = DeviceSettings.getInstance();
        ConnectResult sessionProperties = SessionManager.getInstance().getSessionProperties();
        TVCommand outcommand = new TVCommand(CommandType.TVCmdInfo, StreamDefaults.defaultSettings);
        outcommand.setInt(CapabilityField.DyngateID, settings.getClientId());
        // Defaults to "Android" unless a network manager exists and its buddy list is online, in
        // which case the buddy-list login name is sent.
        String loginName = "Android";
        KeepAliveManager netMgr = TVApplication.getInstance().getNetworkManager();
        if (netMgr != null) {
            BuddyList2 list = netMgr.getDispatcher();
            if (list.getConnectionState() == OnlineState.online) {
                loginName = list.getLoginName();
            }
        }
        outcommand.setString(CapabilityField.UserName, loginName);
        outcommand.setString(CapabilityField.Version, settings.getVersionString());
        outcommand.setInt(CapabilityField.OperatingSystem, settings.getWindowsVersion());
        // The statistics flag is copied from the session properties.
        outcommand.setBoolean(CapabilityField.SendStatistics, sessionProperties.flag);
        SessionManager.getInstance().sendCommand(outcommand);
    }

}
