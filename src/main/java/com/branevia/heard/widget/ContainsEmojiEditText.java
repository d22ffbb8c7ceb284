package com.branevia.heard.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * An EditText that refuses emoji: typed or pasted emoji are dropped with a short notice, the rest
 * of the text goes in. Filters set later (e.g. a length limit) are kept alongside.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    private final InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; ) {
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (kept == null) kept = new StringBuilder(source.subSequence(start, i));
                } else if (kept != null) {
                    kept.appendCodePoint(cp);
                }
                i += len;
            }
            if (kept == null) return null;
            Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
            return kept;
        }
    };

    public ContainsEmojiEditText(Context context) {
        super(context);
        setFilters(getFilters());
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(getFilters());
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(getFilters());
    }

    /** Keeps the emoji filter in front of whatever filters the caller sets. */
    @Override
    public void setFilters(InputFilter[] filters) {
        if (emojiFilter == null) {
            // Called from the super constructor, before this class's fields are set.
            super.setFilters(filters);
            return;
        }
        for (InputFilter f : filters) {
            if (f == emojiFilter) {
                super.setFilters(filters);
                return;
            }
        }
        InputFilter[] all = new InputFilter[filters.length + 1];
        all[0] = emojiFilter;
        System.arraycopy(filters, 0, all, 1, filters.length);
        super.setFilters(all);
    }

    /** Emoji, pictographs, dingbats and their variation selectors and joiners. */
    static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D || cp == 0x20E3
                || (cp >= 0xE0020 && cp <= 0xE007F);
    }
}
