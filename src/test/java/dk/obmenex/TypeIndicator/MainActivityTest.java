/*
 * Starts the app as the launcher would and checks the three menu buttons. launcherShowsTheMenu
 * asks the package manager for the launch intent, loads the class it names by reflection and
 * builds it with that intent. It therefore fails if the manifest's launcher is not MainActivity.
 * eachButtonOpensItsScreen clicks each button and reads the intent it started. In a fresh
 * environment the start dialog is on, so the test button goes to StartEndTestDialog for a result.
 */
package dk.obmenex.TypeIndicator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The start: launches the manifest's launcher activity as the system does, prints its texts and
     * writes target/main_activity.png.
     */
    @Test
    public void launcherShowsTheMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass types the loaded class as an Activity for buildActivity and throws if the
        // named class is not one.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        List<String> texts = Screens.show(activity, "main_activity");
        assertTrue(texts.containsAll(List.of("Take the test", "Saved tests", "Person types")));
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.test_button).performClick();
        assertEquals(StartEndTestDialog.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.saved_tests_button).performClick();
        assertEquals(SavedTestsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.person_types_button).performClick();
        assertEquals(PersonTypesListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
