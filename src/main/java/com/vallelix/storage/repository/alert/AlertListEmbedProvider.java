/*
 * Fills a request parameter map with the related objects, field lists and per-list limits to ask
 * for when loading alerts. The caller supplies a mutable map, and setEmbed writes fixed keys into
 * it, replacing any values already stored under those keys.
 */
package com.vallelix.storage.repository.alert;

import java.util.Map;

import javax.inject.Inject;

public class AlertListEmbedProvider {

    @Inject
    public AlertListEmbedProvider() {
    }

    public void setEmbed(Map<String, String> embed) {
        // The embed value is a single comma-separated list built by concatenation, so every piece
        // except the last must end with a comma. Dropping one comma would merge two paths into one
        // unknown name.
        embed.put("embed", "alerts.app,"
                + "alerts.originators,"
                + "alerts.originators.avatar,"
                + "alerts.group,"
                + "alerts.groups,"
                + "alerts.parent,"
                + "alerts.journey,"
                + "alerts.comment,"
                + "alerts.comment.parentComment,"
                + "alerts.message,"
                + "alerts.message.recipient,"
                + "alerts.message.recipients,"
                + "alerts.message.attachments,"
                + "alerts.message.images,"
                + "alerts.message.videos,"
                + "alerts.message.files,"
                + "alerts.message.author,"
                + "alerts.message.author.avatar,"
                + "alerts.message.likers,"
                + "alerts.message.completedBy,"
                + "alerts.message.parent,"
                + "alerts.message.parent.author,"
                + "alerts.message.parent.attachments,"
                + "alerts.message.parent.images,"
                + "alerts.message.parent.videos,"
                + "alerts.message.parent.files,"
                + "alerts.message.parent.likers,"
                + "alerts.message.parent.recipient,"
                + "alerts.message.parent.recipients");

        // Each properties[...] key narrows one path to the listed fields. The bracketed path is a
        // plain string, so it must be spelled exactly like its entry in the embed list above.
        embed.put("properties[alerts]", "EID,created,alertType,type,read,body,appData,numOriginators,numCoalesced");
        embed.put("properties[alerts.originators]", "EID,fullName,deleted,userState,external,avatarThumbnailUrl");
        embed.put("properties[alerts.originators.avatar]", "file.url");
        embed.put("properties[alerts.message.recipient]", "EID,name,type");
        embed.put("properties[alerts.message.recipients]", "EID,name,type,fullName");
        embed.put("properties[alerts.message.author]", "EID,fullName,deleted,userState,external");
        embed.put("properties[alerts.message.completedBy]", "EID");
        embed.put("properties[alerts.message.author.avatar]", "file.url");
        embed.put("properties[alerts.message.likers]", "EID,fullName,deleted,userState,external");
        embed.put("properties[alerts.message.parent.attachments]", "file.url,file.filename,file.mimeType");
        embed.put("properties[alerts.message.parent.author]", "EID,fullName,deleted,userState,external");
        embed.put("properties[alerts.message.parent.author.avatar]", "file.url");
        embed.put("properties[alerts.message.parent.likers]", "EID,fullName,deleted,userState,external");
        embed.put("properties[alerts.message.parent.recipient]", "EID,name,type");
        embed.put("properties[alerts.message.parent.recipients]", "EID,name,type,fullName");
        embed.put("properties[alerts.app]", "EID,iconThumbnailUrl,icon,entries");
        // The limit[...] entries cap list sizes, for example at most 3 originators per alert and 2
        // likers per message and per parent message.
        embed.put("limit[alerts.originators]", "3");
        embed.put("limit[alerts.message.likers]", "2");
        embed.put("limit[alerts.message.parent.likers]", "2");
        // Written as the string "true" because every value in this map is a String.
        embed.put("coalesced", "true");
    }

}
