/*
 * Shows the saved-tests screen by returning its fragment type.
 */
package dk.obmenex.TypeIndicator;

public class SavedTestsActivity extends SingleFragmentActivity {

    @Override
    protected FragmentType getFragmentType() {
        return FragmentType.SAVEDTESTSFRAGMENT;
    }
}
