/*
 * Runs the whole test flow in Robolectric by tapping the question screens of
 * PersonTypeTestActivity and handing dialog results back by hand. closeDialog builds
 * StartEndTestDialog from the intent the activity started and closes it by OK or back, optionally
 * after ticking dont show again. It then passes the dialog's result code and intent to the
 * activity through receiveResult. answer taps whichever of the two answers carries a letter of the
 * wanted type. The tests cover a full run to the saved result, stepping back and forward, resuming
 * after the activity is destroyed, restarting, leaving, the end dialog turned off and the start
 * dialog switched off.
 */
package dk.obmenex.TypeIndicator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import dk.obmenex.TypeIndicator.DataState.SavedTests;
import dk.obmenex.TypeIndicator.DataState.TestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonTypeTestActivityTest {

    /**
     * Runs the tasks queued on the main looper so the screen reflects the last tap before it is
     * read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Closes the dialog that the activity started, by OK or by back, hands its result back and
     * returns what the activity started then.
     */
    private static Intent closeDialog(Activity activity, boolean ok, boolean dontShowAgain) {
        // Takes the dialog's start intent off the queue, so the read at the end sees only what the
        // result led to.
        Intent started = shadowOf(activity).getNextStartedActivity();
        StartEndTestDialog dialog = Robolectric.buildActivity(StartEndTestDialog.class, started).setup().get();
        if (dontShowAgain) {
            dialog.findViewById(R.id.dont_show_again).performClick();
        }
        if (ok) {
            dialog.findViewById(R.id.ok).performClick();
        } else {
            dialog.onBackPressed();
        }
        // The result is handed back with the same intent, which lets Robolectric match it to the
        // request code the activity used.
        shadowOf(activity).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
        // Null when the result led to no new activity, as when the start dialog is closed by back.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View question(PersonTypeTestActivity activity) {
        idle();
        // The question is whatever fragment sits in the slot once the looper has run, so it is the
        // one currently shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.persontypes_test_fragment_slot).getView();
    }

    /** Taps the shown answer whose outcome is one of the letters of type. */
    private static void answer(PersonTypeTestActivity activity, String type) {
        View question = question(activity);
        View answer = question.findViewById(R.id.answer0);
        // Each answer's tag is its outcome letter; when answer0's letter is not one of type's
        // letters, answer1 is taken instead.
        if (!type.contains((String) answer.getTag())) {
            answer = question.findViewById(R.id.answer1);
        }
        answer.performClick();
    }

    @Test
    public void takesTheTestFromTheLauncherToItsResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.test_button).performClick();
        // OK on the start dialog makes MainActivity start the test, and that intent, with its new
        // TestState, builds the test activity.
        ActivityController<PersonTypeTestActivity> controller = Robolectric.buildActivity(PersonTypeTestActivity.class, closeDialog(main, true, false)).setup();
        PersonTypeTestActivity test = controller.get();
        assertTrue(Screens.show(test, "question").contains("or"));

        int asked = 0;
        // The loop stops at the first activity the test starts, which follows the last answer.
        while (shadowOf(test).peekNextStartedActivity() == null) {
            answer(test, "ENFJ");
            asked++;
        }
        // Four answers of one letter settle a sub test.
        assertEquals(16, asked);
        // The list was empty, so the finished test is saved at index 0, with its finish time set.
        TestState saved = SavedTests.getTestState(0);
        assertEquals("ENFJ", saved.getResult().getName());
        assertNotNull(saved.getTestFinishedTime());
        // The file named by tempDataFileName is gone once the test has finished.
        assertFalse(new File(test.getFilesDir(), PersonTypeTestActivity.tempDataFileName).exists());
        // Completion is checked through the analytics event written to the log under the tag
        // FirebaseAnalytics.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("Analysis_completed=true")));

        // Turned while the end dialog shows, the finished test still leads to its result.
        test = controller.recreate().get();
        Intent resultIntent = closeDialog(test, true, false);
        // The result screen is given the saved index, not the TestState itself.
        assertEquals(0, resultIntent.getIntExtra("testId", -1));
        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, resultIntent).setup().get();
        assertTrue(Screens.show(result, "test_result").contains("ENFJ - The Mentor"));
    }

    @Test
    public void stepsBackAndForwardResumesAndRestarts() {
        // Builds the same start intent MainActivity would, without going through the launcher or
        // the start dialog.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("testState", new TestState());
        ActivityController<PersonTypeTestActivity> controller = Robolectric.buildActivity(PersonTypeTestActivity.class, intent).setup();
        PersonTypeTestActivity test = controller.get();
        ProgressBar progress = test.findViewById(R.id.progress_bar);
        // Back is hidden on the first question.
        assertEquals(View.INVISIBLE, test.findViewById(R.id.back_button).getVisibility());
        // A question whose view is made again still takes its answer.
        Fragment shown = test.getSupportFragmentManager().findFragmentById(R.id.persontypes_test_fragment_slot);
        // commitNow runs each transaction at once, so the view is torn down and rebuilt before the
        // answers below.
        test.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        test.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        answer(test, "ISTP");
        answer(test, "ISTP");
        // Progress counts the question shown, starting at 1, so two answers put it at 3.
        assertEquals(3, progress.getProgress());

        test.findViewById(R.id.back_button).performClick();
        // Back shows the second question again with its earlier answer checked.
        CheckedTextView answer0 = question(test).findViewById(R.id.answer0);
        CheckedTextView answer1 = question(test).findViewById(R.id.answer1);
        // Exactly one of the two answers is checked.
        assertTrue(answer0.isChecked() != answer1.isChecked());
        (answer0.isChecked() ? answer1 : answer0).performClick();
        idle();
        // A changed answer keeps the place.
        assertEquals(2, progress.getProgress());
        // Forward goes back to the third question, the furthest reached, so forward is hidden
        // there.
        test.findViewById(R.id.forward_button).performClick();
        idle();
        assertEquals(3, progress.getProgress());
        assertEquals(View.INVISIBLE, test.findViewById(R.id.forward_button).getVisibility());

        controller.pause().stop().destroy();
        // The new activity comes back on the third question, although its intent still holds an
        // empty TestState.
        test = Robolectric.buildActivity(PersonTypeTestActivity.class, intent).setup().get();
        progress = test.findViewById(R.id.progress_bar);
        assertEquals(3, progress.getProgress());

        // Restart sends the test back to its first question.
        shadowOf(test).clickMenuItem(R.id.restart_test_menu_item);
        idle();
        assertEquals(1, progress.getProgress());
        // Back on the first question leaves; Up logs how far the test got.
        test.onBackPressed();
        assertTrue(test.isFinishing());
        shadowOf(test).clickMenuItem(android.R.id.home);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("Analysis_aborted=")));
    }

    @Test
    public void withTheEndDialogOffTheResultFollowsAtOnce() {
        // Turns the end dialog off under the preference file and key the activity reads; commit
        // writes it before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("dialog", 0).edit().putBoolean("showEnd", false).commit();
        PersonTypeTestActivity test = Robolectric.buildActivity(PersonTypeTestActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("testState", new TestState())).setup().get();
        // Without the end dialog, the first thing started after the last answer is the result
        // screen.
        while (shadowOf(test).peekNextStartedActivity() == null) {
            answer(test, "ISTP");
        }
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        // 0 is the index under which the finished test was saved.
        assertEquals(0, result.getIntExtra("testId", -1));
        // The test activity finishes as it opens the result.
        assertTrue(test.isFinishing());
    }

    @Test
    public void dontShowAgainSwitchesTheStartDialogOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.test_button).performClick();
        // Closing the start dialog by back starts nothing, even with dont show again ticked.
        assertNull(closeDialog(main, false, true));

        main.findViewById(R.id.test_button).performClick();
        // OK still starts the test, with a TestState in its intent.
        assertNotNull(closeDialog(main, true, true).getSerializableExtra("testState"));

        main.findViewById(R.id.test_button).performClick();
        // Once dont show again has been ticked, the button skips the dialog and starts the test
        // directly.
        assertEquals(PersonTypeTestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
