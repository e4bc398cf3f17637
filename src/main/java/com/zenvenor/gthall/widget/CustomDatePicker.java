/*
 * Builds a bottom dialog of five NumberPickers that together select one time between a start and
 * an end. selectedTime is the only changing state. show sets it from text, every wheel change
 * rebuilds it from all wheels in readPickers, and refresh clamps it to the bounds and rewrites
 * each wheel's range and value. OK formats selectedTime and cancel only dismisses. The loop
 * setting reaches the wheels only in refresh, so it takes effect at the next show or wheel change.
 */
package com.zenvenor.gthall.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.zenvenor.gthall.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框：年、月、日（可选时、分），只能选起止时间之间的时间。
 * 时间格式 "yyyy-MM-dd HH:mm"（也接受 "yyyy-MM-dd"）；选好后把 "yyyy-MM-dd HH:mm"
 * 交给 ResultHandler（不显示时分时也是）。
 */
public class CustomDatePicker {

	public interface ResultHandler {
		void handle(String time);
	}

	private final ResultHandler handler;
	private final Calendar startTime;
	private final Calendar endTime;
	private final Calendar selectedTime = Calendar.getInstance();
	private final Dialog dialog;
	private final NumberPicker yearPv, monthPv, dayPv, hourPv, minutePv;
	private boolean loop = false;

	public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		handler = resultHandler;
		startTime = parse(startDate);
		endTime = parse(endDate);

		View view = LayoutInflater.from(context).inflate(R.layout.custom_date_picker, null);
		yearPv = (NumberPicker) view.findViewById(R.id.year_pv);
		monthPv = (NumberPicker) view.findViewById(R.id.month_pv);
		dayPv = (NumberPicker) view.findViewById(R.id.day_pv);
		hourPv = (NumberPicker) view.findViewById(R.id.hour_pv);
		minutePv = (NumberPicker) view.findViewById(R.id.minute_pv);
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				readPickers();
				refresh();
			}
		};
		for (NumberPicker pv : new NumberPicker[]{yearPv, monthPv, dayPv, hourPv, minutePv}) {
			// Blocking descendant focus keeps each wheel's inner text field from taking focus and
			// raising the keyboard.
			pv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			pv.setOnValueChangedListener(listener);
		}

		dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		// The window spans the full width, is only as tall as its content, and is anchored to the
		// bottom of the screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hour and minute are always included. When the time wheels are hidden, they
				// still hold the values refresh last set, taken from the shown time after
				// clamping.
				handler.handle(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(selectedTime.getTime()));
				dialog.dismiss();
			}
		});
	}

	/** 是否显示时、分 */
	public void showSpecificTime(boolean show) {
		hourPv.setVisibility(show ? View.VISIBLE : View.GONE);
		minutePv.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 是否循环滚动 */
	public void setIsLoop(boolean isLoop) {
		loop = isLoop;
	}

	/** 打开选择框，选中 time（超出起止时间时取最近的一端） */
	public void show(String time) {
		// If the text parses in neither format, parse leaves the calendar at the current moment,
		// so the picker opens on now, clamped to the bounds.
		selectedTime.setTimeInMillis(parse(time).getTimeInMillis());
		refresh();
		dialog.show();
	}

	private static Calendar parse(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			// The full format is tried first and the date-only format second, so text such as
			// "2020-01-05" gets 00:00.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date));
		} catch (ParseException e) {
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		// Seconds and milliseconds are zeroed so comparisons with the bounds work at minute
		// precision; a failed parse at 10:30:45 becomes 10:30:00.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** 各列当前的值组成的时间（日超出该月天数时取月末） */
	private void readPickers() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearPv.getValue(), monthPv.getValue() - 1, 1);
		// Day 1 is set first so the month's length can be read without the day rolling over. For
		// example, year 2021, month 2 and day 31 give day 28, not March 3.
		int day = Math.min(dayPv.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hourPv.getValue());
		c.set(Calendar.MINUTE, minutePv.getValue());
		selectedTime.setTimeInMillis(c.getTimeInMillis());
	}

	/** 把选中时间限制在起止时间内，并按它设置各列的范围和值 */
	private void refresh() {
		if (selectedTime.before(startTime)) {
			selectedTime.setTimeInMillis(startTime.getTimeInMillis());
		}
		if (selectedTime.after(endTime)) {
			selectedTime.setTimeInMillis(endTime.getTimeInMillis());
		}
		int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
		NumberPicker[] pickers = {yearPv, monthPv, dayPv, hourPv, minutePv};
		// 前面各列都等于起（止）时间时，这一列的下（上）限才取起（止）时间的值
		boolean atStart = true, atEnd = true;
		for (int i = 0; i < fields.length; i++) {
			// Calendar months run from 0 to 11 while the wheel shows 1 to 12, so MONTH values are
			// shifted by one.
			int offset = fields[i] == Calendar.MONTH ? 1 : 0;
			// For example, with start 2020-03-15: when year 2020 is selected, months start at 3,
			// but in 2021 they start at 1. The day maximum follows the selected month, such as 28
			// for February 2021.
			int min = atStart ? startTime.get(fields[i]) + offset : selectedTime.getActualMinimum(fields[i]) + offset;
			int max = atEnd ? endTime.get(fields[i]) + offset : selectedTime.getActualMaximum(fields[i]) + offset;
			int value = selectedTime.get(fields[i]) + offset;
			// The minimum is dropped to 0 first, so setting the new maximum is never constrained
			// by the old range; the real minimum follows.
			pickers[i].setMinValue(0);
			pickers[i].setMaxValue(max);
			pickers[i].setMinValue(min);
			pickers[i].setValue(value);
			pickers[i].setWrapSelectorWheel(loop);
			// Once a wheel differs from its bound, every later wheel uses its full range.
			atStart = atStart && value == min;
			atEnd = atEnd && value == max;
		}
	}
}
