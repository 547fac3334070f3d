// Stand-in for App Center's crash attachment: a file name and its bytes.
package com.microsoft.appcenter.crashes.ingestion.models;

import java.nio.charset.StandardCharsets;

public class ErrorAttachmentLog {
    private final String mFileName;
    private final byte[] mData;

    private ErrorAttachmentLog(String fileName, byte[] data) {
        mFileName = fileName;
        mData = data;
    }

    /**
     * This stub supports text only, while App Center also offers attachmentWithBinary.
     */
    public static ErrorAttachmentLog attachmentWithText(String text, String fileName) {
        return new ErrorAttachmentLog(fileName, text.getBytes(StandardCharsets.UTF_8));
    }

    public String getFileName() {
        return mFileName;
    }

    public byte[] getData() {
        return mData;
    }
}
