package dk.eg.alystra.cr.models

/**
 * The JSON body of a chat message: the text, who sent it and when (ms), and the nicknames of
 * those who have read it.
 */
data class ChatMessageBody(
        var text: String? = null,
        var fromNickname: String? = null,
        var timestamp: Long = 0,
        var readBy: MutableList<String> = mutableListOf())
