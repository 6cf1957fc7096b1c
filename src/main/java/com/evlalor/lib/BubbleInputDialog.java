/*
 * Dialog built in code, an EditText above a Done button, that collects the text for one
 * BubbleTextView at a time. setBubbleTextView picks the target and clears the input. Done passes
 * the target and the text to the CompleteCallBack and then always dismisses. LengthFilter trims
 * each insertion so that CommonUtils.calculateLength of the whole text stays at most MAX_COUNT.
 */
package com.evlalor.lib;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evlalor.lib.view.BubbleTextView;
import com.example.abner.stickerdemo.utils.CommonUtils;

/**
 * Dialog to type the text of a bubble. Done hands a non-empty text to the callback.
 */
public class BubbleInputDialog extends Dialog {
    // Limit in CommonUtils.calculateLength units (ASCII counts as half).
    private static final int MAX_COUNT = 14;

    private final EditText mEditText;
    private BubbleTextView mBubbleTextView;
    private CompleteCallBack mCompleteCallBack;

    public BubbleInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mEditText = new EditText(context);
        mEditText.setFilters(new InputFilter[] {new LengthFilter()});
        Button done = new Button(context);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, for example 32 at density 2.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(mEditText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    /** The bubble the next completion is for; the input starts empty. */
    public void setBubbleTextView(BubbleTextView bubbleTextView) {
        mBubbleTextView = bubbleTextView;
        mEditText.setText("");
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCompleteCallBack = completeCallBack;
    }

    private void complete() {
        String text = mEditText.getText().toString();
        // With empty text or no callback the dialog still closes, and nothing is sent. The target
        // is null if setBubbleTextView was never called.
        if (!text.isEmpty() && mCompleteCallBack != null) {
            mCompleteCallBack.onComplete(mBubbleTextView, text);
        }
        dismiss();
    }

    /** Keeps the whole text within MAX_COUNT by trimming the inserted part. */
    private static class LengthFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            // The edit replaces dest between dstart and dend with the source span, so the length
            // is checked on before + inserted part + after.
            String before = dest.subSequence(0, dstart).toString();
            String after = dest.subSequence(dend, dest.length()).toString();
            // Tries the longest prefix first and shortens it one char at a time. For example, a
            // 5-char paste where only 3 fit inserts the first 3.
            for (int n = end - start; n > 0; n--) {
                // A prefix ending on a high surrogate would split a surrogate pair, so it is
                // skipped.
                if (Character.isHighSurrogate(source.charAt(start + n - 1))) {
                    continue;
                }
                CharSequence part = source.subSequence(start, start + n);
                if (CommonUtils.calculateLength(before + part + after) <= MAX_COUNT) {
                    // null keeps the input unchanged.
                    return n == end - start ? null : part;
                }
            }
            // Nothing fits, so nothing is inserted. For a pure deletion the source is empty, the
            // loop does not run, and "" lets the deletion go through.
            return "";
        }
    }

    /**
     * The bubble is passed as a View, the one last given to setBubbleTextView.
     */
    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String str);
    }
}
