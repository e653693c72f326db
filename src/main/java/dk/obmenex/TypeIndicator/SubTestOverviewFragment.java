/*
 * Shows one sub test's title, description and dimension image, then builds two tabs, one per type
 * category, each with its description and a bulleted list of characteristics. The sub test is
 * found through DataLoader from the "categoryIdToBeSelected" argument, which
 * SingleFragmentActivity copies from the launching intent. The tab of the category matching that
 * id opens first. The action bar subtitle is also set, so the host must be an AppCompatActivity
 * with a support action bar.
 */
package dk.obmenex.TypeIndicator;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dk.obmenex.TypeIndicator.Data.DataLoader;
import dk.obmenex.TypeIndicator.Data.SubTest;
import dk.obmenex.TypeIndicator.Data.TypeCategory;

/**
 * This fragment displays text and images for an instance of
 * {@link dk.obmenex.TypeIndicator.Data.SubTest} and embeds and control instances of two
 * {@link dk.obmenex.TypeIndicator.Data.TypeCategory}s.
 */
public class SubTestOverviewFragment extends Fragment {

	private static final String TAG = "SubTestOverviewFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.subtest_overview_fragment, container, false);
	}

	/**
	 * Maps the four known sub test names to their drawables; any other name, including one in
	 * different case, gets a transparent color so the image view shows nothing.
	 */
	int getImageResourceId(String subTestName) {
		Log.d(TAG, "getImageResourceId for subtest " + subTestName);
		if (subTestName.equals("EI"))
			return R.drawable.dimension_ei;
		if (subTestName.equals("TF"))
			return R.drawable.dimension_tf;
		if (subTestName.equals("SN"))
			return R.drawable.dimension_sn;
		if (subTestName.equals("JP"))
			return R.drawable.dimension_jp;
		return android.R.color.transparent;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The argument bundle must be present; this id picks both the sub test and the initial
		// tab.
		String categoryIdToBeSelected = args.getString("categoryIdToBeSelected");
		Log.d(TAG, "Category: " + categoryIdToBeSelected);

		SubTest subTest = DataLoader.getInstance().getSubTestByCategoryId(categoryIdToBeSelected);

		TextView text = view.findViewById(R.id.text);
		TextView title = view.findViewById(R.id.title);
		ImageView image = view.findViewById(R.id.image);

		title.setText(subTest.getTitle());
		text.setText(subTest.getDescription());
		image.setImageResource(getImageResourceId(subTest.getName()));

		AppCompatActivity actionBarActivity = (AppCompatActivity) getActivity();
		// Fills the dimension_or format with the first two characters of the name, so names must
		// have at least two; for "EI" it receives 'E' and 'I'.
		actionBarActivity.getSupportActionBar().setSubtitle(String.format(getString(R.string.dimension_or), subTest.getName().charAt(0), subTest.getName().charAt(1)));

		TabHost host = view.findViewById(R.id.tabHost);
		// setup must run before any tab is added, since this TabHost is not hosted by a
		// TabActivity.
		host.setup();

		View tab1View = actionBarActivity.getLayoutInflater().inflate(R.layout.dimension_tab, null);
		View tab2View = actionBarActivity.getLayoutInflater().inflate(R.layout.dimension_tab, null);

		// Only the first two categories are read, so the array must hold at least two.
		TypeCategory[] typeCategories = subTest.getTypeCategories();

		((TextView) tab1View.findViewById(R.id.text)).setText(typeCategories[0].getName().toUpperCase());
		((TextView) tab2View.findViewById(R.id.text)).setText(typeCategories[1].getName().toUpperCase());

		//Lets add the first Tab
		TabHost.TabSpec tab1 = host.newTabSpec("TAB 1");
		tab1.setContent(R.id.tab1);
		tab1.setIndicator(tab1View);

		//Lets add the second Tab
		TabHost.TabSpec tab2 = host.newTabSpec("TAB 2");
		tab2.setContent(R.id.tab2);
		tab2.setIndicator(tab2View);

		host.addTab(tab1);
		host.addTab(tab2);

		// Any id other than the first category's, including null, selects the second tab.
		if (typeCategories[0].getCategoryId().equals(categoryIdToBeSelected)) {
			host.setCurrentTab(0);
		} else {
			host.setCurrentTab(1);
		}

		TextView categoryTypeText1 = view.findViewById(R.id.categoryTypeText1);
		TextView categoryTypeText2 = view.findViewById(R.id.categoryTypeText2);

		categoryTypeText1.setText(typeCategories[0].getDescription());
		categoryTypeText2.setText(typeCategories[1].getDescription());

		TextView characteristics1 = view.findViewById(R.id.characteristics1);
		TextView characteristics2 = view.findViewById(R.id.characteristics2);

		characteristics1.setText(createCategoriesSpannable(typeCategories[0]), TextView.BufferType.SPANNABLE);
		characteristics2.setText(createCategoriesSpannable(typeCategories[1]), TextView.BufferType.SPANNABLE);

		ScrollView scrollView = view.findViewById(R.id.scrollView);
		// Returns the scroll view to the top once its contents are filled.
		scrollView.smoothScrollTo(0,0);
	}

	/**
	 * Joins the characteristics with newlines and gives each its own BulletSpan with a 10 pixel
	 * gap, with start tracking where the current line begins. For ["a", "bc"]: "a" spans 0 to 1, a
	 * newline moves start to 2, and "bc" spans 2 to 4, giving "a\nbc".
	 */
	private SpannableStringBuilder createCategoriesSpannable(TypeCategory category) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

		int start = spannableStringBuilder.length();

		for(String characteristic : category.getCharacteristics()) {
			if(start!=0) {
				spannableStringBuilder.append("\n");
				start++;
			}
			spannableStringBuilder.append(characteristic);
			int end = spannableStringBuilder.length();
			// Exclusive-exclusive keeps each bullet from growing onto text appended after it.
			spannableStringBuilder.setSpan(new BulletSpan(10), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = end;
		}
		return spannableStringBuilder;
	}
}
