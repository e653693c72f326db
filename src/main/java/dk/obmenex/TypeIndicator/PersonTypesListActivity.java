package dk.obmenex.TypeIndicator;

/**
 * This activity embeds an instance of PersonTypesListFragment.
 */
public class PersonTypesListActivity extends SingleFragmentActivity {

	@Override
	protected FragmentType getFragmentType() {
		return FragmentType.PERSONTYPESLISTFRAGMENT;
	}
}
