/*
 * Shows that asking a type for its category in each sub test, in DataLoader's sub test order,
 * spells the type's own name: I, S, F and P for ISFP.
 */
package dk.obmenex.TypeIndicator.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonTypeTest {

    @Test
    public void categoryIdForEachSubTestIsTheTypesLetter() {
        DataLoader loader = DataLoader.getInstance();
        PersonType type = loader.getPersonTypeByName("ISFP");
        StringBuilder letters = new StringBuilder();
        for (SubTest subTest : loader.getSubTests()) {
            letters.append(type.getCategoryIdForSubtest(subTest));
        }
        assertEquals("ISFP", letters.toString());
    }
}
