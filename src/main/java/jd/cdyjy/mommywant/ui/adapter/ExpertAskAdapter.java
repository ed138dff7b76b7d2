package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.http.entities.IGetExpertAskListResult.Result.AskItems;

/**
 * Questions of an expert session: the question, then the expert's answer. For an expert the
 * answer line is a button tagged with the question id, its view id being the answer id.
 */
public class ExpertAskAdapter extends BaseAdapter {

    private final Context context;
    private List<AskItems> items;
    private View.OnClickListener itemClickListener;
    private boolean isExpert;

    public ExpertAskAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AskItems> items) {
        this.items = items;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setExpert(boolean isExpert) {
        this.isExpert = isExpert;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        AskItems item = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.nickName + "：" + item.content);
        TextView answerView = (TextView) convertView.findViewById(android.R.id.text2);
        answerView.setText(TextUtils.isEmpty(item.answerContent) ? "" : item.expertName + "：" + item.answerContent);
        if (isExpert && itemClickListener != null) {
            if (TextUtils.isEmpty(item.answerContent)) {
                answerView.setText("回答");
            }
            answerView.setTag(item.id);
            answerView.setId(item.answerId);
            answerView.setOnClickListener(itemClickListener);
        }
        return convertView;
    }
}
