/*
 * Binds a list of IAPItem to grid cells built from a layout the caller supplies, showing each
 * item's name and price text.
 */
package mobi.ixvolio.superarrow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.ixvolio.superarrow.R;
import mobi.ixvolio.superarrow.core.model.IAPItem;

public class IAPItemGridAdapter extends ArrayAdapter<IAPItem> {
	private final int resource;
	private final LayoutInflater inflater;

	public IAPItemGridAdapter(Context context, int resourceId, List<IAPItem> objects) {
		super(context, resourceId, objects);
		this.inflater = LayoutInflater.from(context);
		this.resource = resourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IAPItem item = getItem(position);
		ViewHolder holder;
		// A recycled view already holds its ViewHolder in its tag, so findViewById runs only when
		// a cell is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout must contain the text_item_name and text_item_price TextViews, or the
			// setText calls below throw a NullPointerException.
			convertView = inflater.inflate(resource, null);
			holder.textName = (TextView) convertView.findViewById(R.id.text_item_name);
			holder.textPrice = (TextView) convertView.findViewById(R.id.text_item_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textName.setText(item.getName());
		// The price is shown as stored text, with no formatting.
		holder.textPrice.setText(item.getPrice());
		return convertView;
	}

	public static class ViewHolder {
		protected TextView textName;
		protected TextView textPrice;
	}
}
