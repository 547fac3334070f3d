// Stand-in for App Center Analytics: a service App Center can be asked to start; it records
// nothing.
package com.microsoft.appcenter.analytics;

public class Analytics {
}
