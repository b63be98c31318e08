/*
 * Tracks remote connections from start to end and keeps the finished ones as a persistent history.
 * startConnection puts an entry on the active list. endConnection finds that entry, stamps it,
 * moves it to the finished list and hands it to the file writer. saveHistory and loadHistory move
 * the finished list to and from encrypted preferences, and the single instance loads it on first
 * access. Every access to the finished list is wrapped in a synchronized block on that list, while
 * the active list is not locked.
 */
package com.ixnevan.teamviewerlib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.support.EncryptedPreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ConnectionHistory
{
	private static ConnectionHistory		instance					= null;

	private boolean							historyValid				= false;

	/**
	 * Entries between startConnection and endConnection, in start order; endConnection removes
	 * them.
	 */
	private final List						activeConnections			= new LinkedList();

	/**
	 * Ended entries plus those loaded from storage; this is what saveHistory persists.
	 */
	private final List						finishedConnections			= new LinkedList();

	private final List						pendingConnections			= new LinkedList();

	private final ConnectionHistoryFileWriter	fileWriter		= new ConnectionHistoryFileWriter();

	private ConnectionHistory()
	{
		loadHistory();
	}

	public static ConnectionHistory getInstance()
	{
		if (instance == null)
			instance = new ConnectionHistory();
		return instance;
	}

	/**
	 * Stores the flag and dispatches EVENT_CONNECTION_HISTORY_IS_VALID only when the flag is set
	 * to false, which endConnection does after each finished entry.
	 */
	private void setHistoryValid(boolean valid)
	{
		historyValid = valid;
		if (historyValid == false)
			EventHub.getInstance().dispatch(EventType.EVENT_CONNECTION_HISTORY_IS_VALID);
	}

	/**
	 * Updates the result of the first active entry whose id matches; an unknown id changes
	 * nothing. The int id is widened to long for the comparison.
	 */
	public void setConnectionState(int connID, SessionResult state)
	{
		Iterator it = activeConnections.iterator();
		while (it.hasNext())
		{
			ConnectionEntryWithIPs currentEntry = (ConnectionEntryWithIPs) it.next();
			long currentEntryId = currentEntry.getConnectionId();

			if (currentEntryId == connID)
			{
				currentEntry.setResult(state);
				break;
			}
		}
	}

	/**
	 * A connection begins: it stays active until endConnection finds it by its connection id.
	 */
	public void startConnection(ConnectionEntryWithIPs entry)
	{
		activeConnections.add(entry);
	}

	/**
	 * Removes the matching active entry, completes it with end time, result and name, then records
	 * it. Id 0x4D is matched by target IP instead of by id, the same value (77) the file writer
	 * handles by target. If several active entries share that target, the earliest started one is
	 * taken. If nothing matches, only an error is logged.
	 */
	public void endConnection(int connID, SessionResult state, String targetIP, String name)
	{
		boolean foundIt = false;
		ConnectionEntryWithIPs client = null;

		Logging.logInfo("ConnectionHistory", "************ connection with: " + String.valueOf(connID)
				+ " ended **********************");

		if (connID == 0x4D)
		{
			// entries of this kind are matched by their target instead of the connection id
			Iterator it = activeConnections.iterator();
			while (it.hasNext())
			{
				client = (ConnectionEntryWithIPs) it.next();
				if (client.getTargetIp().equals(targetIP))
				{
					foundIt = true;
					// Breaking right after the remove means the iterator is never advanced over
					// the changed list.
					activeConnections.remove(client);
					break;
				}
			}
		}
		else
		{
			Iterator it = activeConnections.iterator();
			while (it.hasNext())
			{
				client = (ConnectionEntryWithIPs) it.next();
				long currentEntryId = client.getConnectionId();

				if (currentEntryId == connID)
				{
					foundIt = true;
					activeConnections.remove(client);
					break;
				}
			}
		}

		if (foundIt)
		{
			client.setEndTime(new Date());
			client.setResult(state);
			client.setName(name);
			synchronized (finishedConnections)
			{
				finishedConnections.add(client);
			}
			// The write uses the writer's current enabled flag, and the preference is read only
			// afterwards, so a changed LOG_CONNECTIONS setting applies from the next ended
			// connection. The writer itself only logs entries whose result is Ended.
			fileWriter.writeEntry(client);
			setHistoryValid(false);

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
			boolean logConnections = sp.getBoolean("LOG_CONNECTIONS", true);
			if (fileWriter.isEnabled() != logConnections)
			{
				fileWriter.setEnabled(logConnections);
			}
			boolean logEvents = sp.getBoolean("LOG_EVENTS", true);
			if (Logging.isLoggingEnabled() != logEvents)
			{
				Logging.setLoggingEnabled(logEvents);
			}
		}
		else
		{
			Logging.logError("ConnectionHistory", "connection ended: ConnectionEntry for" + String.valueOf(connID)
					+ " not found");
		}
	}

	/**
	 * Returns the most recently started entry that has not ended yet, or null when none is active.
	 */
	public ConnectionEntryWithIPs getLastConnection()
	{
		ConnectionEntryWithIPs result = null;
		if (activeConnections.size() > 0)
			result = (ConnectionEntryWithIPs) activeConnections.get(activeConnections.size() - 1);
		return result;
	}

	/**
	 * Blanks passwords on finished entries in memory only; the stored history changes only when
	 * saveHistory runs next.
	 */
	public void clearPasswords()
	{
		synchronized (finishedConnections)
		{
			Iterator it = finishedConnections.iterator();

			while (it.hasNext())
			{
				ConnectionEntryWithIPs currentEntry = (ConnectionEntryWithIPs) it.next();

				currentEntry.setPassword("");
			}
		}
	}

	/**
	 * Each finished entry is serialized while the lock is held. The resulting byte[][] is then
	 * written with Java serialization outside the lock and stored under
	 * RECENT_CONNECTION_LIST_NEW. If serialization throws, nothing is stored and the previously
	 * saved value stays.
	 */
	public void saveHistory()
	{
		Logging.logInfo("ConnectionHistory", "starting save connection history");

		byte data[][];
		synchronized (finishedConnections)
		{
			byte serialization[][] = new byte[finishedConnections.size()][];

			for (int i = 0; i < finishedConnections.size(); ++i)
			{
				ConnectionEntryWithIPs client = (ConnectionEntryWithIPs) finishedConnections.get(i);
				serialization[i] = client.serialize();
			}

			data = serialization;
		}
		byte[] bytes = null;

		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(data);
			oos.close();
			bytes = bos.toByteArray();
		}
		catch (IOException e)
		{
			Logging.logError("ConnectionHistory", "saveConnectionHistory(): IOException on serialization");
			bytes = null;
		}

		if (bytes != null)
			EncryptedPreferenceManager.getInstance().putByteArray("RECENT_CONNECTION_LIST_NEW", bytes);
		Logging.logInfo("ConnectionHistory", "done save connection history");
	}

	/**
	 * Appends to the finished list without clearing it, legacy entries first and then the current
	 * format, so calling it again adds the stored entries a second time.
	 */
	public void loadHistory()
	{
		Logging.logInfo("ConnectionHistory", "loading history....");
		List list = new LinkedList();
		// reset the old SharedPreferences variant of the history
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
			String[] temp_clients;
			// A non-empty list in the plain preferences is only cleared, not parsed. Otherwise the
			// legacy string in encrypted preferences is split on '/', and each non-empty part
			// becomes an entry.
			if (sp.getString("RECENT_CONNECTION_LIST", "").length() > 0)
			{
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("RECENT_CONNECTION_LIST", "");
				editor.commit();
			}
			else
			{
				EncryptedPreferenceManager epm = EncryptedPreferenceManager.getInstance();
				temp_clients = epm.getString("RECENT_CONNECTION_LIST", "").split("/");

				for (int i = 0; i < temp_clients.length; i++)
				{
					if (temp_clients[i].length() > 0)
					{
						ConnectionEntry ce = new ConnectionEntry(temp_clients[i]);

						ConnectionEntryWithIPs client = ConnectionEntryWithIPs.fromConnectionEntry(ce);
						list.add(client);
					}
				}
				// split always returns at least one element, even for an empty string, so the
				// legacy value is reset on every load that reaches this branch.
				if (temp_clients.length > 0)
					epm.putString("RECENT_CONNECTION_LIST", "");
			}
		}
		for (int i = 0; i < list.size(); ++i)
		{
			ConnectionEntryWithIPs client = (ConnectionEntryWithIPs) list.get(i);
			synchronized (finishedConnections)
			{
				finishedConnections.add(client);
			}
		}

		EncryptedPreferenceManager epm = EncryptedPreferenceManager.getInstance();
		byte[] serializedClients = new byte[] {};

		// With nothing stored the default is an empty array, and the ObjectInputStream constructor
		// then throws EOFException. That is caught below as an IOException and logged, leaving
		// only the legacy entries.
		serializedClients = epm.getByteArray("RECENT_CONNECTION_LIST_NEW", serializedClients);

		try
		{
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(serializedClients));
			byte data[][] = (byte[][]) ois.readObject();
			for (int i = 0; i < data.length; ++i)
			{
				ConnectionEntryWithIPs clients = ConnectionEntryWithIPs.deserialize(data[i]);
				// Entries that fail to deserialize are skipped and logged; the rest still load.
				if (clients != null)
				{
					synchronized (finishedConnections)
					{
						finishedConnections.add(clients);
					}
				}
				else
				{
					Logging.logError("ConnectionHistory", "loadConnectionHistory(): deserialization error");
				}
			}
		}
		catch (StreamCorruptedException e)
		{
			// StreamCorruptedException is an IOException, so it must be caught before the general
			// handler to get its own message.
			Logging.logError("ConnectionHistory",
					"loadConnectionHistory(): StreamCorruptedException: " + e.getMessage());
		}
		catch (IOException e)
		{
			Logging.logError("ConnectionHistory", "loadConnectionHistory(): IOException: " + e.getMessage());
		}
		catch (ClassNotFoundException e)
		{
			Logging.logError("ConnectionHistory", "loadConnectionHistory(): ClassNotFoundException: " + e.getMessage());
		}
		Logging.logInfo("ConnectionHistory", "... loading history done");
	}
}
