/*
 * Fills the result layout with one person type: its rounded image, name and short description,
 * description, professions and one button per sub test. onViewCreated picks the type either by
 * name through DataLoader or from the TestState at the given index in SavedTests. Only the second
 * path keeps mTestState and turns the options menu on, so the share item exists only for a saved
 * test. The share item sends that test's share URL through a chooser. Profession rows open a web
 * page, and each sub test button opens SubTestOverviewActivity with the type's letter for that sub
 * test preselected.
 */
package dk.obmenex.TypeIndicator;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dk.obmenex.TypeIndicator.Data.DataLoader;
import dk.obmenex.TypeIndicator.Data.PersonType;
import dk.obmenex.TypeIndicator.Data.Profession;
import dk.obmenex.TypeIndicator.Data.SubTest;
import dk.obmenex.TypeIndicator.DataState.SavedTests;
import dk.obmenex.TypeIndicator.DataState.TestState;

/**
 * Describes a person type: the result of the saved test "testId", or, when that is -1, the type
 * named by "personTypeId". Only a saved test can be shared.
 */
public class TestResultFragment extends Fragment {

    /**
     * Id given to the share item in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private static final int SHARE_MENU_ITEM = 1;
    /**
     * Set only when a saved test is shown; it stays null for a plain type description, which never
     * gets the share item that reads it.
     */
    private TestState mTestState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // -1 stands for no saved test, since SavedTests hands out indices from 0.
        int testId = args.getInt("testId", -1);
        PersonType type;
        if (testId == -1) {
            // The lookup is by exact name; a lower-case name such as "intj" finds no type.
            type = DataLoader.getInstance().getPersonTypeByName(args.getString("personTypeId"));
        } else {
            mTestState = SavedTests.getTestState(testId);
            type = mTestState.getResult();
            // The menu is turned on only on this path, so the share item can rely on mTestState
            // being set.
            setHasOptionsMenu(true);
        }

        ImageView image = view.findViewById(R.id.image);
        // The type's image resource is decoded to a bitmap and wrapped in RoundCornersDrawable
        // rather than set as a plain resource.
        image.setImageDrawable(new RoundCornersDrawable(BitmapFactory.decodeResource(getResources(), type.getPersonTypeImage())));
        ((TextView) view.findViewById(R.id.title)).setText(type.getName() + " - " + type.getShortDescription());
        ((TextView) view.findViewById(R.id.description_header)).setText(type.getDescriptionHeader());
        ((TextView) view.findViewById(R.id.text)).setText(type.getDescription());

        LinearLayout professions = view.findViewById(R.id.professions);
        for (final Profession profession : type.getProfessions()) {
            // Each row reuses the platform's one-line list item, inflated against professions for
            // its layout params but attached only by addView below.
            TextView professionView = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, professions, false);
            professionView.setText(profession.getName());
            professionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mobile page is preferred when one is given; for example, Scientist opens
                    // its mobile address, while Architect has none and falls back to getURL.
                    String url = profession.getMobileURL() != null ? profession.getMobileURL() : profession.getURL();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
            professions.addView(professionView);
        }

        LinearLayout subTestButtons = view.findViewById(R.id.subtest_buttons);
        for (SubTest subTest : DataLoader.getInstance().getSubTests()) {
            // One button per sub test in DataLoader's order, labelled with the type's letter for
            // it; for ISFP the buttons read I, S, F and P. It is final so the click listener can
            // capture it.
            final String categoryId = type.getCategoryIdForSubtest(subTest);
            Button button = new Button(getActivity());
            button.setText(categoryId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SubTestOverviewActivity.class);
                    intent.putExtra("categoryIdToBeSelected", categoryId);
                    startActivity(intent);
                }
            });
            subTestButtons.addView(button);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, SHARE_MENU_ITEM, Menu.NONE, R.string.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SHARE_MENU_ITEM) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the saved test's URL, which TestState builds from its letters and
            // scores.
            intent.putExtra(Intent.EXTRA_TEXT, mTestState.getShareUrl(getActivity()));
            startActivity(Intent.createChooser(intent, getText(R.string.share)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
