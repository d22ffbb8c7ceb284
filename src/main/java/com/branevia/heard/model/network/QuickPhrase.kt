/*
 * Stores a user's quick phrases as ObjectBox entities in the current user's store, with each
 * instance saving or deleting itself and the companion querying by userId.
 */
package com.branevia.heard.model.network

import com.branevia.heard.utils.BoxFactory
import io.objectbox.Box
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class QuickPhrase(
    @Id
    var id: Long,

    var userId: Long,

    var phrase: String
) {
    /**
     * Passes id 0 so ObjectBox assigns a fresh id on the first put.
     */
    constructor(userId: Long, phrase: String) : this(0, userId, phrase)

    fun saveToDb() {
        quickPhraseBox.put(this)
    }

    fun removeFromDb() {
        quickPhraseBox.remove(this)
    }

    companion object {
        /**
         * Resolved once on first use, then reused from whichever user store was current at that
         * moment.
         */
        private val quickPhraseBox:Box<QuickPhrase> by lazy {
            BoxFactory.currentUserBox().boxFor(QuickPhrase::class.java)
        }

        @JvmStatic
        fun getDataFromDb(userId: Long): List<QuickPhrase> {
            return quickPhraseBox.query()
                .equal(QuickPhrase_.userId, userId)
                .build()
                .find()
        }
    }
}
