// Stand-in for the Crashlytics crash-reporting kit (service not served): a plain kit handed to e.a.a.a.f_2.
package com.crashlytics.android;

public class Crashlytics {
}
