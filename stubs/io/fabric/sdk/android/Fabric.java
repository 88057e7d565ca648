// Stand-in for Fabric, the crash reporter's starter (not served): records the kits as started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final List<Crashlytics> sStarted = new ArrayList<>();

    /** Starts the given kits: nothing is reported anywhere, they are only recorded. */
    public static synchronized void with(Context context, Crashlytics... kits) {
        sStarted.addAll(Arrays.asList(kits));
        Log.i("CrashReporter", sStarted.size() + " kit(s) started");
    }
}
