/*
 * Fixed palette of chat colours, each pairing an integer id with a hex string in "0xRRGGBB" form.
 * getCssColor rewrites that form as a CSS "#RRGGBB" string, while toString returns the raw hex
 * unchanged.
 */
package anti.chat.antichatv2.domain.model

enum class ChatColor(val id: Int, val colorHex: String) {

    COLOR_0(0, "0xe91e63"),
    COLOR_1(1, "0x1abc9c"),
    COLOR_2(2, "0x2ecc71"),
    COLOR_3(3, "0x3498db"),
    COLOR_4(4, "0x9b59b6"),
    COLOR_5(5, "0x34495e"),
    COLOR_6(6, "0x16a085"),
    COLOR_7(7, "0x27ae60"),
    COLOR_8(8, "0x2980b9"),
    COLOR_9(9, "0x8e44ad"),
    COLOR_10(10, "0x2c3e50"),
    COLOR_11(11, "0xf1c40f"),
    COLOR_12(12, "0xe67e22"),
    COLOR_13(13, "0xe74c3c"),
    COLOR_14(14, "0x95a5a6"),
    COLOR_15(15, "0xf39c12"),
    COLOR_16(16, "0xd35400"),
    COLOR_17(17, "0xc0392b"),
    COLOR_18(18, "0xbdc3c7"),
    COLOR_19(19, "0x7f8c8d"),
    COLOR_20(20, "0xdb135b"),
    COLOR_21(21, "0x1f3a93"),
    COLOR_22(22, "0xf22613"),
    COLOR_23(23, "0x96281b"),
    COLOR_24(24, "0xe08283"),
    COLOR_25(25, "0x663399"),
    COLOR_26(26, "0xf9690e"),
    COLOR_27(27, "0x4ecdc4"),
    COLOR_28(28, "0x22a7f0"),

    /**
     * COLOR_UNDELIVERED uses id -1, which lies outside the 0 to 28 range of the palette entries.
     */
    COLOR_UNDELIVERED(-1, "0x880e4f");


    // Turns "0xRRGGBB" into "#RRGGBB"; other values are returned unchanged
    fun getCssColor() : String {

        // Example: COLOR_3 holds "0x3498db", and substring(2) drops the two prefix characters, so
        // the result is "#3498db".
        return if (colorHex.startsWith("0x")) {
            "#" + colorHex.substring(2, colorHex.length)
        } else {
            colorHex
        }

    }

    /**
     * Printing or concatenating a colour gives the "0x" form, not the CSS form.
     */
    override fun toString(): String {
        return colorHex
    }

}
