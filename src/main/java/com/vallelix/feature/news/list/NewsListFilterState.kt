package com.vallelix.feature.news.list

/** The news list filters; an enum, so it travels in intents as a Serializable. */
enum class NewsListFilterState { PUBLISHED, SCHEDULED, DRAFT }
