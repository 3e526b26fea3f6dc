/*
 * Holds a fixed daily programme list and the bounds of the TV window, kept as separate hour and
 * minute constants.
 */
package com.wellara.app.data.model

object Schedule {
    /**
     * Entries run in time order from 7:00a to 2:30p, and each range starts where the previous one
     * ends.
     */
    val programs = listOf(
        Program("7:00a — 9:00a", "Noticiero", "Las noticias más importantes de la región y el país"),
        Program("9:00a — 10:00a", "El Taller del Maestro", "Espacio educativo con tips y consejos"),
        Program("10:00a — 11:00a", "Ciudad Posible", "Propuestas para construir una mejor ciudad"),
        Program("11:00a — 12:30p", "Voceros del Pacífico", "Cultura, tradiciones y música del Pacífico"),
        Program("12:30p — 2:30p", "Fiesta Deportiva", "Resultados, análisis y pasión del deporte")
    )

    /**
     * The bounds of the TV window that isWithinTvSchedule checks.
     */
    const val HOUR_START = 7
    const val MINUTE_START = 0
    /**
     * With HOUR_END 14 and MINUTE_END 30, the window ends at 14:30, the same as the last entry's
     * 2:30p.
     */
    const val HOUR_END = 14
    const val MINUTE_END = 30
}
