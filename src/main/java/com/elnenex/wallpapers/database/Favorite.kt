/*
 * One favorites row: the URL is the primary key, with json stored beside it.
 */
package com.elnenex.wallpapers.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorites")
data class Favorite(@PrimaryKey val url: String, val json: String)
