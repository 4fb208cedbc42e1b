/*
 * Runs as the body of a Firestore transaction that writes each item of the list into one
 * collection, under a document named by the item's id. The mode decides how the untyped list is
 * read: 0 treats it as diary items and any other value treats it as tags. Each item becomes a
 * document through its asDocument mapper.
 */
package app.diary.remote

import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.repository.mapper.asDocument
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Transaction

class BatchWriteTransaction(private val items: List<*>, private val collection: CollectionReference, private val mode : Int) : Transaction.Function<Unit> {
    override fun apply(transaction: Transaction) {
        when(mode) {
            0 -> {
                // 데이터 업서트 or 수정
                val list = items as List<DiaryItem>
                for(item in list) {
                    val collectionItemDoc = collection.document(item.id)
                    // Without merge options, set replaces the whole document, so an existing entry
                    // with the same id is overwritten rather than merged.
                    transaction.set(collectionItemDoc, item.asDocument())
                }
            }
            else -> {
                // 태그 업서트 or 수정
                val list = items as List<TagItem>
                for(item in list) {
                    val collectionItemDoc = collection.document(item.id)
                    transaction.set(collectionItemDoc,item.asDocument())
                }
            }
        }
    }
}
