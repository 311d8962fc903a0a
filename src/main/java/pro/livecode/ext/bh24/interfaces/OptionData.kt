/*
 * An empty marker interface with no members, so implementing it only tags a type.
 */
package pro.livecode.ext.bh24.interfaces

interface OptionData
