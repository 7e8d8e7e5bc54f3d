/*
 * Works out annual inspection status and reminder times from a last-inspection date in yyyy-MM
 * form. A rule flag from 0 to 4 picks both the status check in arithmetic(int, String) and the
 * schedule of future inspection months in getAnnInsDateList. getCarCheckCalendar searches that
 * schedule for the first month not yet past and turns it into a Calendar at 08:00. countDown and
 * countDown2 measure the gap between two yyyy-MM-dd dates, and countDown2 leaves the unit it used
 * in countUnit for getCountUnit to read.
 */
package com.sohu.auto.helper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnnInsArithmetic {

    /**
     * Written only by countDown2, so getCountUnit is meaningful only after a call to it; until
     * then the value stays 0.
     */
    private int countUnit; // 0 -- 天, 1 -- 月

    /**
     * Returns 1 when the current month is later than the last inspection month plus 5 years,
     * otherwise 0.
     */
    private int arithmeticValue0(String lastTime) {
        // 上次年检日期加5年与当前月份比较
        int year5 = 5;
        int temp = arithmetic(lastTime, year5);
        int flag = 0;
        switch (temp) {
            case 0:
                flag = 0;
                break; // 年检日前
            case 1:
                flag = 1;
                break; // 年检过期

            default:
                break;
        }
        return flag;
    }

    private int arithmeticValue1(String lastTime) {
        // 上次年检日期加10年与当前月份比较
        int year10 = 10;
        int flag = 0;
        int temp = arithmetic(lastTime, year10);
        switch (temp) {
            case 0:
                flag = 0;
                break; // 年检日前
            case 1:
                flag = 1;
                break; // 年检过期

            default:
                break;
        }
        return flag;
    }

    /**
     * Has three results: 1 when the current month is past the date plus 15 years, 0 when it is
     * past the date plus 6 years but not plus 15, and 2 when it is past neither. For example, from
     * 2015-03 with the current month 2024-05, 2030-03 is not past but 2021-03 is, giving 0.
     */
    private int arithmeticValue2(String lastTime) {
        // 先比较15年, 未超过时再比较6年
        int year1 = 6;
        int year2 = 15;
        int temp = arithmetic(lastTime, year2);
        int temp1 = 0;
        int flag = 0;
        switch (temp) {
            case 0:
                temp1 = arithmetic(lastTime, year1);
                switch (temp1) {
                    case 0:
                        flag = 2;
                        break; // 年检日前
                    case 1:
                        flag = 0;
                        break; // 年检日过期
                    default:
                        break;
                }
                break;
            case 1:
                flag = 1;
                break; // 年检过期
            default:
                break;
        }
        return flag;
    }

    /**
     * Returns 0 when the current month is past the date plus 4 years, otherwise 2.
     */
    private int arithmeticValue3(String lastTime) {
        // 上次年检日期加4年与当前月份比较
        int year5 = 4;
        int flag = 0;
        int temp = arithmetic(lastTime, year5);
        switch (temp) {
            case 0:
                flag = 2;
                break; // 年检日前
            case 1:
                flag = 0;
                break; // 年检过期

            default:
                break;
        }
        return flag;
    }

    private int arithmeticValue4(String lastTime) {
        return 0;
    }

    /**
     * Shifts only the year of lastTime, keeping its month field, then compares that month with the
     * current month at month precision. It gives 1 when the current month is later, 0 when it is
     * equal or earlier, and 0 on a ParseException; for example, 2010-03 with year 5 becomes
     * 2015-03. A non-numeric year or a missing month field throws before the try block.
     */
    private int arithmetic(String lastTime, int year) {
        int flag = 0;
        String year5 = Integer.parseInt(lastTime.split("-")[0]) + year + "-" + lastTime.split("-")[1];
        System.out.println("year5 : " + year5);
        try {
            // Formatting now and parsing it back with the same pattern drops the day and time, so
            // both calendars fall on the first of their month.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String current = sdf.format(new Date(System.currentTimeMillis()));
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM");
            Calendar c1 = Calendar.getInstance();
            c1.setTime(sdf1.parse(current));
            Calendar c2 = Calendar.getInstance();
            c2.setTime(sdf1.parse(year5 + ""));
            int result = c1.compareTo(c2);
            if (result == 0) {
                System.out.println("等于" + year + "年");
                flag = 0; // 年检日前
            } else if (result > 0) {
                System.out.println("大于" + year + "年");
                flag = 1; // 年检过期
            } else if (result < 0) {
                flag = 0; // 年检日前
                System.out.println("小于" + year + "年");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;

    }

    public static AnnInsArithmetic getAnnInsArithmetic() {
        return new AnnInsArithmetic();
    }

    /**
     * Dispatches on the rule flag; flag 4 and any flag outside 0 to 4 both give 0.
     */
    public int arithmetic(int arithmeticFlag, String lastAnnualInspection) {
        int flag = 0;
        switch (arithmeticFlag) {
            case 0:
                flag = arithmeticValue0(lastAnnualInspection);
                break;
            case 1:
                flag = arithmeticValue1(lastAnnualInspection);
                break;
            case 2:
                flag = arithmeticValue2(lastAnnualInspection);
                break;
            case 3:
                flag = arithmeticValue3(lastAnnualInspection);
                break;
            case 4:
                flag = arithmeticValue4(lastAnnualInspection);
                break;

            default:
                break;
        }

        return flag;
    }

    /**
     * Parses both arguments as yyyy-MM-dd and returns triggerDate minus currentDate in whole days,
     * rounded, so the result is negative when triggerDate is earlier. For example, 2024-03-10 and
     * 2024-03-01 give 9.
     */
    public long countDown(String triggerDate, String currentDate) {

        String[] nowDates = triggerDate.split("-");
        String[] oldDates = currentDate.split("-");

        Calendar nowDate = Calendar.getInstance();
        nowDate.set(Integer.parseInt(nowDates[0]), Integer.parseInt(nowDates[1]) - 1,
                Integer.parseInt(nowDates[2]));

        Calendar oldDate = Calendar.getInstance();
        oldDate.set(Integer.parseInt(oldDates[0]), Integer.parseInt(oldDates[1]) - 1,
                Integer.parseInt(oldDates[2]));

        long time1 = nowDate.getTimeInMillis();
        long time2 = oldDate.getTimeInMillis();

        double between_days = (time1 - time2) / (1000d * 3600 * 24);

        long result = Math.round(between_days);

        System.out.println("相隔" + result + "天");
        return result;
    }

    /**
     * Returns either days or months until triggerDate and records which in countUnit. When the two
     * dates round to the same day, it returns the days left in that month: 2024-02-10 gives 29 -
     * 10 = 19 with unit 0. Otherwise it returns the calendar month difference, ignoring days:
     * 2025-03-05 against 2024-11-20 gives 12 + 3 - 11 = 4 with unit 1.
     */
    public long countDown2(String triggerDate, String currentDate) {

        String[] nowDates = triggerDate.split("-");
        String[] oldDates = currentDate.split("-");

        Calendar nowDate = Calendar.getInstance();
        nowDate.set(Integer.parseInt(nowDates[0]), Integer.parseInt(nowDates[1]) - 1,
                Integer.parseInt(nowDates[2]));

        Calendar oldDate = Calendar.getInstance();
        oldDate.set(Integer.parseInt(oldDates[0]), Integer.parseInt(oldDates[1]) - 1,
                Integer.parseInt(oldDates[2]));

        long result = 0;
        int endDay = nowDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currentMonthDay = Integer.parseInt(nowDates[2]);

        long time1 = nowDate.getTimeInMillis();
        long time2 = oldDate.getTimeInMillis();

        double between_days = (time1 - time2) / (1000d * 3600 * 24);

        long day = Math.round(between_days);
        if (day == 0) {
            result = (endDay - currentMonthDay);
            countUnit = 0;
        } else {
            result = (Integer
                    .parseInt(nowDates[0])
                    - Integer.parseInt(oldDates[0]))
                    * 12
                    + Integer.parseInt(nowDates[1])
                    - Integer.parseInt(oldDates[1]);
            countUnit = 1;
        }
        return result;
    }

    public int getCountUnit() {
        return countUnit;
    }

    /**
     * Builds future inspection months from dateTime, each formatted yyyy-MM; parse reads only the
     * leading yyyy-MM, so a trailing day is ignored. Flags 0, 1 and 4 give 70 entries, flag 2
     * gives 82, flag 3 gives 72, and any other flag gives an empty list.
     */
    public List<String> getAnnInsDateList(int arithmeticFlag, String dateTime) throws ParseException {
        List<String> annInsDateList = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar time = Calendar.getInstance(Locale.CHINA);
        time.setTime(sdf.parse(dateTime));

        switch (arithmeticFlag) {
            case 0: // 前5次每年一次, 之后每6个月一次
                // Example from 2010-03: 2011-03 through 2015-03 come first, then 2015-09, 2016-03
                // and so on every six months.
                for (int i = 0; i < 70; i++) {
                    if (i <= 4) {
                        time.add(Calendar.YEAR, 1);
                    } else {
                        time.add(Calendar.MONTH, 6);
                    }
                    annInsDateList.add(sdf.format(time.getTime()));
                }
                break;
            case 1: // 前10次每年一次, 之后每6个月一次
                for (int i = 0; i < 70; i++) {
                    if (i <= 9) {
                        time.add(Calendar.YEAR, 1);
                    } else {
                        time.add(Calendar.MONTH, 6);
                    }
                    annInsDateList.add(sdf.format(time.getTime()));
                }
                break;
            case 2: // 2,2,2年, 之后每年一次共9次, 再每6个月一次
                // Example from 2010-03: 2012-03, 2014-03 and 2016-03, then yearly from 2017-03 to
                // 2025-03, then every six months from 2025-09.
                time.add(Calendar.YEAR, 2);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 2);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 2);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 1);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 1);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 1);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 1);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 1);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 1);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 1);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 1);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 1);
                annInsDateList.add(sdf.format(time.getTime()));
                for (int i = 0; i < 70; i++) {
                    time.add(Calendar.MONTH, 6);
                    annInsDateList.add(sdf.format(time.getTime()));
                }
                break;

            case 3: // 2,2年, 之后每年一次
                time.add(Calendar.YEAR, 2);
                annInsDateList.add(sdf.format(time.getTime()));
                time.add(Calendar.YEAR, 2);
                annInsDateList.add(sdf.format(time.getTime()));
                for (int i = 0; i < 70; i++) {
                    time.add(Calendar.YEAR, 1);
                    annInsDateList.add(sdf.format(time.getTime()));
                }
                break;
            case 4:
                for (int i = 0; i < 70; i++) {
                    time.add(Calendar.YEAR, 1);
                    annInsDateList.add(sdf.format(time.getTime()));
                }
                break;
            default:
                break;
        }

        return annInsDateList;
    }

    /**
     * Parses both strings with pattern and returns -1, 0 or 1 according to which is earlier,
     * whatever magnitude compareTo gives. A parse failure is thrown to the caller.
     */
    public int dateCompare(String date1, String date2, String pattern) throws ParseException {
        int result = 0;
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(sdf1.parse(date1));
        Calendar c2 = Calendar.getInstance();
        c2.setTime(sdf1.parse(date2));
        result = c1.compareTo(c2);
        if (result == 0) {
            System.out.println("等于");
            result = 0;
        } else if (result > 0) {
            System.out.println("大于");
            result = 1;
        } else if (result < 0) {
            result = -1;
            System.out.println("小于");
        }

        return result;

    }

    /**
     * Searches the schedule for lastCarCheckDate in the current year, then in each of the next two
     * years, and returns the first hit, or null when all three searches find nothing. Only the
     * year used to filter schedule entries moves forward; every comparison is against the real
     * current month. On a ParseException, the value from before the failing step is returned.
     */
    public Calendar getCarCheckCalendar(String lastCarCheckDate, int arithmeticFlag, boolean isLastDate,
            boolean isCurrentMonthEnd) {
        Calendar triggerAtTime = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String currentDate = ToolUtil.getCurrentDate("yyyy-MM");
            List<String> carCheckList = AnnInsArithmetic.getAnnInsArithmetic().getAnnInsDateList(
                    arithmeticFlag,
                    lastCarCheckDate);

            String[] temps = currentDate.split("-");
            triggerAtTime = getTriggerAtTime(simpleDateFormat, currentDate, temps, carCheckList, isLastDate,
                    isCurrentMonthEnd);
            // Worked case: with schedule [2023-03, 2024-03, 2025-03] and current month 2024-05,
            // the 2024 search finds only 2024-03, which is past, so it returns null. The 2025
            // search reaches 2025-03, later than 2024-05, and with isLastDate false the trigger is
            // 2025-03-01 08:00.
            if (triggerAtTime == null) {
                temps[0] = (Integer.parseInt(temps[0]) + 1) + "";
                triggerAtTime = getTriggerAtTime(simpleDateFormat, currentDate, temps, carCheckList, isLastDate,
                        isCurrentMonthEnd);
            }
            if (triggerAtTime == null) {
                temps[0] = (Integer.parseInt(temps[0]) + 1) + "";
                triggerAtTime = getTriggerAtTime(simpleDateFormat, currentDate, temps, carCheckList, isLastDate,
                        isCurrentMonthEnd);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (triggerAtTime != null)
            System.out.println("11111111111 AnnInsArithmetic triggerAtTime : "
                    + simpleDateFormat.format(triggerAtTime.getTime()));
        return triggerAtTime;
    }

    /**
     * Looks only at entries whose year equals temps[0]. Past entries are skipped, and the first
     * entry that is not past ends the loop with a trigger. index counts every entry passed over,
     * so an index equal to the list size means no usable entry in that year, and null is returned.
     */
    private Calendar getTriggerAtTime(SimpleDateFormat simpleDateFormat, String currentDate, String[] temps,
            List<String> carCheckList, boolean isLastDate, boolean isCurrentMonthEnd) throws ParseException {
        Calendar triggerAtTime;
        triggerAtTime = Calendar.getInstance();
        int index = 0;
        for (int i = 0; i < carCheckList.size(); i++) {
            if (temps[0].equals(carCheckList.get(i).split("-")[0])) {
                String date = carCheckList.get(i);
                int result = AnnInsArithmetic.getAnnInsArithmetic().dateCompare(currentDate, carCheckList.get(i),
                        "yyyy-MM");
                switch (result) {
                    // The current month is before this entry. With isLastDate the trigger moves to
                    // the first of the following entry; otherwise it is the first of this entry;
                    // both are at 08:00.
                    case -1:
                        if (isLastDate)
                            triggerAtTime.setTime(simpleDateFormat.parse(carCheckList.get(i + 1) + "-01 08:00:00"));
                        else
                            triggerAtTime.setTime(simpleDateFormat.parse(date + "-01 08:00:00"));
                        break;
                    // The current month is this entry. The trigger is today at 08:00, unless
                    // isLastDate and isCurrentMonthEnd are both set, in which case it is the first
                    // of the following entry.
                    case 0:
                        if (isLastDate) {
                            if (!isCurrentMonthEnd) {
                                triggerAtTime.setTime(simpleDateFormat.parse(ToolUtil.getCurrentDate("yyyy-MM-dd")
                                        + " 08:00:00"));
                            } else
                                triggerAtTime.setTime(simpleDateFormat.parse(carCheckList.get(i + 1) + "-01 08:00:00"));
                        } else
                            triggerAtTime.setTime(simpleDateFormat.parse(ToolUtil.getCurrentDate("yyyy-MM-dd")
                                    + " 08:00:00"));
                        break;
                    case 1:
                        // 该日期已过, 继续查找下一个
                        index++;
                        continue;
                    default:
                        break;
                }
                // Reached for -1 and 0, so the first entry that is not past decides the result.
                break;

            }
            index++;

        }
        if (index == carCheckList.size()) {
            triggerAtTime = null;
        }
        return triggerAtTime;
    }
}
