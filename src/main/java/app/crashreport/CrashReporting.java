package app.crashreport;

import com.facebook.a0_2;
import com.facebook.internal.n_2;

import anr.AnrHandler;
import crash.CrashHandler;
import crashshield.CrashShieldHandler;
import errorreport.ErrorReportHandler;
import threadcheck.ThreadCheckHandler;

public final class CrashReporting {
    public static final CrashReporting instance = new CrashReporting();

    /**
     * Nothing is registered unless a0_2.p() returns true.
     */
    public static void setupFeatureCallbacks() {
        if (!a0_2.p()) {
            return;
        }

        n_2 manager = n_2.a;
        // Each handler runs with the enabled flag for its report kind and does nothing when that
        // flag is false.
        n_2.a(n_2.b_2.CrashReport, CrashReporting::onCrashReport);
        n_2.a(n_2.b_2.ErrorReport, CrashReporting::onErrorReport);
        n_2.a(n_2.b_2.AnrReport, CrashReporting::onAnrReport);
    }

    public static void onCrashReport(boolean enabled) {
        if (!enabled) {
            return;
        }
        CrashHandler.instance.enable();
        // CrashShield and ThreadCheck are looked at only after crash reporting is enabled, so each
        // depends on it.
        boolean hasCrashShield = n_2.g(n_2.b_2.CrashShield);
        if (hasCrashShield) {
            CrashShieldReporter.enable();
            CrashShieldHandler.enable();
        }
        boolean hasThreadCheck = n_2.g(n_2.b_2.ThreadCheck);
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
        AnrHandler.enable();
    }
}
