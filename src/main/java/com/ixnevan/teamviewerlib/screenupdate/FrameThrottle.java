package com.ixnevan.teamviewerlib.screenupdate;

import android.os.SystemClock;

/** Limits outgoing update frames so the remote isn't flooded.
 * <p>This class tracks how many frames were issued and how many the remote has acknowledged.
 * New frames can only be issued if there are fewer than N frames still in flight and
 * a minimum time interval between frames has elapsed.</p> */
public class FrameThrottle
{
  private final int maxInFlight;
  private final long intervalMillis;
  private long lastSentMillis;
  private int issuedCount = 0;
  private int ackedCount = 0;

  /** Creates a throttle that allows up to {@code maxInFlight} unacknowledged frames
   * and requires at least {@code intervalMillis} between consecutive frames. */
  public FrameThrottle(int maxInFlight, long intervalMillis)
  {
    this.maxInFlight = maxInFlight;
    this.intervalMillis = intervalMillis;
  }

  private boolean hasCapacity()
  {
    // In-flight frames are issued minus acknowledged. With maxInFlight 5, issuing 7 with 2
    // acknowledged leaves 5 in flight, so there is no capacity.
    return issuedCount - ackedCount < maxInFlight;
  }

  private boolean isIntervalElapsed()
  {
    return remainingWaitMillis() == 0;
  }

  /** Calculates how long the caller should wait before the next frame may be sent.
   * A value of 0 means no additional wait is required. */
  private long remainingWaitMillis()
  {
    long elapsed = SystemClock.uptimeMillis() - lastSentMillis;
    long remaining = intervalMillis - elapsed;
    // With an interval of 200, 50 ms elapsed gives 150 and 250 ms gives 0. The result always lies
    // between 0 and intervalMillis - 1.
    return (remaining <= 0 || remaining >= intervalMillis) ? 0 : remaining;
  }

  /** Records that the remote has acknowledged receipt up to frame {@code acknowledged}
   * and wakes up any thread that is waiting for a send slot. */
  public final synchronized void acknowledge(int acknowledged)
  {
    // Acknowledgments only move forward. Stale or repeated numbers are ignored and wake no one.
    if (acknowledged > ackedCount)
    {
      ackedCount = acknowledged;
      notifyAll();
    }
  }

  /** Returns {@code true} if the next frame may be issued right now
   * (capacity available and minimum interval elapsed). */
  public final synchronized boolean canSend()
  {
    return hasCapacity() && isIntervalElapsed();
  }

  /** Blocks until the next frame may be issued.
   * <p>First waits for an acknowledgment if all in-flight slots are occupied, then sleeps
   * for any remaining interval time.</p>
   * @throws InterruptedException if the current thread is interrupted while waiting */
  public final void waitForSlot() throws InterruptedException
  {
    synchronized (this)
    {
      // This waits only once, with no loop, so the caller must check canSend() again after it
      // returns.
      if (!hasCapacity())
        wait();
    }

    // The interval sleep happens outside the lock, so acknowledge() and the other synchronized
    // calls are not blocked meanwhile.
    long wait = remainingWaitMillis();
    if (wait > 0)
      Thread.sleep(wait);
  }

  /** Returns the next frame number and increments the in-flight counter. */
  public final synchronized int issue()
  {
    // The number is returned after the increment: the first frame is 1, and acknowledging n frees n.
    return ++issuedCount;
  }

  /** Returns the total number of frames issued so far. */
  public final synchronized int getIssuedCount()
  {
    return issuedCount;
  }

  /** Records the current timestamp as the start of the latest frame. */
  public final synchronized void markSent()
  {
    lastSentMillis = SystemClock.uptimeMillis();
  }
}
