/*
 * Holds one analytics event made of a category, a tag and an attribute map, and makes it
 * Parcelable so it can be written to and rebuilt from a Parcel. writeToParcel and
 * AnalyticEventCreator must handle the fields in the same order. Equality and hashing cover all
 * three fields.
 */
package com.talnemex.analytics

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

class AnalyticEvent(
    private val category: Category,
    val tag: String,
    val attributes: HashMap<String, Serializable>
) : Parcelable {

    init {
        lazy {
            try {
                Gson().toJson(attributes)
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun describeContents() = 0

    /**
     * Writes the category by its enum name, then the tag, then the entry count followed by each
     * key and its serialized value; createFromParcel reads them back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(category.name)
        parcel.writeString(tag)
        parcel.writeInt(attributes.size)
        for ((key, value) in attributes) {
            parcel.writeString(key)
            parcel.writeSerializable(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticEvent> = AnalyticEventCreator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticEvent) return false

        if (category != other.category) return false
        if (tag != other.tag) return false
        if (attributes != other.attributes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnalyticEvent(category=$category, tag=$tag, attributes=$attributes)"
    }

    class AnalyticEventCreator : Parcelable.Creator<AnalyticEvent> {
        override fun createFromParcel(parcel: Parcel): AnalyticEvent {
            // A null category string throws here, and a name that is not one of Category's
            // constants makes valueOf throw.
            val category = Category.valueOf(parcel.readString()!!)
            val tag = parcel.readString()
            val attributesCount = parcel.readInt()
            // The map is sized from the stored count; a count of zero gives an empty map, as for
            // adOpenEvent.
            val attributes = HashMap<String, Serializable>(attributesCount)
            for (j in 0 until attributesCount) {
                val key = parcel.readString()
                val objectValue = parcel.readSerializable()
                attributes[key] = objectValue
            }
            return AnalyticEvent(category, tag, attributes)
        }

        override fun newArray(size: Int): Array<AnalyticEvent?> = arrayOfNulls(size)
    }
}
