// Stand-in: there is no analytics service here. track() writes each button event to the log.
package app.loan.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final class AnalyticsTracker {
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public final void track(Context context, int eventType, View view) {
        Log.i("AnalyticsTracker", "event " + eventType + " on view " + view.getId());
    }
}
