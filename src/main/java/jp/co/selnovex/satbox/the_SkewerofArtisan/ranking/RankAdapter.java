/*
 * Binds RankStrDelivery rows to list item views for a ranking list. Each row shows the int from
 * getRankNo followed by three text fields. The layout given as resourceId must contain the
 * txtRankNo, txtItem1, txtItem21 and txtItem22 views.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.selnovex.satbox.the_SkewerofArtisan.R;

public class RankAdapter extends ArrayAdapter<RankStrDelivery> {
	private LayoutInflater inflater;
	private int intRid;
	private List<RankStrDelivery> items;

	public RankAdapter(Context context, int resourceId,
			List<RankStrDelivery> objects) {
		super(context, resourceId, objects);
		// The same list is passed to ArrayAdapter, and getItems returns that list itself, so
		// changes made through it are visible to the adapter.
		items = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		intRid = resourceId;
	}

	public List<RankStrDelivery> getItems() {
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled view is reused as it is; only a missing view is inflated.
		if (v == null) {
			v = inflater.inflate(intRid, null);
		}

		RankStrDelivery row = items.get(position);

		TextView txtRankNo = (TextView) v.findViewById(R.id.txtRankNo);
		// The number is turned into a String because setText(int) would treat it as a string
		// resource ID.
		txtRankNo.setText(String.valueOf(row.getRankNo()));

		TextView txtItem1 = (TextView) v.findViewById(R.id.txtItem1);
		txtItem1.setText(row.getItem1());

		TextView txtItem21 = (TextView) v.findViewById(R.id.txtItem21);
		txtItem21.setText(row.getItem21());

		TextView txtItem22 = (TextView) v.findViewById(R.id.txtItem22);
		txtItem22.setText(row.getItem22());

		return v;
	}
}
