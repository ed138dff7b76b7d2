/*
 * Base list adapter that gives each subclass the shared SmileyParser instance as service, fetched
 * in the constructor. The context and list passed in are not stored here.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

import jd.cdyjy.mommywant.util.SmileyParser;

public abstract class ServiceAdapter<T> extends BaseAdapter {
	protected SmileyParser service;
	
	ServiceAdapter(Context context, List<T> messages){
		initService(context);
	}
	
	private void initService(Context context) {
		
		service = SmileyParser.getInstance();
	}
}
