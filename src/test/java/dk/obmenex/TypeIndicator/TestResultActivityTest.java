package dk.obmenex.TypeIndicator;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import dk.obmenex.TypeIndicator.DataState.SavedTests;
import dk.obmenex.TypeIndicator.DataState.TestState;
import dk.obmenex.TypeIndicator.DataState.TestStateTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestResultActivityTest {

    @Test
    public void savedTestShowsItsTypeOpensProfessionsAndDimensionsAndShares() throws Exception {
        TestState testState = TestStateTest.answered("INTJ");
        int testId = SavedTests.addTest(testState);
        TestResultActivity activity = Robolectric.buildActivity(TestResultActivity.class, new Intent().putExtra("testId", testId)).setup().get();

        List<String> texts = Screens.show(activity, "saved_test_result");
        assertTrue(texts.containsAll(List.of("INTJ - The Architect", "Independent and visionary", "Share")));
        // TestResultFragment wraps the type's image in RoundCornersDrawable.
        assertTrue(((ImageView) activity.findViewById(R.id.image)).getDrawable() instanceof RoundCornersDrawable);

        // Scientist has a mobile URL, Architect only a URL.
        LinearLayout professions = activity.findViewById(R.id.professions);
        // Rows follow the type's profession order, so row 0 is Scientist.
        professions.getChildAt(0).performClick();
        assertEquals("https://en.m.wikipedia.org/wiki/Scientist", shadowOf(activity).getNextStartedActivity().getDataString());
        professions.getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://en.wikipedia.org/wiki/Architect", view.getDataString());

        LinearLayout subTestButtons = activity.findViewById(R.id.subtest_buttons);
        // Button 1 belongs to the second sub test, SN, where INTJ has N.
        assertEquals("N", ((TextView) subTestButtons.getChildAt(1)).getText().toString());
        subTestButtons.getChildAt(1).performClick();
        Intent overview = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubTestOverviewActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals("N", overview.getStringExtra("categoryIdToBeSelected"));

        // 1 is the share item's id in TestResultFragment; the chooser it starts wraps the send
        // intent in EXTRA_INTENT.
        shadowOf(activity).clickMenuItem(1);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(testState.getShareUrl(activity), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void personTypeDescriptionHasNoShare() throws Exception {
        PersonTypeDescriptionActivity activity = Robolectric.buildActivity(PersonTypeDescriptionActivity.class,
                new Intent().putExtra("personTypeId", "ISFP")).setup().get();

        List<String> texts = Screens.show(activity, "person_type_description");
        // The single letters are the sub test buttons, one per sub test.
        assertTrue(texts.containsAll(List.of("ISFP - The Artist", "Calm and open", "Photographer", "I", "S", "F", "P")));
        assertFalse(texts.contains("Share"));
        // Up reaches TypeIndicatorActivity.homeClicked, which finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dimensionOverviewSelectsTheGivenCategory() throws Exception {
        SubTestOverviewActivity activity = Robolectric.buildActivity(SubTestOverviewActivity.class,
                new Intent().putExtra("categoryIdToBeSelected", "I")).setup().get();

        List<String> texts = Screens.show(activity, "dimension_overview");
        assertTrue(texts.containsAll(List.of("Extraversion or Introversion", "EXTRAVERSION", "INTROVERSION")));
        assertEquals("E or I", activity.getSupportActionBar().getSubtitle());
        assertEquals("TAB 2", ((TabHost) activity.findViewById(R.id.tabHost)).getCurrentTabTag());
        assertTrue(((ImageView) activity.findViewById(R.id.image)).getDrawable() != null);
        Spanned characteristics = (Spanned) ((TextView) activity.findViewById(R.id.characteristics2)).getText();
        // The characteristics are joined by line breaks and carry one bullet span per line, four
        // for introversion.
        assertEquals("Thinks to talk\nLikes time alone\nReflects first, acts later\nHas a few close friends", characteristics.toString());
        assertEquals(4, characteristics.getSpans(0, characteristics.length(), BulletSpan.class).length);
    }
}
