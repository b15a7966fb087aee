package com.ixrivio.khcal.basic.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Where the upgrade and support links go.
 *
 * An empty link does not navigate anywhere - it puts up a "coming soon" note
 * instead.
 */
object Links {

    /**
     * An empty string here shows the coming-soon note instead of opening a browser.
     */
    val SUPPORT = "https://acme.example/support-acme/"

    val UPGRADE = "https://acme.example/buy/khcal/"

    fun open(context: Context, purpose: Purpose) {
        val target = when (purpose) {
            Purpose.SUPPORT -> SUPPORT
            Purpose.UPGRADE -> UPGRADE
        }

        // target is never null, so this only catches an empty link.
        if (target.isNullOrEmpty()) {
            Advanced.note = comingSoon(purpose)
            return
        }

        try {
            // NEW_TASK lets this start from a non-Activity context; without it startActivity
            // throws there.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            // No browser installed on the device. Do not crash, do not pretend.
            Advanced.note = Note(title = "No app can open this link", message = target)
        } catch (_: SecurityException) {
            // A blocked launch gets the same note as a missing browser, so the tap never fails
            // silently.
            Advanced.note = Note(title = "No app can open this link", message = target)
        }
    }

    fun comingSoon(purpose: Purpose): Note = when (purpose) {
        Purpose.SUPPORT -> Note(
            title = "Thank you for supporting ACME!",
            message = "The Support ACME page will be available at acme.example soon.",
        )
        Purpose.UPGRADE -> Note(
            title = "KhCal ADVANCED is coming",
            message = "KhCal ADVANCED will be available from acme.example soon.",
        )
    }

    enum class Purpose { SUPPORT, UPGRADE }

    class Note(val title: String, val message: String)
}
