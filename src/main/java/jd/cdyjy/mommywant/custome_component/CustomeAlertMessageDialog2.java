/*
 * Plain Dialog subclass whose nested Builder stores a context and holds preset position (-100),
 * duration (-1) and cancelable (true) fields.
 */
package jd.cdyjy.mommywant.custome_component;

import android.app.Dialog;
import android.content.Context;

public class CustomeAlertMessageDialog2 extends Dialog {

	public CustomeAlertMessageDialog2(Context context) {
		super(context);
	}
	
	
	public static class Builder {

		private Context context;
		private int position = -100;
		private int duration = -1;
		private boolean cancelable = true;
		
		
		public Builder (Context context)
		{
			this.context = context;
		}
		
	}
	
}
