/*
 * Entry screen that checks whether the device can be remote-controlled before it shows the main
 * fragment. onCreate runs the checks in order: the Android version; the three system capture and
 * input permissions, falling back to root capture or else comparing this app's signer with the
 * settings package's; native capture initialisation; and a test capture. A fatal failure shows a
 * dialog and skips the fragment. Button handlers are the listener objects in the public fields,
 * registered by name with the tracker's DialogFactory, and logPrefix passes the last dialog's
 * prefix to the support-email listener. A crash flag in the default shared preferences brings up a
 * crash-report dialog on the next successful start.
 */
package com.ixnevan.incomingremotecontrollib.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixnevan.actionbar.ActionBarActivity;
import com.ixnevan.incomingremotecontrollib.LayoutIds;
import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.incomingremotecontrollib.StyleIds;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.incomingremotecontrollib.gui.BackstackHandler;
import com.ixnevan.incomingremotecontrollib.gui.fragments.QSFragment;
import com.ixnevan.incomingremotecontrollib.manager.RemoteControlManager;
import com.ixnevan.incomingremotecontrollib.signature.PackageSignatureInfo;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ScreenCap.CaptureMode;
import com.ixnevan.teamviewerlib.ScreenCap.JNICaptureScreenWrapper;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData.Button;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.lifecycle.SingletonManager;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.util.Properties;

import javax.security.cert.X509Certificate;

public class MainActivity extends ActionBarActivity {
	/**
	 * Each error dialog overwrites this before it is shown, so FatalErrorPositiveListener always
	 * sends the prefix of the last dialog.
	 */
	String logPrefix = "[Android QS]: ";	

	/**
	 * Each listener field has exactly the name that is registered with the DialogFactory and that
	 * the listener later unregisters.
	 */
	public DialogListener overrideCrashedLastRunDialogPositive = new SendCrashLogListener(this);

	public DialogListener fatalErrorDialogPositive = new FatalErrorPositiveListener(this);

	public DialogListener fatalErrorDialogNegative = new FatalErrorNegativeListener(this);

	/**
	 * Set by showCrashDialog; SendCrashLogListener reads its dialog id to unregister.
	 */
	TVDialog crashDialog;

	public MainActivity() {
		super(new BackstackHandler());
	}

	/**
	 * Splits s into pieces on delim and each piece on equalsDelim, both taken as regular
	 * expressions by String.split. Only pieces with exactly one separator are kept, so "CN=A, O=B,
	 * X" yields {CN=A, O=B} and "k=a=b" is dropped. A repeated key keeps its last value, and an
	 * empty string gives empty Properties.
	 */
	private Properties parseProperties(String s, String delim, String equalsDelim) {
		Properties ret = new Properties();
		String vals[] = s.split(delim);
		for (String s1 : vals) {
			String cur[] = s1.split(equalsDelim);
			if (cur.length == 2) {
				ret.setProperty(cur[0], cur[1]);
			}
		}
		return ret;
	}

	/**
	 * Non-cancelable dialog with contact-support and exit buttons, both of which finish the
	 * activity. When linkifyMessage is true, the message goes into a TextView with clickable
	 * web links; otherwise it is the plain message text.
	 */
	private void showFatalErrorDialog(final String captionText, final String message, final String logPrefix, boolean linkifyMessage) {
		final DialogFactory dialogFactory = ActivityTracker.getInstance().getDialog();

		final TVDialog mFactoryDefaultDialog = dialogFactory.createDialog();

		
		// The linkified path builds its own TextView so that LinkMovementMethod can make the URLs
		// found by Linkify respond to taps; only the signature-mismatch dialog uses it.
		if (linkifyMessage) {
			TextView tv = new TextView(this);
			tv.setTextAppearance(this, StyleIds.TVDialogTextViewStyle);
			
			SpannableString spString = new SpannableString(message);
			Linkify.addLinks(spString, Linkify.WEB_URLS);	

			tv.setText(spString);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setPadding(10, 5, 10, 5);

			mFactoryDefaultDialog.setView(tv);
		} else {
			mFactoryDefaultDialog.setMessageText(message);
		}

		mFactoryDefaultDialog.setTitleText(captionText);
		// The dialog cannot be cancelled, so the user has to pick one of the two buttons, and both
		// listeners finish the activity.
		mFactoryDefaultDialog.setCancelable(false);
		mFactoryDefaultDialog.setPositiveButton(StringResourceIds.qs_contactSupport);
		mFactoryDefaultDialog.setNegativeButton(StringResourceIds.qs_exitApp);
		// Stored before the listeners can run, so FatalErrorPositiveListener can read it.
		this.logPrefix = logPrefix;
		// Both buttons are registered under this dialog's id; each listener unregisters with the
		// same name, id and button.
		dialogFactory.register(this, new TVDialogListenerMetaData("fatalErrorDialogPositive",
				mFactoryDefaultDialog.getDialogId(), Button.Positive));

		dialogFactory.register(this, new TVDialogListenerMetaData("fatalErrorDialogNegative",
				mFactoryDefaultDialog.getDialogId(), Button.Negative));

		mFactoryDefaultDialog.showIn(this);
	}

	/**
	 * A null certificate is skipped without logging; the serial is logged in hex.
	 */
	private void logCertificate(String packageName, X509Certificate cert) {
		if (cert != null) {
			Logging.logInfo("MainActivity", "Certificate for '" + packageName + "': " + "serial=" + cert.getSerialNumber().toString(16)
					+ " issuerDN='" + cert.getIssuerDN() + "' subjectDN='" + cert.getSubjectDN() + "'");
		}
	}

	/**
	 * Reached only when a permission is missing and no root access exists, and it chooses which
	 * fatal dialog to show. A missing certificate or equal serial numbers give the
	 * permission-denied dialog; two known, different serials give the signature-mismatch dialog,
	 * whose links can be tapped.
	 */
	private void verifySignatures(X509Certificate tvCert, X509Certificate incomingRemoteControlCert) {
		
		Logging.logError("MainActivity", "required permissions were denied.");
		if (tvCert == null || incomingRemoteControlCert == null
				|| tvCert.getSerialNumber().equals(incomingRemoteControlCert.getSerialNumber())) {
			showFatalErrorDialog(TVApplication.getInstance().getString(StringResourceIds.errorMessage_QSPermissionDenied_Caption),
					TVApplication.getInstance().getString(StringResourceIds.errorMessage_QSPermissionDenied), "[Android QS]: permission denied", false);
			return;
		}

		String tvIssuerDN = tvCert.getIssuerDN().toString();
		String fwIssuerDN = incomingRemoteControlCert.getIssuerDN().toString();

		// Issuer DNs are split into key=value pairs to pick out the organization (O). When there
		// is none, the whole DN string goes into the log instead.
		Properties tvIssuerDNProps = parseProperties(tvIssuerDN, ", ", "=");
		Properties fwIssuerDNProps = parseProperties(fwIssuerDN, ", ", "=");

		String tvIssuerDNO = tvIssuerDNProps.getProperty("O");
		String fwIssuerDNO = fwIssuerDNProps.getProperty("O");

		if (tvIssuerDNO == null)
			tvIssuerDNO = tvIssuerDN;
		if (fwIssuerDNO == null)
			fwIssuerDNO = fwIssuerDN;


		// The message is formatted with the firmware certificate's serial in hex, followed by the
		// argument 7.
		String errText = TVApplication.getFormattedString(StringResourceIds.errorMessage_QSSignatureMismatch,  
			incomingRemoteControlCert.getSerialNumber().toString(16), 7);

		Logging.logInfo("MainActivity", "Signature mismatch: fwIssuer='" + fwIssuerDNO + "'" + " fwSerial="
						+ incomingRemoteControlCert.getSerialNumber().toString(16) + " tvIssuer='" + tvIssuerDNO + "'"
						+ " tvSerial=" + tvCert.getSerialNumber().toString(16));

		showFatalErrorDialog(TVApplication.getInstance().getString(StringResourceIds.errorMessage_QSSignatureMismatch_Caption), errText, "[Android QS]: signature mismatch", true);
	}

	/**
	 * True only when the permission is granted to this process's own pid and uid.
	 */
	private boolean hasPermission(String permission) {
		int pid = android.os.Process.myPid();
		int uid = android.os.Process.myUid();
		boolean hasPermissionFlingerRead = (checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED);
		return hasPermissionFlingerRead;
	}

	/**
	 * Returns true only if the native wrapper finished init in the given mode. A missing native
	 * library, thrown directly or as the cause of a failed static initializer, shows a fatal
	 * dialog and returns false; any other initializer error propagates.
	 */
	private boolean startScreenCapture(CaptureMode mode) {
		boolean ret = false;
		try {
			JNICaptureScreenWrapper.getInstance().init(mode);
			ret = true;
		} catch (UnsatisfiedLinkError e) {
			showNativeLibError(e.getMessage());
		} catch (ExceptionInInitializerError e) {
			Throwable cause = e.getCause();
			if (cause != null && cause instanceof UnsatisfiedLinkError) {
			  showNativeLibError(cause.getMessage());
			} else {
				  throw e;
			}
		}
		
		return ret;
	}

	private void showNativeLibError(String str) {
		Logging.logError("MainActivity", "could not load native lib: " + str);
		showFatalErrorDialog(TVApplication.getInstance().getString(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption),
				TVApplication.getInstance().getString(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary),
				"[Android QS]: could not load application module: " + str, false);
	}



	/**
	 * Non-fatal variant with setStyle applied. Its continue button has no registered listener, and
	 * its contact-support button reuses fatalErrorDialogPositive, which also finishes the
	 * activity.
	 */
	private void showErrorDialog(final String captionText, final String message, final String logPrefix) {


		final DialogFactory dialogFactory = ActivityTracker.getInstance().getDialog();

		final TVDialog dialog = dialogFactory.createDialog();

		dialog.setTitleText(captionText);
		dialog.setMessageText(message);
		dialog.setPositiveButton(StringResourceIds.qs_contactSupport);
		dialog.setNegativeButton(StringResourceIds.qs_continue);
		this.logPrefix = logPrefix;
		dialogFactory.register(this, new TVDialogListenerMetaData("fatalErrorDialogPositive",
				dialog.getDialogId(), Button.Positive));

		dialogFactory.setStyle(dialog.getDialogId());

		dialog.showIn(this);
	}

		/**
		 * Only Cert mode is tested, with one captureScreen call. On failure the native error code
		 * goes into the log and the prefix, for example "[Android QS]: screenshot error 3".
		 * Because the dialog is non-fatal, the main fragment is still shown.
		 */
		private void checkCaptureError() {
		JNICaptureScreenWrapper w = JNICaptureScreenWrapper.getInstance();
		if (w.getCaptureMode() == CaptureMode.Cert) {
			if (!w.captureScreen()) {
				int captureError = w.getCaptureError();
				Logging.logError("MainActivity", "captureScreen() failed. CaptureError=" + captureError);
				showErrorDialog(TVApplication.getInstance().getString(StringResourceIds.errorMessage_ScreenshotFailure_Caption),
						TVApplication.getInstance().getString(StringResourceIds.errorMessage_ScreenshotFailure), "[Android QS]: screenshot error " + captureError);
			}
		}
	}

	/**
	 * A cancelable offer to send the crash log. Only the send button has a registered listener;
	 * the no button has none.
	 */
	private void showCrashDialog() {
		final DialogFactory dialogFactory = ActivityTracker.getInstance().getDialog();
		crashDialog = dialogFactory.createDialog();
		crashDialog.setCancelable(true);
		crashDialog.setTitle(StringResourceIds.errorMessage_CrashMessageCaption);
		crashDialog.setMessage(StringResourceIds.errorMessage_CrashMessageText);
		crashDialog.setPositiveButton(StringResourceIds.send);
		crashDialog.setNegativeButton(StringResourceIds.no);
		dialogFactory.register(this, new TVDialogListenerMetaData("overrideCrashedLastRunDialogPositive",
				crashDialog.getDialogId(), Button.Positive));
		dialogFactory.setStyle(crashDialog.getDialogId());

		crashDialog.showIn(this);
	}

	/**
	 * Frees the root view's background bitmap when the activity is destroyed. The drawable is
	 * removed from the view and its callback cleared before recycling, so the view no longer
	 * refers to the recycled bitmap; then a collection is requested.
	 */
	private final void releaseBackground() {
		View rootView = (View) findViewById(ViewIds.activity_main);
		if (null != rootView) {
			Drawable background = rootView.getBackground();
			rootView.setBackgroundDrawable(null);
			if (null != background) {
				background.setCallback(null);
				BitmapDrawable bd = (BitmapDrawable) background;
				if (null != bd) {
					Bitmap bm = bd.getBitmap();
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}
				}
			}
		}
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_main);

		Logging.logInfo("MainActivity", "setup singleton manager");
		// The factory has to be set before the first getInstance call creates the singleton
		// manager.
		SingletonManager.setFactory(RemoteControlManager.getFactory());
		SingletonManager.getInstance();

		Logging.logInfo("MainActivity", "update main activity");
		ActivityTracker.getInstance().setLastActivity(this);
		// Installed before any check below can show a dialog through ActivityTracker.getDialog().
		ActivityTracker.getInstance().setDialog(new com.ixnevan.dialog.fragment.DialogFactory());
		String packageName = TVApplication.getInstance().getPackageName();
		X509Certificate quickJoinCert = PackageSignatureInfo.getCertificate(packageName);
		// verifySignatures compares this certificate with the app's own when permissions are
		// missing.
		X509Certificate firmwareCert = PackageSignatureInfo.getCertificate("com.android.settings");

		logCertificate(packageName, quickJoinCert);
		logCertificate("com.android.settings", firmwareCert);

		boolean canStartScreenCapture = true;

		// Example: on API 9 the message is formatted with 9 and 10, and capture is never
		// attempted.
		final int androidMinVersion = 10;

		CaptureMode mode = CaptureMode.Cert;
		if (Build.VERSION.SDK_INT < androidMinVersion) {
			Logging.logError("MainActivity", "Android version too old: current version is " + Build.VERSION.SDK_INT + ", required is " +androidMinVersion);
			showFatalErrorDialog(TVApplication.getInstance().getString(StringResourceIds.errorMessage_AndroidVersionTooOld_Caption ), 
					TVApplication.getFormattedString(StringResourceIds.errorMessage_AndroidVersionTooOld,  
							Build.VERSION.SDK_INT, androidMinVersion), "[Android QS]: android version too old",false);
			canStartScreenCapture = false;
		}		
		
		// Checked only if the version test passed; any one of the three permissions missing leads
		// to the fallback.
		if (canStartScreenCapture && (!hasPermission("android.permission.ACCESS_SURFACE_FLINGER") 
				|| !hasPermission("android.permission.READ_FRAME_BUFFER") 
				|| !hasPermission("android.permission.INJECT_EVENTS"))) {
			// without the system permissions fall back to root capture if available
			// verifySignatures calls showFatalErrorDialog()
			if (JNICaptureScreenWrapper.findRootAccess() != null) {
				mode = CaptureMode.Root;
			} else {
				verifySignatures(quickJoinCert, firmwareCert);
				canStartScreenCapture = false;
			}
		}

		// While a session is connected, capture is not initialised or tested again and
		// canStartScreenCapture keeps its value, so the rest of onCreate still runs.
		if (SessionManager.getInstance().isConnected() == false) {
			if (canStartScreenCapture && !startScreenCapture(mode)) {
				canStartScreenCapture = false;
			}

			if (canStartScreenCapture) {
				checkCaptureError();		
			}
		}

		if (canStartScreenCapture) {
			// On recreation the fragment manager restores the existing fragment, so a new
			// QSFragment and a new dynamic password are created only on a fresh start.
			if (savedInstanceState == null) {
				HelperFuncs.resetDynamicPassword();
				QSFragment frag = new QSFragment();
				showFragment(frag);
			}

			ActivityTracker.getInstance().setLastActivity(this);

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			if (sharedPreferences != null) {
				// The flag is cleared and CRASH_COUNT raised as soon as the dialog is shown (a
				// count of 2 becomes 3), so the dialog appears once per recorded crash. commit
				// writes synchronously.
				if (sharedPreferences.getBoolean("CRASH_OCCURED", false)) {
					// something bad happend already!
					showCrashDialog();

					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("CRASH_COUNT", (sharedPreferences.getInt("CRASH_COUNT", 0)) + 1);
					editor.putBoolean("CRASH_OCCURED", false);
					editor.commit();
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cleared first so the tracker stops handing out this destroyed activity.
		ActivityTracker.getInstance().setLastActivity((Activity) null);

		releaseBackground();
	}

	/**
	 * Home pops the back stack and always reports the item as handled. Other items go to the
	 * fragment in the main container, and false is returned when the item, the fragment manager or
	 * the fragment is missing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		// item can be null apparently
		if (item == null) {
			com.ixnevan.teamviewerlib.Logging.logInfo("MainActivity", "onOptionsItemSelected(): item is null!");
		} else {
			FragmentManager fragmanager = getSupportFragmentManager();

			if (fragmanager == null) {
				com.ixnevan.teamviewerlib.Logging.logInfo("MainActivity", "onOptionsItemSelected(): FragmentManager is null!");
			} else {
				if (item.getItemId() == android.R.id.home) {
					fragmanager.popBackStack();
					return true;
				}

				Fragment activeFragment = fragmanager.findFragmentById(ViewIds.main);

				if (activeFragment == null) {
					com.ixnevan.teamviewerlib.Logging.logInfo("MainActivity", "onOptionsItemSelected(): cannot find fragment");
				} else {
					ret = activeFragment.onOptionsItemSelected(item);
				}
			}
		}

		return ret;
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityTracker.getInstance().onActivityStarted(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ActivityTracker.getInstance().onActivityStopped(this);
	}
}
