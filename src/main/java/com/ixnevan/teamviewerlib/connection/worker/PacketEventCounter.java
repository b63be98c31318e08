/*
 * Keeps one running integer total per PacketEvent constant, seeding every total with zero so that
 * add can unbox the current value without a null check. Each call to add replaces the stored boxed
 * Integer with the new sum.
 */
package com.ixnevan.teamviewerlib.connection.worker;

import java.util.EnumMap;
import java.util.Map;

public class PacketEventCounter
{
	private final Map	counters	= new EnumMap( PacketEvent.class);

	public PacketEventCounter()
	{
		PacketEvent[] events = PacketEvent.values();
		int count = events.length;

		for (int i = 0; i < count; ++i) {
			PacketEvent e = events[i];
			this.counters.put(e, Integer.valueOf(0));
		}

	}

	public final void increment(PacketEvent event)
	{
		add(event, 1);
	}

	public final void add(PacketEvent event, int amount) {
		this.counters.put(event, Integer.valueOf(((Integer)this.counters.get(event)).intValue() + amount));
	}
}
