package dk.obmenex.TypeIndicator;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base activity hosting a single fragment.
 */
public abstract class SingleFragmentActivity extends TypeIndicatorActivity {
	/**
	 * The states of the fragments of this activity.
	 */
	public enum FragmentType {PERSONTYPESLISTFRAGMENT, SAVEDTESTSFRAGMENT, SUBTESTOVERVIEWFRAGMENT, TESTRESULTFRAGMENT}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_fragment_activity);
		ActionBar actionBar = getSupportActionBar();

		// Check if we were successfully restored from a previous state,
		// otherwise we need to add the initial fragment:
		if (savedInstanceState == null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.add(R.id.fragment_slot, getNewFragment(getFragmentType()) );
			// The root fragment is on the back stack, so the count starts at 1. homeClicked only
			// pops when a second "content" entry exists.
			t.addToBackStack("root");
			t.commit();
		}

		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	// Factory method
	private Fragment getNewFragment(FragmentType type) {
		Intent intent = getIntent();
		Fragment fragment = null;
		// Unhandled types leave fragment null.
		switch (type) {
			case PERSONTYPESLISTFRAGMENT:
				fragment = new PersonTypesListFragment();
				break;
			case SUBTESTOVERVIEWFRAGMENT:{
				Bundle bundle = new Bundle();
				fragment = new SubTestOverviewFragment();
				bundle.putString("categoryIdToBeSelected", intent.getStringExtra("categoryIdToBeSelected"));
				fragment.setArguments(bundle);
				break;}
			case SAVEDTESTSFRAGMENT:
				fragment = new SavedTestsFragment();
				break;
			case TESTRESULTFRAGMENT:{
				Bundle bundle = new Bundle();
				fragment = new TestResultFragment();
				// Yields -1 when the starting intent has no "testId" extra.
				bundle.putInt("testId", intent.getIntExtra("testId", -1));
				bundle.putString("personTypeId", intent.getStringExtra("personTypeId"));
				fragment.setArguments(bundle);
				break;}
			default:
				break;
		}
		return fragment;
	}
	/**
	 * Sub classes should return which type of fragment that should be placed in the fragment container View
	 * with id = fragment_slot
	 */
	protected abstract FragmentType getFragmentType();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Handle pressing the home button - return to some fragment depending on the current state.
	 */
	@Override
	public void homeClicked() {
		// with two back stack entries, pop back to before the "content" entry; otherwise close the activity
		if (getSupportFragmentManager().getBackStackEntryCount() == 2)
			getSupportFragmentManager().popBackStack("content",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		else
			finish();
	}

	@Override
	public void onBackPressed() {
		// Back and Up share the same logic: pop the "content" entry if present, otherwise finish.
		homeClicked();
	}
}
