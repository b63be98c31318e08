package com.ixnevan.host;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import java.util.concurrent.FutureTask;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

/**
 * Host side, not app code: the device's input system. Events the app injects (through
 * android.app.Instrumentation) reach the app's windows on the main thread.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false, minSdk = 34)
public class DeviceInput extends ShadowInputManagerGlobal {
	@Implementation
	protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) throws Exception {
		FutureTask<Boolean> dispatch = new FutureTask<>(() -> ShadowUiAutomation.injectInputEvent(event));
		if (Looper.myLooper() == Looper.getMainLooper()) dispatch.run();
		else new Handler(Looper.getMainLooper()).post(dispatch);
		return dispatch.get();
	}
}
