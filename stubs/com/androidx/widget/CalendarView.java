// A small replacement for the com.androidx.widget.CalendarView date-range library, which no
// registry serves, with only the members the app calls: the two constructors, setDate and
// setOnIntervalSelectListener.
package com.androidx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * One month of days on which the user picks a start day and an end day.
 *
 * <p>Layout, from the view's own width and height: 7 rows of equal height (height / 7) and 7
 * columns of equal width (width / 7). Row 0 holds the month title ("yyyy-MM", with the weekday
 * initials under it); a tap in its first column shows the previous month, in its last column the
 * next month. Rows 1 to 6 are the weeks, each starting on Sunday in column 0: the 1st of the month
 * sits in row 1 at the column of its weekday, and the later days follow left to right, row by row.
 *
 * <p>A first tap on a day sets the start (and clears any earlier range), the second sets the end
 * (the two are swapped if the end is earlier) and fires the listener with both; a third tap starts
 * a new range. Dates passed to the listener are at 00:00 local time.
 */
public class CalendarView extends View {

    public interface OnIntervalSelectListener {
        void onIntervalSelect(CalendarView view, Date start, Date end);
    }

    private static final String WEEKDAYS = "SMTWTFS";

    private final Calendar month = Calendar.getInstance();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIntervalSelectListener listener;
    private Date start;
    private Date end;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        rangePaint.setColor(0x553F51B5);
        boundPaint.setColor(0xFF3F51B5);
        setMonth(new Date());
    }

    /** Shows the month that holds date; a picked range is kept. */
    public void setDate(Date date) {
        setMonth(Objects.requireNonNull(date, "date"));
        invalidate();
    }

    public void setOnIntervalSelectListener(OnIntervalSelectListener l) {
        listener = l;
    }

    private void setMonth(Date date) {
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(month);
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /** Column (0 = Sunday) of the 1st of the shown month. */
    private int firstColumn() {
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        return month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private Date dayOfMonth(int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (7 * 44 * density), widthMeasureSpec),
                resolveSize((int) (7 * 40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = getWidth() / 7f;
        float ch = getHeight() / 7f;
        if (cw <= 0 || ch <= 0) {
            return;
        }
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(ch * 0.35f);
        canvas.drawText("<", cw / 2, ch * 0.45f, textPaint);
        canvas.drawText(">", cw * 6.5f, ch * 0.45f, textPaint);
        canvas.drawText(String.format(Locale.US, "%04d-%02d",
                month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1), cw * 3.5f, ch * 0.45f, textPaint);
        textPaint.setTextSize(ch * 0.25f);
        textPaint.setColor(Color.GRAY);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEKDAYS.substring(col, col + 1), cw * (col + 0.5f), ch * 0.9f, textPaint);
        }
        textPaint.setTextSize(ch * 0.4f);
        float radius = Math.min(cw, ch) * 0.45f;
        int first = firstColumn();
        for (int day = 1; day <= daysInMonth(); day++) {
            int cell = first + day - 1;
            float cx = cw * (cell % 7 + 0.5f);
            float cy = ch * (cell / 7 + 1.5f);
            Date date = dayOfMonth(day);
            boolean bound = date.equals(start) || date.equals(end);
            if (bound) {
                canvas.drawCircle(cx, cy, radius, boundPaint);
            } else if (start != null && end != null && date.after(start) && date.before(end)) {
                canvas.drawRect(cx - cw / 2, cy - radius, cx + cw / 2, cy + radius, rangePaint);
            }
            textPaint.setColor(bound ? Color.WHITE : Color.BLACK);
            canvas.drawText(Integer.toString(day), cx,
                    cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tap(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    private void tap(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return;
        }
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) (y / (getHeight() / 7f));
        if (row == 0) {
            if (col == 0 || col == 6) {
                month.add(Calendar.MONTH, col == 0 ? -1 : 1);
                invalidate();
            }
            return;
        }
        int day = (row - 1) * 7 + col - firstColumn() + 1;
        if (day >= 1 && day <= daysInMonth()) {
            select(dayOfMonth(day));
        }
    }

    private void select(Date day) {
        if (start == null || end != null) {
            start = day;
            end = null;
        } else {
            if (day.before(start)) {
                end = start;
                start = day;
            } else {
                end = day;
            }
            if (listener != null) {
                listener.onIntervalSelect(this, new Date(start.getTime()), new Date(end.getTime()));
            }
        }
        invalidate();
    }
}
