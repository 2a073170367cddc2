/*
 * Four connection states, one marking connected yet without a server connection.
 */
package anti.chat.antichatv2.data.model

enum class ConnectionState {
    CONNECTED,
    CONNECTED_NO_SERVER_CONNECTION,
    CONNECTING,
    NO_CONNECTION
}
