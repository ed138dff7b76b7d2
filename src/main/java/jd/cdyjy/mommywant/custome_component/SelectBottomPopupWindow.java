/*
 * Activity shown as a bottom popup with take-photo, pick-photo and cancel buttons; any button tap,
 * or any touch that reaches the activity's onTouchEvent outside the popup layout, closes it, while
 * a tap on the layout itself only shows a toast. Calls to overridePendingTransition do nothing
 * here.
 */
package jd.cdyjy.mommywant.custome_component;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import jd.cdyjy.mommywant.R;

public class SelectBottomPopupWindow extends Activity implements View.OnClickListener {
    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
    private LinearLayout popLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getAttributes().gravity = Gravity.FILL;
        setContentView(R.layout.bottom_popup_window);
        takePhotoButton = (Button)findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button)findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        popLayout = (LinearLayout) findViewById(R.id.pop_layout);

        //添加选择窗口范围监听可以优先获取触点，即不再执行onTouchEvent()函数，点击其他点执行onTouchEvent()函数关闭窗口
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"提示：点击窗口外部关闭窗口！",Toast.LENGTH_SHORT).show();
            }
        });
        cancelButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishes on the first event of any kind, including ACTION_DOWN, so a touch outside the
        // layout closes the window at once rather than on release.
        finish();
        return true;
    }

    /**
     * 忽略所有切换动画请求*/
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {

    }

    @Override
    public void onClick(View view) {
        // Only a default branch exists, so all three buttons, take photo and pick photo included,
        // just finish the activity without setting a result.
        switch (view.getId()) {
            default:
                finish(); //关闭Activity
                return;
        }
    }
}
