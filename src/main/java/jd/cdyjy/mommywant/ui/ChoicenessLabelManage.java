/*
 * Shows two four-column label grids: the chosen labels, which can be reordered by dragging, and
 * all labels, which AllTabsAdapter reports through animateLabelToChosen. A reported label's view
 * is detached from the all-labels grid, hosted in toolbarLayout and slid in a straight line to the
 * slot after the last chosen label. When the slide ends, the label is appended to chosenLabels and
 * the view is dropped. Both lists are filled from the same string array, so a label can start in
 * both grids. onCreate must run before either callback, because it creates the helper, adapters
 * and lists these callbacks use.
 */
package jd.cdyjy.mommywant.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.AllTabsAdapter;
import jd.cdyjy.mommywant.ui.rvtouchhelper.DragStartListener;
import jd.cdyjy.mommywant.ui.rvtouchhelper.RecyclerListAdapter;
import jd.cdyjy.mommywant.ui.rvtouchhelper.SimpleItemTouchHelperCallback;

public class ChoicenessLabelManage extends BaseActivity implements AllTabsAdapter.OnLabelMoveListener,DragStartListener {

    /**
     * Null until onCreate attaches it to chosenRecycler, so startDrag relies on onCreate having
     * run.
     */
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView chosenRecycler;
    private RecyclerView allRecycler;
    /**
     * Passed to AllTabsAdapter; animateLabelToChosen removes from it and then notifies that
     * adapter, keeping index and view position in step.
     */
    private ArrayList<String> allLabels;
    private RecyclerListAdapter chosenAdapter;
    /**
     * Serves as the overlay host for the flying label and as the origin for every animation
     * coordinate.
     */
    private RelativeLayout toolbarLayout;
    private ArrayList<String> chosenLabels;
    private AllTabsAdapter allTabsAdapter;

    /**
     * Each call appends the whole array again, so a second call would duplicate every label; the
     * lists are created lazily only on first use.
     */
    private void loadDummyLabels(){
        if (chosenLabels==null){
            chosenLabels=new ArrayList<>();
        }
        chosenLabels.addAll(Arrays.asList(getResources().getStringArray(R.array.dummy_items)));

        if (allLabels==null){
            allLabels=new ArrayList<>();
        }
        allLabels.addAll(Arrays.asList(getResources().getStringArray(R.array.dummy_items)));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceness_label_manage);
        setTitle("标签管理");
        // Must come before the adapters are built, since they are constructed with these lists.
        loadDummyLabels();



        chosenRecycler = (RecyclerView) findViewById(R.id.rv_chose_label);
        chosenRecycler.setHasFixedSize(true);
        toolbarLayout=(RelativeLayout)findViewById(R.id.tbs_ll);
        chosenAdapter=new RecyclerListAdapter(this,chosenLabels, this);
        chosenRecycler.setAdapter(chosenAdapter);
        getResources().getInteger(R.integer.grid_columns);
        // four columns, matching the row arithmetic in animateLabelToChosen
        GridLayoutManager chosenGridLayoutManager=new GridLayoutManager(this,4);
        chosenRecycler.setLayoutManager(chosenGridLayoutManager);
        RecyclerView.ItemAnimator chosenAnimator=new DefaultItemAnimator();
        chosenRecycler.setItemAnimator(chosenAnimator);

        // 初始化 ItemTouchHelper
        SimpleItemTouchHelperCallback callback =
                new SimpleItemTouchHelperCallback(chosenAdapter);
        // The callback wraps chosenAdapter, so drag gestures on chosenRecycler act on that
        // adapter's data.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(chosenRecycler);




        allRecycler = (RecyclerView) findViewById(R.id.rv_all_label);
        GridLayoutManager allGridLayoutManager=new GridLayoutManager(this,4);
        allRecycler.setLayoutManager(allGridLayoutManager);

        allTabsAdapter=new AllTabsAdapter(this,allLabels);
        // Registers this activity so the adapter can hand a label's view and index to
        // animateLabelToChosen.
        allTabsAdapter.setOnLabelMoveListener(this);
        allRecycler.setAdapter(allTabsAdapter);


    }

    /**
     * Called by RecyclerListAdapter, which received this activity as its DragStartListener, to
     * begin a drag on the given holder.
     */
    @Override
    public  void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void animateLabelToChosen(final View moveView, int position) {
        final float[] mCurrentPosition = new float[2];
        int[] location = new int[2];
        // Every from/to point below is taken relative to toolbarLayout's window position, so
        // translations land in that layout's coordinate space.
        toolbarLayout.getLocationInWindow(location);
        int[] location1 = new int[2];
        moveView.getLocationInWindow(location1);
        // Size is captured before the view leaves the grid so it keeps its size inside
        // toolbarLayout.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(moveView.getWidth(),moveView.getHeight());
        // A view can have only one parent, so it must leave allRecycler before addView; otherwise
        // addView throws IllegalStateException.
        allRecycler.removeView(moveView);
        // The text is saved before removal because the list entry is gone by the time
        // onAnimationEnd appends it.
        final String addLabel=allLabels.get(position);
        allLabels.remove(position);//remove original one
        RecyclerView.ItemAnimator allAnimator=new DefaultItemAnimator();
        allRecycler.setItemAnimator(allAnimator);
        allTabsAdapter.notifyItemRemoved(position);


        toolbarLayout.addView(moveView,layoutParams);
        int[] targetLocation1 = new int[2];
        // Read before the label is appended, so it equals the new label's index in chosenLabels.
        int chosenCount=chosenLabels.size();
        int[] recyclerLocation=new int[2];
        chosenRecycler.getLocationInWindow(recyclerLocation);
        float toX=0f;
        float toY=0f;
        // With no chosen labels, the target is the grid's top-left corner.
        if (chosenCount==0){
            toX=recyclerLocation[0]-location[0];
            toY=recyclerLocation[1]-location[1];
        }else if (chosenCount%4==0){
            View bottomChildView=chosenRecycler.getChildAt(chosenCount-4);
            if (bottomChildView!=null){
                bottomChildView.getLocationInWindow(targetLocation1);
                toX=targetLocation1[0]-location[0];
                toY=targetLocation1[1]+moveView.getHeight()-location[1];
            }else {
                toX=chosenRecycler.getWidth()+recyclerLocation[0];
                toY=chosenRecycler.getHeight()+recyclerLocation[1]-location[1];

            }
        }else {
            View bottomChildView=chosenRecycler.getChildAt(chosenCount-1);
            if (bottomChildView!=null){
                bottomChildView.getLocationInWindow(targetLocation1);
                toX=targetLocation1[0]+moveView.getWidth()-location[0];
                toY=targetLocation1[1]-location[1];
            }else {
                toX=chosenRecycler.getWidth()+recyclerLocation[0];
                toY=chosenRecycler.getHeight()+recyclerLocation[1]-location[1];

            }
        }

        float  fromeX=location1[0]-location[0];
        float fromeY=location1[1]-location[1];


        Path path=new Path();
        path.moveTo(fromeX, fromeY);
        path.lineTo(toX,toY);
        // PathMeasure lets the animator advance a distance along the path, and getPosTan turns
        // each distance into x and y.
        final PathMeasure pathMeasure=new PathMeasure(path,false);

        ValueAnimator animator = ValueAnimator.ofFloat(0,pathMeasure.getLength());
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                // Translation offsets the view from its layout position inside toolbarLayout.
                moveView.setTranslationX(mCurrentPosition[0]);
                moveView.setTranslationY(mCurrentPosition[1]);
            }
        });
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // A fresh item animator animates the insert; the label goes at the end, and only
                // then is the floating view removed, so it stays visible until the grid shows the
                // label.
                RecyclerView.ItemAnimator chosenAnimator=new DefaultItemAnimator();
                chosenRecycler.setItemAnimator(chosenAnimator);

                chosenLabels.add(chosenLabels.size(),addLabel);
                chosenAdapter.notifyItemInserted(chosenLabels.size()-1);//最后面加一个
                toolbarLayout.removeView(moveView);

            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
