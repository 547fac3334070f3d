// Stand-in for App Center's crash report: one pending minidump.
package com.microsoft.appcenter.crashes.model;

import java.io.File;

public class ErrorReport {
    private final File mMinidump;

    public ErrorReport(File minidump) {
        mMinidump = minidump;
    }

    /**
     * The id is the file name here, not App Center's UUID.
     */
    public String getId() {
        return mMinidump.getName();
    }

    public File getMinidump() {
        return mMinidump;
    }
}
