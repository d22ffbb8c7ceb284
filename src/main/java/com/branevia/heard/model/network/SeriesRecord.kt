/*
 * Stores one row per series id in the current user's ObjectBox store, holding its version and
 * channel ids, which default to -1.
 */
package com.branevia.heard.model.network

import com.branevia.heard.utils.BoxFactory
import io.objectbox.Box
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import kotlin.jvm.JvmStatic

@Entity
class SeriesRecord @JvmOverloads constructor(@Id(assignable = true) var seriesId:Long,var versionId:Long = -1L,var channelId:Long = -1L){

    companion object {
        @JvmStatic
        private val seriseBoxStore: Box<SeriesRecord> by lazy { BoxFactory.currentUserBox().boxFor(SeriesRecord::class.java) }

        @JvmStatic
        fun getRecordFromDB(seriesId: Long): SeriesRecord? {
            try {
                // A missing row and a failed read both return null.
                return seriseBoxStore.get(seriesId)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    fun saveToDB() {
        // Replaces any existing row with the same seriesId.
        seriseBoxStore.put(this)
    }
}
