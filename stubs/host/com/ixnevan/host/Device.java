package com.ixnevan.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import java.io.FileInputStream;
import java.security.KeyStore;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Host side, not app code: the device the app is installed on. Robolectric's package manager
 * signs nothing, so here the app and the firmware package "com.android.settings" are signed with
 * one certificate (any X.509 certificate serves; one is taken from the JDK's trust store). The
 * device is rooted (the capture stand-in finds su while the system property device.rooted is
 * true) unless the host is started with -Ddevice.rooted=false; with -Ddevice.apps=none no app on
 * it takes what the app hands on (share, e-mail). Its external storage is mounted.
 */
public final class Device {
	public static void prepare() throws Exception {
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		try (FileInputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
			store.load(in, null);
		}
		Signature[] signatures = { new Signature(store.getCertificate(store.aliases().nextElement()).getEncoded()) };
		String own = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(own).signatures = signatures;
		PackageInfo settings = new PackageInfo();
		settings.packageName = "com.android.settings";
		settings.signatures = signatures;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(settings);
		if (System.getProperty("device.rooted") == null)
			System.setProperty("device.rooted", "true");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities("none".equals(System.getProperty("device.apps")));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}
}
