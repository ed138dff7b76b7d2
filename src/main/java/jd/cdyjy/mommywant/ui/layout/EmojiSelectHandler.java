/*
 * Handles taps on the emoji panel by editing a text field: the layout's own EditText if it has
 * one, else whatever EditText in the activity has focus. The last cell is a delete key that
 * removes the smiley or single character before the cursor; any other cell's text becomes smiley
 * spans that replace the current selection, unless that would pass the field's length limit.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import jd.cdyjy.mommywant.ui.adapter.SmilyPageAdapter;
import jd.cdyjy.mommywant.util.SmileyParser;

/**
 * 表情面板点击：把表情插入当前获得焦点的输入框，每页最后一格是删除键
 */
class EmojiSelectHandler implements SmilyPageAdapter.SmilyItemClickListener {

    private final BottomPublishLayout layout;

    EmojiSelectHandler(BottomPublishLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSmilyItemClick(AdapterView<?> parent, View view, int position, long id, List<Map<String, ?>> items) {
        EditText editText = layout.getEditText();
        if (editText == null) {
            Context context = layout.getContext();
            View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
            if (!(focus instanceof EditText)) {
                return;
            }
            editText = (EditText) focus;
        }
        Editable editable = editText.getEditableText();
        // The selection ends are ordered and floored at 0, since they can be reversed or -1 when
        // there is no cursor.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));

        if (position == items.size() - 1) {
            // 删除光标左侧的表情或字符
            if (start > 0) {
                CharSequence preChars = SmileyParser.getInstance().getTrailingSmiley(editable.subSequence(0, start));
                // A smiley just before the cursor is deleted whole; with none, one character goes.
                int length = preChars != null ? preChars.length() : 1;
                editable.delete(start - length, start);
            }
        } else {
            String smileyDesc = (String) items.get(position).get("text");
            CharSequence text = SmileyParser.getInstance().addSmileySpans(smileyDesc);
            // 超出输入框的长度限制时不插入
            if (editable.length() - (end - start) + text.length() > layout.getMaxLength(editText)) {
                return;
            }
            editable.replace(start, end, text);
            // The cursor moves to just after the inserted text.
            editText.setSelection(start + text.length());
        }
    }
}
