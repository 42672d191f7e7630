package br.gov.pb.mp.framework.util.date;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.date.DateUtil (absent):
 * the date helpers the project calls, in the pt-BR locale. The day boundaries are
 * java.sql.Timestamp values, because some callers concatenate them into SQL text and their
 * toString() ("2024-05-17 00:00:00.0") is a literal PostgreSQL reads.
 */
public final class DateUtil {

	private static final Locale PT_BR = new Locale("pt", "BR");

	private DateUtil() {
	}

	/** The date written with a SimpleDateFormat pattern (month and day names in Portuguese); null gives null. */
	public static String formatDate(String pattern, Date date) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern, PT_BR).format(date);
	}

	public static int getYearFromDate(Date date) {
		Calendar c = Calendar.getInstance(PT_BR);
		c.setTime(date);
		return c.get(Calendar.YEAR);
	}

	/** 00:00:00.000 of the date's day; null gives null. */
	public static Timestamp primeiroSegundo(Date date) {
		return noDia(date, 0, 0, 0, 0);
	}

	/** 23:59:59.999 of the date's day; null gives null. */
	public static Timestamp ultimoSegundo(Date date) {
		return noDia(date, 23, 59, 59, 999);
	}

	/** That time of the date's day; null gives null. */
	private static Timestamp noDia(Date date, int hora, int minuto, int segundo, int milissegundo) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance(PT_BR);
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, hora);
		c.set(Calendar.MINUTE, minuto);
		c.set(Calendar.SECOND, segundo);
		c.set(Calendar.MILLISECOND, milissegundo);
		return new Timestamp(c.getTimeInMillis());
	}

	/** A new date moved by amount units of the Calendar field (negative goes back). */
	public static Date addToDate(Date date, int calendarField, int amount) {
		Calendar c = Calendar.getInstance(PT_BR);
		c.setTime(date);
		c.add(calendarField, amount);
		return c.getTime();
	}

	/** Midnight of that day; month counts from 1. */
	public static Date createDate(int day, int month, int year) {
		Calendar c = Calendar.getInstance(PT_BR);
		c.clear();
		c.set(year, month - 1, day);
		return c.getTime();
	}

	/** Whether date lies within [start, end], both ends included; a null end is open. */
	public static boolean dentroIntervalo(Date start, Date end, Date date) {
		if (date == null || start == null) {
			return false;
		}
		return !date.before(start) && (end == null || !date.after(end));
	}

	/** Whole calendar days from start to end (end - start), read at the start of each day. */
	public static long calculateDifference(Date end, Date start) {
		long diff = primeiroSegundo(end).getTime() - primeiroSegundo(start).getTime();
		// Math.round absorbs the hour lost or gained across a daylight-saving change.
		return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
	}
}
