/*
 * Process-wide singleton holding this client's version, identity, key pair and device capability
 * flags. The constructor runs once, from getInstance, and needs TVApplication.getInstance() ready.
 * It publishes version, OS level, model, country and language into StatisticManager's global
 * statistics, builds the version string, restores the client id and meeting name from default
 * shared preferences, restores or creates the mid through EncryptedPreferenceManager, loads or
 * regenerates the keys, then probes multitouch, audio and OpenGL ES 2.0 support. setClientId and
 * setMeetingName write back to preferences so a later construction sees them; the other setters
 * change memory only.
 */
package com.ixnevan.teamviewerlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.support.EncryptedPreferenceManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DeviceSettings {

    /**
     * These getters return the compile-time constants below, the same values the constructor puts
     * into the VersionMajor, VersionMinor and VersionBuild statistics.
     */
    public int getVersionMajor() {

        return versionMajor;

    }

    public int getVersionMinor() {

        return versionMinor;

    }

    public int getVersionBuild() {

        return versionBuild;

    }

    /**
     * 0 until restored from the CLIENT_ID preference; setClientId keeps the preference and the
     * DynGateID statistic in step with it.
     */
    private int clientId;

    private String meetingName;

    /**
     * Read from the MID encrypted preference, or built by buildMachineId and stored there on first
     * run, so it stays the same across restarts.
     */
    private final String mid;

    /**
     * Set to 1234567 at the end of construction and changed only by setMagic.
     */
    private int magic;

    /**
     * Loaded from the PK file; if it or the SK key fails to load, resetKeys replaces both.
     */
    private RsaKey publicKey;

    private RsaKey secretKey;

    /**
     * Moment of construction; elapsedSeconds and getCreationTime are based on it.
     */
    private final Date creationTime;

    private int interval;

    private int sessionState;

    private final String versionString;

    private int errorCode;
    private int retryCount;

    /**
     * Build.VERSION.SDK_INT plus versionOffset, fixed at construction and also published as the
     * WindowsVersion statistic.
     */
    private final int windowsVersion;

    private boolean hasMultiTouch;
    private boolean hasOpenGl;

    private boolean canPlayAudio;

    private final static int versionOffset = 8192;
    private final static int versionMajor = 7;
    private final static int versionMinor = 0;
    private final static int versionBuild = 990;

    /**
     * Created on the first getInstance call and reused afterwards; nothing resets it.
     */
    private static DeviceSettings instance = null;

    /**
     * Null until setViewport is called.
     */
    private Rect viewport;

    private DeviceSettings() {

        clientId = 0;
        magic = 0;
        interval = 10000;
        sessionState = 0;
        errorCode = 0;
        retryCount = 0;

        // For example, SDK level 19 gives 19 + 8192 = 8211.
        windowsVersion = Build.VERSION.SDK_INT + versionOffset;
        
        hasMultiTouch = false;
        hasOpenGl = false;
        
        canPlayAudio = false;
        
        viewport = null;

        meetingName="";

        // Module is published as the fixed number 7, separate from the letter code that
        // getModuleCode adds to the version string.
        StatisticManager.setGlobalLong(StatisticField.VersionMajor, versionMajor);
        StatisticManager.setGlobalLong(StatisticField.VersionMinor, versionMinor);
        StatisticManager.setGlobalLong(StatisticField.VersionBuild, versionBuild);
        StatisticManager.setGlobalLong(StatisticField.Module, 7L);
        StatisticManager.setGlobalLong(StatisticField.WindowsVersion, windowsVersion);
        StatisticManager.setGlobalString(StatisticField.AndroidModel, android.os.Build.MODEL);

        // setup country and language

        Locale locale = Locale.getDefault();
        // A missing locale, country or language is published as an empty string, so both the
        // country and language statistics are set on every path.
        if (locale != null) {
            String country = locale.getCountry();
            // Only the first two characters are kept, e.g. "US" stays "US", because WindowsCountry
            // is a value_char2 field and StatisticManager rejects longer strings at send time.
            if (country != null && country.length() >= 2) {
				StatisticManager.setGlobalString(StatisticField.WindowsCountry, country.substring(0, 2));
           } else {
				StatisticManager.setGlobalString(StatisticField.WindowsCountry, "");
                Logging.logError("Settings", "getCountry in locale not set - device bug - please set default language");
            }

            String language = locale.getLanguage();
            if (language != null && language.length() >= 2) {
				StatisticManager.setGlobalString(StatisticField.WindowsLanguage, language.substring(0, 2));
            } else {
				StatisticManager.setGlobalString(StatisticField.WindowsLanguage, "");
                Logging.logError("Settings", "getLanguage in locale not set - device bug - please set default language");
            }
        } else {
            Logging.logError("Settings", "locale not found");

			StatisticManager.setGlobalString(StatisticField.WindowsCountry, "");
			StatisticManager.setGlobalString(StatisticField.WindowsLanguage, "");
        }

        int majorVersion = versionMajor;
        int minorVersion = versionMinor;
        int buildVersion = versionBuild;

        // Produces e.g. "7.0.990F CL": major, minor and build joined by dots, the letter F, then a
        // space and the module code.
        StringBuilder builder = new StringBuilder();

        builder.append(majorVersion);
        builder.append('.');
        builder.append(minorVersion);
        builder.append('.');
        builder.append(buildVersion);
        builder.append("F");

        Logging.logInfo("Settings", "version major:"+majorVersion);
        Logging.logInfo("Settings", "version minor:"+minorVersion);
        Logging.logInfo("Settings", "version build:"+buildVersion);

        String module = getModuleCode();
        // getModuleCode returns QS, QJ or CL and never null, so the module suffix is always
        // appended.
        if (module != null) {
            builder.append(" " + module);
            Logging.logInfo("Settings", "version module:"+module);
        }

        versionString = builder.toString();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
        if (prefs != null) {
            // Restores the client id saved by setClientId; 0 when none was saved.
            clientId = prefs.getInt("CLIENT_ID", 0);

            StatisticManager.setGlobalLong(StatisticField.DynGateID, clientId);

            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                // Stores the freshly built version string so the preference matches the running
                // build.
                editor.putString("VERSION_STRING", versionString);
                editor.commit();
            }
        } else {
            Logging.logError("Settings", "!!!Settings init: prefs is null!!!");
        }

        EncryptedPreferenceManager encryptedPrefs = EncryptedPreferenceManager.getInstance();

        String mid = encryptedPrefs.getString("MID", "");
        // An empty stored value means no mid exists yet; a new one is built once and persisted, so
        // later runs reuse it.
        if (mid.equals("")) {
            Logging.logInfo("Settings", "create MID");
            mid = this.buildMachineId();

            encryptedPrefs.putString("MID", mid);
        }


        Resources resources = TVApplication.getInstance().getResources();
        if (resources != null) {
            // The saved MEETING_NAME wins; otherwise the default comes from the string resource
            // options_meeting_name_default_value.
            String meetingName = prefs.getString("MEETING_NAME", resources.getString(StringResourceIds.options_meeting_name_default_value) );
            this.meetingName = meetingName;
        }
        
        this.mid = mid;
        
        this.magic = 1234567;
        this.creationTime = new Date();
        // Keys are read from files named PK and SK; a null result from either triggers resetKeys,
        // which regenerates both.
        this.publicKey = RsaKey.loadFromFile("PK");
        this.secretKey = RsaKey.loadFromFile("SK");

        if ((publicKey == null) || (secretKey == null)) {
            this.resetKeys();
        }
        
        PackageManager packageManager = TVApplication.getInstance().getPackageManager();
        
        Method method = null;
        
        try {
        
            // hasSystemFeature is looked up by reflection; if the lookup throws, the error is
            // logged, method stays null and hasMultiTouch keeps false.
            method = PackageManager.class.getMethod("hasSystemFeature", String.class);
        }
        catch (SecurityException e){
            
            Logging.logError("Settings", "SecurityException@hasSystemFeature");
            
           
           e.printStackTrace();  
            
        }
        catch (NoSuchMethodException e) {
         
            Logging.logError("Settings", "NoSuchMethodException@hasSystemFeature");
          
            e.printStackTrace();
        }
        
        if (method != null) {
        
        	hasMultiTouch = false;
        	
        	try {
        		// Any invocation failure is caught below and only logged, leaving hasMultiTouch
        		// false.
        		hasMultiTouch = (Boolean)method.invoke(packageManager, "android.hardware.touchscreen.multitouch");
        	}
        	catch (InvocationTargetException e) {
        		
        		
        		
        		// The cause is classified only to choose the log message; every branch continues
        		// without rethrowing.
        		Throwable cause = e.getCause();
        		
        		if (cause instanceof IOException) {
        			
        			Logging.logError("Settings", "IOException@hasSystemFeature");
        			
        		}
        		else if (cause instanceof RuntimeException) {
        			
        			Logging.logError("Settings", "RuntimeException@hasSystemFeature");
        			
        		}
        		else if (cause instanceof Error) {
        			
        			Logging.logError("Settings", "Error@hasSystemFeature");
        			
        		}
        		else {
        			
        			Logging.logError("Settings", "UnkownException@hasSystemFeature");
        			
        		}
        		
        	}
        	catch (IllegalAccessException e) {
        		
        		Logging.logError("Settings", "IllegalAccessException@hasSystemFeature");
        	
        	}
        	catch (IllegalArgumentException e) {
        		
        		Logging.logError("Settings", "IllegalArgumentException@hasSystemFeature");
        		
        	}
        }
        
        canPlayAudio = false;
        
        // Audio support is decided purely by API level: 9 or above sets canPlayAudio.
        if (android.os.Build.VERSION.SDK_INT >= 9)  {
        
        	canPlayAudio = true;
        	Logging.logInfo("Settings", "device can audio");
        }
       
       hasOpenGl = false;
       
        ActivityManager activityManager = (ActivityManager)TVApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
        
        	ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        	if (configurationInfo != null) {
        	
        		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x00020000 is ES
        		// 2.0; 0x00030000 for ES 3.0 also passes.
        		hasOpenGl = (configurationInfo.reqGlEsVersion >= 0x00020000);
        		
        		if (hasOpenGl) {
        		
        			Logging.logInfo("Settings", "device can OpenGL ES 2.0");
        		}
        	}
        	else {
        		
        		Logging.logError("Settings", "error obtaining configuration");
        	}
        }
        else {
        
        	Logging.logError("Settings", "error obtaining activity manager");
        }
    }
    
    /**
     * The first call runs the whole constructor, including preference, file and system-service
     * access.
     */
    public static DeviceSettings getInstance() {

        if (instance == null)
            instance = new DeviceSettings();
        
        return instance;
    }
    
    /**
     * Chooses the module by package-name prefix: one prefix gives QS, another QJ, and anything
     * else or a missing name gives CL.
     */
    public static String getModuleCode() {
        
    	String module = "";
    	
        String packageName = TVApplication.getInstance().getPackageName();
        
        if (packageName != null) {
            
        	if (packageName.startsWith("com.ixnevan.quicksupport")){
        		
        		module = "QS";  
            }
        	else if (packageName.startsWith("com.ixnevan.meeting")) {
            	
            	module = "QJ";  
            	 
            }
            else {
            	
            	module = "CL";
            }
        } 
        else {
        	
        	module = "CL";
        	Logging.logError("Settings", "getTVModule() could not obtain package name");
            
        }
        
        return module;
    }
    
    public final static String getPlatformVersion() {
    	
    	String version = "And" + Build.VERSION.RELEASE;
    	
    	if (version.length() > 10) {
    		
    		version = version.substring(0, 10);
    	}
    	return version;
    }
    
    /**
     * Combines a MAC-derived part and a device-id part into the mid; the zero strings mark a
     * missing value in each part.
     */
    private String buildMachineId() {

        String mid = null;
        final String empty_imei = "0000000";
        String imei = empty_imei;
        TelephonyManager telephonyManager = (TelephonyManager) TVApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // A null device id falls back to the seven-zero placeholder and is logged.
            imei = telephonyManager.getDeviceId();
            if ( imei == null ) {
                imei = empty_imei;
                Logging.logError("Identify TeamViewer", "could not determine IMEI");
            }
        }


        final String empty_mac = "000000000000";
        String mac = null;
        WifiManager wfm = (WifiManager) TVApplication.getInstance()
                .getSystemService(Context.WIFI_SERVICE);
        if (wfm != null) {
            WifiInfo info = wfm.getConnectionInfo();
            // Keeps the Wi-Fi MAC string as given; a null value is replaced by the twelve-zero
            // placeholder below.
            mac = info.getMacAddress();
        } else {
            Logging.logError("Identify TeamViewer", "error obtaining mac address: WifiManager is null");
        }

        if (mac == null) {
            Logging.logError("Identify TeamViewer", "error obtaining mac address");
            mac = empty_mac;
        } else {
            // Colons are stripped, so a 17-character colon-separated MAC becomes 12 characters,
            // the same length as empty_mac.
            mac = mac.replace(":", "");
        }

        // A random id is made only when both parts are missing; if either is real, the other keeps
        // its zero placeholder.
        if (mac.equals(empty_mac) && imei.equals(empty_imei)) {
            String rand1 = "";
            String rand2 = "";
            Random rand = new Random();
            do {
                // Loops until the decimal string of a random long has at least 13 characters, so
                // substring(1, 13) always yields 12 characters; dropping index 0 also drops a
                // minus sign, e.g. -1234567890123456789 gives 123456789012.
                rand1 = String.valueOf(rand.nextLong());
            } while (rand1.length() < 13);
            rand1 = rand1.substring(1, 13);
            
            do {
                // Same idea with a 7-character result, e.g. -9876543210 gives 9876543, so the
                // device-id part becomes 9876543android.
                rand2 = String.valueOf(rand.nextLong());
            } while (rand2.length() < 8);
            rand2 = rand2.substring(1, 8); 
            
            mac = rand1;
            imei = rand2 + "android";
            
            Logging.logError("Identify TeamViewer", "generating random id");
        }

        // Result shape: the fixed prefix, the MAC part, an underscore, then the device-id part.
        mid = "0x768_" + mac + "_" + imei;
        
        return mid;
    }
    
    /**
     * Updates memory, persists CLIENT_ID for the next construction and refreshes the DynGateID
     * global statistic, in that order.
     */
    public final void setClientId(int clientId){
    	
        this.clientId = clientId;
        
        // save to prefs 
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("CLIENT_ID", this.clientId);
        edit.commit();
        
        StatisticManager.setGlobalLong(StatisticField.DynGateID, this.clientId);
        
    }
    
    public final void setViewport(Rect viewport){
    	this.viewport = viewport;
    	
    }
    
    /**
     * Always updates memory but writes MEETING_NAME only when it differs from the stored value; an
     * absent entry reads as empty string, so an empty name is then not written.
     */
    public void setMeetingName(String meetingName) {

        this.meetingName = meetingName;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance());
        if (prefs != null) {
            String value = prefs.getString("MEETING_NAME", "");
            if ( !value.equals(meetingName)) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("MEETING_NAME", this.meetingName );
                edit.commit();
            }
        }
    }
    
    
    public final void setInterval(int interval){
    	
        this.interval = interval;
    }
    
    /**
     * Each key comes from its own RsaKey.generate call; a null result is not saved and leaves that
     * field null.
     */
    public final void resetKeys(){
    	
    	publicKey = RsaKey.generate();
        if ( publicKey != null )
            publicKey.saveToFile("PK");
        
        
        secretKey = RsaKey.generate();
        if ( secretKey != null )
            secretKey.saveToFile("SK");
    }
    
    public final void setSessionState(int state) {
    	
        sessionState = state;
    }

	
    public final RsaKey getPublicKey() {
        
        return publicKey;
    }
    
    public final void setMagic(int magic){
    	
        this.magic = magic;
    }
    
    public final RsaKey getSecretKey(){
    	
        return secretKey;
    }
    
    public final void setErrorCode(int error){
    	
        this.errorCode = error;
    }
    
    public final int getClientId(){
    	
        return clientId;
    }
    
    public final void setRetryCount(int retryCount){
    	
        this.retryCount = retryCount;
    }
    
    public final int getInterval(){
    	
        return interval;
    }

    public final int getSessionState() {
        
        return sessionState;
    }
    
    public final String getVersionString() {

        return versionString;
    }
    
    public final String getMid(){

        return mid;
    }
    
    public final int getMagic(){
        
        return magic;
    }
    
    public final Date getCreationTime(){
        
        // Returns a copy so callers cannot change the stored creation time.
        return (Date)creationTime.clone();
    }
    
    /**
     * Whole seconds since construction, truncated: 2500 ms gives 2.
     */
    public final int elapsedSeconds(){
        
        Date currentTime = new Date();
        
        long ms = currentTime.getTime() - creationTime.getTime();
        
        int seconds = (int)(ms / 1000L);
        
        return seconds;
    }
    
    public final int getWindowsVersion() {
    	
    	return windowsVersion;
    	
    }
    
    /**
     * Returns the full language code of the default locale at call time, untruncated, unlike the
     * two-character WindowsLanguage statistic set in the constructor; empty string when no locale
     * is found.
     */
    public final String getLocaleLanguage() {
    
    	String language = "";
    	
    	Locale locale = Locale.getDefault();
        if (locale != null) {
       
        	language = locale.getLanguage();
        }
        else {
        	
        	Logging.logError("Settings", "getLanguage() obtain locale failed");
        }
        
        return language;
    }
    
    public final boolean canPlayAudio() {
    	
    	return canPlayAudio;
    }
    
    public final boolean hasOpenGl() {
    	
    	return hasOpenGl;
    }

    public String getMeetingName(){

        return meetingName;
    }
    

};
