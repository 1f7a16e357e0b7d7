/*
 * Builds the display data for one row of a recipient picker. The constructor picks which fields to
 * fill from the Type. Fixed entries (users, network and the three parent headers) get their name
 * from the group-type list through the string provider, plus an icon glyph. Rows backed by a group
 * copy the EID, name and emblem URL from the group response and work out membership. Fields that a
 * type does not set stay null, and after construction the recipient EID is the only field with a
 * setter.
 */
package com.vallelix.controller.recipient;

import com.vallelix.module.data.model.ModelExtensions;
import com.vallelix.module.data.model.api.response.GroupTypeResponse;
import com.vallelix.module.data.model.api.response.RecipientGroupResponse;
import com.vallelix.module.data.model.domain.MessageModel;
import com.vallelix.usecase.IconStringProvider;
import com.vallelix.util.GroupUtil;

import java.util.List;

public class RecipientViewHolder {
    /**
     * Several constants share a group type id, so the id alone does not identify the constant. For
     * example, BUSINESS_UNIT, BUSINESS_UNIT_WITH_CHILDREN and BUSINESS_UNITS_PARENT all map to
     * "business_unit".
     */
    public enum Type {
        NONE(""),
        USERS("users"),
        NETWORK("network"),
        BUSINESS_UNIT("business_unit"),
        BUSINESS_UNIT_WITH_CHILDREN("business_unit"),
        DEPARTMENT("department"),
        GROUP("public"),
        BUSINESS_UNITS_PARENT("business_unit"),
        DEPARTMENTS_PARENT("department"),
        GROUPS_PARENT("public");

        private final String groupTypeId;

        Type(String groupTypeId) {
            this.groupTypeId = groupTypeId;
        }

        public String getGroupTypeId() {
            return groupTypeId;
        }

        /**
         * Only NETWORK yields "network"; every other constant, NONE and USERS included, yields
         * "group".
         */
        public String getRecipientType() {
            return this == NETWORK ? "network" : "group";
        }
    }

    private final Type type;
    private final String name;
    private String parentName;
    private String description;
    private String iconText;
    private String iconUrl;
    private String recipientEid;
    /**
     * Stays true for every type except BUSINESS_UNIT_WITH_CHILDREN, which is the only case that
     * checks a permission.
     */
    private boolean enabled = true;
    private boolean isMember = false;

    /**
     * The group argument is read only for the four group-backed types, so the other types never
     * dereference it. Every case that returns assigns the final name field, and NONE falls through
     * to the default and throws.
     */
    public RecipientViewHolder(Type type, RecipientGroupResponse group, MessageModel.Type composeType, List<GroupTypeResponse> groupTypes, RecipientsStringProvider recipientsStringProvider, IconStringProvider iconStringProvider) {
        this.type = type;
        switch (type) {
            case USERS:
                name = recipientsStringProvider.getGroupTypeName(type.groupTypeId, groupTypes);
                description = "";
                iconText = iconStringProvider.getUser();
                break;
            case NETWORK:
                name = recipientsStringProvider.getGroupTypeName(type.getGroupTypeId(), groupTypes);
                description = recipientsStringProvider.getPublicVisibilityDescription();
                iconText = iconStringProvider.getGlobe();
                break;
            case BUSINESS_UNIT_WITH_CHILDREN:
                recipientEid = group.getEid();
                name = group.getName();
                iconUrl = GroupUtil.getEmblemUrlByGroupType(group);
                iconText = iconStringProvider.getBuilding();
                String permission;
                // Maps the compose type to the permission the user needs in this business unit:
                // POLL needs "post_poll", TASK needs "manage_tasks_within_group" and any other
                // type needs "post_message".
                switch (composeType) {
                    case POLL:
                        permission = "post_poll";
                        break;
                    case TASK:
                        permission = "manage_tasks_within_group";
                        break;
                    default:
                        permission = "post_message";
                }
                enabled = ModelExtensions.hasPermission(group, permission);
                // BUSINESS_UNIT always passes true, but this case passes the computed enabled flag
                // to the description lookup.
                description = recipientsStringProvider.getGroupTypeDescription(group.getGroupType(), enabled, groupTypes);
                isMember = getIsGroupMember(group);
                break;
            case BUSINESS_UNIT:
                recipientEid = group.getEid();
                name = group.getName();
                description = recipientsStringProvider.getGroupTypeDescription(group.getGroupType(), true, groupTypes);
                iconUrl = GroupUtil.getEmblemUrlByGroupType(group);
                iconText = iconStringProvider.getBuilding();
                isMember = getIsGroupMember(group);
                break;
            case DEPARTMENT:
                recipientEid = group.getEid();
                name = group.getName();
                // parentName is set only when the department has a parent. Otherwise it stays null
                // and the global description is used instead.
                if (group.getParent() != null) {
                    parentName = group.getParent().getName();
                    description = recipientsStringProvider.getGroupTypeDescriptionWithParent(group.getGroupType(), parentName, groupTypes);
                } else {
                    description = recipientsStringProvider.getGroupTypeDescriptionGlobal(group.getGroupType(), groupTypes);
                }
                // DEPARTMENT and GROUP rows set no icon glyph, so iconText stays null and only the
                // emblem URL is filled.
                iconUrl = GroupUtil.getEmblemUrlByGroupType(group);
                isMember = getIsGroupMember(group);
                break;
            case GROUP:
                recipientEid = group.getEid();
                name = group.getName();
                description = recipientsStringProvider.getGroupTypeDescription(group.getGroupType(), true, groupTypes);
                iconUrl = GroupUtil.getEmblemUrlByGroupType(group);
                isMember = getIsGroupMember(group);
                break;
            case BUSINESS_UNITS_PARENT:
                name = recipientsStringProvider.getGroupTypeName(type.getGroupTypeId(), groupTypes);
                iconText = iconStringProvider.getBuilding();
                break;
            case DEPARTMENTS_PARENT:
                name = recipientsStringProvider.getGroupTypeName(type.getGroupTypeId(), groupTypes);
                iconText = iconStringProvider.getSitemap();
                break;
            case GROUPS_PARENT:
                name = recipientsStringProvider.getGroupTypeName(type.getGroupTypeId(), groupTypes);
                iconText = iconStringProvider.getUsers();
                break;
            default:
                throw new IllegalArgumentException("RecipientViewHolder type was not found.");
        }
    }

    /**
     * A group without end-user metadata counts as not a member.
     */
    private boolean getIsGroupMember(RecipientGroupResponse group) {
        if(group.getEndUserMetadata() != null) {
            return group.getEndUserMetadata().isMember();
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public String getParentName() {
        return parentName;
    }

    public String getDescription() {
        return description;
    }

    public String getIconText() {
        return iconText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRecipientEid() {
        return recipientEid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMember() {
        return isMember;
    }

    /**
     * The only setter; the other fields keep the values the constructor gave them.
     */
    public void setRecipientEid(String recipientEid) {
        this.recipientEid = recipientEid;
    }

    public Type getType() {
        return type;
    }
}
