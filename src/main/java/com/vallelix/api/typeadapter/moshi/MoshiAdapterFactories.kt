/*
 * Builds Moshi polymorphic adapter factories that pick a subtype of MenuItemModel or UrlType from
 * the JSON "type" field. Each getter returns a freshly built factory on every access. When
 * writing, a factory emits the subtype's label under "type" alongside the object's fields.
 */
package com.vallelix.api.typeadapter.moshi

import com.vallelix.module.data.model.domain.MenuItemModel
import com.vallelix.module.data.model.domain.UrlType
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

class MoshiAdapterFactories {
    /**
     * The label picks the class, so {"type":"App"} decodes as MenuItemModel.App. A label not
     * listed here makes the adapter throw JsonDataException, since no default value or fallback
     * adapter is set.
     */
    val menuItemModelFactory: PolymorphicJsonAdapterFactory<MenuItemModel>
        get() = PolymorphicJsonAdapterFactory.of(MenuItemModel::class.java, "type")
            .withSubtype(MenuItemModel.Feature::class.java, "Feature")
            .withSubtype(MenuItemModel.App::class.java, "App")
            .withSubtype(MenuItemModel.InternalLink::class.java, "InternalLink")
            .withSubtype(MenuItemModel.ExternalLink::class.java, "ExternalLink")
            .withSubtype(MenuItemModel.InternalDestination::class.java, "InternalDestination")
            .withSubtype(MenuItemModel.Page::class.java, "Page")

    /**
     * "Page" appears in both factories without clashing, because each factory is keyed to its own
     * base type. Within one factory, withSubtype rejects a repeated label.
     */
    val urlTypeFactory: PolymorphicJsonAdapterFactory<UrlType>
        get() = PolymorphicJsonAdapterFactory.of(UrlType::class.java, "type")
            .withSubtype(UrlType.User::class.java, "User")
            .withSubtype(UrlType.Group::class.java, "Group")
            .withSubtype(UrlType.GroupsList::class.java, "GroupsList")
            .withSubtype(UrlType.Update::class.java, "Update")
            .withSubtype(UrlType.Event::class.java, "Event")
            .withSubtype(UrlType.EventsList::class.java, "EventsList")
            .withSubtype(UrlType.News::class.java, "News")
            .withSubtype(UrlType.Conversation::class.java, "Conversation")
            .withSubtype(UrlType.Organization::class.java, "Organization")
            .withSubtype(UrlType.People::class.java, "People")
            .withSubtype(UrlType.Drive::class.java, "Drive")
            .withSubtype(UrlType.TasksList::class.java, "TasksList")
            .withSubtype(UrlType.Web::class.java, "Web")
            .withSubtype(UrlType.File::class.java, "File")
            .withSubtype(UrlType.Page::class.java, "Page")
}
