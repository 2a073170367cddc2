/*
 * Bundles a dialog record with the personal settings data that belongs to it.
 */
package anti.chat.antichatv2.data.model

data class DialogPersonalMetaData(val dialogData: DialogData,  val dialogPersonalData: DialogPersonalData )
