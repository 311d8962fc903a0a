package pro.livecode.ext.bh24.entity

/**
 * Model reference entry; id defaults to 0, so a name alone builds one.
 */
data class ReferenceModelEntity(
    val id: Int = 0,
    val name: String
)
