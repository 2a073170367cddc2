/*
 * Fills profile views from ProfileEntity and DialogEntity data, from a stateless singleton.
 * buildProfileText builds a karma / gender / age line whose karma part is bold and colored by
 * tier. buildProfilePreview finds child views in a preview layout on the main thread, fills in
 * role, presence, name and that line, and renders the avatar on the IO dispatcher. It takes the
 * role as a parameter, such as a value resolveRole returns. bindProfile writes into views the
 * caller already holds. Views that are missing are skipped through null-safe calls.
 */
package anti.chat.antichatv2.presentation.background

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.ParcelableSpan
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.GroupRole
import anti.chat.antichatv2.domain.model.PresenceStatus
import anti.chat.antichatv2.domain.model.QualityLevel
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ProfileHelper {
    /**
     * Builds the span that displays a profile's info.
     */
    fun buildProfileText(profileEntity: ProfileEntity, context: Context): Spannable {
        // Gender is appended through its toString here, while bindProfile uses the localized MALE
        // and FEMALE strings.
        val stringBuilder = StringBuilder()
            .append(context.getString(R.string.KARMASIGN))
            .append(profileEntity.karma)
            .append(" / ")
            .append(profileEntity.gender)
            .append(" / ")
            .append(profileEntity.age)


        val builtText = SpannableString(stringBuilder)


        // Sorts karma into tiers, with negatives in the lowest: 50 maps to colorKarma100, 250 to
        // colorKarma1000, 5000 to colorKarma10000 and 12000 to colorKarma10000Plus.
        val color = when (profileEntity.karma) {
            in Int.MIN_VALUE..99 -> R.color.colorKarma100
            in 100..999 -> R.color.colorKarma1000
            in 1000..9999 -> R.color.colorKarma10000
            else -> R.color.colorKarma10000Plus
        }

        // The first slash ends the karma part. With a one-character sign and karma 250, the slash
        // sits at index 5, so the span covers the sign, the digits and the following space.
        val firstSlashPosition = stringBuilder.indexOfFirst { it == '/' }

        listOf<ParcelableSpan>(
            ForegroundColorSpan(ContextCompat.getColor(context, color)),
            StyleSpan(Typeface.BOLD)
        ).forEach {
            // Both spans share one range, and the EXCLUSIVE_EXCLUSIVE flag stops them from growing
            // when text is inserted at either edge.
            builtText.setSpan(
                it, // span object
                0, // start
                firstSlashPosition, // end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // flags
            )
        }
        return builtText
    }


    /**
     * The founder check comes first, so a founder who is also in the admin list is reported as
     * GROUP_FOUNDER. A null admins list counts as not containing the profile.
     */
    fun resolveRole(dialogEntity: DialogEntity, profileEntity: ProfileEntity): GroupRole {
        return when {
            dialogEntity.founder?.id == profileEntity.objectId -> GroupRole.GROUP_FOUNDER
            dialogEntity.admins?.contains(profileEntity.objectId) == true -> GroupRole.GROUP_MOD
            else -> GroupRole.USER_REGULAR
        }
    }

    /**
     * Fills the profile preview inside [profileModView]; the avatar is rendered off the main thread.
     */
    suspend fun buildProfilePreview(profileEntity: ProfileEntity,
                                    role: GroupRole?,
                                    profileModView: View,
                                    context: Context,
                                    bitmapRenderer: BitmapRenderer<AvatarImage>,
                                    simplePreviewClickListener: (View, ProfileEntity) -> Unit) {

        // Everything here touches views, so the block runs on the main thread whichever dispatcher
        // the caller uses.
        withContext(Dispatchers.Main) {
            val rlProfilePreviewContainer = profileModView.findViewById<ViewGroup>(
                R.id.rlProfileInfoContainer
            )
            val ivProfilePreviewAvatar = profileModView.findViewById<ImageView>(
                R.id.ivContactAvatar
            )
            val tvProfilePreviewName = profileModView.findViewById<TextView>(
                R.id.tvContactName
            )
            val tvProfilePreviewAdditionalInfo = profileModView.findViewById<TextView>(
                R.id.tvContactInfo
            )
            val viewProfilePreviewOnlineStatus = profileModView.findViewById<View>(
                R.id.viewProfileOnlineStatus
            )
            val tvProfilePreviewModStatus = profileModView.findViewById<TextView>(
                R.id.tvProfileModStatus
            )

            // App-wide admin status overrides the group role. Any other role, including null, gets
            // empty text in a transparent color, but the label is still made visible.
            val rolePair = if (profileEntity.isAdmin) {
                Pair(R.string.APP_MODERATOR, R.color.colorMagenta)
            } else {
                when (role) {
                    GroupRole.GROUP_FOUNDER -> Pair(R.string.FOUNDER, R.color.colorGreen)
                    GroupRole.GROUP_MOD -> Pair(R.string.GROUP_MOD, R.color.colorOrange)
                    else -> Pair(R.string.empty, R.color.colorTransparent)
                }
            }


            tvProfilePreviewModStatus?.visibility = View.VISIBLE
            tvProfilePreviewModStatus?.text = context.getString(rolePair.first)
            tvProfilePreviewModStatus?.setTextColor(
                ContextCompat.getColor(
                    context,
                    rolePair.second
                )
            )

            // This when is an expression with no else, so it compiles only while it covers every
            // PresenceStatus value; bindProfile has the same requirement.
            val onlineStatusCircle = when (profileEntity.activity) {
                PresenceStatus.ONLINE -> R.drawable.circle_background_green
                PresenceStatus.AWAY -> R.drawable.circle_background_orange
                PresenceStatus.OFFLINE -> R.drawable.invisible
            }
            viewProfilePreviewOnlineStatus?.visibility = View.VISIBLE
            viewProfilePreviewOnlineStatus?.setBackgroundResource(onlineStatusCircle)

            // withContext suspends the main-thread block until rendering finishes, so the name,
            // info text and click listener are set only after the avatar has been rendered and
            // posted.
            withContext(Dispatchers.IO) {
                val bmp = bitmapRenderer.render(
                    AvatarImage(
                        profileEntity.avatar,
                        QualityLevel.SMALL
                    )
                )
                // Switches back to the main thread because the ImageView must be updated there.
                withContext(Dispatchers.Main) {
                    ivProfilePreviewAvatar?.setImageBitmap(bmp)
                }
            }
            tvProfilePreviewName?.text = profileEntity.profileName
            tvProfilePreviewAdditionalInfo?.setText(
                buildProfileText(profileEntity, context),
                TextView.BufferType.SPANNABLE
            )

            // The listener receives the whole preview view, not just the container that was
            // clicked.
            rlProfilePreviewContainer?.setOnClickListener {
                simplePreviewClickListener(profileModView, profileEntity)
            }
        }
    }

    /**
     * Writes a profile into separate views, each of which may be null. The sex and age pieces
     * carry their own trailing separator, so the three text views read as one line. Unlike
     * buildProfileText, the karma text gets no color or bold style.
     */
    fun bindProfile(
        profileEntity: ProfileEntity,
        hideStatus: Boolean,
        ivContactAvatar: ImageView?,
        tvContactName: TextView?,
        tvContactSex: TextView?,
        tvContactAge: TextView?,
        tvContactKarma: TextView?,
        vContactOnline: View?,
        resources: Resources
    ) {
        // Any gender other than MALE is shown as FEMALE.
        val sex =
            if (profileEntity.gender == Gender.MALE ) resources.getString(R.string.MALE) + " / " else resources.getString(
                R.string.FEMALE
            ) + " / "
        val age = profileEntity.age.toString() + " / "
        val karma = resources.getString(R.string.KARMASIGN) + profileEntity.karma.toString()
        // The avatar view acts as an admin marker: visible for admins and gone for everyone else.
        ivContactAvatar?.visibility = if (profileEntity.isAdmin) View.VISIBLE else View.GONE
        tvContactName?.text = profileEntity.profileName
        tvContactSex?.text = sex
        tvContactAge?.text = age
        tvContactKarma?.text = karma
        // A profile that does not show its online status is always gray. When hideStatus is set, one
        // that shows it is always green regardless of activity.
        val profileStatus = if (profileEntity.showOnline) {
            if (!hideStatus) {
                when (profileEntity.activity) {
                    PresenceStatus.ONLINE -> R.drawable.rounded_green_stroke_primary
                    PresenceStatus.AWAY -> R.drawable.rounded_yellow_stroke_primary
                    PresenceStatus.OFFLINE -> R.drawable.rounded_gray_stroke_primary
                }
            } else {
                R.drawable.rounded_green_stroke_primary
            }
        } else {
            R.drawable.rounded_gray_stroke_primary
        }

        vContactOnline?.setBackgroundResource(profileStatus)
    }
}
