/*
 * A custom view that takes digits straight from the soft keyboard as key events, keeps them in a
 * fixed-size stack, and draws from that stack on every invalidate. A touch focuses the view and
 * asks for the keyboard. onCreateInputConnection makes the keyboard numeric and sends key events.
 * onKeyDown pushes or pops a digit, then redraws, and calls the listener when the count reaches
 * CODE_LENGTH. The stack is the only state, so the drawing and the listener always see the same
 * digits.
 */
package com.melmerix.hunliqiao.codeinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.codeinput.data.FixedStack;

/**
 * Entry for an SMS code of CODE_LENGTH digits, drawn as one underlined cell per digit. A tap
 * opens the number keyboard; digits fill the cells left to right and delete removes the last.
 * Each time the last cell is filled, codeReadyListener gets the digits in order; further digits
 * are ignored until one is deleted.
 */
public class CodeInput extends View {

    private static final int CODE_LENGTH = 6;

    private final FixedStack<Character> characters = new FixedStack<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineColor;
    private final int activeLineColor;
    private codeReadyListener listener;

    public CodeInput(Context context) {
        this(context, null);
    }

    public CodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Caps the stack at the same length that the key handler and onDraw use.
        characters.setMaxSize(CODE_LENGTH);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(ContextCompat.getColor(context, R.color.textColor));
        textPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(2 * density);
        lineColor = ContextCompat.getColor(context, R.color.textGray);
        activeLineColor = ContextCompat.getColor(context, R.color.colorAccent);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setCodeReadyListener(codeReadyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed 56dp height, kept unless the parent's spec requires another. The width takes
        // what the parent offers.
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is a sixth of the width. On a 600px view that is 100px, with a 12.5px gap at
        // each end of its underline.
        float cellWidth = (float) getWidth() / CODE_LENGTH;
        float gap = cellWidth / 8;
        // Raised by the stroke width so the whole line lies inside the view.
        float lineY = getHeight() - linePaint.getStrokeWidth();
        // Centres the text vertically. Ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline below the middle by half the glyph height.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * cellWidth;
            // The cell right after the last digit is highlighted as the next one to fill. With all
            // six filled, no cell is highlighted.
            linePaint.setColor(i == characters.size() ? activeLineColor : lineColor);
            canvas.drawLine(left + gap, lineY, left + cellWidth - gap, lineY, linePaint);
            if (i < characters.size()) {
                canvas.drawText(String.valueOf(characters.get(i)), left + cellWidth / 2, textY, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on release only, but returns true for every event so the view receives the whole
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /** The keyboard's typed text comes back as key events (a connection without an editor). */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // With false for the full editor, the keyboard sends typed digits as key events to
        // onKeyDown instead of editing text.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (characters.size() < CODE_LENGTH) {
                // Turns the key code into its digit. KEYCODE_0 to KEYCODE_9 are consecutive, so
                // KEYCODE_7 gives '7'.
                characters.push((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                invalidate();
                // Only the push that reaches six reports, so the listener runs once per
                // completion. Deleting a digit and typing another reports again.
                if (characters.size() == CODE_LENGTH && listener != null) {
                    listener.onCodeReady(characters.toArray(new Character[0]));
                }
            }
            // Digits are consumed even when all cells are full, so they never reach the default
            // handling.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (!characters.isEmpty()) {
                characters.pop();
                invalidate();
            }
            return true;
        }
        // Other keys, such as back, keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    public interface codeReadyListener {
        void onCodeReady(Character[] code);
    }
}
