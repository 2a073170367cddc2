/*
 * Lists outcome statuses, each with a numeric code and a display message. Codes mostly cluster by
 * area: 0 to 5 general, 101 to 111 registration, 200s chat, 300s sign-in, then developer,
 * blocking, loving and sticker purchase. The network and server-unavailable entries are listed
 * with the general ones but use 204 and 205.
 */
package anti.chat.antichatv2.domain.result.status

/**
 * Both values are fixed per constant; message is also what toString returns.
 */
enum class ResultCode(val code: Int, val message: String) {

    /**
     * Code 0 is the success status that Validator.isUsernameAvailable returns.
     */
    OK(0, "ok"),
    ERROR_GENERAL_EXCEPTION(1, "Something went wrong"),
    ERROR_NOT_AUTHENTICATED(2, "Not authenticated"),
    ERROR_NOT_AUTHORIZED(3, "Not authorized"),
    ERROR_INVALID_ID(5, "Invalid id"),
    ERROR_NETWORK(204, "Network error"),
    ERROR_SERVER_UNAVAILABLE(205, "Server unavailable"),


    /* Registration errors */
    ERROR_PARSE_USER_NULL(101, "Parse user null"),
    /**
     * ERROR_USERNAME_EXISTS (108) is what Validator returns when the server reports a name as
     * taken.
     */
    ERROR_INVALID_INTEREST(102, "Invalid interest"),
    ERROR_INVALID_EMAIL(103, "Invalid email"),
    ERROR_INVALID_GENDER(104, "Invalid gender"),
    ERROR_NOT_ELIGIBLE_AGE(105, "Not eligible"),
    ERROR_EMAIL_TAKEN(106, "Email taken"),
    ERROR_PHONE_TAKEN(107, "Phone taken"),
    ERROR_USERNAME_EXISTS(108, "Username already exists"),
    ERROR_USERNAME_INCORRECT(109, "Incorrect username"),
    ERROR_PHONE_INVALID(110, "Invalid phone"),
    ERROR_REGISTRATION_NOT_FINISHED(111, "Registration incomplete"),


    /* Chat errors */
    ERROR_MESSAGE_SEND_TOO_FAST(200, "Message sent to fast"),
    ERROR_ENTITY_VALIDATION(201, "Entity validation failed"),
    ERROR_PARSE_EXCEPTION(202, "Parse threw exception"),
    ERROR_PARSE_RESULT_NULL(203, "Parse didn't return result"),
    ERROR_RECEIVER_NULL(205, "Receiver is null"),
    ERROR_NOT_ENOUGH_KARMA(206, "Not enough karma"),
    ERROR_AGE_CHANGED_TOO_OFTEN(207, "Age can only be changed once per month"),
    ERROR_NOT_ENOUGH_ANTITOKENS(208, "Not enough Antitokens"),
    ERROR_GROUP_RENAME_NOT_ALLOWED(209, "Group rename not allowed"),
    ERROR_PARSE_BANNED_IN_CURRENT_CHAT(210, "Banned in this chat"),
    ERROR_PARSE_BANNED_IN_ALL_CHATS(211, "Banned in all chats"),
    ERROR_PRIVATE_CHAT_INTRO_MESSAGE(212, "Please wait for other person to respond"),
    ERROR_MESSAGE_FLOOD(213, "Message contains flood"),


    ERROR_CREDENTIALS_INCORRECT(300, "Incorrect login or password "),
    ERROR_SESSION_TOKEN_INVALID(301, "Invalid session token"),

    ERROR_DEVELOPER(400, "Developer error"),

    ERROR_BLOCK_PERSONAL(500, "Cannot block personal profile"),
    ERROR_SP_ALREADY_ACTIVE(501, "Super powers are already active"),

    /**
     * Codes from 600 on drop the ERROR prefix even when they report a refusal.
     */
    ALREADY_LOVED_THIS_MESSAGE(600, "Already loved this message"),
    AUTH_OK_DISPLAY_ADMIN_CHAT(601, "Authenticated for the first time"),

    ERROR_PURCHASE_STICKER_INVALID_ID(701, "Invalid sticker set Id"),
    ERROR_PURCHASE_STICKER_ALREADY_PURCHASED(702, "Sticker set is already purchased");

    /**
     * String templates and logs therefore show, for example, "Invalid email" rather than
     * ERROR_INVALID_EMAIL; use name for the identifier.
     */
    override fun toString(): String = message
}
