/*
 * Keeps the search history in memory and saves it in the private SharedPreferences file "data"
 * under "SEARCH_KEY" as one joined string. In memory, whenever the list has entries, index 0 holds
 * a header label, and the RecyclerView adapter shows that same list. Tapping the delete-history
 * icon clears it, and tapping any other row hands that row's text and position to the
 * SearchListener. addHistory moves the term to the top, trims the list and triggers a search, and
 * setResultVisible switches between the results and history panels.
 */
package jd.cdyjy.mommywant.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aphidmobile.b.c;

import java.util.ArrayList;
import java.util.Iterator;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.ui.adapter.SearchHistoryRvAdaper;
import jd.cdyjy.mommywant.util.ViewUtil;

public class SearchHistoryManager {

    private SearchListener listener;
    private Context context;
    private View historyView, resultView;
    private RecyclerView recyclerView;
    private SearchHistoryRvAdaper historyAdapter;
    private ArrayList<String> history;

    /**
     * The history is loaded before the adapter is built, because setupRecyclerView hands the list
     * to it.
     */
    public SearchHistoryManager(Activity context) {
        this.context = context;
        loadHistory();

        resultView = c.a(context, R.id.divSeachResult);
        historyView = c.a(context, R.id.divSeachHistory);

        recyclerView = (RecyclerView) historyView.findViewById(R.id.recyclerview);
        setupRecyclerView();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }


    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        historyAdapter = new SearchHistoryRvAdaper(context, history, new SearchHistoryRvAdaper.HistoryClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (view.getId() == R.id.iv_del_history) {
                    // Clearing also removes the header, and the adapter receives the emptied list.
                    history.clear();
                    historyAdapter.updateHistory(history);
                } else {
                    if (listener != null)
                        listener.onSearch(history.get(pos), pos);
                }
            }
        });

        recyclerView.setAdapter(historyAdapter);
    }

    private void loadHistory() {
        history = new ArrayList<>();
        ArrayList<String> temp = readHistory("SEARCH_KEY");
        // The header is added only when saved entries exist.
        if (temp.size() > 0) {
            history.add("搜索记录");
        }

        for (int i = 0; i < temp.size(); i++) {
            history.add(temp.get(i));
        }
    }

    public void addHistory(String value) {
        // Trimming happens before the new term goes in; with the header plus 8 entries (size 9),
        // index 8, the oldest entry, is dropped, so the size stays 9 after the add.
        if (history.size() > 8) {
            history.remove(8);
        }

        // Only the first match is removed, so repeating a term moves it to the top instead of
        // listing it twice.
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).equals(value)) {
                history.remove(i);
                break;
            }
        }

        // the first entry is the list header
        if (history.size() == 0)
            history.add(0, "搜索记录");

        // Index 1 is the slot just below the header, where the newest term goes.
        history.add(1, value);
        // Adding a term always starts a search with position 0.
        if (listener != null)
            listener.onSearch(value, 0);

        historyAdapter.notifyDataSetChanged();
    }

    public void saveHistory() {
        // The header is stripped so it is not saved as an entry; this changes the in-memory list,
        // so it is meant to run at teardown.
        if (history.size() > 0 && "搜索记录".equals(history.get(0))) {
            history.remove(0);
        }
        writeHistory("SEARCH_KEY", history);
    }

    public void writeHistory(String key, ArrayList<String> values) {
        SharedPreferences settings = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // A null or empty list is stored as an empty string.
        if (values != null && values.size() > 0) {
            // entries are stored as one string, each followed by the separator
            Iterator<String> iterator = values.iterator();
            // For ["a", "b"] the stored string is "a#&&#b#&&#".
            String temp = "";
            while (iterator.hasNext()) {
                temp += iterator.next();
                temp += "#&&#";
            }
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(key, temp);
            edit.commit();
        } else {
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(key, "");
            edit.commit();
        }
    }

    public ArrayList<String> readHistory(String key) {
        SharedPreferences mySharePreferences = context.getSharedPreferences(
                "data", Context.MODE_PRIVATE);
        String readmessage = mySharePreferences.getString(key, "");
        ArrayList<String> result = new ArrayList<String>();

        if (readmessage.length() != 0) {
            // split drops trailing empty strings, so the final separator adds no entry and
            // "a#&&#b#&&#" reads back as ["a", "b"].
            String[] spl = readmessage.split("#&&#");
            for (int i = 0; i < spl.length; i++) {
                result.add(spl[i]);
            }
        }
        return result;
    }

    public void setResultVisible(boolean flag) {
        // Exactly one of the two panels is visible after each call.
        ViewUtil.setVisibleFlag(resultView, flag);
        ViewUtil.setVisibleFlag(historyView, !flag);
    }

    public boolean isHistoryVisible() {
        return historyView.getVisibility() == View.VISIBLE;
    }

    /**
     * After release the manager can no longer read or write preferences, so saveHistory must come
     * first.
     */
    public void release() {
        context = null;
        listener = null;
    }
}
