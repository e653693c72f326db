package dk.obmenex.TypeIndicator;

/**
 * This activity embeds an instance of TestResultFragment.
 */
public class TestResultActivity extends SingleFragmentActivity {
	/**
	 * The fragment receives "testId" (default -1) and "personTypeId" from the starting intent.
	 */
	@Override
	protected FragmentType getFragmentType() {
		return FragmentType.TESTRESULTFRAGMENT;
	}
}
