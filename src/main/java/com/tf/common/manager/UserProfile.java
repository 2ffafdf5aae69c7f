/*
 * Holds one lazily created profile whose user name, initials and modified flag live in static
 * fields. getInstance must fill the defaults table before building the object, because the
 * constructor copies those defaults into the static fields. It then reads a properties file named
 * profile in the user config directory over them. The dirty flag ends false after a successful
 * read or a missing file, and true only when reading threw. getUserName answers from system
 * properties, not from the loaded name.
 */
package com.tf.common.manager;

import com.tf.base.TFLog;
import com.tf.common.util.LockSettings;
import com.tf.common.util.TFProperties;
import com.tf.io.XFile;
import com.tf.io.XFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * UserProfile stores and manages the user name and initials.
 * 
 */
final public class UserProfile {
    static UserProfile instance = null;
    /**
     * Built in getInstance from the static name and initials as they are at that moment, which
     * start out empty; saveDefaults reads it, so it must be set first.
     */
    static Properties defaults = null;

    /** Modified bit of the profile. */
    static boolean modified = false;
    
    static String userName = ""; // initialized as empty to see abnormal cases   
    static String initials = "";
    static String placeholder = "";
    
    public static String profileHint = ""; 
    
    static String onlineUser = "";

    /**
     * Set by the setters whenever a value changes, but getInstance overwrites it after loading.
     */
    boolean dirty = false;
    Properties profileProps = null;

    UserProfile() {
        profileProps = new TFProperties();
        // Without a prior getInstance, defaults is null here and this call throws
        // NullPointerException.
        saveDefaults();

        TFLog.debug(TFLog.Category.COMMON,
                    "PFM:DUMP INITIAL PROFILE STATUS -------------" );
    }
    
    private void saveDefaults() {
        TFLog.info(TFLog.Category.COMMON, "[PFM] INIT PROFILE ---"); //$NON-NLS-1$
        TFLog.info(TFLog.Category.COMMON, " *** " + UserProfile.initials); //$NON-NLS-1$
        TFLog.info(TFLog.Category.COMMON, " *** " + defaults.getProperty("INFO_INITIALS")); //$NON-NLS-1$//$NON-NLS-2$
        //--------------------------------------------------------------------------------------------------
        // Default instantiations of the User Profile
        //--------------------------------------------------------------------------------------------------
        UserProfile.modified = false;
        setUserName(defaults.getProperty("INFO_USERNAME")); //$NON-NLS-1$
        setInitials(defaults.getProperty("INFO_INITIALS")); //$NON-NLS-1$
    }

    /**
     * Gets the current UserProfile object of the TFO platform.
     * 
     * @return UserProfile object
     */
    public static synchronized UserProfile getInstance() {
        // Synchronized on the class, so concurrent first calls build the profile only once.
        if (UserProfile.instance != null) {
            return UserProfile.instance;
        }
        try {
            //--------------------------------------------------------------------------------------------------
            // Default instantiations of the User Profile
            //--------------------------------------------------------------------------------------------------
            defaults = new TFProperties();
            defaults.put("INFO_USERNAME", UserProfile.userName);
            defaults.put("INFO_INITIALS", UserProfile.initials);

            // The online user name may be given as a system property.
            String user = System.getProperty("tfo.online.user");
            if (user != null) {
                UserProfile.onlineUser = user;
            }

            //--------------------------------------------------------------------------------------------------
            // Load the User Profile
            //--------------------------------------------------------------------------------------------------
            UserProfile other = new UserProfile();
            // Published before the file is read, so if anything below throws, the catch still
            // returns this partly loaded instance.
            UserProfile.instance = other;
            TFLog.debug(TFLog.Category.COMMON, "[PFM] --- LOAD PROFILE --- ONLY LOCAL !!!");

            // The profile is read from the user config directory.
            StringBuilder strBuilder = new StringBuilder();
            // If no config directory could be obtained, this is null and the File constructor
            // throws, so the catch returns the instance with only default values.
            String localConfigDir = AppPaths.getInstance().getUserConfigDir();
            File localDir = new File(localConfigDir);
            if (!localDir.exists() || !localDir.isDirectory()) {
                localDir.mkdirs();
            }
            TFLog.debug(TFLog.Category.COMMON, "[PFM:getLocalConfigdir] localConfigDir : " + localConfigDir);

            strBuilder.append(localConfigDir);
            strBuilder.append(System.getProperty("file.separator"));
            strBuilder.append("profile");

            String localProfilePath = strBuilder.toString();
            TFLog.debug(TFLog.Category.COMMON, "    localProfilePath : " + localProfilePath);

            // loadProfile returns false only when reading the file threw, so dirty ends true only
            // in that case; a missing file or a clean load leaves it false even though the setters
            // marked it.
            if (other.loadProfile(localProfilePath)) {
                other.dirty = false;
            } else {
                other.dirty = true;
            }

            return other;
        } catch (Throwable ignore) {
            if (!LockSettings.isLocked())
                TFLog.trace(TFLog.Category.COMMON, ignore.getMessage(), ignore);
        }
        return UserProfile.instance;
    }

    /**
     * Loads the User Profile from the given file path.
     */
    private boolean loadProfile(String path) {
        boolean result = true;
        
        XFile xfile = new XFile(path);
        // An unreadable or absent file is not an error: defaults are applied again and the method
        // still returns true.
        if (xfile.canRead()) {
            InputStream in = null;
            try {
                in = XFileUtil.openInputStream(xfile);
                TFLog.debug(TFLog.Category.COMMON,
                        "[PFM:load] loadStream START -----"); //$NON-NLS-1$

                //--------------------------------------------------------------------------------------------------
                // Loading profile from the given input stream.
                //--------------------------------------------------------------------------------------------------
                profileProps = new TFProperties();
                // A fresh properties object replaces the one from the constructor, so keys from
                // any earlier load do not carry over.
                profileProps.load(in);
                
                String temp = profileProps.getProperty("PROF_MODI");
                // Only the exact text true sets modified; a missing key or any other value leaves
                // it false, e.g. True gives false.
                UserProfile.modified = (temp == null) ? false : temp.equals("true");
                
                //--------------------------------------------------------------------------------------------------
                // Load information about the user
                //--------------------------------------------------------------------------------------------------
                setUserName(profileProps.getProperty("INFO_USERNAME")); //$NON-NLS-1$
                // A key absent from the file passes null, so the static field can become null.
                setInitials(profileProps.getProperty("INFO_INITIALS")); //$NON-NLS-1$
            } catch (Throwable t) {
                TFLog.debug(TFLog.Category.COMMON,
                        ">>ERROR<< [PFM:loadFromStream]" + t.toString(), t); //$NON-NLS-1$
                result = false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                TFLog.debug(TFLog.Category.COMMON,
                        "---- ProfileLoad DONE : DUMP PROFILE ----"); //$NON-NLS-1$
                TFLog.debug(TFLog.Category.COMMON, ">>> " + path); //$NON-NLS-1$
            }
        } else {
            TFLog.debug(TFLog.Category.COMMON,
                    " ** profileLoad : FILE NOT EXIST : use default profile"); //$NON-NLS-1$
            try {
                saveDefaults();
            } catch (Exception ex) {
                TFLog.debug(TFLog.Category.COMMON,
                        ">>ERROR<< [PFM:loadFromStream] saveFirstProfile FAIL : " + ex.toString(), ex); //$NON-NLS-1$
            }
        }
        return result;
    }

    /**
     * Set the user name.
     */
    private void setUserName(String name) {
        // The null test on the current name lets a null stored earlier be replaced without a
        // NullPointerException; the equals test keeps dirty unchanged when the value is the same.
        if (UserProfile.userName == null
            || !UserProfile.userName.equals(name)) {
            UserProfile.userName = name;
            dirty = true;
        }
    }

    /**
     * Set the initials.
     */
    private void setInitials(String arg) {
        // dirty is raised only when the value differs, e.g. setting an empty string over the
        // initial empty string leaves dirty as it was.
        if (!UserProfile.initials.equals(arg)) {
            UserProfile.initials = arg;
            dirty = true;
        }
    }

    /**
     * Retrieves the user name. Returns tfo.user.name if it is set, otherwise the online user name.
     * 
     * @return The user name.
     */
    public final String getUserName() {
        // The tfo.user.name property wins; otherwise the tfo.online.user value captured in
        // getInstance is returned, empty if that property was unset, and the loaded profile name
        // is not consulted.
        String val = System.getProperty("tfo.user.name");

        if (val != null) {
            return val;
        }

        return UserProfile.onlineUser;
    }
}
