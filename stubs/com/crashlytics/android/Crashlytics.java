// Stand-in for the Crashlytics crash-reporting kit (service not served): a plain kit handed to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
