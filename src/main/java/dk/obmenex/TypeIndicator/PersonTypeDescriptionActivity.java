package dk.obmenex.TypeIndicator;

/**
 * Describes one person type through TestResultFragment, which reads "personTypeId" from the
 * starting intent.
 */
public class PersonTypeDescriptionActivity extends SingleFragmentActivity {

	@Override
	protected FragmentType getFragmentType() {
		return FragmentType.TESTRESULTFRAGMENT;
	}
}
