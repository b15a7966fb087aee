package com.ixrivio.khcal.basic.core

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import java.util.Locale

/**
 * The SQLite database: calculation history, notes and settings.
 *
 * Writes return whether they succeeded, and the failure is remembered in
 * [lastError].
 */
class Store(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DATABASE_NAME, null, SCHEMA_VERSION) {

    /** Message of the most recent failed database operation, or `null` if none has failed. */
    @Volatile
    var lastError: String? = null
        private set

    init {
        // Set before the first database access, so the connection opens in write-ahead-log mode.
        setWriteAheadLoggingEnabled(true)
    }

    override fun onConfigure(db: SQLiteDatabase) {
        // onConfigure runs on every open, before onCreate and onUpgrade, so each connection gets
        // foreign keys enforced.
        db.setForeignKeyConstraintsEnabled(true)
        // In WAL mode NORMAL syncs at checkpoints rather than on every commit. The file stays
        // consistent, but the latest commits can be lost on power failure.
        db.execSQL("PRAGMA synchronous = NORMAL;")
    }

    override fun onCreate(db: SQLiteDatabase) = createSchema(db)

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The schema only uses `IF NOT EXISTS`, so replaying it is harmless.
        createSchema(db)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Existing data is kept; only missing tables and indexes are created.
        createSchema(db)
    }

    private fun createSchema(db: SQLiteDatabase) {
        for (sql in SCHEMA) db.execSQL(sql)
        // OR REPLACE keeps a single schema_version row, overwritten each time the schema is
        // replayed.
        db.execSQL(
            "INSERT OR REPLACE INTO meta (key, value) VALUES (?, ?);",
            arrayOf("schema_version", SCHEMA_VERSION.toString())
        )
    }

    // ── low-level access ──────────────────────────────────────────────────

    /**
     * SQL for a note listing together with its arguments, in the order the
     * `?` marks appear.
     */
    internal class NoteListQuery(val sql: String, val args: List<Any>)

    /** Runs a write; `false` means it failed and [lastError] says why. */
    private fun run(sql: String, args: List<Any?> = emptyList()): Boolean =
        statement(sql, args) { it.execute(); true } ?: false

    /**
     * executeInsert reports failure as -1, so null covers both that and a caught exception.
     */
    private fun insert(sql: String, args: List<Any?> = emptyList()): Long? =
        statement(sql, args) { it.executeInsert() }?.let { if (it == -1L) null else it }

    private fun <T> statement(sql: String, args: List<Any?>, body: (SQLiteStatement) -> T): T? =
        guarded {
            writableDatabase.compileStatement(sql).use { stmt ->
                bindAll(stmt, args)
                body(stmt)
            }
        }

    private fun <T> query(sql: String, args: List<Any> = emptyList(), row: (Cursor) -> T): List<T> {
        return guarded {
            // Every argument travels as its toString() text; an id of 42 is bound as "42".
            val strings = args.map { it.toString() }.toTypedArray()
            readableDatabase.rawQuery(sql, strings).use { cursor ->
                val rows = ArrayList<T>(cursor.count)
                while (cursor.moveToNext()) rows.add(row(cursor))
                rows
            }
        } ?: emptyList()
    }

    /**
     * Executes an operation, converting a runtime failure into a recorded
     * error instead of an exception tearing through the caller.
     */
    private inline fun <T> guarded(body: () -> T): T? = try {
        body()
    } catch (e: RuntimeException) {
        // A message-less exception is still recorded, so a failure never leaves lastError null.
        lastError = e.message ?: e.toString()
        null
    }

    private fun bindAll(stmt: SQLiteStatement, args: List<Any?>) {
        args.forEachIndexed { i, arg ->
            val index = i + 1
            when (arg) {
                null -> stmt.bindNull(index)
                is Long -> stmt.bindLong(index, arg)
                is Int -> stmt.bindLong(index, arg.toLong())
                is Double -> stmt.bindDouble(index, arg)
                is Boolean -> stmt.bindLong(index, if (arg) 1L else 0L)
                is String -> stmt.bindString(index, arg)
                // Any other type is bound as NULL.
                else -> stmt.bindNull(index)
            }
        }
    }

    /**
     * A NULL column reads as "" rather than null.
     */
    private fun text(cursor: Cursor, column: Int): String = cursor.getString(column).orEmpty()

    // ── history ───────────────────────────────────────────────────────────

    /** Appends an entry immediately; `false` means it did not reach the disk. */
    fun addHistory(entry: HistoryEntry): Boolean = run(
        "INSERT INTO history (created_at, module, title, summary, detail)\n" +
            "VALUES (?, ?, ?, ?, ?);",
        listOf(entry.createdAt, entry.module, entry.title, entry.summary, entry.detail)
    )

    /** Newest first. */
    fun history(limit: Int = 500): List<HistoryEntry> = query(
        "SELECT id, created_at, module, title, summary, detail\n" +
            "FROM history ORDER BY created_at DESC, id DESC LIMIT ?;",
        listOf(limit.coerceAtLeast(1))
    ) {
        HistoryEntry(
            id = it.getLong(0),
            createdAt = it.getLong(1),
            module = text(it, 2),
            title = text(it, 3),
            summary = text(it, 4),
            detail = text(it, 5)
        )
    }

    /**
     * Also 0 when the count query itself fails.
     */
    fun historyCount(): Int =
        query("SELECT COUNT(*) FROM history;") { it.getInt(0) }.firstOrNull() ?: 0

    fun deleteHistory(id: Long): Boolean = run("DELETE FROM history WHERE id = ?;", listOf(id))

    /** Returns `true` only if the table was actually emptied. */
    fun clearHistory(): Boolean = run("DELETE FROM history;")

    /** Saves a screen's result rows: [title] names them, the first row's value is the summary. */
    fun saveResult(module: String, title: String, rows: List<ResultRow>): Boolean = addHistory(
        HistoryEntry(module = module, title = title, summary = rows.firstOrNull()?.value.orEmpty(), detail = rows.plainText())
    )

    /** Saves a unit conversion of the typed [amount] from one unit id to another. */
    fun saveConversion(amount: String, fromId: String, toId: String, rows: List<ResultRow>): Boolean =
        saveResult("converter", "$amount $fromId → $toId", rows)

    // ── notes ─────────────────────────────────────────────────────────────

    /** Saves the note (blank by default) and returns it with its new id, or `null` if the disk refused it. */
    fun createNote(note: Note = Note()): Note? {
        val id = insert(
            "INSERT INTO notes (created_at, updated_at, blocks, search)\n" +
                "VALUES (?, ?, ?, ?);",
            listOf(note.createdAt, note.updatedAt, note.encodeBlocks(), note.searchText)
        )
        // Only the id changes; the other fields are the ones that were passed in.
        return id?.let { note.copy(id = it) }
    }

    /** Rewrites the note's update time, blocks and search text. */
    fun updateNote(note: Note): Boolean = run(
        "UPDATE notes SET updated_at = ?, blocks = ?, search = ? WHERE id = ?;",
        listOf(note.updatedAt, note.encodeBlocks(), note.searchText, note.id)
    )

    fun deleteNote(id: Long): Boolean = run("DELETE FROM notes WHERE id = ?;", listOf(id))

    /** Most recently edited first. An empty search lists everything. */
    fun notes(search: String = "", limit: Int = 1000): List<Note> {
        val q = noteListQuery(search, limit)
        return query(q.sql, q.args) { noteAt(it) }
    }

    /**
     * Selects the same four columns in the order noteAt reads them.
     */
    fun note(id: Long): Note? = query(
        "SELECT $NOTE_COLUMNS FROM notes WHERE id = ? LIMIT 1;",
        listOf(id)
    ) { noteAt(it) }.firstOrNull()

    fun noteCount(): Int =
        query("SELECT COUNT(*) FROM notes;") { it.getInt(0) }.firstOrNull() ?: 0

    // ── settings ──────────────────────────────────────────────────────────

    fun setting(key: String): String? =
        query("SELECT value FROM settings WHERE key = ?;", listOf(key)) { text(it, 0) }.firstOrNull()

    /**
     * An existing key has its value overwritten.
     */
    fun setSetting(key: String, value: String): Boolean =
        run(UPSERT_SETTING, listOf(key, value))

    /**
     * "1" and any casing of "true" read as true; any other stored value, "0" included, is false.
     * Only a missing key or a failed read gives the fallback.
     */
    fun setting(key: String, fallback: Boolean): Boolean =
        when (val value = setting(key)) {
            null -> fallback
            "1" -> true
            else -> value.lowercase(Locale.ROOT) == "true"
        }

    /**
     * Stored as "1"/"0", which the Boolean reader above turns back into the same value.
     */
    fun setSetting(key: String, value: Boolean): Boolean =
        setSetting(key, if (value) "1" else "0")

    // ── maintenance ───────────────────────────────────────────────────────

    /** Reclaims space from deleted rows. */
    fun compact(): Boolean = run("VACUUM;")

    /** `ok` when the file is sound, otherwise the first reported fault; `unknown` if the check could not run. */
    fun integrityCheck(): String =
        query("PRAGMA integrity_check;") { text(it, 0) }.firstOrNull() ?: "unknown"

    companion object {
        const val DATABASE_NAME = "khcal-basic.db"
        /**
         * Raising this triggers onUpgrade, which only adds missing tables and indexes; existing
         * columns are never altered.
         */
        const val SCHEMA_VERSION = 1

        private const val UPSERT_SETTING =
            "INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?);"

        /**
         * Each table precedes its index, since an index cannot be created on a table that does not
         * exist yet.
         */
        private val SCHEMA = listOf(
            """
            CREATE TABLE IF NOT EXISTS meta (
                key   TEXT PRIMARY KEY,
                value TEXT NOT NULL
            );
            """.trimIndent(),
            """
            CREATE TABLE IF NOT EXISTS history (
                id         INTEGER PRIMARY KEY AUTOINCREMENT,
                created_at INTEGER NOT NULL,
                module     TEXT    NOT NULL,
                title      TEXT    NOT NULL,
                summary    TEXT    NOT NULL,
                detail     TEXT    NOT NULL
            );
            """.trimIndent(),
            "CREATE INDEX IF NOT EXISTS idx_history_created ON history (created_at DESC);",
            """
            CREATE TABLE IF NOT EXISTS settings (
                key   TEXT PRIMARY KEY,
                value TEXT NOT NULL
            );
            """.trimIndent(),
            """
            CREATE TABLE IF NOT EXISTS notes (
                id         INTEGER PRIMARY KEY AUTOINCREMENT,
                created_at INTEGER NOT NULL,
                updated_at INTEGER NOT NULL,
                blocks     TEXT    NOT NULL,
                search     TEXT    NOT NULL DEFAULT ''
            );
            """.trimIndent(),
            "CREATE INDEX IF NOT EXISTS idx_notes_updated ON notes (updated_at DESC);"
        )

        // The search is trimmed and lowercased once, up front, and bound
        // through a placeholder. The row cap is added after the WHERE clause's
        // argument, matching the order of the `?` marks.
        internal fun noteListQuery(search: String, limit: Int): NoteListQuery {
            val sql = StringBuilder("SELECT $NOTE_COLUMNS FROM notes")
            val args = ArrayList<Any>()
            // Kotlin's lowercase() is locale-independent. For example, "  Tax " becomes the
            // pattern "%tax%".
            val needle = search.trim().lowercase()
            if (needle.isNotEmpty()) {
                sql.append(" WHERE search LIKE ?")
                // No escaping: `%` and `_` in the search act as wildcards.
                args.add("%$needle%")
            }
            // id breaks ties between notes with the same update time, so the order is stable.
            sql.append(" ORDER BY updated_at DESC, id DESC LIMIT ?;")
            // A limit of 0 or below becomes 1, so at least one row can come back.
            args.add(limit.coerceAtLeast(1))
            return NoteListQuery(sql.toString(), args)
        }

        /** Reads one `notes` row laid out in the order [NOTE_COLUMNS] selects. */
        internal fun noteAt(c: Cursor) = Note(
            id = c.getLong(0),
            blocks = Note.decodeBlocks(c.getString(3).orEmpty()),
            createdAt = c.getLong(1),
            updatedAt = c.getLong(2)
        )

        private const val NOTE_COLUMNS = "id, created_at, updated_at, blocks"
    }
}
