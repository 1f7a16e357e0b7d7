package com.vallelix.storage.repository.message;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Builds the query parameters naming the related objects the API embeds in a message detail
 * response, for each MessageEmbedFlag.
 */
public class MessageDetailEmbedProvider {
    /**
     * Related objects embedded at every level except concise.
     */
    private static final String MESSAGE =
        "author,recipient,recipients,app,attachments,images,files,videos,mentionedUsers,pinner";
    private static final String PARENT =
        "parent,parent.author,parent.recipient,parent.recipients,parent.attachments,parent.images,"
            + "parent.files,parent.videos,parent.mentionedUsers";
    /**
     * Restricts embedded users to these fields to keep the payload small.
     */
    private static final String USER_PROPERTIES =
        "avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState";

    @Inject
    public MessageDetailEmbedProvider() {
    }

    /**
     * Returns a fresh map and drops the stored-or-not result of setEmbed.
     */
    public Map<String, String> getEmbed(int audienceSize, MessageRepository.MessageEmbedFlag embedFlag) {
        Map<String, String> params = new HashMap<>();
        setEmbed(params, audienceSize, embedFlag);
        return params;
    }

    /**
     * Fills params and returns whether a response fetched with them is complete enough to be
     * stored; the concise level is not.
     */
    public boolean setEmbed(
        Map<String, String> params,
        int audienceSize,
        MessageRepository.MessageEmbedFlag embedFlag
    ) {
        String embed;
        switch (embedFlag) {
            // Only author and parent, without their details.
            case CONCISE_MESSAGE_CONCISE_PARENT:
                embed = "author,parent";
                break;
            case FULL_MESSAGE_FULL_PARENT:
                embed = MESSAGE + "," + PARENT;
                break;
            // Every other flag gets the full message but no parent.
            default:
                embed = MESSAGE;
                break;
        }
        // A positive audience size embeds that many audience members, as an event shows them.
        if (audienceSize > 0) {
            embed += ",audience";
            params.put("limit[audience]", String.valueOf(audienceSize));
            params.put("properties[audience]", USER_PROPERTIES);
        }
        params.put("embed", embed);
        // Applied at every level, so author fields are always limited.
        params.put("properties[author]", USER_PROPERTIES);
        return embedFlag != MessageRepository.MessageEmbedFlag.CONCISE_MESSAGE_CONCISE_PARENT;
    }
}
