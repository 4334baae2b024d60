/*
 * Formats second or millisecond timestamps as local-time strings and answers simple time
 * questions. The relative formatters accept either unit: a value of ten or fewer characters is
 * treated as seconds and scaled to milliseconds. It is then compared with local midnight today and
 * with the points 24 and 48 hours before that, to choose a today, yesterday or day-before label,
 * or a plain date. Labels and date-unit words come from string resources through RioApplication's
 * context. Helpers such as formatHourMinute, formatDate and formatDateTimeMinute expect seconds,
 * while formatDateOnly expects milliseconds.
 */
package unnamed;

import android.text.TextUtils;

import com.garsatro.im.R;
import com.garsatro.im.RioApplication;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    
    /**
     * 格式化日期：时间
     * @param time 秒值
     * @return 2016-05-18 20:58
     */
    public static String formatDateTimeMinute(Long time){
        // The full seconds pattern is formatted and then cut to the first 16 characters, so
        // "yyyy-MM-dd HH:mm" stays and ":ss" is dropped.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_year = null;
        try {
            str_year = mSimpleDateFormat.format(new Timestamp(time*1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return str_year.substring(0,16);
    }
    
    /**
     * 格式化日期
     * @param time 秒值
     * @return 2016-05-18
     */
    public static String formatDate(Long time){
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String str_year = null;
        try {
            str_year = mSimpleDateFormat.format(new Timestamp(time*1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return str_year;
    }
    
    /**
     * 今天的会显示成"今天 "
     * 昨天的会显示成"昨天 "
     * 前天的会显示成"前天 "
     * 更早的显示成 月日，不是今年的显示成 年月日
     * @param time 秒值或毫秒值
     * @return
     */
    public static String formatRelativeDateTime(long time){
        // Ten or fewer characters (a minus sign counts) is taken as seconds and multiplied by
        // 1000; a 13-digit millisecond value passes through unchanged.
        if (String.valueOf(time).length() <= 10){
            time = time*1000;
        }
        // Local midnight is found by subtracting today's elapsed hours, minutes and seconds from
        // now. At 14:30:15.250 that removes 52,215,000 ms and leaves 00:00:00.250. The two earlier
        // boundaries are 24 and 48 hours before that.
        long currentTime = System.currentTimeMillis();
        //当前日期
        Date date = new Date(currentTime);
        
        // Date.getYear counts years from 1900, which is enough here because the two years are only
        // compared for equality.
        int nowYear = date.getYear();
        int timeYear = (new Date(time)).getYear();
        
        //零时刻时间（本地时区）  
        long zeroTime = currentTime - (date.getHours()*60*60 + date.getMinutes()*60 + date.getSeconds())*1000;
        //前一天时间  
        long yeddayTime = zeroTime - 24*60*60*1000;  
        //前两天  
        long beforeYeddayTime = yeddayTime - 24*60*60*1000; 
        // The checks run newest first, so each branch covers a one-day range. Anything older falls
        // to a date, which includes the year only when it differs from the current year.
        if (time >= zeroTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.today_tian) +" ";
        }else if(time >= yeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.yesterday) +" ";
        }else if(time >= beforeYeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.the_day_before_yesterday) +" ";
        }else{  
            if (nowYear != timeYear){
                // The value is divided back to seconds, and formatDateWithOptionalYear scales it
                // up again.
                return formatDateWithOptionalYear(time/1000, true);
            }else {
                return formatDateWithOptionalYear(time/1000, false);
            }
        }  
    }
    
    /**
     * 今天、昨天、前天的会显示成今天等+小时+分钟
     * 更早的显示成 年-月-日 小时:分钟
     * @param time 秒值或毫秒值
     * @return
     */
    public static String formatRelativeOrDate(long time){
        if (String.valueOf(time).length() <= 10){
            time = time*1000;
        }
        long currentTime = System.currentTimeMillis();
        //当前日期
        Date date = new Date(currentTime);
        //零时刻时间（本地时区）  
        long zeroTime = currentTime - (date.getHours()*60*60 + date.getMinutes()*60 + date.getSeconds())*1000;
        //前一天时间  
        long yeddayTime = zeroTime - 24*60*60*1000;  
        //前两天  
        long beforeYeddayTime = yeddayTime - 24*60*60*1000;  
        // Within the three local days, the label is followed by HH:mm. Older times get "yyyy-MM-dd
        // HH:mm". Both helpers take seconds, hence time/1000.
        if (time >= zeroTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.today_tian) +" "+ formatHourMinute(time/1000);
        }else if(time >= yeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.yesterday) +" "+ formatHourMinute(time/1000);
        }else if(time >= beforeYeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.the_day_before_yesterday) +" "+ formatHourMinute(time/1000);
        }else{  
            return formatDateTimeMinute(time/1000);
        }
    }
    
    /**
     * 今天的会显示成小时+分钟
     * 昨天、前天的会显示成"昨天"、"前天"
     * 更早的显示成 年-月-日 小时:分钟；time 不大于 0 时返回 null
     * @param time 秒值或毫秒值
     * @return
     */
    public static String formatRelativeTime(long time){
        // Zero or negative input returns null before any scaling or comparison.
        if (time <= 0){
            return null;
        }
        if (String.valueOf(time).length() <= 10){
            time = time*1000;
        }
        long currentTime = System.currentTimeMillis();
        //当前日期
        Date date = new Date(currentTime);
        //零时刻时间（本地时区）  
        long zeroTime = currentTime - (date.getHours()*60*60 + date.getMinutes()*60 + date.getSeconds())*1000;
        // Boundaries are computed only as far as needed. Today returns bare HH:mm, and yesterday
        // and the day before return only their label with no time.
        if (time >= zeroTime){  
            return formatHourMinute(time/1000);
        }
        //前一天时间  
        long yeddayTime = zeroTime - 24*60*60*1000;  
        if(time >= yeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.yesterday);
        }
        //前两天  
        long beforeYeddayTime = yeddayTime - 24*60*60*1000;  
        if(time >= beforeYeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.the_day_before_yesterday);
        }else{  
            return formatDateTimeMinute(time/1000);
        }
    }
    
    /**
     * 今天、昨天、前天的会显示成今天等+小时+分钟
     * 更早的显示成 月日+小时+分钟，不是今年的显示成 年月日+小时+分钟
     * @param time 秒值或毫秒值
     * @return
     */
    public static String formatRelativeDateTimeWithTime(long time){
        if (String.valueOf(time).length() <= 10){
            time = time*1000;
        }
        long currentTime = System.currentTimeMillis();
        //当前日期
        Date date = new Date(currentTime);
        
        int nowYear = date.getYear();
        int timeYear = (new Date(time)).getYear();
        
        //零时刻时间（本地时区）  
        long zeroTime = currentTime - (date.getHours()*60*60 + date.getMinutes()*60 + date.getSeconds())*1000;
        //前一天时间  
        long yeddayTime = zeroTime - 24*60*60*1000;  
        //前两天  
        long beforeYeddayTime = yeddayTime - 24*60*60*1000; 
        if (time >= zeroTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.today_tian) + " " + formatHourMinute(time / 1000);
        }else if(time >= yeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.yesterday) + " " + formatHourMinute(time / 1000);
        }else if(time >= beforeYeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.the_day_before_yesterday) + " " + formatHourMinute(time / 1000);
        }else{  
            // Older dates join month and day (with the year if it differs from now), a space, and
            // HH:mm.
            if (nowYear != timeYear){
                return formatDateWithOptionalYear(time/1000, true) + " " + formatHourMinute(time/1000);
            }else {
                return formatDateWithOptionalYear(time/1000, false) + " " + formatHourMinute(time/1000);
            }
        }  
    }
    
    /**
     * 今天的会显示成小时+分钟，昨天、前天显示成"昨天"、"前天"，更早的显示日期
     * @param time 秒值或毫秒值
     * @return
     */
    public static String formatRelativeDate(long time){
        if (String.valueOf(time).length() <= 10){
            time = time*1000;
        }
        long currentTime = System.currentTimeMillis();
        //当前日期
        Date date = new Date(currentTime);
        //零时刻时间（本地时区）  
        long zeroTime = currentTime - (date.getHours()*60*60 + date.getMinutes()*60 + date.getSeconds())*1000;
        //前一天时间  
        long yeddayTime = zeroTime - 24*60*60*1000;  
        //前两天  
        long beforeYeddayTime = yeddayTime - 24*60*60*1000;  
        if (time >= zeroTime){  
            return formatHourMinute(time/1000);
        }else if(time >= yeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.yesterday);
        }else if(time >= beforeYeddayTime){  
            return RioApplication.getAppContext().getResources().getString(R.string.the_day_before_yesterday);
        }else{  
            // Older times show only yyyy-MM-dd from formatDate, which takes seconds.
            return formatDate(time/1000);
        }
    }
    
    /**
     * 得到毫秒时长中不足一分钟的秒数
     * @param millisecond
     * @return
     */
    public static int getSecondsOfMinute(long millisecond){
        // Whole seconds modulo 60: 125,000 ms gives 125 s and returns 5. Java's remainder keeps
        // the sign, so -125,000 ms gives -5, which the check below flips to 5.
        int minute = (int)millisecond / 1000;
        // 求出分钟值
        int m = minute / 60;
        // 求出秒值
        int s = minute % 60;
        
        if (s < 0){
            s = -s;
        }
        return s;
    }
    
    /**
     * 
     * @param time 秒值
     * @return 10:03
     */
    public static String formatHourMinute(long time){
        // In "yyyy-MM-dd HH:mm:ss" the first 11 characters are the date and a space, so
        // substring(11, 16) is exactly the zero-padded HH:mm.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_year = null;
        try {
        	str_year = mSimpleDateFormat.format(new Timestamp(time*1000)).substring(11, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str_year;
    }
    
    /**
     * 
     * @param time (10位或者13位)
     * @return 10:03
     */
    public static String formatHourMinuteNoPad(long time){
    	// Same seconds-or-milliseconds normalization as the relative formatters.
    	if (String.valueOf(time).length() <= 10){
    		time = time * 1000;
    	}
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_year = null;
        try {
        	// Formatting and then parsing back yields a Date truncated to whole seconds. The hour
        	// is left unpadded but the minute is padded, so 9 hours 5 minutes gives "9:05". A
        	// ParseException leaves the result null.
        	Date date = mSimpleDateFormat.parse(mSimpleDateFormat.format(time));
        	String Minute = String.valueOf(date.getMinutes());
        	if (date.getMinutes() < 10){
        		Minute = "0"+date.getMinutes();
        	}
        	str_year = date.getHours() + ":" + Minute;
        } catch (ParseException e) {
        }
        return str_year;
    }
    
    //是否超过1分钟
    public static boolean isOverOneMinute(long tt) {
        //total秒数
        int minute = (int) tt / 1000;
        // 求出分钟值
        int m = minute / 60;
        // 59,999 ms gives 59 s and 0 whole minutes, so false; 60,000 ms is the first value that
        // returns true.
        if (m >= 1) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean isExpired(long time){
    	// A non-positive timestamp counts as expired.
    	if (time <= 0){
    		return true;
    	}
    	try {
    		String data = String.valueOf(time);
    		int count = data.length();
    		// Right-padding with zeros to 13 digits turns a 10-digit seconds value into
    		// milliseconds, the same as multiplying by 1000.
    		if (count < 13){
    			int num = 13 - count;
    			for (int i = 0; i < num; i++) {
    				data += "0";
				}
    		}
    		LogUtil.warnWithTag("TimeUtil"," data = "+data);
            long last = Long.parseLong(data);
            long current = System.currentTimeMillis();
            // Expired means more than 24 hours (86,400,000 ms) older than now.
            if (current - last > 1000*60*60*24){
            	return true;
            }
		} catch (Exception e) {
		}
		// A parse failure is swallowed and reported as not expired.
		return false;
    }
    
    /**
     * 将毫秒时长格式化为 分:秒(00:00 or 01:01)
     *
     * @return .
     */
    public static String formatMinuteSecond(long milliSec) {
        // 65,000 ms gives m=1, s=5 and "01:05". Minutes are padded only below 10 and never roll
        // into hours, so 3,600,000 ms gives "60:00".
        int minute = (int) milliSec / 1000;
        // 求出分钟值
        int m = minute / 60;
        // 求出秒值
        int s = minute % 60;
        if (m < 10) {
            if (s < 10) {
                return "0" + m + ":0" + s;
            } else {
                return "0" + m + ":" + s;
            }
        } else {
            if (s < 10) {
                return m + ":0" + s;
            } else {
                return m + ":" + s;
            }
        }
    }

    public static String formatDateOnly(long time) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String str_year = null;
        try {
            // Unlike formatDate, the argument is used directly as milliseconds with no scaling.
            str_year = mSimpleDateFormat.format(new Timestamp(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str_year;
    }

    public static String formatMonthDayHourMinute(long time){
        // The pattern interleaves the localized year, month and day words from resources with the
        // date fields and " HH:mm".
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy"+RioApplication.getAppContext().getResources().getString(R.string.year)+"MM"+RioApplication.getAppContext().getResources().getString(R.string.month)+"dd"+RioApplication.getAppContext().getResources().getString(R.string.day)+" HH:mm");
        String str_year = null;
        try {
        	if (String.valueOf(time).length() <= 10){
        		time = time*1000;
        	}
            str_year = mSimpleDateFormat.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Dropping the first five characters removes a four-digit year and the character that
        // follows it.
        return str_year.substring(5);
    }

    /**
     * Takes seconds or milliseconds. The year flag chooses a pattern with the year or one with
     * only month and day, each with localized unit words.
     */
    public static String formatDateWithOptionalYear(Long time, boolean year) {
        if (time.toString().length() <= 10){
            time = time*1000;
        }
        SimpleDateFormat mSimpleDateFormat;
        if (year){
            mSimpleDateFormat = new SimpleDateFormat("yyyy"+ RioApplication.getAppContext().getResources().getString(R.string.year)+"MM"+RioApplication.getAppContext().getResources().getString(R.string.month)+"dd"+RioApplication.getAppContext().getResources().getString(R.string.day));
        } else{
            mSimpleDateFormat = new SimpleDateFormat("MM"+RioApplication.getAppContext().getResources().getString(R.string.month)+"dd"+RioApplication.getAppContext().getResources().getString(R.string.day));
        }
        return  mSimpleDateFormat.format(new Date(time));
    }

    /**
     * Both values are normalized to milliseconds and reduced to local yyyy-MM-dd strings. Any two
     * instants on the same calendar day match, even when one was given in seconds and the other in
     * milliseconds.
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        if (String.valueOf(timeStamp1).length() <= 10){
            timeStamp1 = timeStamp1 * 1000;
        }
        if (String.valueOf(timeStamp2).length() <= 10){
            timeStamp2 = timeStamp2 * 1000;
        }
        String time1 = TimeUtils.formatDateOnly(timeStamp1);
        String time2 = TimeUtils.formatDateOnly(timeStamp2);

        if(TextUtils.equals(time1, time2)) {
            return true;
        } else {
            return false;
        }
    }


}
