/*
 * Replaces only the delivery step. A finished clip opens PublishVideoActivity with the subject
 * from the launching intent and the recording extras, so the caller is left with the cancel result
 * code.
 */
package jd.cdyjy.mommywant.videorec;

import android.content.Intent;

import jd.cdyjy.mommywant.ui.PublishVideoActivity;

/**
 * 为某个话题录制视频: 录完直接打开发布页, 带上话题 (subjectId, subjectName) 和录制结果。
 */
public class FFmpegRecorderActivity2 extends FFmpegRecorderActivity {

    @Override
    protected void onRecorded(String path, String imagePath, long duration) {
        Intent intent = new Intent(this, PublishVideoActivity.class);
        // 0 is used when the launching intent has no subjectId.
        intent.putExtra("subjectId", getIntent().getIntExtra("subjectId", 0));
        intent.putExtra("subjectName", getIntent().getStringExtra("subjectName"));
        intent.putExtra("path", path);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("duration", duration);
        startActivity(intent);
        finish();
    }
}
