/*
 * Click listener holding a context and an AlertDialog: a click on the view with id iv_exit cancels
 * that dialog, and clicks from any other view do nothing.
 */
package jd.cdyjy.mommywant.custome_component;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import jd.cdyjy.mommywant.R;

public class DlgMsg implements View.OnClickListener {

	private Context context;
	private AlertDialog dialog;
	
	
	
	public DlgMsg(Context context)
	{
		this.context = context;
	}
	
	
	@Override
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
			case R.id.iv_exit:
				dialog.cancel();
				
				break;
			
		}
		
	}

	
	
}
