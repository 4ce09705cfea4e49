/*
 * Adapts two parallel lists to grid cells. getView inflates grid_item only for a cell that has no
 * recycled view, keeps its image and text views in a ViewHolder stored as the view's tag, and
 * fills both from the entries at the same position in the two lists.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fills the exit dialog's grid: one cell per label and icon pair, the icon above its label.
 */
public class GridviewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> listCountry;
	private ArrayList<Integer> listFlag;

	public GridviewAdapter(Context context, ArrayList<String> listCountry, ArrayList<Integer> listFlag) {
		this.context = context;
		this.listCountry = listCountry;
		this.listFlag = listFlag;
	}

	@Override
	public int getCount() {
		// The label list alone sets the count. The icon list must hold at least as many entries,
		// or getView throws IndexOutOfBoundsException.
		return listCountry.size();
	}

	@Override
	public Object getItem(int position) {
		return listCountry.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its ViewHolder as its tag, so the findViewById lookups
		// run only for newly inflated cells.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
			holder = new ViewHolder();
			holder.imgViewFlag = (ImageView) convertView.findViewById(R.id.grid_image);
			holder.txtViewTitle = (TextView) convertView.findViewById(R.id.grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imgViewFlag.setImageResource(listFlag.get(position));
		holder.txtViewTitle.setText(listCountry.get(position));
		return convertView;
	}

	private class ViewHolder {
		ImageView imgViewFlag;
		TextView txtViewTitle;
	}
}
