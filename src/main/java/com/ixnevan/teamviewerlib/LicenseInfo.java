/*
 * Turns numeric license codes into display names, and holds the app's license values in one shared
 * instance created on the first getInstance call. getLicenseName picks a label from the thousands
 * part of the code. For multi-seat licenses, formatLicenseName adds a seat count that getSeatCount
 * reads from the lower digits. The setters overwrite stored values, logging a warning when machine
 * or partner values were already set.
 */
package com.ixnevan.teamviewerlib;

import android.content.res.Resources;

public class LicenseInfo
{
	private static LicenseInfo instance; 
	
	private int machineFeatures = 0;
	private int machineVersion = 0;
	
	private boolean partnerListEnabled = false;
	private int partnerFeatures = 0;
	private int partnerVersion = 0;
	
	private int features = 0;
	private int licenseVersion = 0;
	
	public static LicenseInfo getInstance() {
		if (instance == null)
		{
			instance = new LicenseInfo();
		}
		
		return instance;
	}
	
	/**
	 * Receives the full license code despite the parameter name, and adds the derived seats to
	 * seatCount. For example, 32150 with 0 extra seats gives 6, and a total of exactly 1 picks the
	 * singular channel word.
	 */
	private static final String formatLicenseName(int nLicenseVersion, int seatCount, int label) {
		seatCount += getSeatCount(nLicenseVersion);
		Resources res = TVApplication.getInstance().getResources();
		int channelId = StringResourceIds.license_Channel_String_P;
		if (seatCount == 1)
		{
			channelId = StringResourceIds.license_Channel_String_S;
		}
		String channel = res.getString(channelId);
		return res.getString(label) + " (" + String.valueOf(seatCount) + " " + channel + ")";
	}

	/**
	 * Business codes use the tens digit plus one. Enterprise or premium codes put the tens digit
	 * before the hundreds digit and add one, so 33120 gives 1 + 20 + 1 = 22. Server codes skip the
	 * plus one, so 36120 gives 21. Any other code counts as one seat.
	 */
	private static final int getSeatCount(int nLicense) {
		if (isBusinessLicense(nLicense))
		{
			return (((nLicense / 10) % 10)) + 1;
		} else if (isEnterpriseOrPremium(nLicense))
		{
			return (((nLicense / 100) % 10) + (((nLicense / 10) % 10) * 10)) + 1;
		} else if (isServerLicense(nLicense))
		{
			return ((nLicense / 100) % 10) + (((nLicense / 10) % 10) * 10);
		} else
		{
			return 1;
		}
	}
	
	/**
	 * Zero or negative codes, and thousands parts without a case, return the default text
	 * unchanged.
	 */
	public static final String getLicenseName(int nLicense, int nSeatCount)
	{
		String strLicense = "License unknown";
		Resources res = TVApplication.getInstance().getResources();
		int nLicenseVersion = 0;
		
		if (nLicense > 0)
		{
			nLicenseVersion = nLicense / 1000;
		}

		switch (nLicenseVersion)
		{
		case 10:
			strLicense = res.getString(StringResourceIds.license_Free); 
			break;
		case 33:
			strLicense = formatLicenseName(nLicense, nSeatCount, StringResourceIds.license_Enterprise);
			break;
		case 31:
			// Only the exact code 31204 gets the corporate label; every other 31xxx code is
			// premium.
			strLicense = formatLicenseName(nLicense, nSeatCount, (nLicense == 31204) ? StringResourceIds.license_Corporate : StringResourceIds.license_Premium);
			break;
		case 34:
			strLicense = res.getString(StringResourceIds.license_Trial);
			break;
		case 36:
			strLicense = formatLicenseName(nLicense, nSeatCount, StringResourceIds.license_server_Enterprise);
			break;
		case 32:
			// Within 32xxx, a hundreds part of 320 has its own fixed label, while 321 and 322 get
			// the business label with seats. Any other 32xxx code keeps the default text.
			if (nLicense / 100 == 320)
			{
				strLicense = res.getString(StringResourceIds.license_SB);
			}
			else if (nLicense / 100 == 321
					|| nLicense / 100 == 322)
			{
				strLicense = formatLicenseName(nLicense, nSeatCount, StringResourceIds.license_Business);
			}
			break;
		case 40:
			strLicense = res.getString(StringResourceIds.license_FreeReg);
			break;
		case 41:
			strLicense = res.getString(StringResourceIds.license_Host);
			break;
		case 45:
			strLicense = res.getString(StringResourceIds.license_server_trial);
			break;
		}

		return strLicense;
	}
	
	private static final boolean isEnterpriseOrPremium(int nLicense) {
		return (nLicense / 1000 == 33) || (nLicense / 1000 == 31);
	}

	private static final boolean isBusinessLicense(int nLicense) {
		return nLicense / 100 == 321 || nLicense / 100 == 322 || nLicense / 100 == 323;
	}
	
	private static final boolean isServerLicense(int nLicense) {
		return nLicense / 1000 == 36;
	}
	
	public void setFeatures(int features) {
		this.features = features;
	}
	
	public void setMachineLicense(int version, int features)
	{
		if (machineFeatures != 0) Logging.logWarning("License", "overriding machine license features");
		if (machineVersion != 0) Logging.logWarning("License", "overriding machine license version");
		
		machineFeatures = features;
		machineVersion = version;
	}

	public void setPartnerListEnabled(boolean enabled)
	{
		partnerListEnabled = enabled;
	}
	
	public int getFeatures() {
		return features;
	}
	
	public void setLicenseVersion(int version) {
		licenseVersion = version;
	}
	
	public void setPartnerLicense(int version, int features)
	{
		if (partnerFeatures != 0) Logging.logWarning("License", "overriding PartnerList license features");
		if (partnerVersion != 0) Logging.logWarning("License", "overriding PartnerList license version");
		
		partnerFeatures = features;
		partnerVersion = version;
	}
	

	
	
	
	public int getLicenseVersion() {
		return licenseVersion;
	}
	
	/**
	 * Machine values, partner values and the partner-list flag are left untouched.
	 */
	public void reset() {
		Logging.logInfo("License", "reset license features");
		setLicenseVersion( 0 );
		setFeatures( 0 );
	}
}
