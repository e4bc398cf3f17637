/*
 * Date helpers based on the device clock and default time zone. They give today's date as a
 * Chinese-formatted string, the current year and month as numbers, a Gregorian leap-year test,
 * month lengths built on that test, and a day-by-day count of Sundays in a month. getSundays is
 * the only instance method; the rest are static.
 */
package com.zenvenor.gthall.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	
	/**得到当前日期的汉字格式*/
	public static String getNowDate(){
		Date current=new Date();

		SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");

		String dateStr=format.format(current);  

		return dateStr;
		
	}
	
	public static int getYear(){
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy");
		String dateString = formatter.format(date);

		return Integer.parseInt(dateString);   // 当前年份 如2007	
	}

	public static int getMonth(){
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat ("MM");
		String dateString = formatter.format(date);

		return Integer.parseInt(dateString);	   // 当前月份 如： 12	
	}

	/**
	 * 判断year年是否是闰年
	 */
	public static boolean isLeap(int year) {
		// True when the year is divisible by 400, or by 4 but not by 100: 2000 is leap, 1900 is
		// not, 2024 is.
		if ((year %100==0 && year%400==0)||(year%100!=0 &&year%4==0))
			return true;
		else
			return false;
	}

	/**
	 * 得到yaer年month月的天数
	 * @param year
	 * @param month
	 */
	public static int getDays(int year,int month) {
		int days = 0;
		switch(month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:days = 31;break;
		case 4:
		case 6:
		case 9:
		case 11:days = 30;break;
		case 2:
			if (isLeap(year)) days = 29;
			else days = 28;
			break;
		}
		// Months outside 1 to 12 match no case and return 0, which makes getSundays count nothing.
		return days;		
	}

	/** 
	 * 得到yaer年month月中 星期日(周日) 的天数
	 * @param year
	 * @param month
	 */
	public int getSundays(int year, int month) {

		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.CHINA); 

		//日历对象
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		// Calendar months are zero-based, so month 3 becomes index 2, March.
		c.set(Calendar.MONTH, month - 1);
		int days=getDays(year, month);//天数
		int n=0;//符合的天数
		for (int i = 1; i <= days; i++) {
			c.set(Calendar.DATE, i);    //给日历设置时间
			String s = sdf.format(c.getTime()); //取得时间,并格式化，检查是否是星期日
			// Compares against the full weekday name that EEEE produces in the CHINA locale, so
			// the formatter's locale and this literal must change together.
			if("星期日".equals(s))
			{
				n++;
			}

		}

		return n;
	}

	
}
