/*
 * Shows the saved test results as a tappable list with the last entry of the stored list at the
 * top, and lets a long press select one row and open a contextual action bar whose trash item
 * deletes it. The adapter reads its list from SavedTests and maps each row position to a reversed
 * index. That index is both what a tap sends to TestResultActivity as "testId" and what deletion
 * removes. Selection lives in the ListView's single-choice state, and the fragment is itself the
 * action mode callback, keeping at most one mode open through mActionMode.
 */
package dk.obmenex.TypeIndicator;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.ListFragment;

import dk.obmenex.TypeIndicator.Data.PersonType;
import dk.obmenex.TypeIndicator.DataState.SavedTests;
import dk.obmenex.TypeIndicator.DataState.TestState;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * A fragment representing a list of prior completed type tests.
 */
public class SavedTestsFragment extends ListFragment implements ActionMode.Callback {

	private static final String TAG = "SavedTestsFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_fragment, container, false);
	}

	/**
	 * Current contextual action bar, or null when none is open; set on long press and cleared in
	 * onDestroyActionMode.
	 */
	private ActionMode mActionMode = null;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setListAdapter(new SavedTestsListAdapter(getActivity().getLayoutInflater()));

		ListView lv = getListView();
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
				// Finishing an open mode first avoids stacking two action bars; its
				// onDestroyActionMode clears the selection before the new row is checked below.
				if (mActionMode != null)
					mActionMode.finish();

				mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(SavedTestsFragment.this);

				// The row must be checked after the mode starts, because finishing the previous
				// mode clears the check, and deleteCurrentItem later reads this check.
				getListView().setItemChecked(i, true);
				return true;
			}
		});
		lv.setLongClickable(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// clear selection:
		getListView().setItemChecked(ListView.INVALID_POSITION, true);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.d(TAG, "Item " + position + " clicked");

		// A plain tap ends any open contextual mode before the result is opened.
		if (mActionMode != null)
			mActionMode.finish();

		getListView().setItemChecked(ListView.INVALID_POSITION, true); // clear selection

		Intent intent = new Intent(getActivity(), TestResultActivity.class);
		// id is the reversed index from getItemId, not the row position; with 5 saved tests,
		// tapping row 0 sends testId 4.
		intent.putExtra("testId", (int) id);

		startActivity(intent);
	}

	public void deleteCurrentItem() {
		// Reads the row checked by the long press that opened the action mode.
		int idx = getListView().getCheckedItemPosition();
		SavedTestsListAdapter adapter = (SavedTestsListAdapter) getListAdapter();
		adapter.deleteItem(idx);
	}

	static class SavedTestsListAdapter extends BaseAdapter {
		/**
		 * Obtained once when the adapter is built; getCount and getView read it and deleteItem
		 * removes from it.
		 */
		private ArrayList<TestState> saved_tests = SavedTests.getSavedTestsArrayList();
		LayoutInflater inflater;
		SimpleDateFormat date_format;

		public SavedTestsListAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
			date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}

		@Override
		public int getCount() {
			return saved_tests.size();
		}

		@Override
		public Object getItem(int position) {
			int pos = (int) getItemId(position);
			return saved_tests.get(pos);
		}

		/**
		 * Example with 3 entries: positions 0, 1 and 2 give indices 2, 1 and 0, so the last list
		 * element is shown in the first row.
		 */
		@Override
		public long getItemId(int position) {
			// provide ids matching position, but reversed.
			// this will give the array list being showed reversed, in opposition to
			// the original list.
			long newPosition = getCount() - position - 1;
			return newPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PersonTypeViewHolder holder;
			View row;
			// Rows are recycled: a new row stores its view holder as the tag, and a reused row
			// reads it back, so the findViewById lookups run once per row.
			if (convertView == null) {
				row = inflater.inflate(R.layout.fragment_list_entry, parent, false);

				holder = new PersonTypeViewHolder(row);
				row.setTag(holder);
			} else {
				row = convertView;
				holder = (PersonTypeViewHolder) row.getTag();
			}
			TestState ts = (TestState) getItem(position);
			PersonType type = ts.getResult();
			holder.txtTitle.setText(type.getName() + " - " + type.getShortDescription());
			holder.txtDescription.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
			// The finish time is shown to the minute in the yyyy-MM-dd HH:mm pattern, wrapped in
			// italic markup.
			holder.txtDescription.setText(Html.fromHtml("<i>" + date_format.format(ts.getTestFinishedTime()) + "</i>"));

			// Load image:
			holder.imgIcon.setImageResource(type.getPersonTypeImage());

			return row;
		}

		/**
		 * Takes a row position, converts it to the reversed index, deletes that entry from
		 * storage, then removes it from the in-memory list and refreshes the rows; an IOException
		 * from storage is only printed, and the in-memory removal still goes ahead.
		 */
		public void deleteItem(int position) {
			int pos = (int) getItemId(position);
			try {
				SavedTests.deleteTestState(pos);
			} catch (IOException e) {
				e.printStackTrace();
			}
			saved_tests.remove(pos);

			notifyDataSetChanged();
		}


		private static class PersonTypeViewHolder {
			TextView txtTitle;
			TextView txtDescription;
			ImageView imgIcon;

			public PersonTypeViewHolder(View base) {
				imgIcon = base.findViewById(R.id.imageView);
				txtTitle = base.findViewById(android.R.id.text1);
				txtDescription = base.findViewById(android.R.id.text2);
			}
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.saved_tests_contextual_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed on prepare.
		return false;
	}

	// Called when the user selects a contextual menu item
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.trash:
				// Deletes before finishing the mode, because onDestroyActionMode clears the check
				// that deleteCurrentItem reads.
				deleteCurrentItem();
				// Action picked, so close the CAB
				mode.finish();
				return true;
			default:
				return false;
		}
	}

	// Called when the user exits the action mode
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clears the row highlight and forgets the mode so the next long press starts a fresh one.
		getListView().setItemChecked(ListView.INVALID_POSITION, true); // clear selection
		mActionMode = null;
	}
}
