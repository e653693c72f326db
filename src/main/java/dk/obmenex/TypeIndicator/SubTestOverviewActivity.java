package dk.obmenex.TypeIndicator;

/**
 * This activity embeds an instance of SubTestOverviewFragment.
 */
public class SubTestOverviewActivity extends SingleFragmentActivity {
	/**
	 * The fragment receives the "categoryIdToBeSelected" extra from the starting intent.
	 */
	@Override
	protected FragmentType getFragmentType() {
		return FragmentType.SUBTESTOVERVIEWFRAGMENT;
	}
}
