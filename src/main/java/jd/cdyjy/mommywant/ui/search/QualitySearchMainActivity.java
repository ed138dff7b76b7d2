/*
 * Runs the search screen: a toolbar holding the input and a cancel button, four result tabs that
 * are all QualitySearachFragment, and a history panel run by SearchHistoryManager. Every search
 * passes through SearchHistoryManager.addHistory, which calls back into onSearch. onSearch writes
 * the term into the intent extra "key" that the fragments read, refreshes every fragment, sets the
 * activity result and switches from the history panel to the results panel. initViews reads
 * searchInput, so onToolbarInflated must have run before it. It reads historyManager only when
 * setupStateView has built it, and otherwise skips the history step. On destroy, history is saved
 * before the manager is released.
 */
package jd.cdyjy.mommywant.ui.search;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aphidmobile.b.c;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.ui.BaseViewPagerActivity;
import jd.cdyjy.mommywant.ui.adapter.base.ItemInfo;
import jd.cdyjy.mommywant.ui.adapter.base.ViewPagerPageTab;
import jd.cdyjy.mommywant.ui.fragment.BaseFragment;
import jd.cdyjy.mommywant.util.EditTextUtil;
import jd.cdyjy.mommywant.util.LifecycleUtil;

public class QualitySearchMainActivity extends BaseViewPagerActivity implements SearchListener {

    private EditText searchInput;
    private TextView cancelView;
    private String keyword;

    private List<ViewPagerPageTab> tabs;
    private SearchHistoryManager historyManager;

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_search;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_main;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setBackgroundColor(0xfff3f3f3);
    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected void setupStateView() {
        super.setupStateView();
        // The manager looks up its panels in this activity, so the content layout must already be
        // inflated; it then shows history rather than results.
        historyManager = new SearchHistoryManager(this);
        historyManager.setListener(this);
        historyManager.setResultVisible(false);
    }

    @Override
    protected String getPageName() {
        // The page name is the launch keyword, which stays null until initViews reads it.
        return keyword;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // A keyword passed in at launch is trimmed, shown in the input and run at once.
        keyword = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
            searchInput.setText(keyword);
            if (historyManager != null)
                historyManager.addHistory(keyword);
        } else {
            // With no keyword, focus goes to the input after 200 ms, and only if the activity is
            // still alive and the input exists.
            ApplicationImpl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!LifecycleUtil.isActivityDead(QualitySearchMainActivity.this) && searchInput != null) {
                        searchInput.requestFocus();
                        setSoftInputVisible(false);
                    }
                }
            }, 200);
        }
    }

    @Override
    protected void onToolbarInflated(View parent) {
        super.onToolbarInflated(parent);
        // The activity itself listens for clicks on cancel, and onViewAction handles that id.
        cancelView = (TextView) c.a(parent, R.id.tv_cancel);
        cancelView.setOnClickListener(this);

        searchInput = (EditText) c.a(parent, R.id.et_serach_key);
        // Listeners are bound only once the input has been found in the toolbar.
        bindSearchListeners();
    }

    @Override
    protected List<ViewPagerPageTab> getTabs() {


        // The tab list is built once and then reused on every later call.
        if (tabs != null) {
            return tabs;
        }

        // All four tabs carry the same fragment class name in the title field and the same layout
        // in the type field; only their labels differ.
        tabs = new ArrayList<>();
        {
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.title = QualitySearachFragment.class.getName();
            itemInfo.type = R.layout.fragment_recyclerview;
            itemInfo.desc = ApplicationImpl.getResString(R.string.search_all);

            ViewPagerPageTab pageTab = new ViewPagerPageTab(itemInfo);
            pageTab.mTitle = ApplicationImpl.getResString(R.string.search_all);
            tabs.add(pageTab);
        }
        {
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.title = QualitySearachFragment.class.getName();
            itemInfo.type = R.layout.fragment_recyclerview;
            itemInfo.desc = ApplicationImpl.getResString(R.string.search_evaluating);

            ViewPagerPageTab pageTab = new ViewPagerPageTab(itemInfo);
            pageTab.mTitle = ApplicationImpl.getResString(R.string.search_evaluating);
            tabs.add(pageTab);
        }

        {
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.title = QualitySearachFragment.class.getName();
            itemInfo.type = R.layout.fragment_recyclerview;
            itemInfo.desc = ApplicationImpl.getResString(R.string.search_choiceness);

            ViewPagerPageTab pageTab = new ViewPagerPageTab(itemInfo);
            pageTab.mTitle = ApplicationImpl.getResString(R.string.search_choiceness);
            tabs.add(pageTab);
        }

        {
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.title = QualitySearachFragment.class.getName();
            itemInfo.type = R.layout.fragment_recyclerview;
            itemInfo.desc = ApplicationImpl.getResString(R.string.search_knowledge);

            ViewPagerPageTab pageTab = new ViewPagerPageTab(itemInfo);
            pageTab.mTitle = ApplicationImpl.getResString(R.string.search_knowledge);
            tabs.add(pageTab);
        }


        return tabs;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs again inside the delayed task because the manager may have been released,
        // or the panel switched, within those 200 ms.
        if (historyManager != null && historyManager.isHistoryVisible()) {
            ApplicationImpl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (historyManager != null && historyManager.isHistoryVisible()) {
                        setSoftInputVisible(false);
                    }
                }
            }, 200);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While history is showing, leaving the screen makes the true call that is also made after
        // a search and on cancel.
        if (historyManager != null && historyManager.isHistoryVisible()) {
            setSoftInputVisible(true);
        }
    }

    private void bindSearchListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is acted on; returning false lets default editor handling
                // go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // validateInput records the term, and that triggers onSearch before the
                    // results panel is shown here.
                    if (validateInput()) {
                        setSoftInputVisible(true);
                        // The input becomes unfocusable after a search, so a later tap goes to the
                        // click listener below.
                        EditTextUtil.setEditTextFocusable(searchInput, false);
                        if (historyManager != null)
                            historyManager.setResultVisible(true);
                    }
                }
                return false;
            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Focus is turned back on; if requestFocus succeeds, the history panel replaces
                // the results, and if it is refused, the results stay.
                EditTextUtil.setEditTextFocusable(searchInput, true);
                boolean flag = searchInput.requestFocus();

                if (historyManager != null)
                    historyManager.setResultVisible(!flag);
                searchInput.requestFocus();
                setSoftInputVisible(false);
            }
        });
    }

    private boolean validateInput() {
        String value = searchInput.getText().toString();
        // Only an empty string is rejected; input made of spaces still passes.
        if (TextUtils.isEmpty(value)) {
            Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (historyManager != null)
            historyManager.addHistory(value);
        return true;
    }

    @Override
    public void onSearch(String value, int pos) {
        // Empty terms, such as a blank history entry, are ignored.
        if (!TextUtils.isEmpty(value)) {
            searchInput.setText(value);
            EditTextUtil.setEditTextFocusable(searchInput, false);
            setSoftInputVisible(true);
            // The intent extra has to change before the refresh because each fragment's
            // refreshKeyword reads "key" from the intent.
            getIntent().putExtra("key", value);
            refreshSearchFragments(value);

            // The result carries the history position and the term; terms from addHistory always
            // arrive with position 0.
            Intent intent = new Intent();
            intent.putExtra("INDEX", pos);
            intent.putExtra("key", value);
            setResult(RESULT_OK, intent);

            historyManager.setResultVisible(true);
            getCurrentFragment();
        }
    }

    private void refreshSearchFragments(String value) {
        // The instanceof check skips any page that is not a search fragment, including a null one.
        int count = getPageCount();
        for (int i = 0; i < count; i++) {
            BaseFragment fragment = getFragment(i);
            if (fragment instanceof QualitySearachFragment) {
                ((QualitySearachFragment) fragment).refreshKeyword();
            }
        }
    }


    @Override
    public boolean onViewAction(int id, Object data, View view) {
        switch (id) {
            // Cancel makes the same true call used after a search and then closes the screen.
            case R.id.tv_cancel:
                setSoftInputVisible(true);
                finish();
                return true;
        }
        return super.onViewAction(id, data, view);
    }

    @Override
    protected void onDestroy() {
        // History must be saved before release, because release clears the context that
        // writeHistory uses.
        if(historyManager != null){
            historyManager.saveHistory();
            historyManager.release();
            // Nulling the field makes the null checks elsewhere skip the manager from now on.
            historyManager = null;
        }
        super.onDestroy();
    }
}
