/*
 * Shows the strategy home layout; its single button opens StrategyTypeActivity with an explicit
 * intent, and this screen stays beneath it.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jd.cdyjy.mommywant.R;

public class StrategyHomeActivity extends BaseActivity implements View.OnClickListener{

	private Button strategyButton = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_strategy_home);
        
        strategyButton = (Button)findViewById(R.id.btn_strategy_home);
        strategyButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_strategy_home:
			    // Builds an explicit intent to StrategyTypeActivity with no extras.
			    Intent intent = new Intent();
			    intent.setClass(StrategyHomeActivity.this,StrategyTypeActivity.class);
			    startActivity(intent);
			break;
		
		}
		
	}
}
