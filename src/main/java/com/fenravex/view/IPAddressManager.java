/*
 * Lets the user choose the server address from a spinner of fixed entries and stores the choice as
 * "URL" in the private "Users" preferences. On opening, the spinner is moved to the entry equal to
 * the stored value. OK saves the current selection and closes the screen, and Cancel closes it
 * without writing anything. The activity also registers itself with ExitApp.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;

import com.fenravex.domain.ExitApp;

//for service's ip manager
public class IPAddressManager extends Activity {

	Spinner address;
	Button service_button_ok;
	Button service_button_cancel;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No Title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.service_address);
		
		ExitApp.getInstance().addActivity(this);
		
		sp = getSharedPreferences("Users",Activity.MODE_PRIVATE);
		editor = sp.edit();
		
	    address = (Spinner)findViewById(R.id.server_edit);    
	    service_button_ok = (Button)findViewById(R.id.okButton);
	    service_button_cancel = (Button)findViewById(R.id.cancelButton);
	    
	    // With no stored URL this is null, so equals never matches and the spinner keeps its first
	    // entry; the loop does not stop at a match, so if several entries are equal the last one
	    // stays selected.
	    String default_st = sp.getString("URL", null);
		String temp_st;
	    int i=0; 
	    for(i=0;i<address.getCount();i++) {
	    	temp_st  = address.getItemAtPosition(i).toString();
	    	if(temp_st.equals(default_st)) {
	    		address.setSelection(i);
	    	}
	    }
	    
		//yes button & listener settings
		service_button_ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String temp = address.getSelectedItem().toString();
				editor.putString("URL", temp);
				// commit writes synchronously, so the new URL is stored before the screen closes
				// and any later reader of "URL" sees it.
				editor.commit();
				IPAddressManager.this.finish();
			}
		});
		//no button & listener settings
		service_button_cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				IPAddressManager.this.finish();
			}
		});
	}
}
