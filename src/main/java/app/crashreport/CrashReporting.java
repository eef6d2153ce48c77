/*
 * Turns on Facebook SDK instrumentation handlers in response to feature checks.
 * setupFeatureCallbacks asks FeatureManager about three features, and each answer arrives as a
 * boolean in onCrashReport, onErrorReport or onAnrReport, which enable the matching handlers. The
 * singleton instance holds no state, since every member method is static.
 */
package app.crashreport;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler;

public final class CrashReporting {
    public static final CrashReporting instance = new CrashReporting();

    /**
     * Nothing is registered unless FacebookSdk.getAutoLogAppEventsEnabled() returns true.
     */
    public static void setupFeatureCallbacks() {
        if (!FacebookSdk.getAutoLogAppEventsEnabled()) {
            return;
        }

        FeatureManager manager = FeatureManager.INSTANCE;
        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, CrashReporting::onCrashReport);
        FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, CrashReporting::onErrorReport);
        FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, CrashReporting::onAnrReport);
    }

    /**
     * Crash shield and thread check are only looked up after crash reporting is enabled. With
     * crash reporting off, they stay off even if their own features are on. ExceptionAnalyzer and
     * CrashShieldHandler are always enabled together.
     */
    public static void onCrashReport(boolean enabled) {
        if (!enabled) {
            return;
        }
        CrashHandler.enable();
        boolean hasCrashShield = FeatureManager.isEnabled(FeatureManager.Feature.CrashShield);
        if (hasCrashShield) {
            ExceptionAnalyzer.enable();
            CrashShieldHandler.enable();
        }
        boolean hasThreadCheck = FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck);
        if (hasThreadCheck) {
            ThreadCheckHandler.enable();
        }

    }

    public static void onErrorReport(boolean enabled) {
            if(!enabled) {
                return;
            }
            ErrorReportHandler.enable();
    }

    public static void onAnrReport(boolean enabled) {
        if(!enabled) {
            return;
        }
        ANRHandler.enable();
    }
}
