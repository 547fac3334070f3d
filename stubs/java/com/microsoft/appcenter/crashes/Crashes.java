// Stand-in for App Center Crashes. Started, it keeps a minidump directory under the app's files
// dir; each minidump found there at start is a pending report, sent after start with the
// listener's attachments into the outbox folder (files/appcenter-outbox/<report id>/), which
// stands in for the server, and then reported as sent.
package com.microsoft.appcenter.crashes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;
import com.microsoft.appcenter.utils.async.AppCenterFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class Crashes {
    private static File sMinidumpDirectory;
    private static File sOutbox;
    private static AbstractCrashesListener sListener;

    public static void start(Context context) {
        sMinidumpDirectory = new File(context.getFilesDir(), "error/minidump");
        sMinidumpDirectory.mkdirs();
        sOutbox = new File(context.getFilesDir(), "appcenter-outbox");
        final File[] pending = sMinidumpDirectory.listFiles();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (File minidump : pending) {
                    send(new ErrorReport(minidump));
                }
            }
        });
    }

    private static void send(ErrorReport report) {
        File folder = new File(sOutbox, report.getId());
        try {
            folder.mkdirs();
            Files.move(report.getMinidump().toPath(), new File(folder, report.getId()).toPath());
            Iterable<ErrorAttachmentLog> attachments = sListener == null ? null : sListener.getErrorAttachments(report);
            if (attachments != null) {
                for (ErrorAttachmentLog attachment : attachments) {
                    try (FileOutputStream out = new FileOutputStream(new File(folder, attachment.getFileName()))) {
                        out.write(attachment.getData());
                    }
                }
            }
        } catch (IOException e) {
            // In this stub a failed move or write ends silently, while App Center would call
            // onSendingFailed.
            return;
        }
        if (sListener != null) {
            sListener.onSendingSucceeded(report);
        }
    }

    public static AppCenterFuture<String> getMinidumpDirectory() {
        return new AppCenterFuture<String>(sMinidumpDirectory == null ? null : sMinidumpDirectory.getAbsolutePath());
    }

    public static void setListener(AbstractCrashesListener listener) {
        sListener = listener;
    }
}
