/*
 * Shows a two-level category picker. On create it requests the top-level categories, and tapping a
 * group requests that group's children into one child list that the adapter shows under the open
 * group. Each request reports back through a ResponseHandler callback on an inner listener class,
 * which sorts the result by level, hands it to CategoryAdapter and refreshes the list, or else
 * shows the error view or a toast. Picking a child starts a product search with the parent's fid
 * and the child's fields. Whatever that screen returns closes this one, forwarding its data as
 * result 6. previousGroupIndex and selectedGroupIndex tie group clicks to expansion so the newest
 * group is the one left open.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.http.ResponseHandler;
import jd.cdyjy.mommywant.http.entities.IGetCategoryResult;
import jd.cdyjy.mommywant.http.protocal.TGetCategoryInfo;
import jd.cdyjy.mommywant.ui.adapter.CategoryAdapter;

public class CategoryActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener
{
    /**
     * Top-level request; ResultListener reads its mData once the callback fires.
     */
    TGetCategoryInfo groupRequest = new TGetCategoryInfo();
    private ResultListener groupListener = new ResultListener();

    /**
     * Top-level categories sorted ascending by level, indexed by group position in onGroupClick
     * and onChildClick; null until the first successful group response.
     */
    private ArrayList<Object> parentlist;
    /**
     * Children of the selected group only; one list serves every group, so it is cleared whenever
     * a different group is clicked.
     */
    private ArrayList<Object> childlist;

    private ExpandableListView categoryList;
    private CategoryAdapter adapter;

    private ImageView leftButton;
    private TextView titleView;
    private TextView rightButton;
    /**
     * Group selected before the current one, or -1; onGroupExpand collapses it.
     */
    private int previousGroupIndex = -1;
    /**
     * Group whose children were last requested, or -1 before any group click; clicking it again
     * sends no new request.
     */
    private int selectedGroupIndex = -1;

    /**
     * Reused for every child request; its listener is attached once in onCreate, before any group
     * can be clicked.
     */
    TGetCategoryInfo childRequest = new TGetCategoryInfo();
    private GetChildCategoryListener childListener = new GetChildCategoryListener();

    private CustomErrorView errorView = null;

    /**
     * Set true when a child request starts and false when the progress dialog is dismissed.
     */
    boolean isLoadingChildren = false;

    /**
     * Passed to every showProgressDialog call, so closing the dialog by any route clears
     * isLoadingChildren.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
    {

        @Override
        public void onDismiss(DialogInterface dialog)
        {
            isLoadingChildren = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        this.initViews();

        setupActionBar();

        // The listener is attached before execute so the response has a receiver.
        groupRequest.setOnEventListener(groupListener);
        groupRequest.setRequestParams(true, true, 1319, 1);
        isLoadingChildren = false;
        groupRequest.execute(true);

        childRequest.setOnEventListener(childListener);
        // The dialog stays up until ResultListener.onResult calls dismissProgressDialog.
        showProgressDialog(dismissListener);

    }

    private void initViews()
    {

        categoryList = (ExpandableListView)findViewById(R.id.activity_category_expandablelistview);

        categoryList.setOnGroupClickListener(this);
        categoryList.setOnChildClickListener(this);
        categoryList.setOnGroupExpandListener(this);

        adapter = new CategoryAdapter(this);
        categoryList.setAdapter(adapter);

        // Shown in place of the list when a top-level load fails; tapping it leaves the screen.
        errorView = (CustomErrorView)findViewById(R.id.activity_topic_error);
        errorView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

    }

    /**
     * Swaps in a custom header: the left icon is INVISIBLE, so it keeps its space, and the right
     * text button acts as cancel through onClick.
     */
    private void setupActionBar()
    {

        ActionBar ab = getSupportActionBar();
        ab.setCustomView(R.layout.layout_mumbaby_page_header);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        leftButton = (ImageView)ab.getCustomView().findViewById(R.id.layout_mumbaby_page_header_left);
        leftButton.setVisibility(View.INVISIBLE);
        titleView = (TextView)ab.getCustomView().findViewById(R.id.layout_mumbaby_page_header_center);
        titleView.setText("京东母婴分类");
        rightButton = (TextView)ab.getCustomView().findViewById(R.id.layout_mumbaby_page_header_right2);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("取消");

    }

    /**
     * Builds the search intent from two sources: the group's fid as ffid, and every field of the
     * tapped child. Request code 6 is not checked by onActivityResult, which reacts to any return.
     * Returning false leaves the click unconsumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View v, final int groupPosition, final int childPosition, long id)
    {

        Intent it = new Intent();
        it.setClass(this, MumBabyProductSearchActivity.class);

        IGetCategoryResult.CatelogyItem item = (IGetCategoryResult.CatelogyItem)parentlist.get(groupPosition);

        it.putExtra("ffid", item.fid);
        // childlist holds only the selected group's children, so childPosition indexes it
        // directly.
        IGetCategoryResult.CatelogyItem cItem = (IGetCategoryResult.CatelogyItem)childlist.get(childPosition);
        it.putExtra("cid", cItem.cid);
        it.putExtra("description", cItem.description);
        it.putExtra("fid", cItem.fid);
        it.putExtra("icon", cItem.icon);
        it.putExtra("level", cItem.level);
        it.putExtra("name", cItem.name);
        it.putExtra("orderSort", cItem.orderSort);
        startActivityForResult(it, 6);
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View v, final int groupPosition, long id)
    {

        // Only a change of group clears the children and fetches new ones; clicking the same group
        // again just lets the list toggle it.
        if (selectedGroupIndex != groupPosition)
        {
            if (childlist != null)
            {
                // Emptied before the request so entries of the old group are gone before the new
                // response refills the list.
                childlist.clear();
            }

            // Order matters: the old selection is saved as previous before being overwritten,
            // since onGroupExpand compares the two.
            previousGroupIndex = selectedGroupIndex;
            selectedGroupIndex = groupPosition;

            IGetCategoryResult.CatelogyItem item = (IGetCategoryResult.CatelogyItem)parentlist.get(selectedGroupIndex);
            childRequest.setRequestParams(false, false, item.cid, 2);
            isLoadingChildren = true;
            childRequest.execute(true);
            showProgressDialog(dismissListener);

        }
        // false lets ExpandableListView run its default expand or collapse, which in turn calls
        // onGroupExpand.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the search screen closes this one; only when it brought data is that
        // data forwarded to the caller, with result code 6.
        if (data != null)
        {
            this.setResult(6, data);
            this.onBackPressed();
        }
        else
        {
            this.onBackPressed();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_mumbaby_page_header_right2:
            {
                this.onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onGroupExpand(final int groupPosition)
    {

        // Example: group 0 is open and group 2 is clicked, so previous becomes 0 and selected
        // becomes 2; expanding 2 collapses 0, leaving one group showing the shared child list. On
        // the first click previous is -1, so nothing is collapsed.
        if (previousGroupIndex != -1 && previousGroupIndex != selectedGroupIndex)
        {
            categoryList.collapseGroup(previousGroupIndex);

        }

    }

    @Override
    protected void onDestroy()
    {
        // Clears each request's listener and drops the reference, so the requests no longer hold
        // this activity's callbacks.
        if (groupListener != null)
        {
            groupRequest.setOnEventListener(null);
            groupListener = null;
        }

        if (childListener != null)
        {
            childRequest.setOnEventListener(null);
            childListener = null;
        }

        super.onDestroy();
    }

    class ResultListener implements ResponseHandler.Callback
    {

        private ResultListener()
        {
        }

        @Override
        public void onResult(Message m)
        {

            // Dismisses the dialog and restores the list first, so each branch below only has to
            // switch to the error view when needed.
            dismissProgressDialog();
            errorView.setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
            // Success requires what == 1 and arg1 == 0; any other message passes arg1 straight to
            // the error view as its error type.
            if (m.what == 1 && m.arg1 == 0)
            {
                IGetCategoryResult res = groupRequest.mData;
                // A response without code 0 or without a list is shown as error type -1, and an
                // empty list as -5.
                if (res != null && res.code == 0 && res.catelogyList != null)
                {
                    if (res.catelogyList.size() > 0)
                    {
                        // Created on the first load, then cleared and refilled on later loads.
                        if (parentlist == null)
                        {
                            parentlist = new ArrayList<Object>();
                        }
                        else
                        {
                            parentlist.clear();
                        }
                        parentlist.addAll(res.catelogyList);
                        // Ascending by level through a1 - a2; items of equal level keep response
                        // order, since Collections.sort is stable.
                        Collections.sort(parentlist, new Comparator<Object>()
                        {

                            @Override
                            public int compare(Object s, Object t1)
                            {
                                int a1 = ((IGetCategoryResult.CatelogyItem)s).level;
                                int a2 = ((IGetCategoryResult.CatelogyItem)t1).level;

                                return a1 - a2;
                            }
                        });
                        adapter.setGroupList(parentlist);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {

                        errorView.setErrorType(-5);
                        errorView.setVisibility(View.VISIBLE);
                        categoryList.setVisibility(View.GONE);
                    }
                }
                else
                {
                    errorView.setErrorType(-1);
                    errorView.setVisibility(View.VISIBLE);
                    categoryList.setVisibility(View.GONE);
                }
            }
            else
            {
                errorView.setErrorType(m.arg1);
                errorView.setVisibility(View.VISIBLE);
                categoryList.setVisibility(View.GONE);
            }

        }
    }

    class GetChildCategoryListener implements ResponseHandler.Callback
    {

        private GetChildCategoryListener()
        {
        }

        @Override
        public void onResult(Message m)
        {
            // Unlike the group handler, a failure here leaves the list visible and only shows a
            // toast.
            dismissProgressDialog();

            IGetCategoryResult res = childRequest.mData;
            String promptString = "";

            // promptString stays empty on success, so no toast appears.
            if (m.what == 1 && m.arg1 == 0)
            {
                if (res != null && res.code == 0 && res.catelogyList != null)
                {
                    if (res.catelogyList.size() > 0)
                    {
                        if (childlist == null)
                        {
                            childlist = new ArrayList<Object>();
                        }
                        else
                        {
                            childlist.clear();
                        }
                        childlist.addAll(res.catelogyList);
                        Collections.sort(childlist, new Comparator<Object>()
                        {

                            @Override
                            public int compare(Object s, Object t1)
                            {
                                int a1 = ((IGetCategoryResult.CatelogyItem)s).level;
                                int a2 = ((IGetCategoryResult.CatelogyItem)t1).level;

                                return a1 - a2;
                            }
                        });
                        adapter.setChildList(childlist);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // childlist is not refilled here and stays as onGroupClick left it.
                        promptString = CategoryActivity.this.getString(R.string.no_data_prompt);
                    }
                }
                else
                {
                    promptString = CategoryActivity.this.getString(R.string.network_access_failed_prompt);
                }
            }
            else
            {
                // arg1 -3 and -2 pick their own prompts; every other failure code gets the generic
                // network-failure text.
                if (m.arg1 == -3)
                {
                    promptString = CategoryActivity.this.getString(R.string.no_network_prompt);
                }
                else if (m.arg1 == -2)
                {
                    promptString = CategoryActivity.this.getString(R.string.network_tomeout_prompt);
                }
                else
                {
                    promptString = CategoryActivity.this.getString(R.string.network_access_failed_prompt);
                }

            }

            if (promptString != null && !promptString.equals(""))
            {
                Toast.makeText(getApplicationContext(), promptString, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
