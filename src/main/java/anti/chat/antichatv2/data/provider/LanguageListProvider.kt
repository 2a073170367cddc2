/*
 * Reads the language string array from app resources and converts each entry to a LanguageEntity,
 * keeping resource order.
 */
package anti.chat.antichatv2.data.provider

import android.content.res.Resources
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.job.convert.Converter
import fm.chatty.R

class LanguageListProvider(private val resources: Resources,
													 private val languageEntityMapper: Converter<String, anti.chat.antichatv2.domain.entity.LanguageEntity?>) : Supplier<List<anti.chat.antichatv2.domain.entity.LanguageEntity>> {

	override fun get(): List<anti.chat.antichatv2.domain.entity.LanguageEntity> = getLanguages()

	fun getLanguages(): List<anti.chat.antichatv2.domain.entity.LanguageEntity> {
		val languages = resources.getStringArray(R.array.language_array).toList()

		// Entries the mapper turns into null are dropped, so the list can be shorter than the
		// array. Resources are read again on every call.
		return languages.mapNotNull { languageEntityMapper.convert(it) }
	}
}
