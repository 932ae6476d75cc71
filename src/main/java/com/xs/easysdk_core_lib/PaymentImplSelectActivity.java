/*
 * List screen that shows the payment platform ids from PaymentCfgMgr. Tapping one closes the
 * screen and asks PaymentMgr to pay with that id. The options menu's settings item only closes the
 * screen. The clicked position indexes a fresh getPlatformIds call, so that call must return the
 * same order each time.
 */
package com.xs.easysdk_core_lib;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xs.easysdk.core.v1.modules.payment.PaymentCfgMgr;
import com.xs.easysdk.core.v1.modules.payment.PaymentMgr;

import java.util.List;

public class PaymentImplSelectActivity extends ListActivity {

	public static final String TAG="EasySdk-PaymentImplSelectActivity";
	
	List<String> listImplNames;
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        
        // One row per platform id, using the login_impl_list_item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.login_impl_list_item, PaymentCfgMgr.getPlatformIds()); 
        setListAdapter(
        		adapter 
        ); 
        this.getListView().setFocusable(true);
    } 
	
	 protected void onListItemClick(ListView l, View v, int position, long id) 
	 { 
		 Log.d(TAG, "onListItemClick:"+position);
		 // finish only schedules closing, so payImpl still runs within this click.
		 this.finish();
		 PaymentMgr.getInstance().payImpl( PaymentCfgMgr.getPlatformIds()[position] );

		 super.onListItemClick(l, v, position, id); 
	 }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_login_impl_select, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Settings is the item from menu_login_impl_select; other items go to the default
		// handling.
		if (id == R.id.action_settings) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
