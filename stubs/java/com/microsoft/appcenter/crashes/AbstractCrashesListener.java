// Stand-in for App Center's crashes listener: attachments for a report, and word of a sent one.
package com.microsoft.appcenter.crashes;

import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;

/**
 * This stub lacks App Center's other callbacks, such as onSendingFailed.
 */
public abstract class AbstractCrashesListener {
    public Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport report) {
        return null;
    }

    public void onSendingSucceeded(ErrorReport report) {
    }
}
