/*
 * Shows a two-pane picker: a vertical list of strategy types beside a three-column grid with the
 * contents of the selected type, both filled from locally generated sample data. onViewCreated
 * builds the data, wires both RecyclerView adapters and starts with the first type selected.
 * Tapping a type moves the isSel flag and swaps the grid's contents, and tapping a content item
 * shows a toast with both indexes.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityStrategy;
import jd.cdyjy.mommywant.ui.adapter.StrategyContentRvAdapter;
import jd.cdyjy.mommywant.ui.adapter.StrategyTypeRvAdapter;

public class StrategyTypeFragment extends Fragment {

    public void setContext(Context context) {
        this.context = context;
    }
    private Context context;
    private String argumentValue;
    private RecyclerView typeRecyclerView;
    private StrategyTypeRvAdapter typeAdapter;
    private StrategyContentRvAdapter contentAdapter;
    private ArrayList<EntityStrategy> types;
    private RecyclerView contentRecyclerView;
    private GridLayoutManager contentLayoutManager;
    private boolean visible=false;
    private int selectedIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_strategy_type, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The optional string under the key argument is kept in argumentValue; with no arguments
        // bundle it stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            argumentValue = bundle.getString("argument");

        }

    }

    /**
     * Reuses the same list object when it already exists instead of replacing it. Each of the 30
     * types gets a random content count that is a multiple of ten from 0 to 90, e.g. nextInt
     * returning 4 gives 40 items. Selection resets to index 0, so exactly one isSel flag is set.
     */
    private void populateTypes() {
        if (types == null) {
            types = new ArrayList<EntityStrategy>();
        } else {
            types.clear();
        }
        selectedIndex = 0;
        for (int i = 0; i < 30; i++) {
            EntityStrategy item = new EntityStrategy();
            item.isSel = false;
            item.name = "類型" + String.valueOf(i);
            item.entityTypeContentList = new ArrayList<EntityStrategy.EntityTypeContent>();
            int number = (new Random()).nextInt(10) * 10;
            for (int j = 0; j < number; j++) {
                EntityStrategy.EntityTypeContent itemContent = new EntityStrategy.EntityTypeContent();
                itemContent.name = item.name + String.valueOf(j);
                item.entityTypeContentList.add(itemContent);
            }
            types.add(item);
        }
        types.get(0).isSel = true;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ctraegy_type);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ctraegy_content);
        populateTypes();
        typeAdapter = new StrategyTypeRvAdapter(getActivity(), types, new StrategyTypeRvAdapter.StrategyTypeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears the old row before marking the new one, so exactly one type stays
                // selected. Clicking the row that is already selected clears and then sets the
                // same flag, so it stays selected.
                types.get(selectedIndex).isSel = false;
                typeAdapter.notifyItemChanged(selectedIndex);
                types.get(position).isSel = true;
                typeAdapter.notifyItemChanged(position);
                contentAdapter.setContents(types.get(position).entityTypeContentList);
                selectedIndex = position;
            }
        });
        typeRecyclerView.setAdapter(typeAdapter);
        // The grid starts on the first type's contents, matching the selectedIndex of 0 set by
        // populateTypes, so populateTypes must run before this line.
        contentAdapter = new StrategyContentRvAdapter(getActivity(), types.get(0).entityTypeContentList, new StrategyContentRvAdapter.StrategyContentItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(), "Type=" + String.valueOf(selectedIndex) + "Content=" + String.valueOf(position), Toast.LENGTH_SHORT).show();
            }
        });
        contentLayoutManager = new GridLayoutManager(getActivity(), 3);
        contentRecyclerView.setLayoutManager(contentLayoutManager);
        contentRecyclerView.setAdapter(contentAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // visible is true from onStart until onPause.
        this.visible=true;
    }


    @Override
    public void onPause() {
        super.onPause();
        this.visible=false;
    }


}
