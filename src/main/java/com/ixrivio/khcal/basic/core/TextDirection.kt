package com.ixrivio.khcal.basic.core

/**
 * Which way a piece of text reads.
 */
enum class TextDirection {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT;

    companion object {
        /**
         * Counts strong right-to-left letters against Latin letters; all other characters are
         * ignored. For example, "abc שלום" has 3 Latin and 4 Hebrew letters, so it reads
         * right-to-left.
         */
        fun of(text: String): TextDirection {
            var rtl = 0
            var ltr = 0
            var i = 0
            while (i < text.length) {
                val cp = text.codePointAt(i)
                // Advances two chars for a surrogate pair, so supplementary characters are counted
                // once.
                i += Character.charCount(cp)
                when {
                    // Hebrew, Arabic, Syriac, Thaana and neighbouring scripts
                    cp in 0x0590..0x08FF -> rtl++
                    // Hebrew and Arabic presentation forms
                    cp in 0xFB1D..0xFDFF || cp in 0xFE70..0xFEFF -> rtl++
                    // Basic Latin and the Latin extensions
                    cp in 0x41..0x5A || cp in 0x61..0x7A || cp in 0xC0..0x24F -> ltr++
                }
            }
            // A tie, including text with no counted letters, reads left-to-right.
            return if (rtl > ltr) RIGHT_TO_LEFT else LEFT_TO_RIGHT
        }
    }
}
