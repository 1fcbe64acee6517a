/*
 * Shows the top-level list of gun categories from GunsApplication, with the title and each row in
 * the Impact font. Picking a row opens GunsListActivity_ for that category. An options menu item
 * shows a trademark notice in a dialog.
 */
package com.gv.codboguns.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.ViewById;
import com.gv.codboguns.GunsApplication;
import com.gv.codboguns.R;

import java.util.List;

/**
 * The list of guns categories
 */
@EActivity(R.layout.main)
@OptionsMenu(R.menu.menu)
public class MainActivity extends ListActivity {
	private List<String> categories;
	@ViewById
	TextView title;

	/**
	 * Kept apart from the adapter setup; the two steps touch different views, so their order does
	 * not matter.
	 */
	@AfterViews
	void setTitleStyle() {
		Typeface font = Typeface.createFromAsset(getAssets(), "impact.ttf");
		// ... set the custom font to the TextView
		title.setTypeface(font);
	}

	/**
	 * Setup and attach an {@link ArrayAdapter} to display all the categories.
	 */
	@AfterViews
	void setupAndAttachAdapter() {
		categories = GunsApplication.instance(MainActivity.this).getCategories();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.category_row_view, categories) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null) {
					// A new row is inflated only when there is none to recycle; the font and text
					// are set again either way.
					row = getLayoutInflater().inflate(R.layout.category_row_view, null);
				}
				String category = categories.get(position);
				TextView text = (TextView) row.findViewById(R.id.name);
				Typeface font = Typeface.createFromAsset(getAssets(), "impact.ttf");
				// ... set the custom font to the TextView
				text.setTypeface(font);
				// Only the text after the first '@' is shown, so an entry "x@Rifles" reads
				// "Rifles". With no '@', indexOf gives -1, substring starts at 0, and the whole
				// string is shown.
				text.setText(category.substring(category.indexOf("@") + 1));
				return (row);
			}
		};

		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent mainIntent = new Intent();
		// Passes the full entry, prefix included, because GunsListActivity uses it as the key for
		// getCategoryGuns.
		mainIntent.putExtra("type", categories.get(position));
		mainIntent.setClass(MainActivity.this, GunsListActivity_.class);
		startActivity(mainIntent);
	}

	@OptionsItem(R.id.trademark)
	void trademarkSelected() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.trademark_menu);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		// The notice body comes from the trakemark_data string resource, under the trademark_menu
		// title set above.
		SpannableString string = new SpannableString(getString(R.string.trakemark_data));
		builder.setMessage(string);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
