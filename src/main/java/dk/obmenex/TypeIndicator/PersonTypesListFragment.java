/*
 * Lists all person types below one fixed header row, with the adapter reading the types from
 * DataLoader once and offsetting every index by one for the header. Tapping a type row opens
 * PersonTypeDescriptionActivity with the type's name as the "personTypeId" extra. Header and type
 * rows use separate view types, so recycled views are never mixed between them.
 */
package dk.obmenex.TypeIndicator;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;

import dk.obmenex.TypeIndicator.Data.DataLoader;
import dk.obmenex.TypeIndicator.Data.PersonType;

public class PersonTypesListFragment extends ListFragment {

    private static final String TAG = "PersonTypesListFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Requires the host to be an AppCompatActivity with a support action bar; the subtitle is
        // cleared so that none carries over onto this list.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle(null);

        setListAdapter(new PersonTypeListAdapter(activity.getLayoutInflater()));
        // No row stays checked after being tapped.
        getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.d(TAG, "Item " + position + " clicked");
        // The header row is disabled, so position is at least 1 here and getItem returns a
        // PersonType rather than the header's null.
        PersonType personType = (PersonType) l.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), PersonTypeDescriptionActivity.class);
        intent.putExtra("personTypeId", personType.getName());
        startActivity(intent);
    }

    static class PersonTypeListAdapter extends BaseAdapter {

        /**
         * View type values must lie in 0 to getViewTypeCount() - 1, which here is 0 and 1.
         */
        private static int VT_HEADER = 0;
        private static int VT_PERSONTYPE = 1;
        LayoutInflater inflater;
        private PersonType[] types;

        public PersonTypeListAdapter(LayoutInflater inflater) {
            // The array is taken once, when the adapter is built.
            types = DataLoader.getInstance().getPersonTypes();
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // One extra row for the header; for example, 3 types give 4 rows, and row 1 maps to
            // types[0].
            return types.length + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                return null;
            } else {
                return types[position-1];
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? VT_HEADER : VT_PERSONTYPE;
        }

        /**
         * Disabling row 0 makes the header unclickable, which keeps onListItemClick from receiving
         * it.
         */
        @Override
        public boolean isEnabled(int position) {
            return position != 0;
        }

        /**
         * Caches the child view lookups of a type row and is stored as that row's tag for reuse.
         */
        private static class PersonTypeViewHolder {
            ImageView imgIcon;
            TextView txtTitle;
            TextView txtDescription;

            public PersonTypeViewHolder(View vi) {
                imgIcon = vi.findViewById(R.id.imageView);
                txtTitle = vi.findViewById(android.R.id.text1);
                txtDescription = vi.findViewById(android.R.id.text2);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) { // header
                // A recycled header view can be returned unchanged because it never holds type-row
                // content.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.about_persontype_item, parent, false);
                }
                return convertView;
            } else { // Person Type
                PersonTypeViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.fragment_list_entry, parent, false);
                    holder = new PersonTypeViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (PersonTypeViewHolder) convertView.getTag();
                }

                // Subtracting one undoes the header offset.
                PersonType personType = types[position-1];

                holder.txtTitle.setText(personType.getName() + " - " + personType.getShortDescription());
                holder.txtDescription.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
                String descriptionHeader = "<i>" + personType.getDescriptionHeader() + "</i>";
                holder.txtDescription.setText(Html.fromHtml(descriptionHeader));
                holder.imgIcon.setImageResource(personType.getPersonTypeImage());

                return convertView;
            }
        }
    }

}
