/*
 * Pairs each field of a device's vehicle record with a Russian and an English label.
 */
package pro.livecode.ext.bh24.enums

/**
 * The labels are plain string literals, not Android resources, and ICCID reads the same in both
 * languages.
 */
enum class DeviceTableTitle(val ru: String, val en: String) {
    VIN("VIN код", "VIN"),
    TYPE_OF_ENERGY("Вид топлива", "Type of energy"),
    TYPE_OF_VEHICLE("Категория ТС", "Type of vehicle"),
    MODEL("Марка и модель ТС", "Vehicle mark and model"),
    COLOR("Цвет ТС", "Vehicle color"),
    YEAR("Год выпуска", "Year of manufacture"),
    RUDDER_POSITION("Руль", "Rudder position"),
    BODY_NUMBER("№ кузова", "Body number"),
    TERMINAL_BRAND("Марка терминала", "Terminal brand"),
    ICCID("ICCID", "ICCID")
}
