/*
 * Blocks emoji typed into a ContainsEmojiEditText by restoring its earlier text. beforeTextChanged
 * saves the cursor and text. onTextChanged checks the newly inserted characters and, if they
 * contain emoji, sets the saved text back. resetText marks that setText call as the watcher's own,
 * so the callbacks it triggers skip the snapshot and clear the flag.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.Toast;

class EmojiInputWatcher implements TextWatcher {
    final ContainsEmojiEditText editText;

    EmojiInputWatcher(ContainsEmojiEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!editText.resetText) {
            //cursorPos、inputAfterText用于还原最后的输入状态
            editText.cursorPos = editText.getSelectionEnd();
            // 这里用s.toString()而不直接用s是因为如果用s，
            // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
            // inputAfterText也就改变了，那么表情过滤就失败了
            editText.inputAfterText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!editText.resetText) {
            // Only pure insertions of two or more characters are checked. For example, cursorPos 5
            // with count 2 examines s from 5 to 7.
            if (before == 0 && count >= 2) {
                //表情符号的字符长度最小为2
                CharSequence input = s.subSequence(editText.cursorPos, editText.cursorPos + count);
                if (ContainsEmojiEditText.containsEmoji(input.toString())) {
                    editText.resetText = true;
                    //是表情符号就将文本还原为输入表情符号之前的内容
                    Toast.makeText(editText.mContext, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                    // This setText re-enters the watcher with resetText true, and the else branch
                    // below clears it.
                    editText.setText(editText.inputAfterText);
                    CharSequence text = editText.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        // Puts the cursor at the end of the restored text.
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        } else {
            editText.resetText = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
