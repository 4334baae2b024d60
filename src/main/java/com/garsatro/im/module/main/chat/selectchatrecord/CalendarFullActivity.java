/*
 * Shows a full calendar for one chat, either a group or a friend chosen by the groupId and
 * friendId extras, and opens that chat's record for a tapped day. Once the views are set up,
 * loadMarkedDates runs on a background executor. It reads up to two boundary messages, limits the
 * calendar to the dates between them and collects the days with no messages, then hands both
 * results to the UI thread. The collected dates are kept in markedDates, and a(CalendarDate)
 * returns true for them. Tapping a day starts ChatGroupActivity or ChatFriendActivity with request
 * code 1, and their result codes 0x2 and 0x3 are passed on as this activity's own result.
 */
package com.garsatro.im.module.main.chat.selectchatrecord;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.MessageDBBean;
import com.haibin.calendarview.CalendarView;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.ChatFriendActivity;
import com.garsatro.im.module.main.chat.ChatGroupActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CalendarDate;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.TaskExecutor;
import unnamed.TimeUtils;
import unnamed.UserPrefs;

/**
 * 全年日历
 */
public class CalendarFullActivity extends AppBaseActivity implements CalendarView.l,
        CalendarView.h, CalendarView.q {

    public ImageView ivBack;

    public TextView mTextMonthDay;
    public TextView mTextYear;
    public TextView mTextLunar;
    public TextView mTextCurrentDay;
    public CalendarView mCalendarView;
    /**
     * Year handed to the year picker when it opens. a(CalendarDate, boolean) keeps it in step with
     * the last selected day.
     */
    public int selectedYear;
    /**
     * Read from intent extras and 0 when absent. A positive chatGroupId takes precedence over
     * friendId in every query.
     */
    public int chatGroupId;
    public int friendId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_calendar_full;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }


    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();

        // Views are bound and the chat ids read here, and initData and loadMarkedDates rely on
        // both.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        chatGroupId = intent.getIntExtra("groupId", 0);
        friendId = intent.getIntExtra("friendId", 0);

    }

    @Override
    public void initData() {
        super.initData();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Switches the header into year picking: the year and lunar labels are hidden and only the
        // year is shown. a(CalendarDate, boolean) makes the labels visible again.
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.showYearSelectLayout(selectedYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(selectedYear));
            }
        });
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarView.setSelectRangeMode();
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);

        // The header starts on today's date, and selectedYear starts at the current year, so the
        // picker opens there.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        selectedYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + getResources().getString(R.string.month) +
                mCalendarView.getCurDay() + getResources().getString(R.string.day));
        mTextLunar.setText(getResources().getString(R.string.today));
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        // Returns at once. The range and the message-free dates arrive later on the UI thread.
        loadMarkedDates();


    }

    @Override
    public void g(int year) {
        // Shows only the year number in the header, without month or day.
        mTextMonthDay.setText(String.valueOf(year));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is the one used by both open*ChatRecord methods. Result 0x2 is forwarded
        // without data, and 0x3 is forwarded only with data, rebuilt by buildResult. Any other
        // result leaves this screen open.
        if (requestCode == 1) {
            if (resultCode == 0X2) {
                setResult(0X2);
                finish();
            } else if (resultCode == 0X3 && data != null) {
                setResult(0X3, buildResult(data));
                finish();
            }
        }
    }


    public final void loadMarkedDates() {
        // 查询消息的起止日期, 记录其间没有消息的日期, 并设置日历范围
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // If neither id is positive, no query runs: list stays null, and the task returns
                // without setting a range.
                List<MessageDBBean> list = null;

                LogUtil.warnWithTag("CalendarFullActivity", " 数据查询 gid = " + chatGroupId);
                if (chatGroupId > 0) {
                    //群聊
                    list = SQLiteOpenManager.getInstance()
                            .selectNewAndOldMessageByGid(chatGroupId);
                } else if (friendId > 0) {
                    list = SQLiteOpenManager.getInstance()
                            .selectNewAndOldMessageByUid(friendId);

                }

                if(list == null
                        || list.isEmpty()){
                    return;
                }
                // The first entry is the start, and a second entry, if present, is the end. With
                // one entry, the end date falls back to the start date below.
                MessageDBBean start = list.get(0);
                MessageDBBean end = null;
                if (list.size() == 2) {
                    end = list.get(1);
                }

                int startYear = 0;
                int startMonth = 0;
                int startDay = 0;
                long startTime =0;
                String startDateTime = null;
                if(start != null){
                    startTime = start.getTime();
                    // Times of ten digits or fewer are taken as seconds and scaled to
                    // milliseconds. Longer values are already milliseconds.
                    int len = String.valueOf(startTime).length();
                    if(len <= 10){
                        startTime = startTime * 1000;
                    }

                    startDateTime = TimeUtils.formatDateOnly(startTime);
                    if(TextUtils.isEmpty(startDateTime)){
                        return;
                    }
                    // The formatted date must split on '-' into year, month and day. Fewer than
                    // three parts ends the task with no range set, and a non-numeric part makes
                    // parseInt throw.
                    String[] dateSp = startDateTime.split("-");
                    if(dateSp.length < 3){
                        return;
                    }

                    startYear = Integer.parseInt(dateSp[0]);
                    startMonth = Integer.parseInt(dateSp[1]);
                    startDay = Integer.parseInt(dateSp[2]);
                }

                // The end defaults to the start date, so a single message gives a one-day range.
                int endYear = startYear;
                int endMonth = startMonth;
                int endDay = startDay;
                long endTime = 0;
                String endDateTime = null;
                if(end != null){
                    endTime = end.getTime();
                    int len = String.valueOf(endTime).length();
                    if(len <= 10){
                        endTime = endTime * 1000;
                    }

                    endDateTime = TimeUtils.formatDateOnly(endTime);
                    if(TextUtils.isEmpty(endDateTime)){
                        return;
                    }
                    String[] dateSp = endDateTime.split("-");

                    if(dateSp.length < 3){
                        return;
                    }
                    endYear = Integer.parseInt(dateSp[0]);
                    endMonth = Integer.parseInt(dateSp[1]);
                    endDay = Integer.parseInt(dateSp[2]);
                }

                // The scan for days without messages runs only when start and end fall on
                // different dates. Otherwise no day is marked as empty.
                List<String> emptyDays = new ArrayList<>();
                if(startTime > 0
                        && startDateTime != null
                        && !startDateTime.equals(endDateTime)){
                    // Both bounds are moved to midnight of their dates, so the loop below steps in
                    // whole days.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, startYear);
                    // Calendar months are 0-based.
                    calendar.set(Calendar.MONTH, startMonth - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, startDay);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long time = calendar.getTimeInMillis();

                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.set(Calendar.YEAR, endYear);
                    calendarEnd.set(Calendar.MONTH, endMonth - 1);
                    calendarEnd.set(Calendar.DAY_OF_MONTH, endDay);
                    calendarEnd.set(Calendar.HOUR_OF_DAY, 0);
                    calendarEnd.set(Calendar.MINUTE, 0);
                    calendarEnd.set(Calendar.SECOND, 0);
                    long endMillis = calendarEnd.getTimeInMillis();

                    Log.w("CalendarFullActivity", "  calendar = " + calendar.getTimeInMillis() + " ; calendarEnd = " + calendarEnd.getTimeInMillis());
                    //日期
                    List<String> keys = new ArrayList<>();
                    // Each day from the start up to, but not including, the end date is queried.
                    // For example, a start on the 1st and an end on the 4th checks the 1st, 2nd
                    // and 3rd. Empty days are stored as formatDateOnly strings, which must match
                    // the yyyy-MM-dd text that a(CalendarDate) builds for contains to find them.
                    while (time < endMillis) {
                        // Each query covers that day from midnight up to the next midnight.
                        long otherTime = time + DateUtils.DAY_IN_MILLIS;
                        if (chatGroupId > 0) {
                            //群聊
                            boolean has = SQLiteOpenManager.getInstance().selectHasMessageBetweenTimeByGid(chatGroupId, time, otherTime);
                            String date = TimeUtils.formatDateOnly(time);

                            if (!has) {
                                keys.add(date);
                            }

                        } else if (friendId > 0) {
                            boolean has = SQLiteOpenManager.getInstance().selectHasMessageBetweenTimeByUid(friendId, time, otherTime);
                            String date = TimeUtils.formatDateOnly(time);

                            if (!has) {
                                keys.add(date);
                            }
                        }

                        //开始往后累计
                        time += DateUtils.DAY_IN_MILLIS;
                    }
                    emptyDays = keys;
                }

                // Copies into locals that are never reassigned, because the anonymous Runnable can
                // only capture effectively final variables.
                int startYear5 = startYear;
                int startMonth5 = startMonth;
                int startDay5 = startDay;

                int endYear5 = endYear;
                int endMonth5 = endMonth;
                int endDay5 = endDay;
                List<String> emptyDays5 = emptyDays;
                // markedDates and the calendar view are only written on the UI thread.
                CalendarFullActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        markedDates = emptyDays5;
                        setCalendarRange(startYear5, startMonth5, startDay5, endYear5, endMonth5, endDay5);
                    }
                });


            }
        });

    }

    /**
     * Months are 1-based here, as parsed from the date string. After the range is set, the end
     * date is preselected.
     */
    public final void setCalendarRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        //设置有消息的日历
        mCalendarView.setRange(startYear, startMonth, startDay, endYear, endMonth, endDay);

        mCalendarView.setSelectEndCalendar(endYear, endMonth, endDay);
    }

    /**
     * Updates the header for the given day and records its year. Only when isClick is true does it
     * open a chat record, starting from 00:00:01 of that day. Without a positive chatGroupId it
     * opens the friend record, even when friendId is 0.
     */
    @Override
    public void a(CalendarDate calendar, boolean isClick) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + getResources().getString(R.string.month) + calendar.getDay() + getResources().getString(R.string.day));
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        selectedYear = calendar.getYear();
        if (isClick) {
            long time = 0;
            //点击
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, calendar.getYear());
            c.set(Calendar.MONTH, calendar.getMonth() - 1);
            c.set(Calendar.DAY_OF_MONTH, calendar.getDay());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 1);
            time = c.getTimeInMillis();

            //点击条目 开始搜索那一天内的数据
            //搜索数量
            if (chatGroupId > 0) {
                openGroupChatRecord(time);
            } else {
                openFriendChatRecord(friendId, time);
            }
        }
    }

    @Override
    public void b(CalendarDate calendar) {

    }

    @Override
    public void b(CalendarDate calendar, boolean isClick) {

    }

    /**
     * Looks up a message count for the group and the given time, passes it with the group id and
     * name, and opens the group chat in record mode with request code 1.
     */
    public void openGroupChatRecord(long dateH13Millis) {

        Intent intent = new Intent(CalendarFullActivity.this, ChatGroupActivity.class);
        int count = SQLiteOpenManager.getInstance().selectDataMessageOfCountForMessageByGidAndTime(
                chatGroupId, dateH13Millis);

        LogUtil.warnWithTag("CalendarFullActivity", " " +
                " count = " + count);
        intent.putExtra("data_chat_id", chatGroupId);
        intent.putExtra("data_chat_name", UserPrefs.getGroupName(chatGroupId));
        intent.putExtra("come_chat_record", true);
        intent.putExtra("come_chat_record_count", count);

        startActivityForResult(intent, 1);
    }


    /**
     * Same flow for a friend chat. Here the display name comes from ImCacheManager instead of
     * UserPrefs.
     */
    public void openFriendChatRecord(int friendId, long dateH13Millis) {
        int count = SQLiteOpenManager.getInstance().selectDataMessageOfCountForMessageByUidAndTime(
                friendId, dateH13Millis);

        Intent intent = new Intent(CalendarFullActivity.this, ChatFriendActivity.class);
        intent.putExtra("data_chat_id", friendId);

        String pingName = ImCacheManager.getInstance().getDisplayName(String.valueOf(friendId));

        intent.putExtra("come_chat_record", true);
        intent.putExtra("come_chat_record_count", count);
        intent.putExtra("data_chat_name", pingName);

        startActivityForResult(intent, 1);

    }

    /**
     * Copies the returned extras from the '2'-prefixed keys to the plain keys used when opening
     * the chats. A missing id becomes -1, and a missing name becomes null.
     */
    public final Intent buildResult(Intent data) {
        if (data == null) {
            return null;
        }

        Intent intent = new Intent();

        int id = data.getIntExtra("2data_chat_id", -1);
        String name = data.getStringExtra("2data_chat_name");

        intent.putExtra("data_chat_id", id);
        intent.putExtra("data_chat_name", name);

        return intent;
    }

    /**
     * Message-free dates as yyyy-MM-dd strings. Replaced as a whole by loadMarkedDates on the UI
     * thread.
     */
    public List<String> markedDates;

    /**
     * markedDates is set once the background scan has finished; until then no date is marked. Month and day are
     * zero-padded, so 3 becomes "03", giving "yyyy-MM-dd". The method returns true for dates in
     * that list.
     */
    @Override
    public boolean a(CalendarDate calendar) {
        if (markedDates == null) {
            return false;
        }
        String month = String.valueOf(calendar.getMonth());
        if(month.length() == 1){
            month = "0" + month;
        }

        String day = String.valueOf(calendar.getDay());

        if(day.length() == 1){
            day = "0"+day;
        }
        String date = calendar.getYear()+ "-" + month +  "-" + day ;

        boolean hide = false;
        if (!TextUtils.isEmpty(date)) {
            if (markedDates.contains(date)) {
                hide = true;
            }
        }
        return hide;
    }
}
