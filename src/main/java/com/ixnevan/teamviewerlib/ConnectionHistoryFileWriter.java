/*
 * Appends one fixed-width text line per ended connection to connection.txt in the app's private
 * storage. The output stream is static, so every new instance reopens the file in append mode and
 * replaces the shared stream. The enabled flag belongs to each instance; it starts from
 * LOG_CONNECTIONS and is changed through setEnabled.
 */
package com.ixnevan.teamviewerlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ConnectionHistoryFileWriter
{
	private static BufferedOutputStream							logStream		= null;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
	private boolean									enabled;
	
	public ConnectionHistoryFileWriter()
	{
		try
		{
			logStream = new BufferedOutputStream(TVApplication.getInstance().openFileOutput(
					"connection.txt", Context.MODE_APPEND));
		}
		catch (FileNotFoundException e)
		{
			Logging.logError("ConnectionHistoryFileWriter", "caught FileNotFoundException on creation: "
					+ e.getMessage());
			e.printStackTrace();
		}
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
		enabled = sharedPreferences.getBoolean("LOG_CONNECTIONS", true);
	}
	
	/**
	 * Returns count space characters used to pad a column. count must not be negative, since array
	 * creation throws for a negative size.
	 */
	private char[] spaces( int count )
	{
		char[] result = new char[count];
		for (int i=0; i<count; ++i)
			result[i] = ' ';
		return result;
	}
	
	public void setEnabled(boolean enable)
	{
		enabled = enable;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Builds six columns, each padded to 32 characters, followed by the name in braces and CRLF.
	 * For id 123456789 the first column is those 9 digits plus 23 spaces, and each 19-character
	 * date gets 13 spaces. Id 77 puts the target IP in the first column instead. Returns true only
	 * when the line was written and flushed.
	 */
	public boolean writeEntry(ConnectionEntryWithIPs entry)
	{
		boolean wroteEntry = false;
		
		if ((logStream != null)
				&& (entry != null)
				&& (enabled)
				&& (entry.getResult() == SessionResult.Ended))
		{ // only ended connections can be written to file!
			String startTime = dateFormat.format(entry.getStartTime());
			String endTime = dateFormat.format(entry.getEndTime());
			String connId = String.valueOf(entry.getConnectionId());
			String target = String.valueOf(entry.getTargetIp());
			String type = entry.getType().name();
			String name = entry.getName();

			StringBuilder sb = new StringBuilder();
			if (entry.getConnectionId() == 77)
			{
				sb.append(target);
				sb.append(spaces(32 - target.length()));
			}
			else
			{
				sb.append(connId);
				sb.append(spaces(32 - connId.length()));
			}
			sb.append(startTime);
			sb.append(spaces(32 - startTime.length()));
			sb.append(endTime);
			sb.append(spaces(32 - endTime.length()));
			sb.append("Android");
			sb.append(spaces(32 - "Android".length()));
			sb.append(type);
			sb.append(spaces(32 - type.length()));
			sb.append("{");
			sb.append(name);
			sb.append("}\r\n");
			try
			{
				// getBytes uses the platform default charset. Flushing after each line puts it in
				// the file at once.
				logStream.write(sb.toString().getBytes());
				logStream.flush();
				wroteEntry = true;
			}
			catch (FileNotFoundException e)
			{
				Logging.logError("ConnectionHistoryFileWriter", "caught FileNotFoundException on writeEntry:"
						+ e.getMessage());
			} catch (IOException e)
			{
				Logging.logError("ConnectionHistoryFileWriter", "caught IOException on writeEntry:"
						+ e.getMessage());
			}
		}
		
		return wroteEntry;
	}
	
	@Override
	protected void finalize() throws IOException
	{
		logStream.flush();
		logStream.close();
	}
}
