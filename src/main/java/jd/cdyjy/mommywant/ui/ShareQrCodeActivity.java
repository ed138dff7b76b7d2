/*
 * Shows the QR-code sharing layout with an underlined, anti-aliased "close" text that finishes the
 * activity when tapped.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;

/**
 * 分享二维码页面
 */
public class ShareQrCodeActivity extends Activity {

    private TextView closeText;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qr_code);
        closeText = (TextView)this.findViewById(R.id.tv_close);
        // Setting the underline flag on the text view's own Paint underlines the label without
        // using spanned text.
        closeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        closeText.getPaint().setAntiAlias(true);//抗锯齿  
        closeText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareQrCodeActivity.this.finish();
            }
        });
    }
}
