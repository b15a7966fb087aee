/*
 * Launches the app's main activity under Robolectric at a fixed phone size and records what the
 * first screen shows. The single test waits for the screen to settle, then prints the text and
 * content descriptions of every node. It then captures the root node as a bitmap and writes it out
 * as a PNG file.
 */
package com.ixrivio.khcal.basic

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.hasAnyAncestor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's host here: MainActivity launched under Robolectric. Prints the texts the first screen
 * shows and writes a picture of it to target/khcal-start.png (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppHost {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Lets the first composition finish before any node is read.
        rule.waitForIdle()
        // Reading the unmerged tree prints each node's own text. Content descriptions are printed
        // in brackets so they can be told apart from visible text.
        rule.onAllNodes(hasAnyAncestor(isRoot()), useUnmergedTree = true).fetchSemanticsNodes().forEach { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("[$it]") }
        }
        val bitmap = rule.onRoot().captureToImage().asAndroidBitmap()
        // The path is relative to the working directory, and the target folder has to exist for
        // the output stream to open. Quality 100 is passed to compress.
        File("target/khcal-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/khcal-start.png")
    }
}
