// Stand-in for the crash reporter's starter (Fabric, under its obfuscated name; service not served): records the kits as started.
package e.a.a.a;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class f_2 {
    private static final List<Crashlytics> sStarted = new ArrayList<>();

    /** Starts the given kits: nothing is reported anywhere, they are only recorded. */
    public static synchronized void a(Context context, Crashlytics... kits) {
        sStarted.addAll(Arrays.asList(kits));
        Log.i("CrashReporter", sStarted.size() + " kit(s) started");
    }
}
