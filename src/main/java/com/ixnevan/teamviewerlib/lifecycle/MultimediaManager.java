/*
 * Runs multimedia commands on one background thread. enqueue places a command on an unbounded
 * queue, MultimediaThread takes the commands in order and calls handleCommand, which routes audio
 * commands to AudioManager2 and drops video, ping and frame-ack commands. Creating the singleton
 * starts that thread and initialises the native audio interface. destroy interrupts the thread,
 * waits for it to end and clears the singleton, so the next getInstance builds a new one.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import com.ixnevan.teamviewerlib.ByteResult;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.MMCodecField;
import com.ixnevan.teamviewerlib.MMQuitField;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.audio.AudioManager2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MultimediaManager
{

	private static MultimediaManager instance = null;
	/**
	 * Shared with MultimediaThread, which reads it directly; LinkedBlockingQueue handles the
	 * hand-off between threads.
	 */
	final BlockingQueue queue = new LinkedBlockingQueue();
	protected final Thread thread;

	public static synchronized MultimediaManager getInstance()
	{
		if (instance == null)
			instance = new MultimediaManager();

		return instance;
	}

	public static void destroy()
	{
		if (instance != null)
		{
			instance.shutdown();
			instance = null;
		}
	}

	private MultimediaManager()
	{
		Logging.logInfo("MultimediaManager", "create");
		thread = new MultimediaThread(this);
		thread.start();
		AudioManager2.getInstance().initNativeInterface();
	}

	

	final void handleCommand(TVCommand cmd)
	{
		switch (cmd.getCommandClass())
		{
			case TVCmdMMAudData:
				handleMMAudData(cmd);
				break;
			case TVCmdRemoteAudioData:
				handleRemoteAudioData(cmd);
				break;
			case TVCmdInitRemoteAudio:
				handleInitRemoteAudio(cmd);
				break;
			case TVCmdMMInit:
				handleMMInit(cmd);
				break;
			case TVCmdMMQuit:
				handleMMQuit(cmd);
				break;
			case TVCmdMMVidData:
			case TVCmdMMPing:
			case TVCmdMMVideoFrameAck:
				break;
			case TVCmdMMAdjust:
				handleMMAdjust(cmd);
				break;
			case TVCmdMMNoiseGateEnable:
				handleNoiseGateEnable(cmd);
				break;
			default:
				Logging.logError("MultimediaManager", "handleTVCommand - unknown command: " + cmd);
				break;
		}
	}

	

	private void shutdown()
	{
		Logging.logInfo("MultimediaManager", "shutdown");
		
		try {
            thread.interrupt();
            // join waits until the run loop sees the interrupt and exits; commands still queued at
            // that point are not handled.
            thread.join();
        } catch (InterruptedException e) {
            Logging.logError("MultimediaManager", "interrupted in close " + e.getMessage());
            e.printStackTrace();
        }
	}

	

	
	private void handleMMInit(TVCommand c)
	{
		IntResult result = c.getIntParam(MMCodecField.TVCmdMMChangeCodec_type);
		CodecType getCodec = CodecType.CodNul;
		// A zero length means the field is missing, which leaves CodNul, and CodNul is logged as
		// not implemented.
		if (result.length > 0)
			getCodec = CodecType.fromCode(result.value);

		// Only Speex reaches the audio manager; e.g. code 4 gives CodVidTheora and an out-of-range
		// 9 gives CodNul, and both are only logged.
		switch (getCodec)
		{
			case CodAudSpeex:

				AudioManager2.getInstance().handleMMInit(c);
				break;

			default:
				Logging.logError("MultimediaManager", "handleMMInit : codec not implemented " + getCodec);
		}
	}

	
	private void handleMMQuit(TVCommand c)
	{
		ByteResult result = c.getByteParam(MMQuitField.TVCmdMMQuit_type);
		MultimediaFlag getFlag = MultimediaFlag.MM_Nothing;
		if (result.length > 0)
			getFlag = MultimediaFlag.fromCode(result.value & 0xFF);

		switch (getFlag)
		{
			case MM_Audio:
				AudioManager2.getInstance().handleMMQuit(c);
				break;
			// A missing or unknown flag ends up here and is ignored without logging.
			case MM_Nothing:
				break;
			default:
				Logging.logError("MultimediaManager", "handleMMQuit : flag not implemented " + getFlag);
		}
	}

	

	
	private void handleMMAudData(TVCommand c)
	{
		AudioManager2.getInstance().handleMMAudioData(c);
	}

	private void handleNoiseGateEnable(TVCommand c)
	{
		AudioManager2.getInstance().handleNoiseGateEnable(c);
	}

	private void handleMMAdjust(TVCommand c)
	{
		AudioManager2.getInstance().handleMMAdjust(c);
		
	}

	private void handleRemoteAudioData(TVCommand c)
	{
		AudioManager2.getInstance().handleRemoteAudioData(c);
	}

	private void handleInitRemoteAudio(TVCommand c)
	{
		AudioManager2.getInstance().handleRemoteInit(c);
	}
	
	
	
	
	/**
	 * The unbounded queue never waits for space. If the caller is interrupted, the command is still
	 * queued and the caller's interrupt status is kept.
	 */
	public final void enqueue(TVCommand command)
	{
		try
		{
			queue.put(command);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			queue.offer(command);
			Thread.currentThread().interrupt();
		}
	}
}
