/*
 * Checks the data DataLoader ships: sixteen person types and four sub tests, found by id 0 to 3 in
 * the order EI, SN, TF, JP. It also checks lookups by category letter and by type name; an unknown
 * letter or a name in the wrong case gives null.
 */
package dk.obmenex.TypeIndicator.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    @Test
    public void looksUpTheShippedData() {
        DataLoader loader = DataLoader.getInstance();

        assertEquals(16, loader.getPersonTypes().length);
        String[] names = {"EI", "SN", "TF", "JP"};
        for (int id = 0; id < names.length; id++) {
            assertEquals(names[id], loader.getSubTestById(id).getName());
        }
        assertEquals("TF", loader.getSubTestByCategoryId("F").getName());
        assertEquals("INTJ", loader.getPersonTypeByName("INTJ").getName());
        assertNull(loader.getPersonTypeByName("intj"));
        assertNull(loader.getSubTestByCategoryId("X"));
    }
}
