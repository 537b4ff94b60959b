/*
 * Lays out one month of sign-in states as a grid of seven-column rows for a RecyclerView.
 * updateCalendar rebuilds the shared days list in a fixed order: weekday headers, blank cells up
 * to the month's first weekday, one cell per day of the month, and blank padding to fill the last
 * row. bindDay then reads days by position to set each cell's text colour, background and label.
 * The date string must be "yyyy-MM-dd", or SimpleDateFormat.parse throws a ParseException.
 */
package com.veltetro.profilemail.ui.task.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetro.lightyear.R
import kotlinx.android.synthetic.main.list_item_sign_calendar_date.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 签到行事历
 */
class CalendarAdapter(private val context: Context) : RecyclerView.Adapter<CalendarAdapter.DateViewHolder>() {

    companion object {
        //已签到
        const val STATE_SIGNED = 0
        //待签到
        const val STATE_WAIT_SIGN = 1
        //不可签到
        const val STATE_WAIT_UN_SIGN = 2
    }

    /**
     * Written only by updateCalendar and read by bindDay, so position indexes match the grid order
     * built there.
     */
    private val days = arrayListOf<CalendarDay>()

    override fun getItemCount(): Int {
        return days.size
    }

    fun updateCalendar(today: String, signDataList: List<Int>) {
        days.clear()
        //增加标题行
        days.addAll(context.resources.getStringArray(R.array.week).map {
            CalendarDay(STATE_WAIT_UN_SIGN, it)
        })
        //填补空缺行
        var firstDayOffset = getFirstDayOffset(today)
        // Offset counts from Monday; for example, a month starting on Sunday gets 6 empty cells.
        for (i in 0 until firstDayOffset) {
            days.add(CalendarDay(STATE_WAIT_UN_SIGN, ""))
        }
        //添加正式的一个月的数据
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(today)
        val todayDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val monthStatus = arrayListOf<CalendarDay>()
        var i = 1
        // Each entry is the state for day i, starting at day 1. Days after today are forced to
        // STATE_WAIT_UN_SIGN whatever the list says.
        for (state in signDataList) {
            when {
                //今天及之前
                i <= todayDayOfMonth -> monthStatus.add(CalendarDay(state, i.toString()))
                //在今天之后
                else -> monthStatus.add(CalendarDay(STATE_WAIT_UN_SIGN, i.toString()))
            }
            i++
        }
        days.addAll(monthStatus)
        val daysInMonth = getDaysInMonth(today)
        // Days not covered by signDataList are added as unsignable; with 10 entries in a 30-day
        // month, i ends at 11 and days 11 to 30 are appended.
        if (i <= daysInMonth) {
            for (j in i..daysInMonth) {
                days.add(CalendarDay(STATE_WAIT_UN_SIGN, j.toString()))
            }
        }
        //末尾增加填充行，达到7列余数
        while (days.size % 7 != 0) {
            days.add(CalendarDay(STATE_WAIT_UN_SIGN, ""))
        }
        // The whole list was replaced, so every item is invalidated.
        notifyDataSetChanged()
    }

    private fun getFirstDayOffset(today: String): Int {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(today)
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> 6
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            else -> 0
        }
    }

    private fun getDaysInMonth(today: String): Int {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(today)
        calendar.firstDayOfWeek = Calendar.MONDAY
        val month = calendar.get(Calendar.MONTH)
        // Steps forward one day until the month changes, then steps back one day; from the 28th of
        // a 30-day month this lands on the 1st, then back on the 30th.
        while (true) {
            val currentMonth = calendar.get(Calendar.MONTH)
            if (currentMonth == month) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            } else break
        }
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_sign_calendar_date, parent, false)
        return DateViewHolder(view)
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.bindDay(position)
    }

    inner class CalendarDay(val state: Int, val text: String)

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindDay(position: Int) {
            // The first seven positions are the weekday header row and are drawn in grey.
            if (position < 7) {
                itemView.text.setTextColor(Color.parseColor("#999999"))
            } else {
                itemView.text.setTextColor(Color.parseColor("#1A1A1A"))
            }
            when (days[position].state) {
                STATE_SIGNED -> itemView.text.setBackgroundResource(R.drawable.app_corners12dp_e4e4e4)
                STATE_WAIT_SIGN -> itemView.text.setBackgroundResource(R.drawable.app_corners12dp_ffd92f)
                else -> itemView.text.setBackgroundResource(0)
            }
            itemView.text.text = days[position].text
        }

    }
}
