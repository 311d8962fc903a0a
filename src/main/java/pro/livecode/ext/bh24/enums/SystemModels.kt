/*
 * Defines preset vehicle model names, where value holds the display text as written, with spaces
 * and mixed case.
 */
package pro.livecode.ext.bh24.enums

enum class SystemModels(val value: String) {
    HOWO_T5G("HOWO T5G"),
    SINOTRUK_C7H("SINOTRUK C7H"),
    SINOTRUK_C7H_MAX("SINOTRUK C7H MAX"),
    FAW_TIGER_6G("FAW Tiger 6G"),
    FAW_BESTUNE_B70("FAW Bestune B70")
}
