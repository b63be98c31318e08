/*
 * Creates a MeetingCommand from a header byte, with or without a parameter map, so callers going
 * through CommandFactory receive meeting commands.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.CommandFactory;

import java.util.Map;

public class MeetingCommandFactory implements CommandFactory
{
	public MeetingCommandFactory() { }
	
	@Override
	public BinaryCommand create( final byte header )
	{
		return new MeetingCommand( header );
	}
	@Override
	public BinaryCommand create( final byte header, final Map params)
	{
		return new MeetingCommand( header, params );
	}


}
