/*
 * Starts the app's launcher activity under Robolectric and lists which of four status views are
 * visible; MainActivityTest reuses both helpers, and start prints the last loaded URL with that
 * list.
 */
package ng.com.envysoft.ngcareers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The start: Robolectric, the app's host, launches the manifest's launcher activity; this prints
// what it loads and shows.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Finds the activity by resolving a MAIN/LAUNCHER intent limited to this package, so no class
     * is named here; setup() takes it through create, start, resume and visible.
     */
    static ActivityController<?> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup();
    }

    /**
     * Joins visible views' entry names in the array's order, e.g. "errorPage loading2"; trim drops
     * the leading space, and no visible view gives "".
     */
    static String shown(Activity activity) {
        String shown = "";
        for (int id : new int[] {R.id.errorPage, R.id.loading2, R.id.txtError, R.id.btnRetry}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE)
                shown += " " + activity.getResources().getResourceEntryName(id);
        }
        return shown.trim();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = (MainActivity) launch().get();
        System.out.println(shadowOf(activity.webView).getLastLoadedUrl() + " shows: " + shown(activity));
    }
}
