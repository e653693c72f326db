/*
 * Exercises SavedTests as a list kept in the app's files. addTest returns the new entry's index,
 * and a deletion moves later entries down. A missing file, or one holding bytes that are not a
 * saved list, reads as empty, after which adding starts again at index 0.
 */
package dk.obmenex.TypeIndicator.DataState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SavedTestsTest {

    @Test
    public void addsGetsAndDeletesByIndex() throws IOException {
        assertEquals(0, SavedTests.addTest(TestStateTest.answered("ISTP")));
        assertEquals(1, SavedTests.addTest(TestStateTest.answered("ENFJ")));
        assertEquals("ISTP", SavedTests.getTestState(0).getResult().getName());

        // Removing index 0 moves ENFJ from index 1 to 0, so indices are list positions, not fixed
        // ids.
        SavedTests.deleteTestState(0);
        assertEquals(1, SavedTests.getSavedTestsArrayList().size());
        assertEquals("ENFJ", SavedTests.getTestState(0).getResult().getName());
    }

    @Test
    public void missingOrUnreadableFileReadsAsEmpty() throws IOException {
        assertTrue(SavedTests.getSavedTestsArrayList().isEmpty());

        // Mode 0 is MODE_PRIVATE, which replaces any earlier content of the file with the plain
        // text written below.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("krifaApp.dat", 0)) {
            out.write("not a saved list".getBytes());
        }
        assertTrue(SavedTests.getSavedTestsArrayList().isEmpty());
        assertEquals(0, SavedTests.addTest(TestStateTest.answered("ISTP")));
    }
}
