/*
 * Shows the wish list screen. onCreate sets a WishLayout as the whole content view and then fills
 * the shared page header with a fixed title and a back button that closes the activity. The
 * right-hand header button gets a click listener but is made invisible. Each broadcast intent goes
 * through BaseActivity's handling first and is then handed to the layout, so the list can react to
 * it.
 */
package jd.cdyjy.mommywant.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.layout.WishLayout;

public class WishActivity extends BaseActivity implements View.OnClickListener {

    private TextView headerTitle;
    private ImageView headerBackButton;
    private TextView headerRightButton;

    private WishLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new WishLayout(this);
        setContentView(layout);
        initActionBar();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        View customView = getHeader();
        headerBackButton = (ImageView) (customView.findViewById(R.id.layout_mumbaby_page_header_left));
        headerRightButton = (TextView) customView.findViewById(R.id.layout_mumbaby_page_header_right2);
        headerTitle = (TextView) customView.findViewById(R.id.layout_mumbaby_page_header_center);
        headerBackButton.setOnClickListener(this);
        headerRightButton.setOnClickListener(this);
        headerTitle.setText("我的心愿");
        // Hidden after its listener is attached, so the right2 case in onClick runs only if the
        // button is made visible again.
        headerRightButton.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_mumbaby_page_header_left:
                finish();
                break;
            case R.id.layout_mumbaby_page_header_right2:
                // Opens the photo editor with a null second argument and -1.
                EditPhotoActivity.start(this,null,-1);
                break;

            default:
                break;
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Runs after BaseActivity's own handling, so the layout sees each intent second.
        layout.onReceive(context, intent);
    }
}
