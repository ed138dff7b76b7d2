/*
 * Shows the strategy type layout and looks up its two RecyclerView lists; only the type list is
 * given a layout manager, a LinearLayoutManager, which lays out vertically by default.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import jd.cdyjy.mommywant.R;

public class StrategyTypeActivity extends Activity
{
	private RecyclerView  typeList;
	private RecyclerView  contentList;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_strategy_type);
        typeList = (RecyclerView) findViewById(R.id.rv_ctraegy_type);
        typeList.setLayoutManager(new LinearLayoutManager(this));
        contentList = (RecyclerView) findViewById(R.id.rv_ctraegy_content);
       

    }
}
