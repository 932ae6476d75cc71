package mobi.ixvolio.superarrow;

import android.os.AsyncTask;

import mobi.ixvolio.superarrow.core.util.PaymentUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a balance off the main thread with the first execute argument, then parses the JSON
 * reply on the main thread and reports through Callback. Code 200 gives onSuccess with the balance
 * as text. Any other code or a parse error gives onFailed, and a null reply gives onError.
 */
public class GetBalanceTask extends AsyncTask<String, Void, String> {
	
	private Callback callback;

	public GetBalanceTask(Callback callback) {
		this.callback = callback;
	}

    @Override
    protected String doInBackground(String... params) {
    	return PaymentUtil.getBalance(params[0]);
    }
    
    @Override
    protected void onPostExecute(String result) {
    	if(result != null){
    		try {
    			JSONObject obj = new JSONObject(result);
    			int code = obj.getInt(PaymentUtil.CODE_KEY);
    			// Read before the code is checked, so a 200 reply without a message still ends in
    			// onFailed.
    			String message = obj.getString(PaymentUtil.MESSAGE_KEY);
    			// optLong gives 0 when the key is absent, so success then reports "0".
    			long vxu = obj.optLong(PaymentUtil.VXU_KEY);
    			if(code == 200){
    				callback.onSuccess(vxu + "");
    			} else {
    				callback.onFailed(message);
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    			callback.onFailed(e.toString());
    		}
    	} else {
    		callback.onError("Không kết nối được đến server");
    	}
    }
    
    public interface Callback {
    	void onSuccess(String balance);
    	void onFailed(String message);
		void onError(String message);
    }
}
