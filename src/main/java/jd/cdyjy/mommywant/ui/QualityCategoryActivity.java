/*
 * Shows a single-choice list of tags taken from a serialized EntityTag in the intent, and returns
 * the tapped row's position to the caller. onCreate wires the header, then readArguments fills
 * tagList and the title from the "type" extra, and setupList hands that list to
 * SingleListRvAdaper. The order matters: titleView and rootView must exist before readArguments
 * uses them, and tagList must be built before the adapter receives it.
 */
package jd.cdyjy.mommywant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityTag;
import jd.cdyjy.mommywant.ui.adapter.SingleListRvAdaper;
import jd.cdyjy.mommywant.util.ViewUtil;

/**
 * 质好/育儿/分享 分类列表
 */
public class QualityCategoryActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private EntityTag tagEntity;
    /**
     * type selects which tag group is listed; index is the row first shown as selected, 0 when
     * absent.
     */
    private int type,index=0;
    private TextView titleView;
    private String title;
    private ArrayList<EntityTag.EntityTagList> tagList;
    private SingleListRvAdaper adapter;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_quality_category);
        rootView = findViewById(R.id.activity_quality_category);
        initHeaderViews();
        readArguments();
        setupList();
    }

    private void readArguments(){
        // Expects the extras "beanSerial", "type" and optionally "index" and "color".
        Bundle bundle = getIntent().getExtras();
        tagEntity = (EntityTag)bundle.getSerializable("beanSerial");
        type = bundle.getInt("type");
        index = bundle.getInt("index",0);
        // A colour of 0, the default, leaves the layout's own background in place.
        int backgroundColor = bundle.getInt("color",0);
        if (backgroundColor != 0) {
            ViewUtil.setBackgroundColorSafe(rootView, backgroundColor);
        }
        tagList = new ArrayList<>();
        switch (type){
            // The title "状态" is overwritten by the next case, so type 9 shows "类型" and the same
            // list as type 3.
            case 9:
                title = "状态";
                // 没有break，继续执行下一分支
            case 3:
                title = "类型";
                // Copies only the first data group with tagSetType 2; the inner break stops the
                // search at that match.
                for (int i = 0;i < tagEntity.data.size();i++){
                    if (tagEntity.data.get(i).tagSetType == 2){
                        for (int j = 0;j < tagEntity.data.get(i).entityTagList.size(); j++){
                            tagList.add(tagEntity.data.get(i).entityTagList.get(j));
                        }
                        break;
                    }
                }

                EntityTag.EntityTagList tagAll = new EntityTag.EntityTagList();
                tagAll.tagId = "-1ALL";
                tagAll.tagName = "全部";
                // The "全部" row goes in at position 0 after copying, so every real tag shifts by
                // one: with three tags the list has four rows, and tapping the second tag returns
                // 2.
                tagList.add(0,tagAll);
                break;
            case 5:
                title = "专辑";
                // No "全部" row here, so returned positions map directly onto the tagSetType 3
                // group.
                for (int i = 0;i < tagEntity.data.size();i++){
                    if (tagEntity.data.get(i).tagSetType == 3){
                        for (int j = 0;j < tagEntity.data.get(i).entityTagList.size(); j++){
                            tagList.add(tagEntity.data.get(i).entityTagList.get(j));
                        }
                        break;
                    }
                }
                break;
            case 7:
                title = "状态";
                // Adding "全部" before the copy gives the same layout as the insert at 0 in case 3.
                EntityTag.EntityTagList tagAll3 = new EntityTag.EntityTagList();
                tagAll3.tagId = "-1ALL";
                tagAll3.tagName = "全部";
                tagList.add(tagAll3);
                for (int i = 0;i < tagEntity.data.size();i++){
                    if (tagEntity.data.get(i).tagSetType == 1){
                        for (int j = 0;j < tagEntity.data.get(i).entityTagList.size(); j++){
                            tagList.add(tagEntity.data.get(i).entityTagList.get(j));
                        }
                        break;
                    }
                }
                break;
            // Any other type leaves the list empty and the title null.
            default:
                break;
        }

        titleView.setText(title);
    }

    private void setupList(){
        recyclerView = (RecyclerView)findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SingleListRvAdaper(this, tagList, new SingleListRvAdaper.SingleListItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent();
                        // The position counts the "全部" row when one was added.
                        intent.putExtra("INDEX", position);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                },index);
        adapter.setSelectedPosition(type);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initHeaderViews(){
        // A back tap finishes without calling setResult, so the caller receives RESULT_CANCELED.
        ViewUtil.setClickListenerById(this, R.id.icon_back, this);
        titleView = (TextView)findViewById(R.id.tv_header_left_name);
    }
}
