/*
 * Turns a LocalDate into a short Chinese label: 今天 for today, 昨天 or 明天 when it equals a0.u or a0.C
 * of today, otherwise the weekday name. formatDateString first parses a yyyy-MM-dd string and
 * returns null when parsing fails.
 */
package com.pelnonia.suoping.util

import com.kwad.sdk.utils.a0
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

fun LocalDate.describeDay(): String {
    // LocalDate.now() reads the system clock in the default time zone, so the label for the same
    // date changes at local midnight.
    val today = LocalDate.now()
    // The checks run in order, so today wins. Any other date falls to the weekday table, where
    // dayOfWeek.value runs from 1 (Monday) to 7 (Sunday); minus 1 it indexes 0 to 6, so Sunday
    // maps to 6, 周日.
    return when {
        this.isEqual(today) -> "今天"
        this.isEqual(a0.u(today)) -> "昨天"
        this.isEqual(a0.C(today)) -> "明天"
        else -> listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")[this.dayOfWeek.value - 1]
    }
}

/**
 * 将 yyyy-MM-dd 格式的日期字符串转为今天/昨天/明天或周几
 */
fun String.formatDateString(): String? {
    return try {
        // The pattern needs two-digit month and day fields, so a string with an unpadded month or
        // day throws here and the function returns null.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val parsedDate = LocalDate.parse(this, formatter)
        return parsedDate.describeDay()
    } catch (e: DateTimeParseException) {
        null // 如果输入不是一个有效的日期格式
    }
}
