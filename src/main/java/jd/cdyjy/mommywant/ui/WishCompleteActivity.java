/*
 * Shows a CompleteLayout as the whole content view and fills the shared page header the same way
 * the wish list screen does. The header has a fixed title, a back button that finishes the
 * activity, and a right-hand button that has a listener but starts invisible. Unlike the wish list
 * screen, it does not override onReceive, so none of its broadcasts reach its layout.
 */
package jd.cdyjy.mommywant.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.layout.CompleteLayout;

public class WishCompleteActivity extends BaseActivity implements View.OnClickListener {

    private TextView headerTitle;
    private ImageView headerBackButton;
    private TextView headerRightButton;

    private CompleteLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new CompleteLayout(this);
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
        headerTitle.setText("还原列表");
        // Made invisible after setOnClickListener, so the listener stays attached while the button
        // cannot be tapped.
        headerRightButton.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_mumbaby_page_header_left:
                finish();
                break;
            case R.id.layout_mumbaby_page_header_right2:
                // Reached only if the hidden right button is shown again; it opens the photo
                // editor with null and -1.
                EditPhotoActivity.start(this,null,-1);
                break;

            default:
                break;
        }

    }
}
