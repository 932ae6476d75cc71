/*
 * List adapter for PSS items. It inflates the given row layout only when no recycled view is
 * offered, then caches the coin text, SMS endpoint text and SMS button in a ViewHolder stored as
 * the view's tag.
 */
package mobi.ixvolio.superarrow.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import mobi.ixvolio.superarrow.R;
import mobi.ixvolio.superarrow.core.model.PSS;

public class PSSListAdapter extends ArrayAdapter<PSS> {

	private final int resource;
	private final LayoutInflater inflater;

	public PSSListAdapter(Context context, int resourceId, List<PSS> objects) {
		super(context, resourceId, objects);
		this.inflater = LayoutInflater.from(context);
		// Kept so every new row is inflated from the layout the caller chose, not a fixed one.
		this.resource = resourceId;
	}

	@Override
	public View getView(int position, @Nullable View convertView, ViewGroup parent) {

		PSS item = getItem(position);

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			// Inflated with a null root, so layout params declared on the row's root element are
			// not applied from a parent.
			convertView = inflater.inflate(resource, null);

			
			holder.textCoint = (TextView) convertView.findViewById(R.id.text_coin);
			 

			holder.txtEndpoint = (TextView) convertView.findViewById(R.id.text_sms_endpoint);
			
			holder.bss = (Button) convertView.findViewById(R.id.button_sms);


			// The tag lets a recycled convertView skip the three findViewById lookups and take the
			// else branch.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 

		return convertView;
	}

	public static class ViewHolder {
		protected TextView txtEndpoint;
		protected TextView textCoint;
		protected Button bss;
	}

}
