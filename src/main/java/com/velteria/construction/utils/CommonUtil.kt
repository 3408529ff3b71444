package com.velteria.construction.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale

object CommonUtil {
    /** Reads the logged-in user's data kept in SharedPreferences "userInfo"; "" when absent. */
    private fun userInfo(context: Context?, key: String): String =
        context?.getSharedPreferences("userInfo", Context.MODE_PRIVATE)?.getString(key, "") ?: ""

    fun getUserToken(context: Context?) = userInfo(context, "token")

    fun getRefreshToken(context: Context?) = userInfo(context, "refreshToken")

    fun getUserName(context: Context?) = userInfo(context, "userName")

    fun getUserHeadImg(context: Context?) = userInfo(context, "headImg")

    /** The role's label (R.string.user_type_*), as the login screens store it. */
    fun getUserType(context: Context?) = userInfo(context, "userType")

    /** Rewrites a date from pattern [from] to pattern [to]; an unparsable value is returned as it is. */
    fun getFormatDate(from: String, to: String, date: String?): String {
        if (date.isNullOrEmpty()) return ""
        return try {
            SimpleDateFormat(to, Locale.CHINA).format(SimpleDateFormat(from, Locale.CHINA).parse(date)!!)
        } catch (e: Exception) {
            date
        }
    }

    /** Rounds half up to [scale] decimals. */
    fun getFormatDouble(scale: Int, value: Double): Double =
        BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toDouble()

    /** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" time. */
    fun getHourMinute(time: String?) = getFormatDate("yyyy-MM-dd HH:mm:ss", "HH:mm", time)

    /** The hour of an "HH:mm" text. */
    fun getHour(hourMinute: String?) = hourMinute?.substringBefore(':')?.toIntOrNull() ?: 0

    /** "yyyy-MM-dd" of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") time. */
    fun getYearMothDay(time: String?) = time?.take(10) ?: ""

    /** "yyyy年MM月dd日" of a "yyyy-MM-dd…" time. */
    fun getYearMothDayWithHY(time: String?) = getFormatDate("yyyy-MM-dd", "yyyy年MM月dd日", getYearMothDay(time))

    /** A calendar day as the calendar view prints it ("yyyyMMdd") to "yyyy-MM-dd". */
    fun strToDateFormat(day: String?) = getFormatDate("yyyyMMdd", "yyyy-MM-dd", day)

    fun hideKeyBoard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Data-binding setter of a view's background from a drawable or mipmap resource id. */
    @JvmStatic
    fun setBackground(view: View, resId: Int) {
        view.setBackgroundResource(resId)
    }
}
