/*
 * Keeps login text fields to printable ASCII: each time the text changes, a last character outside
 * space (0x20) to tilde (0x7e) is cut off.
 */
package com.altania.wapp.ui.common.login;

import android.text.Editable;
import android.text.TextWatcher;

class AsciiInputWatcher implements TextWatcher
{
    final LoginActivity activity;

    AsciiInputWatcher(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }
    
    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
    
    @Override
    public void afterTextChanged(Editable s)
    {
        String content = s.toString();
        int len = content.length();
        if (0 == len)
        {
            return;
        }
        
        // Only the final character is checked. For example, a trailing '\n' (0x0A) or 'é' (0xE9)
        // is deleted, and since the delete edits the Editable, the watcher runs again on the
        // shorter text.
        char c = content.charAt(len - 1);
        
        // 只允许输入可见ASCII字符，删除最后输入的其他字符
        if(c < 0x20 || c > 0x7e){
        	s.delete(len - 1, len);
        }
    }
}
