package com.ixnevan.teamviewerlib.screenupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Screen frames are paced: at most 5 unacknowledged, 200 ms apart; the partner acknowledges frame numbers. */
@RunWith(RobolectricTestRunner.class)
public class FrameThrottleTest {
	private final FrameThrottle throttle = new FrameThrottle(5, 200);

	@Test
	public void acknowledgingTheLastFrameNumberFreesAllFiveSlots() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(200)); // the device has been up a while
		throttle.acknowledge(sendFive());
		sendFive();

		throttle.markSent();
		ShadowSystemClock.advanceBy(Duration.ofMillis(150));
		throttle.acknowledge(throttle.getIssuedCount());
		assertFalse(throttle.canSend()); // the next frame waits out the interval
	}

	/** Sends frames while the throttle lets it; returns the last frame number. */
	private int sendFive() {
		int last = 0;
		for (int i = 0; i < 5; i++) {
			assertTrue("frame " + (i + 1), throttle.canSend());
			throttle.markSent();
			last = throttle.issue();
			ShadowSystemClock.advanceBy(Duration.ofMillis(200));
		}
		assertFalse("a sixth unacknowledged frame", throttle.canSend());
		return last;
	}
}
