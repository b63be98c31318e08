package com.ixnevan.teamviewerlib.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.connection2.NamedValue;
import com.ixnevan.teamviewerlib.connection2.UnknownSession;
import com.ixnevan.teamviewerlib.phase.ConnectionPhase;
import com.ixnevan.teamviewerlib.phase.ConnectionPhaseTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Whether an incoming request may start a session. The requests carry an empty target, so an
 * accepted one ends in ConnectSessionThread as invalid input instead of dialling out.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
	private final SessionManager manager = SessionManager.getInstance();
	private final ConnectionPhaseTracker tracker = ConnectionPhaseTracker.getInstance();

	@Test
	public void refusesANewSessionWhileOneIsConnecting() {
		tracker.setPhase(ConnectionPhase.connecting, 7);
		int before = manager.getSessionId();
		manager.createSession(NamedValue.EMPTY);
		assertEquals(before, manager.getSessionId());
		assertFalse(manager.isConnecting());
		assertEquals(ConnectionPhase.connectfailed, tracker.getPhase()); // reported as ERROR_CONNECT_PENDING
	}

	@Test
	public void anEndedSessionFallsBackToUnknownAndTheNextRequestIsAccepted() throws Exception {
		int id = manager.allocateMeetingSessionId();
		manager.setSessionProperties(new ConnectResult(SessionType.RemoteControl, new NamedValue("123", "pw"), id), id);
		assertEquals(SessionType.RemoteControl, manager.getConnectionMode());

		manager.handleConnectionState(id, ConnectionState.ERROR_PHYSICAL_CONNECTION_ERROR);
		assertSame(UnknownSession.INSTANCE, manager.getSessionProperties());
		assertEquals(SessionType.CM_Unknown, manager.getConnectionMode());
		assertEquals(ConnectionPhase.disconnected, tracker.getPhase());

		manager.createSession(NamedValue.EMPTY);
		assertEquals(id + 1, manager.getSessionId()); // accepted: a new session id was drawn
		for (int i = 0; i < 500 && manager.isConnecting(); i++) {
			Thread.sleep(10);
		}
		assertFalse(manager.isConnecting());
	}
}
