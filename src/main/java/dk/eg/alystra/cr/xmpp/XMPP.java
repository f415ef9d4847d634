package dk.eg.alystra.cr.xmpp;

/**
 * Chat settings shared by the chat screen, its adapter and the XMPP service.
 */
public class XMPP {
    /**
     * While true, joining the chat room asks only for its latest messages (the chat list then shows
     * a "load more" row); false asks for the whole history the room keeps.
     */
    private static volatile boolean onlyLatestMessages = true;

    public static boolean getOnlyLatestMessages() {
        return onlyLatestMessages;
    }

    public static void setOnlyLatestMessages(boolean onlyLatestMessages) {
        XMPP.onlyLatestMessages = onlyLatestMessages;
    }
}
