/*
 * Models a note as a list of paragraph blocks and derives all its display text from them.
 * plainText joins the non-blank blocks, and title, preview, wordCount and searchText are
 * recomputed from plainText on every read. For storage, encodeBlocks writes the blocks as a JSON
 * array and decodeBlocks reads them back. When the stored text is not such an array, decodeBlocks
 * falls back to one block that holds the raw text.
 */
package com.ixrivio.khcal.basic.core

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/** One plain-text paragraph of a note; [id] keys its row in the editor. */
data class NoteBlock(val id: String, val text: String) {
    companion object {
        /**
         * A random UUID gives each new block its own id, so two blocks with the same text still
         * get separate editor rows.
         */
        fun of(text: String = ""): NoteBlock = NoteBlock(UUID.randomUUID().toString(), text)
    }
}

/** A note: paragraphs of plain text. [id] is 0 until the store has saved it. */
data class Note(
    val id: Long = 0,
    val blocks: List<NoteBlock> = listOf(NoteBlock.of()),
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt,
) {
    /** The paragraphs that hold text, one blank line apart. */
    val plainText: String get() = blocks.map { it.text }.filter { it.isNotBlank() }.joinToString("\n\n")

    /**
     * Blank lines are dropped here, so a note holding only whitespace has no first line and its
     * title falls back to "New note".
     */
    private val lines: List<String> get() = plainText.lines().map { it.trim() }.filter { it.isNotEmpty() }

    /** The first line with text, or "New note". */
    val title: String get() = lines.firstOrNull() ?: "New note"

    /** The text after the title, on one line. */
    val preview: String get() = lines.drop(1).joinToString(" ")

    /**
     * Leading whitespace leaves an empty first piece after the split, so only non-empty pieces are
     * counted. For example, "Hello\n\nworld" gives 2.
     */
    val wordCount: Int get() = plainText.split(Regex("\\s+")).count { it.isNotEmpty() }

    /** Lower case, as the store lowercases its search needle. */
    val searchText: String get() = plainText.lowercase()

    /** The blocks as a JSON array of {id, text}, for the `blocks` column. */
    fun encodeBlocks(): String =
        JSONArray(blocks.map { JSONObject().put("id", it.id).put("text", it.text) }).toString()

    companion object {
        /** Reads [encodeBlocks]' form; text that is not one is kept as a single paragraph. */
        fun decodeBlocks(text: String): List<NoteBlock> = try {
            // A malformed array, or an element that lacks "id" or "text", throws JSONException and
            // takes the fallback below.
            val array = JSONArray(text)
            List(array.length()) { i -> array.getJSONObject(i).let { NoteBlock(it.getString("id"), it.getString("text")) } }
        } catch (_: JSONException) {
            // The fallback block gets a fresh random id, so its id differs on every decode of the
            // same text.
            listOf(NoteBlock.of(text))
        }
    }
}
