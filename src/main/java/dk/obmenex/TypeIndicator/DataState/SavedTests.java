/*
 * Keeps a list of TestState objects in one private file. Each call rereads the whole list from
 * disk, and each change rewrites it. A test's id is its index in the list, so deleting an entry
 * shifts the ids of all later entries down by one.
 */
package dk.obmenex.TypeIndicator.DataState;

import java.io.IOException;
import java.util.ArrayList;

public class SavedTests {
    private static ArrayList<TestState> savedTests;        //Store-keeping
    private static String dataFileName = "krifaApp.dat";

    //Save Test!
    public static int addTest(TestState testState) throws IOException {
        savedTests = getSavedTestsArrayList();
        // The new test's id is the list size before adding; with 3 saved tests the new one gets id
        // 3.
        int testID = savedTests.size();
        savedTests.add(testState);
        ObjectIO.writeObjectToFile(savedTests, dataFileName);
        return testID;
    }

    public static TestState getTestState(int id) {
        savedTests = getSavedTestsArrayList();
        // Throws IndexOutOfBoundsException for an id outside the stored list.
        return savedTests.get(id);
    }

    public static void deleteTestState(int id) throws IOException {
        savedTests = getSavedTestsArrayList();
        savedTests.remove(id);
        ObjectIO.writeObjectToFile(savedTests, dataFileName);
    }

    /**
     * Any failure reading or casting the file, including a missing file, yields a new empty list
     * instead of an exception.
     */
    public static ArrayList<TestState> getSavedTestsArrayList () {
        ArrayList<TestState> list = null;
        try {
            list = typeCastToArrayList(ObjectIO.readObjectFromFile(dataFileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    private static ArrayList<TestState> typeCastToArrayList(Object object) {
        return (ArrayList<TestState>) object;
    }
}
