package com.garsatro.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The code entry of the SMS-code and app-lock screens: a fixed number of boxes, one digit each,
 * typed from the screen's own keypad.
 */
public class VercodeInputView {

    public interface VerificationAction {

        void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

        interface OnVerificationCodeChangedListener {

            void onVerCodeChanged(CharSequence s, int start, int before, int count);

            /**
             * The last box was filled: s is the whole code.
             */
            void onInputCompleted(CharSequence s);
        }
    }

    /**
     * An EditText drawn as boxes. It holds at most {@link #figures} digits (6, the length of the
     * server's SMS codes); the system keyboard is not shown, the cursor stays at the end.
     */
    public static class VercodeInputEditText extends EditText implements VerificationAction {

        public int figures = 6;
        public OnVerificationCodeChangedListener listener;
        public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF box = new RectF();

        public VercodeInputEditText(Context context) {
            super(context);
            init();
        }

        public VercodeInputEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public VercodeInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public void init() {
            setInputType(InputType.TYPE_CLASS_NUMBER);
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(figures)});
            setCursorVisible(false);
            setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= 21) {
                setShowSoftInputOnFocus(false);
            }
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (listener != null) {
                        listener.onVerCodeChanged(s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() >= figures && listener != null) {
                        listener.onInputCompleted(s.toString());
                    }
                }
            });
        }

        public void setFigures(int figures) {
            this.figures = figures;
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(figures)});
            invalidate();
        }

        @Override
        public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onSelectionChanged(int selStart, int selEnd) {
            super.onSelectionChanged(selStart, selEnd);
            CharSequence text = getText();
            if (text != null && (selStart != text.length() || selEnd != text.length())) {
                setSelection(text.length());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            float gap = 8 * density;
            float size = Math.min(height, (width - gap * (figures - 1)) / figures);
            float left = getPaddingLeft() + (width - size * figures - gap * (figures - 1)) / 2f;
            float top = getPaddingTop() + (height - size) / 2f;
            CharSequence text = getText();
            int length = text == null ? 0 : text.length();
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(density);
            textPaint.setColor(getCurrentTextColor());
            textPaint.setTextSize(getTextSize());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < figures; i++) {
                float x = left + i * (size + gap);
                box.set(x, top, x + size, top + size);
                boxPaint.setColor(i == length ? Color.parseColor("#1976D2") : Color.parseColor("#BBBBBB"));
                canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
                if (i < length) {
                    float y = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
                    canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), y, textPaint);
                }
            }
        }
    }
}
