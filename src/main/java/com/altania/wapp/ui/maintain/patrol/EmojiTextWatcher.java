/*
 * Rejects emoji typed into a ContainsEmojiEditText by restoring the text from before the edit.
 * beforeTextChanged saves the cursor and the old text. onTextChanged checks each pure insertion of
 * two or more characters and, if it contains an emoji, shows a toast and puts back the saved text.
 * The resetText flag marks that restore, so the change event the restore itself causes is skipped
 * once.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.altania.wapp.R;

class EmojiTextWatcher implements TextWatcher {
    final ContainsEmojiEditText editText;

    EmojiTextWatcher(ContainsEmojiEditText cee) {
      editText = cee;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        if (!editText.resetText)
        {
            editText.cursorPos = editText.getSelectionEnd();
            editText.inputAfterText = s.toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (!editText.resetText)
        {
            // before == 0 means nothing was replaced, and count >= 2 fits emoji stored as
            // surrogate pairs; single-character inputs are never checked.
            if (before == 0 && count >= 2)
            {
                // The inserted text starts at the cursor saved before the change: with cursor 5
                // and count 2, characters 5 and 6 are checked.
                String input = s.subSequence(editText.cursorPos, editText.cursorPos + count).toString();
                if (ContainsEmojiEditText.containsEmoji(input))
                {
                    // Set before setText, so the callbacks that setText triggers see the flag and
                    // skip the check.
                    editText.resetText = true;
                    // 是表情符号就将文本还原为输入表情符号之前的内容
                    Toast.makeText(editText.mContext, R.string.not_support_emoji, Toast.LENGTH_SHORT).show();
                    editText.setText(editText.inputAfterText);
                    CharSequence text = editText.getText();
                    // 光标移动到文本末尾
                    if (text instanceof Spannable)
                    {
                        Spannable spanText = (Spannable)text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        }
        else
        {
            // Consumes the flag on the change caused by the restore, so the user's next edit is
            // checked again.
            editText.resetText = false;
        }
    }
  }
