package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.http.entities.IGetExpertAskListResult.Result.AskItems;

/**
 * Questions of an expert session: the question, then the expert's answer. For an expert the
 * answer line is a button tagged with the question id, its view id being the answer id.
 */
public class ExpertAskAdapter extends TextRowAdapter {

    private View.OnClickListener itemClickListener;
    private boolean isExpert;

    public ExpertAskAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    public void setItems(List<AskItems> items) {
        this.data = items;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setExpert(boolean isExpert) {
        this.isExpert = isExpert;
    }

    @Override
    protected void bindRow(View row, Object item, int position) {
        AskItems ask = (AskItems) item;
        ((TextView) row.findViewById(android.R.id.text1)).setText(ask.nickName + "：" + ask.content);
        TextView answerView = (TextView) row.findViewById(android.R.id.text2);
        answerView.setText(TextUtils.isEmpty(ask.answerContent) ? "" : ask.expertName + "：" + ask.answerContent);
        if (isExpert && itemClickListener != null) {
            if (TextUtils.isEmpty(ask.answerContent)) {
                answerView.setText("回答");
            }
            answerView.setTag(ask.id);
            answerView.setId(ask.answerId);
            answerView.setOnClickListener(itemClickListener);
        }
    }
}
