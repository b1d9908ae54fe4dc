// Stand-in: Google's transport runtime is not served here, and its real receiver has no field
// "a". This class holds only the static field that FlagReader reads.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * Unlike the library class, which is a BroadcastReceiver, this extends nothing and receives
 * nothing.
 */
public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
