/*
 * Drives the two list screens in Robolectric and checks where a tap or a long click leads. The
 * person types list is read and a type row is tapped to open its description. The saved tests list
 * is filled from SavedTests, tapped to open a result, then put into its action mode to delete one
 * test. The deletion is checked both in SavedTests and on screen.
 */
package dk.obmenex.TypeIndicator;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import dk.obmenex.TypeIndicator.DataState.SavedTests;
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
public class ListsTest {

    @Test
    public void personTypesListOpensTheTappedType() throws Exception {
        PersonTypesListActivity activity = Robolectric.buildActivity(PersonTypesListActivity.class).setup().get();

        List<String> texts = Screens.show(activity, "person_types");
        assertTrue(texts.containsAll(List.of("ENFJ - The Mentor", "Warm and persuasive")));
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(17, list.getAdapter().getCount());
        // Row 0 is not enabled, so the sixteen type rows start at position 1.
        assertFalse(list.getAdapter().isEnabled(0));
        // Because row 0 holds no type, position 3 is the third type, ENTJ.
        shadowOf(list).performItemClick(3);
        Intent description = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonTypeDescriptionActivity.class.getName(), description.getComponent().getClassName());
        // The extra carries the type name that TestResultFragment looks up with
        // getPersonTypeByName.
        assertEquals("ENTJ", description.getStringExtra("personTypeId"));
    }

    @Test
    public void savedTestsListOpensAndDeletes() throws Exception {
        SavedTests.addTest(TestStateTest.answered("ISTP"));
        SavedTests.addTest(TestStateTest.answered("ENFJ"));
        SavedTestsActivity activity = Robolectric.buildActivity(SavedTestsActivity.class).setup().get();

        List<String> texts = Screens.show(activity, "saved_tests");
        // ENFJ was added second but is listed above ISTP, so the list runs from the newest saved
        // test.
        assertTrue(texts.indexOf("ENFJ - The Mentor") < texts.indexOf("ISTP - The Crafter"));
        ListView list = activity.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(0);
        // Row 0 shows ENFJ, saved at index 1, so its intent carries testId 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("testId", -1));

        // Calls the long click listener directly for row 0 with id 1, which opens the action mode
        // for ENFJ.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 1);
        assertTrue(Screens.show(activity, "saved_tests_action_mode").contains("Delete"));
        activity.findViewById(R.id.trash).performClick();
        // Drains the main looper so any work the delete posted has run before SavedTests and the
        // screen are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, SavedTests.getSavedTestsArrayList().size());
        assertEquals("ISTP", SavedTests.getTestState(0).getResult().getName());
        texts = Screens.show(activity, "saved_tests_deleted");
        assertFalse(texts.contains("ENFJ - The Mentor"));
        // The action mode's Delete text is gone, so the mode ended with the delete.
        assertFalse(texts.contains("Delete"));
        shadowOf(list).performItemClick(0);
        // ISTP stayed at index 0, which the one remaining row now opens.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("testId", -1));
    }
}
