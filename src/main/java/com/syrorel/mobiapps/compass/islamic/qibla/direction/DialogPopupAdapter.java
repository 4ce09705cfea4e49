/*
 * Binds country records to list rows and filters them by name substring, keeping an untouched copy
 * of the full list so that every search starts from all countries. performFiltering builds the
 * match list. publishResults then swaps it into countryList, which getView reads, and rebuilds the
 * ArrayAdapter's own items so the row count matches.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

//Custom adapter bind country name to list
class DialogPopupAdapter extends ArrayAdapter<BookData> {

	/**
	 * Rows currently shown; getView indexes into this list rather than calling getItem.
	 */
	private ArrayList<BookData> countryList;
	/**
	 * Full list copied at construction; filtering never changes it.
	 */
	private ArrayList<BookData> originalList;
	private CountryFilter filter;
	Context context;

	public DialogPopupAdapter(Context context, int textViewResourceId,
			ArrayList<BookData> countryList) {
		super(context, textViewResourceId, countryList);
		this.context = context;
		this.countryList = new ArrayList<BookData>();
		this.countryList.addAll(countryList);
		originalList = new ArrayList<BookData>();
		originalList.addAll(countryList);
	}

	@Override
	public Filter getFilter() {
		// One filter is created lazily and reused for every later search.
		if (filter == null) {
			filter = new CountryFilter();
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.adapter, null);
			holder = new ViewHolder();
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.textView1);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// The font is loaded from the assets on every getView call, including for recycled rows.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Light.ttf");

		BookData country = countryList.get(position);

		holder.textView1.setText(country.BookName);
		holder.textView1.setTextColor(Color.BLACK);
		holder.textView1.setTypeface(tf);

		return convertView;

	}

	private class CountryFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Matching ignores case because both the query and each name are lower-cased, so "ind"
			// matches "India" and "Indonesia".
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();

			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<BookData> filteredItems = new ArrayList<BookData>();
				int j = originalList.size();
				for (int i = 0; i < j; i++) {
					BookData country = originalList.get(i);

					if (country.BookName.toLowerCase().contains(constraint)) {
						filteredItems.add(country);
					}
				}
				result.count = filteredItems.size();
				result.values = filteredItems;
			} else {
				// An empty query yields the full original list.
				synchronized (this) {
					result.values = originalList;
					result.count = originalList.size();
				}
			}

			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			countryList = (ArrayList<BookData>) results.values;
			notifyDataSetChanged();

			// clear and add refill the base adapter's items from the filtered list, so getCount
			// and getItem follow the filter.
			clear();
			int j = countryList.size();
			for (int i = 0; i < j; i++)
				add(countryList.get(i));

			notifyDataSetInvalidated();

		}

	}

	private class ViewHolder {

		TextView textView1;

	}
}
