/*
 * One schedule entry: a display time range, a programme name and a description.
 */
package com.wellara.app.data.model

data class Program(
    val time: String,
    val name: String,
    val description: String
)
