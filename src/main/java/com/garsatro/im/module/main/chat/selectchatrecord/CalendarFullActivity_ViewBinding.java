/*
 * Connects CalendarFullActivity's view fields to the views under a given root by resource id, and
 * nulls them again on unbind. Each lookup goes through ViewFinder with the field's description and
 * expected class.
 */
package com.garsatro.im.module.main.chat.selectchatrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.haibin.calendarview.CalendarView;
import com.garsatro.im.R;

import unnamed.ViewFinder;

public class CalendarFullActivity_ViewBinding implements Unbinder {
    public CalendarFullActivity target;

    @UiThread
    public CalendarFullActivity_ViewBinding(CalendarFullActivity target, View source) {
        this.target = target;

        target.ivBack = ViewFinder.findViewAsType(source, R.id.acf_iv_back, "field 'ivBack'", ImageView.class);

        target.mTextMonthDay = ViewFinder.findViewAsType(source, R.id.tv_month_day, "field 'mTextMonthDay'", TextView.class);
        target.mTextYear = ViewFinder.findViewAsType(source, R.id.tv_year, "field 'mTextYear'", TextView.class);
        target.mTextLunar = ViewFinder.findViewAsType(source, R.id.tv_lunar, "field 'mTextLunar'", TextView.class);
        target.mTextCurrentDay = ViewFinder.findViewAsType(source, R.id.tv_current_day, "field 'mTextCurrentDay'", TextView.class);
        target.mCalendarView = ViewFinder.findViewAsType(source, R.id.acf_calendarView, "field 'mCalendarView'", CalendarView.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarFullActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first call clears
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Each field is nulled, so the activity no longer holds these views after unbinding.
        target.ivBack = null;


        target.mTextMonthDay = null;

        target.mTextYear = null;

        target.mTextLunar = null;

        target.mTextCurrentDay = null;

        target.mCalendarView = null;

    }
}
