package pro.livecode.ext.bh24.data

/**
 * One row of the record detail table: the field's label and its value as shown.
 */
data class DetailData(
    val key: String,
    val value: String
)
