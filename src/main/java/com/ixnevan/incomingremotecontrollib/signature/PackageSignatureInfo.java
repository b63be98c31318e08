/*
 * Reads the signing certificate of an installed package through the PackageManager and parses it
 * as an X.509 certificate. It returns null and logs the reason whenever this fails. MainActivity
 * uses it to compare the app's own signer with that of the system settings package.
 */
package com.ixnevan.incomingremotecontrollib.signature;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;

import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

public class PackageSignatureInfo {
	public static X509Certificate getCertificate(String packageName) {
		X509Certificate ret = null;
		try {
			PackageManager pm = TVApplication.getInstance().getPackageManager();
			if (pm == null) {
				Logging.logError("PackageSignatureInfo", "packageManager is null");
			} else {
				PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				Signature[] sigs = packageInfo.signatures;
				// A package with zero or several signers yields null rather than one of them being
				// picked.
				if (sigs.length != 1) {
				    Logging.logError("PackageSignatureInfo", "invalid number of signatures (" + sigs.length + ") for package '" + packageName + "'");
				}
				else {
					Signature s = sigs[0];
					if (s == null) {
						Logging.logError("PackageSignatureInfo", "signature is null");
					} else {
					    // The signature bytes are the encoded certificate; if they cannot be
					    // parsed, the CertificateException branch logs this and null is returned.
					    ret = X509Certificate.getInstance(s.toByteArray());
					}
				}
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			Logging.logError("PackageSignatureInfo", "package '" + packageName + "' not found: " + e.getMessage());
		} catch (CertificateException e) {
			Logging.logError("PackageSignatureInfo", "cannot extract certificate: " + e.getMessage());
		}
		return ret;
	}
}
