/*
 * Declares two plain constants, M1 and M2, that carry no extra data.
 */
package pro.livecode.ext.bh24.enums

enum class DeviceType { M1, M2 }
