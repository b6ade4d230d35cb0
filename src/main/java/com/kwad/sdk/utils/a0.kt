package com.kwad.sdk.utils

import java.time.LocalDate

/** Day arithmetic: u the day before, C the day after. */
object a0 {
    fun u(date: LocalDate): LocalDate = date.minusDays(1)
    fun C(date: LocalDate): LocalDate = date.plusDays(1)
}
