package com.ixnevan.teamviewerlib.filetransfer;

/**
 * One shared instance, so setPlatform changes the separators for every caller.
 */
public class PlatformPaths {
    private static PlatformPaths instance;
    private FilePlatform platform;
    private String separator;
    private String escapedSeparator;
    private String uncPrefix;
    private String driveColon;
    private String rootPrefix;
    private String driveSeparator;

    /**
     * Creator of the class is private to implement the singleton pattern.
     *
     * @param filePlatform platform which the filesystem is used.
     */
    private PlatformPaths(FilePlatform filePlatform) {
        platform = filePlatform;
        applyPlatform();
    }

    /**
     * Created on first use with Windows conventions.
     */
    public static PlatformPaths getInstance() {
        if (instance == null) {
            instance = new PlatformPaths(FilePlatform.Windows);
        }
        return instance;
    }

    private void applyPlatform() {
        if (platform == FilePlatform.Windows) {
            separator = "\\";
            uncPrefix = "\\\\";
            driveSeparator = "\\:\\\\";
            // Appended after a drive letter, so "C" + ":\" gives "C:\".
            rootPrefix = ":\\";
            driveColon = ":";
            escapedSeparator = "\\\\";
        } else if (platform == FilePlatform.Mac) {
            separator = "/";
            uncPrefix = "/";
            driveSeparator = "";
            rootPrefix = "/";
            driveColon = "";
        }
    }

    /**
     * normalize path will convert mac path to linux style.
     *
     * @param path_arg The path to normalize
     * @returns a normalized path
     */
    public String normalizePath(String path_arg) {
        String path = path_arg;
        // Windows paths pass through unchanged. On Mac, "a\b" becomes "a/b".
        if (platform == FilePlatform.Mac) {
            path = path.replace("\\", "/");
        }

        return path;
    }

    public void setPlatform(FilePlatform filePlatform) {
        platform = filePlatform;
        applyPlatform();
    }

    public String getSeparator() {
        return separator;
    }

}
