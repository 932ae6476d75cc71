/*
 * Fills an exchange-rate table. Each row pairs a price, formatted as currency through
 * FunctionsUtil, with a gold amount, both read from the PaymentFormatItem at that position. Rows
 * follow the ViewHolder pattern, so a recycled view only has its two texts reset.
 */
package mobi.ixvolio.superarrow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.ixvolio.superarrow.R;
import mobi.ixvolio.superarrow.core.model.PaymentFormatItem;
import mobi.ixvolio.superarrow.util.FunctionsUtil;

/**
 *  Adapter hien thi bang ty gia quy doi
 * 
 */
public class PaymentTransferRateAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Stored as given, not copied, so count and rows reflect later changes to the caller's list
     * once the view redraws.
     */
    private List<PaymentFormatItem> lstFormat   ;

    public PaymentTransferRateAdapter(Context c, List<PaymentFormatItem> list) {
        lstFormat  = list;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lstFormat.size();
    }

    @Override
    public Object getItem(int position) {
        return lstFormat.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        ViewHolder holder;
        
        if (convertView == null) {
            // Inflated with a null root, so the row layout's own root params are not taken from
            // the parent.
            vi = inflater.inflate(R.layout.com_super_arrow_transfer_rate_item, null);
            
            holder = new ViewHolder();
            
            holder.TransferValue = (TextView) vi.findViewById(R.id.text_tg_vnd);
            holder.TransferCoin = (TextView) vi.findViewById(R.id.text_tg_coin);
              
            vi.setTag(holder);
        }
        else {
            vi = convertView;
            holder = (ViewHolder) vi.getTag();
        }
        
        // Texts are set on every call, new or recycled, so a reused row never keeps the values it
        // showed before.
        PaymentFormatItem pft = lstFormat.get(position);
        holder.TransferValue.setText(FunctionsUtil.formatCurrency(pft.getPrice()));
        holder.TransferCoin.setText(pft.getGold());
        
        return vi;
    }

    static class ViewHolder {
    	TextView TransferValue      ;
        TextView TransferCoin  ;    
    }
}
