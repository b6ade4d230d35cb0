package com.pelnonia.suoping.data.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "city")
data class City(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val letter: String,
    val code: String,
    val name: String,
    val pinyin: String,
    val label: String
)

@Entity(tableName = "table_code")
data class CodeRecord(
    @PrimaryKey(autoGenerate = true) var id: Long? = null,
    var title: String? = null,
    var type: Int? = null,
    var content: String? = null,
    var picturePath: String? = null,
    var qrCodePath: String? = null,
    var createTime: Long? = null,
    var updateTime: Long? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id); dest.writeString(title); dest.writeValue(type); dest.writeString(content)
        dest.writeString(picturePath); dest.writeString(qrCodePath); dest.writeValue(createTime); dest.writeValue(updateTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CodeRecord> {
        private val loader = CodeRecord::class.java.classLoader
        override fun createFromParcel(p: Parcel) = CodeRecord(
            p.readValue(loader) as Long?, p.readString(), p.readValue(loader) as Int?, p.readString(),
            p.readString(), p.readString(), p.readValue(loader) as Long?, p.readValue(loader) as Long?
        )

        override fun newArray(size: Int) = arrayOfNulls<CodeRecord>(size)
    }
}

/** Current conditions of one city, as the weather API sends them. */
data class Weather(val city: String, val weather: String, val temp: String, val wind: String, val humidity: String)

/** One day of the day list; date is yyyy-MM-dd. */
data class DayWeather(val date: String, val weather: String, val tempMax: String, val tempMin: String)

data class DayWeatherResp(val code: Int, val msg: String, val data: List<DayWeather>?)

data class HomeWeatherWrap(val code: Int, val msg: String?, val data: Weather?)

/** Upload answer: data is the stored file's URL. */
data class CommonResp(val code: Int, val msg: String?, val data: String?)

/** A city the user keeps on the weather page; code is what the weather API takes. */
data class WeatherCity(val code: String, val name: String)
