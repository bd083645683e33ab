package jp.garsazo.myworks.progressv2.room

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room type converter that stores Date values as epoch milliseconds; a null on either side stays
 * null.
 */
class DateTimeConverter {
    @TypeConverter
    fun toDate(value: Long?): Date? {

        return value?.let { Date(it) }
    }

    @TypeConverter
    fun fromDate(date: Date?): Long? {

        return date?.time
    }

}
