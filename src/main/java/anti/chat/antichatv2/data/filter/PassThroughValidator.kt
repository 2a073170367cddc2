/*
 * Accepts every message entity unconditionally, so using it as the matcher disables filtering.
 */
package anti.chat.antichatv2.data.filter

import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.filter.EventMatcher

class PassThroughValidator : EventMatcher<MessageEntity> {

   override fun matches(entity: MessageEntity): Boolean = true

}
