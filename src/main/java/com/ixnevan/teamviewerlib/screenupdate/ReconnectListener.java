package com.ixnevan.teamviewerlib.screenupdate;

import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventListener;

class ReconnectListener implements EventListener
{
  final ScreenUpdateSender owner;

  ReconnectListener(ScreenUpdateSender owner)
  {
    this.owner = owner;
  }

  @Override
  public void onEvent(EventType eventType, EventProperties eventProperties)
  {
    /** Set the flag indicating that a full frame needs to be sent after a reconnect.
     * Mark all previously sent frames as acknowledged to allow sending new frames
     * immediately. */
    FrameThrottle t = owner.frameThrottle;
    // This forces a full frame on the next capture.
    if (t != null)
    {
      owner.needFullUpdate = true;
      // Acknowledging everything issued leaves nothing in flight. A blocked waitForSlot() wakes,
      // and capacity is available again.
      t.acknowledge(t.getIssuedCount());
    }
  }
}
